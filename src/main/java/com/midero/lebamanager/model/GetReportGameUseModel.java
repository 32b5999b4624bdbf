/*
 * Sends one game usage event to the server and records the reply. GetTravelInfoFir builds a JSON
 * body from the game id, the event type, the "phone" string read from AppData.sp and
 * Constant.DevId, and posts it through a new AsyncHttpClient. On a reply that parses as JSON, the
 * object goes to callback, is decoded into responseStatus and is passed to OnMessageResponse. A
 * failed request or an unparsable reply reaches OnMessageResponse as null.
 */
package com.midero.lebamanager.model;

import android.content.Context;

import com.norririx.Move_Android.Util.AppData;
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

public class GetReportGameUseModel  extends BaseModel {

    /**
     * Used as the request URL and also as the first argument to callback and OnMessageResponse.
     * Since it is public and not final, reassigning it changes both for later calls.
     */
    public String getTimeTablesPath = "http://manager.appserver.example/user/gameUsageEvent";

    /**
     * Assigned only in onSuccess, so it stays null until the first JSON reply and is left as it
     * was when a reply fails to parse.
     */
    public STATUS responseStatus;
    public GetReportGameUseModel(Context context) {
        super(context);
    }

    /**
     * Example: ("g", 0) with no stored phone posts gameId "g", type 0, phone "" and devId
     * Constant.DevId.
     */
    public void GetTravelInfoFir(String gameId,int type) {

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("gameId", gameId);
            jsonObject.put("type", type);
            jsonObject.put("phone", AppData.sp.getString("phone",""));
            jsonObject.put("devId", Constant.DevId);


        } catch(JSONException e) {
            // When a put fails, the keys after it are missing, but the object built so far is
            // still sent.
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
                                // A reply that is not JSON throws here and leaves jsonObject null.
                                // This skips the log, callback and the status parse, and
                                // OnMessageResponse receives null.
                                jsonObject = new JSONObject(content);

                                LogFactory.createLog("leba").e("onSuccess---" + content);
                                callback(getTimeTablesPath, jsonObject, null);

                                try {
                                    // Replaced before fromJson, after callback has run, so a
                                    // decoding error still leaves callback called and a new,
                                    // partly filled STATUS in place.
                                    responseStatus = new STATUS();
                                    responseStatus.fromJson(jsonObject);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            } finally {
                                try {
                                    // Runs on both the success and the parse-error paths,
                                    // producing exactly one OnMessageResponse call per onSuccess.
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
                                // An exception thrown by OnMessageResponse on the failure path is
                                // caught silently, and only the content text is logged.
                                OnMessageResponse(
                                        getTimeTablesPath,
                                        null, null);
                            } catch (Exception e) {
                            }
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            // Raised by the StringEntity constructor before post, so in that case nothing is sent
            // and no handler method fires.
            e.printStackTrace();
        }
    }
}
