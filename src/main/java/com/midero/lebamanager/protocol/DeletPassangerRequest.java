package com.midero.lebamanager.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 删除常用乘客（toJson：按姓名）和删除常用地址（toAddressJson：按地址）共用的请求。
 */
@Table(name = "DeletPassangerRequest")
public class DeletPassangerRequest extends Model {
    @Column(name = "phone")
    public String phone;
    @Column(name = "token")
    public String token;
    @Column(name = "name")
    public String name;
    @Column(name = "address")
    public String address;

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("phone", phone);
        localItemObject.put("token", token);
        localItemObject.put("name", name);
        return localItemObject;
    }

    public JSONObject toAddressJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("phone", phone);
        localItemObject.put("token", token);
        localItemObject.put("address", address);
        return localItemObject;
    }
}
