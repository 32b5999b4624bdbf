/*
 * Reports a point count to a remote endpoint. The method builds a JSON body from the stored phone
 * number, the device UUID, the IMEI and the points, then posts it asynchronously as UTF-8 JSON.
 * When a reply arrives, the parsed JSON goes to the BaseModel callback and to OnMessageResponse,
 * and responseStatus is refreshed from it. On failure, OnMessageResponse still runs with null
 * JSON, so listeners learn that the request ended either way.
 */
package com.midero.lebamanager.model;

import android.content.Context;

import com.norririx.Move_Android.Util.AppData;
import com.norririx.Move_Android.Util.LogFactory;
import com.external.sync.http.AsyncHttpClient;
import com.external.sync.http.AsyncHttpResponseHandler;
import com.seltalio.BeeFramework.model.BaseModel;
import com.seltalio.BeeFramework.view.MyConnectionFailureDialog;
import com.midero.lebamanager.protocol.STATUS;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class YoumiEventModel extends BaseModel {
	/** 积分上报服务器地址：系统属性 move.host_youmi 指向它 */
	public String youmiEventPath = System.getProperty("move.host_youmi", "http://127.0.0.1") + "/user/youmiEvent";
	public String phone;
	public STATUS responseStatus;

	public YoumiEventModel(Context context) {
		super(context);
	}

	public void sendYoumiPointToServer(int points){
		JSONObject localItemObject = new JSONObject();
		try {
			// A phone number that was never saved is sent as an empty string.
			localItemObject.put("phone", AppData.sp.getString("phone", ""));
			localItemObject.put("mobileId", AppData.getInfor.returnUUID());
			localItemObject.put("imei",AppData.getInfor.returnIMEI());
			localItemObject.put("point",points);

		} catch (JSONException e1) {
			// A JSONException leaves a partly filled object, and that object is still posted
			// below.
			e1.printStackTrace();
		}

		String body = localItemObject.toString();
		LogFactory.createLog("leba").e("body-11111--"+body);
		AsyncHttpClient client = new AsyncHttpClient();
		try {
			// The StringEntity constructor is what can throw the UnsupportedEncodingException
			// caught at the end of the method.
			client.post(mContext, youmiEventPath, new StringEntity(body, "utf-8"), "application/json",new AsyncHttpResponseHandler() {

				MyConnectionFailureDialog cfd = null;

				@Override
				public void onStart() {
					LogFactory.createLog("leba").e("start-11111--");

				}

				// 当前请求结束时调用
				@Override
				public void onFinish() {
					LogFactory.createLog("leba").e("onFinish-11111--");
				}

				@Override
				public void onSuccess(String content) {
					LogFactory.l().e("onSuccess");
					JSONObject jo = null;
					LogFactory.createLog("leba").e("onSuccess---"+content);
					try {
						// If the reply is not valid JSON, the JSONException skips both callback
						// and the status parse, but the finally block still calls
						// OnMessageResponse with jo still null.
						jo = new JSONObject(content);
						callback(youmiEventPath, jo, null);

						// A new STATUS replaces the previous one on every successful reply, so
						// responseStatus always reflects the latest response.
						responseStatus = new STATUS();
						responseStatus.fromJson(jo);
						if (jo != null) {
							if (responseStatus.errorCode == 0) {
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					} finally {
						try {
							// Exceptions thrown by OnMessageResponse are swallowed so they never
							// escape the HTTP handler.
							OnMessageResponse(youmiEventPath, jo, null);
						} catch (Exception e) {
						}
					}
				}

				// 请求失败时调用
				@Override
				public void onFailure(Throwable error, String content) {

					LogFactory.l().e("onFailure");
					LogFactory.createLog("leba").e("onFailure---content---"+content);
					try {
						// Listeners get null JSON here, which is how they can tell a transport
						// failure from a parsed reply.
						OnMessageResponse(youmiEventPath, null, null);
					} catch (Exception e) {
					}
				}
			});
		} catch (UnsupportedEncodingException e) {
			LogFactory.l().e("Exception e::" + e.getMessage());
			e.printStackTrace();
		}

	}
}
