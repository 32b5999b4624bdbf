package com.midero.lebamanager.calemdar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.AppData;
import com.norririx.Move_Android.Util.UIHelper;

/**
 * 选择出发日期的弹窗：选中一天后把年、月、日和 date_time(yyyy-MM-dd) 存入 AppData，
 * 发出 com.midero.lebamanger.calendar 广播，然后关闭
 */
public class CalendarPopuwindow extends PopupWindow {

	private Activity myActivity;

	/**
	 * @param type 日历类型，1 为出发日期
	 * @param topHeight 弹窗上方留出的高度
	 */
	public CalendarPopuwindow(int type, Activity activity, int topHeight) {
		super(activity);
		myActivity = activity;
		View view = LayoutInflater.from(activity).inflate(R.layout.calendar_layout, null);
		setWidth(activity.getWindowManager().getDefaultDisplay().getWidth());
		setHeight(activity.getWindowManager().getDefaultDisplay().getHeight() - topHeight);
		setContentView(view);
		setFocusable(true);
		setOutsideTouchable(true);

		GridView dateGrid = (GridView) view.findViewById(R.id.calendar_grid);
		final CalendarAdapter adapter = new CalendarAdapter(activity);
		dateGrid.setAdapter(adapter);
		dateGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				saveDate(myActivity, adapter.getItem(position));
				dismiss();
			}
		});
		view.findViewById(R.id.calendar_close_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				UIHelper.setWindowAttributes(myActivity, 0f, 1f);
			}
		});
	}

	/**
	 * 保存选中的日期并广播
	 */
	static void saveDate(Context context, DateEntity date) {
		AppData.editor = AppData.sp().edit();
		AppData.editor.putInt("year", date.year);
		AppData.editor.putInt("month", date.month);
		AppData.editor.putInt("day", date.day);
		AppData.editor.putString("date_time", String.format("%d-%02d-%02d", date.year, date.month, date.day));
		AppData.editor.commit();
		Intent intent = new Intent();
		intent.setAction("com.midero.lebamanger.calendar");
		context.sendBroadcast(intent);
	}
}
