package com.norririx.Move_Android.Logic;

import android.content.Context;
import android.util.Log;

import com.norririx.Move_Android.Util.AppData;
import com.norririx.Move_Android.Util.Constant;
import com.norririx.Move_Android.Util.RC4;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class Register {
	private Context context;
	private int statusInt = -1;
	private RC4 hloveyRC4;
	private String ipStr = "";
	private String screenSizeStr;

	public Register(Context aContext, String aScreenSizeStr) {
		this.context = aContext;
		this.screenSizeStr = aScreenSizeStr;
	}

	/**
	 * Builds the registration JSON from device attributes and posts it to /cs/register with the
	 * UUID as guid header. aIPStr is not read.
	 */
	private String getRegister(String aIPStr, String aScreenSizeStr) {
		String resultStr = "";

		String uuidStr = "";
		String phoneNumStr = "";
		String imsiStr = "";
		String imeiStr = "";
		String macStr = "";
		String androidIDStr = "";
		String phoneModel = "";
		String screenSizeStr = aScreenSizeStr;
		int deviceType = 2;
		int userType = 1;

		// Each device attribute is optional; failures leave it empty
		try {
			uuidStr = AppData.getInfor.returnUUID();
			Log.i("register", "uuidStr=" + uuidStr);
		} catch (Exception e) {
		}
		try {
			phoneNumStr = AppData.getInfor.returnPhoneNumber();
			Log.i("register", "phoneNumStr=" + phoneNumStr);
		} catch (Exception e) {
		}
		try {
			imsiStr = AppData.getInfor.returnIMSI();
			Log.i("register", "imsiStr=" + imsiStr);
		} catch (Exception e) {
		}
		try {
			imeiStr = AppData.getInfor.returnIMEI();
			Log.i("register", "imeiStr=" + imeiStr);
		} catch (Exception e) {
		}
		try {
			macStr = AppData.getInfor.returnMAC();
			Log.i("register", "macStr=" + macStr);
		} catch (Exception e) {
		}
		try {
			androidIDStr = AppData.getInfor.returnAndroidID();
			Log.i("register", "androidIDStr=" + androidIDStr);
		} catch (Exception e) {
		}
		try {
			phoneModel = AppData.getInfor.returnPhoneMode();
			Log.i("register", "phoneModel=" + phoneModel);
		} catch (Exception e) {
		}
		String input = uuidStr;
		Log.i("register", "input=" + input);

		hloveyRC4 = new RC4();

		String httpUrl = Constant.HOST_PIC
				+ "/cs/register";
		HttpPost httpRequest = new HttpPost(httpUrl);

		httpRequest.setHeader("guid", uuidStr);
		try {

			JSONObject jsonObject = new JSONObject();
			jsonObject.put("phoneNum", phoneNumStr);
			jsonObject.put("imsi", imsiStr);
			jsonObject.put("imei", imeiStr);
			jsonObject.put("mac", macStr);
			jsonObject.put("androidId", androidIDStr);
			jsonObject.put("device", phoneModel);
			jsonObject.put("resolution", screenSizeStr);
			jsonObject.put("deviceType", deviceType);
			jsonObject.put("userType", userType);
			// bindMobile comes from shared preferences and is empty when never stored.
			jsonObject.put("bindMobile",
					AppData.sp.getString("bindMobile", ""));

			ByteArrayEntity byteArrayEntity = new ByteArrayEntity(
					jsonObject.toString().getBytes("UTF-8"));

			byteArrayEntity.setContentType("application/json");
			httpRequest.setEntity(byteArrayEntity);
			Log.i("Register", uuidStr + "===" + jsonObject.toString());

			HttpClient httpclient = new DefaultHttpClient();
			httpclient.getParams().setIntParameter("http.socket.timeout", 10000);
			httpclient.getParams().setIntParameter("http.connection.timeout",
					10000);
			HttpResponse httpResponse = httpclient.execute(httpRequest);
			statusInt = httpResponse.getStatusLine().getStatusCode();
			Log.i("register", "statusInt=" + statusInt);

			if (statusInt == 200) {
				resultStr = EntityUtils.toString(httpResponse.getEntity());
				Log.i("register", "resultStr=" + resultStr);
			} else {
				resultStr = "\u8bf7\u6c42\u9519\u8bef!";
			}
		} catch (Exception e) {
			if (e != null) {
				resultStr = e.getMessage() != null ? e.getMessage() : "";
			} else {
				resultStr = "";
			}
			statusInt = -1;
		}

		return resultStr;
	}

	/**
	 * Runs the request synchronously on each call; returnStatus reflects only the latest call.
	 */
	public String returnTicket() {

		String ticketstr = getRegister(ipStr, screenSizeStr);
		return ticketstr;
	}

	public int returnStatus() {

		return statusInt;
	}
}
