/*
 * Sends a user's new address with phone and token as a JSON POST. When the reply's errorCode is 0,
 * it copies that address into AppData.userInfo. SetAddress fills a shared request object,
 * serializes it and posts it, with a progress dialog shown from onStart until each outcome.
 * Replies go to BaseModel's callback and OnMessageResponse. A failure shows a hint dialog and
 * sends listeners a null root. The no-argument SetAddress resends the last stored values.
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
import com.midero.lebamanager.protocol.setaddressRequest;
import com.midero.lebamanager.util.FailureHintUtil;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class SetAddressModel extends BaseModel {
	private setaddressRequest request = new setaddressRequest();

	public STATUS responseStatus;

	public SetAddressModel(Context context) {
		super(context);
	}

	public void SetAddress(String phone, String token, String address) {
		request.phone = phone;
		request.token = token;
		request.address = address;

		String path = "https://www.account-service.example/user/setAddress";
		String body = null;

		try {
			body = request.toJson().toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		final MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));

		AsyncHttpClient client = new AsyncHttpClient();
		try {
			client.post(this.mContext, path, new StringEntity(body, "utf-8"), "application/json",
					new AsyncHttpResponseHandler() {

						MyConnectionFailureDialog cfd = null;

						@Override
						public void onStart() {
							pd.show();
						}

						@Override
						public void onSuccess(String content) {

							JSONObject rootObject = null;
							LogFactory.createLog("leba").e("onSuccess---" + content);

							try {
								rootObject = new JSONObject(content);
								// The key literal repeats path, so editing only one would change
								// either the posted URL or the key that listeners receive.
								// callback runs before userInfo is updated, so it still sees the
								// old address.
								callback("https://www.account-service.example/user/setAddress", rootObject, null);
								responseStatus = new STATUS();
								responseStatus.fromJson(rootObject);
								if (rootObject != null) {
									int errorCode = responseStatus.errorCode;
									// Only errorCode 0 updates the cached address. For any other
									// code, or if STATUS parsing throws, AppData.userInfo keeps
									// its old value.
									if (errorCode == 0) {
										AppData.userInfo.address = address;
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							} finally {
								try {
									// This runs after the update, so listeners here already see
									// the new address. It also runs with a null root when content
									// is not JSON.
									OnMessageResponse("https://www.account-service.example/user/setAddress", rootObject, null);
								} catch (Exception e) {

								}
							}
							pd.dismiss();

						}

						@Override
						public void onFailure(Throwable error, String content) {
							pd.dismiss();
							LogFactory.createLog("leba").e("onFailure---" + "content---" + content);
							//服务器请求失败提示弹框
							FailureHintUtil failUtil = new FailureHintUtil(mContext);
							failUtil.FailureHintUtilShow();
							try {
								// A null root marks a failed request, the same as an unparseable
								// reply.
								OnMessageResponse("https://www.account-service.example/user/setAddress", null, null);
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

	public void SetAddress() {
		// Resends the phone, token and address that the previous call left in request.
		this.SetAddress(request.phone, request.token, request.address);
	}
}
