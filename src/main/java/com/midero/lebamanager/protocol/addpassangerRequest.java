/*
 * Request with phone, token, name, idcard and tel, stored as columns and converted to and from
 * JSON. idcard is the one field whose JSON key differs from its name.
 */
package com.midero.lebamanager.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "addpassangerRequest")
public class addpassangerRequest extends Model{
    @Column(name = "phone")
    public String phone;
    @Column(name = "token")
    public String token;
    @Column(name = "name")
    public String name;
    /**
     * Stored in the column "idcard" but exchanged in JSON under the key "id", in both fromJson and
     * toJson.
     */
    @Column(name = "idcard")
    public String idcard;
    @Column(name = "tel")
    public String tel;


    /**
     * A null object leaves all fields untouched. Otherwise a missing key sets its field to an
     * empty string.
     */
    public void fromJson(JSONObject localJSONObject) throws JSONException {
        if (localJSONObject == null)
            return;
        this.phone = localJSONObject.optString("phone");
        this.token = localJSONObject.optString("token");
        this.name =  localJSONObject.optString("name");
        this.idcard = localJSONObject.optString("id");
        this.tel = localJSONObject.optString("tel");
    }

    /**
     * Writes idcard under "id" to match fromJson. Changing one of the two keys without the other
     * breaks the round trip.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("phone", phone);
        localItemObject.put("token", token);
        localItemObject.put("name", name);
        localItemObject.put("id", idcard);
        localItemObject.put("tel", tel);
        return localItemObject;
    }
}
