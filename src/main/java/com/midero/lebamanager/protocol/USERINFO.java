/*
 * User profile record with name, password, gender, level, realnameAuthStatus, phone, age,
 * passanger, address and headImg, each mapped to a column. fromJson fills it from a response and
 * toJson builds a request object, but their key sets differ. fromJson reads age but not headImg,
 * and toJson writes neither age nor headImg.
 */
package com.midero.lebamanager.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "USERINFO")
public class USERINFO extends Model {
    @Column(name = "name")
    public String name;//昵称
    @Column(name = "password")
    public String password;
    @Column(name = "gender")
    public int gender;
    @Column(name = "level")
    public int level;
    @Column(name = "realnameAuthStatus")
    public String realnameAuthStatus;
    @Column(name = "phone")
    public String phone;
    @Column(name = "age")
    public int age;
    @Column(name = "passanger")
    public String passanger;
    @Column(name = "address")
    public String address;
    @Column(name = "headImg")
    public String headImg;

    /**
     * The opt getters turn missing string keys into "" and missing int keys into 0. An absent key
     * therefore overwrites any earlier value instead of keeping it. For example, a response
     * without "age" resets age to 0.
     */
    public void fromJson(JSONObject localJSONObject) throws JSONException {
        if (localJSONObject == null)
            return;
        this.phone = localJSONObject.optString("phone");
        this.password = localJSONObject.optString("password");
        this.gender = localJSONObject.optInt("gender");
        this.name = localJSONObject.optString("name");
        this.age = localJSONObject.optInt("age");
        this.level = localJSONObject.optInt("level");
        this.realnameAuthStatus = localJSONObject.optString("realnameAuthStatus");
        this.passanger = localJSONObject.optString("passanger");
        this.address = localJSONObject.optString("address");
    }

    /**
     * gender and level are always written, as 0 when unset. Null strings are left out, because
     * putting null removes the key.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        JSONArray videoIds = new JSONArray();
        localItemObject.put("phone", phone);
        localItemObject.put("password", password);
        localItemObject.put("gender", gender);
        localItemObject.put("name", name);
        localItemObject.put("level", level);
        localItemObject.put("realnameAuthStatus", realnameAuthStatus);
        localItemObject.put("passanger", passanger);
        localItemObject.put("address", address);
        return localItemObject;
    }
}
