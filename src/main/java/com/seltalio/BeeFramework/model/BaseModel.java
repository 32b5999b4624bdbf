package com.seltalio.BeeFramework.model;

import android.content.Context;
import android.util.Log;

import com.external.androidquery.callback.AjaxStatus;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 所有网络模型的基类：保存 Context，登记监听者，请求结束后把结果分发给每一个监听者。
 */
public class BaseModel implements BusinessResponse {

	protected Context mContext;

	private ArrayList<BusinessResponse> businessResponseList = new ArrayList<BusinessResponse>();

	public BaseModel(Context context) {
		mContext = context;
	}

	/**
	 * 同一个监听者只登记一次（界面每次发请求前都会调用）。
	 */
	public void addResponseListener(BusinessResponse listener) {
		if (!businessResponseList.contains(listener)) {
			businessResponseList.add(listener);
		}
	}

	/**
	 * 收到服务器返回后、子类解析之前调用。
	 */
	public void callback(String url, JSONObject jo, AjaxStatus status) {
		Log.d("BaseModel", url + " --- " + jo);
	}

	/**
	 * 第三个参数不是 AjaxStatus 时（个别调用传 JSONObject）按 null 处理。
	 */
	public void callback(String url, JSONObject jo, Object status) {
		callback(url, jo, status instanceof AjaxStatus ? (AjaxStatus) status : null);
	}

	/**
	 * 把结果分发给所有登记的监听者。
	 */
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		for (int i = 0; i < businessResponseList.size(); i++) {
			businessResponseList.get(i).OnMessageResponse(url, jo, status);
		}
	}

	public void OnMessageResponse(String url, JSONObject jo, Object status) throws JSONException {
		OnMessageResponse(url, jo, status instanceof AjaxStatus ? (AjaxStatus) status : null);
	}
}
