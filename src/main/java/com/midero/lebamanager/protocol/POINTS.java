package com.midero.lebamanager.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Table;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 积分记录列表，每一项是一个 POINTITEM（type、contentName、points、createTime）。
 */
@Table(name = "POINTS")
public class POINTS extends Model {

    public ArrayList<POINTITEM> point_list = new ArrayList<POINTITEM>();

    /**
     * 每次先清空；没有 "points" 数组时为空表。
     */
    public void fromJson(JSONObject obj) throws JSONException {
        if (obj != null) {
            point_list.clear();
            JSONArray items = obj.optJSONArray("points");
            if (items != null) {
                for (int i = 0; i < items.length(); i++) {
                    POINTITEM _item = new POINTITEM();
                    _item.fromJson(items.getJSONObject(i));
                    point_list.add(_item);
                }
            }
        }
    }
}
