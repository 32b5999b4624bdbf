/*
 * Sends an order-detail query to the ticket Order endpoint, with the body built by
 * CarTicketRequest from a string the caller supplies, then records the response's numeric code and
 * message. Only code 2103 also keeps the "data" object, both as a JSON string and mapped to an
 * OrderData bean through GsonUtil. The receiver is notified through OnMessageResponse on every
 * outcome, with null JSON when parsing or the request fails.
 */
package com.midero.lebamanager.model;

import android.content.Context;

import com.norririx.Move_Android.Util.GsonUtil;
import com.norririx.Move_Android.Util.LogFactory;
import com.external.sync.http.AsyncHttpClient;
import com.external.sync.http.AsyncHttpResponseHandler;
import com.seltalio.BeeFramework.model.BaseModel;
import com.midero.lebamanager.protocol.CarTicketRequest;
import com.midero.lebamanager.protocol.OrderData;
import com.midero.lebamanager.protocol.TravelUiResultModel;

import org.json.JSONException;
import org.json.JSONObject;

public class GetCarOrderDetailsModel extends BaseModel {

	public TravelUiResultModel travelUiResult = null;
	
	/**
	 * Holds -1 until a response with a "code" is parsed. Like message, data and orderData, it is
	 * never reset, so a later call that fails keeps the values from the last success.
	 */
	public int code = -1;
	
	public String message = "";
	
	public String data = "";
	
	public String getTimeTablesPath = "http://ticket.example/fbApi.asmx/Order";
	
	private CarTicketRequest carTicketRequest = null;
	
	/**
	 * Hides BaseModel's inherited mContext and is set to the same context in the constructor.
	 */
	private Context mContext = null;
	
	public OrderData orderData = null;
	
	public GetCarOrderDetailsModel(Context context) {
		super(context);
		mContext = context;
		carTicketRequest = new CarTicketRequest(context); 
	}

	public void GetDepartureStation(String requestData) {
		final AsyncHttpClient client = new AsyncHttpClient();
		// getOrderDetailJson is called twice, once for the log and again for the post, so the
		// request body is built twice from the same input.
		LogFactory.createLog("leba").e("getOrderDetails_data------" + carTicketRequest.getOrderDetailJson(requestData));
		client.post(mContext, getTimeTablesPath, carTicketRequest.getOrderDetailJson(requestData), new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {

			}

			@Override
			public void onFinish() {
			}

			@Override
			public void onSuccess(String content) {
				LogFactory.createLog("leba").e("onSuccess---result---"+ content);

				JSONObject json = null;
				try {
					json = new JSONObject(content);
					try {
						callback(getTimeTablesPath, json, null);
						if (json != null) {
							// getInt throws if "code" is missing, which skips reading message and
							// data, so those keep their earlier values.
							code = json.getInt("code");
							message = json.getString("message");
							if (code == 2103) {
								// A "data" value that is not an object throws here, before
								// orderData is replaced.
								data = json.getJSONObject("data").toString();
								LogFactory.createLog().e("Car_Order_Details_data " + data);
								orderData = GsonUtil.json2bean(data, OrderData.class);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				} finally {
					// it's callback function, call the receiver.
					try {
						// A JSONException from the receiver is printed here, whereas the failure
						// path below swallows every exception.
						OnMessageResponse(getTimeTablesPath, json, null);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			
			@Override
			public void onFailure(Throwable error, String content) {
				LogFactory.createLog("leba").e("onFailure---content---" + content);
				try {
					OnMessageResponse(getTimeTablesPath, null, null);
				} catch (Exception e) {
				}
			}
		});
	}

	
	
}
