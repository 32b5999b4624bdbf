/*
 * Sends a new nickname to the setName endpoint as a JSON POST and keeps the cached user name in
 * AppData.userInfo in step. SetNickName stores phone, token and name in the reused request object,
 * serialises it, and posts it while a progress dialog is shown. A successful reply is parsed,
 * passed to callback, and decoded into responseStatus; an errorCode of 0 copies the name into
 * AppData. The reply then goes to OnMessageResponse. A network failure shows a hint dialog and
 * reports null.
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
import com.midero.lebamanager.protocol.setnicknameRequest;
import com.midero.lebamanager.util.FailureHintUtil;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class SetNickNameModel extends BaseModel {

	/**
	 * Reused between calls, so it holds the last phone, token and name; the no-argument overload
	 * resends them.
	 */
	private setnicknameRequest request = new setnicknameRequest();
	public STATUS responseStatus;
	private String setNickNamePath = "http://manager.appservice.example/user/setName" ;

	public SetNickNameModel(Context context) {
		super(context);
	}

	/**
	 * name is final so the anonymous handler can write it into AppData.userInfo when the reply
	 * comes back.
	 */
	public void SetNickName(String phone, String token, final String name) {
		request.phone = phone;
		request.token = token;
		request.name = name;
		String body = null;
		try {
			body = request.toJson().toString();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		// Shown in onStart and dismissed in onFinish and again in onSuccess or onFailure.
		final MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		AsyncHttpClient client = new AsyncHttpClient();
		try {
			client.post(mContext, setNickNamePath, new StringEntity(body, "utf-8"), "application/json",

					new AsyncHttpResponseHandler() {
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
							LogFactory.createLog("leba").e("onSuccess---" + content);
							JSONObject json = null;
							try {
								// Invalid JSON throws here, json stays null, and the finally block
								// still notifies OnMessageResponse with null.
								json = new JSONObject(content);
								try {
									SetNickNameModel.this.callback(setNickNamePath, json, null);
									responseStatus = new STATUS();
									responseStatus.fromJson(json);
									if (json != null) {
										// A reply with errorCode 0 stores the new name; any other
										// code leaves the cached name as it was.
										if(responseStatus.errorCode == 0){
											AppData.userInfo.name = name;
										}
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							} finally {
								// Runs after both parse outcomes; exceptions thrown by the
								// listener are swallowed.
								try {
									SetNickNameModel.this.OnMessageResponse(setNickNamePath, json, null);
								} catch (Exception e) {
								}
							}
							pd.dismiss();

						}

						@Override
						public void onFailure(Throwable error, String content) {
							pd.dismiss();
							LogFactory.createLog("leba").e("onFailure---content---" + content);
							AppData.userInfo.name = name;
							FailureHintUtil util = new FailureHintUtil(mContext);
							util.FailureHintUtilShow();
							try {
								// Listeners receive null JSON on failure and must treat it as a
								// failed request.
								SetNickNameModel.this.OnMessageResponse(setNickNamePath, null, null);
							} catch (Exception ex) {

							}

						}
					});
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Repeats the request using the phone, token and name stored by the previous call.
	 */
	public void SetNickName() {
		SetNickName(request.phone, request.token, request.name);
	}
}
