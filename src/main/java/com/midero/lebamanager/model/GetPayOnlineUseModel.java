/*
 * Sends an internet-payment request. GetTravelInfoFir merges its arguments with the stored phone,
 * token, driver phone and device identifiers into one JSON body and posts it while a progress
 * dialog is shown. A reply is decoded into responseStatus and passed to callback.
 * OnMessageResponse inherited from BaseModel is then called whether decoding worked or not. An
 * HTTP failure calls it with null JSON and no responseStatus update.
 */
package com.midero.lebamanager.model;

import android.content.Context;

import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.AppData;
import com.norririx.Move_Android.Util.Constant;
import com.norririx.Move_Android.Util.LogFactory;
import com.external.sync.http.AsyncHttpClient;
import com.external.sync.http.AsyncHttpResponseHandler;
import com.seltalio.BeeFramework.model.BaseModel;
import com.seltalio.BeeFramework.view.MyProgressDialog;
import com.midero.lebamanager.protocol.STATUS;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class GetPayOnlineUseModel extends BaseModel {
    /**
     * Replaced with a new STATUS on each valid JSON reply; left as is on HTTP failure, so it can
     * still hold an earlier reply's status.
     */
    public STATUS responseStatus;

    public String getTimeTablesPath = "http://manager.busnet.example/user/payForInternet";

    public GetPayOnlineUseModel(Context context) {
        super(context);
    }

    /**
     * The int arguments go into the body unchanged; nothing here checks their ranges.
     */
    public void GetTravelInfoFir(String channel, int isRoaming, int amount, int type, String ticketOrderId, int networkType) {
        JSONObject jsonObject = new JSONObject();

        try {
            // Stored values default to an empty string, so a missing phone or token is still sent
            // as an empty field rather than omitted.
            jsonObject.put("phone", AppData.sp.getString("phone", ""));
            jsonObject.put("token", AppData.sp.getString("token", ""));
            jsonObject.put("devId", Constant.DevId);
            jsonObject.put("channel", channel);
            jsonObject.put("isRoaming", isRoaming);
            jsonObject.put("amount", amount);
            jsonObject.put("type", type);
            jsonObject.put("ticketOrderId", ticketOrderId);
            // mobileId and mobileUniqueId both take the value returned by returnUUID.
            jsonObject.put("mobileId", AppData.getInfor.returnUUID());
            jsonObject.put("mobileUniqueId", AppData.getInfor.returnUUID());
            jsonObject.put("networkType", networkType);
            jsonObject.put("devPhone", AppData.sp.getString("driver_phone", ""));
            jsonObject.put("userMac", AppData.getInfor.returnMAC());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String body = jsonObject.toString();
        final MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        AsyncHttpClient client = new AsyncHttpClient();

        try {
            client.post(mContext, getTimeTablesPath, new StringEntity(body, "utf-8"), "application/json",
                    new AsyncHttpResponseHandler() {

                        public void onStart() {
                            pd.show();
                        }

                        public void onFinish() {
                            pd.dismiss();
                        }

                        public void onSuccess(String content) {
                            JSONObject jo = null;
                            LogFactory.createLog("leba").e("onSuccess---" + content);
                            try {
                                jo = new JSONObject(content);
                                responseStatus = new STATUS();
                                responseStatus.fromJson(jo);
                                // Unlike GetPassangersModel, responseStatus is already filled when
                                // callback runs.
                                callback(getTimeTablesPath, jo, null);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } finally {
                                try {
                                    // Reached from finally, so every reply that arrives is
                                    // reported; jo is null when content is not valid JSON.
                                    OnMessageResponse(getTimeTablesPath, jo, null);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            pd.dismiss();
                        }

                        public void onFailure(Throwable error, String content) {
                            LogFactory.createLog("leba").e("onFailure---content---" + content);
                            try {
                                // HTTP failure is reported with null JSON and, unlike
                                // GetPassangersModel, without a failure hint.
                                OnMessageResponse(getTimeTablesPath, null, null);
                            } catch (Exception e) {
                            }

                            pd.dismiss();
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }


}
