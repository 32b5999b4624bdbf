/*
 * Builds the JSON body for reporting points: the stored phone and token plus the given points
 * value.
 */
package com.midero.lebamanager.protocol;

import android.content.Context;

import com.norririx.Move_Android.Util.AppData;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportPointRequest {

    public ReportPointRequest(Context context) {
    }

    public JSONObject toJson(int points) throws JSONException {
        JSONObject localItemObject = new JSONObject();
        // Phone and token are read from AppData.sp at call time, and an empty string is used when
        // a key is unset.
        localItemObject.put("phone", AppData.sp.getString("phone", ""));
        localItemObject.put("token", AppData.sp.getString("token", ""));
        localItemObject.put("points", points);
        return localItemObject;
    }
}
