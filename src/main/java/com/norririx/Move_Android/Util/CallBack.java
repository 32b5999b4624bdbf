package com.norririx.Move_Android.Util;

/**
 * 网络请求（VolleyRequest）的回调：开始、成功、失败、结束，参数url为请求地址
 */
public interface CallBack {

	void start(String url);

	void success(String url, String content);

	void failed(String url, String content);

	void finished(String url);
}
