/*
 * Paged message request. phone and token are table columns, while startIndex and recordNum are
 * request-only fields that toJson serializes.
 */
package com.midero.lebamanager.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "getmessagesRequest")
public class getmessagesRequest extends Model{
    @Column(name = "phone")
    public String phone;
    @Column(name = "token")
    public String token;
    public int startIndex;
    public int recordNum;

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("phone", phone);
        localItemObject.put("token", token);
        localItemObject.put("startIndex", startIndex);
        localItemObject.put("recordNum", recordNum);
        return localItemObject;
    }
}
