/*
 * Binds a list of video models to read-only ranking rows. getView inflates a row or reuses the
 * holder kept in its tag, starts loading the poster through FinalBitmap, and fills title, phrase,
 * rating text, rating bar, size and price from the model at that position. Rows have no click
 * handling and show no download state.
 */
package com.norririx.Move_Android.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.norririx.Move_Android.Model.ResourcesListView;
import com.norririx.Move_Android.Model.Resources_VideoModel;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.FileHelper;
import com.norririx.Move_Android.afinal.FinalBitmap;

import java.util.ArrayList;

public class RankingVideoListAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Holder of the row bound last; getView reassigns it on every call, so it is not tied to one
	 * row.
	 */
	private ResourcesListView resourcesListView;
	private ArrayList<Resources_VideoModel> resources_VideioList;
	private int statusInt = 0;
	private FinalBitmap finalBitmap;

	public RankingVideoListAdapter(Context context,
			ArrayList<Resources_VideoModel> aResources_VideioList) {
		this.mContext = context;
		this.resources_VideioList = aResources_VideioList;
		// poster_image is shown while a poster loads and also when loading fails.
		finalBitmap = FinalBitmap.create(context);// 初始化FinalBitmap模块
		finalBitmap.configLoadingImage(R.drawable.poster_image);
		finalBitmap.configLoadfailImage(R.drawable.poster_image);
	}

	@Override
	public int getCount() {
		// The row count follows the list handed in at construction; this class has no setter to
		// replace it.
		return resources_VideioList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the video model; callers must read the list for the
		// model.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Views are looked up only when a row is first inflated; recycled rows get the same holder
		// back from their tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.ranking_video_list_item_layout, parent, false);
			resourcesListView = new ResourcesListView();
			/** 得到各个控件的对象 */
			resourcesListView.tittleText = (TextView) convertView
					.findViewById(R.id.resources_List_Item_TittleText);
			resourcesListView.contentText = (TextView) convertView
					.findViewById(R.id.resources_List_Item_ContentText);
			resourcesListView.ratingText = (TextView) convertView
					.findViewById(R.id.resources_List_Item_RatingText);
			resourcesListView.downLoadText = (TextView) convertView
					.findViewById(R.id.resources_List_Item_PriceText);
			resourcesListView.sizeText = (TextView) convertView
					.findViewById(R.id.resources_List_Item_SizeText);
			resourcesListView.priceText = (TextView) convertView
					.findViewById(R.id.resources_List_Item_PriceText);
			resourcesListView.resourcesImage = (ImageView) convertView
					.findViewById(R.id.resources_List_Item_Image);

			resourcesListView.resources_ranking_icon = (ImageView) convertView
					.findViewById(R.id.resources_List_Item_Image_icon);
			
			resourcesListView.ratingBar = (RatingBar) convertView
					.findViewById(R.id.resources_List_Item_RatingBar);
			convertView.setTag(resourcesListView);
		} else {
			resourcesListView = (ResourcesListView) convertView.getTag();
		}

		/** 设置控件内容. */
		finalBitmap.display(resourcesListView.resourcesImage, resources_VideioList.get(position).imageUrl);// 加载图片
		
		resourcesListView.tittleText.setText(resources_VideioList.get(position).name);
		resourcesListView.contentText.setText(resources_VideioList.get(position).phrase);
		resourcesListView.ratingText.setText(resources_VideioList.get(position).rate+"分");
		// Size text comes from FileHelper.setFileSize, the same formatting the game ranking rows
		// use.
		resourcesListView.sizeText.setText(FileHelper.setFileSize(resources_VideioList.get(position).size));
		// Half the score is shown on the bar, so a rate of 9 gives 4.5 stars.
		resourcesListView.ratingBar.setRating(resources_VideioList.get(position).rate/2.0F);//评分条
		resourcesListView.priceText.setText("积分:"+resources_VideioList.get(position).price);

		return convertView;
	}

}
