package com.midero.lebamanager.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购票订单详情请求：手机号、token、订单号。
 */
@Table(name = "SetRequestOrderDetail")
public class SetRequestOrderDetail extends Model {
    @Column(name = "phone")
    public String phone;
    @Column(name = "token")
    public String token;
    @Column(name = "orderId")
    public int orderId;

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("phone", phone);
        localItemObject.put("token", token);
        localItemObject.put("orderId", orderId);
        return localItemObject;
    }
}
