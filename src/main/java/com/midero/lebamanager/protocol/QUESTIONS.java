package com.midero.lebamanager.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Table;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 常见问题列表，每一项是一个 QUESTIONITEM（title、url）。
 */
@Table(name = "QUESTIONS")
public class QUESTIONS extends Model {

    public ArrayList<QUESTIONITEM> question_list = new ArrayList<QUESTIONITEM>();

    /**
     * 每次先清空；没有 "questions" 数组时为空表。
     */
    public void fromJson(JSONObject obj) throws JSONException {
        if (obj != null) {
            question_list.clear();
            JSONArray items = obj.optJSONArray("questions");
            if (items != null) {
                for (int i = 0; i < items.length(); i++) {
                    QUESTIONITEM _item = new QUESTIONITEM();
                    _item.fromJson(items.getJSONObject(i));
                    question_list.add(_item);
                }
            }
        }
    }
}
