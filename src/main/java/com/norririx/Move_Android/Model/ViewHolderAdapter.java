/*
 * Holds public references to the views of one adapter item. These include a top image, text,
 * separator views, left and right images, containers for a static image and a GIF, and two GIF
 * view types, GifImageView and GifView, kept side by side.
 */
package com.norririx.Move_Android.Model;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norririx.Move_Android.View.GifView;
import com.norririx.Move_Android.gif.GifImageView;

public class ViewHolderAdapter {
	public ImageView imageTop;
	public LinearLayout outermostLayerLin;
	public TextView textview;
	public View top_line;
	public View top_view;
	public LinearLayout imageLeftRightLin;
	public LinearLayout img_ll;
	public LinearLayout gif_ll;
	public ImageView imageLeft;
	public ImageView imageRight;
	public LinearLayout productfontTextLin;
	public View middleView;
	public TextView textviewinside;
	public GifImageView gif;
	public GifView gifv;
	
}
