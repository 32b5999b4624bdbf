/*
 * Marks messages as read on the server by posting a phone, a token and a message creation time as
 * JSON to the setMessageRead endpoint. GetMessages stores its arguments in the shared request
 * object, serialises it, and posts it while a progress dialog is shown. A successful reply is
 * parsed, handed to callback, decoded into responseStatus, and then given to OnMessageResponse. A
 * failed request shows a hint dialog and gives OnMessageResponse null.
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
import com.midero.lebamanager.protocol.SetMessagesRedRequest;
import com.midero.lebamanager.util.FailureHintUtil;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class SetMessagesRedModel extends BaseModel {

	/**
	 * 设置消息已读请求
	 */

	private SetMessagesRedRequest request = new SetMessagesRedRequest();
	/**
	 * Replaced on each reply that parses; callers read errorCode here to learn the outcome.
	 */
	public STATUS responseStatus;
	private String getMessagesPath = "http://manager.appservice.example/user/setMessageRead" ;

	public SetMessagesRedModel(Context context) {
		super(context);
	}

	/**
	 * msgCreateTime is stored as a long in the request and sent unchanged in the JSON body.
	 */
	public void GetMessages(String phone, String token, long msgCreateTime) {
		request.phone = phone;
		request.token = token;
		request.msgCreateTime = msgCreateTime;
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
			client.post(mContext, getMessagesPath, new StringEntity(body, "utf-8"), "application/json",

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
								// Unparseable content throws here, so json remains null and the
								// finally block passes null to OnMessageResponse.
								json = new JSONObject(content);
								try {
									SetMessagesRedModel.this.callback(getMessagesPath, json, null);
									responseStatus = new STATUS();
									responseStatus.fromJson(json);
									if (json != null) {
										int errorCode = responseStatus.errorCode;

									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							} finally {
								// Called whether or not parsing worked; exceptions thrown by the
								// listener are swallowed.
								try {
									SetMessagesRedModel.this.OnMessageResponse(getMessagesPath, json, null);
								} catch (Exception e) {
								}
							}
							pd.dismiss();

						}

						@Override
						public void onFailure(Throwable error, String content) {
							// Failure path: listeners receive null JSON, and no responseStatus is
							// built for this request.
							pd.dismiss();
							LogFactory.createLog("leba").e("onFailure---content---" + content);
							FailureHintUtil util = new FailureHintUtil(mContext);
							util.FailureHintUtilShow();
							try {
								SetMessagesRedModel.this.OnMessageResponse(getMessagesPath, null, null);
							} catch (Exception ex) {

							}

						}
					});
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends again with the phone, token and msgCreateTime kept from the previous call.
	 */
	public void GetMessages() {
		GetMessages(request.phone, request.token, request.msgCreateTime);
	}
}
