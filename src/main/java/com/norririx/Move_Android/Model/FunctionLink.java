/*
 * Pairs two int values, ico and name, with a cid string. It also keeps a TextView that is attached
 * later through its setter.
 */
package com.norririx.Move_Android.Model;

import android.widget.TextView;

public class FunctionLink {
	/**
	 * 功能选项
	 */
	public int name,ico;
	/**
	 * ID
	 */
	public String cid;
	/**
	 * TextView的Item
	 */
	public TextView detail_Vedio_TextView_Item;
	
	/**
	 * The argument order is ico then name, the reverse of the field declaration.
	 */
	public FunctionLink(int ico,int name,String cid){
		this.name = name;
		this.ico = ico;
		this.cid = cid;
	}
	
	/**
	 * Despite its name, this returns the detail_Vedio_TextView_Item field.
	 */
	public TextView getDetail_Vedio_Tablelayout_Item() {
		return detail_Vedio_TextView_Item;
	}
	
	public void setDetail_Vedio_Tablelayout_Item(TextView detail_Vedio_Tablelayout_Item) {
		this.detail_Vedio_TextView_Item = detail_Vedio_Tablelayout_Item;
	}
}
