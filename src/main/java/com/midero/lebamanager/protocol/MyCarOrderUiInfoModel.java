/*
 * Turns the orders array of a response into a list of string maps, one per order, each with the
 * same fourteen keys. Every value is stored as text, so numeric fields come back as decimal
 * strings.
 */
package com.midero.lebamanager.protocol;

import com.external.activeandroid.Model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCarOrderUiInfoModel extends Model{
	public List<Map<String, String>> orders = new ArrayList<Map<String, String>>();

    public void fromJson(JSONObject obj) throws JSONException {
        if (obj != null) {
            // getJSONArray throws JSONException when orders is missing or is not an array, so the
            // caller must handle that case.
            JSONArray jsarray = obj.getJSONArray("orders");
            // orders is not cleared, so calling fromJson twice appends the second response after
            // the first.
            for (int i = 0; i < jsarray.length(); i++) {
                Map<String, String> m = new HashMap<String, String>();
                m.put("orderId", "" +jsarray.optJSONObject(i).optString("orderId"));
                m.put("sysOrderNo", "" + jsarray.optJSONObject(i).optString("sysOrderNo"));
                m.put("dptDate", "" +jsarray.optJSONObject(i).optString("dptDate"));
                m.put("dptTime", "" + jsarray.optJSONObject(i).optString("dptTime"));
                m.put("dptStation", "" +jsarray.optJSONObject(i).optString("dptStation"));
                m.put("arrStation", "" + jsarray.optJSONObject(i).optString("arrStation"));
                m.put("departure", "" +jsarray.optJSONObject(i).optString("departure"));
                m.put("destination", "" +jsarray.optJSONObject(i).optString("destination"));
                m.put("coachNo", "" +jsarray.optJSONObject(i).optString("coachNo"));
                m.put("coachType", "" + jsarray.optJSONObject(i).optString("coachType"));
                // Integer fields go through optInt before string concatenation: a status of 2
                // becomes "2", and an absent or non-numeric status becomes "0".
                m.put("status", "" +jsarray.optJSONObject(i).optInt("status"));
                m.put("payType", "" +jsarray.optJSONObject(i).optInt("payType"));
                m.put("payStatus", "" + jsarray.optJSONObject(i).optInt("payStatus"));
                m.put("isValid", "" + jsarray.optJSONObject(i).optInt("isValid"));
                orders.add(m);
            }
        }
    }
}
