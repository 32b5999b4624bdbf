/*
 * Reports how long a screen was viewed to a server with a Volley POST, and deletes the matching
 * local database record once the server accepts it. Both postRequest overloads tell the callback
 * the request has started, then build a JSON body and a mirror UserManagerLookTimeModel. The model
 * is stored in userManagerLookTimeModel before volley_Post queues the request on the shared
 * AppData queue. The reply is parsed into STATUS, and only errorCode 0 leads to a success callback
 * and the deletion; other outcomes reach callBack.failed.
 */
package com.midero.lebamanager.volley_model;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.JsonRequest;
import com.norririx.Move_Android.Util.AppData;
import com.norririx.Move_Android.Util.CallBack;
import com.norririx.Move_Android.Util.Constant;
import com.norririx.Move_Android.Util.LogFactory;
import com.midero.lebamanager.model.UserManagerLookTimeModel;
import com.midero.lebamanager.protocol.STATUS;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetUserManagerLookTimeModel {
    /**
     * responseStatus The status of request in json format.
     */
    public STATUS responseStatus;

    /**
     * callback an object for call back.
     */
    private CallBack callBack = null;

    public long remainTime = -1;

    /**
     * request tag to make the request in queue.
     */

    private String requestTag = "GetUserManagerLookTimeRequest";

    /**
     * phone number
     */
    public String phone;

    /**
     * url to use this method.
     */
    public String url = "http://api.sample.example/user/userManagerLookTime";

    private Context context;

    /**
     * The constructor's empty model is kept only until the first post, since getJSON and
     * getJSONNew each assign a fresh model here.
     */
    public UserManagerLookTimeModel userManagerLookTimeModel = null;

    /**
     * Only getJSON sets this; getJSONNew sends the caller's startTime and leaves it unchanged.
     */
    private long currentTime = 0;


    private int count = 0;

    public GetUserManagerLookTimeModel(Context context, CallBack callBack) {
        this.callBack = callBack;
        this.context = context;
        userManagerLookTimeModel = new UserManagerLookTimeModel();
    }

    public void postRequest(int duration, int page, int id, int appTime) throws JSONException {
        callBack.start(url);
        // Java evaluates getJSON before volley_Post runs, so the field already holds this
        // request's model when volley_Post reads it.
        volley_Post(callBack, url, getJSON(duration, page, id, appTime), requestTag);
    }

    /**
     * Sends a caller-given start time rather than the current time, and reads devId from shared
     * preferences instead of Constant.DevId.
     */
    public void postRequest(int duration,Long startTime,int page ,int id,int appTime) throws JSONException {
        callBack.start(url);
        volley_Post(callBack, url, getJSONNew(duration, startTime,page ,id,appTime), requestTag);
    }
    public void volley_Post(final CallBack callBack, final String url, JSONObject jsonObjectMap, String requestTag) {
        // Captured in a final local so the response handler uses the model built for this request,
        // even if a later post replaces the field.
        final UserManagerLookTimeModel sentModel = userManagerLookTimeModel;
        JsonRequest<JSONObject> jsonRequest = new JsonObjectRequest(
                Request.Method.POST,
                url,
                jsonObjectMap,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jo) {
                        LogFactory.l().e("url---" + url + "---jo -> " + jo.toString());
                        try {
                            // fromJson runs before the null check, so the check on jo does not
                            // guard this call.
                            responseStatus = new STATUS();
                            responseStatus.fromJson(jo);
                            if (jo != null) {
                                // Only errorCode 0 counts as success; any other code reports "send
                                // error" and keeps the local record so it can be sent again.
                                if (responseStatus.errorCode == 0) {
                                    callBack.success(url, jo.toString());
                                    LogFactory.l().e("UserManager--report success!");
                                    // The record whose id was passed to the postRequest that
                                    // issued this request is deleted, because each request keeps
                                    // its own model object.
                                    AppData.finalDb.deleteById(UserManagerLookTimeModel.class,sentModel.getId());
                                }else{
                                    callBack.failed(url, "send error");

                                }
                            }else{
                                callBack.failed(url, "send error");

                            }
                        } catch (JSONException e) {
                            // A JSONException raised while parsing the status is only printed, so
                            // neither success nor failed reaches the callback.
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        callBack.failed(url, error.getMessage());
                        LogFactory.l().e("UserManager-----------userManagerLookTimeModelList---url---" + url + "---error.getMessage ==" + error.getMessage()+
                        "id "+userManagerLookTimeModel.getId());
                    }
                }

        ) {
            @Override
            public Map<String, String> getHeaders() {
                // Both headers are sent on every request, so the server receives the body as UTF-8
                // JSON.
                HashMap<String, String> headers = new HashMap();
                headers.put("Accept", "application/json");
                headers.put("Content-Type", "application/json; charset=UTF-8");
                return headers;
            }
        };
        // Tagging lets cancelAll remove this request later from the shared queue.
        jsonRequest.setTag(requestTag);
        AppData.getHttpQueue().add(jsonRequest);
    }

    /**
     * This builds the payload for a session that starts now. It also fills a new model with
     * the same values so a successful response can remove its local record.
     */
    private JSONObject getJSON(int duration, int page, int id, int appTime) throws JSONException {
        JSONObject postRequest = new JSONObject();
        currentTime = System.currentTimeMillis();
        LogFactory.l().e("currentTime  " + System.currentTimeMillis());

        postRequest.put("devId", Constant.DevId +"-"+appTime);
        postRequest.put("mobileId", AppData.getInfor.returnUUID());
        postRequest.put("startTime", currentTime);
        postRequest.put("duration", duration);
        postRequest.put("page", page);

        userManagerLookTimeModel = new UserManagerLookTimeModel();
        userManagerLookTimeModel.setId(id);
        userManagerLookTimeModel.setDevId(Constant.DevId);
        userManagerLookTimeModel.setMobileId(AppData.getInfor.returnUUID());
        userManagerLookTimeModel.setStartTime(currentTime);
        userManagerLookTimeModel.setDuration(duration);
        userManagerLookTimeModel.setPage(page);
        userManagerLookTimeModel.setAppTime(appTime);

        LogFactory.createLog("leba").e("UserManager--postRequest---" + postRequest.toString());

        return postRequest;
    }
    private JSONObject getJSONNew(int duration, Long startTime,int page,int id,int appTime) throws JSONException {
        JSONObject postRequest = new JSONObject();
        LogFactory.l().e("currentTime  " + System.currentTimeMillis());

        // If no devId is saved in preferences the default "0" is used, so appTime 3 gives "0-3";
        // the model stores the same suffixed value.
        postRequest.put("devId", AppData.sp.getString("devId","0")+"-"+appTime);
        postRequest.put("mobileId", AppData.getInfor.returnUUID());
        postRequest.put("startTime", startTime);
        postRequest.put("duration", duration);
        postRequest.put("page", page);

        userManagerLookTimeModel = new UserManagerLookTimeModel();
        userManagerLookTimeModel.setId(id);
        userManagerLookTimeModel .setDevId(AppData.sp.getString("devId","0")+"-"+appTime);
        userManagerLookTimeModel .setMobileId(AppData.getInfor.returnUUID());
        userManagerLookTimeModel .setStartTime(startTime);
        userManagerLookTimeModel .setDuration(duration);
        userManagerLookTimeModel .setPage(page);
        userManagerLookTimeModel.setAppTime(appTime);

        LogFactory.createLog("leba").e("UserManager--postRequest---" + postRequest.toString());

        return postRequest;
    }
    /**
     * This method is used to cancel the request or abort the requesting action.
     */
    public void cancelAll() {
        // Cancels every request in the shared queue tagged with requestTag, whichever instance of
        // this class queued it.
        AppData.getHttpQueue().cancelAll(requestTag);
    }

}
