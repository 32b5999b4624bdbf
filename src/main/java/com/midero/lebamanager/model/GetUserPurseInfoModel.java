/*
 * Fetches the user's wallet information and keeps it in user_purse_info. GetUserPurseInfo posts
 * the stored phone and token with the device UUID as a JSON body. On a reply it records the
 * STATUS, and for error code 0 it fills a USERPURSEINFO from the reply's result object. Listeners
 * get callback with the parsed reply, then OnMessageResponse, which receives null after a network
 * failure or a reply that is not JSON. A failed request also shows a failure hint.
 */
package com.midero.lebamanager.model;

import android.content.Context;

import com.norririx.Move_Android.Util.AppData;
import com.norririx.Move_Android.Util.LogFactory;
import com.external.sync.http.AsyncHttpClient;
import com.external.sync.http.AsyncHttpResponseHandler;
import com.seltalio.BeeFramework.model.BaseModel;
import com.midero.lebamanager.protocol.STATUS;
import com.midero.lebamanager.protocol.USERPURSEINFO;
import com.midero.lebamanager.protocol.getuserinfoRequest;
import com.midero.lebamanager.util.FailureHintUtil;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

// 获取与用户流量钱包数据
public class GetUserPurseInfoModel extends BaseModel {
	/**
	 * Replaced by a new object on each reply with error code 0, so readers should check
	 * responseStatus before trusting it.
	 */
	public USERPURSEINFO user_purse_info;
	
	private getuserinfoRequest request = new getuserinfoRequest();
	
	public STATUS responseStatus;
	
	public String userPursePath = "http://api.service.example/user/getFinancialInfo";

	public GetUserPurseInfoModel(Context context) {
		super(context);
	}
	
	public void GetUserPurseInfo() {
		request.mobileId = AppData.getInfor.returnUUID();
		JSONObject param = new JSONObject();
		try {
			
			param.put("phone",AppData.sp.getString("phone", "")); 
			param.put("token",AppData.sp.getString("token", ""));
			param.put("mobileId",AppData.getInfor.returnUUID());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String body = param.toString();
		AsyncHttpClient client = new AsyncHttpClient();
		try {

			client.post(mContext, userPursePath, new StringEntity(body,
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
								callback(userPursePath,jo,null);

								try {
									responseStatus = new STATUS();
									responseStatus.fromJson(jo);
									if( jo != null && responseStatus.errorCode == 0 ) {
										user_purse_info = new USERPURSEINFO();
										// getJSONObject throws when result is missing; the
										// exception is caught below, which leaves user_purse_info
										// as the fresh, unfilled object.
										user_purse_info.fromJson(jo.getJSONObject("result"));
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}

							} catch (JSONException e) {

								e.printStackTrace();
							} finally {
								try {
									// Called from finally so listeners hear back whatever happened
									// during parsing; any exception it throws is ignored.
									OnMessageResponse(userPursePath,jo, null);
								} catch (Exception e) {

								}
							}
						}

						@Override
						public void onFailure(Throwable error, String content) {
							LogFactory.createLog("leba").e("onFailure---content---" + content);
							 //操作提示
					        FailureHintUtil failUtil = new FailureHintUtil(mContext);
					        // The hint is shown before listeners are told, so it appears even if
					        // OnMessageResponse throws.
					        failUtil.FailureHintUtilShow();
							try {
								OnMessageResponse(userPursePath,null, null);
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
		// Alias that runs the same request as GetUserPurseInfo.
		GetUserPurseInfo();
	}
}
