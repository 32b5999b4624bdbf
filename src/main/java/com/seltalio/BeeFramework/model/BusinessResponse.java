package com.seltalio.BeeFramework.model;

import com.external.androidquery.callback.AjaxStatus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 模型请求结束后回调界面：url 为请求地址，jo 为服务器返回的 JSON（网络失败时为 null）。
 */
public interface BusinessResponse {

	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException;
}
