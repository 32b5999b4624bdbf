/*
 * Maps a question entry, a title and a link URL, between JSON and the QUESTION table, using the
 * keys title and url in both directions.
 */
package com.midero.lebamanager.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "QUESTION")
public class QUESTIONITEM extends Model {
    @Column(name = "title")
    public String title;
    @Column(name = "url")
    public String url;


    public void fromJson(JSONObject obj) throws JSONException {
        if (obj != null) {
            // A null obj is ignored and earlier values are kept; missing keys become empty
            // strings.
            this.title = obj.optString("title");
            this.url = obj.optString("url");

        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        JSONArray jsRisk = new JSONArray();
        localItemObject.put("title", title);
        localItemObject.put("url", url);
        return localItemObject;
    }
}
