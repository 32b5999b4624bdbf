/*
 * Sign-in screen that takes a phone number or starts a WeChat login. onCreate reads launch extras:
 * sign mode, countdown seconds, phone and a start timestamp. onResume pre-fills the phone field
 * from the SIM line number. Tapping next either requests a verification code, when sign is 1, or
 * goes straight to A2_SigninVerificationActivity with the remaining countdown. OnMessageResponse
 * serves both models. A reply whose url matches getPayTraffic.getTimeTablesPath goes on to WeChat
 * login when errorCode is 0. Any other non-null reply opens the verification screen.
 */
package com.midero.lebamanager.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norririx.Move_Android.Activity.MainTabhostFragment;
import com.norririx.Move_Android.BaseClass.BaseUmengCountActivity;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.AppData;
import com.norririx.Move_Android.Util.DialogShow;
import com.norririx.Move_Android.Util.LogFactory;
import com.norririx.Move_Android.Util.ToastUtil;
import com.norririx.Move_Android.Util.WeixinLogin;
import com.external.androidquery.callback.AjaxStatus;
import com.seltalio.BeeFramework.Utils.CommonUtils;
import com.seltalio.BeeFramework.Utils.Utils;
import com.seltalio.BeeFramework.model.BusinessResponse;
import com.midero.lebamanager.model.GetPayTrafficModel;
import com.midero.lebamanager.model.GetVerifyCodeModel;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import org.json.JSONException;
import org.json.JSONObject;

public class A1_SigninActivity extends BaseUmengCountActivity implements View.OnClickListener, BusinessResponse {

	private Button btn_not_sign, btn_weixin_login;
	private LinearLayout LL_btn_next;
	private EditText et_phone;
	private TextView tv_problem;

	/**
	 * sign defaults to 1, which requests a new code. Any other value reuses an earlier countdown,
	 * sign_time, which defaults to 60 seconds.
	 */
	private int sign, sign_time;

	private String sign_phone = null;

