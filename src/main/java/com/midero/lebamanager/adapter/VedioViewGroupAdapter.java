/*
 * Feeds a cover-flow view with video posters. Each item shows a video's trimmed name and an image
 * loaded from the video's image URL through FinalBitmap1. Row views are inflated once and then
 * reused through a ViewHolder kept in the view tag.
 */
package com.midero.lebamanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.LogFactory;
import com.norririx.Move_Android.View.FancyCoverFlowAdapter;
import com.norririx.Move_Android.afinal.FinalBitmap1;
import com.midero.lebamanager.protocol.VideoListModel;

import java.util.ArrayList;

public class VedioViewGroupAdapter  extends FancyCoverFlowAdapter {
	private Context context;

	private ArrayList<VideoListModel> videos;
	private FinalBitmap1 finalBitmap;

	public VedioViewGroupAdapter(Context context,
			ArrayList<VideoListModel> list_video){
		this.context = context;
		videos = list_video;

		// The same poster drawable serves as both the loading placeholder and the failure
		// placeholder.
		finalBitmap = FinalBitmap1.create(context);
		finalBitmap.configLoadingImage(R.drawable.poster_image);// 加载网络时,显示的默认图片
		finalBitmap.configLoadfailImage(R.drawable.poster_image);
	}

	@Override
	public int getCount() {
		return videos.size();
	}

	/**
	 * Returns the image URL string rather than the video model.
	 */
	@Override
	public String getItem(int position) {

		return videos.get(position).getImageUrl();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getCoverFlowItem(int position, View convertView,
			ViewGroup parent) {
		ViewHolder holder = null;
		
		if (convertView == null) {
			holder = new ViewHolder();
			// Passing the parent with attachToRoot false lets the parent's layout params apply
			// without adding the view to it here.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.video_list_item, parent,false);
			holder.title = (TextView) convertView.findViewById(R.id.tv_video);
			holder.img = (ImageView) convertView
					.findViewById(R.id.iv_video);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Positions beyond the last index are clamped to it, so index 5 on a 3-item list draws
		// item 2.
		if(position >videos.size()-1){
			position = videos.size()-1;
		}
		
		holder.title.setText(videos.get(position).getName().trim());
		finalBitmap.display(holder.img, videos.get(position).getImageUrl());
		LogFactory.createLog("leba").e("title---" + videos.get(position).getName());

		return convertView;
	}
	
	class ViewHolder {
		ImageView img;
		TextView title;
	}
}
