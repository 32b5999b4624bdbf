/*
 * Asks a fixed remote endpoint for the hotspots checksum by posting an empty JSON body. On a reply
 * whose status errorCode is zero, it copies the "checksum" value from the status result into the
 * public checkSum field. GetCheckSumModel only starts the asynchronous post; the handler later
 * sets responseStatus and checkSum. It then notifies listeners via OnMessageResponse, and failures
 * reach listeners the same way with a null reply. reGetCheckSumModel repeats the request.
 */
package com.midero.lebamanager.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.external.sync.http.AsyncHttpClient;
import com.external.sync.http.AsyncHttpResponseHandler;
import com.seltalio.BeeFramework.model.BaseModel;
import com.midero.lebamanager.protocol.STATUS;

import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class GetCheckSumModel extends BaseModel {
    /**
     * This path doubles as the identifier handed to callback and OnMessageResponse, letting
     * listeners match replies to this request.
     */
    private String getCheckSumPath = "https://backend.example/travel/getHotspotsChecksum";

    public STATUS responseStatus;
    private SharedPreferences shared;
    private SharedPreferences.Editor editor;
    /**
     * Holds the last successfully parsed checksum; a rejected or malformed reply leaves the old
     * value in place.
     */
    public String checkSum = "";

    public GetCheckSumModel(Context context) {
        super(context);
        shared = context.getSharedPreferences("MyInfo", Context.MODE_PRIVATE);
        editor = shared.edit();

    }

    public void GetCheckSumModel() {
        HttpEntity httpEntity = null;
        // The body sent is an empty string labelled as application/json.
        String jsonString = "";
        AsyncHttpClient client = new AsyncHttpClient();
        try {
            // If encoding setup throws UnsupportedEncodingException, the catch below logs it and
            // no request goes out.
            httpEntity = new StringEntity(jsonString,"UTF-8");
            // The post is non-blocking; results appear only once onSuccess or onFailure runs.
            client.post(mContext,getCheckSumPath, httpEntity, "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onStart() {
                    // called before request is started
                }

                @Override
                public void onSuccess(String content) {
                    // called when response HTTP status is "200 OK"
                    JSONObject jsonRes = null;
                    try {
                        jsonRes = new JSONObject(content);
                        // callback sees the parsed reply before this response's status and
                        // checksum are stored.
                        callback(getCheckSumPath,jsonRes,null);
                        responseStatus = new STATUS();
                        responseStatus.fromJson(jsonRes);
                        // Success means errorCode equals 0; any other code, such as 2, skips the
                        // checksum update.
                        if(jsonRes != null && responseStatus.errorCode==0)
                        {
                            // result is parsed as a nested JSON object; if it is not valid JSON or
                            // lacks "checksum", JSONException is caught below and checkSum keeps
                            // its old value.
                            JSONObject jsonStatus = new JSONObject(responseStatus.result);
                            checkSum = jsonStatus.getString("checksum");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        // always notify listeners, with null when the response could not be parsed
                        try {
                            OnMessageResponse(getCheckSumPath, jsonRes, null);
                        } catch (Exception e) {
                        }
                    }
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    try {
                        // On failure, listeners get a null reply, just as when a success body
                        // cannot be parsed; exceptions they throw are ignored.
                        OnMessageResponse(getCheckSumPath, null, null);
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFinish() {
                    // called when the request is finished
                }
            });
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

    }

    public void reGetCheckSumModel()
    {
        // Starts another independent request; overlapping replies may overwrite checkSum in
        // arrival order.
        GetCheckSumModel();
    }

}
