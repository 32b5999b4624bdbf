/*
 * Shows a full-width price breakdown popup of a caller-given height, listing ticket price,
 * insurance and service fee, each followed by a count. The constructor first inflates the layout
 * and looks up the text views, then fills them, so that order must hold. A click on the content or
 * any key closes the popup. On dismiss, the activity's window attributes are reset through
 * UIHelper, and the booking screen's static openOrCloseBtn gets its arrow drawable back.
 */
package com.norririx.Move_Android.View;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.LogFactory;
import com.norririx.Move_Android.Util.UIHelper;
import com.midero.lebamanager.activity.C03_BookingActivity;

public class PriceDetailPopuwindow extends C04_TicketDetailPopuwindow {
	private Context mContext;
	private View view;
	private Activity myActivity;
	private PriceDetailPopuwindow travelLinePopuwindow = null;
	private TextView ticketPrice = null;// 票价
	private TextView insurance = null;// 保险金额
	private TextView serviceFee = null;// 服务费
	private Button openOrCloseBtn = null;
	private RelativeLayout ticketDetailLayout = null;
	private int mTicketCount = 0;// 票数量
	private int mInsuranceCount = 0;// 保险份数
	private View hotView;
	private String mDeparturePlace;
	private String mArrivalPlace;

	public PriceDetailPopuwindow(Activity context, int mheight, int ticketCount, int insuranceCount,String tPriceValue, String insuranceValue, String serviceFeeValue) {
		this.mContext = context;
		this.myActivity = context;
		// Kept so the anonymous listeners below can dismiss this window.
		travelLinePopuwindow = this;
		mTicketCount = ticketCount;
		mInsuranceCount = insuranceCount;

		initView(context, mheight);
		initView(tPriceValue, insuranceValue, serviceFeeValue);
	}

	private void initView(Activity mContext, int mHeight) {
		this.view = LayoutInflater.from(mContext).inflate(R.layout.c04_ticket_detail_popuwindow_layout, null);
		findViewById();
		// Width is the display's full width in pixels; the caller's height is used unchanged.
		int width = mContext.getWindowManager().getDefaultDisplay().getWidth();
		this.setWidth(width);
		this.setHeight(mHeight);
		this.setContentView(view);
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// 任意按键关闭弹出框
		view.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				travelLinePopuwindow.dismiss();
				// Returning false leaves the key event unconsumed after the dismissal.
				return false;
			}
		});
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.update();
	}

	private void findViewById() {
		ticketPrice = (TextView) view.findViewById(R.id.ticket_price);
		insurance = (TextView) view.findViewById(R.id.insurance);
		serviceFee = (TextView) view.findViewById(R.id.service_fee);

		view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				LogFactory.createLog().e("view Click");
				travelLinePopuwindow.dismiss();
			}
		});
		this.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				// Runs however the window closes, so the window attributes and the booking screen
				// arrow are reset in one place.
				UIHelper.setWindowAttributes(myActivity, 0.0f, 1.0f);

				// Needs C03_BookingActivity.openOrCloseBtn to be non-null when the popup closes.
				C03_BookingActivity.openOrCloseBtn.setBackgroundResource(R.drawable.c03_down_arrow_up);
			}
		});
	}

	/**
	 * 给控件赋值
	 * 
	 * @param tPriceValue
	 *            票价
	 * @param insuranceValue
	 *            保险金额
	 * @param serviceFeeValue
	 *            服务费
	 */
	private void initView(String tPriceValue, String insuranceValue, String serviceFeeValue) {
		// The ticket price is parsed and truncated to a whole number: "120.5" with 2 tickets shows
		// the label, then "120x2". Insurance and service fee are shown as given, and the service
		// fee is multiplied by the ticket count. A non-numeric price throws out of the
		// constructor.
		ticketPrice.setText(mContext.getResources().getString(R.string.c03_ticket_price) + (int)Float.parseFloat(tPriceValue) + "x" + mTicketCount);
		insurance.setText(mContext.getResources().getString(R.string.c03_insurance) + insuranceValue + "x" + mInsuranceCount);
		serviceFee.setText(mContext.getResources().getString(R.string.c03_service_fee_new) + serviceFeeValue + "x" + mTicketCount);
	}

	// 广播接收来自日历界面传递过来的信息
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction() == "com.midero.lebamanger.calendar") {
			}
		}
	};

}
