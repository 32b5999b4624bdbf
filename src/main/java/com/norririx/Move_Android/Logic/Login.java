package com.norririx.Move_Android.Logic;

import android.content.Context;
import android.util.Log;

import com.norririx.Move_Android.Util.Constant;
import com.norririx.Move_Android.Util.GetInfor;
import com.norririx.Move_Android.Util.RC4;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class Login {
	private Context context;
	private String resultStr;
	private int statusInt = -1;

	private GetInfor getInfor;
	private RC4 hloveyRC4;

	public Login(Context aContext) {
		this.context = aContext;

	}

	/**
	 * Posts an empty JSON object to /cs/login with the device UUID in the guid header. Returns the
	 * body on 200, a fixed message on other statuses, and the exception message only for
	 * ClientProtocolException. Any exception sets statusInt to -1.
	 */
	private String getLogin() {
		String resultStr = "";
		getInfor = new GetInfor(context);

		String uuidStr = getInfor.returnUUID();
		hloveyRC4 = new RC4();

		String httpUrl = Constant.HOST_PIC
				+ "/cs/login";
		HttpPost httpRequest = new HttpPost(httpUrl);
		httpRequest.setHeader("guid", uuidStr);
		try {
			JSONObject jsonObject = new JSONObject();
			ByteArrayEntity byteArrayEntity = new ByteArrayEntity(
					jsonObject.toString().getBytes("UTF-8"));
			byteArrayEntity.setContentType("application/json");
			httpRequest.setEntity(byteArrayEntity);

			HttpClient httpclient = new DefaultHttpClient();
			httpclient.getParams().setIntParameter("http.socket.timeout", 10000);
			httpclient.getParams().setIntParameter("http.connection.timeout",
					10000);
			HttpResponse httpResponse = httpclient.execute(httpRequest);
			statusInt = httpResponse.getStatusLine().getStatusCode();
			Log.i("login", "statusInt=" + statusInt);

			if (statusInt == 200) {
				resultStr = EntityUtils.toString(httpResponse.getEntity());
				Log.i("login", "resultStr=" + resultStr);
			} else {
				resultStr = "\u8bf7\u6c42\u9519\u8bef!";
			}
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
	 * Makes the network call on every invocation, so it must run off the main thread; read
	 * returnStatus afterwards.
	 */
	public String returnTicket() {

		resultStr = getLogin();
		return resultStr;
	}

	public int returnStatus() {

		return statusInt;
	}
}
