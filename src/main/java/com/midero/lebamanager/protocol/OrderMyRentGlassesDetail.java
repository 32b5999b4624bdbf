/*
 * Copies one rental order's fields from a JSON object after logging the whole object. Missing keys
 * give empty strings or 0.
 */
package com.midero.lebamanager.protocol;

import com.norririx.Move_Android.Util.LogFactory;

import java.io.Serializable;

import org.json.JSONObject;

public class OrderMyRentGlassesDetail implements Serializable {
	public String orderId;
	public int status;
	public String leaseTime;
	public String phone;
	public int amount;
	public int buyNumber;
	public int payType;


	public void getMyData(JSONObject obj) {
		// This calls toString on obj, so a null obj fails here before any field is set.
		LogFactory.createLog("md").e("json " + obj.toString());
		orderId = obj.optString("orderId");
		status = obj.optInt("status");
		leaseTime = obj.optString("leaseTime");
		phone = obj.optString("phone");
		amount = obj.optInt("amount");
		buyNumber = obj.optInt("buyNumber");
		payType = obj.optInt("payType");
	}
}
