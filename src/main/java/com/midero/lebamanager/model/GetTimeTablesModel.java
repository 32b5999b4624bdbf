/*
 * Posts a schedule query, made of a departure and a destination, to the travel schedules endpoint
 * and keeps the parsed result in schedulesList. The six-argument AddAddress copies its arguments
 * into one reused request object and serialises it as a JSON body. It sends the body
 * asynchronously while a wait dialog is shown. The response handler parses a status, fills the
 * list on code 1100, and notifies listeners through the BaseModel response hooks. The no-argument
 * AddAddress sends again whatever the request object last held.
 */
package com.midero.lebamanager.model;

import android.content.Context;

import com.norririx.Move_Android.Model.SchedulesItemModel;
import com.norririx.Move_Android.Model.SchedulesResult;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.GsonUtil;
import com.norririx.Move_Android.Util.LogFactory;
import com.external.sync.http.AsyncHttpClient;
import com.external.sync.http.AsyncHttpResponseHandler;
import com.seltalio.BeeFramework.model.BaseModel;
import com.seltalio.BeeFramework.view.MyProgressDialog;
import com.midero.lebamanager.protocol.AddTravelTimeRequest;
import com.midero.lebamanager.protocol.CAR_STATUS;
import com.midero.lebamanager.util.FailureHintUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class GetTimeTablesModel extends BaseModel {

    public GetTimeTablesModel(Context context) {
        super(context);
    }

    /**
     * Status parsed from the most recent reply; it stays null until a reply arrives and is
     * replaced by each reply that parses as JSON, even when its code is not 1100.
     */
    public CAR_STATUS responseStatus;
    /**
     * Starts empty and is swapped for a new list only when a reply carries code 1100, so after a
     * failed or rejected query it still holds the previous result.
     */
    public ArrayList<SchedulesItemModel> schedulesList = new ArrayList<>();
    private String getTimeTablesPath = "http://manager.app.example/travel/getSchedules";
    /**
     * Shared request object: every call overwrites its six address fields, and the no-argument
     * overload reads them back to repeat the last query.
     */
    private AddTravelTimeRequest addTravelTimeRequest = new AddTravelTimeRequest();

    public void AddAddress(int departure_type, String departure_name, String departure_city_name, int destination_type, String destination_name, String destination_city_name) {
        addTravelTimeRequest.departure_type = departure_type;
        addTravelTimeRequest.departure_name = departure_name;
        addTravelTimeRequest.departure_city_name = departure_city_name;
        addTravelTimeRequest.destination_type = destination_type;
        addTravelTimeRequest.destination_name = destination_name;
        addTravelTimeRequest.destination_city_name = destination_city_name;

        // Stays null if toJson throws; the error is only printed and execution continues to the
        // post below.
        String body = null;
        try {
            body = addTravelTimeRequest.toJson().toString();
            LogFactory.createLog("leba").e("body---" + body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));

        AsyncHttpClient client = new AsyncHttpClient();
        try {
            client.post(mContext, getTimeTablesPath, new StringEntity(body, "utf-8"), "application/json", new AsyncHttpResponseHandler() {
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
                        // The raw object reaches callback before the status is checked, so
                        // callback sees error replies too.
                        callback(getTimeTablesPath, obj, null);

                        responseStatus = new CAR_STATUS();
                        responseStatus.fromJson(obj);
                        // Only 1100 counts as success here; the status data field is then mapped
                        // with Gson onto SchedulesResult, and its list replaces schedulesList.
                        if (obj != null && responseStatus.code == 1100) {
                            SchedulesResult getTimeTablesResult = GsonUtil.json2bean(responseStatus.data, SchedulesResult.class);

                            schedulesList = getTimeTablesResult.getSchedulesList();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        try{
                            // Runs in finally so listeners are told of every reply; obj is null
                            // when the content was not valid JSON, and any exception thrown by a
                            // listener is discarded.
                            OnMessageResponse(getTimeTablesPath, obj, null);
                        }catch (Exception e){

                        }
                    }
                    pd.dismiss();

                }

                @Override
                public void onFailure(Throwable error, String content) {
                    LogFactory.createLog("leba").e("onFailure---content---" + content);
                    pd.dismiss();
                    FailureHintUtil failUtil = new FailureHintUtil(mContext);
                    // On a transport failure the user sees a hint, and listeners are still
                    // notified with a null object so they can tell failure from success.
                    failUtil.FailureHintUtilShow();

                    try{
                        OnMessageResponse(getTimeTablesPath, null, null);
                    }catch (Exception e){

                    }

                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public void AddAddress() {
        // Replays the last query with the fields stored by the previous six-argument call, so the
        // request body is rebuilt from the same values.
        AddAddress(addTravelTimeRequest.departure_type, addTravelTimeRequest.departure_name, addTravelTimeRequest.departure_city_name, addTravelTimeRequest.destination_type, addTravelTimeRequest.destination_name, addTravelTimeRequest.destination_city_name);
    }

}
