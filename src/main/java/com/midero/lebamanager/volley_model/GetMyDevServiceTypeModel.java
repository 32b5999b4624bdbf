/*
 * Fetches the device's service plan from getDevServiceType with an empty body. success parses the
 * result into six int fields, writes price, leaseTime, leasePrice and serviceType through
 * AppData.editor, and commits them to shared preferences. roamingPrice and maxUseFlow are kept
 * only on the model.
 */
package com.midero.lebamanager.volley_model;

import android.content.Context;

import com.norririx.Move_Android.Util.AppData;
import com.norririx.Move_Android.Util.BaseCallBack;
import com.norririx.Move_Android.Util.CallBack;
import com.norririx.Move_Android.Util.Constant;
import com.norririx.Move_Android.Util.LogFactory;
import com.norririx.Move_Android.Util.VolleyRequest;
import com.midero.lebamanager.protocol.STATUS;

import org.json.JSONException;
import org.json.JSONObject;

public class GetMyDevServiceTypeModel extends BaseCallBack{

	/**
	 * 调用网络Model类，必须有构造函数、请求函数，以及返回值
	 */

	private CallBack callBack = null;
	private String requestTag = "GetMyDevServiceTypeRequest";
	public String url =Constant.HOST_PIC+ "/manager/getDevServiceType";
	private Context context;

	public STATUS responseStatus;

	public int serviceType;
	public int price;
	public int maxUseFlow;
	public int roamingPrice;
	public int leaseTime;
	public int leasePrice;
	
	public GetMyDevServiceTypeModel(Context cx, CallBack cb) {
		this.callBack = cb;
		this.context = cx;
	}

	public void postRequest() throws JSONException {
		callBack.start(url);
		VolleyRequest.volley_Post(this, url, getJSON(), requestTag);
	}


	private JSONObject getJSON() throws JSONException {

		JSONObject jo_post = new JSONObject();

		LogFactory.createLog("leba").e("postRequest---" + jo_post.toString());

		return jo_post;
	}

	@Override
	public void start(String method) {
	}

	@Override
	public void finished(String method) {
	}

	public void cancelAll() {
		AppData.getHttpQueue().cancelAll(requestTag);
	}

	@Override
	public void success(String method, String message) {
		callBack.finished(method);

		JSONObject jo = null;

		try {
			jo = new JSONObject(message);

			//返回数据
			responseStatus = new STATUS();
			responseStatus.fromJson(jo);

			if(jo!=null){
				// A fresh editor is taken on every response and stored in the shared
				// AppData.editor, which this method commits at the end.
				AppData.editor = AppData.sp().edit();
				if(responseStatus.errorCode == 0){

					JSONObject jo1 = new JSONObject(responseStatus.result);
					// optInt returns 0 for any missing key, so an absent field reads the same as a
					// zero price or type.
					serviceType = jo1.optInt("serviceType",0);
					price = jo1.optInt("price",0);
					roamingPrice = jo1.optInt("roamingPrice",0);
					leaseTime = jo1.optInt("leaseTime",0);
					leasePrice = jo1.optInt("leasePrice",0);
					maxUseFlow = jo1.optInt("maxUseFlow",0);

					AppData.editor.putInt("price",price);
					AppData.editor.putInt("leaseTime",leaseTime);
					AppData.editor.putInt("leasePrice",leasePrice);
					AppData.editor.putInt("serviceType",serviceType);

				}else{
					// A non-zero errorCode resets only serviceType; previously saved price and
					// lease values stay in preferences.
					AppData.editor.putInt("serviceType",0);
				}

				// If the result is not JSON the exception skips this commit, so nothing is saved
				// and the fields keep their earlier values.
				AppData.editor.commit();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		callBack.success(method, message);
	}

	@Override
	public void failed(String method, String message) {
		callBack.finished(method);
		callBack.failed(method, message);
	}

}
