/*
 * Posts the phone and token as a JSON body to the passenger-list endpoint and keeps the parsed
 * reply on the model. A progress dialog is shown while the request runs. On success the reply goes
 * to callback and is decoded into responseStatus; only when errorCode is 0 is its result object
 * decoded into passangers. OnMessageResponse from BaseModel is then called after both success and
 * failure, so listeners can read responseStatus and passangers from there.
 */
package com.midero.lebamanager.model;

import android.content.Context;

import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.LogFactory;
import com.external.sync.http.AsyncHttpClient;
import com.external.sync.http.AsyncHttpResponseHandler;
import com.seltalio.BeeFramework.model.BaseModel;
import com.seltalio.BeeFramework.view.MyProgressDialog;
import com.midero.lebamanager.protocol.PASSANGERS;
import com.midero.lebamanager.protocol.STATUS;
import com.midero.lebamanager.protocol.getuserinfoRequest;
import com.midero.lebamanager.util.FailureHintUtil;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class GetPassangersModel extends BaseModel {
    public STATUS responseStatus;
    /**
     * Created in the constructor and refilled in place by each successful reply; a reply with a
     * non-zero errorCode leaves the earlier contents untouched.
     */
    public PASSANGERS passangers = null;
    /**
     * Keeps phone and token between calls so the no-argument GetPassangers can resend them.
     */
    private getuserinfoRequest request = new getuserinfoRequest();
    public String getPassangersPath = "http://manager.busnet.example/user/getPassengers"; //乘车人列表

    public GetPassangersModel(Context context) {
        super(context);
        passangers = new PASSANGERS();
    }


    public void GetPassangers(String phone, String token) {
        request.phone = phone;
        request.token = token;
        String body = null;
        try {
            body = request.toJson().toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Built per call and captured by the anonymous handler, which is why it is final.
        final MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        AsyncHttpClient client = new AsyncHttpClient();

        try {
            client.post(mContext, getPassangersPath, new StringEntity(body, "utf-8"), "application/json",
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
                                // callback sees the raw JSON before responseStatus is rebuilt
                                // below, so at this point responseStatus still holds the previous
                                // reply, or null on the first call.
                                callback(getPassangersPath, jo, null);
                                responseStatus = new STATUS();
                                responseStatus.fromJson(jo);
                                if (jo != null && responseStatus.errorCode == 0) {
                                    passangers.fromJson(jo.getJSONObject("result"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } finally {
                                try {
                                    // Runs from finally so listeners are told even when parsing
                                    // fails; jo is null if the body was not valid JSON, but
                                    // non-null if only the status or result decode threw.
                                    OnMessageResponse(getPassangersPath, jo, null);
                                } catch (Exception e) {
                                }
                            }

                            pd.dismiss();
                        }


                        public void onFailure(Throwable error, String content) {
                            LogFactory.createLog("leba").e("onFailure---content---" + content);
                            pd.dismiss();
                            FailureHintUtil failUtil = new FailureHintUtil(mContext);
                            failUtil.FailureHintUtilShow();
                            try {
                                // Listeners get null JSON here, the same as when a reply is not
                                // valid JSON.
                                OnMessageResponse(getPassangersPath, null, null);
                            } catch (Exception e) {
                            }
                        }

                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


    }

    public void GetPassangers() {
        // Resends with the phone and token left on request by the last two-argument call.
        GetPassangers(request.phone, request.token);
    }
}
