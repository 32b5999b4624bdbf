/*
 * Fetches the user's glasses lease orders by sending phone, token, device id and paging values as
 * a JSON body in a PUT request, with a progress dialog shown while it runs. On success the reply
 * is read as a STATUS envelope; when errorCode is 0, its result string is turned into
 * glassesorderInfor and also saved in shared preferences under result_name. On failure that saved
 * string, if present, is loaded instead; otherwise a failure hint is shown. Both paths end in
 * OnMessageResponse, with null data on failure.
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

public class GetGlassesOrderModel extends BaseModel {
	public String relativePath= "http://api.example/user/getGlassesLeaseOrder";
	public STATUS responseStatus = null;
	public GlassesOrderInfor glassesorderInfor = null;
	public String result_name= "get_GlassesOrder_result";
	/**
	 * Defaults used until getOrders overwrites them with the caller's paging values.
	 */
	public int startIndex=0;
	public int rowNum=1000;
	
	public GetGlassesOrderModel(Context context) {
		super(context);
	}
	/**
	 * Stores the paging values on the model, builds the request body, then starts the asynchronous
	 * request; results arrive later in glassesorderInfor.
	 */
	public void getOrders(int startIndex, int rowNum)
	{
		this.startIndex=startIndex;
		this.rowNum=rowNum;
		String body = "";
		{
			JSONObject object = new JSONObject();
			try {
				object.put("phone", AppData.sp.getString("phone", ""));    
				object.put("token", AppData.sp.getString("token", ""));
				object.put("mobileId", AppData.getInfor.returnUUID());
				object.put("startIndex", this.startIndex);    
				object.put("rowNum",  this.rowNum);
				// If any put throws, body stays empty and the request is still sent with it.
				body = object.toString();
			} catch (JSONException e1) {
				e1.printStackTrace();
			}	
		}
		
		final MyProgressDialog pd = new MyProgressDialog(mContext,mContext.getResources().getString(R.string.hold_on));
		AsyncHttpClient client = new AsyncHttpClient();
		LogFactory.createLog("leba").e("body---" + body);
		try {
			client.put(mContext,relativePath, new StringEntity(body, "utf-8"),"application/json", new AsyncHttpResponseHandler() {
				@Override
				public void onStart() {
					pd.show();
				}

				@Override
				public void onFinish() {
					pd.dismiss();
				}

				@Override
				public void onSuccess(String result) {
					JSONObject msg_data = null;
					try {
						LogFactory.createLog("leba").e("onSuccess---" + result);
						msg_data = new JSONObject(result);
						callback(relativePath, msg_data, null);

						responseStatus = new STATUS();
						responseStatus.fromJson(msg_data);
						// A nonzero errorCode leaves glassesorderInfor and the cache unchanged.
						if (msg_data != null && responseStatus.errorCode == 0) {
							glassesorderInfor = GsonUtil.json2bean(responseStatus.result, GlassesOrderInfor.class);
							// Keeps the raw result string so the failure path below can rebuild
							// glassesorderInfor from it when the network call fails.
							AppData.sp().edit().putString(result_name, responseStatus.result).commit();							
						}
					} catch (JSONException e) {
						e.printStackTrace();
					} finally {
						try {
							// Placed in finally so the notification fires even when parsing
							// throws; msg_data is then null or partly handled, and any exception
							// from the notification is swallowed.
							OnMessageResponse(relativePath, msg_data, null);
						} catch (Exception e) {
						}
					}
					pd.dismiss();
				}

				@Override
				public void onFailure(Throwable arg0, String arg1) {
					LogFactory.createLog("leba").e("onFailure---content---" + arg1);
					pd.dismiss();
					// fall back to the last cached result, if any
					if (AppData.sp.getString(result_name, "") != ""){
						glassesorderInfor=GsonUtil.json2bean(AppData.sp.getString(result_name, ""),GlassesOrderInfor.class);
					
					}else{
						FailureHintUtil failUtil = new FailureHintUtil(mContext);
						failUtil.FailureHintUtilShow();

					}
				      try {
				      	OnMessageResponse(relativePath, null, null);
				      } catch (Exception e) {
				      }
				}

			});
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}		
	}
}
