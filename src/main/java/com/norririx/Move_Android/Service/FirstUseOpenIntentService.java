/*
 * Service that, once created, stops CloseIntentService and prepares a sound-playing,
 * auto-cancelling notification that opens MainTabhostFragment. Two private AsyncTasks call the
 * server. One POSTs to /im/open with the user's ticket and a period of 0 and reads the granted
 * value into surfTime. The other GETs /im/close and, on success, posts the prepared notification
 * and a toast. Both request helpers pass their results back through the shared statusInt and
 * resultStr fields, so each task reads statusInt in the same background call, right after its own
 * request. Replies are JSON, and errorCode must be 0 before any result is used.
 */
package com.norririx.Move_Android.Service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.norririx.Move_Android.Activity.MainTabhostFragment;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.Constant;
import com.norririx.Move_Android.Util.GetInfor;
import com.norririx.Move_Android.afinal.FinalHttp;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上网开启Service
 */
public class FirstUseOpenIntentService extends Service {

    /**
     * HTTP helper created in the constructor; the two requests in this class each build their own
     * DefaultHttpClient instead.
     */
    public FinalHttp finalhttp;
    private Context context;
    /**
     * The notification, its manager and its tap intent are built once in onCreate and reused by
     * AsyncCloseIntenet, so that task depends on onCreate having run first.
     */
    private NotificationManager closeSurfNotificationManager;
    private Notification closeSurfNotification;
    private Intent closeSurfIntent;
    private PendingIntent closeSurfPendingIntent;
    /**
     * HTTP status of the latest request, or -1 before any request or after one threw; written on
     * the background thread and returned from doInBackground.
     */
    private int statusInt;
    /**
     * Body of the latest request: the server text on 200, a fixed error text on any other status,
     * or the exception message on a protocol error.
     */
    private String resultStr;
    /**
     * Value parsed from the result field of a successful /im/open reply.
     */
    private long surfTime;

    private int wHour;
    private int wMinutes;
    private boolean ileft;
    private boolean wleft;

    private Timer mTimer;

    private int convertMinutes;
    private int st;
    private int timeMinutes;

    /***********************************************************************
     * 流量计
     **************************************************************************/
    private Timer flowMeterTimer;
    public static Map<String, DownloadService.LodingObject> downloaders = new HashMap<String, DownloadService.LodingObject>();
    private int flowCount;
    private String fileName;


    /**
     * Handles messages on the thread that created the service, so it can show a toast; message 101
     * shows two string resources joined around the number 300.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 101:
                    Toast.makeText(
                            getApplicationContext(),
                            context.getResources()
                                    .getString(R.string.wt_flag)
                                    + "300"
                                    + context.getResources()
                                    .getString(R.string.wt_flag1),
                            Toast.LENGTH_LONG).show();
                    break;

                default:
                    break;
            }
        }

        ;

    };


    /**
     * Raw body of the last /im/close call, written in doInBackground and parsed in onPostExecute.
     */
    private String getCloseIntenetStr = "";


    /**
     * Raw body of the last /im/open call, handed from doInBackground to onPostExecute in the same
     * way.
     */
    private String getIntegralConvertTimeStr = "";

    /**
     * Starts with no notification objects and statusInt at -1, so nothing reads as a successful
     * response before a request has run.
     */
    public FirstUseOpenIntentService() {
        super();
        finalhttp = new FinalHttp();
        closeSurfNotificationManager = null;
        closeSurfNotification = null;
        closeSurfIntent = null;
        closeSurfPendingIntent = null;
        statusInt = -1;
        resultStr = "";
        surfTime = 0;
        wHour = 0;
        wMinutes = 0;
        ileft = true;
        wleft = true;
        mTimer = null;
        convertMinutes = 0;
        st = 0;
        timeMinutes = 0;
    }


    @Override
    public IBinder onBind(Intent intent) {
        // A started service only; returning null means clients cannot bind to it.
        return null;
    }

