/*
 * Sends a ticket order update to the update endpoint with the stored user phone and token plus
 * order and status values, and shows no progress dialog. GetCheckSumModel first records all seven
 * arguments in fields, then builds the JSON body from five of them and posts it asynchronously.
 * reGetCheckSumModel repeats the call from those fields. The reply's status is kept in
 * responseStatus for callers to inspect, and listeners are notified through the BaseModel hooks on
 * success and on failure.
 */
package com.midero.lebamanager.model;

import android.content.Context;

import com.norririx.Move_Android.Util.AppData;
import com.norririx.Move_Android.Util.LogFactory;
import com.external.sync.http.AsyncHttpClient;
import com.external.sync.http.AsyncHttpResponseHandler;
import com.seltalio.BeeFramework.model.BaseModel;
import com.seltalio.BeeFramework.view.MyConnectionFailureDialog;
import com.midero.lebamanager.protocol.STATUS;
import com.midero.lebamanager.util.FailureHintUtil;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class GetUpdate1TicketOrderModel extends BaseModel {

    public String getCheckSumPath = "http://manager.app.example/user/updateTicketOrder";
    public String checkSum = "";
    /**
     * Set from each reply that parses as JSON; callers read its errorCode to learn whether the
     * update was accepted.
     */
    public STATUS responseStatus;
    /**
     * Public, so callers can see which update type was last sent; the other stored arguments are
     * private and are read back by reGetCheckSumModel.
     */
    public int mType;
    private int mStatus;
    private int mPayType;
    private int mPayStatus;
    private String mPayOrderNo;
    private String mOrderId;
    private String mSysOrderNo;

    public GetUpdate1TicketOrderModel(Context context) {
        super(context);
    }

    public void GetCheckSumModel(int type, int payType, String payOrderNo, int payStatus, String orderId, String sysOrderNo, int status) {
        // Arguments are saved before the body is built, so a repeat call can replay the same
        // values whatever the outcome of this request.
        mType = type;
        mPayStatus = payStatus;
        mOrderId = orderId;
        mSysOrderNo = sysOrderNo;
        mStatus = status;
        mPayType = payType;
        mPayOrderNo = payOrderNo;

        JSONObject obj = new JSONObject();
        try {
            // Credentials come from shared preferences; a missing entry is sent as an empty string
            // rather than omitted.
            obj.put("phone", AppData.sp.getString("phone", ""));
            obj.put("token", AppData.sp.getString("token", ""));
            // payType and payOrderNo are stored above but not put in the body, so the order is
            // described by type, payStatus, orderId, sysOrderNo and status.
            obj.put("type", type);
            obj.put("payStatus", payStatus);
            obj.put("orderId", orderId);
            obj.put("sysOrderNo", sysOrderNo);
            obj.put("status", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String body = obj.toString();

        AsyncHttpClient client = new AsyncHttpClient();

        try {
            client.post(mContext, getCheckSumPath, new StringEntity(body, "utf-8"), "application/json", new AsyncHttpResponseHandler() {
                MyConnectionFailureDialog cfd = null;

                @Override
                public void onStart() {

                }

                @Override
                public void onFinish() {

                }

                @Override
                public void onSuccess(String content) {
                    JSONObject obj = null;
                    LogFactory.createLog("leba").e("onSuccess---" + content);

                    try {
                        obj = new JSONObject(content);
                        // callback is handed the raw reply before any status is read.
                        callback(getCheckSumPath, obj, null);

                        responseStatus = new STATUS();
                        responseStatus.fromJson(obj);

                        if (obj != null) {

                            int status = responseStatus.errorCode;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            // Listeners are notified in finally, with null when the content was
                            // not valid JSON; any exception they throw is discarded.
                            OnMessageResponse(getCheckSumPath, obj, null);
                        } catch (Exception e) {

                        }
                    }
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    LogFactory.createLog("leba").e("onFailure---content---" + content);
                    try {
                        // The hint and the notification share one try, so if showing the hint
                        // throws, listeners are not told of the failure.
                        FailureHintUtil failUtil = new FailureHintUtil(mContext);
                        failUtil.FailureHintUtilShow();

                        OnMessageResponse(getCheckSumPath, null, null);
                    } catch (Exception e) {

                    }
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    public void reGetCheckSumModel() {
        // Replays the last update with every stored argument, including the two pay values that
        // the body leaves out.
        GetCheckSumModel(mType, mPayType, mPayOrderNo, mPayStatus, mOrderId, mSysOrderNo, mStatus);
    }
}
