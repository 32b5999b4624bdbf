/*
 * Posts an empty JSON body to the getcsid path under Constant.HOST_PIC and, when the reply holds a
 * non-empty "csid", stores it in the app-wide Constant.DevId. No dialog is shown and the start and
 * finish hooks do nothing. Listeners hear through callback once the reply parses and through
 * OnMessageResponse on every outcome, with null JSON on failure. GetTravelInfo just delegates to
 * GetTravelInfoFir.
 */
package com.midero.lebamanager.model;

import android.content.Context;

import com.norririx.Move_Android.Util.Constant;
import com.norririx.Move_Android.Util.LogFactory;
import com.external.sync.http.AsyncHttpClient;
import com.external.sync.http.AsyncHttpResponseHandler;
import com.seltalio.BeeFramework.model.BaseModel;
import com.midero.lebamanager.protocol.STATUS;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class GetOldDevIdModel extends BaseModel {


    public STATUS responseStatus;
    /**
     * Built once per instance from Constant.HOST_PIC as the object is created.
     */
    public String getTimeTablesPath = Constant.HOST_PIC + "/views/getcsid";

    public GetOldDevIdModel(Context context) {
        super(context);
    }

    public void GetTravelInfoFir() {

        // The request carries no fields; an empty string is sent as the body.
        String body = "";
        AsyncHttpClient client = new AsyncHttpClient(0);
        LogFactory.createLog("leba").e("body---" + body);
        try {
            StringEntity stringEntity = new StringEntity(body, "utf-8");
            client.post(mContext, getTimeTablesPath,
                    stringEntity,
                    "application/json",
                    new AsyncHttpResponseHandler() {

                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onFinish() {
                        }

                        @Override
                        public void onSuccess(String content) {

                            JSONObject jo = null;
                            LogFactory.createLog("leba").e("DevId----onSuccess---" + content);
                            try {
                                jo = new JSONObject(content);
                                callback(getTimeTablesPath, jo, null);
                                // optString returns "" when the key is missing, so a missing or
                                // empty csid leaves the earlier DevId unchanged.
                                if (!jo.optString("csid").equals("")) {
                                    // Constant.DevId is static, so this value is seen by all code
                                    // that reads it after this reply.
                                    Constant.DevId = jo.optString("csid");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } finally {
                                // The finally block notifies listeners whether or not parsing
                                // worked; jo is null when content was not valid JSON.
                                try {
                                    // 回调函数
                                    OnMessageResponse(getTimeTablesPath, jo, null);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Throwable error, String content) {

                            LogFactory.createLog("leba").e("onFailure---content---" + content);

                            // On failure listeners get null JSON, and any exception from the
                            // notification is swallowed.
                            try {
                                // 回调函数
                                OnMessageResponse(getTimeTablesPath, null, null);
                            } catch (Exception e) {

                            }

                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    /**
     * Public entry point that only forwards to GetTravelInfoFir.
     */
    public void GetTravelInfo() {
        GetTravelInfoFir();
    }

}
