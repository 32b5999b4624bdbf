package com.midero.lebamanager.model;

/**
 * One 3D-glasses lease order of GlassesOrderInfor.orderList (filled by Gson, the field names are
 * the JSON keys): amount in fen.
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
