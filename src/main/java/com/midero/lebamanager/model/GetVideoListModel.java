/*
 * Fetches the video list by posting an empty JSON body, without a progress dialog. When the
 * reply's error code is zero, the result string is converted into GetVideoInfo and also written to
 * shared preferences under result_name. On request failure, the check on the stored string decides
 * between converting that cached string into videoInfo and showing a failure hint. Each path ends
 * by calling the inherited OnMessageResponse, with the parsed object on success and with nulls on
 * failure.
 */
package com.midero.lebamanager.model;

import android.content.Context;

import com.norririx.Move_Android.Util.AppData;
import com.norririx.Move_Android.Util.Constant;
import com.norririx.Move_Android.Util.GsonUtil;
import com.norririx.Move_Android.Util.LogFactory;
import com.external.sync.http.AsyncHttpClient;
import com.external.sync.http.AsyncHttpResponseHandler;
import com.seltalio.BeeFramework.model.BaseModel;
import com.seltalio.BeeFramework.view.MyConnectionFailureDialog;
import com.midero.lebamanager.protocol.GetVideoInfo;
import com.midero.lebamanager.protocol.STATUS;
import com.midero.lebamanager.util.FailureHintUtil;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class GetVideoListModel extends BaseModel{

	public STATUS responseStatus;
	/**
	 * Preferences key for the raw result string, shared by every instance, so each new request
	 * overwrites the same cached entry.
	 */
	public String result_name = "GetVideoListModel_result";
	public GetVideoInfo videoInfo = null;
	/**
	 * Built from Constant.HOST_PIC when the instance is created; it is public, so it can be
	 * changed before a request.
	 */
	public String getTimeTablesPath  =  Constant.HOST_PIC + "/manager/getVideoList";
	
	public GetVideoListModel(Context context){
		super(context);
	}
	
	public void GetTravelInfoFir(){
		String body = "";

		AsyncHttpClient client = new AsyncHttpClient();
        try {
			client.post(mContext, getTimeTablesPath, new StringEntity(body, "utf-8"), "application/json", new AsyncHttpResponseHandler(){
				MyConnectionFailureDialog cfd = null;
				
			    public void onStart() {
			    }
			    
			    @Override
				public void onFinish() {
				}
			    
			    public void onSuccess(String content) {
					LogFactory.createLog("leba").e("onSuccess---"+ content);
			    	JSONObject obj = null;  
			        JSONObject object=null;
			        // A null content skips parsing but still calls OnMessageResponse with both
			        // objects null, the same arguments the failure path passes.
			        if(content != null){
			        	 try {
								obj = new JSONObject(content);
						    	// callback runs before responseStatus is rebuilt, so it still sees
						    	// the previous reply or null there.
						    	callback(getTimeTablesPath, obj, object);
						    	
								try {
									responseStatus = new STATUS();
									responseStatus.fromJson(obj);
									if(obj != null){
										if(responseStatus.errorCode == 0){
											videoInfo = GsonUtil.json2bean(responseStatus.result, GetVideoInfo.class);
											//存磁盘
											AppData.sp().edit().putString(result_name, responseStatus.result).commit();
										}
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}finally{
								try {
									OnMessageResponse(getTimeTablesPath,obj,object);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
			        }else{
			        	try {
			        		OnMessageResponse(getTimeTablesPath,obj,object);
			        	} catch (JSONException e) {
			        		e.printStackTrace();
			        	}
			        }
			    }
			    
			    public void onFailure(Throwable err, String content){
					LogFactory.createLog("leba").e("onFailure---content---"+content);
					 //hint the failure
					if(AppData.sp.getString(result_name, "")!=""){
						// videoInfo is rebuilt from the cached string alone, with no new network
						// data.
						videoInfo = GsonUtil.json2bean(AppData.sp.getString(result_name, ""), GetVideoInfo.class);
					}else{
						new FailureHintUtil(mContext).FailureHintUtilShow();
					}
					try {
						OnMessageResponse(getTimeTablesPath,null,null);
					} catch (Exception e1) {
					}
			    }

			});
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
	}
	
	public void GetTravelInfo() {
		GetTravelInfoFir();
    }
	
	

}
