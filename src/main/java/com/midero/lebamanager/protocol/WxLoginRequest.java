/*
 * Request holding an openId and a mobileId, which toJson turns into a JSON body.
 */
package com.midero.lebamanager.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "loginRequest")

public class WxLoginRequest extends Model {

    public String  openId;
    public String mobileId;

    /**
     * A null openId or mobileId is left out of the result.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("mobileId", mobileId);
        localItemObject.put("openId", openId);
        return localItemObject;
    }
}
