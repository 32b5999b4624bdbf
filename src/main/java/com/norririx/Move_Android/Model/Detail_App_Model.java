/*
 * Public-field holder for an app detail page: text fields, rating, size, download count,
 * screenshot URLs and price. It also carries a closed flag that can be written directly or through
 * its setter.
 */
package com.norririx.Move_Android.Model;

import java.util.ArrayList;

public class Detail_App_Model {
	/**
	 * App详情分页
	 */
	public String id, name, resUrl, imageUrl, description, developers,
			categoryName, version, date,phrase;

	/**
	 * 评分
	 */
	public float rate;

	/**
	 * 软件大小
	 */
	public long size;

	/**
	 * 下载次数
	 */
	public int downloads;
	/**
	 * 截屏
	 */
	public ArrayList<String> screenshot;
	/**
	 * 价格
	 */
	public int price;
	/**
	 * 关闭提示框的选择
	 */
	public boolean closed;

	public void setClosed(boolean closed) {
		this.closed = closed;
	}

}
