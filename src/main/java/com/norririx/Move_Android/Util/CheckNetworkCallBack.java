package com.norririx.Move_Android.Util;

/**
 * CheckNetwork的结果回调
 */
public interface CheckNetworkCallBack {

	void networkIsConnected();

	void networkNotConnected();
}
