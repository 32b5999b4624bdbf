/*
 * Holds a list of GlassesOrderInforItem entries that starts empty; the setter replaces the
 * reference without copying, so the getter returns whatever list, or null, was last set.
 */
package com.midero.lebamanager.model;

import java.util.ArrayList;

public class GlassesOrderInfor {
	private ArrayList<GlassesOrderInforItem> orderList = new ArrayList<GlassesOrderInforItem>();

	/**
	 * @return the orderInforList
	 */
	public ArrayList<GlassesOrderInforItem> getOrderInforList() {
		return orderList;
	}

	/**
	 * @param orderInforList the orderInforList to set
	 */
	public void setOrderInforList(ArrayList<GlassesOrderInforItem> orderInforList) {
		this.orderList = orderInforList;
	}
	
}
