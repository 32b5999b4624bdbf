/*
 * Fetches the traffic-payment data by posting an empty body to a path under Constant.HOST_PIC. The
 * reply is passed to callback and decoded into responseStatus, then reported through
 * OnMessageResponse inherited from BaseModel. An HTTP failure reports null JSON. GetTravelInfo is
 * a plain alias for GetTravelInfoFir.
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

public class GetPayTrafficModel extends BaseModel {
    public STATUS responseStatus;

    /**
     * Built from Constant.HOST_PIC when the model is constructed, so a later change to that
     * constant does not reach existing instances.
     */
    public String getTimeTablesPath = Constant.HOST_PIC+"/manager/getPayTraffic";

    public GetPayTrafficModel(Context context) {
        super(context);
    }

    public void GetTravelInfoFir() {

        // The request takes no parameters, so an empty string is sent as the JSON body and logged
        // below.
        String body = "";
        AsyncHttpClient client = new AsyncHttpClient(0);


        LogFactory.createLog("leba").e("body---" + body);

        try {
            // UTF-8 is a standard charset, so the UnsupportedEncodingException path is not
            // expected to run.
            client.post(mContext, getTimeTablesPath, new StringEntity(body, "utf-8"), "application/json",
                    new AsyncHttpResponseHandler() {

                        public void onStart() {
                        }

                        public void onFinish() {
                        }

                        public void onSuccess(String content) {
                            JSONObject jo = null;

                            try {
                                jo = new JSONObject(content);
                                LogFactory.createLog("leba").e("onSuccess---" + content);
                                // callback receives the JSON before responseStatus is rebuilt, so
                                // it still sees the previous reply's status there.
                                callback(getTimeTablesPath, jo, null);
                                responseStatus = new STATUS();
                                responseStatus.fromJson(jo);
                                int error = 0;
                                if (jo != null) {
                                    error = responseStatus.errorCode;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } finally {
                                try {
                                    // Called from finally so a reply that is not JSON is still
                                    // reported, with jo null.
                                    OnMessageResponse(getTimeTablesPath, jo, null);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        public void onFailure(Throwable error, String content) {
                            LogFactory.createLog("leba").e("onFailure---content---" + content);
                            try {
                                // HTTP failure is reported with null JSON, so listeners cannot
                                // tell it apart from an unparseable reply by the JSON alone.
                                OnMessageResponse(getTimeTablesPath, null, null);
                            } catch (Exception e) {
                            }
                        }

                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public void GetTravelInfo() {
        GetTravelInfoFir();
    }

}
