/*
 * Asks the glasses countdown endpoint for the remaining time and phone linked to the stored
 * account and to the device id in Constant.DevId. The request body is built from shared
 * preferences and device info. postRequest hands this model to VolleyRequest.volley_Post, and
 * success fills remainTime and phone before relaying the raw message to the caller's CallBack.
 */
package com.midero.lebamanager.volley_model;

import android.content.Context;

import com.norririx.Move_Android.Util.AppData;
import com.norririx.Move_Android.Util.BaseCallBack;
import com.norririx.Move_Android.Util.CallBack;
import com.norririx.Move_Android.Util.Constant;
import com.norririx.Move_Android.Util.LogFactory;
import com.norririx.Move_Android.Util.VolleyRequest;
import com.midero.lebamanager.protocol.STATUS;

import org.json.JSONException;
import org.json.JSONObject;

public class GetMy3DGlassesOrder1Model extends BaseCallBack{

	/**
	 * 调用网络Model类，必须有构造函数、请求函数，以及返回值
	 */

	private CallBack callBack = null;
	/**
	 * cancelAll uses this tag to drop queued requests from this model.
	 */
	private String requestTag = "GetMy3DGlassesOrderRequest";
	public String url = "http://manager.host.example/user/getGlassesCountdown";
	private Context context;

	public STATUS responseStatus;
	public String phone;
	/**
	 * -1 means no countdown has been parsed; optLong also yields -1 when the reply omits
	 * remainTime.
	 */
	public long remainTime = -1;




	public GetMy3DGlassesOrder1Model(Context cx, CallBack cb) {
		this.callBack = cb;
		this.context = cx;
	}

	public void postRequest() throws JSONException {
		callBack.start(url);
		VolleyRequest.volley_Post(this, url, getJSON(), requestTag);
	}


	private JSONObject getJSON() throws JSONException {

		JSONObject jo_post = new JSONObject();
		jo_post.put("phone", AppData.sp.getString("phone", ""));
		jo_post.put("token", AppData.sp.getString("token", ""));
		// Filled by GetMyDevIdModel.success, so the value sent depends on that request having
		// completed.
		jo_post.put("devId", Constant.DevId);
		jo_post.put("mobileId", AppData.getInfor.returnUUID());

		// 日志中不输出token
		JSONObject jo_log = new JSONObject(jo_post.toString());
		jo_log.remove("token");
		LogFactory.createLog("leba").e("postRequest---" + jo_log.toString());
		return jo_post;
	}

	@Override
	public void start(String method) {
	}

	@Override
	public void finished(String method) {

	}

	public void cancelAll() {
		AppData.getHttpQueue().cancelAll(requestTag);
	}

	@Override
	public void success(String method, String message) {
		callBack.finished(method);

		JSONObject jo = null;

		try {
			jo = new JSONObject(message);

			//返回数据
			responseStatus = new STATUS();
			responseStatus.fromJson(jo);

			if(jo!=null){
				if(responseStatus.errorCode == 0){
					// Both fields parse the same result text, so a non-JSON result throws before
					// either field changes.
					remainTime = new JSONObject(responseStatus.result).optLong("remainTime", -1);
					phone = new JSONObject(responseStatus.result).optString("phone");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		callBack.success(method, message);
	}

	@Override
	public void failed(String method, String message) {

		LogFactory.l().e("failed GetMy3DGlasses");
		// Here failed reaches the caller before finished.
		callBack.failed(method, message);
		LogFactory.l().e("failed GetMy3DGlasses");
		callBack.finished(method);
		LogFactory.l().e("failed GetMy3DGlasses");
	}
}
