/*
 * Shows entries, each with a title and an icon loaded from its URL, and opens the entry's link in
 * Detail_WebViewFragment when tapped. The image loader is shared through AppData.softReferenceMap,
 * so adapters built later reuse a stored loader instead of creating and configuring a new one.
 */
package com.midero.lebamanager.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norririx.Move_Android.Activity.Detail_WebViewFragment;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.AppData;
import com.norririx.Move_Android.Util.LogFactory;
import com.norririx.Move_Android.afinal.FinalBitmap1;
import com.midero.lebamanager.protocol.AmusementCenterModel;

import java.util.ArrayList;

public class AnusementAdapter extends BaseAdapter {

	private ArrayList<AmusementCenterModel> bottomLinks;
	private Context context;

	private FinalBitmap1 finalBitmap;


	public AnusementAdapter(Context context,
			ArrayList<AmusementCenterModel> bottomLinks) {

		this.context = context;
		this.bottomLinks = bottomLinks;
		
		// Every instance shares the key "AnusementAdapterFinalBitmap". Only a newly created loader
		// is configured with the placeholder images; a reused one keeps the settings it was stored
		// with.
		if(AppData.softReferenceMap.get("AnusementAdapterFinalBitmap")!=null){
			LogFactory.l().e("finalBitmap is not null");
		    finalBitmap=(FinalBitmap1)AppData.softReferenceMap.get("AnusementAdapterFinalBitmap");		
		}else{
			LogFactory.l().e("finalBitmap is  null");
			finalBitmap=FinalBitmap1.create(context);
			//对finalBitmap 进行配置
		    finalBitmap.configLoadingImage(R.drawable.poster_image_trip);//图片载入中的显示
			finalBitmap.configLoadfailImage(R.drawable.poster_image_trip);//图片载入失败显示
			//保存到软引用中
            AppData.softReferenceMap.put("AnusementAdapterFinalBitmap",finalBitmap);	
		}
	}
	
    
	/**
	 * This only swaps the reference; the view shows the new data only after notifyDataSetChanged
	 * is called.
	 */
	public void setJsonArrData(ArrayList<AmusementCenterModel> arr) {

		this.bottomLinks = arr;
	}

	@Override
	public int getCount() {
		return bottomLinks.size();
	}

	@Override
	public Object getItem(int position) {
		return bottomLinks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			// Passing parent with false applies the parent's layout params to the row without
			// attaching it; the adapter view attaches the row itself.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.amusement_center_item, parent, false);
			holder.title = (TextView) convertView.findViewById(R.id.tv_item);
			holder.img = (ImageView) convertView.findViewById(R.id.iv_item);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.title.setText(bottomLinks.get(position).getTitle());
		
		// The same drawable, poster_image_trip, shows while loading and on failure, as set in the
		// constructor.
		finalBitmap.display(holder.img,bottomLinks.get(position).getIconUrl());
   
		
		
		convertView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
						// bottomLinks and position are read at tap time, so after setJsonArrData a
						// tap uses the new list's entry at that position.
						Intent webviewIntent = new Intent(context,Detail_WebViewFragment.class);
					    webviewIntent.putExtra("micro",bottomLinks.get(position).getTitle());
					    webviewIntent.putExtra("weburl",bottomLinks.get(position).getLinkUrl());
					    context.startActivity(webviewIntent);	
			}
		});

		return convertView;
	}

	class ViewHolder {
		TextView title;
		ImageView img;
	}

}
