/*
 * Reports whether the device's internet access has passed and when it expires, posting the MAC,
 * stored phone and token, Constant.DevId and the UUID to getInternetStatus. postRequest hands this
 * model to VolleyRequest.volley_Post. success parses isPassed and expireTime and also publishes
 * the expiry in the static Constant.expireTime for other code.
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

public class GetMyInternetStatusModel  extends BaseCallBack {

	/**
	 * 调用网络Model类，必须有构造函数、请求函数，以及返回值
	 */

	private CallBack callBack = null;
	private String requestTag = "GetMyInternetStatusRequest";
	public String url =Constant.HOST_PIC+ "/manager/getInternetStatus";
	private Context context;

	public STATUS responseStatus;
	
	/**
	 * -2 in either field marks that no successful reply has been parsed, distinct from the 0 that
	 * optLong and optInt return when a key is missing.
	 */
	public long ExpireTime = -2;
	public int isPassed = -2;

	public GetMyInternetStatusModel(Context cx, CallBack cb) {
		this.callBack = cb;
		this.context = cx;
	}

	public void postRequest() throws JSONException {
		callBack.start(url);
		VolleyRequest.volley_Post(this, url, getJSON(), requestTag);
	}


	private JSONObject getJSON() throws JSONException {

		JSONObject jo_post = new JSONObject();
		
		jo_post.put("userMac", AppData.getInfor.returnMAC());
		jo_post.put("phone", AppData.sp().getString("phone",""));
		jo_post.put("token", AppData.sp().getString("token", ""));
		// Filled by GetMyDevIdModel.success, so its value depends on that request having finished.
		jo_post.put("devId", Constant.DevId);
		jo_post.put("mobileId",AppData.getInfor.returnUUID());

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
				if (responseStatus.errorCode==0){
					JSONObject jo1 = new JSONObject(responseStatus.result);
					isPassed = jo1.optInt("isPassed",0);
					ExpireTime = jo1.optLong("expireTime",0);
					// Updated only on errorCode 0, so Constant.expireTime keeps its previous value
					// after an error reply or a parse failure.
					Constant.expireTime = ExpireTime;

				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The raw message is passed on whether or not parsing succeeded.
		callBack.success(method, message);
	}

	@Override
	public void failed(String method, String message) {
		callBack.finished(method);
		callBack.failed(method, message);
	}



}
