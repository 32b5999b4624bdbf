/*
 * Request carrying phone, token and mobileId, all mapped to columns and written out by toJson. It
 * has no fromJson.
 */
package com.midero.lebamanager.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "getuserinfoRequest")
public class getuserinfoRequest extends Model{
    @Column(name = "phone")
    public String phone;
    @Column(name = "mobileId")
    public String mobileId;//手机id
    @Column(name = "token")
    public String token;
    /**
     * Key names match the column names. Any null value is omitted from the result.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("phone", phone);
        localItemObject.put("token", token);
        localItemObject.put("mobileId", mobileId);
        return localItemObject;
    }
}