    @Override
    public void onCreate() {
        Log.i("Current", "onCreate()");
        super.onCreate();
        Log.d("liu", "FirstUseOpenIntentService_onCreate");
        context = this;

        Intent closeIntent = new Intent(context,
                CloseIntentService.class);

        // Shuts down a running CloseIntentService as soon as this service is created.
        stopService(closeIntent);

        closeSurfNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        closeSurfNotification = new Notification();
        // Auto-cancel removes the notification once it is tapped, and the default sound plays when
        // it is shown.
        closeSurfNotification.flags = Notification.FLAG_AUTO_CANCEL;
        closeSurfNotification.defaults = Notification.DEFAULT_SOUND;
        closeSurfIntent = new Intent(context, MainTabhostFragment.class);
        // Request code 0 and flags 0: a later getActivity call with an equal intent gets back the
        // same PendingIntent.
        closeSurfPendingIntent = PendingIntent.getActivity(
                FirstUseOpenIntentService.this, 0, closeSurfIntent, 0);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public void onDestroy() {
        Log.i("liu", "OpenIntentonDestroy()");
        super.onDestroy();


        // mTimer stays null until something assigns it, so it is cancelled only when set.
        if (mTimer != null) {
            mTimer.cancel();
        }
        this.stopSelf();
    }


    /**
     * 请求关闭上网，返回服务器响应内容
     *
     * @return
     */
    private String getCloseIntenetStr() {

        String httpUrl = Constant.HOST_PIC + "/im/close";

        // Blocking GET with 5-second connect and read timeouts, so it must run off the main
        // thread; in this class only doInBackground calls it.
        HttpGet httpRequest = new HttpGet(httpUrl);
        try {
            // 取得HttpClient 对象
            HttpClient httpclient = new DefaultHttpClient();
            // 读取超时
            httpclient.getParams().setIntParameter(
                    HttpConnectionParams.SO_TIMEOUT, 5000);
            // 连接超时
            httpclient.getParams().setIntParameter(
                    HttpConnectionParams.CONNECTION_TIMEOUT, 5000);
            // 取得HttpResponse
            HttpResponse httpResponse = httpclient.execute(httpRequest);
            // 若状态码为200 ok
            statusInt = httpResponse.getStatusLine().getStatusCode();
            Log.d("liu", "fstatusInt " + statusInt);
            // Only a 200 reply carries the server body forward; onPostExecute also checks for 200
            // before parsing.
            if (statusInt == HttpStatus.SC_OK) {
                // 取出回应字符串
                resultStr = EntityUtils.toString(httpResponse.getEntity());

            } else
                resultStr = "请求错误!";
        } catch (ClientProtocolException e) {
            // Each catch sets statusInt to -1, so onPostExecute skips parsing; a protocol error
            // stores its message, or an empty string, as the result.
            resultStr = e.getMessage() != null ? e.getMessage() : "";

            statusInt = -1;
        } catch (IOException e) {
            e.printStackTrace();

            statusInt = -1;
        } catch (Exception e) {
            e.printStackTrace();

            statusInt = -1;
        }
        return resultStr;
    }

    /**
     * Blocking POST that asks the server to open access: the body is the JSON {"period":0} encoded
     * as UTF-8. The timeouts, the status handling and the -1 on exceptions work as in
     * getCloseIntenetStr.
     */
    private String getOpenIntenetStr() {

        String httpUrl = Constant.HOST_PIC + "/im/open";

        // 设置参数：period 为 0
        GetInfor getInfor = new GetInfor(context);
        String ticketStr = getInfor.returnTicket();
        HttpPost httpRequest = new HttpPost(httpUrl);

        // The ticket from GetInfor goes in a request header named ticket, not in the JSON body.
        httpRequest.setHeader("ticket", ticketStr);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("period", 0);
            ByteArrayEntity entity = new ByteArrayEntity(
                    (jsonObject.toString()).getBytes("UTF-8"));
            entity.setContentType("application/json");
            httpRequest.setEntity(entity);
            Log.i("Login", jsonObject.toString());
            // 取得HttpClient 对象
            HttpClient httpclient = new DefaultHttpClient();
            // 读取超时
            httpclient.getParams().setIntParameter(
                    HttpConnectionParams.SO_TIMEOUT, 5000);
            // 连接超时
            httpclient.getParams().setIntParameter(
                    HttpConnectionParams.CONNECTION_TIMEOUT, 5000);
            // 取得HttpResponse
            HttpResponse httpResponse = httpclient.execute(httpRequest);
            // 若状态码为200 ok
            statusInt = httpResponse.getStatusLine().getStatusCode();
            if (statusInt == HttpStatus.SC_OK) {
                // 取出回应字符串
                resultStr = EntityUtils.toString(httpResponse.getEntity());
            } else
                resultStr = "请求错误!";
        } catch (ClientProtocolException e) {
            resultStr = e.getMessage() != null ? e.getMessage() : "";

            statusInt = -1;
        } catch (IOException e) {
            e.printStackTrace();

            statusInt = -1;
        } catch (Exception e) {
            e.printStackTrace();
            statusInt = -1;
        }
        return resultStr;
    }

