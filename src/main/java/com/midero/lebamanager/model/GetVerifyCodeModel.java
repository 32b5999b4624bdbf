/*
 * Asks the server to send a verification code to a phone number. getVerifyCode serialises a
 * request holding the phone, logs the body, and posts it while a progress dialog is shown. A reply
 * is parsed and its STATUS is stored in responseStatus for callers to inspect; no other data is
 * read from it. Listeners get callback with the parsed reply and then OnMessageResponse, which
 * receives null after a failure. A failed request also shows a failure hint.
 */
package com.midero.lebamanager.model;

import android.content.Context;

import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.LogFactory;
import com.external.sync.http.AsyncHttpClient;
import com.external.sync.http.AsyncHttpResponseHandler;
import com.seltalio.BeeFramework.model.BaseModel;
import com.seltalio.BeeFramework.view.MyConnectionFailureDialog;
import com.seltalio.BeeFramework.view.MyProgressDialog;
import com.midero.lebamanager.protocol.STATUS;
import com.midero.lebamanager.protocol.getverifycodeRequest;
import com.midero.lebamanager.util.FailureHintUtil;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class GetVerifyCodeModel extends BaseModel {
	
	private getverifycodeRequest request = new getverifycodeRequest();
	
	/**
	 * Holds the status from the latest JSON reply; after a network failure it keeps the previous
	 * reply's status, or null if no reply has arrived yet.
	 */
	public STATUS responseStatus;
	
	public GetVerifyCodeModel(Context context) {
		super(context);
	}

	public void getVerifyCode(String phone) {
		request.phone = phone;
		String body = null;
		try {
			body = request.toJson().toString();
			LogFactory.createLog("leba").e("body---" + body);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		MyProgressDialog pd = new MyProgressDialog(mContext, mContext
				.getResources().getString(R.string.hold_on));
		AsyncHttpClient client = new AsyncHttpClient();
		try {

			client.post(mContext, "http://api.service.example/user/getVerifyCode", new StringEntity(body,
					"utf-8"), "application/json",
					new AsyncHttpResponseHandler() {
						MyConnectionFailureDialog cfd = null;
						@Override
						public void onStart() {
							// The dialog is dismissed again in onSuccess, onFailure and onFinish.
							pd.show();
						}

						@Override
						public void onSuccess(String content) {
							JSONObject jo = null;
							try {
								jo = new JSONObject(content);
								LogFactory.createLog("leba").e("onSuccess---" + content);
								callback("http://api.service.example/user/getVerifyCode",jo,null);

								try {
									responseStatus = new STATUS();
									responseStatus.fromJson(jo);
									if( jo != null ) {
										int status_code = responseStatus.errorCode;
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}

							} catch (JSONException e) {

								e.printStackTrace();
							} finally {
								try {
									// Runs in finally so listeners are told even when the reply is
									// not JSON, in which case jo is still null.
									OnMessageResponse("http://api.service.example/user/getVerifyCode",jo, null);
								} catch (Exception e) {

								}
							}
							pd.dismiss();
						}

						@Override
						public void onFailure(Throwable error, String content) {
							pd.dismiss();
							LogFactory.createLog("leba").e("onFailure---content---" + content);
							 //操作提示
					        FailureHintUtil failUtil = new FailureHintUtil(mContext);
					        // The hint is shown before listeners are told, so it appears whatever
					        // OnMessageResponse does.
					        failUtil.FailureHintUtilShow();
							
							try {
								OnMessageResponse("http://api.service.example/user/getVerifyCode",null, null);
							} catch (Exception e) {

							}
						}

						@Override
						public void onFinish() {
							pd.dismiss();
						}
					});
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Resends the code to the phone used by the last call.
	 */
	private void getVerifyCode() {
		getVerifyCode(request.phone);
	}
}
