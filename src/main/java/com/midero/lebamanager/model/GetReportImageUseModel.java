/*
 * Reports one album usage event to the server. GetTravelInfoFir builds a JSON body from the album
 * id, the event type, the saved phone and Constant.DevId, then posts it without waiting. When a
 * reply arrives, onSuccess passes the parsed JSON to callback and then fills responseStatus, and
 * its finally block calls OnMessageResponse. onFailure calls OnMessageResponse with null. No
 * dialog or hint is shown, so the report runs silently.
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

/**
 * 统计图片信息
 */
public class GetReportImageUseModel extends BaseModel {


    /**
     * Set only from a reply that parses as JSON. An unparseable body leaves the previous value in
     * place.
     */
    public STATUS responseStatus;

    /**
     * 请求的地址
     */
    public String getTimeTablesPath = "http://manager.appserver.example/user/albumUsageEvent";

    public GetReportImageUseModel(Context context) {
        super(context);

    }

    public void GetTravelInfoFir(String albumId, int type) {


        JSONObject object = new JSONObject();
        try {
            // albumId must be a decimal string. "12" is sent as the number 12, while "12a" throws
            // NumberFormatException, which this catch does not handle, so no request is sent.
            object.put("albumId", Integer.parseInt(albumId));
            object.put("type", type);
            // A missing saved phone is sent as an empty string rather than left out.
            object.put("phone", AppData.sp.getString("phone", ""));
            object.put("devId", Constant.DevId);
        } catch (JSONException e) {

            e.printStackTrace();
        }

        String body = object.toString();
        LogFactory.createLog("leba").e("body---" + body);


        AsyncHttpClient client = new AsyncHttpClient();

        try {
            StringEntity stringEntity = new StringEntity(body, "utf-8");

            // post returns at once and the handler runs later, so responseStatus is not yet
            // updated when this method returns.
            client.post(mContext, getTimeTablesPath, stringEntity, "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onStart() {


                }

                @Override
                public void onFinish() {

                }

                @Override
                public void onSuccess(String content) {

                    JSONObject json = null;
                    LogFactory.createLog("leba").e("onSuccess---" + content);
                    try {
                        json = new JSONObject(content);
                        // callback runs before responseStatus is rebuilt below, so it sees the
                        // previous reply's status, or null on the first call.
                        callback(getTimeTablesPath, json, null);

                        try {


                            responseStatus = new STATUS();
                            responseStatus.fromJson(json);


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            // json is still null when the body was not valid JSON, so listeners
                            // get null here as well as for network failures.
                            OnMessageResponse(getTimeTablesPath, json, null);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }


                }


                @Override
                public void onFailure(Throwable error, String content) {
                    LogFactory.createLog("leba").e("onFailure---content---" + content);

                    try {
                        OnMessageResponse(getTimeTablesPath, null, null);
                    } catch (Exception ignored) {
                    }
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }


}
