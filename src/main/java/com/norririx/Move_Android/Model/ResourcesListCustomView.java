/*
 * Keeps public references to the views of one resource list row. These cover a title-or-more
 * header, the item body, rating, price, size, download state and a divider. The class only stores
 * the references; whatever builds the row assigns and updates them.
 */
package com.norririx.Move_Android.Model;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norririx.Move_Android.customControls.ResourcesRoundProgressBar;

public class ResourcesListCustomView {
	public View views;
	public ImageView resourcesImage;

	public TextView dataID;
	public TextView dataItemType;
	public LinearLayout linLayout;
	public LinearLayout linMore;
	public RelativeLayout relativeTitleOrMore;
	public RelativeLayout relativeItem;
	public TextView titleTxt;
	public TextView tittleText;
	public TextView ratingText;
	public TextView downLoadText;
	public ImageView resources_ranking_icon;
	public TextView priceText;
	public TextView sizeText;
	public ImageView resources_DownloadImage;
	/**
	 * This uses the project's own round progress bar type, not the platform ProgressBar that
	 * ResourcesListView uses.
	 */
	public ResourcesRoundProgressBar progressbar;
	public View divider;
	public TextView contentText;
	public RelativeLayout relativeTitle;
	public RatingBar ratingBar;

}
