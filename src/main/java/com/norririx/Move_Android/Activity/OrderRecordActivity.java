/*
 * Screen that only sets the order record layout; its view and event setup methods are empty.
 */
package com.norririx.Move_Android.Activity;

import android.os.Bundle;

import com.norririx.Move_Android.BaseClass.BaseUmengCountActivity;
import com.norririx.Move_Android.R;

public class OrderRecordActivity extends BaseUmengCountActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_record_layout);
		initViews();
		intiEvents();
	}

	private void intiEvents() {
		
	}

	private void initViews() {
		
	}

}
