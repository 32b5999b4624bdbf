/*
 * Login request with phone, verifyCode, mobileId, openId, devId and an int source, all written by
 * toJson. Only the first three are table columns.
 */
package com.midero.lebamanager.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "loginRequest")

public class loginRequest extends Model {
    @Column(name = "phone")
    public String phone;
    @Column(name = "verifyCode")
    public String verifyCode;
    @Column(name = "mobileId")
    public String mobileId;
    public String  openId;
    public String devId;
    public int source;

    /**
     * source always appears, as 0 when unset. Null strings are dropped, so a login without openId
     * sends no "openId" key.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("phone", phone);
        localItemObject.put("verifyCode", verifyCode);
        localItemObject.put("mobileId", mobileId);
        localItemObject.put("openId", openId);
        localItemObject.put("devId", devId);
        localItemObject.put("source", source);
        return localItemObject;
    }
}
