package com.midero.lebamanager.model;

/**
 * 3D眼镜租赁订单（/user/getGlassesLeaseOrder 返回的 orderList 中的一项）
 */
public class GlassesOrderInforItem {
	private String id;
	private int status;
	private String phone;
	private int amount;
	private int buyNumber;
	private int leaseTime;
	private int payType;

	public String getId() {
		return id;
	}

	public int getStatus() {
		return status;
	}

	public String getPhone() {
		return phone;
	}

	public int getAmount() {
		return amount;
	}

	public int getBuyNumber() {
		return buyNumber;
	}

	public int getLeaseTime() {
		return leaseTime;
	}

	public int getPayType() {
		return payType;
	}
}
