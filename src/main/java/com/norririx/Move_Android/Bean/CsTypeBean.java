/*
 * Holds an integer csType, an OpenProductListBean and a list of TabListBean. csType is written by
 * setErrorCode and read by getCsType. The accessors with the JSON suffix store and return the bean
 * object itself. All three fields stay at 0 or null until set.
 */
package com.norririx.Move_Android.Bean;

import java.util.ArrayList;

public class CsTypeBean {
	private int csType;
	private OpenProductListBean openProductList;
	private ArrayList<TabListBean> tablist;
	
	public int getCsType() {
		return csType;
	}

	public void setErrorCode(int csType) {
		this.csType = csType;
	}


	public OpenProductListBean getOpenProductListJSON() {
		return openProductList;
	}

	public void setOpenProductListJSON(OpenProductListBean openProductList) {
		this.openProductList = openProductList;
	}
	
	public ArrayList<TabListBean> getTablist() {
		return tablist;
	}

	public void setTablist(ArrayList<TabListBean> tablist) {
		this.tablist = tablist;
	}
}
