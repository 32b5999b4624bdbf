/*
 * Loads the details of one ticket order. getOrders sends the saved phone and token with the order
 * id as JSON in an HTTP PUT while a progress dialog is shown. On a reply with errorCode 0, the
 * result string is parsed again as JSON and loaded into orderDetailsModel, and then
 * OnMessageResponse is called. Any network failure shows a failure hint and calls
 * OnMessageResponse with null, with no cached fallback.
 */
package com.midero.lebamanager.model;

import android.content.Context;

import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.AppData;
import com.norririx.Move_Android.Util.LogFactory;
import com.external.sync.http.AsyncHttpClient;
import com.external.sync.http.AsyncHttpResponseHandler;
import com.seltalio.BeeFramework.model.BaseModel;
import com.seltalio.BeeFramework.view.MyProgressDialog;
import com.midero.lebamanager.protocol.OrderDetailsModel;
import com.midero.lebamanager.protocol.STATUS;
import com.midero.lebamanager.util.FailureHintUtil;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 得到订单信息
 */
public class GetTicketOrderDetailsModel extends BaseModel {

    /**
     * Full request URL, also passed as the key to callback and OnMessageResponse.
     */
    public String relativePath = "http://manager.appserver.example/user/getTicketOrderDetails";
    public STATUS responseStatus;
    /**
     * Created once in the constructor and reused. Each successful reply is loaded into this same
     * instance rather than into a new one.
     */
    public OrderDetailsModel orderDetailsModel;
    private String mOrderId;


    public GetTicketOrderDetailsModel(Context context) {
        super(context);
        // Null until the first reply parses, so reading errorCode before then throws
        // NullPointerException.
        responseStatus = null;
        orderDetailsModel = new OrderDetailsModel();
    }

    public void getOrders(final String orderId) {

        mOrderId = orderId;


        JSONObject object = new JSONObject();

        // Starts empty and is assigned only after every put succeeds, so a JSON error sends an
        // empty body rather than a partial one.
        String body = "";
        try {
            object.put("phone", AppData.sp.getString("phone", ""));

            object.put("token", AppData.sp.getString("token", ""));
            object.put("orderId", orderId);
            body = object.toString();
            LogFactory.createLog("leba").e("body---" + body);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // Dismissed from onFinish as well as from both result handlers.
        final MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        AsyncHttpClient client = new AsyncHttpClient();

        try {
            StringEntity stringEntity = new StringEntity(body, "utf-8");

            // Uses PUT, while the other models here use POST.
            client.put(mContext, relativePath, stringEntity, "application/json", new AsyncHttpResponseHandler() {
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
                    JSONObject json = null;
                    LogFactory.createLog("leba").e("onSuccess---" + content);
                    try {
                        json = new JSONObject(content);
                        callback(relativePath, json, null);

                        try {


                            responseStatus = new STATUS();
                            responseStatus.fromJson(json);

                            if (json != null) {

                                if (responseStatus.errorCode == 0) {


                                    // result is a JSON string nested in the reply, so it is parsed
                                    // a second time. If it is not an object, the JSONException is
                                    // caught below and OnMessageResponse still runs from finally.
                                    orderDetailsModel.fromJson(new JSONObject(responseStatus.result));


                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            OnMessageResponse(relativePath, json, null);

                        } catch (Exception ignored) {
                        }
                    }

                    pd.dismiss();

                }


                @Override
                public void onFailure(Throwable error, String content) {
                    LogFactory.createLog("leba").e("onFailure---content---" + content);

                    pd.dismiss();


                    // Shown on every failure, since this model keeps no cached copy to fall back
                    // on.
                    FailureHintUtil failUtil = new FailureHintUtil(mContext);
                    failUtil.FailureHintUtilShow();

                    try {
                        OnMessageResponse(relativePath, null, null);
                    } catch (Exception ignored) {
                    }
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }


}
