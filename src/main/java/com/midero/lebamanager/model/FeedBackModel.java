/*
 * Posts user feedback (phone, device id, type and description) as JSON to a fixed endpoint,
 * together with the login token, and reports the result through the BaseModel hooks. The token is
 * read from AppData.sp at call time and is an empty string when none is saved. A progress dialog
 * shows while the request runs. A parsed reply goes to callback, responseStatus and
 * OnMessageResponse in that order, while a network failure shows a hint and gives
 * OnMessageResponse a null response.
 */
package com.midero.lebamanager.model;

import android.content.Context;

import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.AppData;
import com.norririx.Move_Android.Util.LogFactory;
import com.external.sync.http.AsyncHttpClient;
import com.external.sync.http.AsyncHttpResponseHandler;
import com.seltalio.BeeFramework.model.BaseModel;
import com.seltalio.BeeFramework.view.MyProgressDialog;
import com.midero.lebamanager.protocol.STATUS;
import com.midero.lebamanager.protocol.feedbackRequest;
import com.midero.lebamanager.util.FailureHintUtil;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackModel extends BaseModel 
{
	public STATUS responseStatus;

	private feedbackRequest request = new feedbackRequest();
	private String feedBackPath = "http://manager.service.example/user/feedback";
	

	public FeedBackModel(Context context) 
	{
		super(context);
	}

	/**
	 * 意见反馈
	 * @param phone
	 * @param mobileId
	 * @param type
	 * @param description
	 */
	public void FeedBack(
			final String phone,final String mobileId,final int type,
			final String description) 
	{
        String body = "";
		JSONObject jsonObject = new JSONObject();
		try
		{ 
			jsonObject.put("phone", phone);
			jsonObject.put("mobileId", mobileId);
			jsonObject.put("type", type);
			jsonObject.put("description", description);
			jsonObject.put("token", AppData.sp.getString("token", ""));

			// The body string is captured here, before the token is removed below, so the posted
			// request still carries the token and only the log line omits it.
			body = jsonObject.toString();
		}
		catch (JSONException e1) 
		{
			e1.printStackTrace();
		}
		// the token is left out of the log
		jsonObject.remove("token");
		LogFactory.createLog("leba").e("body---" + jsonObject.toString());

		final MyProgressDialog pd = new MyProgressDialog(mContext, mContext
				.getResources().getString(R.string.hold_on));

		AsyncHttpClient client = new AsyncHttpClient();
		try 
		{
			client.post(mContext, feedBackPath, new StringEntity(body,
					"utf-8"), "application/json",
					new AsyncHttpResponseHandler() 
					{

						@Override
						public void onStart() 
						{
							pd.show();
						}

						@Override
						public void onFinish() 
						{
							pd.dismiss();
						}

						@Override
						public void onSuccess(String result) 
						{
							LogFactory.createLog("leba").e("onSuccess---result---" + result);

							JSONObject response = null;
							try 
							{
								response = new JSONObject(result);
								// callback runs before responseStatus is replaced, so during it
								// responseStatus still refers to the previous reply's status.
								callback(feedBackPath, response, null);
								responseStatus = new STATUS();
								responseStatus.fromJson(response);
								if(response != null)
								{
								   int rettt = responseStatus.errorCode;
								}
							} 
							catch (JSONException e) 
							{
								e.printStackTrace();
							} 
							finally 
							{
								try 
								{
									// Called from finally so listeners are notified of every
									// reply, with response null when result was not valid JSON;
									// listener exceptions are swallowed so the dismiss below still
									// runs.
									OnMessageResponse(feedBackPath, response,
											null);
								} 
								catch (Exception ex) 
								{

								}
							}

							pd.dismiss();

						}

						@Override
						public void onFailure(Throwable error, String content) 
						{
							LogFactory.createLog("leba").e("onFailure---content---" + content);
							pd.dismiss();

							FailureHintUtil failUtil = new FailureHintUtil(mContext);
							failUtil.FailureHintUtilShow();
							try 
							{
								// A null response here tells listeners the request failed at the
								// transport level and no reply was parsed.
								OnMessageResponse(feedBackPath, null, null);
							} 
							catch (Exception e) 
							{

							}
						}

					});

		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 意见反馈
	 */
	private void FeedBack()
	{
		// Forwards the phone, mobileId, type and description held in the request object to the
		// four-argument FeedBack.
		FeedBack(request.phone, request.mobileId, request.type,
				request.description);
	}
}
