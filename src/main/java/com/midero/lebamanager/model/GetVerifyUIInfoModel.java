/*
 * Posts an empty JSON body to the verify-UI-info endpoint and shows a progress dialog while the
 * request runs. When the reply's status has error code zero, its result string is converted into a
 * GetVerifyUiInfo held in a public field. The inherited OnMessageResponse is called after every
 * reply, whether or not it parses; on request failure it is called with nulls, after a failure
 * hint is shown.
 */
package com.midero.lebamanager.model;

import android.content.Context;

import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.GsonUtil;
import com.norririx.Move_Android.Util.LogFactory;
import com.external.sync.http.AsyncHttpClient;
import com.external.sync.http.AsyncHttpResponseHandler;
import com.seltalio.BeeFramework.model.BaseModel;
import com.seltalio.BeeFramework.view.MyConnectionFailureDialog;
import com.seltalio.BeeFramework.view.MyProgressDialog;
import com.midero.lebamanager.protocol.GetVerifyUiInfo;
import com.midero.lebamanager.protocol.STATUS;
import com.midero.lebamanager.util.FailureHintUtil;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class GetVerifyUIInfoModel extends BaseModel{

	public STATUS responseStatus;
	/**
	 * Stays null until a reply with error code zero arrives; a later failure does not reset it, so
	 * it can hold an older result.
	 */
	public GetVerifyUiInfo getVerifyUiInfo = null;
	
	private String getTimeTablesPath = "http://api.example/ui/getVerifyUIInfo";
    
	
	public GetVerifyUIInfoModel(Context context){
		super(context);
	}
	
	
	/**
	 * Returns as soon as the request is queued, so responseStatus and getVerifyUiInfo are not yet
	 * updated when this method returns.
	 */
	public void GetTravelInfoFir(){

		String body = "";
		LogFactory.createLog("leba").e("body---"+ body);
		final MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(
				R.string.hold_on));
		
        AsyncHttpClient client = new AsyncHttpClient();
        try {
			// UnsupportedEncodingException can only come from the StringEntity charset name and is
			// caught below, in which case nothing is sent.
			client.post(mContext, getTimeTablesPath, new StringEntity(body, "utf-8"), "application/json", new AsyncHttpResponseHandler(){
				MyConnectionFailureDialog cfd = null;
				
			    public void onStart() {
			    	pd.show();
			    }
			    
			    @Override
				public void onFinish() {
					pd.dismiss();
				}
			    
			    public void onSuccess(String content) {
					LogFactory.createLog("leba").e("onSuccess---"+ content); 
			    	JSONObject obj = null;  
			        // object is never assigned, so callback and OnMessageResponse always receive
			        // it as null.
			        JSONObject object=null;
			        try {
						obj = new JSONObject(content);
				    	// callback runs before responseStatus is rebuilt, so at that point
				    	// responseStatus still holds the previous reply or null.
				    	callback(getTimeTablesPath, obj, object);
						try {
							responseStatus = new STATUS();
							responseStatus.fromJson(obj);
							if(obj != null){
								if(responseStatus.errorCode == 0){
									getVerifyUiInfo = GsonUtil.json2bean(responseStatus.result, GetVerifyUiInfo.class);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}finally{
						try {
							// Being in finally, this runs even when content is not valid JSON, and
							// then obj is still null.
							OnMessageResponse(getTimeTablesPath,obj,object);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					pd.dismiss();
			    }
			    public void onFailure(Throwable err, String content){
					LogFactory.createLog("leba").e("onFailure---content---"+content);
					 //hint the failure
					pd.dismiss();
					FailureHintUtil failUtil = new FailureHintUtil(mContext);
					failUtil.FailureHintUtilShow();

					try {
						// Any exception from the handler is swallowed so it does not escape
						// onFailure.
						OnMessageResponse(getTimeTablesPath,null,null);
					} catch (Exception e1) {
					}
			    }

			});
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		
	}
	
	/**
	 * Only delegates to GetTravelInfoFir.
	 */
	public void GetTravelInfo() {
		GetTravelInfoFir();
    }
	
	

}
