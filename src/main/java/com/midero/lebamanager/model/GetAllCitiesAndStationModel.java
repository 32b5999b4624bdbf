/*
 * Fetches the full city-and-station list by posting an empty body. When the status error code is
 * 0, it caches the list in shared preferences: the raw result string goes under
 * "all_cities_and_station" and its "checksum" field goes under "citychecksum". No dialog is shown.
 * OnMessageResponse is called on every outcome, with null JSON when the content does not parse or
 * the request fails. reGetCheckSumModel only repeats the same request.
 */
package com.midero.lebamanager.model;

import android.content.Context;

import com.norririx.Move_Android.Util.AppData;
import com.norririx.Move_Android.Util.LogFactory;
import com.external.sync.http.AsyncHttpClient;
import com.external.sync.http.AsyncHttpResponseHandler;
import com.seltalio.BeeFramework.model.BaseModel;
import com.midero.lebamanager.protocol.STATUS;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAllCitiesAndStationModel extends BaseModel{
	public STATUS 	responseStatus ;
	private String getCheckSumPath = "http://server.example/travel/getAllCitiesAndStations";

	public GetAllCitiesAndStationModel(Context context) 
	{
		super(context);
	}	
	

	public void GetCheckSumModel() 
	{	
		// The request carries no parameters; the empty string is still posted with a JSON content
		// type.
		String body = "";
		LogFactory.createLog("leba").e("body---" + body);

		AsyncHttpClient client = new AsyncHttpClient();
		StringEntity se = null;
		try {
			se = new StringEntity(body, "utf-8");
			client.post(mContext, getCheckSumPath, se, "application/json", new AsyncHttpResponseHandler() {
					@Override
					public void onStart()
					{
					}
					@Override
					public void onFinish()
					{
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
								// Runs before responseStatus is rebuilt, so the callback sees only
								// the raw JSON.
								callback(getCheckSumPath, json, null);
				
								responseStatus = new STATUS();
		
								responseStatus.fromJson(json);
								
								if(json != null && responseStatus.errorCode == 0)
								{							
									// The result string is parsed a second time to read its
									// checksum. If it is not a JSON object, or it has no
									// "checksum", a JSONException is thrown before anything is
									// written, so the cache keeps its previous pair.
									JSONObject json_tmp = new JSONObject(responseStatus.result);
									// Writes go through the shared static AppData.editor, and both
									// keys are committed together so the checksum always matches
									// the stored list.
									AppData.editor = AppData.sp().edit();
									AppData.editor.putString("citychecksum", json_tmp.getString("checksum"));
									AppData.editor.putString("all_cities_and_station", responseStatus.result);
									AppData.editor.commit();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}catch(JSONException e){
							e.printStackTrace();
						} finally {
							// it's callback function, call the receiver.
							try {
								// Notifies the receiver whether or not parsing succeeded; json is
								// null when the content was not valid JSON.
								OnMessageResponse(getCheckSumPath, json, null);
							} catch (Exception e) {
							}
						}
					}
					
					@Override
					public void onFailure(Throwable error, String content) {
						LogFactory.createLog("leba").e("onFailure---content---" + content);
						try {
							// Network failure leaves the cached preferences untouched and passes
							// null JSON to the receiver.
							OnMessageResponse(getCheckSumPath, null, null);
						} catch (Exception e) {
						}
					}
			});
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
	}
	
	public void reGetCheckSumModel( ){
		GetCheckSumModel();
	}
}
