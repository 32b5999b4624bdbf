/*
 * Fetches nearby UI information from the server with an empty JSON POST and keeps the parsed
 * result in nearByUiInfoResult for callers to read. A progress dialog is shown for the length of
 * the request. A successful response with errorCode 0 is parsed and also written to shared
 * preferences. If the response cannot be read as JSON, or the request fails, the last cached
 * result is loaded instead. Every outcome then ends with OnMessageResponse, so listeners are
 * notified whether data arrived, came from the cache or is missing.
 */
package com.midero.lebamanager.model;

import android.content.Context;

import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.AppData;
import com.norririx.Move_Android.Util.GsonUtil;
import com.norririx.Move_Android.Util.LogFactory;
import com.external.sync.http.AsyncHttpClient;
import com.external.sync.http.AsyncHttpResponseHandler;
import com.seltalio.BeeFramework.model.BaseModel;
import com.seltalio.BeeFramework.view.MyProgressDialog;
import com.midero.lebamanager.protocol.NearbyUiInfoResultModel;
import com.midero.lebamanager.protocol.STATUS;
import com.midero.lebamanager.util.FailureHintUtil;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class GetNearbyUIInfoModel extends BaseModel {


    /**
     * Stays null until a response with errorCode 0 or a cached copy has been parsed; a later
     * failure with an empty cache leaves the previous value in place.
     */
    public NearbyUiInfoResultModel nearByUiInfoResult = null;
    /**
     * Shared-preferences key under which the raw result JSON is cached and later read back as the
     * fallback.
     */
    public String result_name = "get_nearby_ui_info_result";
    /**
     * Replaced with a new STATUS on every response that parses as JSON, including ones with a
     * nonzero errorCode.
     */
    public STATUS responseStatus;
    public String getTimeTablesPath = "http://manager.appserver.example/ui/getNearbyUIInfo";

    public GetNearbyUIInfoModel(Context context) {
        super(context);
    }

    /**
     * Returns at once; all results arrive later through the handler's callbacks, not through a
     * return value.
     */
    public void GetTravelInfoFir() {

        String body = "";
        // The dialog is final because the anonymous handler closes over it; onSuccess, onFinish
        // and onFailure all dismiss it, so it is dismissed more than once on a single request.
        final MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        LogFactory.createLog("leba").e("body---" + body);
        AsyncHttpClient client = new AsyncHttpClient();
        try {
            // The empty body is encoded as UTF-8; if the encoding were rejected, the catch at the
            // end only prints the trace and no request is sent.
            StringEntity stringEntity = new StringEntity(body, "utf-8");
            client.post(mContext, getTimeTablesPath,
                    stringEntity,
                    "application/json",
                    new AsyncHttpResponseHandler() {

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

                            JSONObject jo = null;
                            LogFactory.createLog("leba").e("onSuccess---" + content);
                            try {
                                jo = new JSONObject(content);
                                // Runs before the status is examined, so it receives every
                                // well-formed reply, whatever its errorCode.
                                callback(getTimeTablesPath, jo, null);
                                try {
                                    responseStatus = new STATUS();
                                    responseStatus.fromJson(jo);
                                    // Only errorCode 0 refreshes both the field and the cache; for
                                    // example, errorCode 1 leaves nearByUiInfoResult and the
                                    // cached string unchanged.
                                    if (jo != null && responseStatus.errorCode == 0) {
                                        nearByUiInfoResult = GsonUtil.json2bean(responseStatus.result,
                                                NearbyUiInfoResultModel.class);
                                        // 缓存结果，请求失败时使用
                                        AppData.sp().edit()
                                                .putString(result_name, responseStatus.result).commit();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // Reached only when the content is not valid JSON; an empty string
                                // stored under result_name means nothing has been cached yet, and
                                // the field is then left as it was.
                                if (!"".equals(AppData.sp().getString(result_name, ""))) {
                                    nearByUiInfoResult = GsonUtil.json2bean(AppData.sp().getString(result_name, ""),
                                            NearbyUiInfoResultModel.class);
                                }
                            } finally {
                                // The finally block guarantees listeners are told even after a
                                // parse error, in which case jo is still null.
                                try {
                                    // 回调函数
                                    OnMessageResponse(getTimeTablesPath, jo, null);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            pd.dismiss();
                        }

                        @Override
                        public void onFailure(Throwable error, String content) {
                            pd.dismiss();

                            LogFactory.createLog("leba").e("onFailure---content---" + content);

                            // A network failure falls back to the cache when one exists; only with
                            // no cached data is the failure hint shown to the user.
                            if (!"".equals(AppData.sp().getString(result_name, ""))) {
                                nearByUiInfoResult = GsonUtil.json2bean(AppData.sp().getString(result_name, ""), NearbyUiInfoResultModel.class);
                            } else {
                                FailureHintUtil failUtil = new FailureHintUtil(mContext);
                                failUtil.FailureHintUtilShow();
                            }


                            // Listeners always get a null JSON object on failure, and any
                            // exception they throw is swallowed.
                            try {
                                // 回调函数
                                OnMessageResponse(getTimeTablesPath, null, null);
                            } catch (Exception e) {

                            }

                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    /**
     * Thin public entry point; it simply starts the same request.
     */
    public void GetTravelInfo() {
        GetTravelInfoFir();
    }

}
