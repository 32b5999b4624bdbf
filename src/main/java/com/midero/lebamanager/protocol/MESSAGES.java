/*
 * Parses the messages array of a response into MESSAGEITEM objects kept in passanger_list.
 */
package com.midero.lebamanager.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Table;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "MESSAGES")
public class MESSAGES extends Model {

    public ArrayList<MESSAGEITEM> passanger_list = new ArrayList<>();

    public void fromJson(JSONObject obj) throws JSONException {
        if (obj != null) {
            // The list is cleared before parsing, so an object without a messages array leaves it
            // empty instead of holding the last call's items.
            passanger_list.clear();
            JSONArray items = obj.optJSONArray("messages");
            if (items != null) {
                for (int i = 0; i < items.length(); i++) {
                    // getJSONObject throws if an element is not an object, so the list then keeps
                    // only the items before it.
                    JSONObject item = items.getJSONObject(i);
                    MESSAGEITEM _item = new MESSAGEITEM();
                    _item.fromJson(item);
                    passanger_list.add(_item);
                }
            }
        }
    }
}
