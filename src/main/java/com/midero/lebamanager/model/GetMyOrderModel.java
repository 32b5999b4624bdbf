/*
 * Requests order UI data from a fixed endpoint and parses it into myOrderUiInfoModel. Unlike the
 * other order requests, getOrders sends an empty PUT body over plain http, with no Authorization
 * header and no stored credentials. When the reply's parsed status has errorCode 0, its result is
 * handed to the model's fromJson; a failed request dismisses the progress dialog and shows a
 * failure hint. Both the success and failure handlers end in OnMessageResponse, after which
 * callers read responseStatus and the model.
 */
package com.midero.lebamanager.model;

import android.content.Context;

import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.LogFactory;
import com.external.sync.http.AsyncHttpClient;
import com.external.sync.http.AsyncHttpResponseHandler;
import com.seltalio.BeeFramework.model.BaseModel;
import com.seltalio.BeeFramework.view.MyProgressDialog;
import com.midero.lebamanager.protocol.MyOrderUiInfoModel;
import com.midero.lebamanager.protocol.STATUS;
import com.midero.lebamanager.util.FailureHintUtil;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class GetMyOrderModel extends BaseModel {

    /**
     * Null until a reply first parses as JSON, and left unchanged by replies that do not parse.
     */
    public STATUS responseStatus = null;
    public MyOrderUiInfoModel myOrderUiInfoModel;
    /**
     * Full URL, used as the request target and as the key given to listeners.
     */
    public String relativePath = "http://api.example/ui/getMyOrderUIInfo";

    public GetMyOrderModel(Context context) {
        super(context);
        myOrderUiInfoModel = new MyOrderUiInfoModel();
    }

    public void getOrders() {
        // Never filled in, so the PUT always carries an empty body labelled as application/json.
        String entityStr = "";

        final MyProgressDialog pd = new MyProgressDialog(mContext,
                mContext.getResources().getString(R.string.hold_on));

        AsyncHttpClient client = new AsyncHttpClient();
        try {
            client.put(mContext,relativePath,
                    new StringEntity(entityStr, "utf-8"),
                    "application/json", new AsyncHttpResponseHandler(){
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
                            JSONObject obj = null;
                            try {
                                obj = new JSONObject(content);
                                // Called with every parsed reply, whatever errorCode the status
                                // later shows.
                                callback(relativePath, obj, null);

                                GetMyOrderModel.this.responseStatus = new STATUS();
                                GetMyOrderModel.this.responseStatus.fromJson(obj);

                                // A nonzero errorCode skips the update, so the model keeps its
                                // earlier contents.
                                if(obj!=null&&GetMyOrderModel.this.responseStatus.errorCode==0){
                                    JSONObject objall = new JSONObject(
                                            responseStatus.result);

                                    myOrderUiInfoModel.fromJson(objall);

                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            } finally {
                                //拿到返回数据
                                try {
                                    // Receives null when content failed to parse; any exception it
                                    // raises is swallowed.
                                    OnMessageResponse(relativePath, obj, null);
                                } catch (Exception e) {
                                }
                            }
                            pd.dismiss();
                        }

                        @Override
                        public void onFailure(Throwable error, String content) {
                            pd.dismiss();
                            LogFactory.createLog("leba").e("onFailure---content---"
                                    + content);

                            FailureHintUtil failureHintUtil = new FailureHintUtil(mContext);
                            failureHintUtil.FailureHintUtilShow();

                            // Null data marks the failure for listeners, the same as an unparsable
                            // reply.
                            try {
                                //读取失败
                                OnMessageResponse(relativePath, null, null);
                            } catch (Exception e) {
                            }
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

}
