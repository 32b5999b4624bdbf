/*
 * Sends a request to add an address for a user and reports the server's reply through the
 * inherited BaseModel hooks. AddAddress copies its arguments into one shared request object, turns
 * it into JSON and posts it with an asynchronous client while a progress dialog is shown. A
 * successful reply is parsed into responseStatus, and then OnMessageResponse is called. A failed
 * request shows a hint and calls OnMessageResponse with a null reply. The no-argument overload
 * sends again the request fields left by the previous call.
 */
package com.midero.lebamanager.model;

import android.content.Context;

import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.LogFactory;
import com.external.sync.http.AsyncHttpClient;
import com.external.sync.http.AsyncHttpResponseHandler;
import com.seltalio.BeeFramework.model.BaseModel;
import com.seltalio.BeeFramework.view.MyProgressDialog;
import com.midero.lebamanager.protocol.STATUS;
import com.midero.lebamanager.protocol.addaddressRequest;
import com.midero.lebamanager.util.FailureHintUtil;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接口：地址管理新增
 */
public class AddAddressModel extends BaseModel {
    /**
     * Replaced only when a success reply parses as JSON, so after a failure or a non-JSON reply it
     * still holds the status of an earlier call, or null if none arrived.
     */
    public STATUS responseStatus;
    /**
     * One instance lives for the whole model, so each parameterized call overwrites the fields
     * that the no-argument AddAddress later reuses.
     */
    private addaddressRequest request = new addaddressRequest();

    private String addAddressPath = "http://service.example/user/addAddress";

    public AddAddressModel(Context context) { super(context); }

    public void AddAddress(String phone, String token, String name, String address, String tel) {
        request.phone = phone;
        request.token = token;
        request.name = name;
        request.address = address;
        request.tel = tel;
        String body = null;
        try {
            body = request.toJson().toString();
        } catch (JSONException e) { e.printStackTrace(); }
        LogFactory.createLog("app").e("body---" + body);
        // The dialog is built here but shown only when the client starts the request, in onStart.
        final MyProgressDialog pd = new MyProgressDialog(mContext,mContext.getResources().getString(R.string.hold_on));
        AsyncHttpClient client = new AsyncHttpClient();
        try {
            // The post is asynchronous, so AddAddress returns before any handler runs, and callers
            // see the result only through the hooks called below.
            client.post(mContext, addAddressPath, new StringEntity(body, "utf-8"), "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onStart() {
                    pd.show();
                }

                @Override
                public void onFinish() {
                    pd.dismiss();
                }

                @Override
                public void onSuccess(String content) {
                    LogFactory.createLog("app").e("onSuccess---result---" + content);
                    JSONObject json = null;
                    try {
                        json = new JSONObject(content);
                        // callback runs before responseStatus is replaced, so during it the field
                        // still holds the previous reply's status.
                        callback(addAddressPath, json, null);
                        responseStatus = new STATUS();
                        responseStatus.fromJson(json);
                        if (null != json) {
                            int errorCode = responseStatus.errorCode;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            // This sits in finally, so it runs even when content is not valid
                            // JSON, and json is then null; any exception it throws is discarded.
                            OnMessageResponse(addAddressPath, json, null);
                        } catch (Exception e) {
                        }
                    }
                    pd.dismiss();
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    LogFactory.createLog("app").e("onFailure---content---" + content);
                    pd.dismiss();
                    FailureHintUtil FailUtil = new FailureHintUtil(mContext);
                    FailUtil.FailureHintUtilShow();

                    try {
                        // A failure reaches the same hook as a success but with a null reply, so a
                        // null argument is how a handler can tell that no usable reply arrived.
                        OnMessageResponse(addAddressPath, null, null);
                    } catch (Exception e) {
                    }
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    // 增加地址
    public void AddAddress() { AddAddress(request.phone, request.token, request.name, request.address, request.tel);
    }

}
