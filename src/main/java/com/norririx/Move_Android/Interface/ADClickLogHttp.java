package com.norririx.Move_Android.Interface;

import android.app.Activity;
import android.os.Handler;

import com.norririx.Move_Android.Bean.LogBean;
import com.norririx.Move_Android.Util.AsyncTaskHttpRequest;
import com.norririx.Move_Android.Util.GsonUtil;

import org.json.JSONObject;

public class ADClickLogHttp {
	public static final int AUDIT_LOG_ACTION_AD_CLICK = 11;
	public static final int AUDIT_LOG_ACTION_BAD = 4;
	public static final int AUDIT_LOG_ACTION_DOWNLOAD = 1;
	public static final int AUDIT_LOG_ACTION_GOOD = 3;
	public static final int AUDIT_LOG_ACTION_INSTALLAPP = 8;
	public static final int AUDIT_LOG_ACTION_OPENAPP = 2;
	public static final int AUDIT_LOG_ACTION_VIDEO_PLAY_TIME = 10;

	/**
	 * Serializes the log bean and hands it to AsyncTaskHttpRequest with the fixed arguments 4 and
	 * 90008 and the /cs/logAction path; the result comes back through handler.
	 */
	public static void UploadLog(Activity ctx, Handler handler, LogBean log) {
		JSONObject j = GsonUtil.bean2jsonObject(log);
		new AsyncTaskHttpRequest(ctx, handler,
				GsonUtil.bean2json(GsonUtil.asyncTaskJsonObjectParameters(j, 4, 90008,
						"/cs/logAction")));
	}
}
