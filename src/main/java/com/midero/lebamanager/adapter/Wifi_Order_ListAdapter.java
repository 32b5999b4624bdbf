/*
 * Binds wifi orders to rows, filling four text views per row: a caption around the phone's last
 * four characters, a time range from creation to the next day, a price and a coloured state.
 * Unlike Wifi_Order_Adapter, it always uses one layout, has no validity check, and maps statuses 0
 * to 5 to their own strings. The list is replaced through setList and read by position in getView.
 * Rows are reused through a static ViewHolder kept in the view tag.
 */
package com.midero.lebamanager.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norririx.Move_Android.R;
import com.midero.lebamanager.model.WifiOrderInforItem;

import java.util.ArrayList;

public class Wifi_Order_ListAdapter extends BaseAdapter {
	private ArrayList<WifiOrderInforItem> list;
	/**
	 * Kept across getView calls. A row whose phone is null or at most four characters long shows
	 * the previous row's suffix, or this initial value before any qualifying row has been drawn.
	 */
	private String mDevicesPhone = "0000";
	Context mContext;
	DateFormat df = new DateFormat();

	public Wifi_Order_ListAdapter(String devices_uuid,
			Context mContext, ArrayList<WifiOrderInforItem> list) {
		this.list = list;
		this.mContext = mContext;

	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}
	 public void setList(ArrayList<WifiOrderInforItem> list) {  
	        this.list = list;  
	    } 

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// Every row uses the same layout. The four text views are looked up once by these ids
			// and cached in the holder.
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.video_list_item, null);
			holder.tvfinitetime = (TextView) convertView
					.findViewById(R.id.umeng_socialize_title_bar_middle_tab);
			holder.wifiorderstate = (TextView) convertView
					.findViewById(R.id.umeng_socialize_title_bar_middleTv);
			holder.tvprice = (TextView) convertView
					.findViewById(R.id.umeng_socialize_title_bar_leftBt);
			holder.tvwifiordertime = (TextView) convertView
					.findViewById(R.id.umeng_socialize_shareboard_pltform_name);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (list.get(position).getPhone() != null
				&& list.get(position).getPhone().length() > 4) {
			mDevicesPhone = list.get(position).getPhone()
					.substring(list.get(position).getPhone().length() - 4,
							list.get(position).getPhone().length());
		}
		holder.tvwifiordertime.setText(mContext.getResources().getString(R.string.Order_success_rent_time)
				+ mDevicesPhone+mContext.getResources().getString(R.string.Order_success_price));
		// createTime seconds become milliseconds. The end time is 86400000 ms, one day, after the
		// start.
		holder.tvfinitetime
				.setText(DateFormat.format("MM-dd kk:mm",
						list.get(position).getCreateTime() * 1000L)
						+ mContext.getResources().getString(R.string.make_money_youmi1)
						+ DateFormat.format("MM-dd kk:mm",
								list.get(position).getCreateTime() * 1000L
										+ 86400000L));
		// The price is the amount divided by 100, followed by the c04_yhk_to_pay string.
		holder.tvprice.setText(list.get(position).getAmount() / 100
				+ mContext.getResources().getString(R.string.c04_yhk_to_pay));
		// Statuses other than 0 to 5 show no state text.
		if (list.get(position).getStatus() == 0) {
			// Statuses 0 and 2 get different texts but both use red. Statuses 1, 3 and 4 share one
			// text in color_0d4369, and 5 uses color_596366.
			holder.wifiorderstate.setText(mContext.getResources()
					.getString(R.string.wifi_Order_cancel));
			holder.wifiorderstate.setTextColor(mContext.getResources()
					.getColor(R.color.red));

		} else if (list.get(position).getStatus() == 2) {
			holder.wifiorderstate.setText(mContext.getResources()
					.getString(R.string.No_free_time_1));
			holder.wifiorderstate.setTextColor(mContext.getResources()
					.getColor(R.color.red));

		} else if (list.get(position).getStatus() == 1||list.get(position).getStatus() == 3||list.get(position).getStatus() == 4) {
			holder.wifiorderstate.setText(mContext.getResources()
					.getString(R.string.No_free_time_2));
			holder.wifiorderstate.setTextColor(mContext.getResources()
					.getColor(R.color.color_0d4369));

		} else if (list.get(position).getStatus() == 5){
			holder.wifiorderstate.setText(mContext.getResources()
					.getString(R.string.wifi_Order_success_get_glass));
			holder.wifiorderstate.setTextColor(mContext.getResources()
					.getColor(R.color.color_596366));
		} else {
			// Clearing the text stops a recycled row from showing an earlier row's state; the
			// colour is left as it was.
			holder.wifiorderstate.setText("");
		}
		return convertView;
	}

	/**
	 * Being static, the holder carries no reference to the adapter.
	 */
	static class ViewHolder {
		TextView wifiorderstate;
		TextView tvwifiordertime;
		TextView tvfinitetime;
		TextView tvprice;
	}
}
