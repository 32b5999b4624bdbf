/*
 * Runs one HTTP request off the main thread for an activity, fragment or service and reports the
 * outcome to a Handler as Message codes. When the server answers 10003, it recovers by logging in
 * again and, if needed, registering, then replays the request. Each constructor builds the
 * helpers, reads the request description (URL path, method selector, JSON body, reply code) and
 * immediately starts a BaseAsyncTask. BaseAsyncTask, AsyncLogin and AsyncRegister share instance
 * fields: each writes its response in doInBackground and reads it back in onPostExecute. A replay
 * reuses the same asyncTaskParameters, after a new ticket has been stored under the key ticket.
 * The static dialogFlag is shared by all instances, so once a network dialog is raised no instance
 * raises another until the flag is set back to true.
 */
package com.norririx.Move_Android.Util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;

import com.norririx.Move_Android.Activity.MainTabhostFragment;
import com.norririx.Move_Android.Logic.Register;
import com.norririx.Move_Android.Model.AsyncTaskJsonObjectParameters;
import com.norririx.Move_Android.R;

import org.json.JSONException;
import org.json.JSONObject;

public class AsyncTaskHttpRequest {

    private Context mContext = null;
    private String mUrlPath = "";
    private JSONObject mJsonObject = null;
    private HttpHelp httpHelp = null;
    private int mHttpFunc = -1;
    /**
     * Response of the latest BaseAsyncTask run, replaced on each replay; AsyncLogin also forwards
     * it to the Handler after a successful login.
     */
    private String jsonStr = "";
    private String loginStr = "";
    private String registerResultStr = "";
    private String logActionStr = "";
    private ResolveData resolveData = null;
    private Handler mHandler = null;
    private DialogShow dialogShow = null;
    private Activity mActivity = null;
    /**
     * Set by each constructor to one of the four constants below; the shown code only tests it
     * against SERVICE, to pick which dialog to show.
     */
    private int ContextType = -1;
    private final int ACTIVITY_TYPE = 1;
    private final int FRAGMENT_TYPE = 2;
    private final int FRAGMENTACTIVITY_TYPE = 3;
    private final int SERVICE = 0;
    /**
     * Kept so that onClickListener can dismiss it; only the service branches assign it.
     */
    private  AlertDialog serviceAlertDialog = null;
    private CommonLog commonLog = null;
    private  AsyncTaskJsonObjectParameters asyncTaskParameters = null;

    /**
     * Static, so it gates dialogs across every instance; it is cleared when a dialog is raised and
     * set true again in onClickListener.
     */
    public static boolean dialogFlag = true;

    /**
     * Second recovery step, started by AsyncLogin; on success it stores a fresh ticket and replays
     * the original request with a new BaseAsyncTask.
     */
    private class AsyncRegister extends AsyncTask<Integer, Integer, Integer> {

        @Override
        protected Integer doInBackground(Integer... params) {
            // Builds height*width from the stored screen size, e.g. 1920 and 1080 give
            // "1920*1080", and passes it to Register.
            String aScreenStr = Constant.PHONE_SCREEN_HEIGHT + "*" + Constant.PHONE_SCREEN_WIDTH;
            Register register = new Register(mContext,aScreenStr);
            registerResultStr = register.returnTicket();
            return register.returnStatus();
        }

        @Override
        protected void onPostExecute(Integer result) {
            if (result == 200) {


                int errorCode = 11111;
                errorCode = resolveData.returnErrorCode(registerResultStr);
                if ("/cs/downloadApp".equals(asyncTaskParameters.urlPath)){
                    Log.e("11", "380异步请求封装类：重新登录 返回结果方法" + errorCode);
                }
                // Codes 0 and 10007 are handled the same way; any other code on a 200 status ends
                // the chain silently, with no Handler message.
                if (errorCode == 0) {
                    // The ticket is read from registerResultStr, the response of this
                    // registration.
                    AppData.sp().edit().putString("ticket", resolveData.getTicket(registerResultStr)).commit();
                    BaseAsyncTask asyncTask = new BaseAsyncTask();
                    asyncTask.execute(0);
                }else if(errorCode == 10007) {
                    AppData.sp().edit().putString("ticket", resolveData.getTicket(registerResultStr)).commit();
                    BaseAsyncTask asyncTask = new BaseAsyncTask();
                    asyncTask.execute(0);
                }
            }else{
                 // The dialog needs all four conditions: the isConnectYulehui check fails, no
                 // dialog is already pending, MainTabhostFragment allows dialogs, and CS_TYPE
                 // differs from INTERNET_TYPE.
                 if(AppData.getCheckWIFI().isConnectYulehui() == false) {
                     if (dialogFlag) {
                         if (MainTabhostFragment.showDialogFlag){
                             dialogFlag = false;
                             if (Constant.CS_TYPE != Constant.INTERNET_TYPE) {
                                 if (ContextType == SERVICE) {
                                     serviceAlertDialog = dialogShow.ServiceHaveTitleContentConfirmCancel(mContext, mContext.getResources().getString(R.string.wifi_connect_exception), mContext.getResources().getString(R.string.dialog_hint),onClickListener);
                                 }else {
                                     dialogShow.checkWiFiDialog(mContext.getResources().getString(R.string.wifi_connect_exception), mContext.getResources().getString(R.string.dialog_hint));
                                 }
                             }
                         }
                     }
                 }
            }
        }
    }

