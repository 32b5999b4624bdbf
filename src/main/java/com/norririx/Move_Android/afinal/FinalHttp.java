package com.norririx.Move_Android.afinal;

import java.io.File;

import android.os.AsyncTask;

import com.norririx.Move_Android.afinal.http.AjaxCallBack;
import com.norririx.Move_Android.afinal.http.HttpHandler;

/**
 * HTTP 文件下载
 */
public class FinalHttp {

	private String charset = "utf-8";

	public void configCharset(String charSet) {
		if (charSet != null && charSet.trim().length() != 0) {
			this.charset = charSet;
		}
	}

	/**
	 * 下载文件到 target，多个下载同时进行
	 * @param isResume 为 true 时，如果目标文件存在，接着未完成的部分继续下载；服务器不支持 RANGE 时从新下载
	 */
	public HttpHandler<File> download(String url, String target, boolean isResume, AjaxCallBack<File> callback) {
		HttpHandler<File> handler = new HttpHandler<File>(url, target, isResume, charset, callback);
		handler.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		return handler;
	}
}
