/*
 * Carries phone, token and age for an age update. fromJson reads them and toJson writes them under
 * the same three keys. The model is mapped to the setgenderRequest table.
 */
package com.midero.lebamanager.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "setgenderRequest")
public class SetAgeRequest extends Model {
    @Column(name = "age")
    public int age;
    @Column(name = "phone")
    public String phone;
    @Column(name = "token")
    public String token;

    public void fromJson(JSONObject obj) throws JSONException {
        if (obj != null) {
            this.phone = obj.optString("phone");
            this.token = obj.optString("token");
            // A missing age reads as 0, and toJson then sends 0 rather than leaving the key out.
            this.age = obj.optInt("age");

        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("phone", phone);
        localItemObject.put("token", token);
        localItemObject.put("age", age);
        return localItemObject;
    }

}
