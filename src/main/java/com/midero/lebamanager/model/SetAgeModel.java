/*
 * Sends a user's age with phone and token as a JSON POST to the endpoint in setAgePath. When the
 * reply's errorCode is 0, it stores the age in AppData.userInfo. The flow matches the address
 * model: fill the shared request, serialize it, and post it with a progress dialog that onStart
 * shows and each outcome dismisses. The parsed reply then goes to BaseModel's callback and
 * OnMessageResponse. The no-argument SetAge replays the stored phone, token and age.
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
import com.midero.lebamanager.protocol.SetAgeRequest;
import com.midero.lebamanager.util.FailureHintUtil;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class SetAgeModel extends BaseModel {
	private SetAgeRequest request = new SetAgeRequest();

	public STATUS responseStatus;

	/**
	 * Used as the post target and as the key for both listener calls, so one edit changes all
	 * three.
	 */
	private String setAgePath = "https://manager.reward-service.example/user/setAge";

	public SetAgeModel(Context context) {
		super(context);
	}

	public void SetAge(String phone, String token, int age) {
		request.phone = phone;
		request.token = token;
		request.age = age;

		String body = null;

		try {
			body = request.toJson().toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		final MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));

		AsyncHttpClient client = new AsyncHttpClient();
		try {
			client.post(this.mContext, setAgePath, new StringEntity(body, "utf-8"), "application/json",
					new AsyncHttpResponseHandler() {

						MyConnectionFailureDialog cfd = null;

						@Override
						public void onStart() {
							pd.show();
						}

						@Override
						public void onSuccess(String content) {

							JSONObject rootObject = null;

							try {
								rootObject = new JSONObject(content);
								LogFactory.createLog("leba").e("onSuccess---" + content);
								// callback runs before the age is cached, so it sees the old
								// AppData.userInfo.age.
								callback(setAgePath, rootObject, null);
								responseStatus = new STATUS();
								responseStatus.fromJson(rootObject);
								if (rootObject != null) {
									int errorCode = responseStatus.errorCode;
									// Age is cached only for errorCode 0. For example, a reply
									// whose STATUS gives errorCode 1 leaves AppData.userInfo.age
									// unchanged, while listeners are still notified in finally.
									if (errorCode == 0) {
										AppData.userInfo.age = age;
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							} finally {
								try {
									OnMessageResponse(setAgePath, rootObject, null);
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
								// On failure a hint dialog has already been shown, and listeners
								// get a null root.
								OnMessageResponse(setAgePath, null, null);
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

	public void SetAge() {
		// Replays the phone, token and age that the previous call left in request.
		this.SetAge(request.phone, request.token, request.age);
	}

}
