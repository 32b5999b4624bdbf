/*
 * Requests the user's questions by posting the phone and token stored in AppData.sp preferences,
 * sending an empty string for a missing entry. A progress dialog covers the request. A response
 * with errorCode 0 has its "result" object parsed into questions. OnMessageResponse is then called
 * with the JSON or with null, and transport failures also show a FailureHintUtil hint.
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
import com.midero.lebamanager.protocol.QUESTIONS;
import com.midero.lebamanager.protocol.STATUS;
import com.midero.lebamanager.util.FailureHintUtil;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class GetQuestionsModel extends BaseModel {
	
	public QUESTIONS questions = null;
	public STATUS responseStatus;
	/**
	 * Also used as the key passed to callback and OnMessageResponse.
	 */
	private String getQuestionsPath = "https://api.service.example/user/getQuestions";
	
	public GetQuestionsModel(Context context) {
		super(context);
	}
	
	public void getQuestions(){
		
		// The body is rebuilt from preferences on every call, so credentials saved after a
		// previous call are picked up by the next one.
		JSONObject body = new JSONObject();
		try {
			body.put("phone", AppData.sp.getString("phone", ""));
			body.put("token",AppData.sp.getString("token",""));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		String stringbody = body.toString();

		MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		AsyncHttpClient client = new AsyncHttpClient();
		try {
			client.post(mContext, getQuestionsPath,
					new StringEntity(stringbody, "utf-8"), "application/json",
					new AsyncHttpResponseHandler() {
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
							JSONObject jsonObject = null;
							try {
								jsonObject = new JSONObject(content);
								
								// Called before the status check, so it receives the raw response
								// regardless of errorCode.
								callback(getQuestionsPath, jsonObject, null);
								
								responseStatus = new STATUS();
								responseStatus.fromJson(jsonObject);
								if (jsonObject!=null && responseStatus.errorCode==0) {
									questions = new QUESTIONS();
									// questions is replaced before "result" is read. A missing or
									// non-object "result" throws and leaves an empty QUESTIONS in
									// place.
									questions.fromJson(jsonObject.getJSONObject("result"));
								}
								
							} catch (JSONException e) {
								e.printStackTrace();
							}finally{
								try {
									// Runs after both a parsed response and a JSON error, and any
									// exception it throws is swallowed.
									OnMessageResponse(getQuestionsPath, jsonObject, null);
								} catch (Exception e) {

								}
							}
							pd.dismiss();
						}

						@Override
						public void onFailure(Throwable error, String content) {
							
							LogFactory.createLog("leba").e("onFailure---content---" + content);
							pd.dismiss();
							FailureHintUtil failUtil = new FailureHintUtil(mContext);
							// Shown only when the request itself fails, not for a non-zero
							// errorCode.
							failUtil.FailureHintUtilShow();
							try {
								OnMessageResponse(getQuestionsPath, null, null);
							} catch (Exception e) {

							}
						}
					});
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

	}
	
}
