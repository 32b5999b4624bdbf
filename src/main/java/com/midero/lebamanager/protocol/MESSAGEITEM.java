/*
 * Maps one message between a JSON object and a row of the MESSAGEITEM table, holding a title,
 * text, link, creation time and read flag. fromJson fills the fields from a server object, and
 * toJson builds a fresh object from them.
 */
package com.midero.lebamanager.protocol;

import com.norririx.Move_Android.Util.LogFactory;
import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "MESSAGEITEM")
public class MESSAGEITEM extends Model {
    @Column(name = "title")
    public String title;
    @Column(name = "msg")
    public String msg;
    @Column(name = "url")
    public String url;
    @Column(name = "createTime")
    public long createTime;
    @Column(name = "isRead")
    public int isRead;


    public void fromJson(JSONObject obj) throws JSONException {
        if (obj != null) {
            LogFactory.createLog().e("this.url " + obj.optString("url"));
            // optString, optLong and optInt do not throw on a missing key: text fields become
            // empty strings and the numbers become 0.
            this.title = obj.optString("title");
            this.msg = obj.optString("msg");
            // The link comes from the linkUrl key, while toJson writes it under url.
            this.url = obj.optString("linkUrl");
            this.createTime = obj.optLong("createTime");
            this.isRead = obj.optInt("isRead");
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        JSONArray jsRisk = new JSONArray();
        localItemObject.put("title", title);
        localItemObject.put("msg", msg);
        localItemObject.put("url", url);
        localItemObject.put("createTime", createTime);
        localItemObject.put("isRead", isRead);
        return localItemObject;
    }
}
