/*
 * Requests a page of pay orders by sending, with HTTP PUT, a JSON body holding the phone and token
 * stored in AppData preferences, a device id, the start index and the row count. When the reply's
 * error code is zero, the result is converted into WifiOrderInfor and cached in shared preferences
 * under result_name. On request failure, the check on the stored string decides between converting
 * that cached string and showing a failure hint. A progress dialog covers the request, and
 * OnMessageResponse is called after each success or failure.
 */
package com.midero.lebamanager.model;

import android.content.Context;

import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.AppData;
import com.norririx.Move_Android.Util.GsonUtil;
import com.norririx.Move_Android.Util.LogFactory;
import com.external.sync.http.AsyncHttpClient;
import com.external.sync.http.AsyncHttpResponseHandler;
import com.seltalio.BeeFramework.model.BaseModel;
import com.seltalio.BeeFramework.view.MyProgressDialog;
import com.midero.lebamanager.protocol.STATUS;
import com.midero.lebamanager.util.FailureHintUtil;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class GetWiFiOrderModel extends BaseModel{

	public String relativePath = "https://api.example/user/getPayOrderList";
	public STATUS responseStatus = null;
	public WifiOrderInfor wifiorderInfor = null;
	public String result_name = "get_WiFiOrder_result";
	/**
	 * startIndex and rowNum hold defaults, and getOrders overwrites both before each request, so
	 * they record the last page asked for.
	 */
	public int startIndex = 0;
	public int rowNum = 1000;
	
	public GetWiFiOrderModel(Context context){
		super(context);
	}
	
	public void getOrders(int sIndex, int rNum){
		
		this.startIndex = sIndex;
		this.rowNum = rNum;
		
		String body = "";
		JSONObject jsonObject = new JSONObject();
		try {
			// A missing phone or token falls back to an empty string instead of stopping the
			// request.
			jsonObject.put("phone", AppData.sp.getString("phone", "")); 
			jsonObject.put("token", AppData.sp.getString("token", "")); 
			jsonObject.put("mobileId", AppData.getInfor.returnUUID());
			
			jsonObject.put("startIndex", this.startIndex);
			jsonObject.put("rowNum", this.rowNum);
			// If any put throws, body stays the empty string and the request is still sent with
			// it.
			body = jsonObject.toString();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		final MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(
				R.string.hold_on));
		
        AsyncHttpClient client = new AsyncHttpClient();
        try {
			// The request goes out with PUT, not POST.
			client.put(mContext, relativePath, new StringEntity(body, "utf-8"), "application/json", new AsyncHttpResponseHandler(){
				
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
			        JSONObject object=null;
					try {
						obj = new JSONObject(content);
				    	// callback runs before responseStatus is rebuilt, so at that point it
				    	// still holds the previous reply or null.
				    	callback(relativePath, obj, object);
						try {
							responseStatus = new STATUS();
							responseStatus.fromJson(obj);
							if(obj != null){
								if(responseStatus.errorCode == 0){
									wifiorderInfor = GsonUtil.json2bean(responseStatus.result, WifiOrderInfor.class);
									// Caching only on error code zero keeps the last good order
									// list for the failure path below.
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
							OnMessageResponse(relativePath,obj,object);
						} catch (Exception e) {
						}
					}
					pd.dismiss();
			    }
			    public void onFailure(Throwable err, String content){
					LogFactory.createLog("leba").e("onFailure---content---"+content);
					//hint the failure
					pd.dismiss();
					if(AppData.sp.getString(result_name, "")!=""){
						// wifiorderInfor is restored from the cached string only, so it may not
						// match startIndex and rowNum of this request.
						wifiorderInfor = GsonUtil.json2bean(AppData.sp.getString(result_name, ""), WifiOrderInfor.class);
					}else{
						new FailureHintUtil(mContext).FailureHintUtilShow();
					}
					try {
						OnMessageResponse(relativePath,null,null);
					} catch (Exception e1) {
					}
			    }

			});
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		
	}
}
