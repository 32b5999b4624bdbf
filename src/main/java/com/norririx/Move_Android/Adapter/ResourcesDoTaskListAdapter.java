/*
 * Shows a list of task entries, each with an image taken from a drawable resource id and a title
 * and content line. Rows are inflated once and their views are cached in a ResourcesListView tag.
 * Each bind recomputes the image size from the display size given to the constructor. It then
 * reads the image id, title and content from the TaskResources at that position. setJsonArrData
 * swaps the backing list, and the next getCount and getView read the new one.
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

import com.norririx.Move_Android.Bean.TaskResources;
import com.norririx.Move_Android.Model.ResourcesListView;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.UIHelper;
import com.norririx.Move_Android.afinal.FinalBitmap;

import java.util.ArrayList;

public class ResourcesDoTaskListAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<TaskResources> resources_MicroPotalList ;
	
	private ResourcesListView resourcesListView;
	
	private int statusInt=0;
	
	/**
	 * Display size used as input to resolutionRatioConversion on every bind; it stays 0 if the
	 * caller passes 0.
	 */
	private int dWidth=0;
	private int dHeight=0;
	
	private FinalBitmap finalBitmap;
	
	public ResourcesDoTaskListAdapter(Context context,ArrayList<TaskResources> aResources_MicroPotalList,int displayWidth,int displayHeight){
		mContext = context;
		resources_MicroPotalList  = aResources_MicroPotalList;
		
		dWidth=displayWidth;
		dHeight=displayHeight;
	}
	
		/**
		 * Only replaces the reference; the list redraws after the caller calls
		 * notifyDataSetChanged.
		 */
		public void setJsonArrData(ArrayList<TaskResources> arr) {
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
						.inflate(R.layout.resources_do_task_list_item_layout,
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
			int [] arr=UIHelper.resolutionRatioConversion(mContext, dWidth, dHeight, 170, 170);
			// A new RelativeLayout.LayoutParams is built on every bind from the 170 by 170 base
			// size converted against the display size, and it replaces any rules or margins the
			// layout XML gave the image.
			RelativeLayout.LayoutParams ll = new RelativeLayout.LayoutParams(arr[0], arr[1]);
			resourcesListView.resourcesImage.setLayoutParams(ll);

			// The image is a local drawable resource id set as the background, not an image loaded
			// from a URL.
			resourcesListView.resourcesImage.setBackgroundResource(resources_MicroPotalList.get(position)
							.getImageId());
			
			
			resourcesListView.tittleText.setText(resources_MicroPotalList.get(position)
					.getTaskResourcesTitle());
			resourcesListView.contentText.setText(resources_MicroPotalList.get(position)
					.getTaskResourcesContent());
		return convertView;
	}	
	
	
}
