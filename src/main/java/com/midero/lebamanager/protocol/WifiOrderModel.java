/*
 * Turns a response's "orderList" array into a list of string maps, one per order. Numeric fields
 * are converted to decimal strings, so every value can be read the same way.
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

public class WifiOrderModel  extends Model{

    /**
     * fromJson never clears this list. Calling it twice on the same instance appends the second
     * set of orders after the first.
     */
    public List<Map<String, String>> orderList = new ArrayList<>();
    public void fromJson(JSONObject localJSONObject) throws JSONException {
        if (localJSONObject == null) return;
        // Unlike the opt getters used below, getJSONArray throws JSONException when "orderList" is
        // missing or is not an array.
        JSONArray orderArray = localJSONObject.getJSONArray("orderList");
        for (int j = 0; j < orderArray.length(); j++) {
            Map<String, String> map = new HashMap<>();
            // Every element must be a JSON object, because optJSONObject returns null otherwise
            // and the chained call fails. Numbers go through optInt, so an id of 42 becomes "42"
            // and a missing id becomes "0".
            map.put("id", "" + orderArray.optJSONObject(j).optInt("id"));
            map.put("amount", "" + orderArray.optJSONObject(j).optInt("amount"));
            map.put("status", "" + orderArray.optJSONObject(j).optInt("status"));
            // String fields use optString, so a missing devId or phone becomes an empty string.
            map.put("devId", orderArray.optJSONObject(j).optString("devId"));
            map.put("phone", orderArray.optJSONObject(j).optString("phone"));
            map.put("createTime", "" + orderArray.optJSONObject(j).optInt("createTime"));
            orderList.add(map);
        }
    }
}
