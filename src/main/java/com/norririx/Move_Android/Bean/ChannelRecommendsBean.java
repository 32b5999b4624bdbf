package com.norririx.Move_Android.Bean;

/**
 * 推荐的频道：频道类型、名称、资源地址（http:// 开头或盒子上的路径）、图片路径。
 */
public class ChannelRecommendsBean {

	private int channelType;
	private String channelName;
	private String rsrcUri;
	private String imagePath;

	public int getChannelType() {
		return channelType;
	}

	public String getChannelName() {
		return channelName;
	}

	public String getRsrcUri() {
		return rsrcUri;
	}

	public String getImagePath() {
		return imagePath;
	}

}
