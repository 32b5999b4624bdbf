/*
 * Holds balance, points, couponNum and showPackage read from JSON. The first three are table
 * columns and are also written back by toJson.
 */
package com.midero.lebamanager.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "USERPURSEINFO")
public class USERPURSEINFO extends Model{
    @Column(name = "balance")
    public int balance;
    @Column(name = "points")
    public int points;
    @Column(name = "couponNum")
    public int couponNum;//优惠券数量
    public int showPackage;


    /**
     * Each key missing from the object reads as 0. A numeric string such as "15" is coerced to 15
     * by optInt.
     */
    public void fromJson(JSONObject localJSONObject) throws JSONException {
        if (localJSONObject == null)
            return;
        this.balance = localJSONObject.optInt("balance");
        this.points = localJSONObject.optInt("points");
        this.couponNum = localJSONObject.optInt("couponNum");
        this.showPackage = localJSONObject.optInt("showPackage");
    }

    /**
     * All three values are always written, as 0 when unset.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        JSONArray videoIds = new JSONArray();
        localItemObject.put("balance", balance);
        localItemObject.put("points", points);
        localItemObject.put("couponNum", couponNum);
        return localItemObject;
    }
}
