/*
 * Holds the views of one download list row: cover, title, description, progress text and bar, and
 * status text and icon.
 */
package com.norririx.Move_Android.Model;

import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

public class DownloadListView{
	/**
	 * 封面
	 */
	public ImageView resourcesImage;
	
	/**
	 * 标题
	 */
	public TextView tittleText;
	
	/**
	 * 描述
	 */
	public TextView contentText;
	
	/**
	 * 下载进度
	 */
	public TextView downLoadProgressText;
	
	/**
	 * 下载状态
	 */
	public TextView downLoadStatusText;
	
	/**
	 * 下载进度
	 */
	public SeekBar downLoadProgress;
	
	/**
	 * 下载状态
	 */
	public ImageView downLoadStatusImage;
}
