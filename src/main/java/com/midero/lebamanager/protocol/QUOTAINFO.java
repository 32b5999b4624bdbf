/*
 * Maps four integer quota counters (used, left, convertible and integral) between JSON and the
 * QUOTAINFO table with matching keys, so toJson reproduces what fromJson read.
 */
package com.midero.lebamanager.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "QUOTAINFO")
public class QUOTAINFO extends Model {
    @Column(name = "usedQuota")
    public int usedQuota;
    @Column(name = "leftQuota")
    public int leftQuota;
    @Column(name = "convertibleQuota")
    public int convertibleQuota;
    @Column(name = "integralQuota")
    public int integralQuota;

    public void fromJson(JSONObject obj) throws JSONException {
        if (obj != null) {
            // optInt yields 0 for an absent key and also accepts numeric strings, so
            // {"usedQuota":"12"} sets usedQuota to 12.
            this.usedQuota = obj.optInt("usedQuota");
            this.leftQuota = obj.optInt("leftQuota");
            this.convertibleQuota = obj.optInt("convertibleQuota");
            this.integralQuota = obj.optInt("integralQuota");
        }
    }

    /**
     * Each call builds a new object, so edits to the result do not touch this item.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("usedQuota", usedQuota);
        localItemObject.put("leftQuota", leftQuota);
        localItemObject.put("convertibleQuota", convertibleQuota);
        localItemObject.put("integralQuota", integralQuota);
        return localItemObject;
    }
}
