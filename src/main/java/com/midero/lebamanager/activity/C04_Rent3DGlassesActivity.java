/*
 * Shows the details of one rented 3D-glasses order. The order id comes in the launching intent,
 * GetMy3DGlassesOrderModel fetches the order, and OnMessageResponse fills the views through
 * initData once the reply succeeds. The return button opens Detail_VedioFragment1 for the video id
 * that was also passed in, and both buttons close this screen.
 */
package com.midero.lebamanager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norririx.Move_Android.Activity.Detail_VedioFragment1;
import com.norririx.Move_Android.BaseClass.BaseUmengCountActivity;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.DialogShow;
import com.norririx.Move_Android.Util.LogFactory;
import com.external.androidquery.callback.AjaxStatus;
import com.seltalio.BeeFramework.model.BusinessResponse;
import com.midero.lebamanager.model.GetMy3DGlassesOrderModel;

import org.json.JSONException;
import org.json.JSONObject;

public class C04_Rent3DGlassesActivity extends BaseUmengCountActivity
		implements BusinessResponse, View.OnClickListener {
	private GetMy3DGlassesOrderModel getMy3DGlassesOrder;
	private TextView departureStationName, rentTime, totalPrice, orderNumber;
	private Button returnBootBtn, copyHolderTicketInformationBtn;
	private String orderId, passengersInfoStr, ticketInfoStr;
	private int vedioId;
	private DialogShow dialogShow;
	private String ticketPrice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.c04_rent_3d_glasses_layout);
		dialogShow = new DialogShow(this);
		initView();
		// Both values come from the caller's intent; a missing "ID" leaves vedioId at 0, which is
		// later forwarded as "0".
		orderId = getIntent().getStringExtra("orderId");
		vedioId = getIntent().getIntExtra("ID", 0);
		LogFactory.createLog("md").e("vedioId  " + vedioId);

		// The listener is attached before getOrders so the reply reaches OnMessageResponse, and
		// initView has already run so initData finds its views.
		getMy3DGlassesOrder = new GetMy3DGlassesOrderModel(this);
		getMy3DGlassesOrder.addResponseListener(this);
		getMy3DGlassesOrder.getOrders(orderId);
		LogFactory.createLog("md").e("getOrders ");
	}

	public void onBack(View v) {
		this.finish();
	}

	private void initData() {
		LogFactory
				.createLog("md")
				.e("rentTime  "
						+ getMy3DGlassesOrder.orderMyRentGlassesDetail.leaseTime);
		// Builds one line from the lease time and buy number, with the hour_once strings placed
		// between and after them.
		rentTime.setText(getResources().getString(R.string.rent_time)
				+ getMy3DGlassesOrder.orderMyRentGlassesDetail.leaseTime
				+ getResources().getString(R.string.hour_once)
				+ getMy3DGlassesOrder.orderMyRentGlassesDetail.buyNumber
				+ getResources().getString(R.string.hour_once1));
		// The amount field is divided by 100 before the 元 suffix is added.
		totalPrice
				.setText("¥  "
						+ (getMy3DGlassesOrder.orderMyRentGlassesDetail.amount / 100)
						+ "元");
		LogFactory.createLog("md").e(
				getMy3DGlassesOrder.orderMyRentGlassesDetail.orderId);
		// Concatenating with "" turns the order id into text whatever its type.
		orderNumber.setText(""
				+ getMy3DGlassesOrder.orderMyRentGlassesDetail.orderId);
		// Only the part of the phone from index 7 on is shown, so "12345678901" shows "8901". A
		// phone of seven characters or fewer shows "0000" instead.
		if (getMy3DGlassesOrder.orderMyRentGlassesDetail.phone.length() > 7) {
			departureStationName
					.setText(
							getResources().getString(
									R.string.rent_driver_phone_number)
									+ getMy3DGlassesOrder.orderMyRentGlassesDetail.phone
											.substring(7) + getResources().getString(R.string.one_3d_glasses));
		} else {
			departureStationName.setText(getResources().getString(
					R.string.rent_driver_phone_number)
					+ "0000" + getResources().getString(R.string.one_3d_glasses));
		}
	}

	private void initView() {
		((TextView) findViewById(R.id.title_left_text)).setText(getResources()
				.getString(R.string.rent_3d_glasses));
		departureStationName = (TextView) findViewById(R.id.departure_station_name);
		rentTime = (TextView) findViewById(R.id.rent_time);
		totalPrice = (TextView) findViewById(R.id.total_price);
		orderNumber = (TextView) findViewById(R.id.order_number);
		returnBootBtn = (Button) findViewById(R.id.return_boot_btn);
		copyHolderTicketInformationBtn = (Button) findViewById(R.id.copy_holder_ticket_information_btn);
		returnBootBtn.setOnClickListener(this);
		copyHolderTicketInformationBtn.setOnClickListener(this);

	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// initData runs only for a non-null reply to this model's relativePath with errorCode 0;
		// any other reply leaves the views as laid out.
		if (jo != null) {
			if (url.equals(getMy3DGlassesOrder.relativePath)) {
				if (getMy3DGlassesOrder.responseStatus.errorCode == 0) {
					LogFactory.createLog("md")
							.e("getMyTicketOrderModel.orderMyDataDetail.status ");
					initData();
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Drops any pending message 101 so the handler does not run after the activity is gone.
		handler.removeMessages(101);
		super.onDestroy();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			}
		}
	};

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.return_boot_btn:
			Intent intent = new Intent(C04_Rent3DGlassesActivity.this,
					Detail_VedioFragment1.class);
			LogFactory
					.createLog("md")
					.e("ID  "
							+ getIntent().getStringExtra("ID")
							+ "  vedioId  "
							+ String.valueOf(vedioId));
			// The id is forwarded as a String even though it arrived as an int extra.
			intent.putExtra("ID", String.valueOf(vedioId));
			intent.putExtra("ifscreen", "0");
			startActivity(intent);
			// Finishing removes this screen, so back from the video page does not return here.
			finish();
			break;
		case R.id.copy_holder_ticket_information_btn:
			// This button only closes the screen.
			finish();
			break;
		}
	}

}
