package com.norririx.Move_Android.Util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 检查手机当前是否有可用的网络连接，结果通过CheckNetworkCallBack回调
 */
public class CheckNetwork {

	private Context context;

	private CheckNetworkCallBack callBack;

	public CheckNetwork(Context context, CheckNetworkCallBack callBack) {
		this.context = context;
		this.callBack = callBack;
	}

	public void startCheckNetwork() {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info != null && info.isConnected()) {
			callBack.networkIsConnected();
		} else {
			callBack.networkNotConnected();
		}
	}
}
