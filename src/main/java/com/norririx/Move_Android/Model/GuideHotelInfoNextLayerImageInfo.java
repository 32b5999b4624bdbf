package com.norririx.Move_Android.Model;

import java.io.Serializable;

/**
 * 住宿推荐的一项：推荐文字和图片地址。
 */
public class GuideHotelInfoNextLayerImageInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String recommend;
	private String recommendImg;

	public String getRecommend() {
		return recommend;
	}

	public String getRecommendImg() {
		return recommendImg;
	}

}
