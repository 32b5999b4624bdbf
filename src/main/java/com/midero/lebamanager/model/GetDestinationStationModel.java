/*
 * Asks the server for the destinations reachable from a named departure station and shows a
 * progress dialog while the request runs. When the reply's "code" is 1102, its "data" array is
 * saved as a string in shared preferences under "departure_cities_to_destination". On failure, a
 * connection-failure dialog offers a retry that sends the request again with the stored departure
 * name. Every outcome ends in OnMessageResponse, with the parsed object or with null.
 */
package com.midero.lebamanager.model;

import android.content.Context;
import android.view.View;

import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.AppData;
import com.norririx.Move_Android.Util.LogFactory;
import com.external.sync.http.AsyncHttpClient;
import com.external.sync.http.AsyncHttpResponseHandler;
import com.seltalio.BeeFramework.model.BaseModel;
import com.seltalio.BeeFramework.view.MyConnectionFailureDialog;
import com.seltalio.BeeFramework.view.MyProgressDialog;
import com.midero.lebamanager.protocol.CarTicketRequest;
import com.midero.lebamanager.protocol.TravelUiResultModel;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class GetDestinationStationModel extends BaseModel{
	public TravelUiResultModel travelUiResult = null;
	
	private String getTimeTablesPath = "http://tickets.example/fbApi.asmx/Query";
	private CarTicketRequest carTicketRequest = null;
	/**
	 * This is kept so the retry button can repeat the last request, and each call overwrites it.
	 */
	private String mDepartureName = "";
	public GetDestinationStationModel(Context context) {
		super(context);
		carTicketRequest = new CarTicketRequest(context);
	}

	/**
	 * The declared UnsupportedEncodingException reaches callers, and the retry listener below
	 * catches it itself.
	 */
	public void GetDepartureStation(String departureName) throws UnsupportedEncodingException{
		mDepartureName = departureName;
		// pd is final so the anonymous handler can show and dismiss this same dialog.
		final MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		AsyncHttpClient client = new AsyncHttpClient();
		LogFactory.createLog("leba").e("Request start! departureName---"+mDepartureName);
		client.post(mContext, getTimeTablesPath , carTicketRequest.getDesignJson(departureName), new AsyncHttpResponseHandler() {
			// This is a handler field rather than a local because the click listener below refers
			// to it before it is assigned.
			MyConnectionFailureDialog cfd = null;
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
				LogFactory.createLog("leba").e("onSuccess---result---"+result);
				JSONObject jsonObject = null;
				try {
					jsonObject = new JSONObject(result);
					callback(getTimeTablesPath, jsonObject, null);
					if(jsonObject == null)return ;
					// optInt gives 0 when "code" is absent or not numeric, so such a reply is just
					// not stored instead of throwing.
					int iErrCode = jsonObject.optInt("code");
					if(iErrCode == 1102){
						AppData.sp().edit().putString("departure_cities_to_destination", jsonObject.getJSONArray("data").toString()).commit();
					}
				}catch (JSONException e) {
					e.printStackTrace();
				}finally{
					try {
						OnMessageResponse(getTimeTablesPath, jsonObject, null);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				pd.dismiss();
			}
			
			@Override
			public void onFailure(Throwable error, String content) {
				LogFactory.createLog("leba").e("onFailure---content---"+content);
				
				pd.dismiss();
				cfd = new MyConnectionFailureDialog(mContext, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Only the try-again button acts, and other clicks leave the dialog open.
						if(v.getId() == R.id.btn_tryagin){
							try {
								// The retry starts a new request with its own progress dialog and
								// handler, and then this dialog is closed.
								GetDepartureStation(mDepartureName);
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							cfd.dismiss();
						}
					}
				});
				cfd.show();
				
				try {
					// This runs after the failure dialog is shown, and any exception from it is
					// swallowed.
					OnMessageResponse(getTimeTablesPath, null, null);
				} catch (Exception e) {
				}
			}
		});
	}

}
