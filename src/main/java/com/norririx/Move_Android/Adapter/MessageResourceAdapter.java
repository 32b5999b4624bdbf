/*
 * Fills a list of messages, each row showing a title and a date. Tapping a row opens
 * Detail_Message_Activity with that row's messageId.
 */
package com.norririx.Move_Android.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norririx.Move_Android.Activity.Detail_Message_Activity;
import com.norririx.Move_Android.Model.MessageItemModel;
import com.norririx.Move_Android.Model.ResourcesGradView;
import com.norririx.Move_Android.R;

import java.util.List;

public class MessageResourceAdapter extends BaseAdapter {

	private List<MessageItemModel> messageResoucesList = null;
	private Context tContext = null;
	/**
	 * Holds the views of the row bound most recently and is reassigned on every getView.
	 */
	ResourcesGradView resourcesGrid = null;

	public MessageResourceAdapter(Context context, List<MessageItemModel> r_list) {
		messageResoucesList = r_list;
		tContext = context;
	}

	@Override
	public int getCount() {
		return messageResoucesList.size();
	}

	@Override
	public Object getItem(int position) {
		return messageResoucesList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Views are looked up once per inflated row and cached as the tag, so recycled rows skip
		// findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(tContext).inflate(R.layout.message_item_layout, parent, false);
			resourcesGrid = new ResourcesGradView();
			resourcesGrid.tittleText = (TextView) convertView.findViewById(R.id.message_title);
			resourcesGrid.date = (TextView) convertView.findViewById(R.id.date_str);
			convertView.setTag(resourcesGrid);
		} else {
			resourcesGrid = (ResourcesGradView) convertView.getTag();
		}
		// Set on every bind so it captures the current position, and it reads the message from the
		// list only when clicked.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(tContext, Detail_Message_Activity.class);
				intent.putExtra("messageId", messageResoucesList.get(position).getMessageId());
				tContext.startActivity(intent);
			}
		});
		resourcesGrid.tittleText.setText(messageResoucesList.get(position).getTitle());
		resourcesGrid.date.setText(messageResoucesList.get(position).getMessageDate());
		return convertView;
	}

}
