/*
 * Shows a search result list of games, apps and videos in an AutoListView. It starts from results
 * that Resources_QueryFragment already holds in static fields, and requests further video pages
 * when the list asks to load more. Query parameters come from Intent extras, falling back to
 * ResourcesVedioMoreTab's static fields. Both the preloaded display and each parsed response end
 * by posting a message to the handler whose what is the current action (0 replace, 1 append); the
 * handler then closes the list's refresh or load state, gives the adapter
 * Resources_QueryFragment.jsonTypeInfoList and redraws. A broadcast receiver, registered in
 * onCreate and unregistered in onDestroy, rebuilds the adapter and reshows the shared results.
 */
package com.norririx.Move_Android.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norririx.Move_Android.Adapter.ResourcesAllSearchListAdapter;
import com.norririx.Move_Android.BaseClass.BaseUmengCountActivity;
import com.norririx.Move_Android.Model.Resources_VideoModel;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.AsyncTaskHttpRequest;
import com.norririx.Move_Android.Util.Constant;
import com.norririx.Move_Android.Util.GsonUtil;
import com.norririx.Move_Android.Util.HttpHelp;
import com.norririx.Move_Android.Util.ResolveData;
import com.norririx.Move_Android.customControls.AutoListView;

import java.util.ArrayList;

import org.json.JSONObject;

@SuppressLint("NewApi")
public class ResourcesAllSearchFragmentActivity extends BaseUmengCountActivity  implements AutoListView.OnRefreshListener, AutoListView.OnLoadListener{
	
	private String getResources_VedioStr, getLoginStr;
	/**
	 * Set to the current screen in onCreate so other code can reach the live instance; nothing
	 * here clears it.
	 */
	public static Activity instance = null;
	private AutoListView listview;
	private RelativeLayout pulltorefresh;
	private LinearLayout video_lsit_lin;
	private ResolveData resolveData;
	private final int VideoFetchSize = 20;    //  一次获取视频条数
	/**
	 * 0 replaces the held video list with the new batch and 1 appends it. The value is also sent
	 * as the message code the handler dispatches on. It starts at 0, so the first display
	 * replaces.
	 */
	private int dataRequestAction;
	private String bigtype = "", samiltype = "", typeorderby;
	private int videotype = 2;    //  视频类型
	public static int SCROLL_STATE_TOUCH_SCROLL = 1;
	private String queryName = "";
	/**
	 * Offset of the next page, equal to the number of videos held. With 20 preloaded results,
	 * onLoad asks for index 20, and a full 20-item page then raises it to 40.
	 */
	private int count = 0;
	private JSONObject obj = null;
	/**
	 * Videos that item clicks index into, after the game and app rows are skipped; the adapter
	 * itself shows jsonTypeInfoList.
	 */
	private ArrayList<Resources_VideoModel> resources_VideoList = new ArrayList<Resources_VideoModel>(); // 视频信息列表
	/**
	 * Only the latest batch, either parsed from a response or taken from the search fragment;
	 * updateListView reports its size to the list.
	 */
	private ArrayList<Resources_VideoModel> resources_VideoListUp = new ArrayList<Resources_VideoModel>(); // 视频信息列表
	private ResourcesAllSearchListAdapter resourcesListAdapter = null; // 视频列表Adapter
	private boolean listMore = true;
	private int mLastY = 0;
	private int visibleItemCounts = 0;
	private int visibleLastIndex = 0;
	private int height = 0, width = 0;
	private TextView fragment_titles;
	private String typeTitle = "";
	private ImageView fragment_back;      //  返回按钮
	private Boolean screenRefresh; //  是否刷新
	private LinearLayout resources_video_title,fragment_hear;
	private HttpHelp httpHelp=null;
	private Context context=null;

