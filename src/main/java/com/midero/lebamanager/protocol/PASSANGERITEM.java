/*
 * Maps a passenger's name, ID card and phone between JSON and the PASSANGER table. fromJson and
 * toJson use the same keys, so an item survives a round trip unchanged.
 */
package com.midero.lebamanager.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "PASSANGER")
public class PASSANGERITEM extends Model {
    @Column(name = "name")
    public String name;
    @Column(name = "idcard")
    public String idcard;
    @Column(name = "tel")
    public String tel;

    public void fromJson(JSONObject obj) throws JSONException {
        if (obj != null) {
            this.name = obj.optString("name");
            // The ID card is stored in the idcard column but travels under the JSON key id in both
            // directions.
            this.idcard = obj.optString("id");
            this.tel = obj.optString("tel");
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        JSONArray jsRisk = new JSONArray();
        localItemObject.put("name", name);
        localItemObject.put("id", idcard);
        localItemObject.put("tel", tel);
        return localItemObject;
    }
}
