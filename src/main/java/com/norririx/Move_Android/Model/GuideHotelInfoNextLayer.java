package com.norririx.Move_Android.Model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 行程中某一天的住宿：日期、地址和推荐图片列表（GuideHotelInfo.informations 的元素）。
 */
public class GuideHotelInfoNextLayer implements Serializable {

	private static final long serialVersionUID = 1L;

	private String day;
	private String address;
	private ArrayList<GuideHotelInfoNextLayerImageInfo> details;

	public String getDay() {
		return day;
	}

	public String getAddress() {
		return address;
	}

	public ArrayList<GuideHotelInfoNextLayerImageInfo> getDetails() {
		return details;
	}

}
