/*
 * Binds episode entries to a ListView row layout and shows each entry's synopsis in a recycled
 * text view. The entry whose flag is 1 is drawn in blue (RGB 53,167,255) and every other entry in
 * white, with each choice logged under the tag "seg1". getItem and getItemId return the position
 * rather than the model. Exceptions during binding are caught and printed, so the method still
 * returns the view it has, even null if inflation failed.
 */
package com.norririx.Move_Android.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norririx.Move_Android.Model.Detail_Vedio_Segments_Model;
import com.norririx.Move_Android.Model.ResourcesListCustomView;
import com.norririx.Move_Android.R;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PlayerVideoListAdapter extends BaseAdapter {

	private Handler handler;
	private int width;
	private int height;
	private Context mContext;
	private int statusInt;
	public ArrayList<Detail_Vedio_Segments_Model> segmentsList;
	private ListView mListView;

	private  ResourcesListCustomView ResourcesListCustomView;
	// 是否是带头的listview
	private boolean hasHeader = false;
	/**
	 * Each adapter instance creates its own fixed pool of two threads.
	 */
	private ExecutorService pool = Executors.newFixedThreadPool(2); // 线程池

	public PlayerVideoListAdapter(Context context,
			ArrayList<Detail_Vedio_Segments_Model> segmentsList,
			ListView aListView) {
		this.mContext = context;
		this.segmentsList = segmentsList;
		this.mListView = aListView;
	}

	@Override
	public int getCount() {
		return segmentsList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		try {
			// New rows are inflated only when there is no view to recycle; recycled rows get their
			// holder back from the tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.player_list_item_layout, parent, false);
				ResourcesListCustomView = new ResourcesListCustomView();
				/** 初始化控件 */
				ResourcesListCustomView.tittleText = (TextView) convertView.findViewById(R.id.video_text);

				convertView.setTag(ResourcesListCustomView);
			} else {
				ResourcesListCustomView = (ResourcesListCustomView) convertView.getTag();
			}
			// Both colors are set explicitly, so a recycled row never keeps the highlight from
			// another position.
			if(segmentsList.get(position).flag==1){
				ResourcesListCustomView.tittleText.setTextColor(Color.rgb(53, 167, 255));
				Log.d("seg1", "position "+position+"53-167-255");
			}else{
				ResourcesListCustomView.tittleText.setTextColor(Color.rgb(255, 255, 255));
				Log.d("seg1", "position "+position+"255-255-255");
			}
			/** 填充数据 */
			ResourcesListCustomView.tittleText
					.setText(segmentsList.get(position).synopsis);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

}
