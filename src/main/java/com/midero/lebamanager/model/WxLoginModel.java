/*
 * Logs in by posting a mobile id and an open id as JSON to the login endpoint. On error code zero
 * it saves the phone and token from the reply's result object in AppData's shared preferences,
 * then broadcasts a refresh action. On transport failure it shows a connection-failure dialog
 * whose retry button calls the private Login(). That retry reuses the stored mobile id but takes
 * the open id from WXEntryActivity.opendid. Both handlers end in OnMessageResponse, with null JSON
 * on failure or unparsable content.
 */
package com.midero.lebamanager.model;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.AppData;
import com.norririx.Move_Android.Util.LogFactory;
import com.norririx.Move_Android.wxapi.WXEntryActivity;
import com.external.sync.http.AsyncHttpClient;
import com.external.sync.http.AsyncHttpResponseHandler;
import com.seltalio.BeeFramework.model.BaseModel;
import com.seltalio.BeeFramework.view.MyConnectionFailureDialog;
import com.midero.lebamanager.protocol.STATUS;
import com.midero.lebamanager.protocol.WxLoginRequest;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * “微信登录”model类
 *
 */
public class WxLoginModel extends BaseModel{
	private WxLoginRequest request;
	public String loginPath = "https://manager.backend.example/user/wxLogin";//“微信登录”网络请求路径
	public STATUS responseStatus;//返回状态封装
	/**
	 * This field has the same name as the base class's context, so code in this class uses this
	 * copy for the post, the broadcast and the dialog.
	 */
	private Context mContext = null;
	/**
	 * 构造方法
	 * @param context
	 */
	public WxLoginModel (Context context) {
		super(context);
		request = new WxLoginRequest();
		mContext = context;
	}
	
	/**
	 * 微信登录
	 * @param mobileId 设备号
	 * @param openId 用户微信唯一open id
	 */
	public void Login(String mobileId, String openId) {
		//设置请求参数
		request.mobileId = mobileId;
		// The request keeps these values so the retry path can read the mobile id again.
		request.openId = openId;
		
		//网络请求
		String body = null;
		try {
			body = request.toJson().toString();
			LogFactory.createLog("leba").e("body---" + body);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		final AsyncHttpClient client = new AsyncHttpClient();
		StringEntity entity;
		try {
			entity = new StringEntity(body, "utf-8");
			client.post(mContext, loginPath, entity, "application/json", new AsyncHttpResponseHandler(){
				MyConnectionFailureDialog cfd = null;
				
				@Override
				public void onStart() {
				}
			
				@Override
				public void onFinish() {
				}
			
				@Override
				public void onSuccess(String content) {
					JSONObject json = null;
					LogFactory.createLog("leba").e("onSuccess---" + content);
					try {
						//响应数据处理
						json = new JSONObject(content);
						try {
							
							// The raw JSON goes to the base callback before its status is parsed.
							callback(loginPath, json, null);
							responseStatus = new STATUS();
							responseStatus.fromJson(json);
							if(json != null) {
								if(responseStatus.errorCode == 0) {

									//登录成功，保存phone与token并发送刷新广播
									AppData.editor = AppData.sp().edit();
									AppData.editor.putString("phone", json.getJSONObject("result").optString("phone"));
									AppData.editor.putString("token", json.getJSONObject("result").optString("token"));
									// commit writes synchronously, so receivers of the broadcast
									// that read the preferences already see the new phone and
									// token.
									AppData.editor.commit();
									Intent intent = new Intent();
									// Receivers must register for exactly this action string to be
									// told the login succeeded.
									intent.setAction("com.midero.lebamanger.refreshAction");
									mContext.sendBroadcast(intent);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}finally {
						try {
							// Inside finally, so listeners hear back even when parsing fails;
							// listener exceptions are swallowed.
							OnMessageResponse(loginPath, json, null); 
						}catch(Exception e) {
						}
					}
				}
			
				@Override
				public void onFailure(Throwable error, String content) {
		    		LogFactory.createLog("leba").e("onFailure---" + content);
		    		// Each failure builds a new dialog stored in the handler's field, so the click
		    		// listener can dismiss the one it belongs to.
		    		cfd = new MyConnectionFailureDialog(mContext, new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Only the retry button reacts; other views in the dialog do nothing
							// here.
							if(v.getId() == R.id.btn_tryagin) {
								// The retry starts a whole new request with its own handler, so
								// another failure opens another dialog.
								Login();
								cfd.dismiss();
							}
						}
					});
		    		cfd.show();
		    		try {
		    			// Listeners get a null JSON while the retry dialog stays on screen.
		    			OnMessageResponse(loginPath, null, null); 
		    		}catch(Exception e) {
		    		}
				}
			});
		}catch(UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 微信登录重试
	 */
	private void Login() {
		// The open id comes from WXEntryActivity.opendid rather than the stored request, so a
		// retry uses whatever value that field holds now.
		Login(request.mobileId, WXEntryActivity.opendid);
	}
}
