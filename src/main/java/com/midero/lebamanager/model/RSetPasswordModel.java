/*
 * Resets a password by posting phone, new password and verification code as UTF-8 JSON over HTTPS,
 * showing a progress dialog during the call. A JSON reply goes to callback and is parsed into the
 * public responseStatus. OnMessageResponse then gets the parsed object, or null if the text was
 * not JSON. A network failure logs the content, shows a generic failure hint and calls
 * OnMessageResponse with null. The private no-argument overload resends the values stored in
 * request.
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
import com.midero.lebamanager.protocol.rsetpasswordRequest;
import com.midero.lebamanager.util.FailureHintUtil;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class RSetPasswordModel extends BaseModel {
	
	/**
	 * Reused across calls, so it keeps the last phone, password and code for the private overload.
	 */
	private rsetpasswordRequest request = new rsetpasswordRequest();
	
	public STATUS responseStatus;
	
	public RSetPasswordModel(Context context) {
		super(context);
	}

	
	public void RSetPassword(String phone,String password,String verifyCode){
		request.phone = phone;
		request.password = password;
		request.verifyCode = verifyCode;
		String body = null;
		try {
			body = request.toJson().toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		final MyProgressDialog pd = new MyProgressDialog(mContext,mContext.getResources().getString(R.string.hold_on));
		
		AsyncHttpClient client = new AsyncHttpClient();
		try {
			client.post(mContext, "https://user.service.example/user/resetPassword", new StringEntity(body, "utf-8"), "application/json", new AsyncHttpResponseHandler() {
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
						// Runs before the status is parsed, so it also receives replies that carry
						// a non-zero errorCode.
						callback("https://user.service.example/user/resetPassword", jo, null);

						responseStatus = new STATUS();
						responseStatus.fromJson(jo);
						if(null != jo ){
							int errorCode = responseStatus.errorCode;
							}
						

					} catch (JSONException e) {
						e.printStackTrace();
					}  finally {
						// Runs even when the reply was not JSON and jo is null; exceptions from
						// OnMessageResponse are swallowed here.
						try {
							OnMessageResponse("https://user.service.example/user/resetPassword", jo, null);
						} catch (Exception e) {
						}
					}

					pd.dismiss();
				}

				@Override
				public void onFailure(Throwable error, String content) {
					LogFactory.createLog("leba").e("onFailure---content---" + content);
					pd.dismiss();
					
					// Shows a generic hint; unlike login, no retry is offered from this dialog.
					FailureHintUtil FailureUtil=new FailureHintUtil(mContext);
					FailureUtil.FailureHintUtilShow();
					
					try {
						OnMessageResponse("https://user.service.example/user/resetPassword", null, null);
					}
					catch (Exception e) {
					}
				}
				
			});
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

	}

	
	/**
	 * Resends with the fields left by the last public call, so it only makes sense after one.
	 */
	private void RSetPassword(){
		RSetPassword(request.phone,request.password,request.verifyCode);
	}
	
	
	
}
