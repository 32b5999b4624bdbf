/*
 * An AsyncTask that takes String parameters and yields a String. onPostExecute parses that String
 * as JSON and routes on its "errorCode" integer: 0 goes to code_ok, 10003 to code_loginout, and
 * anything else to code_default. Subclasses override doInBackground, whose default returns an
 * empty string, and must implement code_ok.
 */
package com.norririx.Move_Android.BaseClass;

import android.os.AsyncTask;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseAsyncTask extends AsyncTask<String, Integer, String> {

	public static final int CODE_OK = 0;// 请求成功
	public static final int LOGIN_OUT = 10003; // 用户已被踢出登陆
	public static final String ERROR_CODE = "errorCode"; // 服务器返回错误码
	public static final String ERROR_MESSAGE = "erroeMessage"; // 错误消息时的键key

	public BaseAsyncTask() {
		super();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {
		return "";
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// An empty result calls returnException, then still reaches the parse below. Parsing an
		// empty string fails, errorCode stays -1, and code_default runs as well.
		if (TextUtils.isEmpty(result)) {
			returnException();
		}
		// The -1 default holds when the text is not JSON or the key is absent or not an integer,
		// so all of those cases reach code_default.
		int errorCode = -1;
		try {
			errorCode = new JSONObject(result).getInt(ERROR_CODE);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		switch (errorCode) {
		case CODE_OK:
			code_ok();
			break;
		case LOGIN_OUT:
			code_loginout();
			break;
		default:
			code_default();
			break;
		}
	}

	// 返回结果为空时调用
	public void returnException() {
	}

	// 用户被踢出登录时调用
	public void code_loginout() {
	}

	// 预留一个错误码出现时执行的方法,让调用者自己定义错误码以及相应的错误处理
	public void code_default() {
	}

	// 请求成功时调用
	public abstract void code_ok();
}