	/**
	 * Built with no Looper argument while the activity is constructed, so it runs on that thread's
	 * looper. Codes 0 and 1 are the completion messages posted by both getDataAndShowUI variants.
	 * 90001 carries a response body under "jsonStr", and 10003, 90004 and 90006 all end in
	 * requestFail.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			String resultStr = msg.getData().getString("jsonStr");
			switch (msg.what) {
			case 0: // 下拉刷新
				listview.onRefreshComplete();
				resourcesListAdapter.setData(Resources_QueryFragment.jsonTypeInfoList);
				updateListView();
				break;
			case 1: // 上拉加载
				listview.onLoadComplete();
				resourcesListAdapter.setData(Resources_QueryFragment.jsonTypeInfoList);
				updateListView();
				break;
			case 10003:
				requestFail();
				break;
			case 90001: // 拉取数据成功
				getDataAndShowUI(resultStr);
				break;
			case 90004:
				requestFail();
				break;
			case 90006:
				requestFail();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};
	
	/**
	 * Closes both the refresh and the load state, whichever was pending, and reports the whole
	 * held video count as the result size.
	 */
	private void requestFail() {
		listview.onRefreshComplete();
		listview.onLoadComplete();
		if (resources_VideoList != null) {
			listview.setResultSize(resources_VideoList.size());
		} else {
			listview.setResultSize(0);
		}
	}

	/**
	 * Reports the size of the latest batch, not the total, so a short or empty page shows up as
	 * fewer than VideoFetchSize results.
	 */
	public void updateListView() {    //  视频列表刷新
		if (resources_VideoListUp != null) {
			listview.setResultSize(resources_VideoListUp.size());
		} else {
			listview.setResultSize(0);
		}
		resourcesListAdapter.notifyDataSetChanged();
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.resources_vedio_list_layout);
		
		context = this;
		httpHelp=new HttpHelp(context);

		instance = this;

		listview = (AutoListView) findViewById(R.id.video_lsit_id);
		pulltorefresh = (RelativeLayout) findViewById(R.id.resources_video_pull_to_refresh);
		video_lsit_lin = (LinearLayout) findViewById(R.id.video_lsit_lin);

		resources_VideoList = new ArrayList<Resources_VideoModel>();
		resolveData = new ResolveData();
		Display display = getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高

		height = display.getHeight();
		width = display.getWidth();

		// Each extra falls back to the matching static field of ResourcesVedioMoreTab when it is
		// absent.
		bigtype = getIntent().getStringExtra("typebig") == null ? ResourcesVedioMoreTab.bigtype : getIntent().getStringExtra("typebig");
		samiltype = getIntent().getStringExtra("typesamil") == null ? ResourcesVedioMoreTab.samiltype : getIntent().getStringExtra("typesamil");
		queryName = getIntent().getStringExtra("queryName") == null ? ResourcesVedioMoreTab.queryName : getIntent().getStringExtra("queryName");
		typeorderby = getIntent().getStringExtra("typeorderby") == null ? ResourcesVedioMoreTab.typeorderby : getIntent().getStringExtra("typeorderby");
		String intentDisplayType = getIntent().getStringExtra("displayType") == null ? ResourcesVedioMoreTab.displayType : getIntent().getStringExtra("displayType");
		// A missing or empty displayType means 2. Any other text must parse as an integer, or
		// parseInt throws NumberFormatException out of onCreate.
		videotype = ((intentDisplayType == null) | "".equals(intentDisplayType)) ? 2 : Integer.parseInt(intentDisplayType);
		typeTitle = getIntent().getStringExtra("typeTitle");
		resources_video_title = (LinearLayout) findViewById(R.id.resources_video_title);
		String stringExtra = getIntent().getStringExtra("screenRefresh") == null ? ResourcesVedioMoreTab.screenRefresh : getIntent().getStringExtra("screenRefresh");
		
		String tabExtra =ResourcesVedioMoreTab.screenRefresh;

		// An empty screenRefresh gives Boolean.valueOf("") = false and hides the title bar. A null
		// or non-empty value instead takes the flag from ResourcesVedioMoreTab.screenRefresh and
		// shows the bar, so an extra of "true" still uses the tab's value.
		if (stringExtra != null && "".equals(stringExtra)) {
			screenRefresh = Boolean.valueOf(stringExtra);
			resources_video_title.setVisibility(View.GONE);
		} else {
			if (!"".equals(stringExtra)){
				screenRefresh = Boolean.valueOf(tabExtra);
				resources_video_title.setVisibility(View.VISIBLE);
			}
		}

