/*
 * Shows the user's wallet: balance, points and coupon count loaded by GetUserPurseInfoModel, plus
 * a red envelope row whose visibility the response decides. onCreate starts the request and then
 * binds the views. OnMessageResponse fills the three text views only for responses from
 * userPursePath that carry error code 0. Tapping the points row opens A5_1_MyIntegralAcitvity with
 * the current points. The envelope button opens a full-width dialog whose two buttons just show a
 * toast and close it.
 */
package com.midero.lebamanager.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norririx.Move_Android.BaseClass.BaseUmengCountActivity;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.ToastUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.seltalio.BeeFramework.Utils.CommonUtils;
import com.seltalio.BeeFramework.model.BusinessResponse;
import com.midero.lebamanager.model.GetUserPurseInfoModel;

import org.json.JSONException;
import org.json.JSONObject;

public class A5_MyPurseActivity extends BaseUmengCountActivity implements View.OnClickListener, BusinessResponse {
	private RelativeLayout RL_myintegral;
	private RelativeLayout RL_mycoupon;

	private RelativeLayout RL_recieve_red_envelope;
	private Button btn_receive_red_envelope;

	/**
	 * Holds the last purse data in user_purse_info; both the response handler and the points row
	 * click read it.
	 */
	private GetUserPurseInfoModel userPurseInfoModel = null;

	private TextView blanceText = null;
	private TextView pointsText = null;
	private TextView couponNumText = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a5_mypurse);

		userPurseInfoModel = new GetUserPurseInfoModel(this);
		userPurseInfoModel.addResponseListener(this);
		// The request is issued before initView, while the response handler writes to the text
		// views that initView binds.
		userPurseInfoModel.GetTravelInfo();

		initView();
	}

	private void initView() {
		TextView title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/lanting.TTF"));
		RL_myintegral = (RelativeLayout) findViewById(R.id.a5_RL_myintegral);
		RL_myintegral.setOnClickListener(this);
		RL_mycoupon = (RelativeLayout) findViewById(R.id.a5_RL_mycoupon);
		RL_mycoupon.setOnClickListener(this);

		btn_receive_red_envelope = (Button) findViewById(R.id.a5_btn_receive_red_envelope);
		btn_receive_red_envelope.setOnClickListener(this);
		RL_recieve_red_envelope = (RelativeLayout) findViewById(R.id.a5_RL_recieve_red_envelope);

		blanceText = (TextView) findViewById(R.id.blance_text);
		pointsText = (TextView) findViewById(R.id.points_text);
		couponNumText = (TextView) findViewById(R.id.coupon_num_text);

		// 红包入口默认隐藏，由接口返回决定是否显示
		RL_recieve_red_envelope.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		// A click is handled only when CommonUtils.isFastDoubleClick() returns false.
		if (!CommonUtils.isFastDoubleClick()) {
			Intent i = new Intent();
			switch (v.getId()) {
			case R.id.a5_RL_myintegral:
				i.setClass(this, A5_1_MyIntegralAcitvity.class);
				// 我的积分
				try {
					i.putExtra("points", userPurseInfoModel.user_purse_info.points);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Request code 201; the integral screen replies with result 101 from its back
				// handler.
				startActivityForResult(i, 201);
				break;
			case R.id.a5_btn_receive_red_envelope:
				showPopuwindow();
				break;
			default:
				break;
			}
		}
	}

	// 打开红包的popuwindow
	private void showPopuwindow() {
		// Built with the app's dialog style and the a5_3_red_envelope layout.
		final Dialog dialog = new Dialog(this, R.style.dialog);
		View popu_view = LayoutInflater.from(this).inflate(R.layout.a5_3_red_envelope, null);
		popu_view.findViewById(R.id.a5_3_btn_receive_now).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Neither button calls a model; each shows a fixed toast and dismisses the dialog.
				ToastUtil.showToast(getApplicationContext(), "领取成功");
				dialog.dismiss();
			}
		});

		popu_view.findViewById(R.id.a5_3_btn_cancel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ToastUtil.showToast(getApplicationContext(), "不领取");
				dialog.dismiss();
			}
		});
		dialog.setContentView(popu_view);
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		// Window attributes are changed after setContentView and written back with setAttributes,
		// so the dialog spans the display width.
		android.view.WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = display.getWidth();
		dialog.getWindow().setAttributes(lp);
		// Touching outside the dialog also dismisses it.
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	public void onBack(View v) {
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only forwards to the superclass, so the result code from the integral screen is not
		// acted on here.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// A null body leaves the balance, points and coupon texts unchanged.
		if (jo == null) {
			return;
		}

		// Responses from any other URL are ignored.
		if (url.equals(userPursePath)) {
			if (userPurseInfoModel.responseStatus.errorCode == 0) {
				blanceText.setText(userPurseInfoModel.user_purse_info.balance + "");
				pointsText.setText(userPurseInfoModel.user_purse_info.points + "");
				couponNumText.setText(userPurseInfoModel.user_purse_info.couponNum + "");

				// A showPackage of 1 shows the red envelope row; any other value, including 0,
				// hides it.
				if (userPurseInfoModel.user_purse_info.showPackage == 1) {
					RL_recieve_red_envelope.setVisibility(View.VISIBLE);
				} else {
					RL_recieve_red_envelope.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Instance field initializers run before onCreate, so this value is set even though it is
	 * declared last.
	 */
	public String userPursePath = "http://api.service.example/user/getFinancialInfo";
}
