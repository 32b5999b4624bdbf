/*
 * Posts an empty JSON body to a fixed remote endpoint that reports a checksum for all cities and
 * stations. When the reply's status has error code zero, it stores the "checksum" string from that
 * status in the public checkSum field. The request is asynchronous: GetCheckSumModel only starts
 * it, and the response handler later fills responseStatus and checkSum. Listeners are told through
 * OnMessageResponse on both the success path and the failure path. reGetCheckSumModel issues the
 * same request again.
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

public class GetAllCitiesAndStationsChecksumModel extends BaseModel {
    /**
     * The same path string is also the key passed to callback and OnMessageResponse, so listeners
     * can tell which request answered.
     */
    private String getCheckSumPath = "https://backend.example/travel/getAllCitiesAndStationsChecksum";

    public STATUS responseStatus;
    private SharedPreferences shared;
    private SharedPreferences.Editor editor;
    /**
     * Starts empty and keeps its previous value when a reply has a non-zero errorCode or fails to
     * parse, so read it only after OnMessageResponse fires.
     */
    public String checkSum = "";

    public GetAllCitiesAndStationsChecksumModel(Context context) {
        super(context);
        shared = context.getSharedPreferences("MyInfo", Context.MODE_PRIVATE);
        editor = shared.edit();

    }

    public void GetCheckSumModel() {
        HttpEntity httpEntity = null;
        // The request carries a JSON content type but an empty payload.
        String jsonString = "";
        AsyncHttpClient client = new AsyncHttpClient();
        try {
            // The StringEntity constructor declares UnsupportedEncodingException; if it is thrown,
            // control jumps to the catch below and post is never called.
            httpEntity = new StringEntity(jsonString,"UTF-8");
            // post returns at once and the handler methods run later, so checkSum is not yet
            // updated when GetCheckSumModel returns.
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
                        // callback runs before responseStatus and checkSum are rebuilt for this
                        // reply.
                        callback(getCheckSumPath,jsonRes,null);
                        responseStatus = new STATUS();
                        responseStatus.fromJson(jsonRes);
                        // Only errorCode 0 is treated as success; for example, errorCode 1 leaves
                        // checkSum at its earlier value.
                        if(jsonRes != null && responseStatus.errorCode==0)
                        {
                            // The status result is itself parsed as JSON text; a missing
                            // "checksum" key makes getString throw JSONException, which is caught
                            // below and leaves checkSum unchanged.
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
                        // A transport or HTTP failure reports a null reply, the same signal as a
                        // body that is not valid JSON; any exception from listeners is discarded.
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
        // Each call starts an independent request, and replies that are still in flight update
        // checkSum in whatever order they arrive.
        GetCheckSumModel();
    }

}
