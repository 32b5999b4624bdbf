/*
 * Builds the rows of a plain video list from one layout and recycles rows. A new row gets a
 * ResourcesListView holder stored as its tag, and a recycled row gets its holder back from that
 * tag before the model at that position is bound. Posters load through FinalBitmap from imageUrl
 * as given, with no host prefix, and setData swaps the list reference.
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

public class ResourcesVideoListAdapter extends BaseAdapter {
	private Context mContext;

	private int statusInt = 0;
	private ArrayList<Resources_VideoModel> resources_VideioList;
	private ResourcesListView resourcesListView;

	private FinalBitmap finalBitmap;

	public ResourcesVideoListAdapter(Context context, ArrayList<Resources_VideoModel> aResources_VideioList) {// 构造函数

		mContext = context;
		resources_VideioList = aResources_VideioList;

	
		finalBitmap = FinalBitmap.create(context);// 初始化FinalBitmap模块
		
		// The poster drawable stands in while an image loads and when loading fails.
		finalBitmap.configLoadingImage(R.drawable.poster_image);
		finalBitmap.configLoadfailImage(R.drawable.poster_image);
	}

	@Override
	public int getCount() { // 获取图片的个数

		return resources_VideioList.size();
	}

	@Override
	public Object getItem(int position) { // 返回当前位置

		return position;
	}

	@Override
	public long getItemId(int position) { // 获取图片的ID

		return position;
	}

	public void setData(ArrayList<Resources_VideoModel> aResources_VideioLists) {
		resources_VideioList = aResources_VideioLists;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null convertView means there is no row to reuse, so the views are looked up only here;
		// reused rows skip findViewById through the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.resources_video_list_item_layout, parent, false);
			resourcesListView = new ResourcesListView();
			resourcesListView.tittleText = (TextView) convertView.findViewById(R.id.resources_List_Item_TittleText);
			resourcesListView.contentText = (TextView) convertView.findViewById(R.id.resources_List_Item_ContentText);
			resourcesListView.ratingText = (TextView) convertView.findViewById(R.id.resources_List_Item_RatingText);
			resourcesListView.priceText = (TextView) convertView.findViewById(R.id.resources_List_Item_PriceText);
			resourcesListView.sizeText = (TextView) convertView.findViewById(R.id.resources_List_Item_SizeText);
			resourcesListView.resourcesImage = (ImageView) convertView.findViewById(R.id.resources_List_Item_Image);
			resourcesListView.ratingBar = (RatingBar) convertView.findViewById(R.id.resources_List_Item_RatingBar);
			convertView.setTag(resourcesListView);
		} else {
			resourcesListView = (ResourcesListView) convertView.getTag();
		}

		// Every view in the holder is set again on each call, so a recycled row keeps nothing from
		// its previous item.
		finalBitmap.display(resourcesListView.resourcesImage, resources_VideioList.get(position).imageUrl);

		resourcesListView.tittleText.setText(resources_VideioList.get(position).name);
		resourcesListView.contentText.setText(resources_VideioList.get(position).phrase);
		resourcesListView.ratingText.setText(resources_VideioList.get(position).rate + "分");
		// The size is formatted by FileHelper.setFileSize, the rate is halved for the bar but
		// shown whole with 分, and the price is shown after the 积分: prefix.
		resourcesListView.sizeText.setText(FileHelper.setFileSize(resources_VideioList.get(position).size));
		resourcesListView.ratingBar.setRating(resources_VideioList.get(position).rate / 2);
		resourcesListView.priceText.setText("积分:" + resources_VideioList.get(position).price);

		return convertView;

	}

}
