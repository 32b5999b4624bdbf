/*
 * Queries a bus-ticket service for coach schedules between two places on a date and fills
 * schedulesList with one SchedulesItemModel per trip. GetDepartureStation clears the list, then
 * posts what CarTicketRequest.getTravelLineJson builds from the departure, destination and date.
 * On success the CAR_STATUS wrapper is parsed. Only when its code is 1100 is the data string read
 * as a JSON array and mapped field by field into items. Every path ends in OnMessageResponse, and
 * failures pass a null response.
 */
package com.midero.lebamanager.model;

import android.content.Context;

import com.norririx.Move_Android.Model.SchedulesItemModel;
import com.norririx.Move_Android.Util.LogFactory;
import com.external.sync.http.AsyncHttpClient;
import com.external.sync.http.AsyncHttpResponseHandler;
import com.seltalio.BeeFramework.model.BaseModel;
import com.midero.lebamanager.protocol.CAR_STATUS;
import com.midero.lebamanager.protocol.CarTicketRequest;
import com.midero.lebamanager.protocol.TravelUiResultModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 汽车票车次接口
 */
public class GetMotorcoachNumberModel extends BaseModel {
	public CAR_STATUS responseStatus;
	// 接口数据
	public TravelUiResultModel travelUiResult = null;
	public int errorCode = -1;
	public String getTimeTablesPath = "http://bus.ticket-api.example/fbApi.asmx/Query";
	private CarTicketRequest carTicketRequest = null;

	private Context mContext = null;

	/**
	 * Cleared as soon as a request starts and filled only later in onSuccess, so it is empty
	 * between those two points.
	 */
	public ArrayList<SchedulesItemModel> schedulesList = new ArrayList<SchedulesItemModel>();

	// 汽车车次
	public GetMotorcoachNumberModel(Context context) {
		super(context);
		// Set from the constructor argument and passed as the context of the POST.
		mContext = context;
		carTicketRequest = new CarTicketRequest(context);
	}

	public void GetDepartureStation(String departure, String destination,
			String dptTime) {
		AsyncHttpClient client = new AsyncHttpClient();
		// Clearing first means a failed response, or one whose code is not 1100, leaves the list
		// empty rather than holding the previous search.
		schedulesList.clear();
			client.post(mContext, getTimeTablesPath, carTicketRequest
					.getTravelLineJson(departure, "", destination, "", dptTime,
							"", "1", ""), new AsyncHttpResponseHandler() {

				@Override
				public void onStart() {
				}

				@Override
				public void onFinish() {
				}

				@Override
				public void onSuccess(String content) {
					JSONObject response = null;
					try {
						response = new JSONObject(content);
						LogFactory.createLog("leba").e(
								"onSuccess---" + content);
						// 2.成功回调
						callback(getTimeTablesPath, response, null);
						// 3.json数据存model类里
						responseStatus = new CAR_STATUS();
						responseStatus.fromJson(response);
						if (response != null) {
							// 5.解析数据，要判断code值
							if (responseStatus.code == 1100) {
								JSONArray jsonArray = new JSONArray(
										responseStatus.data);
								for (int i = 0; i < jsonArray.length(); i++) {
									SchedulesItemModel sch = new SchedulesItemModel();
									sch.setDptStation(jsonArray
											.getJSONObject(i).optString(
													"dptStation"));
									sch.setArrStation(jsonArray
											.getJSONObject(i).optString(
													"arrStation"));
									sch.setDptTime(jsonArray.getJSONObject(i)
											.optString("dptTime"));
									// The stored price adds fee to ticketPrice as floats and turns
									// the sum into a string, so "35.5" and "2" give "37.5"; an
									// empty or non-numeric value makes parseFloat throw.
									sch.setTicketPrice(Float.parseFloat(jsonArray
											.getJSONObject(i).optString(
													"ticketPrice"))
											+ Float.parseFloat(jsonArray
													.getJSONObject(i).optString(
															"fee")) + "");
									sch.setDeparture(jsonArray.getJSONObject(i)
											.optString("departure"));
									sch.setDestination(jsonArray.getJSONObject(
											i).optString("destination"));
									sch.setDptDate(jsonArray.getJSONObject(i)
											.optString("dptDate"));
									sch.setCoachNo(jsonArray.getJSONObject(i)
											.optString("coachNo"));
									sch.setStationCode(jsonArray
											.getJSONObject(i).optString(
													"stationCode"));
									sch.setOptionType(jsonArray.getJSONObject(i)
											.optInt("optionType"));
									sch.setCoachType(jsonArray.getJSONObject(i)
											.optString("coachType"));
									sch.setFee(jsonArray.getJSONObject(i)
											.optString("fee"));
									sch.setReservable(jsonArray.getJSONObject(i)
											.optBoolean("isReservable"));
									schedulesList.add(sch);
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (Exception e) {
						// Reached for a NumberFormatException from the price parsing; the loop
						// stops there, and schedules added before the bad entry stay in the list.
						e.printStackTrace();
					} finally {
						// Runs in finally so listeners learn the request has completed even when
						// the code is not 1100 or parsing failed.
						try {
							// 7.抛出
							OnMessageResponse(getTimeTablesPath, response, null);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}

				@Override
				public void onFailure(Throwable error, String content) {
					LogFactory.createLog("leba").e("onFailure---" + content);
					try {
						OnMessageResponse(getTimeTablesPath, null, null);
					} catch (Exception e) {
					}
				}
			});

	}
}
