/*
 * Fetches a page of user messages from a fixed URL. GetMessages with arguments stores phone,
 * token, startIndex and recordNum in the shared request object, serialises it and posts it. The
 * no-argument overload resends whatever the request last held, so it repeats the previous query.
 * On errorCode 0 the nested result object is parsed into messages, and on network failure a hint
 * is shown. Listeners are told through OnMessageResponse in every case.
 */
package com.midero.lebamanager.model;

import android.content.Context;

import com.norririx.Move_Android.Util.LogFactory;
import com.external.sync.http.AsyncHttpClient;
import com.external.sync.http.AsyncHttpResponseHandler;
import com.seltalio.BeeFramework.model.BaseModel;
import com.midero.lebamanager.protocol.MESSAGES;
import com.midero.lebamanager.protocol.STATUS;
import com.midero.lebamanager.protocol.getmessagesRequest;
import com.midero.lebamanager.util.FailureHintUtil;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class GetMessagesModel extends BaseModel {
	/**
	 * Reused across calls; its fields persist so that the parameterless GetMessages can replay
	 * them.
	 */
	private getmessagesRequest request = new getmessagesRequest();
	/**
	 * Stays null until the first successful response and is replaced on each later success; a
	 * failed request leaves the previous page in place.
	 */
	public MESSAGES messages = null;
	public STATUS responseStatus;
	private String getMessagesPath = "http://manager.portal.example/user/getMessages";

	public GetMessagesModel(Context context) {
		super(context);
	}

	public void GetMessages(String phone, String token, int startIndex,
			int recordNum) {
		request.phone = phone;
		request.token = token;
		request.startIndex = startIndex;
		request.recordNum = recordNum;
		String body = null;
		try {
			body = request.toJson().toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LogFactory.createLog("leba").e("body---" + body);
		AsyncHttpClient client = new AsyncHttpClient();
		try {
            StringEntity entity = new StringEntity(body, "utf-8");
			client.post(mContext, getMessagesPath, entity,
					"application/json", new AsyncHttpResponseHandler() {

						@Override
						public void onStart() {
						}

						@Override
						public void onFinish() {
						}

						@Override
						public void onSuccess(String content) {
							LogFactory.createLog("leba").e(
									"onSuccess---" + content);
							JSONObject response = null;
							try {
								response = new JSONObject(content);
								callback(getMessagesPath, response, null);
								// json数据存model类里
								responseStatus = new STATUS();
								responseStatus.fromJson(response);
								if (response != null) {
									// 解析数据
									if (responseStatus.errorCode == 0) {
										// If result is missing or not an object, getJSONObject
										// throws after this assignment, leaving messages as a new
										// but unfilled MESSAGES instance.
										messages = new MESSAGES();
										messages.fromJson(response
												.getJSONObject("result"));
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							} finally {
								try {
									OnMessageResponse(getMessagesPath, response,
											null);
								} catch (Exception e) {
								}
							}

						}

						@Override
						public void onFailure(Throwable error,
                                              String content) {
							LogFactory.createLog("leba").e(
									"onFailure---" + content);
							// The hint is shown before listeners are notified through
							// OnMessageResponse.
							FailureHintUtil failUtil = new FailureHintUtil(
									mContext);
							failUtil.FailureHintUtilShow();
							try {
							OnMessageResponse(getMessagesPath, null,
									null);
							}catch (Exception e){

							}
						}
					});
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Before any call with arguments, this sends whatever default values the request object's
	 * fields hold.
	 */
	public void GetMessages() {
		GetMessages(request.phone, request.token, request.startIndex,
				request.recordNum);
	}

}
