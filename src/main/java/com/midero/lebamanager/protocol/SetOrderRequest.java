/*
 * Carries a user id, an order status and a page number for a paged order request, stored through
 * ActiveAndroid annotations and serialized by toJson.
 */
package com.midero.lebamanager.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "setgenderRequest")
public class SetOrderRequest  extends Model {
    @Column(name = "userId")
    public String userId;
    @Column(name = "orderStatus")
    public int orderStatus;
    @Column(name = "currentPage")
    public int currentPage;//当前页数

    /**
     * Both int fields are always written, as 0 when never set. A null userId leaves the "userId"
     * key out of the result.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("currentPage", currentPage);
        localItemObject.put("userId", userId);
        localItemObject.put("orderStatus", orderStatus);

        return localItemObject;
    }
}
