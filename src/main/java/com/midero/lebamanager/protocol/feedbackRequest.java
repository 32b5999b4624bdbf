/*
 * Feedback submission with phone, description, an int type and mobileId, each a column. The fields
 * are converted to and from JSON under the same key names.
 */
package com.midero.lebamanager.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "feedbackRequest")
public class feedbackRequest extends Model{
    @Column(name = "phone")
    public String phone;
    @Column(name = "description")
    public String description;
    @Column(name = "type")
    public int type;
    @Column(name = "mobileId")
    public String mobileId;

    /**
     * A missing type reads as 0 and missing strings as "", and both overwrite any earlier values.
     */
    public void fromJson(JSONObject localJSONObject) throws JSONException {
        if (localJSONObject == null)
            return;
        this.phone = localJSONObject.optString("phone");
        this.mobileId = localJSONObject.optString("mobileId");
        this.description =  localJSONObject.optString("description");
        this.type = localJSONObject.optInt("type");
    }

    /**
     * type is always written, as 0 when unset. Null strings are omitted.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("phone", phone);
        localItemObject.put("mobileId", mobileId);
        localItemObject.put("description", description);
        localItemObject.put("type", type);
        return localItemObject;
    }
}
