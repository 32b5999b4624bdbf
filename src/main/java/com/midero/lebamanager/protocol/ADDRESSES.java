/*
 * Parses the JSON "addresses" array into passanger_list, one map per entry with the keys name,
 * address and tel.
 */
package com.midero.lebamanager.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Table;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "ADDRESSES")
public class ADDRESSES extends Model {

	public ArrayList<Map<String,String>> passanger_list = new ArrayList<Map<String,String>>();
	
	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			// The list is cleared first, so each parse replaces earlier results; a null object
			// leaves the list untouched.
			passanger_list.clear();
			// A missing "addresses" array leaves the list empty after the clear.
			JSONArray subItemArray = jsonObject.optJSONArray("addresses");
			if (subItemArray != null) {
				for (int j = 0; j < subItemArray.length(); j++) {
					// An entry that is not an object throws here, leaving only the earlier entries
					// in the list.
					JSONObject subItemObject = subItemArray.getJSONObject(j);
					Map<String, String> map = new HashMap<String, String>();
					// optString yields an empty string for a missing key, so every map always
					// holds all three keys.
					map.put("name", subItemObject.optString("name"));
					map.put("address", subItemObject.optString("address"));					
					map.put("tel", subItemObject.optString("tel"));
					passanger_list.add(map);
				}
			}
		}
	}
}
