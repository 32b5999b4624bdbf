/*
 * Lists recommended apps. Each row shows a poster loaded through FinalBitmap from
 * Constant.HOST_PIC joined with the bean's image url, the bean's name as title and its phrase as
 * content. The constructor configures poster_image for both the loading state and the failure
 * state. Row views are cached in a ResourcesListView tag, and each bind resizes the poster from
 * the display size using a 204 by 132 base. setJsonArrData swaps the backing list.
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

import com.norririx.Move_Android.Bean.AppRecommendsBean;
import com.norririx.Move_Android.Model.ResourcesListView;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.Constant;
import com.norririx.Move_Android.Util.UIHelper;
import com.norririx.Move_Android.afinal.FinalBitmap;

import java.util.ArrayList;

public class ResourcesFirstPageAppListAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<AppRecommendsBean> resources_MicroPotalList ;
	
	private ResourcesListView resourcesListView;
	
	private int statusInt=0;
	
	private int dWidth=0;
	private int dHeight=0;
	
	private FinalBitmap finalBitmap;
	
	/**
	 * Stores the list and display size, and sets up FinalBitmap once, so it is shared by all rows.
	 */
	public ResourcesFirstPageAppListAdapter(Context context,ArrayList<AppRecommendsBean> aResources_MicroPotalList,int displayWidth,int displayHeight){
		mContext = context;
		resources_MicroPotalList  = aResources_MicroPotalList;
		finalBitmap = FinalBitmap.create(context);// 初始化FinalBitmap模块
		finalBitmap.configLoadingImage(R.drawable.poster_image);
		finalBitmap.configLoadfailImage(R.drawable.poster_image);
		
		
		dWidth=displayWidth;
		dHeight=displayHeight;
	}
	
		/**
		 * Only replaces the reference; the list redraws after the caller calls
		 * notifyDataSetChanged.
		 */
		public void setJsonArrData(ArrayList<AppRecommendsBean> arr) {
			resources_MicroPotalList = arr;
		}
		
		
		
	
	public int getCount() {
		return resources_MicroPotalList.size();
	}
	public Object getItem(int position) {
		return position;
	}
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext)
						.inflate(R.layout.resources_micro_potal_list_item_layout,
								parent, false);
				resourcesListView = new ResourcesListView();
				resourcesListView.tittleText = (TextView) convertView
				.findViewById(R.id.resources_List_Item_TittleText);
				resourcesListView.contentText = (TextView) convertView
				.findViewById(R.id.resources_List_Item_ContentText);
				
				resourcesListView.resourcesImage = (ImageView) convertView
				.findViewById(R.id.resources_List_Item_Image);
				
				convertView.setTag(resourcesListView);
			} else {
				resourcesListView = (ResourcesListView)convertView.getTag();
			}	


			// -------------these are codes to set the middle imageview width and height----------------------
			int [] arr=UIHelper.resolutionRatioConversion(mContext, dWidth, dHeight, 204, 132);
			// Fresh RelativeLayout params on every bind, with the width from arr[0] and the height
			// from arr[1], replacing any rules set in the layout XML.
			RelativeLayout.LayoutParams ll = new RelativeLayout.LayoutParams(arr[0], arr[1]);
			resourcesListView.resourcesImage.setLayoutParams(ll);

			// The URL is plain string concatenation with no separator added; a null image url
			// produces the host followed by "null".
			finalBitmap.display(resourcesListView.resourcesImage, Constant.HOST_PIC 
					+ resources_MicroPotalList.get(position).getImageUrl());
			
			resourcesListView.tittleText.setText(resources_MicroPotalList.get(position)
					.getName());
			resourcesListView.contentText.setText(resources_MicroPotalList.get(position)
					.getPhrase());
		return convertView;
	}	
	
	
}
