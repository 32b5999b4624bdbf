/*
 * Lets a user reset a password by entering a phone number, an SMS verification code and a new
 * password. One shared text watcher reads all three fields on every edit and makes the confirm
 * button clickable only when none is empty. The verify button requests a code and starts a
 * 60-second countdown: a background Timer posts messages to a main-thread Handler, which updates
 * the button text and restores it when the count reaches zero. Confirm submits the reset when the
 * code has at least six characters. A success response finishes with result 100, and leaving by
 * back returns 101.
 */
package com.midero.lebamanager.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.norririx.Move_Android.BaseClass.BaseUmengCountActivity;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.ToastUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.seltalio.BeeFramework.Utils.CommonUtils;
import com.seltalio.BeeFramework.Utils.Utils;
import com.seltalio.BeeFramework.model.BusinessResponse;
import com.midero.lebamanager.model.GetVerifyCodeModel;
import com.midero.lebamanager.model.RSetPasswordModel;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class A4_3_ChangePasswordActivity extends BaseUmengCountActivity
		implements View.OnClickListener,BusinessResponse {

	private EditText et_input_phone;
	private EditText et_sign;
	private EditText et_pwd;

	private TextView tv_sign_err;

	private Button btn_sign;
	private Button btn_ensure;

	private String input_phone;
	private String input_sign;
	private String input_pwd;

	/**
	 * Countdown in seconds, decremented once per timer tick and reset to 60 when it reaches zero
	 * so the next request starts fresh.
	 */
	private int sign_time = 60;
	private MyTimerTask mTask;
	private Timer timer;
	private GetVerifyCodeModel verifyCodeModel;
	private RSetPasswordModel rSetPasswordModel;

	/**
	 * Created on the main thread, so handleMessage runs there and may touch views, unlike the
	 * Timer thread that sends the messages.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				// From 60 the button shows 59 after the first second; after 60 ticks the count
				// hits 0, the timer stops and the button becomes clickable again.
				sign_time--;
				if (sign_time == 0) {
					timer.cancel();
					mTask.cancel();
					// 倒计时结束后重置，以便再次获取验证码
					sign_time = 60;
					btn_sign.setText("验证");
					btn_sign.setClickable(true);
					btn_sign.setBackgroundDrawable(getResources().getDrawable(R.drawable.a4_3_btn_sign_32647b));
					btn_sign.setTextColor(getResources().getColor(R.color.color_ffffff));
				} else {
					btn_sign.setText(sign_time + "");
				}

				break;
			default:
				break;
			}

		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a4_3_changepassword);
		verifyCodeModel = new GetVerifyCodeModel(this);
		rSetPasswordModel = new RSetPasswordModel(this);
		// Only the reset model gets this activity as a listener, so responses handled below are
		// treated as reset results.
		rSetPasswordModel.addResponseListener(this);

		initView();
	}

	private void initView() {

		et_input_phone = (EditText) findViewById(R.id.a4_3_et_input_phone);
		et_input_phone.addTextChangedListener(watch);

		et_sign = (EditText) findViewById(R.id.a4_3_et_sign);
		et_sign.addTextChangedListener(watch);

		et_pwd = (EditText) findViewById(R.id.a4_3_et_pwd);
		et_pwd.addTextChangedListener(watch);

		tv_sign_err = (TextView) findViewById(R.id.a4_3_tv_sign_err);

		btn_sign = (Button) findViewById(R.id.a4_3_btn_sign);
		btn_sign.setOnClickListener(this);

		btn_ensure = (Button) findViewById(R.id.a4_3_btn_ensure);
		btn_ensure.setOnClickListener(this);
		// Placed after setOnClickListener because setting a listener turns clickable on; the
		// watcher later enables it once all fields have text.
		btn_ensure.setClickable(false);

	}

	private void beginTimer() {
		// A daemon timer that first fires after one second and then every second, each run posting
		// message 1 to the handler.
		timer = new Timer(true);
		mTask = new MyTimerTask();
		timer.schedule(mTask, 1000, 1000);

		btn_sign.setText(sign_time + "");
		btn_sign.setBackgroundDrawable(getResources().getDrawable(R.drawable.a4_3_btn_sign_ffffff));
		btn_sign.setTextColor(getResources().getColor(R.color.color_185b8a));
		// Disabling clicks during the countdown keeps a second code request from starting another
		// timer over the running one.
		btn_sign.setClickable(false);
	}

	class MyTimerTask extends TimerTask {

		@Override
		public void run() {
			Message message = handler.obtainMessage(1);
			handler.sendMessage(message);
		}
	}

	@Override
	public void onClick(View v) {

		// Clicks are handled only when CommonUtils.isFastDoubleClick returns false.
		if(!CommonUtils.isFastDoubleClick())
		{
			switch (v.getId()) {
			case R.id.a4_3_btn_sign:
				ToastUtil.showToast(this, "验证按钮");
				if (Utils.isMobileNO(input_phone)) {
					verifyCodeModel.getVerifyCode(input_phone);
					beginTimer();// 开始倒计时

				}else{
					ToastUtil.showToast(this, "请输入正确的电话号码");
				}
				break;
			case R.id.a4_3_btn_ensure:
				ToastUtil.showToast(this, "重置按钮");
				// 验证码不足6位时提示错误，否则提交新密码
				if (input_sign.length()<6) {
					tv_sign_err.setVisibility(View.VISIBLE);
				}else{
					rSetPasswordModel.RSetPassword(input_phone, input_pwd, input_sign);
				}
				
				break;
			default:
				break;
			}
		}

	}

	public void onBack(View v) {
		// Result 101 is set before finishing so the calling activity receives it.
		setResult(101);
		finish();
	}

	/**
	 * 手机返回上一个页面
	 */
	@Override
	public void onBackPressed() {
		setResult(101);
		finish();
		super.onBackPressed();
	}

	TextWatcher watch = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// All three fields are reread whatever field changed, since one watcher serves every
			// input.
			input_phone = et_input_phone.getText().toString().trim();
			input_pwd = et_pwd.getText().toString().trim();
			input_sign = et_sign.getText().toString().trim();

			if (input_phone.length() != 0 && input_sign.length() != 0
					&& input_pwd.length() != 0) {
				btn_ensure.setBackgroundDrawable(getResources().getDrawable(R.drawable.a4_3_btn_ensur_blue_bg));
				btn_ensure.setTextColor(getResources().getColor(R.color.color_185b8a));
				btn_ensure.setClickable(true);
			} else {
				btn_ensure.setBackgroundDrawable(getResources().getDrawable(R.drawable.a4_3_btn_ensur_gray_bg));
				btn_ensure.setTextColor(getResources().getColor(R.color.color_596366));
				btn_ensure.setClickable(false);

			}

			// Any edit hides a previously shown code error.
			if (tv_sign_err.getVisibility() == View.VISIBLE) {
				tv_sign_err.setVisibility(View.GONE);
			}

		}
	};

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// A null response changes nothing; a non-null one with error code 0 counts as success, and
		// any other code shows the error text.
		if (jo != null && rSetPasswordModel.responseStatus.errorCode == 0) {
			setResult(100);
			finish();
		} else if (jo != null) {
			tv_sign_err.setVisibility(View.VISIBLE);
		}
	}
	
}
