/*
 * Shows the locally recorded download entries in a grid, with unfinished entries placed before
 * finished ones. onCreate binds the views, opens a Dao, prepares a spinner and registers an
 * UpdateReceiver and a showDeBtn receiver. onResume and showDeBtn broadcasts both post message
 * 101, so the main-thread handler rebuilds the lists and the adapter. Progress broadcasts are
 * throttled by isBool into one delayed 102 redraw, install_over re-queries the Dao, and the
 * adapter's change callback keeps the empty panel in step with the list.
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
import android.view.Window;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norririx.Move_Android.Adapter.LocalDownGameAdapter;
import com.norririx.Move_Android.BaseClass.BaseUmengCountActivity;
import com.norririx.Move_Android.Dao.Dao;
import com.norririx.Move_Android.Interface.OnListViewDataChangeLinstener;
import com.norririx.Move_Android.Model.FileState;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.SetLayoutMargin;

import java.util.List;

public class Download_GameFragment extends BaseUmengCountActivity {

	private static int height = 0;
	private Context context;
	private Intent intent;
	private Dao dao = null;
	private TextView no_downloadingText, no_downloadedText, no_vedio_tv;
	/**
	 * The handler, the receivers and the callback all read these fields, and each reload replaces
	 * them with new lists.
	 */
	public List<FileState> list_downloading = null;
	public List<FileState> list_downloaded = null;
	private GridView gridview_downloaded;
	private LocalDownGameAdapter adapter_localdown_game_loading;
	private LocalDownGameAdapter adapter_localdown_game_loaded;
	private ProgressDialog mProgressDialogDownload;
	private static boolean dFlag = false;// 判断是否第一次调用oncreate
	/**
	 * Static and shared by every instance; it is copied from GameAndAppTabActivity.tab1Flag
	 * whenever 101 runs.
	 */
	public static boolean tabFlag = false;
	private LinearLayout no_offline_cache_ll;// 无离线缓存LinearLayout

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.download_layout);

		height = getWindowManager().getDefaultDisplay().getHeight();
		no_downloadingText = (TextView) findViewById(R.id.no_downloadingText);
		gridview_downloaded = (GridView) findViewById(R.id.download_downloaded_gridview);
		no_downloadedText = (TextView) findViewById(R.id.no_downloadedText);
		no_offline_cache_ll = (LinearLayout) findViewById(R.id.no_offline_cache_ll);
		no_vedio_tv = (TextView) findViewById(R.id.no_vedio_tv);
		SetLayoutMargin mLayoutMargin = new SetLayoutMargin();
		mLayoutMargin.setLinearLayoutMargin(no_vedio_tv, 0, 60, 0, 20);

		context = Download_GameFragment.this;
		intent = new Intent();
		dao = new Dao(this);
		// Built on getParent(), so the dialog expects this activity to be hosted inside another
		// one.
		mProgressDialogDownload = new ProgressDialog(getParent());
		mProgressDialogDownload.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 设置风格为圆形进度条
		// dFlag is static, so only the first onResume after this onCreate shows the blocking
		// spinner.
		dFlag = true;

		// Both receivers are unregistered in onDestroy, which keeps registration balanced.
		myReceiver = new UpdateReceiver(this);
		myReceiver.registerAction();

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.norririx.MoveStation_Android.showDeBtn");
		registerReceiver(showReceiver, filter);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Any exception, such as a null list before the first load or an empty one, is swallowed,
		// so only the log line is lost.
		try {
			Log.i("size",
					"DownloadGameFragment"
							+ list_downloading.get(0).getFileSize());
		} catch (Exception e) {
		}
		if (dFlag) {
			dFlag = false;
			mProgressDialogDownload.setMessage("加载中...请稍后！");
			mProgressDialogDownload.setCancelable(false);
			mProgressDialogDownload.show();
		}
		// The background thread does no work of its own; it hands 101 to the handler, so the Dao
		// reads and view changes happen on the main thread.
		new Thread() {
			public void run() {
				handler.sendEmptyMessage(101);
			}
		}.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Receivers go first, so no new broadcast starts a Dao query after closeDb.
		myReceiver.unregisterAction();
		unregisterReceiver(showReceiver);
		dao.closeDb();
		super.onDestroy();

	}

	private void initUi() {
		list_downloading = dao.getFileState(0, 2, 4, 2);
		list_downloaded = dao.getFileState(1, 3, 3, 2);
		// The unfinished entries are prepended one by one and end up reversed: [A, B] ahead of [X]
		// yields [B, A, X].
		for (int i = 0; i < list_downloading.size(); i++) {
			FileState fileState = list_downloading.get(i);
			list_downloaded.add(0, fileState);
		}
		// Only the empty panel is set here; the delete button is left to changeLinstener.
		if (list_downloaded.size() == 0) {
			no_offline_cache_ll.setVisibility(View.VISIBLE);
		} else {
			no_offline_cache_ll.setVisibility(View.GONE);
		}
		// A new adapter is created on every 101, with the merged list as its backing data.
		adapter_localdown_game_loaded = new LocalDownGameAdapter(
				Download_GameFragment.this, list_downloaded, dao,
				gridview_downloaded);
		adapter_localdown_game_loaded
				.setOnListViewDataChangeLinstener(changeLinstener);

		gridview_downloaded.setAdapter(adapter_localdown_game_loaded);
	}

	private com.norririx.Move_Android.Activity.Download_GameFragment.UpdateReceiver myReceiver;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 101:
				Log.d("jun", "101");
				tabFlag = GameAndAppTabActivity.tab1Flag;
				initUi();
				mProgressDialogDownload.dismiss();
				break;
			case 102:
				// Resetting isBool here lets the next progress broadcast queue another delayed
				// refresh.
				isBool = true;
				// No new query is made; the adapter is given the same list and redrawn.
				adapter_localdown_game_loaded.setList(list_downloaded);
				adapter_localdown_game_loaded.notifyData();
				break;

			}
		}
	};

	class UpdateReceiver extends BroadcastReceiver {
		private Context context;

		public UpdateReceiver(Context context) {
			this.context = context;
		}

		public void unregisterAction() {
			unregisterReceiver(myReceiver);
		}

		public void registerAction() {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("updateUI");
			intentFilter.addAction("install_over");
			registerReceiver(this, intentFilter);
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// cid, state and percent are only logged; the broadcast merely schedules a redraw.
			if (intent.getAction().equals("updateUI")) {
				String CID = intent.getStringExtra("cid");
				int state = intent.getIntExtra("state", -1);
				int percent = intent.getIntExtra("percent", 0);
				Log.i("return", "state=" + state + ",CID=" + CID + ",percent="
						+ percent);
				// The first broadcast schedules 102 for 5000 ms later and later ones are ignored
				// until it runs, so broadcasts at 0, 2 and 4 s cause one redraw at 5 s.
				if (isBool) {
					isBool = false;
					handler.sendEmptyMessageDelayed(102, 5000);
				}
			} else if (intent.getAction().equals("install_over")) {
				Log.i("return", "installover_action");
				// Empties the list the adapter still references, then replaces it with a fresh
				// query of finished entries led by the unfinished ones.
				list_downloaded.clear();
				// Same queries and merge order as initUi, but the existing adapter is kept and
				// only handed the new list.
				list_downloaded = dao.getFileState(1, 3, 3, 2);
				list_downloading = dao.getFileState(0, 2, 4, 2);
				for (int i = 0; i < list_downloading.size(); i++) {
					list_downloaded.add(0, list_downloading.get(i));
				}
				adapter_localdown_game_loaded.setList(list_downloaded);
				adapter_localdown_game_loaded.notifyData();
			}

		}

	}

	private BroadcastReceiver showReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			new Thread() {
				public void run() {
					Log.d("dv", "handler_101");
					handler.sendEmptyMessage(101);
				}
			}.start();

		}
	};
	// 更新UI
	public boolean isBool = true;
	/**
	 * The adapter invokes this after its data changes; regionid is not used, and the adapter's
	 * current list size decides whether the no-offline-cache panel shows.
	 */
	OnListViewDataChangeLinstener changeLinstener = new OnListViewDataChangeLinstener() {

		@Override
		public void listViewDataChange(int regionid) {
			if (adapter_localdown_game_loaded.getList().size() > 0) {
				no_offline_cache_ll.setVisibility(View.GONE);
				if(GameAndAppTabActivity.showDelectBtn!=null){
					GameAndAppTabActivity.showDelectBtn.setVisibility(View.VISIBLE);
				}
			} else {
				no_offline_cache_ll.setVisibility(View.VISIBLE);
				if(GameAndAppTabActivity.showDelectBtn!=null){
				GameAndAppTabActivity.showDelectBtn.setVisibility(View.VISIBLE);
				}
			}
		}
	};
}
