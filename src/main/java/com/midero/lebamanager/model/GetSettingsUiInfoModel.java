/*
 * Fetches the settings screen data and keeps a cached copy for use when the network fails.
 * GetSettingsUiInfo posts an empty body while a progress dialog is shown. On a reply with
 * errorCode 0, the raw result string is saved in shared preferences under result_sp and parsed by
 * GsonUtil into settingsUiInfoResult. On a network failure the saved string, if there is one, is
 * parsed instead; if nothing was saved, a failure hint is shown. Both paths then call
 * OnMessageResponse.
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
import com.midero.lebamanager.protocol.STATUS;
import com.midero.lebamanager.protocol.SettingsUiInfoResult;
import com.midero.lebamanager.util.FailureHintUtil;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 根据网络判断，返回的bean类型
 */
public class GetSettingsUiInfoModel extends BaseModel {

    /**
     * Shared-preferences key for the cached raw result string. It is written on success and read
     * on failure.
     */
    public String result_sp = "get_settings_ui_info_result";

    /**
     * Stays null until a successful reply or a cached copy fills it. A reply with a nonzero
     * errorCode leaves the earlier value.
     */
    public SettingsUiInfoResult settingsUiInfoResult;
    public STATUS responseStatus;

    private String getSettingsUiInfoPath = "http://manager.appserver.example/ui/getSettingsUIInfo";


    public GetSettingsUiInfoModel(Context context) {
        super(context);


    }


    public void GetSettingsUiInfo() {

        // The request carries no parameters, so an empty body is sent with the JSON content type.
        final String body = "";

        LogFactory.createLog("leba").e("body---" + body);

        // Created before the request so that onStart can show it and the result handlers can
        // dismiss it.
        final MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        AsyncHttpClient client = new AsyncHttpClient();

        try {
            StringEntity stringEntity = new StringEntity(body, "utf-8");

            client.post(mContext, getSettingsUiInfoPath, stringEntity, "application/json", new AsyncHttpResponseHandler() {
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
                    JSONObject json = null;
                    LogFactory.createLog("leba").e("onSuccess---" + content);
                    try {
                        json = new JSONObject(content);
                        callback(getSettingsUiInfoPath, json, null);

                        try {


                            responseStatus = new STATUS();
                            responseStatus.fromJson(json);
                            if (json != null) {

                                if (responseStatus.errorCode == 0) {


                                    // The raw result string is cached, not the bean. commit writes
                                    // it synchronously before parsing, so a later onFailure can
                                    // re-parse the same text.
                                    AppData.sp().edit().putString(result_sp, responseStatus.result).commit();

                                    settingsUiInfoResult = GsonUtil.json2bean(responseStatus.result, SettingsUiInfoResult.class);

                                }
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            OnMessageResponse(getSettingsUiInfoPath, json, null);

                        } catch (Exception ignored) {
                        }
                    }

                    pd.dismiss();

                }


                @Override
                public void onFailure(Throwable error, String content) {
                    LogFactory.createLog("leba").e("onFailure---content---" + content);

                    pd.dismiss();

                    // Example: after one successful call the key holds that reply's result, so a
                    // later failed call rebuilds settingsUiInfoResult from it and shows no hint.
                    // On a first run with no network the key is empty and the hint appears.
                    if (!"".equals(AppData.sp.getString(result_sp, ""))) {

                        settingsUiInfoResult = GsonUtil.json2bean(AppData.sp.getString(result_sp, ""), SettingsUiInfoResult.class);

                    }else{

                        FailureHintUtil failUtil = new FailureHintUtil(mContext);
                        failUtil.FailureHintUtilShow();

                    }


                    try {
                        // Called on both branches, after any cached result has been loaded into
                        // settingsUiInfoResult.
                        OnMessageResponse(getSettingsUiInfoPath, null, null);
                    } catch (Exception ignored) {
                    }
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }


}
