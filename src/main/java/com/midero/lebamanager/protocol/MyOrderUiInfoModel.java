package com.midero.lebamanager.protocol;

import com.external.activeandroid.Model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * “我的订单”分类：每个分类一个 map（title、linkUrl）。
 */
public class MyOrderUiInfoModel extends Model {
    public List<Map<String, String>> links = new ArrayList<Map<String, String>>();

    /**
     * 每次先清空，只保留最后一次返回的分类；没有 "links" 时为空表。
     */
    public void fromJson(JSONObject obj) throws JSONException {
        if (obj != null) {
            links.clear();
            JSONArray jsarray = obj.optJSONArray("links");
            if (jsarray != null) {
                for (int i = 0; i < jsarray.length(); i++) {
                    JSONObject item = jsarray.getJSONObject(i);
                    Map<String, String> m = new HashMap<String, String>();
                    m.put("title", item.optString("title"));
                    m.put("linkUrl", item.optString("linkUrl"));
                    links.add(m);
                }
            }
        }
    }
}
