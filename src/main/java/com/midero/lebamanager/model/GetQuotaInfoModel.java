/*
 * Fetches internet quota information for a mobile id by posting the request object as JSON,
 * logging the body first. A progress dialog is shown while the request runs. A response with
 * errorCode 0 has its "result" parsed into quotainfo. OnMessageResponse is called afterwards with
 * the JSON, or with null on non-JSON content or failure, and a failure also shows a
 * FailureHintUtil hint. The public request field keeps the last mobile id, which the no-argument
 * overload resends.
 */
package com.midero.lebamanager.model;

import android.content.Context;

import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.LogFactory;
import com.external.sync.http.AsyncHttpClient;
import com.external.sync.http.AsyncHttpResponseHandler;
import com.seltalio.BeeFramework.model.BaseModel;
import com.seltalio.BeeFramework.view.MyProgressDialog;
import com.midero.lebamanager.protocol.QUOTAINFO;
import com.midero.lebamanager.protocol.STATUS;
import com.midero.lebamanager.protocol.mobileIdRequest;
import com.midero.lebamanager.util.FailureHintUtil;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class GetQuotaInfoModel extends BaseModel {
	
	public QUOTAINFO quotainfo = null;
	public STATUS responseStatus;
	/**
	 * Public and shared. Setting request.mobileId directly and then calling getQuotaInfo() sends
	 * that id, because the no-argument overload reads it back.
	 */
	public mobileIdRequest request = new mobileIdRequest();
	private String getQuotainfoPath = "http://api.service.example/user/getInternetQuotaInfo";
	
	public GetQuotaInfoModel(Context context) {
		super(context);
	}
	
	public void getQuotaInfo(String mobileId){
		request.mobileId = mobileId;
		
		String body = null;
		try {
			body = request.toJson().toString();
			// Logged only when serialization succeeds.
			LogFactory.createLog("leba").e("body---" + body);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		AsyncHttpClient client = new AsyncHttpClient();
		try {
			client.post(mContext, getQuotainfoPath,
					new StringEntity(body, "utf-8"), "application/json",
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
							
							
							try{
								jsonObject = new JSONObject(content);
								// Receives the raw response before errorCode is checked.
								callback(getQuotainfoPath, jsonObject, null);

								responseStatus = new STATUS();
								responseStatus.fromJson(jsonObject);
								if (jsonObject!=null && responseStatus.errorCode == 0) {
									quotainfo = new QUOTAINFO();
									// quotainfo is assigned before "result" is read. If "result"
									// is absent, the exception leaves a fresh, unfilled QUOTAINFO.
									quotainfo.fromJson(jsonObject.getJSONObject("result"));
								}
								
							} catch (JSONException e) {
								e.printStackTrace();
							}finally{
								try {
									// Guaranteed by finally to run once per success callback, with
									// null JSON if the content did not parse.
									OnMessageResponse(getQuotainfoPath, jsonObject, null);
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
							// Appears only on transport failure. A non-zero errorCode shows no
							// hint.
							failUtil.FailureHintUtilShow();
							try {
								OnMessageResponse(getQuotainfoPath, null, null);
							} catch (Exception e) {

							}
						}
					});
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Repeats the last request using the stored mobileId.
	 */
	public void getQuotaInfo(){
		getQuotaInfo(request.mobileId);
	}
	
}
