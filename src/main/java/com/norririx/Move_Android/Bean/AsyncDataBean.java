package com.norririx.Move_Android.Bean;

/**
 * 搜索数据异步任务的结果：资源类型和请求的状态码。
 */
public class AsyncDataBean {

	private String resouceType;
	private int result;

	public String getResouceType() {
		return resouceType;
	}

	public void setResouceType(String resouceType) {
		this.resouceType = resouceType;
	}

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

}
