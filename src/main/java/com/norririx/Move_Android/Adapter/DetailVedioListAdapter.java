/*
 * Lists video segments by name and asks `Dao.fileHasDownLoad` with each segment's id how to style
 * the row. A match shows the state label and colors both texts with the downloaded color. No match
 * hides the label as `INVISIBLE`, which keeps its space, and uses the not-downloaded color. The
 * list is held by reference, and `setList` swaps it without refreshing, so callers must call
 * `notifyDataSetChanged` themselves.
 */
package com.norririx.Move_Android.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norririx.Move_Android.Dao.Dao;
import com.norririx.Move_Android.Model.DetailVedioListView;
import com.norririx.Move_Android.Model.Detail_Vedio_Segments_Model;
import com.norririx.Move_Android.R;

import java.util.ArrayList;

public class DetailVedioListAdapter extends BaseAdapter {
	private Context mContext;
	private DetailVedioListView detailVedioListView;
	private ArrayList<Detail_Vedio_Segments_Model> segments_List;
	private Dao dao = null;
	
	public DetailVedioListAdapter(Context aContext, ArrayList<Detail_Vedio_Segments_Model> aSegmentsList)
	{
		this.mContext = aContext;
		this.segments_List = aSegmentsList;
		this.dao = new Dao(mContext);
	}

	public int getCount()
	{
		// Assumes a non-null list; the constructor and `setList` store whatever they are given.
		return this.segments_List.size();
	}

	public Object getItem(int position)
	{
		
		// Returns the position itself rather than the segment model; `getItemId` likewise uses the
		// position.
		return position;
	}

	public long getItemId(int position)
	{
		
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null) {
			convertView = LayoutInflater.from(this.mContext).inflate(R.layout.detail_vedio_list_item_layout,	parent, false);
			detailVedioListView = new DetailVedioListView();
			detailVedioListView.itemStr = ((TextView) convertView.findViewById(R.id.detail_Vedio_List_Item_Text));
			detailVedioListView.stateStr = ((TextView) convertView.findViewById(R.id.detail_Vedio_List_Item_State_Text));
			convertView.setTag(detailVedioListView);
		} else {
			// Recycled rows reuse the cached holder, so both branches below must set every style
			// they change to avoid carrying it over from a previous row.
			detailVedioListView = (DetailVedioListView) convertView.getTag();
		}
		detailVedioListView.itemStr.setText(this.segments_List.get(position).nameStr);
		
		// 判断影片集是否是已经下载过的
		if (dao.fileHasDownLoad(this.segments_List.get(position).id)) {
			detailVedioListView.stateStr.setText("已观看");
			detailVedioListView.stateStr.setVisibility( View.VISIBLE );
			detailVedioListView.stateStr.setTextColor(mContext.getResources().getColor(
					R.color.download_ed_download));
			detailVedioListView.itemStr.setTextColor(mContext.getResources().getColor(
					R.color.download_ed_download));
		} else {
			detailVedioListView.stateStr.setVisibility( View.INVISIBLE );
			detailVedioListView.itemStr.setTextColor(mContext.getResources().getColor(
					R.color.download_no_download));
		}
		
		return convertView;
	}
	
	public ArrayList<Detail_Vedio_Segments_Model> getList()
	{
		return this.segments_List;
	}

	public void setList(ArrayList<Detail_Vedio_Segments_Model> aSegmentsList)
	{
		this.segments_List = aSegmentsList;
	}
}
