/*
 * Holds public references to the views of one row layout, with no behaviour of its own; every
 * field starts null until a caller assigns it. The row has a title part, a two-wide group and a
 * thereHigh group. Each group is split into left, right or middle slots, and each slot pairs a
 * text container, showing a left and a right value, with an image-text container that holds an
 * image, an ID text and left and right captions.
 */
package com.norririx.Move_Android.Util;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ViewHolder {

	
	/**
	 * Title part: its container, the groupMore layout and the type labels.
	 */
	public RelativeLayout titleContainer;
	public LinearLayout groupMore;
	public TextView groupingType;
	public LinearLayout twoWideContainer;
	public TextView itemsType;
	
	/**
	 * Two-wide group: left and right sides follow the same text and image-text pattern.
	 */
	public LinearLayout twoWideLeftContainer;
	public LinearLayout twoWideLeftTextContainer;
	public TextView twoWideLeftTextLeftValue;
	public TextView twoWideLeftTextRightValue;
	public LinearLayout twoWideLeftImgTextContainer;
	public ImageView twoWideLeftImg;
	public TextView twoWideLeftImgID;
	public TextView twoWideLeftImgLeftText;
	public TextView twoWideLeftImgRightText;
	public LinearLayout twoWideRightTextContainer;
	public TextView twoWideRightTextLeftValue;
	public TextView twoWideRightTextRightValue;
	public LinearLayout twoWideRightImgTextContainer;
	public ImageView twoWideRightImg;
	public TextView twoWideRightImgID;
	public TextView twoWideRightImgLeftText;
	public TextView twoWideRightImgRightText;
	/**
	 * A lone right container with no child fields of its own.
	 */
	public LinearLayout twoHighRightContainer;
	
	/**
	 * thereHigh group: three slots, left, middle and right, each with the same text and image-text
	 * layout as the two-wide sides.
	 */
	public LinearLayout thereHighContainer;
	public LinearLayout thereHighLeftContainer;
	public LinearLayout thereHighLeftTextContainer;
	public TextView thereHighLeftTextLeftValue;
	public TextView thereHighLeftTextRightValue;
	public LinearLayout thereHighLeftImgTextContainer;
	public ImageView thereHighLeftImg;
	public TextView thereHighLeftImgID;
	public TextView thereHighLeftImgLeftText;
	public TextView thereHighLeftImgRightText;
	public LinearLayout thereHighMiddleContainer;
	public LinearLayout thereHighMiddleTextContainer;
	public TextView thereHighMiddleTextLeftValue;
	public TextView thereHighMiddleTextRightValue;
	public LinearLayout thereHighMiddleImgTextContainer;
	public ImageView thereHighMiddleImg;
	public TextView thereHighMiddleImgID;
	public TextView thereHighMiddleImgLeftText;
	public TextView thereHighMiddleImgRightText;
	public LinearLayout thereHighRightContainer;
	public LinearLayout thereHighRightTextContainer;
	public TextView thereHighRightTextLeftValue;
	public TextView thereHighRightTextRightValue;
	public LinearLayout thereHighRightImgTextContainer;
	public ImageView thereHighRightImg;
	public TextView thereHighRightImgID;
	public TextView thereHighRightImgLeftText;
	public TextView thereHighRightImgRightText;
	
}
