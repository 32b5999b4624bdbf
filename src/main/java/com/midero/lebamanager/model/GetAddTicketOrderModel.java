/*
 * Places a ticket order for the logged-in user by posting tickets, passengers, fees, insurance
 * choice and pay type as JSON to a fixed endpoint. The constructor fixes the service fee,
 * insurance product id and order id. GetCheckSumModel saves its own arguments in fields, so
 * reGetCheckSumModel can resend the same order later. Phone and token are read from AppData.sp and
 * the device id from Constant at send time. When a reply has errorCode 0, the order id from its
 * result is stored in the static orderId, and every reply or network failure then reaches
 * OnMessageResponse.
 */
package com.midero.lebamanager.model;

import android.content.Context;

import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.AppData;
import com.norririx.Move_Android.Util.Constant;
import com.norririx.Move_Android.Util.LogFactory;
import com.external.sync.http.AsyncHttpClient;
import com.external.sync.http.AsyncHttpResponseHandler;
import com.seltalio.BeeFramework.model.BaseModel;
import com.seltalio.BeeFramework.view.MyProgressDialog;
import com.midero.lebamanager.protocol.STATUS;
import com.midero.lebamanager.util.FailureHintUtil;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAddTicketOrderModel extends BaseModel
{
	public STATUS responseStatus;
	public String getCheckSumPath = "http://manager.service.example/user/addTicketOrder";
	public String checkSum = "";

	private String            mOrderId = "";
	private String            mOrderFee;
	private String            mServiceFee;
	private String            mInsuranceMoney;
	private String            mInsuranceId;
	private JSONArray         mTicketInfo;
	private JSONArray         mPassengerInfo;
	private int               mPayType;
	/**
	 * Static, so it is shared by every instance and holds the order id from the latest
	 * zero-errorCode reply of any of them; failed or rejected replies leave it unchanged.
	 */
	public  static String     orderId;

	/**
	 * Service is the service fee and OrderId the orderId field, both sent unchanged in every
	 * request this instance makes.
	 */
	public GetAddTicketOrderModel(String Service,Context context, String insuraceId,String OrderId)
	{
		super(context);

		this.mInsuranceId = insuraceId;
		mServiceFee   = Service;
        this.mOrderId = OrderId;
	}
	/**
	 * 登陆后下单请求
	 * @param TicketInfo
	 * @param passengerInfo
	 * @param orderFee
	 * @param insuranceMoney
	 * @param payType
	 */
	public void GetCheckSumModel(JSONArray TicketInfo,JSONArray passengerInfo,String orderFee,
			String insuranceMoney,int payType)
	{
		// These copies are what reGetCheckSumModel resends; until GetCheckSumModel has run, the
		// arrays and fee strings are null and the pay type is 0.
		this.mTicketInfo = TicketInfo;
		mPassengerInfo   = passengerInfo;
		mOrderFee        = orderFee;
		mInsuranceMoney  = insuranceMoney;
		mPayType         = payType;
		
		JSONObject json = new JSONObject();
		try 
		{
			json.put("phone", AppData.sp.getString("phone", ""));
			json.put("token", AppData.sp.getString("token", ""));
			json.put("orderId", this.mOrderId);
			json.put("devId", Constant.DevId);
			json.put("passengerInfo", passengerInfo);
			json.put("insuranceProductId", this.mInsuranceId);
			json.put("ticketInfo", TicketInfo);
			json.put("orderFee", orderFee);
			json.put("serviceFee", this.mServiceFee);
			json.put("insuranceMoney", insuranceMoney);
			json.put("payType", payType);

		} 
		catch (JSONException e1)
		{
			e1.printStackTrace();
		}

		// Serialized before the token is removed below, so the token is sent but not logged.
		String body = json.toString();

		// the token is left out of the log
		json.remove("token");
		LogFactory.createLog("leba").e("body---" + json.toString());

		final MyProgressDialog pd = new MyProgressDialog(mContext, mContext
				.getResources().getString(R.string.hold_on));

		AsyncHttpClient client = new AsyncHttpClient();
		try
		{
			client.post(mContext, getCheckSumPath,
					new StringEntity(body, "utf-8"), "application/json",
					new AsyncHttpResponseHandler()
					{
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
						public void onSuccess(String result)
						{
							LogFactory.createLog("leba").e("onSuccess---result---" + result);

							JSONObject response = null;
							try 
							{
								response = new JSONObject(result);
								callback(getCheckSumPath, response, null);
								responseStatus = new STATUS();
								responseStatus.fromJson(response);

								if(response != null)
								{
									// result is itself a JSON string, e.g. {"orderId":"A1"} sets
									// orderId to "A1"; a reply without that key sets it to an
									// empty string through optString.
									if (responseStatus.errorCode == 0) {
										// If result is not valid JSON the exception is caught
										// below, orderId keeps its old value and OnMessageResponse
										// still runs.
										JSONObject object = new JSONObject(responseStatus.result);								
										orderId = object.optString("orderId");
									}

								}
							}
							catch (JSONException e) 
							{
								e.printStackTrace();
							}
							finally
							{
								try 
								{
									OnMessageResponse(getCheckSumPath, response, null);
								} 
								catch (Exception ex) 
								{

								}
								// Dismissing in finally closes the dialog whether or not the reply
								// parsed.
								pd.dismiss();
							}
						}

						@Override
						public void onFailure(Throwable error, String content) 
						{
							LogFactory.createLog("leba").e("onFailure---content---" + content);
							try
							{
								FailureHintUtil failUtil = new FailureHintUtil(mContext);
								failUtil.FailureHintUtilShow();

								// Shares a try with the hint, so if showing the hint throws,
								// listeners are not notified; the dismiss after the catch runs
								// either way.
								OnMessageResponse(getCheckSumPath, null, null);
							} 
							catch (Exception e)
							{

							}
							pd.dismiss();
						}

					});
		} 
		catch (UnsupportedEncodingException e) 
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * 调用登陆后下单的请求
	 */
	public void reGetCheckSumModel()
	{
		GetCheckSumModel(mTicketInfo, mPassengerInfo, mOrderFee, mInsuranceMoney, mPayType);
	}
	

}
