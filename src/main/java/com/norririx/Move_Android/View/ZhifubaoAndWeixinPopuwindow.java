/*
 * Shows a payment popup for buying days of service, offering weixin, zhifubao and lebi (points) as
 * pay methods. It is kept as one instance: getInstance builds it once through synInit, and later
 * calls only overwrite the static fields, refresh the labels and re-request purse info. The purse
 * response decides whether the lebi option is offered. The pay button sends a broadcast limited to
 * this app's package, whose action names the chosen method and which carries the raw amount and
 * the caller's type, then dismisses.
 */
package com.norririx.Move_Android.View;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.AppData;
import com.norririx.Move_Android.Util.LogFactory;
import com.norririx.Move_Android.Util.ToastUtil;
import com.norririx.Move_Android.Util.UIHelper;
import com.external.androidquery.callback.AjaxStatus;
import com.seltalio.BeeFramework.model.BusinessResponse;
import com.midero.lebamanager.model.GetUserPurseInfoModel;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ZhifubaoAndWeixinPopuwindow extends PopupWindow implements View.OnClickListener, BusinessResponse {

	/**
	 * Static so the static setViewText and later getInstance calls can reach the single instance's
	 * views and settings; each getInstance call overwrites them.
	 */
	private static Context mContext;
	/**
	 * Holds only the last four characters of the device phone. A phone of four or fewer characters
	 * leaves the previous value, initially "0000".
	 */
	private static String mDevicesPhone = "0000";
	/**
	 * Price per day in hundredths. Labels show mBuyRatio * wifiDays / 100 with integer division,
	 * e.g. ratio 250 for 1 day shows 2, while broadcasts and the points check use the raw 250.
	 */
	private static int mBuyRatio = 1;
	private static TextView tvPopupDay;
	private static TextView tvNum;
	private static TextView popupPay;
	private static Button btnPay;
	private static TextView tvDevices;
	private static TextView tvUsuer;
	private View view;
	private static Activity myActivity = null;
	private ZhifubaoAndWeixinPopuwindow citypopuwindow = null;
	private View hotView;
	private ImageView zhifubaoSelectBtn;
	private ImageView weixinSelectBtn;
	private ImageView lebi_select_btn;
	/**
	 * Static, so the day count persists across reopenings; the minus branch keeps it at 1 or more.
	 */
	private static int wifiDays = 1;
	/**
	 * Reset to 1 (weixinPayType) only in the constructor, so a reused instance keeps the last
	 * chosen method.
	 */
	public static int payType = 1;
	/**
	 * Forwarded unchanged as the "type" extra of the pay broadcast.
	 */
	private static int selectType = -1;
	/**
	 * Method codes 1, 2 and 3 that payType is compared against when pay is pressed.
	 */
	private int weixinPayType = 1;
	private int zhifubaoPayType = 2;
	private int lebiPayType = 3;
	private static LinearLayout lly_pay_time;
	private LinearLayout lly_lebi_pay;
	private static GetUserPurseInfoModel userPurseInfoModel;
	private TextView tv_lebi;
	private ImageView iv_lebi;
	private Button imgMinus;
	private Button imgAdd;
	/**
	 * Chooses the extra key of the pay broadcast: "lebi" when true, "money" otherwise.
	 */
	private boolean isLebiPay = false;
	/** 关闭按钮 */
	private Button toDownBtn;
	/**
	 * 单例模式
	 */
	private static ZhifubaoAndWeixinPopuwindow zhifubaoAndWeixinPopuwindow;

	/**
	 * Checks for null again under the class lock, so two racing first calls still construct only
	 * one instance.
	 */
	private synchronized static void synInit(String devicesPhone, int buyRatio, Activity context, int height, int type) {

		if (zhifubaoAndWeixinPopuwindow == null) {
			zhifubaoAndWeixinPopuwindow = new ZhifubaoAndWeixinPopuwindow(devicesPhone, buyRatio, context, height, type);
		}
	}

	/**
	 * On the first call this constructs the popup. Later calls change context, type, ratio and
	 * phone, refresh labels and refetch purse info, but ignore height and keep the original layout
	 * and listeners.
	 */
	public static ZhifubaoAndWeixinPopuwindow getInstance(String devicesPhone, int buyRatio, Activity context, int height,
			int type) {
		if (zhifubaoAndWeixinPopuwindow == null) {
			synInit(devicesPhone, buyRatio, context, height, type);
		} else {
			LogFactory.createLog("leba").e("zhifubaoAndWeixinPopuwindow!=null");
			mContext = context;
			myActivity = context;
			selectType = type;
			mBuyRatio = buyRatio;
			// Keeps the last four characters, e.g. "13800001234" becomes "1234".
			if (devicesPhone.length() > 4) {
				mDevicesPhone = devicesPhone.substring(devicesPhone.length() - 4, devicesPhone.length());
			}

			setViewText();
			userPurseInfoModel.GetUserPurseInfo();
		}
		return zhifubaoAndWeixinPopuwindow;
	}

	public ZhifubaoAndWeixinPopuwindow(String devicesPhone, int buyRatio, Activity context, int height, int type) {
		super();
		payType = 1;
		mContext = context;

		myActivity = context;
		selectType = type;
		mBuyRatio = buyRatio;
		if (devicesPhone.length() > 4) {
			mDevicesPhone = devicesPhone.substring(devicesPhone.length() - 4, devicesPhone.length());
		}
		citypopuwindow = this;

		// The purse response, handled in OnMessageResponse, decides the lebi row's visibility and
		// the lebi button's state.
		userPurseInfoModel = new GetUserPurseInfoModel(context);
		userPurseInfoModel.addResponseListener(this);

		userPurseInfoModel.GetUserPurseInfo();

		initView(context, height);

		findViewById();// 初始化页面布局

	}

	private void initView(Activity mContext, int mHeight) {

		view = LayoutInflater.from(mContext).inflate(R.layout.popup_pay, null);

		// 设置弹出窗体的宽
		setWidth(mContext.getWindowManager().getDefaultDisplay().getWidth());
		// 设置弹出窗体的高
		setHeight(mContext.getWindowManager().getDefaultDisplay().getHeight() - mHeight);
		// 设置弹出窗体的View
		setContentView(view);

		// 设置与软件盘显示方式
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// 按键时关闭弹窗
		view.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				dismiss();
				return false;
			}
		});
		// 设置可获取焦点
		setFocusable(true);
		// 触摸其他窗口即可hide
		setOutsideTouchable(true);
		update();
		LogFactory.createLog("leba").e("initView");

	}

	private void findViewById() {
		LogFactory.createLog("leba").e("findViewById---");
		toDownBtn = (Button) view.findViewById(R.id.to_down_btn);
		imgMinus = (Button) view.findViewById(R.id.img_minus);
		imgAdd = (Button) view.findViewById(R.id.img_add);
		btnPay = (Button) view.findViewById(R.id.btn_pay);
		tvPopupDay = (TextView) view.findViewById(R.id.tv_popup_day);
		tvNum = (TextView) view.findViewById(R.id.tv_num);
		popupPay = (TextView) view.findViewById(R.id.popup_pay);

		tvDevices = (TextView) view.findViewById(R.id.tv_devices);
		tvUsuer = (TextView) view.findViewById(R.id.tv_usuer);
		tv_lebi = (TextView) view.findViewById(R.id.tv_lebi);
		zhifubaoSelectBtn = (ImageView) view.findViewById(R.id.zhifubao_select_btn);
		weixinSelectBtn = (ImageView) view.findViewById(R.id.wei_xin_select_btn);
		lebi_select_btn = (ImageView) view.findViewById(R.id.lebi_select_btn);
		lly_pay_time = (LinearLayout) view.findViewById(R.id.lly_pay_time);
		lly_lebi_pay = (LinearLayout) view.findViewById(R.id.lly_lebi_pay);
		iv_lebi = (ImageView) view.findViewById(R.id.iv_lebi);

		hotView = LayoutInflater.from(mContext).inflate(R.layout.hot_city_station_layout, null);
		// Must come after the lookups above, because setViewText writes through the static view
		// fields they assign.
		setViewText();
		// The day count cannot be changed in this layout: the minus, add and count views are
		// hidden and get no click listener here.
		imgMinus.setVisibility(View.GONE);
		imgAdd.setVisibility(View.GONE);
		tvNum.setVisibility(View.GONE);
		btnPay.setOnClickListener(this);
		zhifubaoSelectBtn.setOnClickListener(this);
		weixinSelectBtn.setOnClickListener(this);
		lebi_select_btn.setOnClickListener(this);
		this.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				UIHelper.setWindowAttributes(myActivity, 0f, 1f);
				LogFactory.createLog("mpkk").e("onDismiss");
			}
		});
		toDownBtn.setOnClickListener(this);
	}

	private static void setViewText() {
		// The pay-time row is shown only when a non-empty login token is stored.
		if (!AppData.sp().getString("token", "").equals("")) {
			lly_pay_time.setVisibility(View.VISIBLE);
		} else {
			lly_pay_time.setVisibility(View.GONE);
		}
		tvPopupDay.setText(wifiDays + mContext.getResources().getString(R.string.day));
		tvNum.setText(wifiDays + "");
		// E.g. ratio 150 for 2 days gives 300 / 100 = 3 on both the price label and the button.
		popupPay.setText(mBuyRatio * wifiDays / 100 + mContext.getResources().getString(R.string.c04_yuan));
		btnPay.setText(mBuyRatio * wifiDays / 100 + mContext.getResources().getString(R.string.popup_pay));
		tvDevices.setText(mDevicesPhone + "");
		tvUsuer.setText(AppData.sp().getString("phone", ""));
	}

	/** 检测微信是否安装 */
	private boolean isWeixinAvilible(Context context) {
		// Scans every installed package for the exact name com.tencent.mm; a null list counts as
		// not installed.
		final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				String pn = pinfo.get(i).packageName;
				if (pn.equals("com.tencent.mm")) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		
			switch (v.getId()) {
			case R.id.to_down_btn:
				dismiss();
				break;
			case R.id.popup_pay_linear:
				LogFactory.createLog("OnClick").e("popup_pay_linear");
				ToastUtil.showToast(mContext.getApplicationContext(), R.string.validata_login);
				break;
			case R.id.img_minus:
				// Refuses to go below one day and shows a toast instead.
				if (wifiDays > 1) {
					wifiDays--;
					tvNum.setText(wifiDays + "");
					popupPay.setText(mBuyRatio * wifiDays / 100 + mContext.getResources().getString(R.string.c04_yuan));
					btnPay.setText(mBuyRatio * wifiDays / 100 + mContext.getResources().getString(R.string.popup_pay));
					tvPopupDay.setText(wifiDays + mContext.getResources().getString(R.string.day));
				} else {
					ToastUtil.showToast(mContext, R.string.c03_add_or_reduce_days);
				}
				break;
			case R.id.img_add:

				wifiDays++;
				tvNum.setText(wifiDays + "");
				popupPay.setText(mBuyRatio * wifiDays / 100 + mContext.getResources().getString(R.string.c04_yuan));
				btnPay.setText(mBuyRatio * wifiDays / 100 + mContext.getResources().getString(R.string.popup_pay));
				tvPopupDay.setText(wifiDays + mContext.getResources().getString(R.string.day));

				break;
			// Each selection marks its own icon and unmarks the other two. The lebi label uses the
			// raw product without dividing by 100, the same figure compared with points in
			// OnMessageResponse.
			case R.id.lebi_select_btn:
				LogFactory.createLog("vf").e("lebi_select");
				isLebiPay = true;
				zhifubaoSelectBtn.setBackgroundResource(R.drawable.popup_pay_nochoices);
				lebi_select_btn.setBackgroundResource(R.drawable.popup_pay_choices);
				weixinSelectBtn.setBackgroundResource(R.drawable.popup_pay_nochoices);
				btnPay.setText(mBuyRatio * wifiDays + mContext.getString(R.string.lebi_popup_pay));
				payType = lebiPayType;
				break;
			case R.id.wei_xin_select_btn:
				LogFactory.createLog("vf").e("weixin_select");
				isLebiPay = false;
				zhifubaoSelectBtn.setBackgroundResource(R.drawable.popup_pay_nochoices);
				lebi_select_btn.setBackgroundResource(R.drawable.popup_pay_nochoices);
				weixinSelectBtn.setBackgroundResource(R.drawable.popup_pay_choices);
				btnPay.setText(mBuyRatio * wifiDays / 100 + mContext.getResources().getString(R.string.popup_pay));
				payType = weixinPayType;
				break;
			case R.id.zhifubao_select_btn:
				LogFactory.createLog("vf").e("zhifubao_select");
				isLebiPay = false;
				zhifubaoSelectBtn.setBackgroundResource(R.drawable.popup_pay_choices);
				weixinSelectBtn.setBackgroundResource(R.drawable.popup_pay_nochoices);
				lebi_select_btn.setBackgroundResource(R.drawable.popup_pay_nochoices);
				btnPay.setText(mBuyRatio * wifiDays / 100 + mContext.getResources().getString(R.string.popup_pay));
				payType = zhifubaoPayType;
				break;
			case R.id.btn_pay:
				LogFactory.createLog("vf").e("installed btn_pay");
				// A zero total, from a ratio of 0, only shows a toast and sends nothing.
				if (mBuyRatio * wifiDays == 0) {
					ToastUtil.showToast(mContext, R.string.pay_is_not_zero);
				} else {
					Intent wxIntent = new Intent();
					if (payType == weixinPayType) {
						wxIntent.setAction("com.midero.lebamanger.wxPayAction");
						LogFactory.createLog("vf").e("installed " + isWeixinAvilible(mContext));
						// Without the app installed, break leaves the popup open and no broadcast
						// is sent.
						if (!isWeixinAvilible(mContext)) {
							ToastUtil.showToast(mContext, R.string.install_weixin);
							break;
						} else {
							LogFactory.createLog().e("wx");
						}
					} else if (payType == zhifubaoPayType) {
						wxIntent.setAction("com.midero.lebamanger.zfbPayAction");
						LogFactory.createLog().e("zfb");
					} else if (payType == lebiPayType) {
						wxIntent.setAction("com.midero.lebamanger.lebiPayAction");
						LogFactory.createLog("mk").e("lebi");
					}
					// isLebiPay is true only after the lebi icon was pressed; the default weixin
					// choice sends "money".
					if (isLebiPay) {
						wxIntent.putExtra("lebi", mBuyRatio * wifiDays);
					} else {
						wxIntent.putExtra("money", mBuyRatio * wifiDays);
					}
					wxIntent.putExtra("type", selectType);
					// Setting the package keeps the broadcast inside this app.
					wxIntent.setPackage(mContext.getPackageName());
					mContext.sendBroadcast(wxIntent);
					LogFactory.createLog().e("pay success!");
					dismiss();
				}
				break;
			}
			}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		LogFactory.createLog("leba").e("ZhifubaoAndWeixinPopuwindow---url---" + url);
		LogFactory.createLog("leba").e("ZhifubaoAndWeixinPopuwindow---jo---" + jo);
		// Only purse responses are handled. errorCode 0 shows the lebi row, and the lebi button
		// appears only if points cover mBuyRatio * wifiDays and a token is stored; otherwise the
		// text is greyed and the alternate icon is shown.
		if (url.equals(userPurseInfoModel.userPursePath)) {
			if (userPurseInfoModel.responseStatus.errorCode == 0) {
				lly_lebi_pay.setVisibility(View.VISIBLE);

				LogFactory.createLog("mk").e("point---" + userPurseInfoModel.user_purse_info.points);
				tv_lebi.setText(mContext.getString(R.string.lebi_pay)
						+ userPurseInfoModel.user_purse_info.points + mContext.getString(R.string.lebi_point));
				if (userPurseInfoModel.user_purse_info.points >= mBuyRatio * wifiDays
						&& !AppData.sp().getString("token", "").equals("")) {
					lebi_select_btn.setVisibility(View.VISIBLE);
					tv_lebi.setTextColor(mContext.getResources().getColor(R.color.color_666666));
					iv_lebi.setImageResource(R.drawable.lebi);
				} else {
					lebi_select_btn.setVisibility(View.GONE);
					iv_lebi.setImageResource(R.drawable.le);
					tv_lebi.setTextColor(mContext.getResources().getColor(R.color.color_b3b3b3));
				}
			} else {
				lly_lebi_pay.setVisibility(View.GONE);
			}
		}
	}
}
