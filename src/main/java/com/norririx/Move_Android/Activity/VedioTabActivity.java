/*
 * Hosts one tab showing Download_VedioFragment beneath a title bar with a back button and a
 * right-hand edit toggle. Three broadcast receivers and onResume post message codes to
 * editHandler. The handler either hides the toggle or resets it to its gray editor label. Clicking
 * the toggle flips the static tab0Flag, restyles the button and broadcasts showDeBtn. tab0Flag is
 * read by the tab-change listener and cleared on every resume. findById must run before
 * findTabView and initEvent, because both use the views it looks up.
 */
package com.norririx.Move_Android.Activity;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.norririx.Move_Android.Dao.Dao;
import com.norririx.Move_Android.R;

@SuppressWarnings("deprecation")
public class VedioTabActivity extends TabActivity {

	private TabHost mTabHost;
	private Context context;
	private Dao dao;
	private LinearLayout title_Back_Image_lin;// 标题头
	private TextView tab0Text, tab1Text, tab2Text, showDelectBtn,
			title_Back_title;
	/**
	 * Public and static, so it outlives this instance and other classes can read it. True means
	 * the toggle shows the blue no label; false means it shows the gray editor label.
	 */
	public static boolean tab0Flag = false;

	/**
	 * The handler is created while the activity is constructed, so it binds to the main thread's
	 * looper and the button changes run there. 0xff000000 hides the toggle. 0xaa000000 restores
	 * its editor text and gray color but does not change its visibility.
	 */
	Handler editHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0xff000000:
				showDelectBtn.setVisibility(View.GONE);
				break;
			case 0xaa000000:
				showDelectBtn.setText(getResources().getString(R.string.editor));
				showDelectBtn.setTextColor(getResources().getColor(
						R.color.text_color_gray_1));
			default:
				break;
			}
		};
	};
	private BroadcastReceiver ListNumReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The listNum extra must be a decimal integer string; a missing or non-numeric value
			// makes parseInt throw NumberFormatException. Only a count of zero hides the button.
			int listNum = Integer.parseInt(intent.getStringExtra(
					"listNum"));
			if (listNum == 0) {
				Message message = Message.obtain();
				message.what = 0xff000000;
				editHandler.sendMessage(message);
			}
		}
	};
	private BroadcastReceiver deleteReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			Message message = Message.obtain();
			message.what = 0xff000000;
			editHandler.sendMessage(message);
		}
	};
	private BroadcastReceiver editReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			Message message = Message.obtain();
			// A missing showFlag extra defaults to false, which resets the button to its editor
			// label; true hides the button.
			boolean flag = intent.getBooleanExtra("showFlag", false);
			if (!flag) {
				message.what = 0xaa000000;
			} else {
				message.what = 0xff000000;
			}
			editHandler.sendMessage(message);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_video_download_layout);
		context = this;
		dao = new Dao(this.getApplicationContext());
		findById();
		findTabView();
		initEvent();
		IntentFilter intentFilter = new IntentFilter();
		// Each receiver registered here is unregistered in onDestroy, so the two must stay paired.
		// Unregistering a receiver that was never registered throws IllegalArgumentException.
		intentFilter.addAction("com.norririx.MoveStation_Android.editer");
		registerReceiver(this.editReceiver, intentFilter);

		IntentFilter intentFilterReceiver = new IntentFilter();
		intentFilterReceiver.addAction("com.norririx.MoveStation_Android.deleteList");
		registerReceiver(this.deleteReceiver, intentFilterReceiver);

		IntentFilter intentFilterLastList = new IntentFilter();
		intentFilterLastList.addAction("com.norririx.MoveStation_Android.hasListNum");
		registerReceiver(this.ListNumReceiver, intentFilterLastList);
	}

	@Override
	protected void onResume() {
		super.onResume();
		boolean hasNoList = dao.getFileList(3, 3, 3, 3);
		if (hasNoList) {
			Message message = Message.obtain();
			message.what = 0xff000000;
			editHandler.sendMessage(message);
		}
		// Both messages are queued in order. When the DAO reports no list, the button is hidden
		// first and the reset then changes only its text and color, so it stays hidden.
		tab0Flag = false;
		Message resetMessage = Message.obtain();
		resetMessage.what = 0xaa000000;
		editHandler.sendMessage(resetMessage);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(editReceiver);
		unregisterReceiver(deleteReceiver);
		unregisterReceiver(ListNumReceiver);
	}

	/**
	 * 初始化
	 */
	private void initEvent() {
		// The only place that makes the toggle visible; after a hide message it stays hidden for
		// the life of this activity.
		showDelectBtn.setVisibility(View.VISIBLE);
		title_Back_title.setText(getResources().getString(
				R.string.WatchVedioHistory));
		title_Back_Image_lin.setOnClickListener(clickListener);
	}

	/**
	 * 找到关联的ID
	 */
	private void findById() {
		title_Back_Image_lin = (LinearLayout) findViewById(R.id.ll_person_center_title_back);
		showDelectBtn = (TextView) findViewById(R.id.tv_base_title_layout_right);
		showDelectBtn
				.setText(getResources().getString(R.string.editor));
		title_Back_title = (TextView) findViewById(R.id.tv_base_title_layout_title);
	}

	/**
	 * tab切换
	 */
	private void findTabView() {
		mTabHost = getTabHost();

		View summaryView0 = View.inflate(context,
				R.layout.my_sample_tab_indicator, null);
		// With the indicator GONE the tab strip shows nothing, and the single tab acts as plain
		// content.
		summaryView0.setVisibility(View.GONE);
		tab0Text = (TextView) summaryView0.findViewById(R.id.tabText);
		tab0Text.setText(R.string.vedio_tab_text);

		Intent intent = new Intent(this, Download_VedioFragment.class);
		TabHost.TabSpec spec0 = mTabHost.newTabSpec("Download_Vedio")
				.setIndicator(summaryView0).setContent(intent);

		mTabHost.addTab(spec0);
		tab0Text.setTextColor(getResources().getColor(R.color.TabTextColor));
		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(String tag) {

				// Tab 0 is the only tab. On returning to it, the button label and color are
				// rebuilt from tab0Flag.
				if (mTabHost.getCurrentTab() == 0) {
					tab0Text.setTextColor(getResources().getColor(
							R.color.TabTextColor));
					tab0Text.setTextColor(getResources().getColor(
							R.color.Blcak));
					if (tab0Flag) {
						showDelectBtn.setText(getResources().getString(
								R.string.no));
						showDelectBtn.setTextColor(getResources().getColor(R.color.text_color_blue));
					} else {
						showDelectBtn.setText(getResources().getString(
								R.string.editor));
						showDelectBtn.setTextColor(getResources().getColor(R.color.text_color_gray_1));
					}
				}
			}
		});
		mTabHost.setCurrentTab(0);
		showDelectBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// For any other tab the flag is left untouched, but the showDeBtn broadcast below
				// is still sent on every click.
				int tab = mTabHost.getCurrentTab();

				switch (tab) {
				case 0:
					if (tab0Flag) {
						tab0Flag = false;
						showDelectBtn.setText(getResources().getString(
								R.string.editor));
						showDelectBtn.setTextColor(getResources().getColor(R.color.text_color_gray_1));
					} else {
						tab0Flag = true;
						showDelectBtn.setText(getResources().getString(
								R.string.no));
						showDelectBtn.setTextColor(getResources().getColor(R.color.text_color_blue));
					}
					break;

				default:
					break;
				}
				Intent showDeIntent = new Intent();
				showDeIntent
						.setAction("com.norririx.MoveStation_Android.showDeBtn");
				sendBroadcast(showDeIntent);
			}
		});
	}

	android.view.View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_person_center_title_back:
				VedioTabActivity.this.finish();
				break;

			default:
				break;
			}
		}
	};
}
