/*
 * Update descriptor with a version, package path, platform and project. fromJson fills it from a
 * JSON object, toJson writes the same four keys back, and the ActiveAndroid annotations map each
 * field to a column.
 */
package com.midero.lebamanager.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "UPDATEINFO")
public class UPDATEINFO extends Model{
    /**
     * version starts as "0" and pkgPath as "", but fromJson overwrites both. A response without
     * these keys therefore leaves them as empty strings, not these defaults.
     */
    @Column(name = "version")
    public String version = "0";
    @Column(name = "pkgPath")
    public String pkgPath = "";
    @Column(name = "platform")
    public String platform;
    @Column(name = "project")
    public String project;


    public void fromJson(JSONObject localJSONObject) throws JSONException {
        // A null object returns early and leaves every field as it was.
        if (localJSONObject == null)
            return;
        this.version = localJSONObject.optString("version");
        this.pkgPath = localJSONObject.optString("pkgPath");
        this.platform = localJSONObject.optString("platform");
        this.project = localJSONObject.optString("project");
    }

    /**
     * Uses the same keys as fromJson, so its output can be fed back into fromJson. A null platform
     * or project is left out of the result.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("version", version);
        localItemObject.put("pkgPath", pkgPath);
        localItemObject.put("platform", platform);
        localItemObject.put("project", project);
        return localItemObject;
    }

}
