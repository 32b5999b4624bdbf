package com.midero.lebamanager.model;

/**
 * WIFI上网订单（/user/getPayOrderList 返回的 orderList 中的一项）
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
