/*
 * Fetches the full list of departure cities and stations with one asynchronous POST. When the
 * reply's "code" field is 1101, its "data" array is saved as a string in two places: in shared
 * preferences under "all_cities_and_station" and in Constant.ALL_CITIES_AND_STATION. The
 * constructor builds the CarTicketRequest that supplies the request body, so GetDepartureStation
 * takes no arguments. Each outcome ends in OnMessageResponse, which gets the parsed object after a
 * success and null after a failure.
 */
package com.midero.lebamanager.model;

import android.content.Context;

import com.norririx.Move_Android.Util.AppData;
import com.norririx.Move_Android.Util.Constant;
import com.norririx.Move_Android.Util.LogFactory;
import com.external.sync.http.AsyncHttpClient;
import com.external.sync.http.AsyncHttpResponseHandler;
import com.seltalio.BeeFramework.model.BaseModel;
import com.midero.lebamanager.protocol.CarTicketRequest;
import com.midero.lebamanager.protocol.TravelUiResultModel;

import org.json.JSONException;
import org.json.JSONObject;

public class GetDepartureStationModel extends BaseModel{
	public TravelUiResultModel travelUiResult = null;
	public int errorCode = -1;
	
	private String getTimeTablesPath = "http://tickets.example/fbApi.asmx/Query";
	private CarTicketRequest carTicketRequest = null;
	private Context mContext = null;
	public GetDepartureStationModel(Context context) {
		super(context);
		mContext = context;
		carTicketRequest = new CarTicketRequest(context);
		
	}

	public void GetDepartureStation(){
		AsyncHttpClient client = new AsyncHttpClient();
		// The post returns at once, and its results arrive later in the handler methods below.
		client.post(mContext, getTimeTablesPath , carTicketRequest.getDepartureJson(), new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
			}

			@Override
			public void onFinish() {
			}
			
			@Override
			public void onSuccess(String result) {
				
				LogFactory.createLog("leba").e("onSuccess---result---"+result);
				JSONObject jsonObject = null;
				try {
					if(result != null){
						jsonObject = new JSONObject(result);
						// callback runs before the code check, so it sees every reply that parses,
						// whatever its code.
						callback(getTimeTablesPath, jsonObject, null);
						if(jsonObject != null){
							int errCode = jsonObject.getInt("code");
							if(errCode == 1101){
								// The same array is written twice: persisted through commit() and
								// held in Constant for the running process.
								AppData.sp().edit().putString("all_cities_and_station", jsonObject.getJSONArray("data").toString()).commit();
								Constant.ALL_CITIES_AND_STATION = jsonObject.getJSONArray("data").toString();
							}
						}
					}
				}catch (JSONException e) {
					e.printStackTrace();
				}catch (NullPointerException e) {
				} finally {
					try {
						// This is in finally, so it also runs when "code" is missing or not an
						// int, which makes getInt throw; jsonObject is then set but nothing is
						// stored.
						OnMessageResponse(getTimeTablesPath, jsonObject, null);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			

			@Override
			public void onFailure(Throwable error, String content) {
				LogFactory.createLog("leba").e("onFailure---content---"+content);
				try {
					// Any exception from the notification is swallowed here.
					OnMessageResponse(getTimeTablesPath, null, null);
				} catch (Exception e) {
				}
			}
		});
	}

}
