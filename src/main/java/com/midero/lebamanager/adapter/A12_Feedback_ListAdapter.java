/*
 * Binds feedback maps to rows that show "feedback_title" and "feedback_text", and opens
 * A12_1_FeedbackInfoActivity for a clicked row, passing both strings as Intent extras under the
 * same keys. Row views are inflated once per view and kept in a Horder on the view's tag, and each
 * getView call rebinds the text, tag and listener.
 */
package com.midero.lebamanager.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norririx.Move_Android.R;
import com.seltalio.BeeFramework.Utils.CommonUtils;
import com.midero.lebamanager.activity.A12_1_FeedbackInfoActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class A12_Feedback_ListAdapter extends BaseAdapter {
	
	Context mContext;
	List<Map<String, String>> list = new ArrayList<Map<String, String>>();
	
	public A12_Feedback_ListAdapter(List<Map<String, String>> mlist, Context sContext) {
		list = mlist;
		mContext = sContext;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {	
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		final Map<String, String> map = list.get(position);
		Horder horder;
		if (convertView != null) {
			horder = (Horder) convertView.getTag();
		} else {
			// Inflating with a null parent means the row root's layout params from the XML are not
			// applied against the list.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.a12_feedback_listitem, null);
			horder = new Horder();
			horder.RL_feedback_item = (RelativeLayout)convertView.findViewById(R.id.a12_listitem_RL_feedback_item);
			horder.tv_feedback_title = (TextView)convertView.findViewById(R.id.a12_listitem_tv_feedback_title);
			horder.tv_feedback_text = (TextView)convertView.findViewById(R.id.a12_listitem_tv_feedback_text);
			
			convertView.setTag(horder);
		}
		
		horder.tv_feedback_title.setText(map.get("feedback_title"));
		horder.tv_feedback_text.setText(map.get("feedback_text"));
		
		// The click handler reads the map back from this tag, which is reset on every bind, so a
		// reused row opens the item it now shows.
		horder.RL_feedback_item.setTag(map);
		horder.RL_feedback_item.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A click that CommonUtils.isFastDoubleClick() flags is dropped, so no second
				// activity is started for it.
				if(CommonUtils.isFastDoubleClick())
		        {
		            return;
		        }
				@SuppressWarnings("unchecked")
				Map<String, String> mMap = (Map<String, String>) v.getTag();
				// This is an explicit Intent: setClass names the target activity inside this app,
				// and the extras carry the row's two strings.
				Intent i = new Intent();
				i.putExtra("feedback_title", mMap.get("feedback_title"));
				i.putExtra("feedback_text", mMap.get("feedback_text"));
				i.setClass(mContext, A12_1_FeedbackInfoActivity.class);
				mContext.startActivity(i);
			}
		});
		
		return convertView;
	}
	
	class Horder {
		RelativeLayout RL_feedback_item;
		TextView tv_feedback_title;
		TextView tv_feedback_text;
	}
}
