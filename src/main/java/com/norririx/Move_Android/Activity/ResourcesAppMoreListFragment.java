/*
 * Shows a paged list of apps fetched from the server, filtered by the name, category ids and
 * ordering passed in the launching Intent. onCreate wires an AutoListView to a
 * ResourcesMoreListAdapter and sends the first request. Pull-to-refresh and load-more call
 * requestFun with an offset and an action code, and the reply comes back to the shared handler.
 * The handler parses the reply into jsonreses, either replacing it or appending to it, then posts
 * a second message whose what is the action, which ends the list's refresh or load state and
 * redraws the adapter. While the screen is resumed, a broadcast receiver turns download broadcasts
 * into progress-bar updates.
 */
package com.norririx.Move_Android.Activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norririx.Move_Android.Adapter.ResourcesMoreListAdapter;
import com.norririx.Move_Android.BaseClass.BaseUmengCountActivity;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.AsyncTaskHttpRequest;
import com.norririx.Move_Android.Util.GsonUtil;
import com.norririx.Move_Android.Util.HttpHelp;
import com.norririx.Move_Android.Util.SetLayoutMargin;
import com.norririx.Move_Android.customControls.AutoListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class ResourcesAppMoreListFragment extends BaseUmengCountActivity
		implements AutoListView.OnRefreshListener, AutoListView.OnLoadListener {
	private AutoListView listview;
	private RelativeLayout pulltorefresh;
	private BannerReceiver bannerReceiver;
	/**
	 * 刷新状态
	 */
	private int state; 
	private static final int NONE = 0;
	private static final int PULL = 1;
	private static final int RELEASE = 2;
	private static final int REFRESHING = 3;
	/** 触屏滚动的状态标识 */
	public static int SCROLL_STATE_TOUCH_SCROLL = 1; 

	/**
	 * Sent as fetchSize in every request and given to the list through setPageSize, so both sides
	 * use the same page length.
	 */
	private final int AppFetchSize = 20;// 每次取得资源包信息长度

	private String bigtype, samiltype = "", queryName = "",
			typeorderby;
     /**
      * Holds REFRESH or LOADMORE for the latest request. getDataAndShowUI reads it to choose
      * between replacing and appending, and uses it as the what of the follow-up message.
      */
     private int dataRequestAction;
	/**
	 * Running number of rows loaded, used as the index of the next load-more request; after two
	 * full pages it is 40.
	 */
	private int count = 0;

	private HttpHelp httpHelp;
	private JSONObject obj = null;
	/**
	 * jsonreses holds every row shown, while jsonresultIIArr holds only the most recent page from
	 * the server.
	 */
	private JSONArray jsonreses = new JSONArray(), jsonresultIIArr = new JSONArray();
	private ResourcesMoreListAdapter resourcesListAdapter = null;
	private ImageView ivBack = null;
	private TextView app_list_Tittle_Text = null;
	private boolean blmore;
	private String titleStr;
	private int height = 0, width = 0;
	private Context context = null;
	 private ProgressBar pulldown_header_loading;
	//进度控制递增变量
		private int isExistlogo=0;
		private Boolean  screenRefresh; 
	private final static int SPACE = 20;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.resources_app_list_layout);
		context = this;
		// Must run before the listview calls below, because winInit is what assigns listview.
		winInit();
		
		 pulldown_header_loading = (ProgressBar) findViewById(R.id.pulldown_header_loading);
		 SetLayoutMargin setLayoutMargin = new SetLayoutMargin();
		 setLayoutMargin.setSize(pulldown_header_loading, 40, 40);
		
		httpHelp = new HttpHelp(context);
		bigtype=getIntent().getStringExtra("typebig");
		samiltype=getIntent().getStringExtra("typesamil");
		 queryName=getIntent().getStringExtra("queryName");
		  typeorderby=getIntent().getStringExtra("typeorderby");
		  this.screenRefresh = Boolean.valueOf(getIntent().getStringExtra("screenRefresh"));
			Display display = getWindowManager().getDefaultDisplay();
			height = display.getHeight();
			width = display.getWidth();
		resourcesListAdapter = new ResourcesMoreListAdapter(this,  jsonreses, listview,width, height,4);
		listview.setAdapter(resourcesListAdapter);
		listview.setOnRefreshListener(this);
		listview.setOnLoadListener(this);
		listview.setOnItemClickListener(listItemClick);
		listview.setPageSize(AppFetchSize);
		try {
			// The first page is requested at index 0 as a refresh, so its rows replace the empty
			// array.
			requestFun(0, REFRESH);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	private static final int REFRESH=0;
	private static final int LOADMORE=1;
	/**
	 * Builds the query object from the Intent values and the offset, records the action, and
	 * starts the request. The 90001 passed along matches the success case in handler.
	 */
	private void requestFun(int indexInt, int action) {
		try {
			 obj = new JSONObject();
				obj.put("name", queryName);
				obj.put("categoryIds", samiltype);		
				obj.put("orderBy", typeorderby);
				obj.put("index", indexInt+""); 
				obj.put("fetchSize", AppFetchSize); 
		    this.dataRequestAction = action;
	    
 	  new AsyncTaskHttpRequest(this, handler, GsonUtil.bean2json(
				GsonUtil.asyncTaskJsonObjectParameters(obj, 3, 90001, "/cs/findApps")));	
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void winInit() {
		
		listview = (AutoListView) findViewById(R.id.app_lsit_id);
		 pulltorefresh = (RelativeLayout) findViewById(R.id.resources_video_pull_to_refresh);
	    ivBack = (ImageView) findViewById(R.id.img_base_title_layout_back);
		ivBack.setOnClickListener(backOnClick);
		blmore=getIntent().getBooleanExtra("isVedioMore", false);
		titleStr=getIntent().getStringExtra("titleStr");
		app_list_Tittle_Text=(TextView)findViewById(R.id.tv_base_title_layout_title);
		// Shows the title from the Intent when isVedioMore is true; otherwise it shows the default
		// app tab text.
		if(blmore==true){
			app_list_Tittle_Text.setText(titleStr);
		}else{
		// 对标题内容进行设置
		app_list_Tittle_Text.setText(getResources().getString(R.string.app_tab_text));
		}

	}

	/**
	 * 更新完服务器数据后刷新UI
	 */
	public void updateListView() {
		// Reports the size of the last page, not the total, to the list; a null page reports 0.
		if (jsonresultIIArr != null) {
			listview.setResultSize(jsonresultIIArr.length());		} else {
			listview.setResultSize(0);
		}
		resourcesListAdapter.notifyDataSetChanged();
	}
	/**
     * 请求失败时结束刷新和加载状态
     */
    private void requestFail(){
    	// Ends both the refresh and the load state, whichever one was running.
    	listview.onRefreshComplete();
		listview.onLoadComplete();
		if (jsonresultIIArr != null) {
			listview.setResultSize(jsonresultIIArr.length());
		} else {
			listview.setResultSize(0);
		}
    }
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Read for every message but used only by the 90001 case.
			String resultStr = msg.getData().getString("jsonStr");
			switch (msg.what) {
			case 90001:// 成功获取列表数据
				getDataAndShowUI(resultStr);			
				break;
			case 90006:// 获取列表数据失败
				requestFail();
				break;
			case 10003:// 网络异常
				requestFail();
				break;
			case 90004:// 服务器连接失败
				requestFail();
				break;
			 // Cases 0 and 1 are the follow-up messages posted by getDataAndShowUI with what set
			 // to REFRESH or LOADMORE.
			 case 0:
				 listview.onRefreshComplete();
		        resourcesListAdapter.setJsonArrData(jsonreses);
					updateListView();

		        break;
		        case 1:
		        	listview.onLoadComplete();
			        resourcesListAdapter.setJsonArrData(jsonreses);
						updateListView();
			        break;
			}
			super.handleMessage(msg);
		}

	};

	 /**
     * 解析返回jsonObject对象，并更新UI刷新页面UI进行展示对应数据
     * @param jsonStr 返回的json字符串
     */
	private void getDataAndShowUI(String jsonStr) {
		try {
				// If the JSON cannot be parsed or has no "result" array, the exception is printed
				// and no follow-up message is sent.
				jsonresultIIArr = new JSONObject(jsonStr)
						.getJSONArray("result");
			
				
				// An empty page leaves jsonreses and count unchanged, but the follow-up message is
				// still sent so the indicator stops.
				if (jsonresultIIArr.length() > 0) {
					switch (dataRequestAction) {
					case 0:
						 // Refresh swaps in the new page array and resets count to its length, for
						 // example 20.
						 jsonreses = jsonresultIIArr;
						 count = jsonresultIIArr.length();
						break;

					case 1:
						 // Load-more copies each new row into the existing jsonreses and advances
						 // count by the page length, for example from 20 to 40.
						 for (int i = 0; i < jsonresultIIArr.length(); i++) {
								JSONObject obj = jsonresultIIArr.getJSONObject(i);
								jsonreses.put(obj);
						 }
						 count = count + jsonresultIIArr.length();
						break;
					}
				}
			Message mes = handler.obtainMessage();
			mes.what = dataRequestAction;
			mes.obj = jsonreses;
			handler.sendMessage(mes);			
		} catch (JSONException e) {
			e.printStackTrace();			
		}
    }
	
	/**
	 * 每个条目的点击事件，查看资源包详情
	 */
	private AdapterView.OnItemClickListener listItemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			try {
				// Subtracting one maps a list position to an array index, so position 1 opens
				// element 0. Its resId is passed to the detail screen as "ID".
				JSONObject rv = jsonreses.getJSONObject(position-1);
				Intent intent = new Intent(
						ResourcesAppMoreListFragment.this,
						Detail_AppFragment.class);
				intent.putExtra("ID", rv.getString("resId"));
				intent.putExtra("ifscreen","1");
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	private View.OnClickListener backOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	};
	@Override
	public void onResume() {
		try {
			// While the adapter reports a download, a new key is added to the first row and the
			// data is set again, so the rows redraw on return.
			if (resourcesListAdapter.isdownloading == true) {
				try {
					JSONArray adapterData = resourcesListAdapter.returnJsonArrData();
					if (adapterData.length() > 0) {
						JSONObject objs = adapterData.getJSONObject(0);
						objs.put("isExistlogo" + isExistlogo,isExistlogo);
						isExistlogo++;
						JSONArray newJsonData = adapterData;
						resourcesListAdapter.setJsonArrData(newJsonData);
						resourcesListAdapter.notifyDataSetChanged();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			// 注册资源包下载Reciver
			bannerReceiver = new BannerReceiver();
			IntentFilter filter = new IntentFilter();
			// Both actions are registered, but onReceive acts only on "updateUI".
			filter.addAction("com.norririx.MoveStation_Android.Util.BannerLayout.Scroll");
			filter.addAction("updateUI");
			registerReceiver(bannerReceiver, filter);
			resourcesListAdapter.UpdateProgressBar();// 判断是否有资源下载，更新显示资源列表中进度条状态
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onResume();
	}
	/**
	 * 页面暂停时注销下载广播接收器
	 */
	@Override
	public void onPause() {
		unregisterReceiver(bannerReceiver);
		super.onPause();
	}

	@Override
	public void onRefresh() {
		requestFun(0 , REFRESH);
	}

	@Override
	public void onLoad() 
	{
		requestFun(count, LOADMORE);
	}

	/**
	 * 资源列表下载监听
	 * 
	 */
	public class BannerReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (intent.getAction().equals("updateUI")) {
				try {
					String cid = intent.getStringExtra("cid");
					int state = intent.getIntExtra("state", -1);
					int percent = intent.getIntExtra("percent", 0);
					int errorCode=intent.getIntExtra("errorCode", 0);
					// Error codes 400 and 405 each show their own long toast; the default code of
					// 0 shows nothing.
					if(400==errorCode){
						   Toast.makeText(context, ResourcesAppMoreListFragment.this.getResources().getString(R.string.failureMessage400), Toast.LENGTH_LONG).show();
					}else if(405==errorCode){
						   Toast.makeText(context,  ResourcesAppMoreListFragment.this.getResources().getString(R.string.failureMessage405), Toast.LENGTH_LONG).show();
					}
					// A new download id, or either error code, stores the id and forces a full
					// redraw before setting the percent. Later broadcasts for the same id only
					// update the progress. For example, three broadcasts for one id take this
					// branch once and then the else branch twice.
					if (!ResourcesMoreListAdapter.isOldDownLoadingID
							.equals(cid)||400==errorCode||405==errorCode) {
						ResourcesMoreListAdapter.isOldDownLoadingID = cid;
						JSONArray newJsonData = jsonreses;
						// If jsonreses is empty this throws; the catch prints it and nothing is
						// updated.
						JSONObject objs = newJsonData.getJSONObject(0);
						objs.put("isExistlogo" + isExistlogo,
								isExistlogo);
						isExistlogo++;
						resourcesListAdapter.setJsonArrData(newJsonData);
						resourcesListAdapter.notifyDataSetChanged();
						resourcesListAdapter.setPerCent(percent, cid);
						resourcesListAdapter.UpdateProgressBar();

					} else {
						resourcesListAdapter.setPerCent(percent, cid);
						resourcesListAdapter.UpdateProgressBar();

					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
	}

	@Override
	protected void onDestroy() {
		// Only delegates to the superclass, because the receiver has already been removed in
		// onPause.
		super.onDestroy();
	}



}
