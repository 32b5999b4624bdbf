package com.norririx.Move_Android.Bean;

/**
 * 服务提示对话框的内容：文字与数据交替拼接（content1 + data1 + content2 + data2 + content3）。
 */
public class ContentDataBean {

	private String content1;
	private String data1;
	private String content2;
	private String data2;
	private String content3;

	public String getContent1() {
		return content1;
	}

	public String getData1() {
		return data1;
	}

	public String getContent2() {
		return content2;
	}

	public String getData2() {
		return data2;
	}

	public String getContent3() {
		return content3;
	}

}
