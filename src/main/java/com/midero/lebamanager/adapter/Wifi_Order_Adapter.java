/*
 * Binds wifi orders to list rows. Each row shows a caption built around the last four characters
 * of the order phone, a time window running from creation to one day later, the price, and a
 * coloured state. The list can be replaced through setData or setList and is read by position on
 * each getView call. Row views are reused through a ViewHolder kept in the view tag, and the
 * phone-suffix field carries over between rows.
 */
package com.midero.lebamanager.adapter;

import android.content.Context;
import android.os.Build;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.LogFactory;
import com.midero.lebamanager.model.WifiOrderInforItem;

import java.util.ArrayList;

public class Wifi_Order_Adapter extends BaseAdapter {
	private ArrayList<WifiOrderInforItem> list;
	/**
	 * Replaced only when a row's phone is longer than four characters; otherwise the last drawn
	 * row's suffix, or this initial value, stays.
	 */
	private String mDevicesPhone = "0000";
	Context mContext;

	public Wifi_Order_Adapter(String devices_uuid,
			Context mContext, ArrayList<WifiOrderInforItem> list) {
		this.list = list;
		this.mContext = mContext;

	}
	public void setData(
			ArrayList<WifiOrderInforItem> list) {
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
			// A Build.MODEL containing vivo, matched case-sensitively, selects the alternate
			// layout.
			if(Build.MODEL.contains("vivo"))
			{
				convertView = LayoutInflater.from(mContext).inflate(
            		R.layout.wifi_duration_order_item1, null);
				
				LogFactory.createLog("leba").e("vivo");
			}
			else{
			convertView = LayoutInflater.from(mContext).inflate(
            		R.layout.wifi_duration_order_item, null);
			}
			holder.tvfinitetime = (TextView) convertView
					.findViewById(R.id.tv_finite_time);
			holder.wifiorderstate = (TextView) convertView
					.findViewById(R.id.wifi_order_state);
			holder.tvprice = (TextView) convertView
					.findViewById(R.id.tv_price);
			holder.tvwifiordertime = (TextView) convertView
					.findViewById(R.id.tv_wifi_order_time);
			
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
		holder.tvwifiordertime.setText(mContext.getResources().getString(R.string.wifi_order_time)
				+ mDevicesPhone+mContext.getResources().getString(R.string.wifi_order_time1));
		// createTime is read as seconds, so multiplying by 1000 gives the milliseconds DateFormat
		// expects. The second time adds 86400000 ms, exactly 24 hours, so both times show the same
		// clock time a day apart. The kk pattern prints hours as 1 to 24.
		holder.tvfinitetime
				.setText(DateFormat.format("MM-dd kk:mm",
						list.get(position).getCreateTime() * 1000L)
						+ mContext.getResources().getString(R.string.wifi_order_order_time)
						+ DateFormat.format("MM-dd kk:mm",
								list.get(position).getCreateTime() * 1000L
										+ 86400000L));
		// The amount is divided by 100 before the currency string is appended.
		holder.tvprice.setText(list.get(position).getAmount() / 100
				+ mContext.getResources().getString(R.string.c04_yuan));
		// Only orders with isValid equal to 1 go through the status mapping. Every other value
		// shows the cancelled text in color_000000.
		if(list.get(position).getIsValid()==1)
		{
		// Status 0 or 2 means unpaid and 15 means a failed setup, and both show in red. Statuses
		// 1, 3, 4, 9, 10, 12, 13 and 14 show success in color_0d4369. Status 5 and status 16 show
		// the two cancelled texts. A valid order with any other status gets no text or colour set
		// here, so a recycled row keeps what it showed before.
		if (list.get(position).getStatus() == 0 || list.get(position).getStatus() == 2) {
			holder.wifiorderstate.setText(mContext.getResources()
					.getString(R.string.wifi_order_not_pay));
			holder.wifiorderstate.setTextColor(mContext.getResources()
					.getColor(R.color.red));

		}  else if(list.get(position).getStatus() == 15) {
			holder.wifiorderstate.setText(mContext.getResources()
					.getString(R.string.wifi_order_established_fail));
			holder.wifiorderstate.setTextColor(mContext.getResources()
					.getColor(R.color.red));
		}else if (list.get(position).getStatus() == 1||list.get(position).getStatus() == 3||list.get(position).getStatus() == 4||list.get(position).getStatus() == 9||list.get(position).getStatus() == 10||list.get(position).getStatus() == 12||list.get(position).getStatus() == 13||list.get(position).getStatus() == 14) {
			holder.wifiorderstate.setText(mContext.getResources()
					.getString(R.string.wifi_order_sucess));
			holder.wifiorderstate.setTextColor(mContext.getResources()
					.getColor(R.color.color_0d4369));

		} 
		else if (list.get(position).getStatus() == 5){
			holder.wifiorderstate.setText(mContext.getResources()
					.getString(R.string.wifi_order_cancel_1));
			holder.wifiorderstate.setTextColor(mContext.getResources()
					.getColor(R.color.color_000000));
		}
		else if (list.get(position).getStatus() == 16){
			holder.wifiorderstate.setText(mContext.getResources()
					.getString(R.string.wifi_order_cancel));
			holder.wifiorderstate.setTextColor(mContext.getResources()
					.getColor(R.color.color_000000));
		}
		}else{
			holder.wifiorderstate.setText(mContext.getResources()
					.getString(R.string.wifi_order_cancel));
			holder.wifiorderstate.setTextColor(mContext.getResources()
					.getColor(R.color.color_000000));
		}
		return convertView;
	}

	class ViewHolder {
		TextView wifiorderstate;
		TextView tvwifiordertime;
		TextView tvfinitetime;
		TextView tvprice;
	}
}
