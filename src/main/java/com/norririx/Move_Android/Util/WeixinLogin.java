package com.norririx.Move_Android.Util;

import android.app.Activity;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信登录：向微信注册本应用，调用处用api发送授权请求（SendAuth.Req）
 */
public class WeixinLogin {

	/** 微信开放平台分配给本应用的AppID */
	public static final String APP_ID = "YOUR_WX_APP_ID";

	public IWXAPI api;

	public WeixinLogin(Activity activity) {
		api = WXAPIFactory.createWXAPI(activity, APP_ID, true);
		api.registerApp(APP_ID);
	}
}
