/*
 * Maps one points record, made of a type code, a content name, a points amount and a creation
 * time, between JSON and the POINTITEM table. fromJson and toJson use identical keys, so values
 * round-trip.
 */
package com.midero.lebamanager.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "POINTITEM")
public class POINTITEM extends Model {

    @Column(name = "type")
    public int type;
    @Column(name = "contentName")
    public String contentName;
    @Column(name = "points")
    public int points;
    @Column(name = "createTime")
    public long createTime;


    public void fromJson(JSONObject obj) throws JSONException {
        if (obj != null) {
            // Absent or non-numeric type, points and createTime read as 0, and an absent
            // contentName reads as an empty string. Nothing throws for missing keys.
            this.type = obj.optInt("type");
            this.contentName = obj.optString("contentName");
            this.points = obj.optInt("points");
            this.createTime = obj.optLong("createTime");

        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        JSONArray jsRisk = new JSONArray();
        localItemObject.put("type", type);
        localItemObject.put("contentName", contentName);
        localItemObject.put("points", points);
        localItemObject.put("createTime", createTime);
        return localItemObject;
    }
}
