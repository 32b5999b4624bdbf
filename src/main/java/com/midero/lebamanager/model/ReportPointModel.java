/*
 * Posts a reward request carrying an amount as JSON to the address in getPassangersPath and
 * reports the parsed reply through BaseModel's callback and OnMessageResponse. The constructor
 * builds the request object with the context. GetPassangers serializes it with the amount, logs
 * the body and posts it. Unlike the other models here, it shows no progress dialog and no failure
 * hint: onStart and onFinish do nothing, and a failure only logs and notifies listeners with a
 * null root.
 */
package com.midero.lebamanager.model;

import android.content.Context;

import com.norririx.Move_Android.Util.LogFactory;
import com.external.sync.http.AsyncHttpClient;
import com.external.sync.http.AsyncHttpResponseHandler;
import com.seltalio.BeeFramework.model.BaseModel;
import com.seltalio.BeeFramework.view.MyConnectionFailureDialog;
import com.midero.lebamanager.protocol.PASSANGERS;
import com.midero.lebamanager.protocol.ReportPointRequest;
import com.midero.lebamanager.protocol.STATUS;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportPointModel extends BaseModel {
    private ReportPointRequest reportPointRequest;
    /**
     * Set only after a reply parses as JSON. After a failure it keeps the previous status, or
     * null.
     */
    public STATUS responseStatus;
    public PASSANGERS passangers = null;
    /**
     * Public and mutable. It is both the post target and the key passed to callback and
     * OnMessageResponse, so changing it changes all of these.
     */
    public String getPassangersPath = "https://manager.reward-service.example/user/pointReward";

    public ReportPointModel(Context context) {
        super(context);
        passangers = new PASSANGERS();
        reportPointRequest = new ReportPointRequest(context);
    }

    public void GetPassangers(int amount) {
        String body = null;

        try {
            // The amount goes into the body through ReportPointRequest.toJson. The body is logged
            // before sending, so its contents appear in the log on every call.
            body = reportPointRequest.toJson(amount).toString();
            LogFactory.createLog("leba").e("body---" + body);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AsyncHttpClient client = new AsyncHttpClient();
        try {
            client.post(this.mContext, getPassangersPath, new StringEntity(body, "utf-8"), "application/json",
                    new AsyncHttpResponseHandler() {
                        MyConnectionFailureDialog cfd = null;

                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(String content) {

                            JSONObject rootObject = null;

                            try {
                                rootObject = new JSONObject(content);
                                LogFactory.createLog("leba").e("onSuccess---" + content);
                                // callback sees the reply before responseStatus is replaced.
                                callback(getPassangersPath, rootObject, null);
                                responseStatus = new STATUS();
                                responseStatus.fromJson(rootObject);
                                if (rootObject != null) {
                                    int errorCode = responseStatus.errorCode;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } finally {
                                // Listeners get the root even when STATUS parsing throws.
                                // rootObject is null only when content is not valid JSON, and
                                // listener exceptions are swallowed.
                                try {
                                    OnMessageResponse(getPassangersPath, rootObject, null);
                                } catch (Exception e) {

                                }
                            }

                        }

                        @Override
                        public void onFailure(Throwable error, String content) {
                            LogFactory.createLog("leba").e("onFailure---" + "content---" + content);
                            try {
                                // A failure sends a null root, which looks the same as an
                                // unparseable success.
                                OnMessageResponse(getPassangersPath, null, null);
                            } catch (Exception e) {

                            }
                        }

                        @Override
                        public void onFinish() {

                        }

                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
