package com.seltalio.BeeFramework.model;

import com.external.androidquery.callback.AjaxStatus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 一次请求的描述（地址、方法、请求头、请求体、返回类型），请求结束后回调 callback。
 */
public class BeeCallback<T> {

	protected String url;
	/** 0 = GET，1 = POST */
	protected int method;
	protected Map<String, String> headers = new HashMap<String, String>();
	protected String body;
	protected Class<T> type;

	public BeeCallback() {
	}

	public BeeCallback<T> url(String url) {
		this.url = url;
		return this;
	}

	public BeeCallback<T> method(int method) {
		this.method = method;
		return this;
	}

	public BeeCallback<T> header(String name, String value) {
		headers.put(name, value);
		return this;
	}

	public BeeCallback<T> body(String body) {
		this.body = body;
		return this;
	}

	public BeeCallback<T> type(Class<T> type) {
		this.type = type;
		return this;
	}

	public void callback(String url, JSONObject jo, AjaxStatus status) {
	}
}
