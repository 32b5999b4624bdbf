/*
 * Lists social account maps as rows, each with a "social_account_title" label and a checkbox that
 * shows its "social_account_isopen" flag; clicking a row only shows a toast with the title. Views
 * are inflated once and reused through a Horder kept in the view tag, and every getView call
 * rebinds the label, checkbox, tag and listener.
 */
package com.midero.lebamanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.ToastUtil;
import com.seltalio.BeeFramework.Utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class A13_Social_Account_ListAdapter extends BaseAdapter {
	
	Context mContext;
	List<Map<String, String>> list = new ArrayList<Map<String, String>>();
	
	public A13_Social_Account_ListAdapter(List<Map<String, String>> mlist, Context sContext) {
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.a13_social_account_listitem, null);
			horder = new Horder();
			horder.RL_social_account_item = (RelativeLayout)convertView.findViewById(R.id.a13_listitem_RL_social_account_item);
			horder.tv_social_account_title = (TextView)convertView.findViewById(R.id.a13_listitem_tv_social_account_title);
			horder.CB_social_account_isopen = (CheckBox)convertView.findViewById(R.id.a13_listitem_CB_social_account_isopen);
			
			convertView.setTag(horder);
		}
		
		horder.tv_social_account_title.setText(map.get("social_account_title"));
		// Only the string "1" checks the box, and any other value leaves it unchecked. Each map
		// must hold this key, because equals is called on the value directly. The state is set on
		// every bind, so a recycled row never keeps the check of the item it showed before.
		horder.CB_social_account_isopen.setChecked(map.get("social_account_isopen").equals("1"));
		
		horder.RL_social_account_item.setTag(map);
		horder.RL_social_account_item.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicks that CommonUtils.isFastDoubleClick() flags are ignored.
				if(CommonUtils.isFastDoubleClick())
		        {
		            return;
		        }
				@SuppressWarnings("unchecked")
				Map<String, String> mMap = (Map<String, String>) v.getTag();
				// The title comes from the view tag set above, which matches the item currently
				// bound.
				ToastUtil.showToast(mContext, mMap.get("social_account_title"));
			}
		});
		
		return convertView;
	}
	
	class Horder {
		RelativeLayout RL_social_account_item;
		TextView tv_social_account_title;
		CheckBox CB_social_account_isopen;
	}
}
