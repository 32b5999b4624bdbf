/*
 * Sends a phone, token and name as a JSON body in a POST to the set-passenger endpoint. When the
 * reply's status has error code zero, it records the name as the passenger in the shared user info
 * held by AppData. A progress dialog is shown from the handler's start to its finish. Each handler
 * outcome ends in OnMessageResponse: the parsed JSON on success, or null if the content does not
 * parse or the transport fails. The no-argument overload resends whatever the request object last
 * held.
 */
package com.midero.lebamanager.model;

import android.content.Context;

import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.AppData;
import com.norririx.Move_Android.Util.LogFactory;
import com.external.sync.http.AsyncHttpClient;
import com.external.sync.http.AsyncHttpResponseHandler;
import com.seltalio.BeeFramework.model.BaseModel;
import com.seltalio.BeeFramework.view.MyConnectionFailureDialog;
import com.seltalio.BeeFramework.view.MyProgressDialog;
import com.midero.lebamanager.protocol.STATUS;
import com.midero.lebamanager.protocol.setpassangerRequest;
import com.midero.lebamanager.util.FailureHintUtil;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class SetPassangerModel extends BaseModel{
	/**
	 * One request object is reused across calls, so its fields keep the last parameters for the
	 * no-argument overload to resend.
	 */
	private setpassangerRequest request;
	/**
	 * Null until the first successful reply, then replaced on each one, so it always describes the
	 * latest reply.
	 */
	public STATUS responseStatus;//返回状态封装
	
	public SetPassangerModel (Context context) {
		super(context);
		request = new setpassangerRequest();
	}
	
	public void SetPassanger(String phone, String token, final String name) {
		//设置请求参数
		request.phone = phone;
		request.token = token;
		// The name parameter is final so the handler can still read it when the reply arrives and
		// copy it into AppData.
		request.name = name;
		
		//网络请求
		String body = null;
		try {
			body = request.toJson().toString();
			LogFactory.createLog("leba").e("body---" + body);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// The dialog is built before posting so that the handler's onStart and onFinish can show
		// and dismiss it.
		final MyProgressDialog pd = new MyProgressDialog(mContext,
	    		mContext.getResources().getString(R.string.hold_on));
		AsyncHttpClient client = new AsyncHttpClient();
		StringEntity entity;
		try {
			entity = new StringEntity(body, "utf-8");
			client.post(mContext, "https://www.portal.example/user/setPassanger", entity, "application/json", new AsyncHttpResponseHandler(){
				MyConnectionFailureDialog cfd = null;
				
				@Override
				public void onStart() {
					pd.show();
				}
			
				@Override
				public void onFinish() {
					pd.dismiss();
				}
			
				@Override
				public void onSuccess(String content) {
					JSONObject json = null;
					LogFactory.createLog("leba").e("onSuccess---" + content);
					try {
						//响应数据处理
						json = new JSONObject(content);
						try {
							
							// The raw JSON goes to the base model's callback before the status is
							// parsed from it.
							callback("https://www.portal.example/user/setPassanger", json, null);
							responseStatus = new STATUS();
							responseStatus.fromJson(json);
							if(json != null) {
								// Only error code zero counts as success; any other code leaves
								// the stored passenger unchanged.
								if(responseStatus.errorCode == 0) {
									AppData.userInfo.passanger = name;
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}finally {
						// Inside finally, so listeners are notified even when the content is not
						// valid JSON, in which case json is still null; any exception thrown by a
						// listener is swallowed.
						try {
							OnMessageResponse("https://www.portal.example/user/setPassanger", json, null);
						} catch (Exception e) {
						}
					}
					
					pd.dismiss();
				}
				
				@Override
				public void onFailure(Throwable error, String content) {
			    	pd.dismiss();
		    		LogFactory.createLog("leba").e("onFailure---" + content);
		    		FailureHintUtil failUtil = new FailureHintUtil(mContext);
		    		failUtil.FailureHintUtilShow();	
		    		try {
		    			
		    			// Failure reaches listeners with a null JSON after the hint has been
		    			// shown.
		    			OnMessageResponse("https://www.portal.example/user/setPassanger", null, null);
		    		}catch(Exception e) {
		    		}
			
				}
			});
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Resends the stored phone, token and name through the three-argument overload.
	 */
	public void SetPassanger() {
		SetPassanger(request.phone, request.token, request.name);
	}
}
