package com.norririx.Move_Android.afinal.http;

/**
 * 请求回调：onStart、onLoading（进度）、onSuccess、onFailure 都在主线程调用。
 * progress(true, rate) 时每 rate 毫秒最多回调一次 onLoading，结束前再回调一次最终进度。
 */
public abstract class AjaxCallBack<T> {

	private boolean progress = true;
	private int rate = 1000;

	public boolean isProgress() {
		return progress;
	}

	public int getRate() {
		return rate;
	}

	/**
	 * @param progress 是否回调进度
	 * @param rate 回调进度的间隔（毫秒）
	 */
	public AjaxCallBack<T> progress(boolean progress, int rate) {
		this.progress = progress;
		this.rate = rate;
		return this;
	}

	public void onStart() {
	}

	/**
	 * @param count 文件总长度（未知时为 -1）
	 * @param current 已下载的长度（续传时包括已有部分）
	 */
	public void onLoading(long count, long current) {
	}

	public void onSuccess(T t) {
	}

	/**
	 * @param errorNo HTTP 状态码；连接或读写异常时为 0
	 */
	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
