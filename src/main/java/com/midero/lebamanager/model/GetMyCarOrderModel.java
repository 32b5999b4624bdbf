/*
 * Loads the ticket order list for the stored phone and token by sending them as a JSON PUT request
 * with the stored Authorization header, and parses the reply into myCarOrderUiInfoModel. A
 * progress dialog shows while getOrders runs. When the parsed status reports errorCode 0, its
 * result is turned into a JSON object and handed whole to the list model's fromJson; a failed
 * request shows a failure hint instead. Both handlers call OnMessageResponse last, so listeners
 * should read responseStatus and the list model only from there.
 */
package com.midero.lebamanager.model;

import android.content.Context;

import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.AppData;
import com.norririx.Move_Android.Util.LogFactory;
import com.external.sync.http.AsyncHttpClient;
import com.external.sync.http.AsyncHttpResponseHandler;
import com.seltalio.BeeFramework.model.BaseModel;
import com.seltalio.BeeFramework.view.MyProgressDialog;
import com.midero.lebamanager.protocol.MyCarOrderUiInfoModel;
import com.midero.lebamanager.protocol.STATUS;
import com.midero.lebamanager.util.FailureHintUtil;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车票订单列表
 */
public class GetMyCarOrderModel extends BaseModel {

    /**
     * Absolute URL, used both as the PUT target and as the key reported to listeners.
     */
    public String relativePath = "https://api.example/user/getTicketOrderList";
    public STATUS responseStatus = null;
    public MyCarOrderUiInfoModel myCarOrderUiInfoModel;

    public GetMyCarOrderModel(Context context) {
        super(context);
        // Created in the constructor, so it exists before any reply arrives and keeps its contents
        // when a request fails.
        myCarOrderUiInfoModel = new MyCarOrderUiInfoModel();
    }

    public void getOrders() {

        String entityStr = "";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("phone",
                    AppData.sp.getString("phone", ""));
            jsonObject.put("token",
                    AppData.sp.getString("token", ""));
            entityStr = jsonObject.toString();
        } catch (JSONException e1) {
            // If building the body fails, the empty default string is sent as the body.
            e1.printStackTrace();
        }
        final MyProgressDialog pd = new MyProgressDialog(mContext,
                mContext.getResources().getString(R.string.hold_on));

        AsyncHttpClient client = new AsyncHttpClient();
        // A missing stored value yields an empty Authorization header rather than no header.
        client.addHeader("Authorization", AppData.sp.getString("Authorization", ""));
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
                                // callback fires before the status is read, so it receives error
                                // replies as well as good ones.
                                callback(relativePath, obj, null);

                                GetMyCarOrderModel.this.responseStatus = new STATUS();
                                GetMyCarOrderModel.this.responseStatus.fromJson(obj);

                                // Only errorCode 0 updates the list. obj is never null here,
                                // because the JSONObject constructor throws on bad text instead of
                                // returning.
                                if(obj!=null&& GetMyCarOrderModel.this.responseStatus.errorCode==0){
                                    JSONObject objcar = new JSONObject(
                                            responseStatus.result);

                                    // Unlike the detail request, the whole result object goes to
                                    // fromJson, with no inner key picked out.
                                    myCarOrderUiInfoModel.fromJson(objcar);

                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            } finally {
                                //拿到返回数据
                                try {
                                    // Always reached after a parse attempt; obj is null here when
                                    // content was not valid JSON.
                                    OnMessageResponse(relativePath, obj, null);
                                } catch (Exception e) {
                                }
                            }
                            pd.dismiss();
                        }

                        @Override
                        public void onFailure(Throwable error, String content) {
                            LogFactory.createLog("leba").e("onFailure---content---"
                                    + content);

                            pd.dismiss();
                            FailureHintUtil failureHintUtil = new FailureHintUtil(mContext);
                            failureHintUtil.FailureHintUtilShow();

                            // Listeners get null data here, the same signal they get from an
                            // unparsable reply.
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