    /**
     * Reads the integer errorCode from a JSON reply. Malformed text or a missing key throws
     * JSONException, and the method then returns -1. Example: {"errorCode":0,"result":"30"} gives
     * 0.
     */
    private int returnErrorCode(String dataStr) {
        int ecode = -1;

        try {
            JSONObject jsonObject = new JSONObject(dataStr);

            ecode = jsonObject.getInt("errorCode");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ecode;
    }


    /**
     * Runs the open request off the main thread and returns its HTTP status. onPostExecute runs on
     * the main thread and, only for status 200 with errorCode 0, stores the result field in
     * surfTime.
     */
    private class AsyncIntegralConvertTime extends
            AsyncTask<Integer, Integer, Integer> {

        @Override
        protected Integer doInBackground(Integer... arg0) {
            getIntegralConvertTimeStr = getOpenIntenetStr();

            return statusInt;
        }

        @Override
        protected void onPostExecute(Integer result) {

            if (result == HttpStatus.SC_OK) {

                int errorCode = returnErrorCode(getIntegralConvertTimeStr);
                Log.d("qt", "errorCode " + errorCode);
                if (errorCode == 0) {
                    try {
                        JSONObject jsonObject = new JSONObject(
                                getIntegralConvertTimeStr);
                        // result is read as a string and then parsed, so {"result":"30"} sets
                        // surfTime to 30.
                        String sConvertTime = jsonObject.getString("result");
                        surfTime = Integer.parseInt(sConvertTime);
                    } catch (JSONException e) {

                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Sends the close request in the background. On status 200 with errorCode 0 it fills in the
     * notification built in onCreate, posts it and shows a toast; otherwise it shows nothing.
     */
    private class AsyncCloseIntenet extends AsyncTask<Integer, Integer, Integer> {

        @Override
        protected Integer doInBackground(Integer... arg0) {
            getCloseIntenetStr = getCloseIntenetStr();

            Log.d("liu", "getCloseIntentStr " + getCloseIntenetStr + "statusInt " + statusInt);
            return statusInt;
        }

        @Override
        protected void onPostExecute(Integer result) {

            if (result == HttpStatus.SC_OK) {
                int errorCode = returnErrorCode(getCloseIntenetStr);
                Log.d("liu", "errorCode " + errorCode);
                if (errorCode == 0) {

                    closeSurfNotification.icon = R.drawable.app_icon;
                    closeSurfNotification.tickerText = context.getResources()
                            .getString(R.string.title1);
                    closeSurfNotification.setLatestEventInfo(
                            context,
                            context.getResources().getString(R.string.title1),
                            context.getResources().getString(R.string.title2),
                            closeSurfPendingIntent);
                    // Id 0 replaces any notification this app already shows under id 0 with no
                    // tag.
                    closeSurfNotificationManager.notify(0,
                            closeSurfNotification);
                    Toast.makeText(
                            getApplicationContext(),
                            R.string.title3,
                            Toast.LENGTH_LONG).show();
                }
            }
        }
    }


}
