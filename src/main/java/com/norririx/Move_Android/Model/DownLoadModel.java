package com.norririx.Move_Android.Model;

/**
 * typeInt and down_typeInt are numeric codes whose meanings are listed in the notes below.
 */
public class DownLoadModel {
	/**
	 * 图片
	 */
	public int drawbleID;
	/**
	 * 标题
	 */
	public String tittleStr;
	/**
	 * 介绍
	 */
	public String contentStr;

	/**
	 * 0 常规 1 游戏2 旅游手册 下载 3常规 1 游戏2 正在下载 4 教程
	 */
	public int typeInt;

	/**
	 * 0 正在下载 1暂停下载
	 */
	public int down_typeInt;

}
