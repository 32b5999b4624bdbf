package com.norririx.Move_Android.Bean;

/**
 * 应用频道推荐的应用：图片地址（接在 Constant.HOST_PIC 之后）、名称、简介。
 */
public class AppRecommendsBean {

	private String imageUrl;
	private String name;
	private String phrase;

	public String getImageUrl() {
		return imageUrl;
	}

	public String getName() {
		return name;
	}

	public String getPhrase() {
		return phrase;
	}

}
