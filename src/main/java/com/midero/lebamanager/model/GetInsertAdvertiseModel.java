/*
 * Requests insert-advertisement info by POSTing an empty JSON body, with no progress dialog or
 * other UI. A successful reply is read as a STATUS envelope, and when errorCode is 0 its result
 * string is deserialized into insertAdvertiseResult. Success and failure both end in
 * OnMessageResponse, with null data on failure. Nothing is cached, so a failed call leaves
 * insertAdvertiseResult at whatever an earlier successful call set, or null.
 */
package com.midero.lebamanager.model;

import android.content.Context;

import com.norririx.Move_Android.Util.GsonUtil;
import com.norririx.Move_Android.Util.LogFactory;
import com.external.sync.http.AsyncHttpClient;
import com.external.sync.http.AsyncHttpResponseHandler;
import com.seltalio.BeeFramework.model.BaseModel;
import com.midero.lebamanager.protocol.InsertAdvertiseResult;
import com.midero.lebamanager.protocol.STATUS;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class GetInsertAdvertiseModel extends BaseModel
{
    public String getCheckSumPath = "http://api.example/ui/getInsertAdvertiseInfo";
    public STATUS responseStatus;

    public GetInsertAdvertiseModel(Context context) {
        super(context);
    }

    public InsertAdvertiseResult insertAdvertiseResult = null;
    /**
     * Starts the asynchronous request and returns at once; callers read insertAdvertiseResult
     * after OnMessageResponse reports back.
     */
    public void GetCheckSumModel()
    {
        String body = "";
        LogFactory.createLog("leba").e("body---" + body);
        AsyncHttpClient client = new AsyncHttpClient();
        try {
            client.post(mContext,getCheckSumPath, new StringEntity(body,"utf-8"),"application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onStart() {

                }

                @Override
                public void onFinish() {

                }

                @Override
                public void onSuccess(String result) {
                    JSONObject msg_data = null;
                    try {
                        LogFactory.createLog("leba").e("onSuccess---" + result);
                        msg_data = new JSONObject(result);
                        // Called with the parsed object before the status is checked, so it
                        // receives error replies too.
                        callback(getCheckSumPath, msg_data, null);
                        responseStatus = new STATUS();
                        responseStatus.fromJson(msg_data);
                        // With a nonzero errorCode, insertAdvertiseResult keeps its previous
                        // value.
                        if (msg_data != null && responseStatus.errorCode == 0) {
                            insertAdvertiseResult = GsonUtil.json2bean(responseStatus.result, InsertAdvertiseResult.class);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            // Runs in finally so a JSON parse error still produces a notification,
                            // with msg_data possibly null; exceptions it throws are ignored.
                            OnMessageResponse(getCheckSumPath, msg_data, null);
                        } catch (Exception e) {
                        }
                    }
                }

                @Override
                public void onFailure(Throwable arg0, String arg1) {
                    LogFactory.createLog("leba").e("onFailure---content---" + arg1);
                    try {
                        OnMessageResponse(getCheckSumPath, null, null);
                    } catch (Exception e) {
                    }
                }
            });
        }catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Repeats the same request without resetting any field, so old results stay until a new
     * successful reply replaces them.
     */
    public void reGetCheckSumModel()
    {
        GetCheckSumModel();
    }
}
