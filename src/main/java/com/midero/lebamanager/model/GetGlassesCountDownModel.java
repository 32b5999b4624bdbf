/*
 * Asks the server how much glasses lease time remains for the signed-in user. The request body is
 * a JSON object of the stored phone and token plus Constant.DevId and the mobile id. On a reply
 * with errorCode 0, remainTime and phone are read from the result string. Both reply paths then
 * call OnMessageResponse, so listeners should check remainTime and responseStatus themselves.
 */
package com.midero.lebamanager.model;

import android.content.Context;

import com.norririx.Move_Android.Util.AppData;
import com.norririx.Move_Android.Util.Constant;
import com.norririx.Move_Android.Util.LogFactory;
import com.external.sync.http.AsyncHttpClient;
import com.external.sync.http.AsyncHttpResponseHandler;
import com.seltalio.BeeFramework.model.BaseModel;
import com.midero.lebamanager.protocol.STATUS;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 眼镜租赁倒计时
 */
public class GetGlassesCountDownModel extends BaseModel {
	public STATUS responseStatus;
	/**
	 * -1 means no value yet; it is also the fallback when the result has no remainTime key.
	 */
	public long remainTime = -1;
	public String phone;

	public GetGlassesCountDownModel(Context context) {
		super(context);
	}

	/**
	 * Public entry point; the request is built and sent by Login.
	 */
	public void GetGlassesCountDown() {
		Login();
	}

	public String getGlassesCountDownPath = "http://api.service.example/user/getGlassesCountdown";

	private void Login() {
		JSONObject jsonObject = new JSONObject();
		// A missing stored phone or token is sent as an empty string, not left out.
		try {
			jsonObject.put("phone", AppData.sp.getString("phone", ""));
			jsonObject.put("token", AppData.sp.getString("token", ""));
			jsonObject.put("devId", Constant.DevId);
			jsonObject.put("mobileId", AppData.getInfor.returnUUID());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String body = jsonObject.toString();
		AsyncHttpClient client = new AsyncHttpClient();

		try {
			client.post(mContext, getGlassesCountDownPath, new StringEntity(
					body, "utf-8"), "application/json",
					new AsyncHttpResponseHandler() {

						@Override
						public void onStart() {
							LogFactory.createLog("leba").e("onStart---");
						}

						@Override
						public void onFinish() {
							LogFactory.createLog("leba").e("onFinish---");
						}

						@Override
						public void onSuccess(String content) {
							JSONObject jo = null;
							try {
								jo = new JSONObject(content);
								LogFactory.createLog("leba").e(
										"onSuccess---" + content);

								callback(getGlassesCountDownPath, jo, null);

								responseStatus = new STATUS();
								responseStatus.fromJson(jo);
								if (jo != null && responseStatus.errorCode == 0) {
									// The result string is parsed once per field; for example a
									// result of {"remainTime":90} gives remainTime 90 and phone
									// "", since optString returns "" for a missing key.
									remainTime = new JSONObject(
											responseStatus.result)
											.optLong("remainTime", -1);
									phone = new JSONObject(
											responseStatus.result)
											.optString("phone");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							} finally {
								try {
									// Runs in finally, so a reply that is not JSON still reaches
									// listeners, with jo as null.
									OnMessageResponse(getGlassesCountDownPath,
											jo, null);
								} catch (Exception e) {
								}
							}

						}

						@Override
						public void onFailure(Throwable error, String content) {
							LogFactory.createLog("leba").e(
									"onFailure---content---" + content);
							try {
								// A failed request leaves remainTime, phone and responseStatus as
								// they were, so stale values can remain after an error.
								OnMessageResponse(getGlassesCountDownPath,
										null, null);
							} catch (Exception e) {
							}
						}
					});
		} catch (UnsupportedEncodingException e) {
			LogFactory.createLog("leba").e("UnsupportedEncodingException---");
			e.printStackTrace();
		}
	}

}
