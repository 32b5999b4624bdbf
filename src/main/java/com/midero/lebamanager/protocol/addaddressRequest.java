/*
 * Request with phone, token, name, address and tel, each a table column. fromJson and toJson use
 * the same five keys, so the output of one round-trips through the other.
 */
package com.midero.lebamanager.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "addaddressRequest")
public class addaddressRequest extends Model{
    @Column(name = "phone")
    public String phone;
    @Column(name = "token")
    public String token;
    @Column(name = "name")
    public String name;
    @Column(name = "address")
    public String address;
    @Column(name = "tel")
    public String tel;


    /**
     * Returns at once on null. Otherwise every field is replaced, and a missing key gives an empty
     * string.
     */
    public void fromJson(JSONObject localJSONObject) throws JSONException {
        if (localJSONObject == null)
            return;
        this.phone = localJSONObject.optString("phone");
        this.token = localJSONObject.optString("token");
        this.name =  localJSONObject.optString("name");
        this.address = localJSONObject.optString("address");
        this.tel = localJSONObject.optString("tel");
    }

    /**
     * Builds a fresh object on each call. Null fields are omitted, because putting null removes
     * the key.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("phone", phone);
        localItemObject.put("token", token);
        localItemObject.put("name", name);
        localItemObject.put("address", address);
        localItemObject.put("tel", tel);
        return localItemObject;
    }
}
