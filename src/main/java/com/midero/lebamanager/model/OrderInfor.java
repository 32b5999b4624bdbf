/*
 * Holds one page of order results: a list of order items, an int more-pages marker and an int
 * total record count, each read and written through plain accessors.
 */
package com.midero.lebamanager.model;

import java.util.ArrayList;

public class OrderInfor {
	
	/**
	 * Starts empty, so the getter returns an empty list rather than null unless a setter passes
	 * null.
	 */
	private ArrayList<OrderInforItem> orderInforList =  new ArrayList<OrderInforItem>();

	public ArrayList<OrderInforItem> getOrderInforList() {
		return orderInforList;
	}

	/**
	 * Stores the caller's list itself, so later changes to that list show here too.
	 */
	public void setOrderInforList(ArrayList<OrderInforItem> orderInforList) {
		this.orderInforList = orderInforList;
	}



	private int hasMore;
	 private int iTotalRecords;
	public int getHasMore() {
		return hasMore;
	}

	public void setHasMore(int hasMore) {
		this.hasMore = hasMore;
	}

	public int getiTotalRecords() {
		return iTotalRecords;
	}

	public void setiTotalRecords(int iTotalRecords) {
		this.iTotalRecords = iTotalRecords;
	}
	
	 

}
