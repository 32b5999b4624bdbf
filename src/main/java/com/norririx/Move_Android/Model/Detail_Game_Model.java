/*
 * Public-field holder for a game detail page. rate starts at 0 and downloads at 14832 until a
 * caller overwrites them.
 */
package com.norririx.Move_Android.Model;

import java.util.ArrayList;

public class Detail_Game_Model {

	public String id, name, resUrl, imageUrl, description, developers,
			categoryName, version, date,phrase;
	/**
	 * 价格
	 */
	public int price;

	/**
	 * 评分
	 */
	public float rate = 0f;

	/**
	 * 软件大小
	 */
	public long size;

	/**
	 * 下载次数
	 */
	public int downloads = 14832;
	/**
	 * 截屏
	 */
	public ArrayList<String> screenshot;

}
