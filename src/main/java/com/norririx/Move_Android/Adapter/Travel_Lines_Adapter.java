/*
 * Shows each schedule in a list row with the departure time, total price, the two stations and a
 * booking label, and sends a row click on to booking or sign-in. getView binds the row and then
 * attaches a new click listener that captures the row's position. At night the listener shows a
 * hint dialog instead of booking. Otherwise a reservable schedule opens the booking screen when a
 * login token is stored, or the sign-in screen when none is.
 */
package com.norririx.Move_Android.Adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norririx.Move_Android.Model.SchedulesItemModel;
import com.norririx.Move_Android.Model.TravelLinesItemViewHolder;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.AppData;
import com.norririx.Move_Android.Util.DialogShow;
import com.norririx.Move_Android.Util.LogFactory;
import com.midero.lebamanager.activity.A1_SigninActivity;
import com.midero.lebamanager.activity.C03_BookingActivity;
import com.midero.lebamanager.fragment.C0_TravelFragment;

import java.io.Serializable;
import java.util.Calendar;
import java.util.List;

/**
 * 班次线路列表的适配类
 */
public class Travel_Lines_Adapter extends BaseAdapter {
	private List<SchedulesItemModel> hotsList = null;
	private Context tContext = null;
	private TravelLinesItemViewHolder resourcesGrid = null;
	private String cityOrStation = "";
	private C0_TravelFragment c0_TravelFragment = null;
	private String mDateTime ="";
	private Activity mActivity=null;
	private DialogShow dialogShow;
	private AlertDialog dialog;
	public Travel_Lines_Adapter(Activity activity,Context context, List<SchedulesItemModel> r_list,String dateTime) {
		this.hotsList = r_list;
		this.tContext = context; 
		this.c0_TravelFragment = new C0_TravelFragment();
		this.mDateTime=dateTime;
		this.mActivity=activity;
		// Created once per adapter from the activity and reused each time the night-time hint is
		// shown.
		dialogShow  = new DialogShow(activity, "about");
	}

	@Override
	public int getCount() {
		return hotsList.size();

	}

	@Override
	public Object getItem(int position) {
		return hotsList.get(position);

	}

	@Override
	public long getItemId(int position) {
		return position;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(tContext).inflate(R.layout.travel_lines_item_layout, parent, false);
			resourcesGrid = new TravelLinesItemViewHolder();
			resourcesGrid.timeText = (TextView) convertView.findViewById(R.id.travel_time);
			resourcesGrid.priceText=(TextView) convertView.findViewById(R.id.travel_price);
			resourcesGrid.timeText = (TextView) convertView.findViewById(R.id.travel_time);
			resourcesGrid.departureText = (TextView) convertView.findViewById(R.id.departure_station);
			resourcesGrid.destionText = (TextView) convertView.findViewById(R.id.destion_station);
			resourcesGrid.booking = (TextView) convertView.findViewById(R.id.booking);
			convertView.setTag(resourcesGrid);
		} else {
			resourcesGrid = (TravelLinesItemViewHolder) convertView.getTag();
		}
		// Rows are bound and given a click listener only while the position is inside the list.
		if(position<hotsList.size()){
			// Ticket price and fee are parsed as floats, added and truncated. Example: "45.5" plus
			// "2.0" gives 47.5, shown as "￥47". A non-numeric or null string makes the parse
			// throw.
			resourcesGrid.priceText.setText("￥"+(int)(Float.parseFloat(hotsList.get(position).getTicketPrice())+Float.parseFloat(hotsList.get(position).getFee())));
			LogFactory.createLog().e("DptTime  "+hotsList.get(position).getDptTime());
			// Keeps the first five characters, so "08:30:00" shows as "08:30". The departure time
			// must have at least five characters.
			resourcesGrid.timeText.setText(hotsList.get(position).getDptTime().substring(0, 5));
			resourcesGrid.departureText.setText(hotsList.get(position).getDptStation());
			resourcesGrid.destionText.setText(hotsList.get(position).getArrStation());
			// Reservable schedules get the orange background and the booking text, the others grey
			// and the not-booking text. Both are set each time for recycled rows.
			if(hotsList.get(position).isReservable()){
				resourcesGrid.booking.setBackgroundResource(R.drawable.text_corner_round4_bg_ff6c00);
				resourcesGrid.booking.setText(R.string.booking);
			}else{
				resourcesGrid.booking.setBackgroundResource(R.drawable.text_corner_round4_bg_999999);
				resourcesGrid.booking.setText(R.string.not_booking);
			}
				
			// A fresh listener on each bind keeps the captured position in step with the row's
			// current schedule after recycling.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Calendar calendar = Calendar.getInstance();  
					int hour = calendar.get(Calendar.HOUR_OF_DAY);
					LogFactory.createLog("lj").e("hour "+hour);
					// 夜间时段不可购票，弹出提示
					if((hour>=0 && hour<=7) || (23<=hour && hour<=24)){
						showdialog();
					}else{
						// A click on a schedule that cannot be reserved does nothing outside the
						// night hours.
						if(hotsList.get(position).isReservable()){
							Intent i =new Intent();
							// A non-empty stored token counts as signed in. Without one, the user
							// goes to sign-in with no schedule data.
							if(!"".equals(AppData.sp.getString("token", ""))){
								i.setClass(tContext, C03_BookingActivity.class);
								// The cast requires SchedulesItemModel to be Serializable, or
								// putExtra's cast fails at click time.
								i.putExtra("hotsList", (Serializable) hotsList.get(position));
								i.putExtra("dateTime", mDateTime);
								tContext.startActivity(i);
							}else{
								i.setClass(tContext, A1_SigninActivity.class);
								tContext.startActivity(i);
							}
						}
					}
					
				}
			});
		}
		
		return convertView;

	}
	/**
	 * Builds a new dialog on each call with centered text, the kindly-hint title and the
	 * buy-ticket message. Outside-touch cancellation is enabled after it is shown.
	 */
	private void showdialog() {
		dialogShow.setTextContentGravity("center");
		dialog=dialogShow.existTitleMessageStyleDailog(tContext.getResources().getString(R.string.kindly_hint), tContext.getResources().getString(R.string.buy_ticket__hint));
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);//设置浮窗以外的部分点击浮窗消失
	}
}
