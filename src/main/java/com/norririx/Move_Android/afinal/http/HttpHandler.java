package com.norririx.Move_Android.afinal.http;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.client.HttpResponseException;

import android.os.AsyncTask;
import android.os.SystemClock;

/**
 * 一个正在进行的文件下载。stop() 停止读取，已下载部分保留，随后回调 onSuccess（文件未下完）；
 * cancel(true) 取消任务，不再回调。
 */
public class HttpHandler<T> extends AsyncTask<Object, Object, Object> {

	private static final int CONNECT_TIMEOUT = 15 * 1000;
	private static final int READ_TIMEOUT = 30 * 1000;

	private final String url;
	private final File target;
	private final boolean isResume;
	private final String charset;
	private final AjaxCallBack<T> callBack;

	private volatile boolean stop = false;

	public HttpHandler(String url, String target, boolean isResume, String charset, AjaxCallBack<T> callBack) {
		this.url = url;
		this.target = new File(target);
		this.isResume = isResume;
		this.charset = charset;
		this.callBack = callBack;
	}

	public void stop() {
		stop = true;
	}

	@Override
	protected void onPreExecute() {
		callBack.onStart();
	}

	@Override
	protected Object doInBackground(Object... params) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			conn.setRequestProperty("Accept-Charset", charset);
			long start = 0;
			if (isResume && target.isFile()) {
				start = target.length();
				conn.setRequestProperty("Range", "bytes=" + start + "-");
			}
			int code = conn.getResponseCode();
			if (code >= 300) {
				return new Failure(new HttpResponseException(code, conn.getResponseMessage()), code, conn.getResponseMessage());
			}
			// 服务器不支持 RANGE 时（返回 200）从头重新下载
			if (code != HttpURLConnection.HTTP_PARTIAL) {
				start = 0;
			}
			long length = conn.getContentLengthLong();
			long count = length < 0 ? -1 : start + length;
			long current = start;
			long lastTime = SystemClock.uptimeMillis();
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(target, start > 0);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while (!stop && !isCancelled() && (n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
					current += n;
					if (callBack.isProgress() && SystemClock.uptimeMillis() - lastTime >= callBack.getRate()) {
						lastTime = SystemClock.uptimeMillis();
						publishProgress(count, current);
					}
				}
			} finally {
				out.close();
				// 停止时直接断开连接，不再读完剩下的内容
				if (stop || isCancelled()) {
					conn.disconnect();
				}
				in.close();
			}
			if (callBack.isProgress()) {
				publishProgress(count, current);
			}
			return target;
		} catch (IOException e) {
			return new Failure(e, 0, e.getMessage());
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		callBack.onLoading((Long) values[0], (Long) values[1]);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onPostExecute(Object result) {
		if (result instanceof Failure) {
			Failure failure = (Failure) result;
			callBack.onFailure(failure.t, failure.errorNo, failure.strMsg);
		} else {
			callBack.onSuccess((T) result);
		}
	}

	private static class Failure {
		final Throwable t;
		final int errorNo;
		final String strMsg;

		Failure(Throwable t, int errorNo, String strMsg) {
			this.t = t;
			this.errorNo = errorNo;
			this.strMsg = strMsg;
		}
	}
}
