/*
 * Sends a registration request as JSON in an asynchronous POST and reports the reply through
 * BaseModel's callback and OnMessageResponse. Register copies phone, password and code into a
 * shared request object, serializes it at once, and posts it. The handler shows a progress dialog
 * when the request starts and dismisses it on every way out. On success the body is parsed into a
 * JSONObject and a STATUS. On failure a hint dialog appears and listeners get a null root.
 */
package com.midero.lebamanager.model;

import android.content.Context;

import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.LogFactory;
import com.external.sync.http.AsyncHttpClient;
import com.external.sync.http.AsyncHttpResponseHandler;
import com.seltalio.BeeFramework.model.BaseModel;
import com.seltalio.BeeFramework.view.MyProgressDialog;
import com.midero.lebamanager.protocol.STATUS;
import com.midero.lebamanager.protocol.registerRequest;
import com.midero.lebamanager.util.FailureHintUtil;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterModel extends BaseModel {
    /**
     * Reused across calls. Each call overwrites its fields and serializes them right away, so the
     * body string is fixed before post runs and a later call cannot change it.
     */
    private registerRequest request = new registerRequest();
    /**
     * Set only when a reply parses as JSON. After a failure it keeps the previous reply's status,
     * or null before the first reply.
     */
    public STATUS responseStatus;

    public RegisterModel(Context context) {
        super(context);
    }

    public void Register(String phone, String password, String verifyCode) {
        request.phone = phone;
        request.password =  password;
        request.verifyCode = verifyCode;

        String regesiterPath = "https://www.account-service.example/user/register";
        String body = null;

        try {
            body = request.toJson().toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Made before the post so that onStart can show it and each outcome can dismiss it.
        final MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        AsyncHttpClient client = new AsyncHttpClient();
        try {
            client.post(mContext, regesiterPath, new StringEntity(body, "utf-8"), "application/json",
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(String content) {
                        LogFactory.createLog("leba").e("onSuccess---" + content);
                        JSONObject rootObject = null;
                        try {
                            rootObject = new JSONObject(content);
                            // callback runs before responseStatus is replaced, so at this moment
                            // the field still holds the previous status, or null.
                            callback(regesiterPath, rootObject, null);
                            responseStatus = new STATUS();
                            responseStatus.fromJson(rootObject);
                            if (rootObject != null) {
                                int errorCode = responseStatus.errorCode;

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            // Runs even when parsing fails. For a body such as "not json" the
                            // JSONObject constructor throws, rootObject stays null and listeners
                            // receive (path, null, null). Any exception a listener throws is
                            // swallowed here.
                            try {
                                OnMessageResponse(regesiterPath, rootObject, null);
                            } catch (Exception e) {

                            }
                        }
                        pd.dismiss();
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        pd.dismiss();
                        LogFactory.createLog("leba").e("onFailure---" + "content---" + content);
                        //服务器请求失败提示弹框
                        FailureHintUtil failUtil = new FailureHintUtil(mContext);
                        failUtil.FailureHintUtilShow();
                        try {
                            // Passes a null root, the same as for an unparseable reply, so from
                            // this call alone listeners cannot tell a network failure from a bad
                            // body.
                            OnMessageResponse(regesiterPath, null, null);
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onStart() {
                        pd.show();
                    }

                    @Override
                    public void onFinish() {
                        // Dismisses once more after onSuccess or onFailure has already done so.
                        pd.dismiss();
                    }
                });
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
    }

    private void Register() {
    	// Resends the phone, password and code that the previous call left in request.
    	this.Register(request.phone, request.password, request.verifyCode);
    }
}
