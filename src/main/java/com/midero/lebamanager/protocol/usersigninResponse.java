/*
 * Holds the token from a sign-in reply. fromJson reads it, toJson writes it, and the annotation
 * maps it to a column.
 */
package com.midero.lebamanager.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "usersigninResponse")
public class usersigninResponse extends Model{
    @Column(name = "token")
    public String token;

    /**
     * A null object returns early. A reply without "token" sets it to an empty string, which
     * toJson then writes out as "" instead of omitting.
     */
    public void fromJson(JSONObject localJSONObject) throws JSONException {
        if (localJSONObject == null)
            return;
        this.token = localJSONObject.optString("token");
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        JSONArray videoIds = new JSONArray();
        localItemObject.put("token", token);
        return localItemObject;
    }
}
