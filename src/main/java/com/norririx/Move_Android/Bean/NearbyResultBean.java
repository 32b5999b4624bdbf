/*
 * Holds the three lists of the nearby result: horizontal list items, advertise items and vertical
 * list items. Each list starts empty, so a getter returns null only if its setter was given null.
 * The setters keep the caller's list by reference, so later changes to that list show here.
 */
package com.norririx.Move_Android.Bean;

import java.util.ArrayList;

public class NearbyResultBean {
	private ArrayList<NearbyHorizontalListItemBean> horizonList = new ArrayList<NearbyHorizontalListItemBean>();
	private ArrayList<NearbyAdvertiseItemBean> advertiseList = new ArrayList<NearbyAdvertiseItemBean>();
	private ArrayList<NearbyVerticalListItemBean> verticalList = new ArrayList<NearbyVerticalListItemBean>();

	public ArrayList<NearbyHorizontalListItemBean> getHorizonList() {
		return horizonList;
	}

	public void setHorizonList(
			ArrayList<NearbyHorizontalListItemBean> horizonList) {
		this.horizonList = horizonList;
	}

	public ArrayList<NearbyAdvertiseItemBean> getAdvertiseList() {
		return advertiseList;
	}

	public void setAdvertiseList(
			ArrayList<NearbyAdvertiseItemBean> advertiseList) {
		this.advertiseList = advertiseList;
	}

	public ArrayList<NearbyVerticalListItemBean> getVerticalList() {
		return verticalList;
	}

	public void setVerticalList(
			ArrayList<NearbyVerticalListItemBean> verticalList) {
		this.verticalList = verticalList;
	}

}
