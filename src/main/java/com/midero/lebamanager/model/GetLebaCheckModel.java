/*
 * Posts an empty JSON body to the lebaCheck endpoint and records the integer result as
 * boxConnectType. The handler fires the BaseModel callback and parses the STATUS wrapper. Only
 * when both the parsed errorCode and the raw errorCode field are 0 does it read the top-level
 * result as an int. OnMessageResponse always follows, with a null response when the request fails.
 */
package com.midero.lebamanager.model;

import android.content.Context;

import com.norririx.Move_Android.Util.Constant;
import com.norririx.Move_Android.Util.LogFactory;
import com.external.sync.http.AsyncHttpClient;
import com.external.sync.http.AsyncHttpResponseHandler;
import com.seltalio.BeeFramework.model.BaseModel;
import com.midero.lebamanager.protocol.STATUS;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class GetLebaCheckModel extends BaseModel{
	public STATUS responseStatus;
	// 接口数据
	public String getTimeTablesPath = Constant.HOST_PIC
			+ "/manager/lebaCheck";

	/**
	 * Keeps its last value, 0 at first, whenever a response is not successful; a missing or
	 * non-numeric result becomes 0 through optInt.
	 */
	public int boxConnectType = 0;




	public GetLebaCheckModel(Context context) {
		super(context);
	}

	public void GetTravelInfoFir() {
		// The request carries no parameters, yet the empty string is still wrapped as a UTF-8
		// entity and sent with the JSON content type.
		String body = "";
		AsyncHttpClient client = new AsyncHttpClient(0);
		LogFactory.createLog("leba").e("body---" + body);
		try {
            StringEntity entity = new StringEntity(body, "utf-8");
			client.post(mContext, getTimeTablesPath, entity, "application/json",
					new AsyncHttpResponseHandler() {

						@Override
						public void onStart() {
						}

						@Override
						public void onFinish() {
						}

						@Override
						public void onSuccess(String content) {
							LogFactory.createLog("leba").e(
									"onSuccess---" + content);
							JSONObject response = null;
							try {
								response = new JSONObject(content);
								callback(getTimeTablesPath, response, null);
								// json数据存model类里
								responseStatus = new STATUS();
								responseStatus.fromJson(response);
								if (response != null) {
									if (responseStatus.errorCode == 0) {
										if(response.optInt("errorCode")==0) {
											boxConnectType = response.optInt("result");
										}
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							} finally {
								// Placed in finally so listeners are notified even when parsing
								// throws; response is null if content was not JSON.
								try {
									OnMessageResponse(getTimeTablesPath, response,
											null);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

						}

						@Override
						public void onFailure(Throwable error,
                                              String content) {
							LogFactory.createLog("leba").e(
									"onFailure---" + content);
							// Any exception from the listener is swallowed here, while the success
							// path catches only JSONException.
							try {
							OnMessageResponse(getTimeTablesPath, null,
									null);
							}catch (Exception e){

							}
						}
					});
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

	}

}
