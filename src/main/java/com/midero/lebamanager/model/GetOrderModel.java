/*
 * Loads a page of the current user's client orders by sending a JSON request with PUT and parsing
 * the reply into orderInfor. The endpoint is fixed at construction from the phone number stored in
 * shared preferences. An Authorization header is read fresh on each call. One reused
 * SetOrderRequest is filled with the page, user and status and then serialized. On success with
 * errorCode 0 the result replaces orderInfor. On any reply or failure, OnMessageResponse fires,
 * with a null object when no JSON is available.
 */
package com.midero.lebamanager.model;

import android.content.Context;

import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.AppData;
import com.norririx.Move_Android.Util.GsonUtil;
import com.norririx.Move_Android.Util.LogFactory;
import com.external.sync.http.AsyncHttpClient;
import com.external.sync.http.AsyncHttpResponseHandler;
import com.seltalio.BeeFramework.model.BaseModel;
import com.seltalio.BeeFramework.view.MyProgressDialog;
import com.midero.lebamanager.protocol.STATUS;
import com.midero.lebamanager.protocol.SetOrderRequest;
import com.midero.lebamanager.util.FailureHintUtil;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class GetOrderModel extends BaseModel {
    /**
     * Built only once, in the constructor, so a phone number saved later is not picked up until a
     * new model is created.
     */
    private String relativePath = null;
    public STATUS responseStatus = null;
    public OrderInfor orderInfor = null;
    /**
     * Shared across calls: each getOrders overwrites all three fields before serializing, so
     * values never carry over from an earlier call.
     */
    private SetOrderRequest setOrderRequest = new SetOrderRequest();

    public GetOrderModel(Context context) {
        super(context);
        // With no stored phone, the path ends in the bare directory segment, because the empty
        // default is appended.
        relativePath = "http://manager.appserver.example/clientmakemoney/user/clientorderlist/" + AppData.sp.getString("phone", "");
    }


    /*
     * 获取订单列表
     */
    public void getOrders(int currentPage, String userId, int orderStatus) {
        // For example, getOrders(2, "u1", 1) serializes the request with currentPage 2, userId
        // "u1" and orderStatus 1.
        String body = null;
        setOrderRequest.currentPage = currentPage;
        setOrderRequest.userId = userId;
        setOrderRequest.orderStatus = orderStatus;
        try {
            body = setOrderRequest.toJson().toString();
            LogFactory.createLog("leba").e("body---" + body);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        final MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        AsyncHttpClient client = new AsyncHttpClient();
        // The header value is re-read from preferences on every call and is empty when no token is
        // stored.
        client.addHeader("Authorization", AppData.sp.getString("Authorization", ""));
        try {
            StringEntity stringEntity = null;
            stringEntity = new StringEntity(body, "utf-8");

            client.put(mContext, relativePath, stringEntity, "application/json",
                    new AsyncHttpResponseHandler() {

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
                            JSONObject jo = null;
                            LogFactory.createLog("leba").e("onSuccess---" + content);
                            try {
                                jo = new JSONObject(content);
                                // Called before the status check, so it sees every reply that
                                // parses, errors included.
                                callback(relativePath, jo, null);
                                try {
                                    responseStatus = new STATUS();
                                    responseStatus.fromJson(jo);
                                    // Only errorCode 0 replaces orderInfor; other codes keep the
                                    // previous list.
                                    if (jo != null && responseStatus.errorCode == 0) {
                                        orderInfor = GsonUtil.json2bean(responseStatus.result, OrderInfor.class);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } catch (JSONException e) {
                                // Unparseable content leaves orderInfor untouched; there is no
                                // cached copy to fall back on.
                                e.printStackTrace();
                            } finally {
                                // Runs after both success and parse failure; jo is null only when
                                // the content was not valid JSON.
                                try {
                                    // 回调函数
                                    OnMessageResponse(relativePath, jo, null);
                                } catch (Exception e) {

                                }
                            }
                            pd.dismiss();
                        }

                        @Override
                        public void onFailure(Throwable error, String content) {
                            LogFactory.createLog("leba").e("onFailure---content---" + content);
                            pd.dismiss();
                            // Every transport failure shows the hint, since this model keeps no
                            // cached orders.
                            FailureHintUtil failUtil = new FailureHintUtil(mContext);
                            failUtil.FailureHintUtilShow();

                            // Listeners receive a null JSON object, and exceptions from them are
                            // ignored.
                            try {
                                // 回调函数
                                OnMessageResponse(relativePath, null, null);
                            } catch (Exception e) {

                            }

                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
