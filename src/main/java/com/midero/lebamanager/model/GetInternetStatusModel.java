/*
 * Asks the server for this device's internet access status and keeps the answer in public fields.
 * GetTravelInfo just forwards to GetTravelInfoFir. That method builds a JSON body from the MAC
 * address, the stored phone and token, the device id and the UUID, then posts it asynchronously.
 * The success handler fires the BaseModel callback and parses the STATUS wrapper. On errorCode 0
 * it reads isPassed, expireTime and totalQuota from the nested result string and copies the expiry
 * into Constant.expireTime. Each outcome ends with OnMessageResponse, with a null response when
 * the network call fails.
 */
package com.midero.lebamanager.model;

import android.content.Context;

import com.norririx.Move_Android.Util.AppData;
import com.norririx.Move_Android.Util.Constant;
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

public class GetInternetStatusModel extends BaseModel{
	public STATUS responseStatus;
	// 接口数据
	public String getTimeTablesPath = Constant.HOST_PIC
			+ "/manager/getInternetStatus";
	/**
	 * These starting values of -2 and -1 remain until a response with errorCode 0 overwrites them.
	 */
	public long ExpireTime = -2;
	public int isPassed = -2;
    public int totalQuota = -1;

	public GetInternetStatusModel(Context context) {
		super(context);
	}

	public void GetTravelInfoFir() {

		JSONObject jsonObject = new JSONObject();
		// A JSONException here is only printed, so the request still goes out with whatever keys
		// were added before it; a phone or token missing from preferences is sent as an empty
		// string.
		try {
			jsonObject.put("userMac", AppData.getInfor.returnMAC());
			jsonObject.put("phone", AppData.sp().getString("phone", ""));
			jsonObject.put("token", AppData.sp().getString("token", ""));
			jsonObject.put("devId", Constant.DevId);
			jsonObject.put("mobileId", AppData.getInfor.returnUUID());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		String body = jsonObject.toString();
		LogFactory.createLog("leba").e("body---" + body);
		AsyncHttpClient client = new AsyncHttpClient(0);
		try {
            StringEntity entity = new StringEntity(body, "utf-8");
			client.post(mContext, getTimeTablesPath, entity, "application/json",
					new AsyncHttpResponseHandler() {
                        MyConnectionFailureDialog cfd = null;
						@Override
						public void onStart() {
						}

						@Override
						public void onFinish() {
						}

						@Override
						public void onSuccess(String content) {
							LogFactory.createLog("leba").e(
									"onSuccess---" + content);
							JSONObject response = null;
							try {
								response = new JSONObject(content);
								// callback runs before STATUS is parsed, so it receives the raw
								// response even when later parsing throws.
								callback(getTimeTablesPath, response, null);
								// json数据存model类里
								responseStatus = new STATUS();
								responseStatus.fromJson(response);
								if (response != null) {
									// 解析数据

									if (responseStatus.errorCode == 0) {
										// 得到底层应答数据
										JSONObject jsonObjectResult = new JSONObject(
												responseStatus.result);
										// result holds a JSON string of its own; a missing
										// isPassed or expireTime falls back to 0, and optInt with
										// no default also yields 0 for a missing totalQuota.
										isPassed = jsonObjectResult.optInt(
												"isPassed", 0);
										ExpireTime = jsonObjectResult.optLong(
												"expireTime", 0);
										totalQuota = jsonObjectResult.optInt(
                                                "totalQuota");
                                        //到取数据，存缓存
										Constant.expireTime=ExpireTime;
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							} finally {
								// Because this runs in finally, OnMessageResponse fires even when
								// content is not valid JSON, and in that case response is still
								// null.
								try {
									OnMessageResponse(getTimeTablesPath, response,
											null);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

						}

						@Override
						public void onFailure(Throwable error,
                                              String content) {
                            LogFactory.createLog("leba").e(
									"onFailure---content---" + content);
                            try {
                            OnMessageResponse(getTimeTablesPath, null,
									null);
                            }catch (Exception e){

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
