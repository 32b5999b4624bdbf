/*
 * Runs a phone-number login screen: the user enters a number, asks for an SMS code, then sends
 * number and code to log in. Both requests go through getAllDataAndShowUI, which passes a JSON
 * body and a result code to AsyncTaskHttpRequest. Replies come back on mHandler, whose switch on
 * msg.what sends 90001 to handSucess, sends 90008 to loginScusess and shows errors for other
 * codes. A MyCount timer locks the code button during the resend wait. The static
 * myMillisUntilFinished keeps the remaining seconds across instances, so onCreate can resume a
 * wait already running.
 */
package com.norririx.Move_Android.Activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norririx.Move_Android.BaseClass.BaseUmengCountActivity;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.AppData;
import com.norririx.Move_Android.Util.AsyncTaskHttpRequest;
import com.norririx.Move_Android.Util.CustomDialog;
import com.norririx.Move_Android.Util.DialogShow;
import com.norririx.Move_Android.Util.DialogUtil;
import com.norririx.Move_Android.Util.EditWatcher;
import com.norririx.Move_Android.Util.GsonUtil;
import com.norririx.Move_Android.Util.LogFactory;
import com.norririx.Move_Android.Util.SetLayoutMargin;
import com.norririx.Move_Android.Util.ToastUtil;
import com.norririx.Move_Android.Util.UnitConversionUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseUmengCountActivity implements
		View.OnClickListener {
	private static final int LOGIN_CODE = 100;
	/**
	 * Preferences key for the last number a code was requested for; initView reads it back to
	 * prefill the phone field.
	 */
	public static final String VERI_NUMBER = "loginActivity_veri_number";
	/**
	 * Length of the resend wait in seconds; it is multiplied by 1000 wherever a MyCount is built.
	 */
	public static final int COUNTDOWN_TIME = 120;
	public static final String WIFI_AGREENTION_URL = "http://www.wifi-portal.example/views/agreement.html";
	private final String TAG = "LoginActivity";
	private TextView tv_base_title_layout_title;
	private EditText et_login_activity_phone_number, et_login_activity_verification_code;
	/**
	 * Static, so it outlives this activity and tells the next instance how many seconds of the
	 * wait remain; it equals COUNTDOWN_TIME when no wait is running.
	 */
	private static int myMillisUntilFinished = COUNTDOWN_TIME;
	private TextView tv_login_layout_wifi_login_prompt, tv_login_activity_layout_wifi_agreement;
	private RelativeLayout rl_number_and_verification_layout, rl_number_and_verification, rl_login_verification_code_layout, rl_login_verification_code;
	private CheckBox cb_login_activity_layout_i_am_agree;
	private Button bt_login_activity_get_verification , bt_login_activity_sure;
	private MyCount myCount;
	private Context mContext;
	private LinearLayout ll_person_center_title_back, ll_wifi_prompt;
	private AlertDialog mDialog;
	/**
	 * Set in clickSure just before the login request, so loginScusess can save the number that
	 * actually logged in.
	 */
	private String phone_number = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContext = this;
		// Default timer for a full wait; handSucess restarts whichever MyCount ends up in this
		// field.
		myCount = new MyCount(COUNTDOWN_TIME * 1000, 1000);
		// Resumes an unfinished wait: if a previous instance left 45 seconds, a 45000 ms timer
		// starts now. Exactly 120 means no wait is pending, because onFinish resets the value to
		// COUNTDOWN_TIME.
		if (myMillisUntilFinished > 0 && myMillisUntilFinished < COUNTDOWN_TIME) {
			myCount = new MyCount(myMillisUntilFinished * 1000, 1000);
			if (myCount != null) {
				myCount.cancel();
				myCount.start();
				// Marks in preferences that a code wait is in progress; onFinish and loginScusess
				// clear it.
				AppData.sp().edit().putBoolean("gettingVeri", true).commit();
			}
		}
		setContentView(R.layout.login_activity_layout);
		initData();
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initData() {

	}

	/**
	 * Counts its own field down to zero in a tight loop with no delay, and never touches the
	 * activity's static counter.
	 */
	private class MyTimer implements Runnable {

		int myMillisUntilFinished;

		public MyTimer(int millisUntilFinished) {
			myMillisUntilFinished = millisUntilFinished;
		}

		@Override
		public void run() {
			while (myMillisUntilFinished > 0) {
				myMillisUntilFinished--;
			}
		}
	}

	private void initView() {
		tv_base_title_layout_title = (TextView) findViewById(R.id.tv_base_title_layout_title);
		tv_base_title_layout_title.setText(getResources().getString(R.string.login));
		ll_person_center_title_back = (LinearLayout) findViewById(R.id.ll_person_center_title_back);
		ll_person_center_title_back.setOnClickListener(this);
		cb_login_activity_layout_i_am_agree = (CheckBox) findViewById(R.id.cb_login_activity_layout_i_am_agree);
		// Agreeing is required: unchecking disables the agreement link and both buttons, and
		// checking enables them again. The listener runs only on a later change, after initView
		// has assigned those fields.
		cb_login_activity_layout_i_am_agree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					tv_login_activity_layout_wifi_agreement.setEnabled(true);
					bt_login_activity_get_verification.setEnabled(true);
					bt_login_activity_sure.setEnabled(true);
				} else {
					tv_login_activity_layout_wifi_agreement.setEnabled(false);
					bt_login_activity_get_verification.setEnabled(false);
					bt_login_activity_sure.setEnabled(false);
				}
			}
		});
		tv_login_activity_layout_wifi_agreement = (TextView) findViewById(R.id.tv_login_activity_layout_wifi_agreement);
		tv_login_activity_layout_wifi_agreement.setOnClickListener(this);
		et_login_activity_phone_number = (EditText) findViewById(R.id.et_login_activity_phone_number);
		et_login_activity_phone_number.addTextChangedListener(new EditWatcher(et_login_activity_phone_number));
		// Prefills the number saved when a code was last requested, so the user need not retype it
		// after coming back.
		if (!TextUtils.isEmpty(AppData.sp().getString(VERI_NUMBER, ""))) {
			et_login_activity_phone_number.setText(AppData.sp().getString(VERI_NUMBER, ""));
		}
		et_login_activity_verification_code = (EditText) findViewById(R.id.et_login_activity_verification_code);
		bt_login_activity_get_verification = (Button) findViewById(R.id.bt_login_activity_get_verification);
		bt_login_activity_get_verification.setOnClickListener(this);
		bt_login_activity_sure = (Button) findViewById(R.id.bt_login_activity_sure);
		bt_login_activity_sure.setOnClickListener(this);
		rl_number_and_verification_layout = (RelativeLayout) findViewById(R.id.rl_number_and_verification_layout);
		rl_number_and_verification = (RelativeLayout) findViewById(R.id.rl_number_and_verification);
		rl_login_verification_code_layout = (RelativeLayout) findViewById(R.id.rl_login_verification_code_layout);
		rl_login_verification_code = (RelativeLayout) findViewById(R.id.rl_login_verification_code);
		ll_wifi_prompt = (LinearLayout) findViewById(R.id.ll_wifi_prompt);
		tv_login_layout_wifi_login_prompt = (TextView) findViewById(R.id.tv_login_layout_wifi_login_prompt);
		tv_login_layout_wifi_login_prompt.setLineSpacing(UnitConversionUtil.getSizewithpx(12), 1f);
		// Applies size and margin values in a chained call, one view after another, through
		// SetLayoutMargin.
		new SetLayoutMargin()
				.setLinearLayoutMargin(rl_number_and_verification_layout, 0, 40, 0, 0)
				.setHeight(rl_number_and_verification_layout, 98)
				.setRelativeLayoutMargin(rl_number_and_verification, 30, 0, 30, 0)
				.setHeight(rl_login_verification_code_layout, 98)
				.setRelativeLayoutMargin(rl_login_verification_code, 30, 0, 30, 0)
				.setSize(bt_login_activity_get_verification, 170, 62)
				.setRelativeLayoutMargin(et_login_activity_phone_number, 20, 0, 0, 0)
				.setRelativeLayoutMargin(et_login_activity_verification_code, 20, 0, 0, 0)
				.setHeight(ll_wifi_prompt, 98)
				.setLinearLayoutMargin(ll_wifi_prompt, 30, 0, 30, 0)
				.setHeight(bt_login_activity_sure, 86)
				.setLinearLayoutMargin(bt_login_activity_sure, 30, 0, 30, 0)
				.setLinearLayoutMargin(tv_login_layout_wifi_login_prompt, 30, 20, 30, 0);
	}

	/**
	 * Countdown for the resend wait: each tick shows the seconds left on the code button and
	 * stores them in the static counter; finishing restores the button.
	 */
	public class MyCount extends CountDownTimer {

		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Restores the button's text, enabled state, blue background and text colour for a new
			// request.
			bt_login_activity_get_verification.setText(getResources().getString(R.string.get_verification));
			bt_login_activity_get_verification.setEnabled(true);
			bt_login_activity_get_verification.setBackgroundResource(R.drawable.blue_backgroud_rounded);
			bt_login_activity_get_verification.setTextColor(getResources().getColor(R.color.bt_enable_color_select));
			// Resets the static counter to the full value, so a later onCreate will not resume a
			// wait.
			myMillisUntilFinished = COUNTDOWN_TIME;
			AppData.sp().edit().putBoolean("gettingVeri", false).commit();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Shows whole seconds left; for example 45300 ms gives "(45)" after the resend label.
			bt_login_activity_get_verification.setText(getResources().getString(R.string.resend) + "(" + (int) millisUntilFinished / 1000 + ")");
			bt_login_activity_get_verification.setEnabled(false);
			bt_login_activity_get_verification.setBackgroundResource(R.drawable.gray_backgroud_rounded);
			bt_login_activity_get_verification.setTextColor(getResources().getColor(R.color.white_no_thrans));
			// Keeps the static counter in step with each tick, so a new instance can resume from
			// this value.
			myMillisUntilFinished = (int) (millisUntilFinished / 1000);
			Log.d(TAG, "myMillisUntilFinished = " + myMillisUntilFinished);
			myMillisUntilFinished = (int) (millisUntilFinished / 1000);
		}
	}
	
	/**
	 * 获取数据并显示界面
	 * 
	 * @param jsonObj
	 *            请求参数
	 * @param FuncInteger
	 *            方法标识
	 * @param handleMessageWhat
	 *            mHandler.sendMessage(msg);的msg
	 * @param urlPath
	 *            接口路径
	 */
	private void getAllDataAndShowUI(JSONObject jsonObj, int FuncInteger,
			int handleMessageWhat, final String urlPath) {
		// Builds the request from the JSON body, the function id, the msg.what value and the path,
		// and passes mHandler so the reply reaches handleMessage.
		@SuppressWarnings("unused")
		AsyncTaskHttpRequest httpRequest = new AsyncTaskHttpRequest(this,
				mHandler, GsonUtil.bean2json(GsonUtil
						.asyncTaskJsonObjectParameters(jsonObj, FuncInteger,
								handleMessageWhat, urlPath)));
	}

	@Override
	public void onClick(View v) {
		String temp_phone_number;
		int tag = v.getId();
		LogFactory.createLog(TAG).d("onClick.tag = " + tag);
		switch (tag) {
		case R.id.ll_person_center_title_back:
			finish();
			break;
		case R.id.bt_login_activity_get_verification:
			// Removes spaces at the ends and all dashes; "138-0000-0000" becomes "13800000000".
			temp_phone_number = et_login_activity_phone_number.getText().toString().trim().replace("-", "");
			// Needs at least 11 characters after cleaning; shorter or empty input only shows a
			// toast and sends nothing.
			if (!TextUtils.isEmpty(temp_phone_number) && temp_phone_number.length() >= 11) {
				// Saves the number before the request is made, so it is kept even if the request
				// fails.
				AppData.sp().edit().putString(VERI_NUMBER, temp_phone_number).commit();
				try {
					// The progress dialog is dismissed in handleMessage when any reply arrives.
					progressDialog=DialogUtil.showProgressDialog(this, getString(R.string.getting_veri));
					JSONObject jsonObj = new JSONObject();
					jsonObj.put("bindMobile", temp_phone_number);
					getAllDataAndShowUI(jsonObj, 5,
							90001, "/cs/getSecurityCode");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				ToastUtil.showToast(LoginActivity.this,
						R.string.phone_number_no_empty);
			}
			break;
		case R.id.tv_login_activity_layout_wifi_agreement:
			// Opens the agreement page in WebViewActivity, passing its title under "micro" and its
			// address under "weburl".
			Intent intent1 = new Intent(LoginActivity.this, WebViewActivity.class);
			intent1.putExtra("micro", getResources().getString(R.string.login_wifi_agreement_no_brackets));
			intent1.putExtra("weburl", WIFI_AGREENTION_URL);
			startActivity(intent1);
			break;
		case R.id.bt_login_activity_sure:
			clickSure();
			break;
		}
	}
	
	private CustomDialog progressDialog=null;
	/**
	 * Receives every HTTP reply; msg.what is the code given to getAllDataAndShowUI or a code sent
	 * by the request, and the body is under "jsonStr".
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			String resultStr = msg.getData().getString("jsonStr");
			LogFactory.createLog(TAG).d("resultStr = " + resultStr);
			LogFactory.createLog(TAG).d("msg.what = " + msg.what);
			// Any reply, success or error, first closes the progress dialog shown when the request
			// began.
			if(progressDialog!=null){
				DialogUtil.dismissDialog(progressDialog);
			}
			// 10016 and 90013 show the server's error text, and 90004 shows a fixed SMS error
			// toast.
			switch (msg.what) {
			case 10016:
				showErrorMessage(resultStr);
				break;
			case 90013:
				LogFactory.createLog(TAG).d("msg.what = " + "Constant.GET_DATA1_FAILED");
				showErrorMessage(resultStr);
				break;
			// 90001 is the code passed when asking for a security code, so a successful reply
			// starts the resend wait.
			case 90001:
				handSucess(resultStr);
				break;
			case 90004:
				ToastUtil.showToast(getApplicationContext(), R.string.sendSmsErr);
				break;
			// 90008 is the code passed with the login request.
			case 90008:
				loginScusess();
				break;
			default:
				break;
			}
		};
	};
	
	/**
	 * 获取验证码成功
	 * @param resultStr
	 */
	private void handSucess(String resultStr) {
		String temp_str_content = getResources().getString(R.string.login_dialog_verification_sending_content);
		String temp_str_sure = getResources().getString(R.string.login_dialog_verification_sending_sure);
		String temp_str_cancel = getResources().getString(R.string.login_dialog_verification_sending_cancel);
		if (myCount != null) {
			myCount.cancel();
			myCount.start();
			AppData.sp().edit().putBoolean("gettingVeri", true).commit();
		}
		// Builds a confirm dialog with no title. Its confirm action closes the dialog and then
		// this activity; the cancel action is null.
		mDialog = new DialogShow(LoginActivity.this).noTitleConfirmStyleDailog("", temp_str_content, temp_str_sure, temp_str_cancel,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mDialog != null) {
							mDialog.dismiss();
						}
						finish();
					}
				}, null);
		// The user cannot close the dialog with the back key, only through its buttons.
		mDialog.setCancelable(false);
		mDialog.show();
	}
	/**
	 * 登录成功，保存手机号码和登录状态
	 */
	private void loginScusess() {
		// Saves the number, the login flag and a cleared gettingVeri in one commit. It skips this
		// if phone_number is empty, but the activity still finishes.
		if(!TextUtils.isEmpty(phone_number)){
			AppData.editor =AppData.sp().edit();
			AppData.editor.putString("bindMobile", phone_number);
			AppData.editor.putBoolean("login_station", true);
			AppData.editor.putBoolean("gettingVeri", false);
			AppData.editor.commit();
			LogFactory.createLog(TAG).d("sp().login_station = " + AppData.sp().getBoolean("login_station", false));
		}
		finish();
	}
	private void clickSure() {
		// Here dashes are removed before trimming; the length and emptiness checks match those
		// used when asking for a code.
		String temp_phone_number = et_login_activity_phone_number.getText().toString().replace("-", "").trim();
		String temp_verification_code = et_login_activity_verification_code.getText().toString().trim();
		if (!TextUtils.isEmpty(temp_phone_number) && temp_phone_number.length() >= 11) {
			// An empty code only shows a message dialog; the second check in the else-if is always
			// true once this branch is skipped.
			if (TextUtils.isEmpty(temp_verification_code)) {
				new DialogShow(LoginActivity.this).noTitleMessageStyleDailog(getResources().getString(R.string.login_dialog_verification_is_empty)).show();
			}else if (!TextUtils.isEmpty(temp_phone_number) && !TextUtils.isEmpty(temp_verification_code)) {
				try {
					progressDialog=DialogUtil.showProgressDialog(this, getString(R.string.logining));
					JSONObject jsonObj = new JSONObject();
					jsonObj.put("bindMobile", temp_phone_number);
					jsonObj.put("securityCode", temp_verification_code);
					// phone_number is set only when a login request is actually sent.
					phone_number = temp_phone_number;
					getAllDataAndShowUI(jsonObj, 5,
							90008, "/cs/userLogin");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			new DialogShow(LoginActivity.this).noTitleMessageStyleDailog(getResources().getString(R.string.phone_number_no_empty)).show();
		}
	}
	
	/**
	 *  错误信息处理
	 * @param resultStr
	 */
	public void showErrorMessage(String resultStr) {
		try {
			// Expects a JSON object with an "errorMessage" string. Null or malformed input, or a
			// missing key, falls to the catch and shows the generic network toast.
			JSONObject jsonObj = new JSONObject(resultStr);
			String errorMessage = jsonObj.getString("errorMessage");
			ToastUtil.showToast(this, errorMessage);
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.showToast(this, R.string.net_exception);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void finish() {
		super.finish();
	}
	
}
