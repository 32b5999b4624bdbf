package com.midero.lebamanager.protocol;

import java.util.ArrayList;

/**
 * getCityStationList reads the field citiesAndStations, which stays null until setCityStationList
 * is called.
 */
public class AllCityStationResultModel {
	/** API请求后返回的校验值 */
	private String checksum;
	/**返回的城市车站列表*/
	private ArrayList<CityStationItemModel> citiesAndStations;
	/**
	 * 获取 API请求后返回的校验值
	 * @return API请求后返回的校验值
	 */
	public String getChecksum() {
		return checksum;
	}
	/**
	 * 设置 API请求后返回的校验值
	 * @param checksum API请求后返回的校验值
	 */
	public void setChecksum(String checksum) {
		this.checksum = checksum;
	}
	/**
	 * 获取返回的城市车站列表
	 * @return 返回的城市车站列表
	 */
	public ArrayList<CityStationItemModel> getCityStationList() {
		return citiesAndStations;
	}
	/**
	 * 设置返回的城市车站列表
	 * @param cityStationList 返回的城市车站列表
	 */
	public void setCityStationList(ArrayList<CityStationItemModel> cityStationList) {
		this.citiesAndStations = cityStationList;
	}
	
	
}
