/*
 * Fetches travel UI settings by posting an empty JSON body to the UI info endpoint and stores the
 * Gson-mapped result in travelUiResult. GetTravelInfo delegates to GetTravelInfoFir, which shows a
 * wait dialog while the async request runs. The handler parses the reply status and notifies
 * listeners through the BaseModel hooks after success, rejection or failure.
 */
package com.midero.lebamanager.model;

import android.content.Context;

import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.GsonUtil;
import com.norririx.Move_Android.Util.LogFactory;
import com.external.sync.http.AsyncHttpClient;
import com.external.sync.http.AsyncHttpResponseHandler;
import com.seltalio.BeeFramework.model.BaseModel;
import com.seltalio.BeeFramework.view.MyProgressDialog;
import com.midero.lebamanager.protocol.STATUS;
import com.midero.lebamanager.protocol.TravelUiResultModel;
import com.midero.lebamanager.util.FailureHintUtil;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class GetTravelUIInfoModel extends BaseModel{

    public GetTravelUIInfoModel(Context context) {
        super(context);
    }

    /**
     * Unlike the schedules model this uses STATUS, where errorCode 0 means success and the payload
     * is in result.
     */
    public STATUS responseStatus;
    /**
     * Null until a reply with errorCode 0 arrives; a later rejected or failed request leaves any
     * earlier value in place.
     */
    public TravelUiResultModel travelUiResult = null;
    private String getTimeTablesPath = "http://manager.app.example/ui/getTravelUIInfo";

    public void GetTravelInfoFir(){

        // The endpoint is sent no parameters, so the body is empty although the content type is
        // still application/json.
        String body = "";

        final MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));

        LogFactory.createLog("leba").e("body---" + body);

        AsyncHttpClient client = new AsyncHttpClient();
        try {
            client.post(mContext, getTimeTablesPath, new StringEntity(body,"utf-8"), "application/json", new AsyncHttpResponseHandler() {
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
                    JSONObject obj = null;
                    try {
                        obj = new JSONObject(content);
                        LogFactory.createLog("leba").e("onSuccess---" + content);
                        // callback receives the parsed object before the error code is examined,
                        // so it also sees rejected replies.
                        callback(getTimeTablesPath, obj, null);

                        responseStatus = new STATUS();
                        responseStatus.fromJson(obj);

                        if (obj != null && responseStatus.errorCode==0){
                            travelUiResult = GsonUtil.json2bean(responseStatus.result,TravelUiResultModel.class);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {

                        try{
                            // Notifies listeners even when parsing fails, passing null in that
                            // case; only a JSONException from a listener is caught here, so other
                            // exceptions propagate out of onSuccess.
                            OnMessageResponse(getTimeTablesPath, obj, null);
                        }catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    pd.dismiss();

                }

                @Override
                public void onFailure(Throwable error, String content) {
                    LogFactory.createLog("leba").e("onFailure---content---" + content);
                    pd.dismiss();
                    FailureHintUtil failUtil = new FailureHintUtil(mContext);
                    failUtil.FailureHintUtilShow();

                    try{
                        // A null object tells listeners the request failed at transport level;
                        // anything they throw is discarded.
                        OnMessageResponse(getTimeTablesPath, null, null);
                    }catch (Exception e){

                    }
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    public void GetTravelInfo(){
        // Public entry point; all the work happens in GetTravelInfoFir.
        GetTravelInfoFir();
    }

}
