package com.midero.lebamanager.protocol;

/*
 区域model, (区域可能是城市,可能是车站)
 */
public class CityModel{ 
	/**
	 * Values are stored as given, without checks. Unset strings are null, and IsCanOrder is an int
	 * that defaults to 0.
	 */
	private String Region;
	private String Region_Code;
	private int IsCanOrder;
	
	/**
	 * 获取 区域名称
	 * @return 区域名称
	 */
	public String getRegion() {
		return Region;
	}
	/**
	 * 设置 区域名称
	 * @param region 区域名称
	 */
	public void setRegion(String region) {
		Region = region;
	}
	/**
	 * 获取 区域代码
	 * @return 区域代码
	 */
	public String getRegion_Code() {
		return Region_Code;
	}
	/**
	 * 设置 区域代码
	 * @param region_Code 区域代码
	 */
	public void setRegion_Code(String region_Code) {
		Region_Code = region_Code;
	}
	/**
	 * 获取 是否可订票
	 * @return 是否可订票
	 */
	public int getIsCanOrder() {
		return IsCanOrder;
	}
	/**
	 * 设置 是否可订票
	 * @param isCanOrder 是否可订票
	 */
	public void setIsCanOrder(int isCanOrder) {
		IsCanOrder = isCanOrder;
	}
	
}
