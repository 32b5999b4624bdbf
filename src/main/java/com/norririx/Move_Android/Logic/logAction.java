/*
 * Posts a JSON log record to the server and keeps the outcome on the instance. returnAction calls
 * getAction, which sends the request, stores the HTTP status in statusInt and returns the reply
 * text. returnStatus then reads the status of that same call. The request runs on the calling
 * thread and blocks it until the server replies or a timeout ends it.
 */
package com.norririx.Move_Android.Logic;

import android.content.Context;
import android.util.Log;

import com.norririx.Move_Android.Util.Constant;
import com.norririx.Move_Android.Util.GetInfor;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class logAction {
	/**
	 * Starts at -1 and is set back to -1 when the request throws, so a failure with no response
	 * can be told apart from a real HTTP status.
	 */
	private int statusInt = -1;// 网络请求状态
	private String resultStr;// 请求结果字符串
	private Context context;
	private GetInfor getInfor;

	public logAction(Context context) {
		this.context = context;
	}

	// 提交日志数据到对应的Url
	private String getAction(JSONObject jsonObject) {
		// A new GetInfor is made on each call, so the ticket header always holds the current
		// ticket value.
		getInfor = new GetInfor(context);
		String ticketStr = getInfor.returnTicket();
		String urlStr = Constant.HOST_PIC + "/cs/logAction";// 服务器接口地址
		HttpPost httpRequest = new HttpPost(urlStr);// 建立http请求
		httpRequest.setHeader("ticket", ticketStr);
		try {
			ByteArrayEntity entity = new ByteArrayEntity(jsonObject.toString()
					.getBytes("UTF-8"));
			entity.setContentType("application/json");
			httpRequest.setEntity(entity);// 传入Entity
			Log.i("Login", jsonObject.toString());

			HttpClient httpclient = new DefaultHttpClient();
			// 设置请求和传输超时时间
			httpclient.getParams().setIntParameter(
					CoreConnectionPNames.SO_TIMEOUT, 10 * 1000);
			httpclient.getParams().setIntParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, 10 * 1000);
			HttpResponse httpResponse = httpclient.execute(httpRequest);// 返回响应对象
			statusInt = httpResponse.getStatusLine().getStatusCode();

			// 显示请求是否发送成功
			if (statusInt == 200) {
				resultStr = EntityUtils.toString(httpResponse.getEntity());
			} else {
				resultStr = "请求错误!";
			}
		} catch (Exception e) {
			statusInt = -1;
			// getMessage can be null, so an empty string is returned in its place.
			resultStr = e.getMessage() != null ? e.getMessage() : "";

		}
		return resultStr;
	}

	public String returnAction(JSONObject jsonObject) {
		resultStr = getAction(jsonObject); // 请求服务器接口
		return resultStr;
	}

	/**
	 * Meaningful only after returnAction, and it reflects just the most recent request made on
	 * this instance.
	 */
	public int returnStatus() {
		// 请求状态
		return statusInt;
	}

}
