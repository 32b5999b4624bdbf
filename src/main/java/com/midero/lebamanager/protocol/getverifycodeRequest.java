/*
 * Single-field model holding a phone value. It is read from and written to JSON under the key
 * "phone" and mapped to a column.
 */
package com.midero.lebamanager.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "getverifycodeRequest")
public class getverifycodeRequest extends Model{
    @Column(name = "phone")
    public String phone;

    /**
     * A null argument leaves phone unchanged. A missing key sets it to "", which toJson then
     * writes as an empty string.
     */
    public void fromJson(JSONObject localJSONObject) throws JSONException {
        if (localJSONObject == null)
            return;
        this.phone = localJSONObject.optString("phone");
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("phone", phone);
        return localItemObject;
    }
}
