/*
 * Requests the remaining internet time for the signed-in user and keeps it in ExpireTime.
 * GetTravelInfoFir builds a JSON body from the stored phone and token plus the device id, then
 * posts it asynchronously. The response handler parses the reply and records its STATUS. On a zero
 * error code it also reads expireTime from the status result. Listeners are told through callback
 * with the parsed reply and then through OnMessageResponse, which gets null when the request fails
 * or the reply is not JSON.
 */
package com.midero.lebamanager.model;

import android.content.Context;

import com.norririx.Move_Android.Util.AppData;
import com.norririx.Move_Android.Util.Constant;
import com.norririx.Move_Android.Util.LogFactory;
import com.external.sync.http.AsyncHttpClient;
import com.external.sync.http.AsyncHttpResponseHandler;
import com.seltalio.BeeFramework.model.BaseModel;
import com.midero.lebamanager.protocol.STATUS;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

// 获取上网时长剩余时间
public class GetUserInternetStatusModel  extends BaseModel{
	
	/**
	 * Set only when a reply carries error code 0, so otherwise it keeps its previous value; a
	 * result without expireTime stores 0.
	 */
	public Long ExpireTime;

	public STATUS responseStatus;

	public String getTimeTablesPath = "http://api.service.example/user/getUserInternetStatus";

	public GetUserInternetStatusModel(Context context) {
		super(context);
	}

	public void GetTravelInfoFir() {
		JSONObject param = new JSONObject();
		try {
			param.put("phone",AppData.sp.getString("phone", ""));
			param.put("token",AppData.sp.getString("token", ""));
			param.put("devId", Constant.DevId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String body = param.toString();

		AsyncHttpClient client = new AsyncHttpClient(0);
		try {

			client.post(mContext, getTimeTablesPath, new StringEntity(body,
					"utf-8"), "application/json",
					new AsyncHttpResponseHandler() {
						@Override
						public void onStart() {
						}

						@Override
						public void onSuccess(String content) {
							LogFactory.createLog("leba").e("onSuccess---" + content);
							JSONObject jo = null;
							try {
								jo = new JSONObject(content);
								callback(getTimeTablesPath,jo,null);
							
								try {
									responseStatus = new STATUS();
									responseStatus.fromJson(jo);
									if( jo != null && responseStatus.errorCode == 0 ) {
										// The status result is itself a JSON string, so it is
										// parsed a second time before expireTime is read.
										JSONObject result_jo = new JSONObject(responseStatus.result); 
										ExpireTime = result_jo.optLong("expireTime",0L);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}

							} catch (JSONException e) {

								e.printStackTrace();
							} finally {
								try {
									// Runs in finally so listeners are told even when the reply
									// fails to parse, in which case jo is still null.
									OnMessageResponse(getTimeTablesPath,jo, null);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
						
						@Override
						public void onFailure(Throwable error, String content) {
							LogFactory.createLog("leba").e("onFailure---content---" + content);
							try {
								OnMessageResponse(getTimeTablesPath,null, null);
							} catch (Exception e) {

							}
						}
						
						@Override
						public void onFinish() {
						}
					});
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	public void GetTravelInfo() {
		// Alias that runs the same request as GetTravelInfoFir.
		GetTravelInfoFir();
	}

}
