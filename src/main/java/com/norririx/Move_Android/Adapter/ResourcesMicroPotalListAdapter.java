/*
 * Feeds a list with rows built from a list of GameRecommendsBean, each showing a poster image, a
 * name and a short phrase. The constructor sets up the FinalBitmap image loader with one
 * placeholder drawable and stores the screen size. getView uses that size to scale each row's
 * image box before loading the picture. setJsonArrData swaps the backing list, and later getCount
 * and getView calls read the new one.
 */
package com.norririx.Move_Android.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norririx.Move_Android.Bean.GameRecommendsBean;
import com.norririx.Move_Android.Model.ResourcesListView;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.Constant;
import com.norririx.Move_Android.Util.UIHelper;
import com.norririx.Move_Android.afinal.FinalBitmap;

import java.util.ArrayList;

public class ResourcesMicroPotalListAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<GameRecommendsBean> resources_MicroPotalList;
	private int statusInt = 0;
	private ResourcesListView resourcesListView;
	private FinalBitmap finalBitmap;
	/**
	 * Screen width and height given at construction, the base from which each row's image size is
	 * converted.
	 */
	private int dWidth = 0, dHeight = 0;
	public ResourcesMicroPotalListAdapter(Context context,
			ArrayList<GameRecommendsBean> aResources_MicroPotalList,
			int displayWidth, int displayHeight) {
		mContext = context;
		resources_MicroPotalList = aResources_MicroPotalList;
		finalBitmap = FinalBitmap.create(context);
		// The same drawable is used while loading and after a failed load, so a row shows the
		// poster placeholder in both cases.
		finalBitmap.configLoadingImage(R.drawable.poster_image);
		finalBitmap.configLoadfailImage(R.drawable.poster_image);
		dWidth = displayWidth;
		dHeight = displayHeight;
	}

	/**
	 * Only replaces the reference; it neither copies the list nor notifies the view, so rows
	 * change on the next layout pass.
	 */
	public void setJsonArrData(ArrayList<GameRecommendsBean> arr) {
		resources_MicroPotalList = arr;
	}

	@Override
	public int getCount() {
		// The list must be non-null; its size is the row count.
		return resources_MicroPotalList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position as an Integer, not the bean at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A row view is inflated only when none is recycled; the holder of child views is stored
		// as the tag so reused rows skip the findViewById lookups.
		if (convertView == null) {

			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.resources_micro_potal_list_item_layout, parent,
					false);
			resourcesListView = new ResourcesListView();

			resourcesListView.tittleText = (TextView) convertView
					.findViewById(R.id.resources_List_Item_TittleText);
			resourcesListView.contentText = (TextView) convertView
					.findViewById(R.id.resources_List_Item_ContentText);
			resourcesListView.resourcesImage = (ImageView) convertView
					.findViewById(R.id.resources_List_Item_Image);
			convertView.setTag(resourcesListView);
		} else {
			resourcesListView = (ResourcesListView) convertView.getTag();
		}
		// 按屏幕分辨率换算图片尺寸
		int[] arr = UIHelper.resolutionRatioConversion(mContext, dWidth,
				dHeight, 204, 132);
		// arr[0] and arr[1] become the image's width and height, reapplied on every bind so
		// recycled rows get the same size.
		RelativeLayout.LayoutParams ll = new RelativeLayout.LayoutParams(arr[0], arr[1]);
		resourcesListView.resourcesImage.setLayoutParams(ll);
		// The bean holds a path relative to Constant.HOST_PIC, which is prefixed here to form the
		// full image address.
		finalBitmap.display(resourcesListView.resourcesImage, Constant.HOST_PIC
				+ resources_MicroPotalList.get(position).getImageUrl());

		resourcesListView.tittleText.setText(resources_MicroPotalList.get(
				position).getName());

		resourcesListView.contentText.setText(resources_MicroPotalList.get(
				position).getPhrase());

		return convertView;

	}

}
