package com.midero.lebamanager.calemdar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norririx.Move_Android.R;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 日历表格：从今天起可预订的日期，按星期对齐（第一天之前的格子为空）
 */
class CalendarAdapter extends BaseAdapter {

	/** 可预订的天数（含今天） */
	static final int SALE_DAYS = 30;

	private Context mContext;
	private ArrayList<DateEntity> dateList = new ArrayList<DateEntity>();

	CalendarAdapter(Context context) {
		mContext = context;
		Calendar cal = Calendar.getInstance();
		int blank = cal.get(Calendar.DAY_OF_WEEK) - 1;
		for (int i = 0; i < blank; i++) {
			dateList.add(null);
		}
		for (int i = 0; i < SALE_DAYS; i++) {
			DateEntity date = new DateEntity();
			date.year = cal.get(Calendar.YEAR);
			date.month = cal.get(Calendar.MONTH) + 1;
			date.day = cal.get(Calendar.DATE);
			date.week = cal.get(Calendar.DAY_OF_WEEK) - 1;
			dateList.add(date);
			cal.add(Calendar.DATE, 1);
		}
	}

	@Override
	public int getCount() {
		return dateList.size();
	}

	@Override
	public DateEntity getItem(int position) {
		return dateList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean isEnabled(int position) {
		return dateList.get(position) != null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView dayText = (TextView) (convertView != null ? convertView
				: LayoutInflater.from(mContext).inflate(R.layout.calendar_day_item, parent, false));
		DateEntity date = dateList.get(position);
		if (date == null) {
			dayText.setText("");
		} else if (position == getCount() - SALE_DAYS) {
			dayText.setText(R.string.c0_today);
		} else if (date.day == 1) {
			// 每月1日显示月份
			dayText.setText(date.month + "月");
		} else {
			dayText.setText("" + date.day);
		}
		return dayText;
	}
}