    /**
     * First recovery step after a 10003 answer: posts the stored bindMobile to /cs/login and
     * either replays the request, falls through to AsyncRegister, or reports failure.
     */
    private class AsyncLogin extends AsyncTask<Integer, Integer, Integer> {

        @Override
        protected Integer doInBackground(Integer... params) {
            JSONObject jsonObj = new JSONObject();
            try {
                // A missing bindMobile is sent as an empty string rather than being left out.
                jsonObj.put("bindMobile", AppData.sp().getString("bindMobile", ""));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            loginStr = httpHelp.getPostResultsNoOsTypeWithUUID("/cs/login", jsonObj);
            return httpHelp.returnStatus();
        }

        @Override
        protected void onPostExecute(Integer result) {
            if (result == 200) {

                int errorCode = 11111;
                errorCode = resolveData.getErrorCode(loginStr);
                if ("/cs/downloadApp".equals(asyncTaskParameters.urlPath)){
                    Log.e("11", "292异步请求封装类：重新登录 返回结果方法" + errorCode);
                }
                // On 0 the ticket is saved, 10003 goes to the caller, and the original request is
                // replayed. On 10003 or 10005 only registration runs. Any other code sends -1 to the
                // Handler and stops.
                switch (errorCode) {
                    case 0:
                        Log.e("11", "293异步请求封装类：重新登录 返回结果方法");
                        AppData.sp().edit().putString("ticket", resolveData.getTicket(loginStr)).commit();
                        // jsonStr still holds the original 10003 response here, because the replay
                        // below has not run yet.
                        Message msg = new Message();
                        msg.getData().putString("jsonStr", jsonStr);
                        msg.what = 10003;
                        mHandler.sendMessage(msg);
                        BaseAsyncTask asyncTask = new BaseAsyncTask();
                        asyncTask.execute(0);
                        return;
                    case 10003:
                        // A 10003 answer goes on to registration without another login.
                        break;
                    case 10005:
                        break;
                    default:
                        Message msg1 = new Message();
                        msg1.what = -1;
                        mHandler.sendMessage(msg1);
                        return;
                }
                new AsyncRegister().execute(0);
            }else{
                // Unlike AsyncRegister, a failed login status also tells the Handler 90006 before
                // the dialog checks run.
                Message msg1 = new Message();
                msg1.what = 90006;
                mHandler.sendMessage(msg1);
                if(AppData.getCheckWIFI().isConnectYulehui() == false) {
                    if (dialogFlag){
                        if (MainTabhostFragment.showDialogFlag) {
                            dialogFlag = false;
                            if (Constant.CS_TYPE != Constant.INTERNET_TYPE) {
                                if (ContextType == SERVICE) {
                                    serviceAlertDialog = dialogShow.ServiceHaveTitleContentConfirmCancel(mContext, mContext.getResources().getString(R.string.wifi_connect_exception), mContext.getResources().getString(R.string.dialog_hint), onClickListener);
                                }else {
                                    dialogShow.checkWiFiDialog(mContext.getResources().getString(R.string.wifi_connect_exception), mContext.getResources().getString(R.string.dialog_hint));
                                }
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Shared by both service dialog paths: closes the dialog, re-enables dialogs, and opens system
     * settings.
     */
    private   View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            serviceAlertDialog.dismiss();
            dialogFlag = true;
            // API levels above 14 open the general settings screen; older ones open the wireless
            // settings screen.
            if (Build.VERSION.SDK_INT> 14){
                Intent intent= new Intent(Settings.ACTION_SETTINGS);
                // Needed because mContext may be a Service, and starting an activity from a
                // non-Activity context requires a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }else {
                Intent intent= new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        }
    };

    /**
     * Performs the actual request and translates the server's error code into the Handler message
     * the caller expects.
     */
    public  class BaseAsyncTask extends AsyncTask<Object, Integer, Integer> {

        //执行前的操作UI 在主线程中执行
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Object... params) {
            try {
                // Selects one of seven HttpHelp calls, 0 to 6; only 3 to 6 send the JSON body. Any
                // other value sends nothing and leaves jsonStr unchanged.
                switch (asyncTaskParameters.httpFuncInteger) {
                    case 0:
                        jsonStr = httpHelp.getRequestNoTicketResult(asyncTaskParameters.urlPath);
                        break;
                    case 1:
                        jsonStr = httpHelp.getRequestWithTicketResult(asyncTaskParameters.urlPath);
                        break;
                    case 2:
                        jsonStr = httpHelp.getRequestResult(asyncTaskParameters.urlPath);
                        break;
                    case 3:
                        Log.e("11", "178异步请求封装类：请求数据urlPath：" + asyncTaskParameters.urlPath);
                        jsonStr = httpHelp.getPostResults(asyncTaskParameters.urlPath, asyncTaskParameters.jsonObject);
                        break;
                    case 4:
                        jsonStr = httpHelp.getPostResultsNoOsType(asyncTaskParameters.urlPath, asyncTaskParameters.jsonObject);
                        break;
                    case 5:
                        jsonStr = httpHelp.getPostResultsNoOsTypeWithTicketAndUUID(asyncTaskParameters.urlPath, asyncTaskParameters.jsonObject);
                        break;
                    case 6:
                        jsonStr = httpHelp.getPostWithNone(asyncTaskParameters.urlPath, asyncTaskParameters.jsonObject);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                // If the call throws, jsonStr keeps its previous value and the status is whatever
                // httpHelp currently reports.
                e.printStackTrace();
            }
            return httpHelp.returnStatus();
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (result == 200) {
                // On a 200 status with a null or empty body, no message reaches the Handler at
                // all.
                if (!"".equals(jsonStr) && jsonStr != null) {
                    int errorCode = 11111;
                    errorCode = resolveData.getErrorCode(jsonStr);
                    LogFactory.l().e("201异步请求封装类：请求数据errorCode："+ errorCode +"{"+asyncTaskParameters.urlPath+"}-------" + jsonStr);
                    Message msg;
                    switch (errorCode) {
                        case 0:
                            msg = new Message();
                            msg.getData().putString("jsonStr", jsonStr);
                            LogFactory.createLog("bd").e("jsonStr  " + jsonStr);
                            // On success the caller's own code is used, e.g. handlerMessageInteger
                            // 42 arrives as msg.what 42 with the body under jsonStr.
                            msg.what = asyncTaskParameters.handlerMessageInteger;
                            mHandler.sendMessage(msg);
                            break;
                        case 10003:
                            LogFactory.l().e("211异步请求封装类：重新登录");
                            // The login runs asynchronously, so the Handler receives 10003 right
                            // away, before any retry result arrives.
                            new AsyncLogin().execute(0);
                                Message msg2 = new Message();
                                msg2.what = 10003;
                                msg2.getData().putString("jsonStr", jsonStr);
                            mHandler.sendMessage(msg2);
                            break;
                        case 10016:
                            Message msg3 = new Message();
                            msg3.what = 10016;
                            msg3.getData().putString("jsonStr", jsonStr);
                            mHandler.sendMessage(msg3);
                            break;
                        default:
                            // Other error codes are forwarded only for three caller codes: 90001
                            // becomes 90004, 90003 becomes 90005 and 90008 becomes 90013. Any
                            // other caller gets nothing.
                            if (asyncTaskParameters.handlerMessageInteger == 90001){
                                msg = new Message();
                                msg.getData().putString("jsonStr", jsonStr);
                                msg.what = 90004;
                                mHandler.sendMessage(msg);
                            } else if (asyncTaskParameters.handlerMessageInteger == 90003){
                                msg = new Message();
                                msg.getData().putString("jsonStr", jsonStr);
                                msg.what = 90005;
                                mHandler.sendMessage(msg);
                            } else if (asyncTaskParameters.handlerMessageInteger == 90008){
                                msg = new Message();
                                msg.what = 90013;
                                msg.getData().putString("jsonStr", jsonStr);
                                mHandler.sendMessage(msg);
                            }
                            break;
                    }
                }
            }else {
               // Any non-200 status is reported as 90006 without the response body.
               Message msg1 = new Message();
                msg1.what = 90006;
                mHandler.sendMessage(msg1);
            }
        }
    }

    /**
     * The fragment must be attached, because its host activity supplies the context, the HTTP
     * helper and the dialogs; jsonObject is parsed into the request description.
     */
    public AsyncTaskHttpRequest(Fragment fragment, Handler handler, String jsonObject) {
        commonLog = new CommonLog("ATH");
        this.mContext = fragment.getActivity();
        this.mActivity = fragment.getActivity();
        this.mHandler = handler;
        httpHelp = new HttpHelp(fragment.getActivity());
        resolveData = new ResolveData();
        dialogShow = new DialogShow(fragment.getActivity());
        asyncTaskParameters = GsonUtil.json2bean(jsonObject,AsyncTaskJsonObjectParameters.class);
        ContextType = FRAGMENT_TYPE;
        // Starting the task here means the request is already running when the constructor
        // returns.
        BaseAsyncTask asyncTask = new BaseAsyncTask();
        asyncTask.execute(0);
    }

    /**
     * Service callers leave mActivity null, and failures show the service-style dialog wired to
     * onClickListener.
     */
    public AsyncTaskHttpRequest(Service service, Handler handler, String jsonObject) {
        commonLog = new CommonLog("ATH");
        this.mContext = service;
        this.mHandler = handler;
        httpHelp = new HttpHelp(service);
        resolveData = new ResolveData();
        dialogShow = new DialogShow(service);
        asyncTaskParameters = GsonUtil.json2bean(jsonObject,AsyncTaskJsonObjectParameters.class);
        ContextType = SERVICE;
        BaseAsyncTask asyncTask = new BaseAsyncTask();
        asyncTask.execute(0);
    }

    /**
     * Same as the service constructor above, but it takes an already-built request description
     * instead of parsing JSON.
     */
    public AsyncTaskHttpRequest(Service service, Handler handler, AsyncTaskJsonObjectParameters asyncTaskParameters) {
        commonLog = new CommonLog("ATH");
        this.mContext = service;
        this.mHandler = handler;
        httpHelp = new HttpHelp(service);
        resolveData = new ResolveData();
        dialogShow = new DialogShow(service);
        this.asyncTaskParameters = asyncTaskParameters;
        ContextType = SERVICE;
        BaseAsyncTask asyncTask = new BaseAsyncTask();
        asyncTask.execute(0);
    }

    public AsyncTaskHttpRequest(FragmentActivity fragmentActivity, Handler handler, String jsonObject) {
        commonLog = new CommonLog("ATH");
        this.mContext = fragmentActivity;
        this.mActivity = fragmentActivity;
        this.mHandler = handler;
        httpHelp = new HttpHelp(fragmentActivity);
        resolveData = new ResolveData();
        dialogShow = new DialogShow(fragmentActivity);
        asyncTaskParameters = GsonUtil.json2bean(jsonObject,AsyncTaskJsonObjectParameters.class);
        ContextType = FRAGMENTACTIVITY_TYPE;
        BaseAsyncTask asyncTask = new BaseAsyncTask();
        asyncTask.execute(0);
    }

    public AsyncTaskHttpRequest(Activity mActivity,Handler handler, String jsonObject) {
        commonLog = new CommonLog("ATH");
        this.mContext = mActivity;
        this.mActivity = mActivity;
        this.mHandler = handler;
        httpHelp = new HttpHelp(mActivity);
        resolveData = new ResolveData();
        dialogShow = new DialogShow(mActivity);
        asyncTaskParameters = GsonUtil.json2bean(jsonObject,AsyncTaskJsonObjectParameters.class);
        ContextType = ACTIVITY_TYPE;
        BaseAsyncTask asyncTask = new BaseAsyncTask();
        asyncTask.execute(0);
    }

    /**
     * Same as the Activity constructor, except gifType is passed on to DialogShow.
     */
    public AsyncTaskHttpRequest(Activity mActivity,Handler handler, String jsonObject,int gifType) {
        commonLog = new CommonLog("ATH");
        this.mContext = mActivity;
        this.mActivity = mActivity;
        this.mHandler = handler;
        httpHelp = new HttpHelp(mActivity);
        resolveData = new ResolveData();
        dialogShow = new DialogShow(mActivity,gifType);
        asyncTaskParameters = GsonUtil.json2bean(jsonObject,AsyncTaskJsonObjectParameters.class);
        ContextType = ACTIVITY_TYPE;
        BaseAsyncTask asyncTask = new BaseAsyncTask();
        asyncTask.execute(0);
    }




}
