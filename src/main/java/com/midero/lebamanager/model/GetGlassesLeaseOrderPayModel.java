/*
 * Submits payment of a glasses lease order through a chosen pay channel. The stored phone and
 * token, the given channel and order id, and the mobile id are posted as JSON. The reply is only
 * read into responseStatus and then passed on through callback and OnMessageResponse; no other
 * fields are kept.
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

/**
 * 眼镜租赁订单支付
 */
public class GetGlassesLeaseOrderPayModel extends BaseModel {

	/**
	 * The only result this model keeps; it is replaced on each reply that parses as JSON.
	 */
	public STATUS responseStatus;

	public GetGlassesLeaseOrderPayModel(Context context) {
		super(context);
	}

	public String getTimeTablesPath = "http://api.service.example/user/glassesLeaseOrderPay";

	/**
	 * payChannel and orderId are put into the body unchanged; a null value drops that key, because
	 * JSONObject.put removes the key for null.
	 */
	public void GetTravelInfoFir(String payChannel,String orderId) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("phone", AppData.sp.getString("phone", ""));
			jsonObject.put("token", AppData.sp.getString("token", ""));
			jsonObject.put("payChannel", payChannel);
			jsonObject.put("orderId", orderId);
			jsonObject.put("mobileId", AppData.getInfor.returnUUID());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String body = jsonObject.toString();
		AsyncHttpClient client = new AsyncHttpClient();

		try {
			client.post(mContext, getTimeTablesPath, new StringEntity(body,
					"utf-8"), "application/json", new AsyncHttpResponseHandler() {

				@Override
				public void onStart() {
				}

				@Override
				public void onFinish() {
				}

				@Override
				public void onSuccess(String content) {
					JSONObject jo = null;
					LogFactory.createLog("leba").e("onSuccess---" + content);
					try {
						jo = new JSONObject(content);
						// Here the status is parsed before callback, so code run from callback can
						// already read responseStatus.
						responseStatus = new STATUS();
						responseStatus.fromJson(jo);
						callback(getTimeTablesPath, jo, null);
					} catch (JSONException e) {
						e.printStackTrace();
					} finally {
						try {
							// Listeners are told even when parsing failed; jo is then null and
							// responseStatus may still hold the previous reply.
							OnMessageResponse(getTimeTablesPath, jo, null);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}

				@Override
				public void onFailure(Throwable error, String content) {
					LogFactory.createLog("leba").e("onFailure---content---" + content);
					try {
						// Failure passes no JSON and does not change responseStatus.
						OnMessageResponse(getTimeTablesPath, null, null);
					} catch (Exception e) {
					}
				}
			});
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

}
