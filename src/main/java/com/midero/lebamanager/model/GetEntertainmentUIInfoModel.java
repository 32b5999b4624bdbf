/*
 * Fetches the entertainment screen info with a POST that has an empty body, and keeps the last
 * good result so a failed request can still fill the screen. On success the reply is read into a
 * STATUS. When errorCode is 0, the result string is turned into getentertainmentinfo and also
 * written through AppData.sp under result_name. On failure that stored string is read back, or a
 * failure hint is shown if nothing is stored. Both paths end with OnMessageResponse, so callers
 * are told once per request.
 */
package com.midero.lebamanager.model;

import android.content.Context;

import com.norririx.Move_Android.Util.AppData;
import com.norririx.Move_Android.Util.GsonUtil;
import com.norririx.Move_Android.Util.LogFactory;
import com.external.sync.http.AsyncHttpClient;
import com.external.sync.http.AsyncHttpResponseHandler;
import com.seltalio.BeeFramework.model.BaseModel;
import com.seltalio.BeeFramework.view.MyConnectionFailureDialog;
import com.midero.lebamanager.protocol.GetEntertainmentUIInfo;
import com.midero.lebamanager.protocol.STATUS;
import com.midero.lebamanager.util.FailureHintUtil;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 娱乐界面信息
 */
public class GetEntertainmentUIInfoModel extends BaseModel {

	/**
	 * Key shared by onSuccess, which writes the raw result JSON under it, and onFailure, which
	 * reads it back; renaming it makes earlier stored results unreachable.
	 */
	public String result_name = "get_entertainment_ui_info_result";
	/**
	 * Replaced by each reply that parses as JSON; a failed request leaves the earlier value, or
	 * null before any reply.
	 */
	public STATUS responseStatus;
	/**
	 * Stays null until a reply with errorCode 0 arrives or a failure finds a stored result.
	 */
	public GetEntertainmentUIInfo getentertainmentinfo = null;

	public GetEntertainmentUIInfoModel(Context context) {
		super(context);
	}

	public void GetTravelInfo() {
		GetTravelInfoFir();
	}

	public String getTimeTablesPath = "http://api.service.example/ui/getEntertainmentUIInfo";

	public void GetTravelInfoFir() {
		// The request carries no parameters; only the endpoint decides the reply.
		String body = "";
		LogFactory.createLog("leba").e("body---" + body);
		AsyncHttpClient client = new AsyncHttpClient();

		try {
			client.post(mContext, getTimeTablesPath, new StringEntity(body,
					"utf-8"), "application/json", new AsyncHttpResponseHandler() {

				private MyConnectionFailureDialog cfd = null;

				@Override
				public void onStart() {
				}

				@Override
				public void onFinish() {
				}

				@Override
				public void onSuccess(String content) {
					JSONObject jo = null;
					LogFactory.createLog("leba").e("onSuccess---" + content);
					try {
						jo = new JSONObject(content);

						// The raw reply is passed to callback before responseStatus and
						// getentertainmentinfo are updated below, so it cannot rely on those
						// fields yet.
						callback(getTimeTablesPath, jo, null);

						responseStatus = new STATUS();
						responseStatus.fromJson(jo);
						// Only errorCode 0 refreshes the bean and the stored copy; any other code
						// keeps the previous values.
						if (jo != null && responseStatus.errorCode == 0) {
							getentertainmentinfo = GsonUtil.json2bean(
									responseStatus.result,
									GetEntertainmentUIInfo.class);
							AppData.sp().edit()
									.putString(result_name,
											responseStatus.result).commit();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					} finally {
						try {
							// Sits in finally so listeners are told even when the reply is not
							// valid JSON; jo is then still null.
							OnMessageResponse(getTimeTablesPath, jo, null);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}

				@Override
				public void onFailure(Throwable error, String content) {
					LogFactory.createLog("leba").e("onFailure---content---" + content);
					// fall back to the cached result if one was stored
					if (!"".equals(AppData.sp.getString(result_name, ""))) {
						getentertainmentinfo = GsonUtil.json2bean(
								AppData.sp.getString(result_name, ""),
								GetEntertainmentUIInfo.class);
					} else {
						// Shown only when no result was ever stored, so users with a stored result
						// see that old data and no hint.
						FailureHintUtil failUtil = new FailureHintUtil(
								GetEntertainmentUIInfoModel.this.mContext);
						failUtil.FailureHintUtilShow();
					}
					try {
						// jo is null on this path, so listeners must read getentertainmentinfo
						// rather than the JSON.
						OnMessageResponse(getTimeTablesPath, null, null);
					} catch (Exception e) {
					}
				}
			});
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

}
