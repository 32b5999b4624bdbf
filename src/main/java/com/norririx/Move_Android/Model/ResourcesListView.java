/*
 * Stores public references to the views of one resource list entry: rating, price, size, download
 * controls, episode and cast text, and play-image containers. No logic here fills them.
 */
package com.norririx.Move_Android.Model;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 资源列表布局的管理类
 */
public class ResourcesListView {
	public ImageView resourcesImage;
	public ImageView resources_ranking_icon;
	public RatingBar ratingBar;
	public TextView ratingText;
	public TextView contentText;
	public TextView priceText;
	public TextView sizeText;
	public TextView downLoadText;
	public ImageView resources_DownloadImage;
	public ProgressBar progressbar;
	public TextView episode;
	public RelativeLayout relativeLayout;
	public RelativeLayout relativeLayout1;
	public TextView leftText;
	public TextView rightText;
	public TextView tittleText;
	public TextView starringText;
	public TextView episodeText;
	public TextView pingfenText;
	public TextView jifenText;
	public RelativeLayout relativeLayoutOfPlayImage;
	/**
	 * It is declared as a LinearLayout despite its name, so assign and cast it as a LinearLayout,
	 * unlike relativeLayoutOfPlayImage.
	 */
	public LinearLayout relativeLayoutOfPlayImage1;

}
