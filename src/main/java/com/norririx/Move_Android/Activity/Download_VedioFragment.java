/*
 * Shows the downloaded videos as one list split into today, yesterday and earlier sections, and
 * opens a detail screen when a row is tapped. Each resume, and each showDeBtn broadcast, posts
 * message 101 to mHandler on the UI thread. That message reads the tab's edit flag, shows or hides
 * the select/delete bar and calls initUi, which reloads records from Dao, groups them into
 * list_fileIndexed and builds a fresh adapter given each section's start index. The adapter
 * reports selection changes through checkBoxLinstener, which relabels the select and delete
 * buttons.
 */
package com.norririx.Move_Android.Activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norririx.Move_Android.Adapter.LocalDownVideoAdapter;
import com.norririx.Move_Android.BaseClass.BaseUmengCountActivity;
import com.norririx.Move_Android.Dao.Dao;
import com.norririx.Move_Android.Interface.OnListViewCheckBoxLinstener;
import com.norririx.Move_Android.Model.FileState;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Service.DownloadService;
import com.norririx.Move_Android.Util.AppConstant;
import com.norririx.Move_Android.Util.FileHelper;
import com.norririx.Move_Android.Util.SetLayoutMargin;
import com.norririx.Move_Android.swipelistview.BaseSwipeListViewListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class Download_VedioFragment extends BaseUmengCountActivity {
	/**
	 * 批量操作
	 */
	private TextView select_tv, delete_tv;

	/**
	 * 批量操作布局
	 */
	private LinearLayout select_layout;

	/**
	 * ListView对象
	 */
	private ListView downloadedListView = null;

	/**
	 * ListView适配器
	 */
	private LocalDownVideoAdapter adapter_localdown_video_loaded;

	/**
	 * 查询对象
	 */
	private Dao dao = null;

	/**
	 * 下载完成集合
	 */
	public List<FileState> list_downloaded = null;

	/**
	 * Rows in display order: today's items (plus those with an empty time), then yesterday's, then
	 * earlier ones; positions from the list's item click index into this list.
	 */
	public List<FileState> list_fileIndexed = null;

	public List<FileState> list_fileIndexedLast = null;

	private Context context;
	private Intent intent;

	private LinearLayout noOffLineCacheLl = null;
	/**
	 * Today's year and day of year, refreshed by each initUi and compared with the year and day
	 * parsed from each record's time.
	 */
	private int year = 0;
	private int day = 0;
	private int item_year = 0;
	private int item_day = 0;
	private String str_item_year = "";
	private String str_item_day = "";
	private TextView no_vedio_tv;
	private TextView no_downloadedText;

	/**
	 * Edit-mode flag kept as a static; the handler copies it from VedioTabActivity.tab0Flag before
	 * every rebuild and passes it to the new adapter.
	 */
	public static boolean tabFlag = false;
	private ProgressDialog mProgressDialogDownload;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.download_vedio_layout);

		downloadedListView = (ListView) this
				.findViewById(R.id.vedio_downloaded_ListView);
		noOffLineCacheLl = (LinearLayout) this
				.findViewById(R.id.no_offline_cache_ll);
		no_vedio_tv = (TextView) findViewById(R.id.no_vedio_tv);
		new SetLayoutMargin().setLinearLayoutMargin(no_vedio_tv, 0, 60, 0, 20);
		no_downloadedText = (TextView) findViewById(R.id.no_downloadedText);
		select_layout = (LinearLayout) findViewById(R.id.select_ll);
		select_layout.setVisibility(View.GONE);
		select_tv = (TextView) findViewById(R.id.select_tv);
		delete_tv = (TextView) findViewById(R.id.delete_tv);
		select_tv.setOnClickListener(clickListener);
		delete_tv.setOnClickListener(clickListener);
		list_fileIndexed = new ArrayList<>();
		list_fileIndexedLast = new ArrayList<>();

		context = Download_VedioFragment.this;
		intent = new Intent(this, DownloadService.class);
		dao = new Dao(this);

		// The loading dialog is built on the parent activity's context, so it is shown by the
		// hosting screen.
		mProgressDialogDownload = new ProgressDialog(getParent());
		mProgressDialogDownload.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// Set only here, so only the first onResume after creation shows the loading dialog;
		// onResume clears it again.
		dFlag = true;
		downloadedListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long rowId) {
				// A getIsGivePoint value of 100 opens the local player with a file path and the
				// CID; any other value opens the regular detail screen with the Fid.
				if (list_fileIndexed.get(position).getIsGivePoint() == 100) {
					// While DownloadFragment.tab0Flag is set, tapping a row does nothing.
					if (DownloadFragment.tab0Flag) {

					} else {
						int videoMills = list_fileIndexed.get(position)
								.getVideoMills();
						// The stored episode is incremented by one before it is passed as num.
						int num = list_fileIndexed.get(position).getEposide()+ 1;
						String id = list_fileIndexed.get(position).getCID();
						// The value from getFileSize is what is passed on as the LocalPath extra.
						String localPath = list_fileIndexed.get(position)
								.getFileSize();
						Intent intent = new Intent(
								Download_VedioFragment.this,
								Detail_LocalVedioFragment.class);
						intent.putExtra("isPlay", true);
						intent.putExtra("num", num);
						intent.putExtra("playFlag", true);
						intent.putExtra("videoMills", videoMills);
						intent.putExtra("LocalPath", localPath);
						intent.putExtra("insertFlag", false);
						intent.putExtra("ID", id);
						startActivity(intent);
					}
				} else {
					if (DownloadFragment.tab0Flag) {
					} else {
						int videoMills = list_fileIndexed.get(position)
								.getVideoMills();
						int num = list_fileIndexed.get(position).getEposide() + 1;
						String id = list_fileIndexed.get(position).getFid();
						Intent intent = new Intent(Download_VedioFragment.this, Detail_VedioFragment.class);
						intent.putExtra("isPlay", true);
						intent.putExtra("num", num);
						intent.putExtra("videoMills", videoMills);
						intent.putExtra("ID", id);
						startActivity(intent);
					}
				}
			}

		});
	}

	/**
	 * Returns the current local time formatted to the minute.
	 */
	private String getCurrentTime() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date curDate = new Date(System.currentTimeMillis());
		return formatter.format(curDate);
	}

	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.select_tv:
				// The button's own label decides the action: while it reads selectAll, every row
				// is checked, otherwise every row is unchecked.
				if (select_tv.getText().toString()
						.equals(getResources().getString(R.string.selectAll))) {
					adapter_localdown_video_loaded.setCheckAll();
				} else {
					adapter_localdown_video_loaded.setCheckNone();
				}
				break;
			case R.id.delete_tv:
				adapter_localdown_video_loaded
						.setDelete();
				// The message is handled only after this click returns, so the selection count
				// compared below is still the adapter's count from before the rebuild.
				mHandler.sendEmptyMessage(101);
				Intent showDeIntent = new Intent();
				showDeIntent.setAction("com.norririx.MoveStation_Android.editer");
				sendBroadcast(showDeIntent);
				if (adapter_localdown_video_loaded
						.getSelectNum() == list_downloaded.size()) {
					tabFlag=false;
				}
				break;
			default:
				break;
			}

		}
	};
	private BroadcastReceiver showReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The handler belongs to the main thread because it was created there, so initUi still
			// runs on the UI thread even though the message is sent from this worker thread.
			new Thread() {
				public void run() {
					Log.d("dv", "handler_101");
					mHandler.sendEmptyMessage(101);
				}
			}.start();
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Registered on every resume and unregistered in onPause, so broadcasts are only acted on
		// while the screen is in front.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.norririx.MoveStation_Android.showDeBtn");
		registerReceiver(showReceiver, filter);
		if (dFlag) {
			dFlag=false;
			mProgressDialogDownload.setMessage("加载中...请稍后！");
			mProgressDialogDownload.setCancelable(false);
			mProgressDialogDownload.show();
		}
		// The list is rebuilt on every resume, and that rebuild also dismisses the loading dialog.
		new Thread() {
			public void run() {
				mHandler.sendEmptyMessage(101);
			}
		}.start();
	}
	private static boolean dFlag=false;

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(showReceiver);
	}

	@Override
	protected void onDestroy() {
		// This stops the download service that the field names; onCreate sets it.
		context.stopService(intent);
		// The database is closed after the service stop; nothing in this activity may call dao
		// after this point.
		dao.closeDb();
		super.onDestroy();
	}

	/******  +++++++++++++++++++++++++    处理列表界面	 **********************/
	private void initUi() {
		// A value of -1 tells the adapter that a section has no rows; otherwise each value holds
		// the index in list_fileIndexed where that section starts.
		todayInt = -1;
		yesterdayInt = -1;
		earlierInt = -1;
		Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		day = c.get(Calendar.DAY_OF_YEAR);
		list_downloaded = dao
				.getFileState(3, 3, 3, 3);
		list_fileIndexed.clear();
		list_fileIndexedLast.clear();
		// Three passes over the same records, one per section, so each section stays contiguous
		// and keeps the record order from Dao.
		for (int j = 0; j < 3; j++) {
			if (j == 0) {
				for (int i = 0; i < list_downloaded.size(); i++) {
					time = list_downloaded.get(i).getCurrentTime();

					// The time must be digits, one dash, digits: text before the first dash
					// becomes item_year and the rest item_day. With today at day 45, a same-year
					// item at day 44 is yesterday and one at day 43 is earlier. A non-numeric part
					// makes parseInt throw.
					for (int a = 0; a < time.length(); a++) {
						if (time.charAt(a) == '-') {
							str_item_year = time.substring(0, a);
							item_year = Integer
									.parseInt(str_item_year);
							str_item_day = time.substring(a + 1,
									time.length());
							item_day = Integer.parseInt(str_item_day);
							break;
						}
					}
					// An item from a later year, or from a later day of the same year, matches
					// none of the three passes and is not shown.
					if (year == item_year && day == item_day) {
						if (todayInt == -1) {
							todayInt = list_fileIndexed.size();
						}
						list_fileIndexed.add(list_downloaded.get(i));
					} else if ("".equals(time)) {
						list_fileIndexed.add(list_downloaded.get(i));
					}

				}
			} else if (j == 1) {
				for (int i = 0; i < list_downloaded.size(); i++) {
					time = list_downloaded.get(i).getCurrentTime();
					for (int a = 0; a < time.length(); a++) {
						if (time.charAt(a) == '-') {
							str_item_year = time.substring(0, a);
							item_year = Integer
									.parseInt(str_item_year);
							str_item_day = time.substring(a + 1,
									time.length());
							item_day = Integer.parseInt(str_item_day);
							break;
						}
					}
					// Yesterday means the same year and exactly one day earlier. On the first day
					// of a year, items from the last day of the previous year fail this test, and
					// they are placed in the earlier section below instead.
					if (year == item_year && day == item_day + 1
							&& !"".equals(time)) {
						if (yesterdayInt == -1) {
							yesterdayInt = list_fileIndexed.size();
						}
						list_fileIndexed.add(list_downloaded.get(i));
					}
				}
			} else if (j == 2) {
				for (int i = 0; i < list_downloaded.size(); i++) {

					time = list_downloaded.get(i).getCurrentTime();
					for (int a = 0; a < time.length(); a++) {
						if (time.charAt(a) == '-') {
							str_item_year = time.substring(0, a);
							item_year = Integer
									.parseInt(str_item_year);
							str_item_day = time.substring(a + 1,
									time.length());
							item_day = Integer.parseInt(str_item_day);
							break;
						}
					}
					// Earlier takes any item from a previous year, or from the same year at least
					// two days before today.
					if ((year > item_year || (year == item_year && day > item_day + 1))
							&& !"".equals(time)) {
						if (earlierInt == -1) {
							earlierInt = list_fileIndexed.size();
						}
						list_fileIndexed.add(list_downloaded.get(i));
					}
				}
			}
		}

		// When no rows remain, the broadcast with showFlag true goes to the hosting screen, and
		// the select/delete bar is hidden.
		if (list_fileIndexed.size() > 0) {
			noOffLineCacheLl.setVisibility(View.GONE);
		} else {
			noOffLineCacheLl.setVisibility(View.VISIBLE);
			Intent showDeIntent = new Intent();
			showDeIntent.setAction("com.norririx.MoveStation_Android.editer");
			showDeIntent.putExtra("showFlag", true);
			sendBroadcast(showDeIntent);
			select_layout.setVisibility(View.GONE);
		}
		// Only list_downloaded is reversed, and only after grouping, so the displayed order is
		// unchanged; the swipe handlers below index into this reversed list.
		Collections.reverse(list_downloaded);// 下载完成集合逆序
		// A new adapter is made on every rebuild, so selection state in the old adapter is dropped
		// and the listener must be attached again.
		adapter_localdown_video_loaded = new LocalDownVideoAdapter(
				Download_VedioFragment.this,
				list_fileIndexed, dao, downloadedListView,
				Download_VedioFragment.tabFlag, todayInt, yesterdayInt,
				earlierInt);
		adapter_localdown_video_loaded.setOnListViewCheckBoxListener(checkBoxLinstener);
		downloadedListView.setAdapter(adapter_localdown_video_loaded);
	}
	private String time = "";
	private int todayInt = -1;
	private int yesterdayInt = -1;
	private int earlierInt = -1;
	/**
	 * Message 101 is the only one handled; it is the single path that rebuilds the list and closes
	 * the loading dialog.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 101:
				tabFlag=VedioTabActivity.tab0Flag;
				if (tabFlag) {
					select_layout.setVisibility(View.VISIBLE);
				} else {
					select_layout.setVisibility(View.GONE);
				}
				Log.d("jun", "101");
				initUi();
				// Dismissing also runs when the dialog was never shown, which has no visible
				// effect.
				mProgressDialogDownload.dismiss();
				break;
			}
		}
	};


	/**
	 * 根据ListView每个item所占的高度去设置ListView的高度
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView, TextView textView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter != null){
			// The text view is shown only when the adapter has no rows.
			textView.setVisibility(View.VISIBLE);
			if (listAdapter.getCount() != 0) {
				textView.setVisibility(View.GONE);
			}
			// Only the first row is measured with unspecified size and the result is applied to
			// every row. Example: a 118 px row, 5 rows and a 2 px divider give (118 - 18) * 5 + 2
			// * 5 = 510 px.
			int totalHeight = 0;
			int count = listAdapter.getCount();
			if (count > 0) {
				View listItem = listAdapter.getView(0, null, listView);
				listItem.measure(0, 0);
				totalHeight = (listItem.getMeasuredHeight() - 18) * count;
			}
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height = totalHeight
					+ listView.getDividerHeight()
					* (listAdapter.getCount());
			listView.setLayoutParams(params);
		}
	}

	/**
	 * Called by the adapter whenever its checked rows change; each callback relabels the select
	 * button and shows the checked count on the delete button.
	 */
	OnListViewCheckBoxLinstener checkBoxLinstener = new OnListViewCheckBoxLinstener() {
		@Override
		public void checkNone() {
			select_tv.setText(getResources().getString(
					R.string.selectAll));
			// With nothing checked, the delete label drops the count and uses the
			// pb_orange_color_2 color; otherwise it reads like delete(3) in pb_orange_color_1.
			if (adapter_localdown_video_loaded.getSelectNum() == 0) {
				delete_tv.setText(getString(R.string.delete));
				delete_tv.setTextColor(getResources().getColor(R.color.pb_orange_color_2));
			} else {
				delete_tv.setText(new StringBuilder().append(
						getString(R.string.delete))
						.append("(")
						.append(adapter_localdown_video_loaded
								.getSelectNum()).append(")").toString());
				delete_tv.setTextColor(getResources().getColor(R.color.pb_orange_color_1));
			}
		}
		@Override
		public void checkAll() {
			// After select-all the button offers unselectAll, so the next tap on it unchecks every
			// row.
			select_tv.setText(getResources().getString(
					R.string.unselectAll));
			Message.obtain();
			if (adapter_localdown_video_loaded
					.getSelectNum() == 0) {
				delete_tv.setText(getString(R.string.delete));
			} else {
				delete_tv.setText(new StringBuilder().append(
						getString(R.string.delete))
						.append("(")
						.append(adapter_localdown_video_loaded
								.getSelectNum()).append(")").toString());
			}

		}
		@Override
		public void checkSome() {
			select_tv.setText(getResources().getString(
					R.string.selectAll));
			if (adapter_localdown_video_loaded
					.getSelectNum() == 0) {
				delete_tv.setText(getString(R.string.delete));
			} else {
				delete_tv.setText(new StringBuilder().append(
						getString(R.string.delete))
						.append("(")
						.append(adapter_localdown_video_loaded
								.getSelectNum()).append(")").toString());
			}

		}
	};

	/**
	 * Swipe callbacks for the rows; they read and change list_downloaded, not the display list.
	 */
	class downloadedSwipeListViewListener extends BaseSwipeListViewListener {
		@Override
		public void onOpened(int position, boolean toRight) {
			// Below SDK 11 the open row is recorded in the adapter; closing any row resets it to
			// INVALID_POSITION.
			if (android.os.Build.VERSION.SDK_INT < 11) {
				adapter_localdown_video_loaded.setPosition(position);
			}
			super.onOpened(position, toRight);
		}

		@Override
		public void onClosed(int position, boolean fromRight) {
			adapter_localdown_video_loaded
					.setPosition(ListView.INVALID_POSITION);
			super.onClosed(position, fromRight);
		}

		/**
		 * 点击缩略图
		 */
		@Override
		public void onClickFrontView(int position) {
			// Positions here index list_downloaded, which initUi reversed. Unlike the list's item
			// click, the episode is passed without adding one.
			int videoMills = list_downloaded.get(position)
					.getVideoMills();
			int num = list_downloaded.get(position).getEposide();
			String id = list_downloaded.get(position).getFID();
			Intent intent = new Intent(Download_VedioFragment.this,
					Detail_VedioFragment.class);
			intent.putExtra("isPlay", true);
			intent.putExtra("num", num);
			intent.putExtra("videoMills", videoMills);
			intent.putExtra("ID", id);
			startActivity(intent);
			super.onClickFrontView(position);
		}

		@Override
		public void onDismiss(int[] reverseSortedPositions) {
			// The positions arrive sorted from highest to lowest, so removing each one leaves the
			// lower positions still pointing at the same records.
			for (int position : reverseSortedPositions) {
				// A record in state 0 is first sent to DownloadService with the pauseDownload flag
				// before its data is reset.
				if (list_downloaded.get(position).getState() == 0) {
					Intent intent = new Intent();
					intent.setClass(context, DownloadService.class);
					intent.putExtra("fileState", list_downloaded.get(position));
					intent.putExtra("flag", "pauseDownload");
					context.startService(intent);
				}
				// The database row is kept but reset to state -1, size "0M" and 0 percent, and the
				// saved file named after the item plus ".mp4" is deleted.
				dao.updateFileState(
						list_downloaded.get(position).getCID(), -1);
				dao.updateFileSize(
						list_downloaded.get(position).getCID(), "0M");
				dao.updatePercent(
						list_downloaded.get(position).getCID(), 0);
				FileHelper.deleteFile(AppConstant.NetworkConstant.savePath,
						list_downloaded.get(position).getName() + ".mp4");
				list_downloaded.remove(position);
			}
			// The adapter is refreshed once, after all positions have been removed.
			adapter_localdown_video_loaded.notifyDataSetChanged();
		}
	}
}
