package com.norririx.Move_Android.Model;

import java.io.Serializable;

/**
 * Serializable so it can go into an Intent extra or a Bundle. size is long, unlike the int price
 * and downloads.
 */
public class Resources_AppsModel implements Serializable {
	public String resId; // ID 可以为某url的任意数据
	public String name; // 资源名称
	public String imageUrl; // 资源头图url
	public int downloads; // 下载量
	public int price; // 资源价格
	public String resUrl; // 资源下载url
	public long size;
	public float rate; // 评分
	public String phrase; // 关键字
	public boolean isRecommend;
}
