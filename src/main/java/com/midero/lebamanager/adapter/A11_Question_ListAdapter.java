/*
 * Shows a list of question maps as rows, each with its "question" text, and turns a click on a row
 * into a toast with that same text. getView inflates the row layout once, keeps its views in a
 * Horder stored as the row's tag, and then rebinds the text, tag and listener on every call so a
 * recycled row shows the current item.
 */
package com.midero.lebamanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.ToastUtil;
import com.seltalio.BeeFramework.Utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class A11_Question_ListAdapter extends BaseAdapter {
	
	Context mContext;
	/**
	 * The constructor replaces this with the caller's own list, so later changes to that list show
	 * up after notifyDataSetChanged.
	 */
	List<Map<String, String>> list = new ArrayList<Map<String, String>>();
	
	public A11_Question_ListAdapter(List<Map<String, String>> mlist, Context sContext) {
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
		// Ids are plain positions, so they shift whenever items are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		final Map<String, String> map = list.get(position);
		Horder horder;
		if (convertView != null) {
			// A recycled row already carries the Horder that was set in the inflate branch below.
			horder = (Horder) convertView.getTag();
		} else {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.a11_question_listitem, null);
			horder = new Horder();
			horder.RL_question_item = (RelativeLayout)convertView.findViewById(R.id.a11_RL_question_item);
			horder.tv_question = (TextView)convertView.findViewById(R.id.a11_tv_question);
			
			convertView.setTag(horder);
		}
        
        horder.tv_question.setText(list.get(position).get("question"));
        
		// The current map is stored on the clickable layout, so the click handler reads whichever
		// item the recycled view now shows.
		horder.RL_question_item.setTag(map);
		horder.RL_question_item.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(CommonUtils.isFastDoubleClick())
		        {
		            return;
		        }
				@SuppressWarnings("unchecked")
				Map<String, String> mMap = (Map<String, String>) v.getTag();
				ToastUtil.showToast(mContext, mMap.get("question"));
			}
		});
		
		return convertView;
	}
	
	class Horder {
		RelativeLayout RL_question_item;
		TextView tv_question;
	}
}
