/*
 * Posts the user's phone and token as JSON to the address endpoint and, when the returned status
 * has error code 0, fills `addresses` from the response's "result" object. A progress dialog is
 * shown while the request runs. Each outcome ends in OnMessageResponse with the path, carrying the
 * parsed JSON, or null when the body failed to parse or the request failed, so receivers must
 * handle null. The parameterless overload resends the phone and token kept from the previous call.
 */
package com.midero.lebamanager.model;

import android.content.Context;

import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.LogFactory;
import com.external.sync.http.AsyncHttpClient;
import com.external.sync.http.AsyncHttpResponseHandler;
import com.seltalio.BeeFramework.model.BaseModel;
import com.seltalio.BeeFramework.view.MyProgressDialog;
import com.midero.lebamanager.protocol.ADDRESSES;
import com.midero.lebamanager.protocol.STATUS;
import com.midero.lebamanager.protocol.getuserinfoRequest;
import com.midero.lebamanager.util.FailureHintUtil;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAddressesModel extends BaseModel{
	 	
	/**
	 * Stays null until the first response parses, then is replaced by a new STATUS on each parsed
	 * response.
	 */
	public STATUS 	responseStatus ;
	/**
	 * Created once in the constructor; each successful response refills this same instance rather
	 * than replacing it.
	 */
	public ADDRESSES addresses = null;
	/**
	 * Keeps the last phone and token so the parameterless GetAddresses can send them again.
	 */
	private getuserinfoRequest request = new getuserinfoRequest();
	
	private String getAddressPath = "http://server.example/user/getAddresses";

	public GetAddressesModel(Context context) 
	{
		super(context);
		
		addresses = new ADDRESSES();
	}	
	
	
	public void GetAddresses(String usertel, String token) 
	{	
		request.phone =usertel;
		request.token =token;
		
		String body = null;
		try {
			body = request.toJson().toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// the body carries the token, so only the phone is logged
		LogFactory.createLog("leba").e("body---" + request.phone);

		final MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
	
		AsyncHttpClient client = new AsyncHttpClient();
		StringEntity se = null;
		try {
			se = new StringEntity(body, "utf-8");
			client.post(mContext, getAddressPath, se, "application/json", new AsyncHttpResponseHandler() {
					@Override
					public void onStart()
					{
						pd.show();
					}
					@Override
					public void onFinish()
					{
						pd.dismiss();
					}
					@Override
					public void onSuccess(String content)
					{
						LogFactory.createLog("leba").e("onSuccess---result---" + content);
		
			          JSONObject json = null;
						try 
						{
							json = new JSONObject(content);
							
							try 
							{
								// Runs before the status is parsed, so this callback sees the raw
								// JSON while responseStatus and addresses still hold the previous
								// response's values.
								callback(getAddressPath, json, null);
				
								responseStatus = new STATUS();
		
								responseStatus.fromJson(json);
								
								// Only error code 0 updates addresses; any other code leaves the
								// earlier addresses in place, and a missing "result" object throws
								// a JSONException that the handler below catches.
								if(json != null && responseStatus.errorCode == 0)
								{							
									addresses.fromJson(json.getJSONObject("result"));
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}catch(JSONException e){
							e.printStackTrace();
						} finally {
							// it's callback function, call the receiver.
							try {
								// The finally block makes sure the receiver is notified even when
								// the content is not valid JSON, in which case json is still null;
								// exceptions thrown by the receiver are swallowed.
								OnMessageResponse(getAddressPath, json, null);
							} catch (Exception e) {
							}
						}
						pd.dismiss();
					}
					
					@Override
					public void onFailure(Throwable error, String content) {
						LogFactory.createLog("leba").e("onFailure---content---" + content);
						pd.dismiss();
						// A failed request also shows a failure hint before the receiver is told,
						// with null JSON.
						FailureHintUtil failUtil = new FailureHintUtil(mContext);
						failUtil.FailureHintUtilShow();
						try {
							OnMessageResponse(getAddressPath, null, null);
						} catch (Exception e) {
						}
					}
			});
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
	}
			
	/**
	 * Repeats the request with the phone and token stored in the request field by the previous
	 * call.
	 */
	public void GetAddresses( ){
		GetAddresses(request.phone,request.token);
	}
}
