/*
 * Fetches the service settings for the device named by Constant.DevId and copies them into public
 * fields and shared preferences. The body is a JSON object with only devId, read when
 * GetTravelInfoFir is called. A reply whose STATUS errorCode is 0 fills the fields from its nested
 * result JSON. Any other code, or a network failure, stores serviceType 0. GetTravelInfo only
 * delegates, and every outcome ends in OnMessageResponse.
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

public class GetDevServiceTypeModel extends BaseModel {
	public STATUS responseStatus = null;
	
	/**
	 * These defaults stay until a successful reply, and a failed reply keeps the values from
	 * before.
	 */
	public int serviceType = 0;
	public int price = 0;
	public int freeTimeForNewUser = 0;
	public int roamingPrice = 0;
	public String phone = null;
	public int leaseTime = 0;
	public int leasePrice = 0;
	public int maxUseFlow = 0;
	public String getTimeTablesPath = "http://devices.example/dev/getDevServiceType";
	
	public GetDevServiceTypeModel(Context context) {
		super(context);
	}

	public void GetTravelInfoFir() {
		
		JSONObject object = new JSONObject();
		try {
			// If Constant.DevId is null, org.json's put drops the key and the body becomes "{}".
			object.put("devId", Constant.DevId);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		String strbody = object.toString();
		LogFactory.createLog("leba").e("body---" + strbody);
		AsyncHttpClient client = new AsyncHttpClient(0);
				try {
					client.post(mContext, getTimeTablesPath, new StringEntity(strbody, "utf-8"), "application/json", new AsyncHttpResponseHandler() {
						@Override
						public void onStart() {
							LogFactory.createLog("leba").e("onStart---");
						}

						@Override
						public void onFinish() {
							LogFactory.createLog("leba").e("onFinish---");
						}

						@Override
						public void onSuccess(String result) {
							LogFactory.createLog("leba").e("onSuccess---result---" + result);
							JSONObject jsonObject = null;
							try {
								jsonObject = new JSONObject(result);
								try {
									responseStatus = new STATUS();
									responseStatus.fromJson(jsonObject);
									
									if (jsonObject != null) {
										// AppData.editor is shared static state and is replaced
										// here. Every put below goes through it and is written by
										// the commit after the branch.
										AppData.editor = AppData.sp().edit();
										if(responseStatus.errorCode == 0){
											JSONObject data = new JSONObject(responseStatus.result);
											// The opt defaults turn missing keys into 0 or null
											// instead of failing. For example, a result of
											// {"price":5} gives price 5 and 0 for every other int
											// field.
											serviceType = data.optInt("serviceType", 0);
											price = data.optInt("price", 0);
											freeTimeForNewUser = data.optInt("freeTimeForNewUser", 0);
											roamingPrice = data.optInt("roamingPrice", 0);
											phone = data.optString("phone", null);
											leaseTime = data.optInt("leaseTime", 0);
											leasePrice = data.optInt("leasePrice", 0);
											maxUseFlow = data.optInt("maxUseFlow", 0);
											
											// Only price, phone (stored as "driver_phone"),
											// leaseTime, leasePrice and serviceType are persisted.
											// freeTimeForNewUser, roamingPrice and maxUseFlow live
											// only in the fields.
											AppData.editor.putInt("price", price);

											AppData.editor.putString("driver_phone", phone);
											AppData.editor.putInt("leaseTime", leaseTime);
											AppData.editor.putInt("leasePrice", leasePrice);
											AppData.editor.putInt("serviceType", serviceType);
										}else{
											// Any non-zero errorCode resets the stored serviceType
											// to 0.
											AppData.editor.putInt("serviceType", 0).commit();
										}
										AppData.editor.commit();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
								// Here callback runs after the preferences are written, while the
								// other models call it before their checks.
								callback(getTimeTablesPath, jsonObject, null);
							} catch (JSONException e) {
								e.printStackTrace();
							}finally{
								try {
									OnMessageResponse(getTimeTablesPath, jsonObject, null);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}

						@Override
						public void onFailure(Throwable error, String content) {
							LogFactory.createLog("leba").e("onFailure---content---" + content);
							try {
								OnMessageResponse(getTimeTablesPath, null, null);
								// This runs after OnMessageResponse in the same try, so if that
								// call throws, the reset is skipped.
								AppData.sp().edit().putInt("serviceType", 0).commit();
							} catch (Exception e) {
							}
						}
					});
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
		
	}

	public void GetTravelInfo() {
		GetTravelInfoFir();
	}

}
