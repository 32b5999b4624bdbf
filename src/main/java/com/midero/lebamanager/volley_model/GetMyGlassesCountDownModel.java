/*
 * Requests the glasses countdown the way GetMy3DGlassesOrder1Model does, but builds its own Volley
 * JsonObjectRequest instead of going through VolleyRequest, so it does not extend BaseCallBack.
 * postRequest reports start, then volley_Post adds a tagged POST to the shared AppData queue. The
 * response listener parses remainTime and phone and relays the reply to the caller's CallBack,
 * while the error listener reports failure. cancelAll removes pending requests carrying the same
 * tag.
 */
package com.midero.lebamanager.volley_model;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.JsonRequest;
import com.norririx.Move_Android.Util.AppData;
import com.norririx.Move_Android.Util.CallBack;
import com.norririx.Move_Android.Util.Constant;
import com.norririx.Move_Android.Util.LogFactory;
import com.midero.lebamanager.protocol.STATUS;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetMyGlassesCountDownModel {


	/**
	 * 调用网络Model类，必须有构造函数、请求函数，以及返回值
	 */

	private CallBack callBack = null;
	private String requestTag = "GetMyGlassesCountdownRequest";
	public String url = "http://manager.host.example/user/getGlassesCountdown";
	private Context context;

	public STATUS responseStatus;
	public String phone;
	/**
	 * -1 until a reply with errorCode 0 arrives, and also when that reply lacks remainTime.
	 */
	public long remainTime = -1;

	public GetMyGlassesCountDownModel(Context cx, CallBack cb) {
		this.callBack = cb;
		this.context = cx;
	}

	public void postRequest() throws JSONException {
		callBack.start(url);
		volley_Post(callBack, url, getJSON(), requestTag);
	}


	/**
	 * The callBack parameter shadows the field; postRequest passes the field itself.
	 */
	public void volley_Post(final CallBack callBack, final String url, JSONObject postJson, String tag) {

		JsonRequest<JSONObject> jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, postJson, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject jo) {
				LogFactory.l().e("url---" + url + "---jo -> " + jo.toString());

				// finished is reported before the fields are set and before success.
				callBack.finished(url);

				try {
					//返回数据
					responseStatus = new STATUS();
					responseStatus.fromJson(jo);

					if (jo != null) {
						if (responseStatus.errorCode == 0) {
							remainTime = new JSONObject(responseStatus.result).optLong("remainTime", -1);
							phone = new JSONObject(responseStatus.result).optString("phone");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// Re-serializes the parsed reply so the caller receives a string, as it does from
				// the other models' success.
				callBack.success(url, jo.toString());
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// On error, failed reaches the caller before finished; getMessage may be null and
				// is passed on as is.
				callBack.failed(url, error.getMessage());

				LogFactory.l().e("failed GetMy3DGlasses");
				callBack.finished(url);

				LogFactory.l().e("url---" + url + "---error.getMessage ==" + error.getMessage());

			}
		}) {

			@Override
			public Map<String, String> getHeaders() {
				Map<String, String> headers = new HashMap<String, String>();
				// Declares a JSON body and asks for a JSON reply.
				headers.put("Accept", "application/json");
				headers.put("Content-Type", "application/json; charset=UTF-8");
				return headers;
			}

		};

		// The tag ties this request to cancelAll, which cancels by requestTag.
		jsonObjectRequest.setTag(tag);

		AppData.getHttpQueue().add(jsonObjectRequest);

	}

	private JSONObject getJSON() throws JSONException {

		JSONObject jo_post = new JSONObject();
		jo_post.put("phone", AppData.sp.getString("phone", ""));
		jo_post.put("token", AppData.sp.getString("token", ""));
		jo_post.put("devId", Constant.DevId);
		jo_post.put("mobileId", AppData.getInfor.returnUUID());

		// 日志中不输出token
		JSONObject jo_log = new JSONObject(jo_post.toString());
		jo_log.remove("token");
		LogFactory.createLog("leba").e("postRequest---" + jo_log.toString());
		return jo_post;
	}

	public void cancelAll() {
		AppData.getHttpQueue().cancelAll(requestTag);
	}

}
