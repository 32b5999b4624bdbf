/*
 * Reports that the app was opened, sending identifiers and model details of the device, and stores
 * a phone number from the reply. GetTravelInfoFir fills a JSON body from AppData.getInfor, Build
 * and the "phone" string from AppData.sp, then creates a FileOrDirCreate with the UUID and posts
 * the body. On a reply that parses as JSON, the reply is decoded into responseStatus and passed to
 * callback. When errorCode is 0, the "phone" inside result is saved into the public phone field
 * and under "driver_phone". OnMessageResponse from BaseModel receives the parsed reply, or null
 * after a failure.
 */
package com.midero.lebamanager.model;

import android.content.Context;
import android.os.Build;

import com.norririx.Move_Android.Util.AppData;
import com.norririx.Move_Android.Util.FileOrDirCreate;
import com.norririx.Move_Android.Util.LogFactory;
import com.external.sync.http.AsyncHttpClient;
import com.external.sync.http.AsyncHttpResponseHandler;
import com.seltalio.BeeFramework.model.BaseModel;
import com.midero.lebamanager.protocol.STATUS;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class GetReportAppOpenModel  extends BaseModel {

    /**
     * Used both as the POST target and as the first argument to callback and OnMessageResponse.
     */
    public String getTimeTablesPath = "http://manager.appserver.example/user/reportAppOpen";

    public STATUS responseStatus;
    /**
     * Holds the phone from the most recent reply with errorCode 0. It is null if that reply's
     * result had no "phone" key, and it is left unchanged by any other reply.
     */
    public String phone;

    public GetReportAppOpenModel(Context context) {
        super(context);
    }


    /**
     * devID goes into the body as passed, unlike the other usage reports, which read
     * Constant.DevId.
     */
    public void GetTravelInfoFir(String flag,String devID) {


        JSONObject jsonObject = new JSONObject();

        try {
            // returnUUID is called three times in this method: for the body, for the log line and
            // for FileOrDirCreate.
            jsonObject.put("mobileId", AppData.getInfor.returnUUID());
            LogFactory.createLog("leba").e("UUID  "+ AppData.getInfor.returnUUID());
            jsonObject.put("devId", devID);
            // Always sends source 0.
            jsonObject.put("source", 0);
            jsonObject.put("mobileImei", AppData.getInfor.returnIMEI());
            jsonObject.put("androidId", AppData.getInfor.returnAndroidID());
            // The fallback here is "0", whereas the ad, app and game usage reports send "" when no
            // phone is stored.
            jsonObject.put("phone", AppData.sp.getString("phone","0"));
            jsonObject.put("userMac", AppData.getInfor.returnMAC());
            jsonObject.put("mobileName", Build.MANUFACTURER);
            jsonObject.put("mobileBrand", Build.BRAND);
            jsonObject.put("mobileType", Build.MODEL);

            // Created only after every put succeeds, so an IOException from it leaves the body
            // complete; the exception is printed and the post still happens.
            new FileOrDirCreate(mContext,AppData.getInfor.returnUUID());

        } catch(JSONException e) {
            // A JSONException from any put skips the later keys and the FileOrDirCreate step, and
            // the partial body is still sent.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }


        String body = jsonObject.toString();
        LogFactory.createLog("leba").e("body---" + body);
        AsyncHttpClient client = new AsyncHttpClient();
        try {
            client.post(mContext, getTimeTablesPath,
                    new StringEntity(body, "utf-8"),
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

                            JSONObject jsonObject = null;

                            try {
                                jsonObject = new JSONObject(content);

                                // Unlike the other reports, the status is decoded before callback.
                                // A fromJson error therefore jumps to the outer catch, skipping
                                // callback and the phone update, while the finally block still
                                // passes the parsed object to OnMessageResponse.
                                responseStatus = new STATUS();
                                responseStatus.fromJson(jsonObject);
                                LogFactory.createLog("leba").e("onSuccess---" + content);
                                callback(getTimeTablesPath, jsonObject, null);

                                try {
                                    // Example: errorCode 0 with result "{\"phone\":\"123\"}" sets
                                    // phone to "123" and stores "123" under "driver_phone". If
                                    // result has no "phone" key, null is written to both places.
                                    if (responseStatus.errorCode == 0) {
                                        JSONObject json = new JSONObject(responseStatus.result);
                                        phone = json.optString("phone", null);
                                        AppData.sp().edit().putString("driver_phone", phone).commit();
                                    }

                                } catch (JSONException e) {
                                    // Reached when result is not the text of a JSON object, for
                                    // example null or plain text. In that case the phone field and
                                    // "driver_phone" keep their previous values.
                                    e.printStackTrace();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            } finally {
                                try {
                                    // Runs after both the success and the parse-error paths,
                                    // receiving null if content itself was not JSON.
                                    OnMessageResponse(
                                            getTimeTablesPath,
                                            jsonObject, null);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Throwable error, String content) {
                            LogFactory.createLog("leba").e("onFailure---content---" + content);
                            try {
                                // Any exception thrown by OnMessageResponse on this path is caught
                                // and dropped, with nothing logged.
                                OnMessageResponse(
                                        getTimeTablesPath,
                                        null, null);
                            } catch (Exception e) {
                            }
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            // Thrown before post, so in that case no request is sent and no handler method runs.
            e.printStackTrace();
        }

    }
}
