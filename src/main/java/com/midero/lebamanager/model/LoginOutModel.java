/*
 * Logs a user out by posting phone and token as UTF-8 JSON over HTTPS, with a progress dialog
 * shown from start to finish. A JSON reply goes to callback and is parsed into the public
 * responseStatus. OnMessageResponse then gets the parsed object, or null if the text was not JSON.
 * On a network failure it logs the content, shows a generic failure hint and calls
 * OnMessageResponse with null. The no-argument overload resends the phone and token from the
 * previous call, so it needs one call with arguments first.
 */
package com.midero.lebamanager.model;

import android.content.Context;

import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.LogFactory;
import com.external.sync.http.AsyncHttpClient;
import com.external.sync.http.AsyncHttpResponseHandler;
import com.seltalio.BeeFramework.model.BaseModel;
import com.seltalio.BeeFramework.view.MyProgressDialog;
import com.midero.lebamanager.protocol.STATUS;
import com.midero.lebamanager.protocol.getuserinfoRequest;
import com.midero.lebamanager.util.FailureHintUtil;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginOutModel extends BaseModel {
	
	/**
	 * Reused across calls, so it keeps the last phone and token for the no-argument LoginOut.
	 */
	private getuserinfoRequest request = new getuserinfoRequest();
	
	public STATUS responseStatus;
	
	public LoginOutModel(Context context) {
		super(context);
	}

	
	public void LoginOut(String phone,String token ){
		request.phone = phone;
		request.token = token;
		String body = null;
		try {
			body = request.toJson().toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		final MyProgressDialog pd = new MyProgressDialog(mContext,mContext.getResources().getString(R.string.hold_on));
		
		AsyncHttpClient client = new AsyncHttpClient();
		try {
			client.post(mContext, "https://www.service.example/user/logout", new StringEntity(body, "utf-8"), "application/json", new AsyncHttpResponseHandler() {
				@Override
				public void onStart() {
					pd.show();
				}

				@Override
				public void onFinish() {
					pd.dismiss();
				}


				@Override
				public void onSuccess(String response) {
					
					JSONObject jo = null;

					LogFactory.createLog("leba").e("onSuccess---" + response);
					try {
						jo = new JSONObject(response);
						callback("https://www.service.example/user/logout", jo, null);
						// Replaced on each JSON reply; callers read errorCode from it after
						// OnMessageResponse.
						responseStatus = new STATUS();
						responseStatus.fromJson(jo);
						if(null != jo ){
							int errorCode = responseStatus.errorCode;
							}
							

					} catch (JSONException e) {
						e.printStackTrace();
					}  finally {
						// Runs whether or not parsing succeeded; exceptions from OnMessageResponse
						// are swallowed.
						try {
							OnMessageResponse("https://www.service.example/user/logout", jo, null);

						} catch (Exception e) {
						}
					}

					pd.dismiss();
				}
				
				@Override
				public void onFailure(Throwable error, String content) {
					
					pd.dismiss();
					LogFactory.createLog("leba").e("onFailure---content---" + content);
					
					// Shows a generic hint rather than a retry dialog, so a failed logout is not
					// resent here.
					FailureHintUtil FailureUtil=new FailureHintUtil(mContext);
					FailureUtil.FailureHintUtilShow();
					
					try {
						OnMessageResponse("https://www.service.example/user/logout", null, null);
					}
					catch (Exception e) {
					}
				}
				
			});
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	
	public void LoginOut(){
		LoginOut(request.phone,request.token);
	}
}