		int imgeWidth = (width / 2) - 20;
		int i;
		i = (int) Math.floor(imgeWidth / 1.7) - 20;	

		resourcesListAdapter = new ResourcesAllSearchListAdapter(ResourcesAllSearchFragmentActivity.this, Resources_QueryFragment.jsonTypeInfoList,
				listview, samiltype, width, height, 2);

		listview.setAdapter(resourcesListAdapter);
		listview.setOnRefreshListener(ResourcesAllSearchFragmentActivity.this);
		listview.setOnLoadListener(ResourcesAllSearchFragmentActivity.this);
		listview.setOnItemClickListener(listItemClick);
		// The page size matches the fetchSize sent with each request.
		listview.setPageSize(VideoFetchSize);
		
		// 判断是哪个活动进来的,更多或分类
		Boolean blmore = getIntent().getBooleanExtra("isVedioMore", false);
		// Only screens opened with isVedioMore get the title text and a working back button.
		if (blmore) {
			fragment_titles = (TextView) findViewById(R.id.tv_base_title_layout_title);
			fragment_titles.setText(typeTitle);
			// 返回按钮
			fragment_back = (ImageView) findViewById(R.id.img_base_title_layout_back);
			fragment_back.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					ResourcesAllSearchFragmentActivity.this.finish();
				}
			});
		}
		
		// Receiver registration comes before the first display in the same try, so the receiver
		// is registered even if that display throws.
		try {
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.norririx.MoveStation_Android.INIT_VIEW");
			registerReceiver(initViewReceiver, filter);
			getDataAndShowUI();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private BroadcastReceiver initViewReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Rebuilds the adapter so it is bound to whatever jsonTypeInfoList now refers to, then
			// reshows the preloaded results using the current dataRequestAction.
			initView();
			getDataAndShowUI();
		}
	};
	
	public void initView() {
		resourcesListAdapter = new ResourcesAllSearchListAdapter(
				ResourcesAllSearchFragmentActivity.this,
				Resources_QueryFragment.jsonTypeInfoList, listview,
				samiltype, width, height, 2);

		listview.setAdapter(resourcesListAdapter);
		listview.setOnRefreshListener(ResourcesAllSearchFragmentActivity.this);
		listview.setOnLoadListener(ResourcesAllSearchFragmentActivity.this);
		listview.setOnItemClickListener(listItemClick);
		listview.setPageSize(VideoFetchSize);
	}
	
	@Override
	public void onLoad() {
		// Requests the next page starting at count, in append mode.
		requestFun(count, 1);
	}

	@Override
	public void onRefresh() {
		
		// Pull-down refresh sends no request; it only closes the refresh state at once.
		listview.onRefreshComplete();
	}
	
	private AdapterView.OnItemClickListener listItemClick = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> arg0, View view, int position,
				long arg3) {			
			// The games and the apps come first, each opening its own detail screen; the videos
			// follow in resources_VideoList's order.
			int gamesAndApps = Resources_QueryFragment.searchGames + Resources_QueryFragment.searchApps;
			// List position 0 is not a data row. With 3 games and 2 apps, positions 1 to 3 open
			// game details for entries 0 to 2 of jsonTypeInfoList, and positions 4 and 5 open app
			// details. Position 6 is shifted to 1, which is video 0.
			if (position - 1 < gamesAndApps) {
				try {
					JSONObject rv = Resources_QueryFragment.jsonTypeInfoList.getJSONObject(position - 1);
					Intent intent = new Intent(ResourcesAllSearchFragmentActivity.this, position - 1 < Resources_QueryFragment.searchGames
							? Detail_GameFragment.class : Detail_AppFragment.class);
					intent.putExtra("ID", rv.getString("resId"));
					intent.putExtra("ifscreen", "1");
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return;
			}
			position -= gamesAndApps;
			if (resources_VideoList.size() <= 0) {
				return;
			}
			// 列表位置减1对应数据下标
			if (position - 1 < resources_VideoList.size()) {
				Resources_VideoModel rv = resources_VideoList.get(position - 1);
				
				// In internet mode the video's sourceUrl opens in a web view; otherwise the video
				// detail screen is given its resId.
				if(Constant.CS_TYPE ==Constant.INTERNET_TYPE){
				Intent intent = new Intent(context,
						Detail_Web_VideoViewFragment.class);
				intent.putExtra("weburl", rv.sourceUrl);
				context.startActivity(intent);
			} else {
				Intent intent = new Intent(ResourcesAllSearchFragmentActivity.this,Detail_VedioFragment.class);
				intent.putExtra("ID", rv.resId);
				intent.putExtra("ifscreen", "1");
				startActivity(intent);
			}
				
			}
		}
	};
	
	/**
	 * Builds the query from the stored name, category, order and displayType, with index as a
	 * string and fetchSize 20. It hands the query to AsyncTaskHttpRequest with the handler and
	 * 90001 as the success code. dataRequestAction is stored first so the reply is merged in the
	 * matching mode. Exceptions are only printed.
	 */
	private void requestFun(int indexInt, int action) {
		try {
			 obj = new JSONObject();  
			 obj.put("name", queryName);   //  输入关键字
			 obj.put("categoryIds", samiltype);  //  输入分类ID
			 obj.put("orderBy", typeorderby); // 排序方法
			 obj.put("index", indexInt+""); // 开始条数
			 obj.put("fetchSize", VideoFetchSize);
			 obj.put("displayType", videotype);;
			  
			 dataRequestAction = action;
			 /* 用异步方式发送HTTP请求 */
			 AsyncTaskHttpRequest asyncHttpRequest = new AsyncTaskHttpRequest(
			 ResourcesAllSearchFragmentActivity.this, handler,
			 GsonUtil.bean2json(GsonUtil.asyncTaskJsonObjectParameters(obj,
			  3,
			  90001,
			  "/cs/findVideos")));
			 } catch (Exception e) {
			 e.printStackTrace();
			 }
	}	

	private void getDataAndShowUI(String jsonStr) {
		// An empty parse leaves the held list and count unchanged, but the completion message is
		// still sent so the list's refresh or load state ends.
		resources_VideoListUp = resolveData.returnVideos(jsonStr, videotype);    //分析HTTP请求返回的字符串放到列表中

		if (resources_VideoListUp.size() > 0) {
			switch (dataRequestAction) {
			case 0: // Down刷新
				// Replacing holds the parsed list itself; appending adds each item and advances
				// count by the batch size.
				resources_VideoList = resources_VideoListUp;
				count = resources_VideoListUp.size();
				break;

			case 1:
				for (int i = 0; i < resources_VideoListUp.size(); i++) {
					Resources_VideoModel obj = resources_VideoListUp.get(i);
					resources_VideoList.add(obj);
				}
				count += resources_VideoListUp.size();
				break;
			}
		}
		Message mes = handler.obtainMessage();
		mes.what = dataRequestAction;
		handler.sendMessage(mes);
		}

	/**
	 * 从上一个页面传过来显示数据
	 * 
	 */
	private void getDataAndShowUI() {
	 	// Shows the results already fetched by Resources_QueryFragment instead of making a
	 	// request; a copy of the shared list becomes this screen's data.
	 	resources_VideoListUp = Resources_QueryFragment.resourcesSearchVideoListUp;
	
		// On the first call, action 0 replaces the held list and sets count to the preloaded size,
		// which becomes the index of the first onLoad page.
		if (resources_VideoListUp.size() > 0) {
			switch (dataRequestAction) {
			case 0: // Down刷新
				resources_VideoList = new ArrayList<Resources_VideoModel>(resources_VideoListUp);
				count = resources_VideoListUp.size();
				break;
	
			case 1:
				for (int i = 0; i < resources_VideoListUp.size(); i++) {
					Resources_VideoModel obj = resources_VideoListUp.get(i);
					resources_VideoList.add(obj);
				}
				count += resources_VideoListUp.size();
				break;
			}
		}
		Message mes = handler.obtainMessage();
		mes.what = dataRequestAction;
		handler.sendMessage(mes);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate, so the receiver is not left registered once the
		// activity is destroyed.
		unregisterReceiver(initViewReceiver);
	};
}
