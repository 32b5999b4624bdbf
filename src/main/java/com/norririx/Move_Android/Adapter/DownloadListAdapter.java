/*
 * Shows download entries, each with its image resource, title and content text taken from
 * `DownLoadModel`. The progress bar is always set to 10, and the status icon and label are chosen
 * by whether the row position is even or odd, not by any field of the model. Child views are
 * cached in a `DownloadListView` holder stored as the view tag.
 */
package com.norririx.Move_Android.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.norririx.Move_Android.Model.DownLoadModel;
import com.norririx.Move_Android.Model.DownloadListView;
import com.norririx.Move_Android.R;

import java.util.ArrayList;

public class DownloadListAdapter extends BaseAdapter {
	private Context mContext;
	private DownloadListView downloadListView;
	private ArrayList<DownLoadModel> downLoadList;
	
	public DownloadListAdapter(Context aContext, ArrayList<DownLoadModel> aDownLoadList)
	{
		this.mContext = aContext;
		this.downLoadList = aDownLoadList;
	}


	public int getCount()
	{
		return this.downLoadList.size();
	}

	public Object getItem(int position)
	{
		
		// Returns the position itself rather than the model; `getItemId` does the same.
		return position;
	}

	public long getItemId(int position)
	{
		
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null) {
			convertView = LayoutInflater.from(this.mContext).inflate(R.layout.download_list_item_layout, parent, false);
			downloadListView = new DownloadListView();
			downloadListView.tittleText = ((TextView) convertView.findViewById(R.id.download_List_Item_TittleText));
			downloadListView.contentText = ((TextView) convertView.findViewById(R.id.download_List_Item_ContentText));
			downloadListView.downLoadProgressText = ((TextView) convertView.findViewById(R.id.download_List_Item_ProgressText));
			downloadListView.resourcesImage = ((ImageView) convertView.findViewById(R.id.download_List_Item_Image));
			downloadListView.downLoadProgress = ((SeekBar)convertView.findViewById(R.id.download_List_Item_Progress));
			downloadListView.downLoadStatusImage = ((ImageView) convertView.findViewById(R.id.download_List_Item_Download_status_Image));
			downloadListView.downLoadStatusText = ((TextView) convertView.findViewById(R.id.download_List_Item_Download_status_Text));
			convertView.setTag(downloadListView);
		} else {
			downloadListView = (DownloadListView) convertView.getTag();
		}
		
		// `drawbleID` is passed as a drawable resource id, so it must name an existing resource.
		downloadListView.resourcesImage.setImageResource(this.downLoadList.get(position).drawbleID);
		downloadListView.tittleText.setText(this.downLoadList.get(position).tittleStr);
		downloadListView.contentText.setText(this.downLoadList.get(position).contentStr);
		// The progress is a fixed value for every row, not read from the model.
		downloadListView.downLoadProgress.setProgress(10);
		
		// Even positions get the pause icon with "暂停" and odd positions the not-downloaded icon
		// with "继续". For example, position 3 gives 3 % 2 = 1, so it shows "继续".
		final int kPosition = position % 2;
		switch(kPosition)
		{
			case 0:
				downloadListView.downLoadStatusImage.setBackgroundResource(R.drawable.download_pause);
				downloadListView.downLoadStatusText.setText("暂停");
				break;
				
			case 1:
				downloadListView.downLoadStatusImage.setBackgroundResource(R.drawable.resources_no_download);
				downloadListView.downLoadStatusText.setText("继续");
				break;
		}
		return convertView;
	}
}
