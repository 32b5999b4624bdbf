/*
 * Posts an empty JSON body to a fixed URL through VolleyRequest, passing itself as the callback so
 * the reply comes back to success or failed. On success it reads the reply into a STATUS, and only
 * when errorCode is 0 it converts the result string to GetEntertainmentUIInfo and caches that
 * string in shared preferences. Every outcome is then forwarded to the caller's CallBack, finished
 * first.
 */
package com.midero.lebamanager.volley_model;

import android.content.Context;

import com.norririx.Move_Android.Util.AppData;
import com.norririx.Move_Android.Util.BaseCallBack;
import com.norririx.Move_Android.Util.CallBack;
import com.norririx.Move_Android.Util.GsonUtil;
import com.norririx.Move_Android.Util.VolleyRequest;
import com.midero.lebamanager.protocol.GetEntertainmentUIInfo;
import com.midero.lebamanager.protocol.STATUS;

import org.json.JSONException;
import org.json.JSONObject;

public class GetEntertainmentUIInfoModel extends BaseCallBack{

	/**
	 *  调用网络Model类，必须有构造函数、请求函数，以及返回值
	 */

	private CallBack callBack = null;
	/**
	 * Shared-preferences key under which the last successful result string is stored.
	 */
	public String result_name = "get_entertainment_ui_info_result";
	public GetEntertainmentUIInfo getentertainmentinfo=null;
	private String requestTag = "GetEntertainmentUIInfoRequest";
	public String url = "http://manager.host.example/ui/getEntertainmentUIInfo";
	private Context context;

	public STATUS responseStatus;

	public GetEntertainmentUIInfoModel(Context cx, CallBack cb) {
	    this.callBack = cb;
	    this.context = cx;
	}

	public void postRequest() throws JSONException {
		callBack.start(url);
		VolleyRequest.volley_Post(this, url, getJSON(), requestTag);
	}


	private JSONObject getJSON() throws JSONException {

		JSONObject jo_post = new JSONObject();

		return jo_post;

	}

	@Override
	public void start(String method) {
	}

	@Override
	public void finished(String method) {
	}

	public void cancelAll() {
		// Cancels only requests queued with this model's requestTag.
		AppData.getHttpQueue().cancelAll(requestTag);
	}

	@Override
	public void success(String method, String message) {
		// Runs before parsing, so the caller gets finished even if the reply is not valid JSON.
		callBack.finished(method);

		JSONObject jo = null;

		try {
			jo = new JSONObject(message);

			//返回数据
			responseStatus = new STATUS();
			responseStatus.fromJson(jo);

			if(jo!=null){
				if(responseStatus.errorCode == 0){
                    getentertainmentinfo= GsonUtil.json2bean(responseStatus.result, GetEntertainmentUIInfo.class);

					AppData.sp().edit().putString(result_name, responseStatus.result).commit();

				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Forwarded even when errorCode is nonzero or parsing threw, so getentertainmentinfo may
		// then be null or left from an earlier call.
		callBack.success(method, message);
	}

	@Override
	public void failed(String method, String message) {
		callBack.finished(method);
		callBack.failed(method, message);
	}
}
