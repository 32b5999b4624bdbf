/*
 * Wraps a list of order items that starts empty; the getter returns the held list and the setter
 * replaces it.
 */
package com.midero.lebamanager.model;

import java.util.ArrayList;

public class WifiOrderInfor {
	private ArrayList<WifiOrderInforItem> orderList = new ArrayList<WifiOrderInforItem>();

	public ArrayList<WifiOrderInforItem> getOrderInforList() {
		return orderList;
	}

	public void setOrderInforList(ArrayList<WifiOrderInforItem> orderInforList) {
		this.orderList = orderInforList;
	}
}
