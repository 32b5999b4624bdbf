package com.norririx.Move_Android.Util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 终端信息：设备标识、机型、系统和应用版本、屏幕分辨率，上报终端信息时转成JSON提交
 */
public class AppInformation {

	private Context context;

	public AppInformation(Context context) {
		this.context = context;
	}

	public JSONObject GetAppInformationJSON() {
		JSONObject json = new JSONObject();
		try {
			json.put("mobileId", AppData.getInfor.returnUUID());
			json.put("imei", AppData.getInfor.returnIMEI());
			json.put("imsi", AppData.getInfor.returnIMSI());
			json.put("mac", AppData.getInfor.returnMAC());
			json.put("androidId", AppData.getInfor.returnAndroidID());
			json.put("device", AppData.getInfor.returnPhoneMode());
			json.put("resolution", Constant.PHONE_SCREEN_HEIGHT + "*" + Constant.PHONE_SCREEN_WIDTH);
			json.put("osType", "1");
			json.put("osVersion", Build.VERSION.RELEASE);
			json.put("packageName", context.getPackageName());
			try {
				PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
				json.put("appVersion", info.versionName);
			} catch (Exception e) {
				json.put("appVersion", "");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
}
