/*
 * Reports the terminal information that AppInformation renders as JSON by posting it to the
 * client-info endpoint. The reply is only logged: error code zero as success, any other code
 * together with its value. No dialog is shown. Both the success and failure handlers end in
 * OnMessageResponse, with null JSON when the request fails or the reply does not parse.
 * reGetCheckSumModel resends by calling GetCheckSumModel again, so the terminal information is
 * read afresh each time.
 */
package com.midero.lebamanager.model;

import android.content.Context;

import com.norririx.Move_Android.Util.AppInformation;
import com.norririx.Move_Android.Util.LogFactory;
import com.external.sync.http.AsyncHttpClient;
import com.external.sync.http.AsyncHttpResponseHandler;
import com.seltalio.BeeFramework.model.BaseModel;
import com.midero.lebamanager.protocol.STATUS;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class SubmitClientInformationModel extends BaseModel{
	/**
	 * The same path string is passed to callback and to OnMessageResponse, which tags every
	 * response with this request's path.
	 */
	public String getCheckSumPath = "http://manager.backend.example/user/reportClientInfo";//上报终端信息网络请求路径
	private AppInformation appInformation = null;//“终端信息”封装
	public STATUS responseStatus;//返回状态封装
	
	public SubmitClientInformationModel (Context context) {
		super(context);
		appInformation = new AppInformation(context);
	}
	
	/**
	 * 提交终端信息
	 */
	public void GetCheckSumModel() {
		//获取AppInformation(终端信息)内容，并转化为json
		String body = appInformation.GetAppInformationJSON().toString();
		// The body is rebuilt on each call, so a retry sends current terminal information.
		LogFactory.createLog("leba").e("body---" + body);
		
		//网络请求
		AsyncHttpClient client = new AsyncHttpClient();
		StringEntity entity;
		try {
			entity = new StringEntity(body, "utf-8");
			client.post(mContext, getCheckSumPath, entity, "application/json", new AsyncHttpResponseHandler() {
				
				@Override
				public void onStart() {
				}
	
				@Override
				public void onFinish() {
				}
			
				@Override
				public void onSuccess(String content) {
					JSONObject json = null;
					LogFactory.createLog("leba").e("onSuccess---" + content);
					//响应数据处理
					try {
						json = new JSONObject(content);
						try {
							// The raw JSON goes to the base callback before its status is parsed.
							callback(getCheckSumPath, json, null);
							responseStatus = new STATUS();
							responseStatus.fromJson(json);
							if(json != null) {
								// Error code zero is the only success case; nothing is stored
								// either way.
								if(responseStatus.errorCode == 0) {
									//提交”终端信息“至服务器成功
									LogFactory.createLog("leba").e("submit client success!");
								}else {
									//提交失败
									LogFactory.createLog("leba").e("submit client failed!---" + responseStatus.errorCode);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}finally {
						try {
							// Inside finally, so listeners hear back even when content is not
							// valid JSON (json then null); listener exceptions are swallowed.
							OnMessageResponse(getCheckSumPath, json, null); 
						}catch(Exception e) {
						}
					}
				}
				
				@Override
				public void onFailure(Throwable error, String content) {
		    		LogFactory.createLog("leba").e("onFailure---" + content);
		    		try {
		    			// Transport failure notifies listeners with a null JSON and shows nothing
		    			// to the user.
		    			OnMessageResponse(getCheckSumPath, null, null);
		    		}catch(Exception e) {
		    		}
				}
			});
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 重新请求
	 */
	public void reGetCheckSumModel() {
		// A retry is just a fresh call, with no counter or delay.
		GetCheckSumModel();
	}
	
}
