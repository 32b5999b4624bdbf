package com.norririx.Move_Android.View;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.external.androidquery.callback.AjaxStatus;
import com.midero.lebamanager.model.GetAddTicketOrderModel;
import com.midero.lebamanager.model.GetCarOrderModel;
import com.midero.lebamanager.model.GetUpdate1TicketOrderModel;
import com.midero.lebamanager.protocol.InsuranceModel;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.ToastUtil;
import com.norririx.Move_Android.Util.UIHelper;
import com.seltalio.BeeFramework.model.BusinessResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订票页底部弹出的去支付窗口：显示票价合计，点支付先在云端下单(/user/addTicketOrder)，
 * 成功后发广播 com.midero.lebamanger.wxPayAction，订票页据此发起微信支付；
 * 支付结果由订票页交给handlePayResult：支付成功向车票系统下单，再把出票单号和支付状态更新回云端订单
 */
public class C04_ToPayPopuwindow extends PopupWindow implements BusinessResponse {

	/** 支付方式：微信 */
	private static final int PAY_TYPE_WECHAT = 1;

	private Activity myActivity;
	private InsuranceModel insuranceModel;
	private String totalMoney;
	private String stationCode;
	private JSONArray ticketsInfo;
	private JSONArray passengersInfo;
	private JSONObject contactInfo;

	private GetAddTicketOrderModel addTicketOrderModel;
	private GetCarOrderModel carOrderModel;
	private GetUpdate1TicketOrderModel updateTicketOrderModel;

	public C04_ToPayPopuwindow(String serviceFee, InsuranceModel insuranceModel, String totalMoney, Activity context,
			int height, String orderId, String stationCode, JSONArray ticketsInfo, JSONArray passengersInfo,
			JSONObject contactInfo) {
		super(context);
		this.myActivity = context;
		this.insuranceModel = insuranceModel;
		this.totalMoney = totalMoney;
		this.stationCode = stationCode;
		this.ticketsInfo = ticketsInfo;
		this.passengersInfo = passengersInfo;
		this.contactInfo = contactInfo;

		View view = LayoutInflater.from(context).inflate(R.layout.c04_to_pay_popuwindow, null);
		((TextView) view.findViewById(R.id.c04_to_pay_total)).setText("¥" + totalMoney);
		((TextView) view.findViewById(R.id.c04_to_pay_service_fee)).setText(
				context.getResources().getString(R.string.c04_to_pay_service_fee, serviceFee));
		TextView insuranceText = (TextView) view.findViewById(R.id.c04_to_pay_insurance);
		if (insuranceModel.isSelected == 1) {
			insuranceText.setText(insuranceModel.insuranceName + " ¥" + insuranceModel.insurancePrice);
		} else {
			insuranceText.setVisibility(View.GONE);
		}
		Button payBtn = (Button) view.findViewById(R.id.c04_to_pay_weixin);
		payBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addTicketOrder();
			}
		});
		view.findViewById(R.id.c04_to_pay_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(height);
		setFocusable(true);
		setOutsideTouchable(true);
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				UIHelper.setWindowAttributes(myActivity, 0f, 1f);
			}
		});

		String insuranceId = insuranceModel.isSelected == 1 ? insuranceModel.insuranceProductId : "";
		addTicketOrderModel = new GetAddTicketOrderModel(serviceFee, context, insuranceId, orderId);
		addTicketOrderModel.addResponseListener(this);
		carOrderModel = new GetCarOrderModel(context);
		carOrderModel.addResponseListener(this);
		updateTicketOrderModel = new GetUpdate1TicketOrderModel(context);
		updateTicketOrderModel.addResponseListener(this);
	}

	/** 在云端下车票订单 */
	private void addTicketOrder() {
		String insuranceMoney = insuranceModel.isSelected == 1 ? insuranceModel.insurancePrice : "0";
		addTicketOrderModel.GetCheckSumModel(ticketsInfo, passengersInfo, totalMoney, insuranceMoney, PAY_TYPE_WECHAT);
	}

	/**
	 * 处理支付结果（Ping++的pay_result：success、fail、cancel、invalid）
	 */
	public void handlePayResult(String result) {
		if ("success".equals(result)) {
			// 付款成功：向车票系统下单出票
			carOrderModel.GetDepartureStation(GetAddTicketOrderModel.orderId, stationCode, ticketsInfo, passengersInfo,
					contactInfo);
		} else if ("cancel".equals(result)) {
			ToastUtil.showToast(myActivity, R.string.c04_pay_cancel);
		} else {
			ToastUtil.showToast(myActivity, R.string.c04_pay_fail);
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		if (jo == null) {
			return;
		}
		if (url.equals(addTicketOrderModel.getCheckSumPath)) {
			if (addTicketOrderModel.responseStatus.errorCode == 0) {
				// 下单成功，订票页收到后用GetAddTicketOrderModel.orderId发起微信支付
				Intent intent = new Intent();
				intent.setAction("com.midero.lebamanger.wxPayAction");
				myActivity.sendBroadcast(intent);
			} else {
				ToastUtil.showToast(myActivity, addTicketOrderModel.responseStatus.errorMessage);
			}
		} else if (url.equals(carOrderModel.getTimeTablesPath)) {
			if (carOrderModel.code == 2101) {
				// 出票成功：把车票系统的单号和已支付状态更新到云端订单
				updateTicketOrderModel.GetCheckSumModel(1, PAY_TYPE_WECHAT, "", 1, GetAddTicketOrderModel.orderId,
						carOrderModel.data, 1);
				ToastUtil.showToast(myActivity, R.string.c04_pay_success);
				dismiss();
			} else {
				ToastUtil.showToast(myActivity, carOrderModel.message);
			}
		}
	}
}
