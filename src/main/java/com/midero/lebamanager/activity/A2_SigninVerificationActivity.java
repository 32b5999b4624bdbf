/*
 * Second step of a phone sign-in. It shows the phone number it was given, counts down before a new
 * verification code may be requested, fills the code field from incoming SMS, and sends the code
 * to log in. onCreate registers an SMS content observer that posts message 2 to the shared
 * handler, and the handler's message 1 drives a one-second countdown on sign_time. Typing four or
 * more characters sets isFlag, stops the countdown and turns the countdown button into the login
 * button. OnMessageResponse then either restarts the countdown after a new code arrives or opens
 * the finish screen after a successful login.
 */
package com.midero.lebamanager.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.norririx.Move_Android.BaseClass.BaseUmengCountActivity;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.AppData;
import com.norririx.Move_Android.Util.Constant;
import com.norririx.Move_Android.Util.LogFactory;
import com.norririx.Move_Android.Util.ToastUtil;
import com.norririx.Move_Android.wxapi.WXEntryActivity;
import com.external.androidquery.callback.AjaxStatus;
import com.seltalio.BeeFramework.Utils.CommonUtils;
import com.seltalio.BeeFramework.model.BusinessResponse;
import com.midero.lebamanager.contentobs.SmsObserver;
import com.midero.lebamanager.model.AskForInternetModel;
import com.midero.lebamanager.model.GetVerifyCodeModel;
import com.midero.lebamanager.model.LoginModel;

