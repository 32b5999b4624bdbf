package com.midero.lebamanager.model;

/**
 * One Wi-Fi time order of WifiOrderInfor.orderList (filled by Gson, the field names are the JSON
 * keys): amount in fen, createTime in unix seconds, isValid 1 while the order is in force.
 */
public class WifiOrderInforItem {
	private String id;
	private int status;
	private String phone;
	private long createTime;
	private int amount;
	private int isValid;

	public String getId() {
		return id;
	}

	public int getStatus() {
		return status;
	}

	public String getPhone() {
		return phone;
	}

	public long getCreateTime() {
		return createTime;
	}

	public int getAmount() {
		return amount;
	}

	public int getIsValid() {
		return isValid;
	}
}
