/*
 * Serializable holder for a video detail page and its list of segments. The segments list only
 * serializes because Detail_Vedio_Segments_Model is Serializable too.
 */
package com.norririx.Move_Android.Model;

import java.io.Serializable;
import java.util.ArrayList;

@SuppressWarnings("serial")
public class Detail_Vedio_Model implements Serializable {
	/**
	 * 视频分页
	 */
	public String id, imageUrl, recommendSegmentId, name, category, resUrl,
			year, region, actor, director, synopsis, subjectMatter,phrase;
	
	/**
	 * These are boxed Integers, so they are null until set, unlike the int fields, which default
	 * to 0.
	 */
	public Integer price,downloads; 

	/**
	 * 热门0 单集 1
	 */
	public int displayType;

	/**
	 * 评分
	 */
	public float rate;

	/**
	 * 次数
	 */
	public int episodes, updateEpisodes, highPraise, badPraise;

	/**
	 * 视频大小
	 */
	public long size;

	/**
	 * 子集
	 */
	public ArrayList<Detail_Vedio_Segments_Model> segmentsList;

}
