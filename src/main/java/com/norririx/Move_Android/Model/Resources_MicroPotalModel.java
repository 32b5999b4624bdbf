package com.norririx.Move_Android.Model;

/**
 * Mirrors RecommendModel field for field. linkType and linkUrl apply only when action is 1.
 */
public class Resources_MicroPotalModel {
	public String id; // ID
	public String name; // 推荐内容名称
	public String phrase; // 推荐内容短语
	public String imageUri; // 图片地址
	public int action; // 推荐类型，0会跳转到内容，1会跳转到第三方商店
	public int resType; // 内容类型
	public String resId; // 内容ID
	public int linkType; // 第三方商店，其中，PCONLINE=1,APPSTORE=2,91ANDROID=3
	public String linkUrl; // 第三方的商店地址
}
