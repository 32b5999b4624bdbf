/*
 * Sends a request to delete a passenger, identified by phone, token and name, to a fixed HTTP
 * endpoint and reports the outcome through the BaseModel hooks. The three-argument DelPassanger
 * stores its arguments in the request object, serializes it to JSON, logs it with the token masked
 * and posts it asynchronously while a progress dialog is shown. A reply is parsed and passed to
 * callback, responseStatus and OnMessageResponse in that order, while a network failure shows a
 * hint and notifies OnMessageResponse with null.
 */
package com.midero.lebamanager.model;

import android.content.Context;

import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.LogFactory;
import com.external.sync.http.AsyncHttpClient;
import com.external.sync.http.AsyncHttpResponseHandler;
import com.seltalio.BeeFramework.model.BaseModel;
import com.seltalio.BeeFramework.view.MyProgressDialog;
import com.midero.lebamanager.protocol.DeletPassangerRequest;
import com.midero.lebamanager.protocol.STATUS;
import com.midero.lebamanager.util.FailureHintUtil;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class DeletePassangerModel extends BaseModel
{
	/**
	 * Replaced only when a reply parses as JSON; otherwise it keeps the previous request's status,
	 * or null if none has parsed yet.
	 */
	public STATUS    responseStatus;	
	/**
	 * Kept across calls so the no-argument DelPassanger resends the last phone, token and name.
	 */
	private DeletPassangerRequest request = new DeletPassangerRequest();

	private String delPassangerPath = "http://manager.service.example/user/delPassenger";

	public DeletePassangerModel(Context context)
	{
		super(context);
	}

	
	/**
	 * 请求删除乘机人
	 * @param phone
	 * @param token
	 * @param name
	 */
	public void DelPassanger(
			final String phone,final String token,final String name)
	{

		request.phone = phone;
		request.token = token;
		request.name = name;

		String body = null;

		try
		{
			body = request.toJson().toString();
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		// the token is masked so it never reaches the log
		String loggedBody = body;
		// Each occurrence of the token is replaced, so {"token":"abc"} is logged as
		// {"token":"***"}; an empty token is skipped because replacing an empty string would
		// insert the mask between every character.
		if (body != null && token != null && token.length() > 0)
		{
			loggedBody = body.replace(token, "***");
		}
		LogFactory.createLog("leba").e("body---" + loggedBody);
		
		final MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		
		AsyncHttpClient client = new AsyncHttpClient();
		try
		{
			client.post(mContext, delPassangerPath,
					new StringEntity(body, "utf-8"), "application/json",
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
								// responseStatus still holds the earlier value.
								callback(delPassangerPath, response, null);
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
									// Runs from finally so listeners hear about every reply, with
									// response null when it was not valid JSON; listener
									// exceptions are swallowed so the dialog is still dismissed.
									OnMessageResponse(delPassangerPath, response, null);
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
								OnMessageResponse(delPassangerPath, null, null);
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
	 * 删除乘机人的Get方法
	 */
	public void DelPassanger()
	{
		DelPassanger(request.phone, request.token, request.name);
	}

}
