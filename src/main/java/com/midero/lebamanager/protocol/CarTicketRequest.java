/*
 * Builds signed form parameters for a ticketing service. Each getter sets serviceID and a payload,
 * then computes sign as an MD5 digest of merchantCode + serviceID + timestamp + payload + the
 * digest of key, and packs the six values through toRequestParams. version and timestamp are fixed
 * in the constructor, so every request from one instance carries the same timestamp. serviceID,
 * data, dataJson and sign are shared fields that each call overwrites, so they reflect only the
 * most recent request.
 */
package com.midero.lebamanager.protocol;

import android.content.Context;

import com.norririx.Move_Android.Util.LogFactory;
import com.norririx.Move_Android.Util.MD5Encryption;
import com.external.sync.http.RequestParams;
import com.seltalio.BeeFramework.Utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarTicketRequest {
	/**定义request对象的常用参数***/
	private Context mContext = null;
	public String merchantCode = "YOUR_MERCHANT_CODE";
	public String key = "YOUR_MERCHANT_KEY";
	public String version = null;
	public String timestamp = null;
	public String data = null;
	public JSONObject dataJson = null;
	public String sign = null;
	public String serviceID = null;

	/**
	 * Service codes per request kind: U0101 departures, U0102 destinations and U0103 lines; order
	 * (U0201) and order detail (U0202) codes are written inline in their methods.
	 */
	private String departureServiceID = "U0101";
	private String destionServiceID = "U0102";
	private String TravelLineServiceID = "U0103";

	private MD5Encryption md5Encry = null;

	RequestParams rp = new RequestParams();

	public CarTicketRequest(Context context) {
		mContext = context;
		md5Encry = new MD5Encryption();
		version = Utils.getAppVersionName(mContext.getApplicationContext());
		// Captured once here; later calls reuse this value in both the signed string and the
		// parameters.
		timestamp = "" + System.currentTimeMillis();

		
	}

	// request出发地信息JSON
	public RequestParams getDepartureJson() {

		serviceID = departureServiceID;
		// The departures request always uses the literal payload "all".
		data = "all";

		// 生成sign
		sign = md5Encry.MD5Encoder(merchantCode + serviceID + timestamp + data + md5Encry.MD5Encoder(key));

		// The digest here comes from MD5Encoder, which is applied both to the key and to the whole
		// concatenation.
		return toRequestParams(merchantCode, version, timestamp, serviceID, data, sign);

	}

	// request目的地信息JSON
	public RequestParams getDesignJson(String departureName) {

		serviceID = destionServiceID;
		// The departure name itself is the signed payload, so it must match the sent data
		// character for character.
		data = departureName;

		// 生成sign
		sign = md5Encry.GetMD5Code(merchantCode + serviceID + timestamp + data + md5Encry.GetMD5Code(key));

		// Signed with GetMD5Code, unlike the other requests.
		return toRequestParams(merchantCode, version, timestamp, serviceID, data, sign);

	}

	// 生成request班次json
	public RequestParams getTravelLineJson(String departure, String dptCode, String destination, String desCode, String dptTime, String stationCoe, String queryType, String exParms) {

		serviceID = TravelLineServiceID;

		// A fresh object on each call keeps fields from an earlier line query out of this one.
		dataJson = new JSONObject();

		try {
			dataJson.put("departure", departure);
			dataJson.put("dptCode", dptCode);
			dataJson.put("destination", destination);
			dataJson.put("desCode", desCode);
			dataJson.put("dptTime", dptTime);
			dataJson.put("stationCoe", stationCoe);
			dataJson.put("queryType", queryType);
			dataJson.put("exParms", exParms);
		} catch (JSONException e) {
			// A failed put leaves the keys added so far, and that partial object is still signed
			// and sent.
			e.printStackTrace();
		}

		// The signed payload and the sent data are both taken from dataJson.toString(), so the
		// server can recompute the same digest.
		sign = md5Encry.Md5(merchantCode + serviceID + timestamp + dataJson.toString() + md5Encry.Md5(key));

		return toRequestParams(merchantCode, version, timestamp, serviceID, dataJson.toString(), sign);
	}

	public RequestParams getOrderJson(String merchantOrderNo, String stationCode, JSONArray ticketsInfo, JSONArray passengersInfo, JSONObject contactInfo) {
		LogFactory.createLog().e("sendData start");

		serviceID = "U0201";

		dataJson = new JSONObject();
		try {
			dataJson.put("callBackUrl", "http://cms.busapp.example/e/wap/index.php?m=Home&c=Order&a=callback");
			dataJson.put("exData2", "");
			dataJson.put("exData1", "");
			dataJson.put("merchantOrderNo", merchantOrderNo);
			dataJson.put("stationCode", stationCode);
			// The arrays and the contact object are nested as JSON values, so they are serialized
			// inside the single data string.
			dataJson.put("ticketsInfo", ticketsInfo);
			dataJson.put("passengersInfo", passengersInfo);
			dataJson.put("contactInfo", contactInfo);
			LogFactory.createLog().e("sendData end");
		} catch (JSONException e) {
			LogFactory.createLog().e("sendData Exception");
			e.printStackTrace();
		}

		sign = md5Encry.Md5(merchantCode + serviceID + timestamp + dataJson.toString() + md5Encry.Md5(key));

		return toRequestParams(merchantCode, version, timestamp, serviceID, dataJson.toString(), sign);

	}

	public RequestParams getOrderDetailJson(String data) {

		serviceID = "U0202";

		// data must be non-null, since toString is called on it; it is signed and sent unchanged.
		sign = md5Encry.Md5(merchantCode + serviceID + timestamp + data.toString() + md5Encry.Md5(key));

		return toRequestParams(merchantCode, version, timestamp, serviceID, data, sign);

	}

	public RequestParams toRequestParams(String merchantCode, String version, String timestamp, String serviceID, String data, String sign) {

		// A new RequestParams for each call, so parameter sets already returned are never changed
		// by later requests.
		RequestParams rp = new RequestParams();
		rp.put("merchantCode", merchantCode);
		rp.put("version", version);
		rp.put("timestamp", timestamp);
		rp.put("serviceID", serviceID);
		rp.put("data", data);
		rp.put("sign", sign);
		return rp;
	}
}
