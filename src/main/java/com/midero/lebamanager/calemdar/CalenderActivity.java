package com.midero.lebamanager.calemdar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.norririx.Move_Android.R;

/**
 * 选择出发日期的页面：选中一天后同日历弹窗一样保存并广播，
 * 再把这一天(DateEntity)作为 "itemDate" 返回给调用者
 */
public class CalenderActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calendar_layout);
		GridView dateGrid = (GridView) findViewById(R.id.calendar_grid);
		final CalendarAdapter adapter = new CalendarAdapter(this);
		dateGrid.setAdapter(adapter);
		dateGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				DateEntity date = adapter.getItem(position);
				CalendarPopuwindow.saveDate(CalenderActivity.this, date);
				Intent data = new Intent();
				data.putExtra("itemDate", date);
				setResult(RESULT_OK, data);
				finish();
			}
		});
		findViewById(R.id.calendar_close_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
