/*
 * Posts a new head image value for a user as JSON to the setHeadImg endpoint and hands the reply
 * to the BaseModel listeners. SetAddress fills the shared request object with phone, token and
 * headImg, serialises it, and posts it while a progress dialog is shown. On success the body is
 * parsed, passed to callback, decoded into responseStatus, and then passed to OnMessageResponse.
 * On failure a hint dialog appears and OnMessageResponse receives null. The reply changes no
 * application state apart from responseStatus.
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
import com.midero.lebamanager.protocol.SetHeadImgRequest;
import com.midero.lebamanager.util.FailureHintUtil;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class SetMemberIconModel extends BaseModel {

	/**
	 * 设置会员图像
	 */
	public STATUS responseStatus;
	private String result_sp = "set_head_img_result";
	/**
	 * Kept between calls so the no-argument SetAddress can repeat the last request.
	 */
	private SetHeadImgRequest request = new SetHeadImgRequest();
	private String Path =  "http://manager.appservice.example/user/setHeadImg";

	public SetMemberIconModel(Context context) {
		super(context);
	}

	/**
	 * headImg is copied into the request as given and serialised with phone and token into the
	 * body.
	 */
	public void SetAddress(String phone, String token, String headImg) {
		request.phone = phone;
		request.token = token;
		request.headImg = headImg;
		String body = null;
		try {
			body = request.toJson().toString();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		final MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		AsyncHttpClient client = new AsyncHttpClient();
		try {
			client.post(mContext, Path, new StringEntity(body, "utf-8"), "application/json",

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
								// Invalid JSON throws here, leaving json null; the finally block
								// then reports null to OnMessageResponse.
								json = new JSONObject(content);
								try {
									SetMemberIconModel.this.callback(Path, json, null);
									// A fresh STATUS is built for each reply, so a status from an
									// earlier call is replaced, not merged.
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
								// Listener exceptions are swallowed so the success path always
								// reaches the dismiss below.
								try {
									SetMemberIconModel.this.OnMessageResponse(Path, json, null);
								} catch (Exception e) {
								}
							}
							pd.dismiss();

						}

						@Override
						public void onFailure(Throwable error, String content) {
							// A network or HTTP failure shows the hint dialog and reports null
							// JSON, which receivers must read as failure.
							pd.dismiss();
							LogFactory.createLog("leba").e("onFailure---content---" + content);
							FailureHintUtil util = new FailureHintUtil(mContext);
							util.FailureHintUtilShow();
							try {
								SetMemberIconModel.this.OnMessageResponse(Path, null, null);
							} catch (Exception ex) {

							}

						}
					});
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Repeats the request with the phone, token and headImg stored by the previous call.
	 */
	public void SetAddress() {
		SetAddress(request.phone, request.token, request.headImg);
	}
}
