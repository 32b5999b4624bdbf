package com.norririx.Move_Android.Util;

/**
 * CallBack的空实现，请求Model继承它只覆盖需要的方法
 */
public class BaseCallBack implements CallBack {

	@Override
	public void start(String url) {
	}

	@Override
	public void success(String url, String content) {
	}

	@Override
	public void failed(String url, String content) {
	}

	@Override
	public void finished(String url) {
	}
}
