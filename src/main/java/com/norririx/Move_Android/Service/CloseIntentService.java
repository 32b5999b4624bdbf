package com.norririx.Move_Android.Service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.norririx.Move_Android.Util.Constant;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 关闭上网：向盒子请求 /im/close。开通上网时（FirstUseOpenIntentService）会先停止它
 */
public class CloseIntentService extends IntentService {

	public CloseIntentService() {
		super("CloseIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(Constant.HOST_PIC + "/im/close").openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			Log.d("CloseIntentService", "/im/close " + conn.getResponseCode());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
