/*
 * Sign-in request holding mobileNumber and VerificationCode, with JSON keys that match their
 * column names. fromJson and toJson are inverses over those two keys.
 */
package com.midero.lebamanager.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "usersigninRequest")
public class usersigninRequest extends Model{
    @Column(name = "mobileNumber")
    public String mobileNumber;
    @Column(name = "VerificationCode")
    public String VerificationCode;

    /**
     * Null input keeps the current values. Otherwise a missing key becomes an empty string.
     */
    public void fromJson(JSONObject localJSONObject) throws JSONException {
        if (localJSONObject == null)
            return;
        this.mobileNumber = localJSONObject.optString("mobileNumber");
        this.VerificationCode = localJSONObject.optString("VerificationCode");
    }

    /**
     * Null fields are left out, so an unset VerificationCode sends only mobileNumber.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        JSONArray videoIds = new JSONArray();
        localItemObject.put("mobileNumber", mobileNumber);
        localItemObject.put("VerificationCode", VerificationCode);
        return localItemObject;
    }
}
