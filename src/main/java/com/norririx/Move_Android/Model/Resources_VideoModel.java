package com.norririx.Move_Android.Model;

import java.io.Serializable;

/**
 * The episode fields are Integer, so null means the value was absent, not zero. Unboxing a null
 * into an int throws NullPointerException.
 */
public class Resources_VideoModel implements Serializable {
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
	public Integer episodes; // 集数
	public Integer updateEpisodes; // 更新集数
	public String actor; // 演员列表
	public String subjectMatter;
	public String year; // 年代
	public String region; // 区域
	public String segmentLength; // 片段长度
	/**
	 * Per the field note, 1 means a single episode and 2 means multiple. Null must be handled
	 * before any comparison.
	 */
	public Integer segmentDisplayType; // 片段显示形式，1 单集，2 多集
	public String sourceUrl;
	public String category; // 分类
	public String synopsis; // 简介
	public String displayType;
	public String lastModify; // 最后一次更新时间
}
