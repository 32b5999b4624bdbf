/*
 * Shows a list of order categories, each a map with "title" and "linkUrl" entries, and opens a
 * screen when a row is tapped. getView binds the title and attaches a click handler that checks
 * linkUrl first. A non-empty linkUrl opens Detail_WebViewFragment with the title and link. An
 * empty one picks a native order activity by matching the title against the three title fields.
 * setListData swaps the whole backing list and refreshes the view.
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

import com.norririx.Move_Android.Activity.Detail_WebViewFragment;
import com.norririx.Move_Android.R;
import com.midero.lebamanager.activity.A10_CarOrderActivity;
import com.midero.lebamanager.activity.Glasses_OrderActivity;
import com.midero.lebamanager.activity.Wifi_OrderActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class A6_All_Order_ListAdapter extends BaseAdapter {

	/**
	 * The constructor and setListData replace this list by reference, so the adapter reads the
	 * caller's list directly; each map's "linkUrl" must be non-null for a click, since equals is
	 * called on it.
	 */
	List<Map<String, String>> list = new ArrayList<Map<String, String>>();
	Context mContext;
	
	/**
	 * These are exact-match keys for the empty-linkUrl case; a title equal to none of the three
	 * makes a click do nothing.
	 */
	private String wifiOrder="WiFi订单";
	private String glasses="3D眼镜订单";
	private  String carOrder="汽车票订单";


	public A6_All_Order_ListAdapter(List<Map<String, String>> mlist,
			Context sContext) {
		this.list = mlist;
		this.mContext = sContext;

	}

	public void setListData(List<Map<String, String>> mlist) {
		this.list = mlist;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public Object getItem(int position) {
		return this.list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final Map<String, String> map = list.get(position);

		ViewHolder holder = null;

		// Views are inflated and looked up only for a new row; a recycled row reuses the holder
		// stored in its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(this.mContext).inflate(
					R.layout.a6_allorder_listitem, null);

			holder = new ViewHolder();

			holder.RL_order_item = (RelativeLayout) convertView
					.findViewById(R.id.a6_listitem_RL_allorder_item);
			holder.tv_allorder_title = (TextView) convertView
					.findViewById(R.id.a6_listitem_tv_allorder_title);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_allorder_title.setText(map.get("title"));
		holder.RL_order_item.setTag(map);
		holder.RL_order_item.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty string means there is no web page, so the title decides the screen; for
				// example, title "汽车票订单" with linkUrl "" opens A10_CarOrderActivity.
				if (!map.get("linkUrl").equals("")) {
					Intent  i=new Intent();
					i.setClass(mContext, Detail_WebViewFragment.class);
					i.putExtra("micro", map.get("title"));
					i.putExtra("weburl", map.get("linkUrl"));
					mContext.startActivity(i);
					
				} else {

					if (map.get("title").equals(carOrder)) {

						Intent i = new Intent();
						i.setClass(mContext, A10_CarOrderActivity.class);
						mContext.startActivity(i);

					} else if (map.get("title").equals(wifiOrder)) {

						Intent i = new Intent();
						i.setClass(mContext, Wifi_OrderActivity.class);
						mContext.startActivity(i);

					} else if(map.get("title").equals(glasses)) {
						
						
						Intent i = new Intent();
						i.setClass(mContext, Glasses_OrderActivity.class);
						mContext.startActivity(i);
						
					}

				}

			}
		});

		return convertView;
	}

	static class ViewHolder {

		RelativeLayout RL_order_item;

		TextView tv_allorder_title;

	}

}
