/*
 * Fetches a user's point history by posting the given phone and token as JSON to the points
 * service, with a progress dialog shown while the request runs. When the response has errorCode 0,
 * its "result" object is parsed into points. OnMessageResponse is then called with the parsed
 * JSON, or with null when the content was not JSON or the request failed. A failure also shows a
 * FailureHintUtil hint. The request object keeps the last phone and token so the private
 * no-argument overload can resend them.
 */
package com.midero.lebamanager.model;

import android.content.Context;

import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.LogFactory;
import com.external.sync.http.AsyncHttpClient;
import com.external.sync.http.AsyncHttpResponseHandler;
import com.seltalio.BeeFramework.model.BaseModel;
import com.seltalio.BeeFramework.view.MyProgressDialog;
import com.midero.lebamanager.protocol.GetPointEventsRequest;
import com.midero.lebamanager.protocol.POINTS;
import com.midero.lebamanager.protocol.STATUS;
import com.midero.lebamanager.util.FailureHintUtil;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class GetPointHistoryModel extends BaseModel {

    /**
     * Null until the first response with errorCode 0. Later non-zero or failed responses do not
     * reset it.
     */
    public POINTS points = null;
    /**
     * Shared by both overloads. The public overload overwrites phone and token on every call, and
     * the private one reads them back.
     */
    private GetPointEventsRequest request = new GetPointEventsRequest();
    public STATUS responseStatus;

    public GetPointHistoryModel(Context context) {
        super(context);
    }

    public void GetPointHistory(String phone, String token) {
        request.phone = phone;
        request.token = token;

        String body = null;
        try {
            body = request.toJson().toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A new dialog is created per call and captured by the handler. It is dismissed from
        // onSuccess, onFailure and onFinish, so it closes whichever path ends the request.
        MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));

        AsyncHttpClient client = new AsyncHttpClient();
        try {
            client.post(mContext, "https://www.points-service.example/user/getPointHistory", new StringEntity(body, "utf-8"),
                    "application/json", new AsyncHttpResponseHandler() {

                        @Override
                        public void onStart() {
                            pd.show();
                        }

                        @Override
                        public void onFinish() {
                            pd.dismiss();
                        }

                        @Override
                        public void onSuccess(String content) {

                            LogFactory.createLog("leba").e("onSuccess---" + content);
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(content);

                                // Sees the raw JSON before the errorCode check.
                                callback("https://www.points-service.example/user/getPointHistory", jsonObject, null);

                                responseStatus = new STATUS();
                                responseStatus.fromJson(jsonObject);
                                if (jsonObject != null && responseStatus.errorCode == 0) {
                                    points = new POINTS();
                                    // points is replaced before "result" is read. If "result" is
                                    // missing or not an object, the JSONException leaves points as
                                    // a fresh, unfilled POINTS.
                                    points.fromJson(jsonObject.getJSONObject("result"));
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            } finally {
                                try {
                                    // Inside finally, so exactly one OnMessageResponse follows
                                    // each success callback, with null if parsing failed at the
                                    // first step.
                                    OnMessageResponse("https://www.points-service.example/user/getPointHistory", jsonObject, null);
                                } catch (Exception e) {

                                }
                            }
                            pd.dismiss();
                        }

                        @Override
                        public void onFailure(Throwable error, String content) {

                            LogFactory.createLog("leba").e("onFailure---content---" + content);
                            pd.dismiss();
                            FailureHintUtil failUtil = new FailureHintUtil(mContext);
                            // The user-facing hint appears only on transport failure. A non-zero
                            // errorCode goes through onSuccess and shows none.
                            failUtil.FailureHintUtilShow();
                            try {
                                OnMessageResponse("https://www.points-service.example/user/getPointHistory", null, null);
                            } catch (Exception e) {

                            }
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Resends whatever phone and token the last public call stored.
     */
    private void GetPointHistory() {
        GetPointHistory(request.phone, request.token);
    }
}
