/*
 * Shows recent ticket orders, each a map of strings, with route, coach number, departure time and
 * a status label, and sends a tap to payment or to order details. getView checks validity from
 * "isValid" first, then payment from "payStatus", then the ticketing stage from "status", which it
 * compares with the TICKET constants written as decimal strings. The click handler follows the
 * same order. An invalid order ignores taps, an unpaid or failed-payment order opens
 * C03_BookingActivity, and any other opens C04_CarTicketOrderActivity, both with "orderId" as the
 * "data" extra.
 */
package com.midero.lebamanager.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.LogFactory;
import com.midero.lebamanager.activity.C03_BookingActivity;
import com.midero.lebamanager.activity.C04_CarTicketOrderActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class A6_Recently_Order_ListAdapter extends BaseAdapter {

	/**
	 * The constructor and setListData replace this list by reference. Every map must hold
	 * "isValid" and "payStatus", and "status" when payStatus is "1", because getView calls equals
	 * on them.
	 */
	List<Map<String, String>> list = new ArrayList<Map<String, String>>();
	Context mContext;
	
	private final int TO_PAY_STATUS = 0;
	private final int PAY_SUCCESS_STATUS = 1;
	private final int PAY_FAILED_STATUS = 2;
	
	/**
	 * These are compared as text: TICKETING1+"" is "2100", so a map with status "2100" or "2101"
	 * shows the ticketing label.
	 */
	private final int TICKETING1 = 2100;
	private final int TICKETING2 = 2101;
	private final int TICKET_SUCCESS = 2102;
	private final int TICKET_FAILED = 2201;
	
	public A6_Recently_Order_ListAdapter(List<Map<String, String>> mlist,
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

		if (convertView == null) {
			convertView = LayoutInflater.from(this.mContext).inflate(
					R.layout.a6_recentlyorder_listitem, null);

			holder = new ViewHolder();

			holder.RL_order_item = (RelativeLayout) convertView
					.findViewById(R.id.a6_listitem_RL_recentlyorder_item);

			holder.tv_recentlyorder_title = (TextView) convertView
					.findViewById(R.id.a6_listitem_tv_recentlyorder_title);

			holder.tv_recentlyorder_status = (TextView) convertView
					.findViewById(R.id.a6_listitem_tv_recentlyorder_status);

			holder.tv_recentlyorder_text1 = (TextView) convertView
					.findViewById(R.id.a6_listitem_tv_recentlyorder_text1);
			
            holder.tv_recentlyorder_text2 = (TextView) convertView
					.findViewById(R.id.a6_listitem_tv_recentlyorder_text2);

			holder.a6_listitem_right_raw = (ImageView)convertView
					.findViewById(R.id.a6_listitem_right_raw);
			
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Row text is built by concatenation, so a missing key prints as "null"; for example,
		// stations A and B give "A - B".
		holder.tv_recentlyorder_title.setText(map.get("dptStation") + " - "+map.get("arrStation"));
		holder.tv_recentlyorder_text1.setText(
				mContext.getResources().getString(R.string.A10_car_cachno)
				+	map.get("coachNo")
				);
		holder.tv_recentlyorder_text2.setText(
				mContext.getResources().getString(R.string.A10_car_time)
				+ map.get("dptDate") + " " + map.get("dptTime")
				);
		
		// INVISIBLE hides the arrow but keeps its space in the layout, so an invalid row keeps the
		// same shape as a valid one while showing that a tap does nothing.
		if (map.get("isValid").equals("0")) {
			//订单无效
			holder.tv_recentlyorder_status.setText(R.string.A10_car_is_valid);
			holder.a6_listitem_right_raw.setVisibility(View.INVISIBLE);
		} else {
			holder.a6_listitem_right_raw.setVisibility(View.VISIBLE);
			// Only payStatus "1" reaches the ticketing checks; any other value, including "0" and
			// "2", shows the to-pay label. For example, payStatus "1" with status "2201" shows the
			// failed label.
			if (map.get("payStatus").equals("1")) {
				if (map.get("status").equals(TICKETING1+"") || map.get("status").equals(TICKETING2+"")) {
					holder.tv_recentlyorder_status.setText(R.string.A10_car_ticketing_status);
				} else if (map.get("status").equals(TICKET_SUCCESS+"")) {
					holder.tv_recentlyorder_status.setText(R.string.A10_car_ticketed_success_status);
				} else if (map.get("status").equals(TICKET_FAILED+"")) {
					holder.tv_recentlyorder_status.setText(R.string.A10_car_ticketed_failed_status);
				}
			} else {
				holder.tv_recentlyorder_status.setText(R.string.A10_car_to_pay_status);
			}
		}
		
		holder.RL_order_item.setTag(map);
		holder.RL_order_item.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				LogFactory.createLog("leba").e("status---" + map.get("status"));
				if (map.get("isValid").equals("0")) {
					//订单无效点击无反应
				} else {
					// This test differs from the display's: "0" and "2" go to booking, while any
					// other value, "1" included, opens the order details.
					if (map.get("payStatus").equals("0") || map.get("payStatus").equals("2")) {
						//订单未支付，去支付
						LogFactory.createLog("leba").e("go to bookingActivity start! ");
						Intent i = new Intent();
						i.setClass(mContext,
								C03_BookingActivity.class);
						i.putExtra("data", map.get("orderId"));
						mContext.startActivity(i);
						LogFactory.createLog("leba").e("go to bookingActivity end! ");						
					} else {
						LogFactory.createLog("leba").e("go to C04_CarTicketOrderActivity start! ");						
						Intent i = new Intent();
						i.setClass(mContext,
								C04_CarTicketOrderActivity.class);
						i.putExtra("data", map.get("orderId"));
						mContext.startActivity(i);
						LogFactory.createLog("leba").e("go to C04_CarTicketOrderActivity end! ");						
					}
				}
			}
		});

		return convertView;
	}

	static class ViewHolder {

		RelativeLayout RL_order_item;

		TextView tv_recentlyorder_title;

		TextView tv_recentlyorder_status;

		TextView tv_recentlyorder_text1;
		
		TextView tv_recentlyorder_text2;
		
		ImageView a6_listitem_right_raw;

	}

}
