/*
 * Binds a list of glasses orders to list rows. Each row shows a caption built around the last four
 * characters of the order phone, the lease time and purchase count, the price, and a coloured
 * order state. setData and setList both replace the list, and getView reads it by position on each
 * call. Row views are reused through a ViewHolder stored in the view's tag.
 */
package com.midero.lebamanager.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.LogFactory;
import com.midero.lebamanager.model.GlassesOrderInforItem;

import java.util.ArrayList;

public class Glasses_Order_Adapter extends BaseAdapter {
	private ArrayList<GlassesOrderInforItem> list;
	/**
	 * Holds the phone suffix shown in the caption. It is replaced only when a row's phone is
	 * longer than four characters; otherwise the suffix from the most recently drawn row, or this
	 * initial value, is shown.
	 */
	private String mDevicesPhone = "0000";
	Context mContext;

	public Glasses_Order_Adapter(String devices_uuid,
			Context mContext, ArrayList<GlassesOrderInforItem> list) {
		this.list = list;
		this.mContext = mContext;

	}
	public void setData(
			ArrayList<GlassesOrderInforItem> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}
	 public void setList(ArrayList<GlassesOrderInforItem> list) {  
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
			// Devices whose Build.MODEL contains the lowercase text vivo get an alternate row
			// layout, and the check is case-sensitive.
			if(Build.MODEL.contains("vivo"))
			{
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.glasses_duration_order_item_1, null);
				LogFactory.createLog("leba").e("vivo");
			}
			else{
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.glasses_duration_order_item, null);
			}
			holder.tv_glasses_time = (TextView) convertView
					.findViewById(R.id.tv_glasses_time);
			holder.glass_esorderstate = (TextView) convertView
					.findViewById(R.id.tv_glasses_order_state);
			holder.tv_price = (TextView) convertView
					.findViewById(R.id.tv_glasses_price);
			holder.tv_glassesordertime = (TextView) convertView
					.findViewById(R.id.tv_glasses_order_time);
			
			// Storing the holder in the tag lets recycled views skip the four findViewById
			// lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (list.get(position).getPhone() != null
				&& list.get(position).getPhone().length() > 4) {
			// Takes the final four characters: a phone of length 11 yields substring(7, 11).
			mDevicesPhone = list.get(position).getPhone()
					.substring(list.get(position).getPhone().length() - 4,
							list.get(position).getPhone().length());
		}
		holder.tv_glassesordertime.setText(mContext.getResources().getString(R.string.wifi_order_time)
				+ mDevicesPhone+mContext.getResources().getString(R.string.glasses_3d));
		holder.tv_glasses_time.setText(list.get(position).getLeaseTime()
				+ mContext.getResources().getString(R.string.hour_once)
				+ list.get(position).getBuyNumber()
				+ mContext.getResources().getString(R.string.hour_once1));
		// Divides the stored amount by 100 before appending the currency string.
		holder.tv_price.setText(list.get(position).getAmount() / 100
				+ mContext.getResources().getString(R.string.c04_yuan));
		// Status 0 or 2 shows unpaid in red, and 1, 5 or 7 shows success in color_0d4369. Status 3
		// or 8 shows cancelled and 4 shows an alternate cancelled text. Any other status falls
		// through to the cancelled text. All three cancelled cases use color_000000.
		if (list.get(position).getStatus() == 0 || list.get(position).getStatus() == 2) {
			holder.glass_esorderstate.setText(mContext.getResources()
					.getString(R.string.wifi_order_not_pay));
			holder.glass_esorderstate.setTextColor(mContext.getResources()
					.getColor(R.color.red));

		} else if (list.get(position).getStatus() == 1||list.get(position).getStatus() == 5||list.get(position).getStatus() == 7) {
			holder.glass_esorderstate.setText(mContext.getResources()
					.getString(R.string.wifi_order_sucess));
			holder.glass_esorderstate.setTextColor(mContext.getResources()
					.getColor(R.color.color_0d4369));

		} else if (list.get(position).getStatus() == 3||list.get(position).getStatus() == 8) {
			holder.glass_esorderstate.setText(mContext.getResources()
					.getString(R.string.wifi_order_cancel));
			holder.glass_esorderstate.setTextColor(mContext.getResources()
					.getColor(R.color.color_000000));
		} else if (list.get(position).getStatus() == 4){
			holder.glass_esorderstate.setText(mContext.getResources()
					.getString(R.string.wifi_order_cancel_1));
			holder.glass_esorderstate.setTextColor(mContext.getResources()
					.getColor(R.color.color_000000));
		}
		else {
			holder.glass_esorderstate.setText(mContext.getResources()
					.getString(R.string.wifi_order_cancel));
			holder.glass_esorderstate.setTextColor(mContext.getResources()
					.getColor(R.color.color_000000));
		}
		return convertView;
	}

	/**
	 * Caches the row's four text views between getView calls.
	 */
	class ViewHolder {
		TextView glass_esorderstate;
		TextView tv_glassesordertime;
		TextView tv_glasses_time;
		TextView tv_price;
	}
}
