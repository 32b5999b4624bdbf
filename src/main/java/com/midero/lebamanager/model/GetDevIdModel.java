/*
 * Asks the server for this device's id. When the status reply carries a non-empty "devId", the id
 * is stored in Constant.DevId and in shared preferences under "devId". The request body is empty,
 * and the endpoint is built in the constructor from Constant.HOST_PIC. The reply is parsed into a
 * STATUS, and that object's result string is parsed again as JSON. GetTravelInfo only delegates to
 * GetTravelInfoFir, and every outcome ends in OnMessageResponse.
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

public class GetDevIdModel extends BaseModel {
	public STATUS responseStatus = null;
	public String getTimeTablesPath = "";
	
	public GetDevIdModel(Context context) {
		super(context);
		// The path is built once per instance, so HOST_PIC must hold its final value before
		// construction.
		getTimeTablesPath = Constant.HOST_PIC + "/manager/getDevStatus";
	}

	public void GetTravelInfoFir() {
		String strbody = "";
		AsyncHttpClient client = new AsyncHttpClient(0);
		LogFactory.createLog("leba").e("body---" + strbody);
		try {
			// StringEntity with a named charset can throw UnsupportedEncodingException, which is
			// caught at the end of the method.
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
							LogFactory.createLog("leba").e("DevId----onSuccess---" + result);
							JSONObject jsonObject = null;
							try {
								jsonObject = new JSONObject(result);
								callback(getTimeTablesPath, jsonObject, null);
								// responseStatus is replaced on each successful reply before
								// OnMessageResponse runs.
								responseStatus = new STATUS();
								responseStatus.fromJson(jsonObject);
								if(jsonObject == null)return;
								// Only errorCode 0 counts as success. The result string must
								// itself be JSON, otherwise the JSONException goes to the catch
								// and nothing is stored.
								if(responseStatus.errorCode == 0){
									JSONObject o = new JSONObject(responseStatus.result);
									// An empty or absent devId leaves both the earlier
									// Constant.DevId and the stored preference unchanged.
									if(!o.optString("devId", "").equals("")){
										Constant.DevId = new JSONObject(responseStatus.result).optString("devId", "");
										
										AppData.sp.edit().putString("devId", Constant.DevId).commit();
									}
								}
							}catch (JSONException e) {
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
							LogFactory.createLog("leba").e("onFailure---" + content);
							try {
								// A failed request leaves Constant.DevId and the stored id
								// untouched.
								OnMessageResponse(getTimeTablesPath, null, null);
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
