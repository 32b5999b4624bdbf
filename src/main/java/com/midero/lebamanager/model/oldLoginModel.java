/*
 * Logs in with a mobile number and a verification code. A usersigninRequest is serialized as the
 * body and posted through a BeeCallback to USER_LOGIN, with a progress dialog shown while it runs.
 * In the callback, the reply is parsed into responseStatus. When errorCode is 0, the mobile
 * number, the code and the returned token are written to shared preferences, and OnMessageResponse
 * is then called whether or not the login succeeded.
 */
package com.midero.lebamanager.model;

import android.content.Context;

import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.AppData;
import com.norririx.Move_Android.Util.LogFactory;
import com.external.androidquery.callback.AjaxStatus;
import com.seltalio.BeeFramework.model.BaseModel;
import com.seltalio.BeeFramework.model.BeeCallback;
import com.seltalio.BeeFramework.view.MyProgressDialog;
import com.midero.lebamanager.protocol.ApiInterface;
import com.midero.lebamanager.protocol.STATUS;
import com.midero.lebamanager.protocol.usersigninRequest;
import com.midero.lebamanager.protocol.usersigninResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class oldLoginModel extends BaseModel
{
	public STATUS responseStatus;

	public oldLoginModel(Context context)
	{
		super(context);
	}

	public void login(final String mobile, final String VerificationCode)
	{
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status)
			{
				// The outer model's callback runs first, so base handling sees the raw reply
				// before the local parse.
				oldLoginModel.this.callback(url, jo, status);
				try
				{
					responseStatus = new STATUS();
					responseStatus.fromJson(jo);
					if (jo != null)
					{
						if (responseStatus.errorCode == 0)
						{
							usersigninResponse data = new usersigninResponse();					
							// If "result" is missing, getJSONObject throws and nothing is stored,
							// but OnMessageResponse below still runs.
							data.fromJson(jo.getJSONObject("result"));
							
							// All three keys go into one editor and are written together by a
							// single commit, so a stored token always comes with the mobile number
							// and code that produced it.
							AppData.editor = AppData.sp().edit();
							AppData.editor.putString("mobileNumber", mobile);	
							AppData.editor.putString("VerificationCode", VerificationCode);	
							AppData.editor.putString("Authorization", data.token);	
							AppData.editor.commit();
							

						}
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
				
				try
				{
					// Always reached after the parse attempt, so the UI is notified on both
					// success and error codes.
					OnMessageResponse(url, jo, status);
				} catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		};

		usersigninRequest data = new usersigninRequest();	
		data.mobileNumber = mobile;
		data.VerificationCode = VerificationCode;
		String body = null;
		try
		{
			// If serialization fails, body stays null and the request is still sent.
			body = data.toJson().toString();
			LogFactory.createLog("leba").e("body---"+body);
		} catch (JSONException e1)
		{
			e1.printStackTrace();
		}
		// 1 = POST
		cb.url(ApiInterface.USER_LOGIN).method(1);
		cb.header("Content-Type", "application/json").body(body).type(JSONObject.class);
		
		MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		// The dialog passed with progress covers the whole request.
		aq.progress(pd.mDialog).ajax(cb);
	}
}
