package com.midero.lebamanager.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册请求：手机号、密码、验证码。
 */
@Table(name = "registerRequest")
public class registerRequest extends Model {
    @Column(name = "phone")
    public String phone;
    @Column(name = "password")
    public String password;
    @Column(name = "verifyCode")
    public String verifyCode;

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("phone", phone);
        localItemObject.put("password", password);
        localItemObject.put("verifyCode", verifyCode);
        return localItemObject;
    }
}
