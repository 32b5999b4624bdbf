/*
 * Holds public references to the text views and the one Button of a travel line row; it only
 * stores references.
 */
package com.norririx.Move_Android.Model;

import android.widget.Button;
import android.widget.TextView;

/**
 * 旅游资讯模块
 */
public class TravelLinesItemViewHolder {
	public  TextView destionText;
	public TextView departureText;
	public TextView timeText;
	public TextView priceText;
	public TextView booking;
	public Button checkBox;
	public TextView idCard;
	public TextView name;
	
}