import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class A2_SigninVerificationActivity extends BaseUmengCountActivity implements View.OnClickListener, BusinessResponse, TextWatcher {

	private EditText et_sign_number;
	private Button btn_login, btn_del, btn_again_or_time;
	private GetVerifyCodeModel model;
	private TextView tv_sign_phone;

	/**
	 * Seconds left before a new code may be requested. It is read from the intent, decremented by
	 * the handler's ticks and reset to 60 when a code request succeeds.
	 */
	private int sign_time;
	private String sign_phone;
	private SmsObserver smsObserver;
	/**
	 * True once the typed code has at least four characters. It decides whether the countdown
	 * button logs in or requests a new code.
	 */
	private boolean isFlag = false;
	private View lineView;
	private LoginModel loginModel = null;
	private Context context;
	private String boxId = "";
	private AskForInternetModel askforinternetmodel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a2_sign);
		context = this;
		smsObserver = new SmsObserver(this, handler);
		// The observer is unregistered in onDestroy. It reports received codes through handler
		// message 2.
		getContentResolver().registerContentObserver(smsObserver.SMS_INBOX, true, smsObserver);
		boxId = Constant.DevId;
		// Defaults to 60 when the extra is absent.
		sign_time = getIntent().getIntExtra("sign_time", 60);
		sign_phone = getIntent().getStringExtra("sign_phone");
		model = new GetVerifyCodeModel(this);
		loginModel = new LoginModel(this);
		initView();
	}

	private void initView() {
		btn_del = (Button) findViewById(R.id.a2_btn_del);
		btn_del.setOnClickListener(this);
		btn_login = (Button) findViewById(R.id.a2_btn_login);
		btn_login.setOnClickListener(this);
		btn_again_or_time = (Button) findViewById(R.id.a2_btn_again_or_time);
		btn_again_or_time.setOnClickListener(this);
		btn_again_or_time.setClickable(false);
		tv_sign_phone = (TextView) findViewById(R.id.a2_tv_sign_phone);
		// Needs a phone extra of at least 11 characters. For example, 13800001111 is shown as "+86
		// 138 0000 1111", and a shorter value throws here.
		tv_sign_phone.setText("+86 " + sign_phone.substring(0, 3) + " " + sign_phone.substring(3, 7) + " " + sign_phone.substring(7, 11));
		et_sign_number = (EditText) findViewById(R.id.a2_et_sign_number);
		lineView = findViewById(R.id.left_to_right_line);
	}

	@Override
	protected void onResume() {
		SpannableString ss_sign = new SpannableString("输入验证码");
		SpannableString ss_login = new SpannableString("请设置密码");
		// With the second argument true, 12 is read in density-independent pixels, so the hint
		// text is drawn smaller than typed text.
		AbsoluteSizeSpan ass = new AbsoluteSizeSpan(12, true);
		ss_sign.setSpan(ass, 0, ss_sign.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss_login.setSpan(ass, 0, ss_login.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		et_sign_number.setHint(new SpannableString(ss_sign));
		et_sign_number.addTextChangedListener(this);

		LogFactory.createLog("leba").e("isFlag " + isFlag);
		if (isFlag) {
			lineView.setVisibility(View.GONE);
			btn_login.setVisibility(View.GONE);
			btn_again_or_time.setText(getResources().getString(R.string.verity_me));
			btn_again_or_time.setClickable(true);
		} else {
			// Only a value from 1 to 60 restarts the countdown. A value of 0 or one out of range
			// leaves the button ready to resend.
			if (sign_time > 0 && sign_time <= 60) {
				beginTimer();
			} else {
				btn_again_or_time.setText(getResources().getString(R.string.resend_verify_number));
				btn_again_or_time.setClickable(true);
			}
		}
		super.onResume();
	}

	/**
	 * 开始倒计时
	 */
	private void beginTimer() {
		btn_again_or_time.setText("" + sign_time);
		// The first tick decrements at once, so a sign_time of 60 shows 59 almost immediately.
		handler.sendEmptyMessage(1);
	}

	@Override
	protected void onDestroy() {
		getContentResolver().unregisterContentObserver(smsObserver);
		super.onDestroy();
	}

	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 定时器更新倒计时
				LogFactory.createLog().e("---sign_time::" + sign_time);
				// At zero the button becomes clickable for resending and no further tick is
				// queued, which ends the chain.
				if (sign_time == 0) {
					btn_again_or_time.setText(getResources().getString(R.string.resend_verify_number));
					btn_again_or_time.setClickable(true);
					handler.removeMessages(1);
				} else {
					sign_time--;
					btn_again_or_time.setText(sign_time + "");
					btn_again_or_time.setClickable(false);
					// Removing pending ticks before queuing the next one keeps a single chain.
					// This holds even when onTextChanged or beginTimer sends message 1 while a
					// delayed tick is still waiting.
					handler.removeMessages(1);
					handler.sendEmptyMessageDelayed(1, 1000);
				}
				break;
			case 2:
				LogFactory.createLog("sign").e("handlerObserver " + msg.obj);
				// Setting the text fires onTextChanged, so a received code of four or more
				// characters switches straight to login mode.
				et_sign_number.setText((String) msg.obj);
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		// Taps that come too quickly after the last one are ignored for every button.
		if (!CommonUtils.isFastDoubleClick()) {

			switch (v.getId()) {
			case R.id.a2_btn_login:
				finish();
				Intent i = new Intent();
				// sign is 0 while seconds remain and 1 once they have run out. The remaining
				// seconds, the phone and the current time are sent along with it.
				if (sign_time > 0) {
					i.putExtra("sign", 0);
				} else {
					i.putExtra("sign", 1);
				}
				i.putExtra("sign_time", sign_time);
				i.putExtra("sign_phone", sign_phone);
				i.putExtra("current_time", System.currentTimeMillis());
				i.setClass(this, A1_SigninActivity.class);
				startActivity(i);
				overridePendingTransition(R.anim.push_right_in, 0);
				break;
			case R.id.a2_btn_again_or_time:
				LogFactory.createLog("leba").e("isFlag " + isFlag);
				// In login mode the typed code is sent. Otherwise a new code is requested for the
				// same phone.
				if (isFlag) {
					loginModel.addResponseListener(this);
					loginModel.Login(sign_phone, et_sign_number.getText().toString(), AppData.getInfor.returnUUID(), WXEntryActivity.opendid, boxId);
					LogFactory.createLog("leba").e("Login_boxId_登陆 ");
				} else {
					LogFactory.createLog("leba").e("重新获取验证码");
					model.addResponseListener(this);
					model.getVerifyCode(sign_phone);
				}
				break;
			case R.id.a2_btn_del:
				finish();
				break;
			}
		}
	}

	public void btn_hide_input(View v) {
		InputMethodManager imm = (InputMethodManager) this.getSystemService(this.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		LogFactory.createLog("leba").e("A2_SigninVerificationActivity---url---" + url);
		LogFactory.createLog("leba").e("A2_SigninVerificationActivity---jo---" + jo);
		// Responses with no JSON body are ignored. The URL decides which model's responseStatus is
		// read.
		if (jo != null) {
			if (url.equals("http://api.service.example/user/getVerifyCode")) {
				if (model.responseStatus.errorCode == 0) {
					// A successful code request resets the wait to a full 60 seconds and restarts
					// the ticks.
					sign_time = 60;
					beginTimer();
				}
			} else if (url.equals("https://manager.portal.example/user/login")) {
				if (loginModel.responseStatus.errorCode == 0) {
					Intent intent = new Intent();
					intent.setClass(this, A3_SigninFinishActivity.class);
					startActivity(intent);
					finish();
					// A stored isNewUser of 1 triggers one more request after the finish screen is
					// started.
					if (AppData.sp.getInt("isNewUser", -1) == 1) {
						AskForInternet();
					}
				} else {
					ToastUtil.showToast(getApplicationContext(), loginModel.responseStatus.errorMessage);
				}
			}
		}

	}

	/**
	 * This activity is the listener here as well, so that response also arrives in
	 * OnMessageResponse, where it matches neither URL branch.
	 */
	protected void AskForInternet() {
		askforinternetmodel = new AskForInternetModel(this);
		askforinternetmodel.addResponseListener(this);
		askforinternetmodel.GetTravelInfoFir();
	}

	/**
	 * Posts the same tick message 1 that beginTimer sends.
	 */
	class MyTimerTask extends TimerTask {

		@Override
		public void run() {
			Message message = handler.obtainMessage(1);
			handler.sendMessage(message);
		}

	}

	/**
	 * Performs the same hand-off as the login button, but always with sign set to 0.
	 */
	public void onBack() {
		finish();
		Intent i = new Intent();
		i.putExtra("sign", 0);
		i.putExtra("sign_time", sign_time);
		i.putExtra("sign_phone", sign_phone);
		i.putExtra("current_time", System.currentTimeMillis());
		i.setClass(this, A1_SigninActivity.class);
		startActivity(i);
		overridePendingTransition(R.anim.push_right_in, 0);
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes this activity before onBack starts A1_SigninActivity.
		super.onBackPressed();
		onBack();
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		LogFactory.createLog("a2").e("s_length " + s.length());
		// Four characters is the length at which the input counts as a complete code.
		if (s.length() >= 4) {
			lineView.setVisibility(View.GONE);
			btn_login.setVisibility(View.GONE);
			btn_again_or_time.setText(getResources().getString(R.string.verity_me));
			btn_again_or_time.setClickable(true);
			isFlag = true;
			handler.removeMessages(1);
		} else {
			lineView.setVisibility(View.VISIBLE);
			btn_login.setVisibility(View.VISIBLE);
			btn_again_or_time.setText(getResources().getString(R.string.resend_verify_number));
			isFlag = false;
			// Below four characters the countdown resumes. If sign_time is already 0, the tick
			// only restores the resend text and makes the button clickable.
			handler.sendEmptyMessage(1);
		}
	}

}
