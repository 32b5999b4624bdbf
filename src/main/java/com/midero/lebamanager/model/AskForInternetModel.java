/*
 * Asks the server for network access for the signed-in user and records how long that access
 * lasts. GetTravelInfoFir reads the phone and token saved in shared preferences, adds the device
 * identifiers, and posts them as JSON without showing a progress dialog. When the reply parses and
 * its errorCode is 0, the result string is parsed again as JSON and its expireTime is stored in
 * ExpireTime. OnMessageResponse is called after every reply, with null on failure. GetTravelInfo
 * is a plain alias for GetTravelInfoFir.
 */
package com.midero.lebamanager.model;

import android.content.Context;

import com.norririx.Move_Android.Util.AppData;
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

public class AskForInternetModel extends BaseModel {
    // 申请联网
    public String getTimeTablesPath = Constant.HOST_PIC + "/manager/askForInternet";
    public STATUS responseStatus;//json返回解析
    /**
     * Set only by a reply whose errorCode is 0; it becomes 0 when that reply's result has no
     * expireTime, and otherwise keeps its earlier value.
     */
    public long ExpireTime;

    public AskForInternetModel(Context context) {
        super(context);
    }

    public void GetTravelInfoFir() {
        JSONObject json = new JSONObject();
        try {
            // Missing preferences send empty strings instead of leaving out the keys.
            json.put("phone", AppData.sp.getString("phone", ""));
            json.put("token", AppData.sp.getString("token", ""));
            json.put("mobileId", AppData.getInfor.returnUUID());
            json.put("userMac", AppData.getInfor.returnMAC());
            // The new-user marker is sent at most once: with isNewUser stored as 1, userType 1 is
            // added and the flag is set back to -1, so the next call leaves userType out.
            if (AppData.sp.getInt("isNewUser", -1) == 1) {
                json.put("userType", 1);//新用户标识，只传一次，随后重置
                AppData.sp.edit().putInt("isNewUser", -1).commit();
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        String body = json.toString();
        LogFactory.createLog("app").e("body---" + body);
        // Unlike the other models this client is built with an argument, and it shows no dialog.
        AsyncHttpClient client = new AsyncHttpClient(0);
        try {
            client.post(mContext, getTimeTablesPath, new StringEntity(body, "utf-8"), "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onStart() {
                }

                @Override
                public void onFinish() {
                }

                @Override
                public void onSuccess(String content) {
                    LogFactory.createLog("app").e("onSuccess---result---" + content);
                    JSONObject json = null;
                    try {
                        json = new JSONObject(content);
                        callback(getTimeTablesPath, json, null);
                        responseStatus = new STATUS();
                        responseStatus.fromJson(json);
                        // result is itself a JSON string, for example "{\"expireTime\":3600}",
                        // which gives ExpireTime 3600; if result is not valid JSON, the
                        // JSONException is caught below and ExpireTime is left unchanged.
                        if (null != json && 0 == responseStatus.errorCode) {
                            String result = responseStatus.result;
                            JSONObject object = new JSONObject(result);
                            ExpireTime = object.optLong("expireTime", 0);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            // Runs in finally, so even when parsing fails the hook is called, with
                            // json null if content itself did not parse.
                            OnMessageResponse(getTimeTablesPath, json, null);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    LogFactory.createLog("app").e("onFailure---content---" + content);
                    try {
                        // Failure gives the hook a null reply and leaves responseStatus and
                        // ExpireTime unchanged.
                        OnMessageResponse(getTimeTablesPath, null, null);
                    } catch (Exception e) {
                    }
                }
            });
        } catch (UnsupportedEncodingException e) {
            LogFactory.createLog("app").e("UnsupportedEncodingException---" + e);
            e.printStackTrace();
        }
    }


    // 申请联网接口
    public void GetTravelInfo() {
        GetTravelInfoFir();
    }

}
