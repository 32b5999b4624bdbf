/*
 * Shows the locally recorded download entries in one grid, with unfinished entries placed ahead of
 * finished ones. onCreate binds the views, opens a Dao, builds a spinner dialog and registers two
 * receivers. Every onResume and every showDeBtn broadcast posts message 101 to the handler, which
 * reloads both lists from the Dao and installs a new adapter. Progress broadcasts are folded into
 * at most one delayed 102 redraw per five seconds through isBool, and install_over re-queries the
 * lists. onDestroy unregisters both receivers before closing the Dao.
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

import com.norririx.Move_Android.Adapter.LocalDownAppAdapter;
import com.norririx.Move_Android.BaseClass.BaseUmengCountActivity;
import com.norririx.Move_Android.Dao.Dao;
import com.norririx.Move_Android.Interface.OnListViewDataChangeLinstener;
import com.norririx.Move_Android.Model.FileState;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.SetLayoutMargin;

import java.util.List;

public class Download_AppFragment extends BaseUmengCountActivity{
	private static int height = 0;
	private Context context;
	private Intent intent;
	private Dao dao = null;	
	private TextView no_downloadingText,no_downloadedText,no_vedio_tv;
	/**
	 * Both public lists are reassigned on each reload, so a reference taken earlier keeps pointing
	 * at the old list.
	 */
	public List<FileState> list_downloading = null;
	public List<FileState> list_downloaded = null;
	private GridView gridview_downloaded;
	private LocalDownAppAdapter adapter_localdown_app_loaded;
	private ProgressDialog  mProgressDialogDownload;
	private static boolean dFlag = false;//判断是否第一次调用oncreate
	/**
	 * Static, so one value is shared by every instance; it is copied from
	 * GameAndAppTabActivity.tab2Flag on each 101 reload.
	 */
	public static boolean tabFlag = false;
	private LinearLayout no_offline_cache_ll;//无离线缓存LinearLayout
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.download_layout);	
		height = getWindowManager().getDefaultDisplay().getHeight();
		
		no_downloadingText = (TextView)findViewById(R.id.no_downloadingText);
		gridview_downloaded = (GridView) findViewById(R.id.download_downloaded_gridview);		
		no_downloadedText = (TextView)findViewById(R.id.no_downloadedText);
        no_offline_cache_ll = (LinearLayout)findViewById(R.id.no_offline_cache_ll);
        no_vedio_tv = (TextView)findViewById(R.id.no_vedio_tv);
		SetLayoutMargin mLayoutMargin = new SetLayoutMargin();
		mLayoutMargin.setLinearLayoutMargin(no_vedio_tv, 0, 60, 0, 20);
		
		context = Download_AppFragment.this;
		intent = new Intent();	
		dao = new Dao(this);	
		// The dialog is built on the parent activity's context, so this screen expects to run
		// embedded in a host activity.
		mProgressDialogDownload = new ProgressDialog(getParent());
		mProgressDialogDownload.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 设置风格为圆形进度条
		
		// Because dFlag is static and cleared by the first onResume, the spinner shows once after
		// each onCreate, not on later resumes.
		dFlag = true;
		
		// A showDeBtn broadcast triggers the same full reload as onResume.
		IntentFilter filter= new IntentFilter();
	    filter.addAction("com.norririx.MoveStation_Android.showDeBtn");
	    registerReceiver(showReceiver, filter);	
	    
	    // Registered here and unregistered in onDestroy; the two must stay paired, since
	    // unregisterReceiver throws for a receiver that is not registered.
	    myReceiver = new UpdateReceiver(this);
		myReceiver.registerAction();
	}
	@Override
	protected void onResume() {
		super.onResume();	
		// On the first resume list_downloading is still null, and an empty list makes get(0)
		// throw; any exception only skips the log line.
		try {
			Log.i("size", "DownloadGameFragment" + list_downloading.get(0).getFileSize());		
		} catch (Exception e) {
		}	
		if(dFlag){
			dFlag=false;			
			mProgressDialogDownload.setMessage("加载中...请稍后！");
			mProgressDialogDownload.setCancelable(false);
			mProgressDialogDownload.show();			
		}			
		// The thread only posts 101; initUi runs on the thread that owns the handler, which is the
		// main thread because the handler is created while the activity is constructed.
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
		// Both receivers are removed before the Dao closes, because either can lead to a Dao
		// query.
		myReceiver.unregisterAction();
		unregisterReceiver(showReceiver);
		dao.closeDb();
		super.onDestroy();	
	}
	private void initUi() {		
		list_downloading = dao.getFileState(0, 2, 4, 4);
		list_downloaded  = dao.getFileState(1, 3, 3, 4);
		// Each unfinished entry is inserted at index 0, which reverses their order: unfinished [A,
		// B] and finished [X] become [B, A, X].
		for(int i=0;i<list_downloading.size();i++)
		{
			FileState fileState = list_downloading.get(i);
			list_downloaded.add(0, fileState);
		}
		// A new adapter is built on every reload and holds list_downloaded itself.
		adapter_localdown_app_loaded = new LocalDownAppAdapter(Download_AppFragment.this, list_downloaded,dao,gridview_downloaded);
		adapter_localdown_app_loaded.setOnListViewDataChangeLinstener(changeLinstener);	
		// An empty result shows the no-offline-cache panel and hides the shared delete button,
		// which is a static field of another activity and so is checked for null.
		if(adapter_localdown_app_loaded.getList().size()==0){
			no_offline_cache_ll.setVisibility(View.VISIBLE);
			if(GameAndAppTabActivity.showDelectBtn!=null){

				GameAndAppTabActivity.showDelectBtn.setVisibility(View.GONE);
			}

		}else{
			if(GameAndAppTabActivity.showDelectBtn!=null){
				GameAndAppTabActivity.showDelectBtn.setVisibility(View.VISIBLE);
			}
			no_offline_cache_ll.setVisibility(View.GONE);
		}
			
		gridview_downloaded.setAdapter(adapter_localdown_app_loaded);			
	}	
	
	private com.norririx.Move_Android.Activity.Download_AppFragment.UpdateReceiver myReceiver;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) 
			{
				case 101:
					tabFlag=GameAndAppTabActivity.tab2Flag;
					Log.d("jun", "101");
					initUi();
					mProgressDialogDownload.dismiss();
					break;
				case 102:
					// Resetting isBool here lets the next progress broadcast queue another delayed
					// refresh.
					isBool = true;
					// Message 102 does not query the Dao; it gives the current list back to the
					// adapter and redraws it.
					adapter_localdown_app_loaded.setList(list_downloaded);
					adapter_localdown_app_loaded.notifyData();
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
			if (intent.getAction().equals("updateUI")) {
				String CID = intent.getStringExtra("cid");
				int state = intent.getIntExtra("state", -1);
				int percent = intent.getIntExtra("percent", 0);
				// Broadcasts at 0, 1 and 3 s give one redraw at 5 s; the first clears isBool and
				// schedules it, and the later ones are dropped until 102 runs.
				if (isBool)
				{
					isBool = false;
					handler.sendEmptyMessageDelayed(102, 5000);					
				}
			}
			else if (intent.getAction().equals("install_over")) {
				Log.i("return", "installover_action");
				// clear() empties the old list object that the adapter still holds; the field is
				// then reassigned to a fresh query merged the same way as in initUi.
				list_downloaded.clear();
				list_downloaded  = dao.getFileState(1, 3, 3, 4);
				list_downloading = dao.getFileState(0, 2, 4, 4);
				for(int i=0;i<list_downloading.size();i++)
				{
					list_downloaded.add(0, list_downloading.get(i));
				}
				adapter_localdown_app_loaded.setList(list_downloaded);
				adapter_localdown_app_loaded.notifyData();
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
		 * The adapter invokes this after its data changes; regionid is ignored, and only the
		 * adapter's list size picks between the empty panel and the delete button.
		 */
		OnListViewDataChangeLinstener changeLinstener = new OnListViewDataChangeLinstener() {
			
			@Override
			public void listViewDataChange(int regionid) {
				if (adapter_localdown_app_loaded.getList().size() > 0) {
					if(GameAndAppTabActivity.showDelectBtn!=null){
						GameAndAppTabActivity.showDelectBtn.setVisibility(View.VISIBLE);
				}
					no_offline_cache_ll.setVisibility(View.GONE);
				} else {
					if(GameAndAppTabActivity.showDelectBtn!=null){
						GameAndAppTabActivity.showDelectBtn.setVisibility(View.GONE);
					}
					no_offline_cache_ll.setVisibility(View.VISIBLE);
				}
			}
		};
}
