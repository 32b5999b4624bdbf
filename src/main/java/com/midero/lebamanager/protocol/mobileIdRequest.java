/*
 * Wraps one mobileId value, mapped to a column and copied to and from JSON under the same key.
 */
package com.midero.lebamanager.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "mobileIdRequest")
public class mobileIdRequest extends Model {
    @Column(name = "mobileId")
    public String mobileId;//手机id

    /**
     * Null input returns early. A missing key sets mobileId to "" rather than null, so toJson will
     * then emit an empty string.
     */
    public void fromJson(JSONObject localJSONObject) throws JSONException {
        if (localJSONObject == null)
            return;
        this.mobileId =  localJSONObject.optString("mobileId");
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("mobileId", mobileId);
        return localItemObject;
    }
}
