/*
 * Logs a user in by posting phone, verification code, mobile id, open id and device id as UTF-8
 * JSON over HTTPS, showing a progress dialog while the request runs. A JSON reply goes to callback
 * and is parsed into responseStatus. Only when errorCode is 0 are the new-user flag, token and
 * phone written to AppData's shared editor. A network failure shows a connection-failure dialog
 * whose retry button resends the same values through the private overload. Every path that reaches
 * the handler then calls OnMessageResponse, with null JSON on failure.
 */
package com.midero.lebamanager.model;

import android.content.Context;
import android.view.View;

import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.AppData;
import com.norririx.Move_Android.Util.LogFactory;
import com.external.sync.http.AsyncHttpClient;
import com.external.sync.http.AsyncHttpResponseHandler;
import com.seltalio.BeeFramework.model.BaseModel;
import com.seltalio.BeeFramework.view.MyConnectionFailureDialog;
import com.seltalio.BeeFramework.view.MyProgressDialog;
import com.midero.lebamanager.protocol.STATUS;
import com.midero.lebamanager.protocol.loginRequest;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginModel extends BaseModel {
	
	/**
	 * Kept as a field, not a local, so the retry overload can read back the phone, code and ids
	 * from the last call.
	 */
	private loginRequest request = new loginRequest();
	
	public STATUS responseStatus;
	private String loginPath = "https://manager.portal.example/user/login";
	
	/**
	 * Device id from the last call, which the retry overload passes back in.
	 */
	private String priDevId = "";
	
	public LoginModel(Context context) {
		super(context);
	}

	
	public void Login(final String phone, final String verifyCode,final String mobileId , final String openId, final String devId ){
		request.phone = phone;
		request.verifyCode = verifyCode;
		request.mobileId = mobileId;
		request.openId = openId;
		request.devId = devId;
		request.source=0;
		priDevId = devId;
		String body = null;
		try {
			body = request.toJson().toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		final MyProgressDialog pd = new MyProgressDialog(mContext,mContext.getResources().getString(R.string.hold_on));
	
		
		AsyncHttpClient client = new AsyncHttpClient();
		try {
			client.post(mContext, loginPath, new StringEntity(body, "utf-8"), "application/json", new AsyncHttpResponseHandler() {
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
					try {
						jo = new JSONObject(response);
						// Runs before the status is checked, so it also sees replies whose
						// errorCode is non-zero.
						callback(loginPath, jo, null);
						responseStatus = new STATUS();
						responseStatus.fromJson(jo);
						// getJSONObject("result") throws JSONException if result is missing, which
						// jumps to the catch and skips commit, so nothing partial is saved.
						if(null != jo && 0 == responseStatus.errorCode ){
							
							AppData.editor = AppData.sp().edit();
							AppData.editor.putInt("isNewUser", jo.getJSONObject("result").optInt("isNewUser"));
							AppData.editor.putString("token", jo.getJSONObject("result").optString("token"));
							AppData.editor.putString("phone", phone);
							
							AppData.editor.commit();
							}
							

					} catch (JSONException e) {
						e.printStackTrace();
					}  finally {
						// Runs even after a parse error, so jo may be null here; any exception
						// OnMessageResponse throws is swallowed.
						try {
							OnMessageResponse(loginPath, jo, null);

						} catch (Exception e) {
						}
					}

					pd.dismiss();
				}
				// A field of the handler, so the click listener created below can dismiss the same
				// dialog.
				MyConnectionFailureDialog cfd = null;
				@Override
				public void onFailure(Throwable error, String content) {
					pd.dismiss();
					LogFactory.createLog("leba").e("onFailure---content---" + content);
					cfd=new MyConnectionFailureDialog(mContext, new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Only the try-again button resends; the dialog is closed after the
							// new request is started.
							if (v.getId() == R.id.btn_tryagin) {
								Login();	
								cfd.dismiss();
							}
							
						}
					});
					cfd.show();
					try {
						OnMessageResponse(loginPath, null, null);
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
	 * Rebuilds the call from the stored request fields and priDevId, so it only makes sense after
	 * a call to the public Login.
	 */
	private void Login(){
		Login(request.phone,request.verifyCode,request.mobileId,request.openId,priDevId);
	}
}
