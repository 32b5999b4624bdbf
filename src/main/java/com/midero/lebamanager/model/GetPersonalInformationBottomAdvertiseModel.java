/*
 * Posts an empty body, typed as JSON, to a fixed endpoint in the background. When the response
 * parses and its STATUS errorCode is 0, the status's result is mapped into a
 * PersonalInformationBottomAdvertiseResult through GsonUtil. Success and failure paths both end by
 * calling the inherited OnMessageResponse, passing the parsed JSON or null when the content was
 * not JSON or the request failed. reGetCheckSumModel just repeats the request.
 */
package com.midero.lebamanager.model;

import android.content.Context;

import com.norririx.Move_Android.Util.GsonUtil;
import com.norririx.Move_Android.Util.LogFactory;
import com.external.sync.http.AsyncHttpClient;
import com.external.sync.http.AsyncHttpResponseHandler;
import com.seltalio.BeeFramework.model.BaseModel;
import com.midero.lebamanager.protocol.PersonalInformationBottomAdvertiseResult;
import com.midero.lebamanager.protocol.STATUS;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class GetPersonalInformationBottomAdvertiseModel extends BaseModel {

    /**
     * Both the POST target and the first argument to callback and OnMessageResponse, so each
     * response is reported under this same string.
     */
    public String getCheckSumPath = "http://api.service.example/ui/getUserAdvertiseInfo";
    /**
     * Stays null until a response with errorCode 0 arrives. Later failing or non-zero responses do
     * not clear it, so it can hold an earlier result.
     */
    public PersonalInformationBottomAdvertiseResult personalInformationBottomAdvertiseResult = null;
    /**
     * Replaced on every response that parses as JSON, whatever its errorCode. It is left as it was
     * on a network failure or non-JSON content.
     */
    public STATUS responseStatus;

    public GetPersonalInformationBottomAdvertiseModel(Context context) {
        super(context);
    }

    /**
     * Returns as soon as the request is queued. Results land in the fields and callbacks later.
     */
    public void GetCheckSumModel() {

        // The endpoint receives no parameters: the entity declares application/json but carries an
        // empty string.
        String body = "";
        LogFactory.createLog("leba").e("body---" + body);

        AsyncHttpClient client = new AsyncHttpClient();
        try {
            client.post(mContext, getCheckSumPath, new StringEntity(body, "utf-8"),
                    "application/json", new AsyncHttpResponseHandler() {

                        @Override
                        public void onStart() {
                        }


                        @Override
                        public void onFinish() {
                        }


                        @Override
                        public void onSuccess(String content) {


                            LogFactory.createLog("leba").e("onSuccess---" + content);
                            JSONObject jsonObject = null;
                            try {
                                // Non-JSON content throws here, so jsonObject stays null and the
                                // finally block reports null.
                                jsonObject = new JSONObject(content);
                                // Runs before the status is checked, so it receives the raw
                                // response even when errorCode is non-zero.
                                callback(getCheckSumPath, jsonObject, null);
                                
                                responseStatus = new STATUS();
                                responseStatus.fromJson(jsonObject);
                                // Mapping happens only for errorCode 0. Any other code leaves the
                                // previous result in place.
                                if (jsonObject != null && responseStatus.errorCode==0){
                                	personalInformationBottomAdvertiseResult = GsonUtil.json2bean(responseStatus.result,PersonalInformationBottomAdvertiseResult.class);
                                }
                            }
                            catch (JSONException e) {

                                e.printStackTrace();
                            }
                            finally {

                                try {
                                	// The finally block makes OnMessageResponse run once per
                                	// success callback, whether or not parsing worked. Exceptions
                                	// from it are swallowed so they do not escape into the HTTP
                                	// handler.
                                	OnMessageResponse(getCheckSumPath, jsonObject, null);
                                }
                                catch (Exception e) {

                                }
                            }


                        }



                        @Override
                        public void onFailure(Throwable error, String content) {

                            LogFactory.createLog("leba").e("onFailure---content---" + content);


                            try {
                            	// Null JSON here is how a transport failure is signalled, as
                            	// opposed to a server-side error code.
                            	OnMessageResponse(getCheckSumPath, null, null);
                            }
                            catch (Exception e) {

                            }

                        }
                    });
        }
        catch (UnsupportedEncodingException e) {

            e.printStackTrace();
        }

    }

    /**
     * Keeps no state of its own, so each call issues a fresh request.
     */
    public void reGetCheckSumModel() {

    	GetCheckSumModel();

    }

}
