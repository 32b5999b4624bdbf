/*
 * Loads the user's base profile into AppData.userInfo and falls back to a cached copy when
 * offline. getUserinfo posts the given phone and token as a JSON body while a progress dialog is
 * shown. On a reply with error code 0, the raw result string is cached in shared preferences under
 * result_sp and also parsed into AppData.userInfo. When the request fails, that cached copy is
 * parsed instead, and a failure hint appears only when nothing is cached. Listeners get callback,
 * then OnMessageResponse with the parsed reply or null.
 */
package com.midero.lebamanager.model;

import android.content.Context;

import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.AppData;
import com.norririx.Move_Android.Util.LogFactory;
import com.external.sync.http.AsyncHttpClient;
import com.external.sync.http.AsyncHttpResponseHandler;
import com.seltalio.BeeFramework.model.BaseModel;
import com.seltalio.BeeFramework.view.MyProgressDialog;
import com.midero.lebamanager.protocol.STATUS;
import com.midero.lebamanager.protocol.getuserinfoRequest;
import com.midero.lebamanager.util.FailureHintUtil;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class GetUserinfoModel extends BaseModel {
	/**
	 * Preference key for the last successful result string, which onFailure reads back.
	 */
	private String result_sp = "get_base_info_result";
	
	private getuserinfoRequest request = new getuserinfoRequest();
	
	public STATUS responseStatus;
	
	private String getUserInfoPath = "http://api.service.example/user/getBaseInfo";

	public GetUserinfoModel(Context context) {
		super(context);
	}

	public void getUserinfo(String phone, String token) {
		request.phone = phone;
		request.token = token;
		String body = null;
		try {
			body = request.toJson().toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		MyProgressDialog pd = new MyProgressDialog(mContext, mContext
				.getResources().getString(R.string.hold_on));
		AsyncHttpClient client = new AsyncHttpClient();
		try {

			client.post(mContext, getUserInfoPath, new StringEntity(body,
					"utf-8"), "application/json",
					new AsyncHttpResponseHandler() {
						@Override
						public void onStart() {
							// The dialog is dismissed in onSuccess, in onFailure and again in
							// onFinish, so it closes whichever handler path the request takes.
							pd.show();
						}

						@Override
						public void onSuccess(String content) {
							LogFactory.createLog("leba").e("onSuccess---" + content);
							JSONObject jo = null;
							try {
								jo = new JSONObject(content);
								callback(getUserInfoPath,jo,null);

								try {
									responseStatus = new STATUS();
									responseStatus.fromJson(jo);
									if( jo != null && responseStatus.errorCode == 0 ) {
										// The result is cached before userInfo is filled, so a
										// later failure can restore it even if the parse below
										// throws.
										AppData.sp().edit()
										.putString(result_sp, responseStatus.result)
										.commit();
										AppData.userInfo.fromJson(jo.getJSONObject("result"));
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}

							} catch (JSONException e) {

								e.printStackTrace();
							} finally {
								try {
									OnMessageResponse(getUserInfoPath,jo, null);
								} catch (Exception e) {

								}
							}
							pd.dismiss();
						}

						@Override
						public void onFailure(Throwable error, String content) {
							LogFactory.createLog("leba").e("onFailure---content---" + content);
							pd.dismiss();
							
							// An empty string, the default, means no successful reply has been
							// cached yet.
							if(!"".equals(AppData.sp.getString(result_sp, ""))) {
								try {
									AppData.userInfo.fromJson(new JSONObject(AppData.sp.getString(result_sp, "")));
								} catch (JSONException e) {
									e.printStackTrace();
								}
							} else{
								 //操作提示
						        FailureHintUtil failUtil = new FailureHintUtil(mContext);
						        failUtil.FailureHintUtilShow();
							}
							
							try {
								OnMessageResponse(getUserInfoPath,null, null);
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
	 * Repeats the request with the phone and token stored by the last call.
	 */
	private void getUserinfo() {
		getUserinfo(request.phone,request.token);
	}
}
