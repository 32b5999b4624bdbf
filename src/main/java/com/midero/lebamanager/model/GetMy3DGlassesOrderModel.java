/*
 * Fetches the detail of one 3D glasses rental order with a JSON PUT request and loads it into
 * orderMyRentGlassesDetail. getOrders sends the stored phone, token and Authorization header along
 * with the order id, and shows a progress dialog while the request runs. When the reply's parsed
 * status has errorCode 0, the orderDetails object in its result feeds the detail model; a failed
 * request shows a hint instead. Both the success and failure handlers end in OnMessageResponse,
 * which is where callers read responseStatus and the detail model.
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
import com.midero.lebamanager.protocol.OrderMyRentGlassesDetail;
import com.midero.lebamanager.protocol.STATUS;
import com.midero.lebamanager.util.FailureHintUtil;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Z3D眼镜租赁订单详情
 */
public class GetMy3DGlassesOrderModel extends BaseModel {

    /**
     * Despite its name this is the full endpoint URL. It is also passed to callback and
     * OnMessageResponse as the key that tells listeners which request replied.
     */
    public String relativePath = "https://api.example/user/getGlassesOrderDetails";
    /**
     * Null until a reply first parses as JSON; a reply that does not parse leaves the previous
     * value in place.
     */
    public STATUS responseStatus = null;
    public OrderMyRentGlassesDetail orderMyRentGlassesDetail;

    public GetMy3DGlassesOrderModel(Context context) {
        super(context);
        orderMyRentGlassesDetail = new OrderMyRentGlassesDetail();
    }

    public void getOrders(final String orderId) {

        String entityStr = "";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("phone",
                    AppData.sp.getString("phone", ""));
            jsonObject.put("token",
                    AppData.sp.getString("token", ""));
            // putOpt skips a null orderId, so the body then simply lacks that field instead of
            // failing.
            jsonObject.putOpt("orderId", orderId);
            entityStr = jsonObject.toString();
        } catch (JSONException e1) {
            // If building the JSON fails, entityStr stays empty and the request goes out with an
            // empty body.
            e1.printStackTrace();
        }
        final MyProgressDialog pd = new MyProgressDialog(mContext,
                mContext.getResources().getString(R.string.hold_on));

        AsyncHttpClient client = new AsyncHttpClient();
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
                                // callback receives the parsed reply before the status is checked,
                                // so replies with a nonzero errorCode reach it too.
                                callback(relativePath, obj, null);

                                GetMy3DGlassesOrderModel.this.responseStatus = new STATUS();
                                GetMy3DGlassesOrderModel.this.responseStatus.fromJson(obj);

                                // Any errorCode other than 0 leaves the detail model holding
                                // whatever it held before.
                                if(obj!=null&&GetMy3DGlassesOrderModel.this.responseStatus.errorCode==0){
                                    JSONObject orderDetailsobj = new JSONObject(
                                            responseStatus.result);

                                    // If the result has no orderDetails object, getJSONObject
                                    // throws; this update is skipped, but the finally block still
                                    // runs.
                                    orderMyRentGlassesDetail.getMyData(orderDetailsobj.getJSONObject("orderDetails"));
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            } finally {
                                //拿到返回数据
                                try {
                                    // Runs even when the reply was not JSON, with obj still null;
                                    // any exception it throws is swallowed.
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

                            // Passing null data tells listeners that no reply could be used.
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
