/*
 * Holds the status part of a response, that is an error code, a message and a result text, read
 * from JSON by fromJson.
 */
package com.midero.lebamanager.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "STATUS")
public class STATUS extends Model {
    @Column(name = "errorCode")
    public int errorCode = 502;
    @Column(name = "errorMessage")
    public String errorMessage;
    @Column(name = "result")
    public String result;

    public void fromJson(JSONObject obj) throws JSONException {
        if (obj != null) {
            this.errorCode = obj.optInt("errorCode");
            this.errorMessage = obj.optString("errorMessage");
            this.result = obj.optString("result");
        }
    }

}
