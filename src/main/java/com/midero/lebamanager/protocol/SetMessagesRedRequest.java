/*
 * Holds a phone, a token and a message creation time, maps them to table columns through the
 * ActiveAndroid annotations, and builds a JSON request body from them in toJson.
 */
package com.midero.lebamanager.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "SetMessagesRedRequest")
public class SetMessagesRedRequest extends Model{
    @Column(name = "phone")
    public String phone;
    @Column(name = "token")
    public String token;
    @Column(name = "msgCreateTime")
    public long msgCreateTime ;

    /**
     * Builds a fresh object on each call. msgCreateTime is always written, as 0 when unset. A null
     * phone or token is left out, because putting a null value removes the key.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("phone", phone);
        localItemObject.put("token", token);
        localItemObject.put("msgCreateTime", msgCreateTime);
        return localItemObject;
    }
}
