/*
 * Parses the passengers array into a list of maps keyed name, id and tel, not into PASSANGERITEM
 * objects. Each call replaces the previous contents.
 */
package com.midero.lebamanager.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Table;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "PASSANGERS")
public class PASSANGERS extends Model {

    public List<Map<String,String>> passanger_list = new ArrayList<Map<String,String>>();

    public void fromJson(JSONObject obj) throws JSONException {
        if (obj != null) {
            passanger_list.clear();
            // optJSONArray returns null when passengers is absent or is not an array, and the list
            // then stays empty.
            JSONArray items = obj.optJSONArray("passengers");
            if (items != null) {
            for (int i = 0; i < items.length(); i++) {
                // A non-object element makes getJSONObject throw, leaving only the earlier
                // passengers in the list.
                JSONObject item = items.getJSONObject(i);
                Map<String, String> m = new HashMap<String, String>();
                m.put("name", "" + item.optString("name"));
                m.put("id", item.optString("id"));
                m.put("tel", item.optString("tel"));
                passanger_list.add(m);

            }
            }

        }
    }

}
