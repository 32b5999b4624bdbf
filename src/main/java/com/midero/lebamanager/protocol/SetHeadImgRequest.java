/*
 * Carries phone, token and headImg and only serializes them into a new JSON object; nothing here
 * fills the fields from JSON.
 */
package com.midero.lebamanager.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "setHeadImgRequest")
public class SetHeadImgRequest extends Model{
    @Column(name = "phone")
    public String phone;
    @Column(name = "token")
    public String token;
    @Column(name = "headImg")
    public String headImg;

    public JSONObject toJson() throws JSONException{
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("phone", phone);
        localItemObject.put("token", token);
        // In org.json, put with a null value removes the key, so an unset headImg is left out of
        // the output rather than sent as null.
        localItemObject.put("headImg", headImg);
        return localItemObject;
    }

}
