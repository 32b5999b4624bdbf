/*
 * Gender update request with phone, token and an int gender, stored as columns. fromJson and
 * toJson convert them with matching keys.
 */
package com.midero.lebamanager.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "setgenderRequest")
public class setgenderRequest  extends Model{
    @Column(name = "phone")
    public String phone;
    @Column(name = "token")
    public String token;
    @Column(name = "gender")
    public int gender;


    /**
     * A missing gender reads as 0, and a numeric string such as "1" becomes 1 through optInt's
     * coercion.
     */
    public void fromJson(JSONObject localJSONObject) throws JSONException {
        if (localJSONObject == null)
            return;
        this.phone = localJSONObject.optString("phone");
        this.token = localJSONObject.optString("token");
        this.gender =  localJSONObject.optInt("gender");
    }

    /**
     * gender is always written. phone and token are omitted when null.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("phone", phone);
        localItemObject.put("token", token);
        localItemObject.put("gender", gender);
        return localItemObject;
    }
}