	private GetVerifyCodeModel model;
	/**
	 * Being static, this is shared across instances, and each onCreate replaces it.
	 */
	public static WeixinLogin weixinLogin;
	private DialogShow dialogShow;
	private Dialog dialog;
	/**
	 * Millisecond timestamp taken from the extras. A value of 0 means none and skips the
	 * elapsed-time adjustment.
	 */
	private long current_time;
	private GetPayTrafficModel getPayTraffic;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a1_sign);
		LogFactory.createLog("leba").e("onCreate_phone_number ");
		sign = getIntent().getIntExtra("sign", 1);
		sign_time = getIntent().getIntExtra("sign_time", 60);
		sign_phone = getIntent().getStringExtra("sign_phone");
		current_time = getIntent().getLongExtra("current_time", 0);
		weixinLogin = new WeixinLogin(this);
		LogFactory.createLog("leba").e("---sign::" + sign + "sign_time " + sign_time);
		model = new GetVerifyCodeModel(this);
		getPayTraffic = new GetPayTrafficModel(this);
		// Only getPayTraffic is registered here. The verification-code model gets its listener
		// only when a code is requested.
		getPayTraffic.addResponseListener(this);
		dialogShow = new DialogShow(this, "about");
		initView();
	}

	private void initView() {
		btn_not_sign = (Button) findViewById(R.id.a1_btn_not_sign);
		btn_not_sign.setOnClickListener(this);
		btn_weixin_login = (Button) findViewById(R.id.a1_btn_weixin_login);
		btn_weixin_login.setOnClickListener(this);
		LL_btn_next = (LinearLayout) findViewById(R.id.a1_LL_btn_next);
		LL_btn_next.setOnClickListener(this);
		et_phone = (EditText) findViewById(R.id.a1_et_phone);
		tv_problem = (TextView) findViewById(R.id.tv_problem);
		tv_problem.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		LogFactory.createLog("Constant.TAG").e("onResume_phone_number ");

		SpannableString ss = new SpannableString("输入手机号");
		AbsoluteSizeSpan ass = new AbsoluteSizeSpan(12, true);
		// The span covers the whole hint; true makes the size of 12 count in dip rather than
		// pixels.
		ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		et_phone.setHint(new SpannableString(ss));
		LogFactory.createLog("leba").e("onResume_phone_number1 ");
		TelephonyManager tm = (TelephonyManager) getSystemService(this.TELEPHONY_SERVICE);
		// This runs on every resume, so a non-null line number replaces whatever the user typed in
		// the field.
		sign_phone = tm.getLine1Number();
		if (sign_phone != null) {
			// Keeps only the last 11 characters, e.g. "+8613800000000" (14 characters) becomes
			// "13800000000".
			if (sign_phone.length() > 11) {
				// 国内地区
				sign_phone = sign_phone.substring(sign_phone.length() - 11, sign_phone.length());
			}
		}
		LogFactory.createLog("leba").e("phone_number " + sign_phone);
		if (sign_phone != null) {
			et_phone.setText(sign_phone);
		}
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		// Repeated fast taps are dropped, and the phone number is read from the field again on
		// each accepted click.
		if (!CommonUtils.isFastDoubleClick()) {
			sign_phone = et_phone.getText().toString().trim();
			switch (v.getId()) {
			case R.id.a1_btn_weixin_login:
				// When this WiFi check is true, the traffic request goes first and WeChat login
				// waits for its reply in OnMessageResponse.
				if (AppData.getCheckWIFI().isConnectLeWifi()) {
					getPayTraffic.GetTravelInfoFir();
				} else {
					weixinLogin();
				}
				break;
			case R.id.a1_btn_not_sign:
				// Clearing the flag makes this hint toast appear only once.
				if (MainTabhostFragment.iShowVerifyFlag) {
					MainTabhostFragment.iShowVerifyFlag = false;
					ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.c0_login_hint));
				}
				finish();
				break;
			case R.id.a1_LL_btn_next:
				if (Utils.isMobileNO(sign_phone)) {
					LogFactory.createLog("leba").e("sign---: " + sign);
					// The code request is asynchronous: navigation happens in OnMessageResponse,
					// not here.
					if (sign == 1) {
						model.addResponseListener(this);
						model.getVerifyCode(sign_phone);
						LogFactory.l().e("---Request_verfyCode::");
					} else {
						if (current_time != 0) {
							long time = System.currentTimeMillis();
							long timeD = time - current_time;
							// (int) casts timeD before the integer division, e.g. sign_time 60 and
							// 25,400 ms elapsed gives 60 - 25 = 35 seconds.
							sign_time = sign_time - (int) timeD / 1000;
						}
						Intent i = new Intent();
						i.setClass(this, A2_SigninVerificationActivity.class);
						i.putExtra("sign_time", sign_time);
						i.putExtra("sign_phone", sign_phone);
						startActivity(i);
						// Finishing removes this screen from the back stack once the verification
						// screen opens.
						finish();
						LogFactory.createLog("leba").e("---FinishA1::");
					}
				} else {
					ToastUtil.showToast(this, "请输入正确的电话号码");
				}
				break;
			case R.id.tv_problem:
				showdialog();
				break;
			}
		}
	}

	private void showdialog() {

		dialogShow.setTextContentGravity("left");
		dialog = dialogShow.existTitleMessageStyleDailog(getResources().getString(R.string.kindly_hint), getResources().getString(R.string.kindly_reminder));
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
	}

	public void btn_hide_input(View v) {
		InputMethodManager imm = (InputMethodManager) this.getSystemService(this.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		LogFactory.createLog("leba").e("url---jo---" + url + jo);
		// A null JSON reply is ignored, so the user stays on this screen.
		if (jo != null) {
			if (url.equals(getPayTraffic.getTimeTablesPath)) {
				// Any non-zero errorCode ends the flow silently, with no login attempt.
				if (getPayTraffic.responseStatus.errorCode == 0) {
					weixinLogin();
				}
			} else {
				if (current_time != 0) {
					long time = System.currentTimeMillis();
					long timeD = time - current_time;
					sign_time = sign_time - (int) timeD / 1000;
				}
				// Uses sign_phone as it was read on the last accepted click.
				Intent i = new Intent();
				i.setClass(this, A2_SigninVerificationActivity.class);
				i.putExtra("sign_time", 60);
				i.putExtra("sign_phone", sign_phone);
				startActivity(i);
				finish();
			}
		}

	}

	private void weixinLogin() {
		// Without WeChat installed, only a toast is shown and the screen stays open.
		if (weixinLogin.api.isWXAppInstalled()) {
			final SendAuth.Req req = new SendAuth.Req();
			// snsapi_userinfo asks for access to the user's profile; the state string is sent back
			// with the auth response.
			req.scope = "snsapi_userinfo";
			req.state = "carjob_wx_login";
			weixinLogin.api.sendReq(req);
			finish();
		} else {
			ToastUtil.showToast(this, getResources().getString(R.string.please_install_weixin));
		}
	}

}
