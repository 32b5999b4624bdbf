/*
 * Shows a pageable list of long videos from /cs/findVideos in an AutoListView with pull-to-refresh
 * and load-more; the display type defaults to 1. onCreate reads filters from Intent extras,
 * falling back to static fields of ResourcesVedioMoreTab, sets up the adapter and issues the first
 * request. Each reply reaches the handler as message 90001. getDataAndShowUI then replaces or
 * appends the page according to dataRequestAction and posts that action back as a message, which
 * completes the list state and refreshes the adapter. A row tap opens a web player or the detail
 * screen with ifscreen "0".
 */
package com.norririx.Move_Android.Activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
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

import com.norririx.Move_Android.Adapter.ResourcesVideoListToLongVideoAdapter;
import com.norririx.Move_Android.BaseClass.BaseUmengCountActivity;
import com.norririx.Move_Android.Logic.Login;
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
public class ResourcesVedioListFragment extends BaseUmengCountActivity implements AutoListView.OnRefreshListener , AutoListView.OnLoadListener {
	private AutoListView listview;
	private Login login;
	private ResolveData resolveData;
	public static int SCROLL_STATE_TOUCH_SCROLL = 1;
	private final int VideoFetchSize = 20;
	private String bigtype = "";
	private String samiltype = "";
	private int videotype = 1;
	private RelativeLayout pulltorefresh;
	private String queryName = "";
	/**
	 * Items held so far, sent as the next page's index: after pages of 20 and 12, the next load
	 * asks for index 32.
	 */
	private int count= 0;
	private int dataRequestAction;//区别本次请求状态是向服务器请求新数据，还是返回更多数据
	private JSONObject obj = null;
	// 视频数据
	private ArrayList<Resources_VideoModel> resources_VideoList = new ArrayList<Resources_VideoModel>();
	/**
	 * Holds only the latest parsed page; both updateListView and requestFail report its size to
	 * the list.
	 */
	private ArrayList<Resources_VideoModel> resources_VideoListUp = new ArrayList<Resources_VideoModel>();
	private ResourcesVideoListToLongVideoAdapter resourcesListAdapter = null;
	/**
	 * Assigned in onCreate from the typeorderby extra or the tab's static field, and put into the
	 * query as orderBy.
	 */
	private Object typeorderby;
	private LinearLayout video_lsit_lin;
	private TextView fragment_titles;
	private ImageView fragment_back;
	
	private Context context = null;
	// 当前屏幕的基本信息
	private int height = 0;
	private int winWidth = 0;
	private HttpHelp httpHelp = null;
	private LinearLayout resources_video_title;

	private Boolean screenRefresh;

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.resources_vedio_list_layout);
		context = this;// 获得当前的context
		httpHelp = new HttpHelp(context);
		listview = (AutoListView) findViewById(R.id.video_lsit_id);
		pulltorefresh = (RelativeLayout) findViewById(R.id.resources_video_pull_to_refresh);
		video_lsit_lin = (LinearLayout) findViewById(R.id.video_lsit_lin);
	
		resources_VideoList = new ArrayList<Resources_VideoModel>();

		resolveData = new ResolveData();
		
		Display display = getWindowManager().getDefaultDisplay();
		height = display.getHeight();
		winWidth = display.getWidth();
		// 接受参数
		bigtype = getIntent().getStringExtra("typebig") == null ? ResourcesVedioMoreTab.bigtype
				: getIntent().getStringExtra("typebig");

		samiltype = getIntent().getStringExtra("typesamil") == null ? ResourcesVedioMoreTab.samiltype
				: getIntent().getStringExtra("typesamil");

		queryName = getIntent().getStringExtra("queryName") == null ? ResourcesVedioMoreTab.queryName
				: getIntent().getStringExtra("queryName");

		typeorderby = getIntent().getStringExtra("typeorderby") == null ? ResourcesVedioMoreTab.typeorderby
				: getIntent().getStringExtra("typeorderby");

		String videoTypeInt = getIntent().getStringExtra("displayType") == null ? ResourcesVedioMoreTab.displayType
				: getIntent().getStringExtra("displayType");

	
		// Falls back to 1 on a null or empty value; otherwise the value is parsed, and parseInt
		// throws NumberFormatException on non-numeric text.
		this.videotype = (videoTypeInt == null) | "".equals(videoTypeInt) ? 1
				: Integer.parseInt(videoTypeInt);

		resources_video_title = (LinearLayout) findViewById(R.id.resources_video_title);

		String refresh = getIntent().getStringExtra("screenRefresh") == null ? ResourcesVedioMoreTab.screenRefresh
				: getIntent().getStringExtra("screenRefresh");
		String refreshs = ResourcesVedioMoreTab.screenRefresh;

		// With refresh "", the title bar is hidden and screenRefresh is false. With "true" or
		// null, the bar is shown and screenRefresh copies the tab's static value. refresh prefers
		// the extra, while refreshs always comes from the tab.
		if ((refresh != null) && "".equals(refresh)) {
			screenRefresh = Boolean.valueOf(refresh);

			resources_video_title.setVisibility(View.GONE);

		} else if(!"".equals(refresh)) {
			screenRefresh = Boolean.valueOf(refreshs);

			resources_video_title.setVisibility(View.VISIBLE);

		}
		

		resourcesListAdapter = new ResourcesVideoListToLongVideoAdapter(this,
				resources_VideoList, samiltype,winWidth,height);

		listview.setAdapter(resourcesListAdapter);
		listview.setOnRefreshListener(this);
		listview.setOnLoadListener(this);
		listview.setOnItemClickListener(listItemClick);

		// The page size given to the list equals VideoFetchSize (20).
		listview.setPageSize(20);
		
		// A null title extra becomes "", so setText below shows an empty title.
		String typeTitle = getIntent().getStringExtra("typeTitle")==null ? "" : getIntent().getStringExtra("typeTitle");
		Boolean blmore =getIntent().getBooleanExtra("isVedioMore", false);
		if (blmore) {
			/** 标题 */
			fragment_titles = (TextView) findViewById(R.id.tv_base_title_layout_title);
			fragment_titles.setText(typeTitle);
			/** 返回键 */
			fragment_back = (ImageView) findViewById(R.id.img_base_title_layout_back);
			fragment_back.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		} 
		
		// 请求网络，第一次加载信息
		try {
			// First fetch: index 0 and action 0, which replaces the list.
			requestFun(0, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the query from the current filters and the paging index, and stores the action for
	 * getDataAndShowUI. The request carries code 90001, and the handler treats that code as the
	 * successful reply.
	 */
	@SuppressWarnings("static-access")
	private void requestFun(int indexInt, int action) {
		try {
			obj = new JSONObject();
			obj.put("name", queryName);
			obj.put("categoryIds", samiltype);
			obj.put("orderBy", typeorderby);
			// The index goes as a string; fetchSize and displayType go as numbers.
			obj.put("index", indexInt + "");
			obj.put("fetchSize", VideoFetchSize);
			obj.put("displayType", videotype);

			this.dataRequestAction = action;

			new AsyncTaskHttpRequest(ResourcesVedioListFragment.this, handler, 
					GsonUtil.bean2json(GsonUtil.asyncTaskJsonObjectParameters(obj,
							3,
							90001,
							"/cs/findVideos")));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 将请求的信息展现到UI界面
	 * 
	 * @param jsonStr
	 */
	private void getDataAndShowUI(String jsonStr) {

		
		this.resources_VideoListUp = resolveData.returnVideos(jsonStr, videotype);

		// With an empty page, count and the held list stay as they were, yet the action message is
		// still posted so the list completes its pending state.
		if (resources_VideoListUp.size() > 0) {
			switch (dataRequestAction) {
			case 0:

				// Case 0 swaps in the new page by reference; case 1 copies each element onto the
				// end of the held list.
				resources_VideoList = resources_VideoListUp;
				count = resources_VideoListUp.size();

				break;
			case 1:
				for (int i = 0; i < resources_VideoListUp.size(); i++) {
					Resources_VideoModel obj = resources_VideoListUp.get(i);
					resources_VideoList.add(obj);
				}
				count = count+resources_VideoListUp.size();
				break;
			}
		}


		// The posted what code is 0 or 1, so it lands in the matching completion case of the
		// handler.
		Message mes = handler.obtainMessage();
		mes.what = dataRequestAction;
		handler.sendMessage(mes);

	}

	public void onResume() {
		super.onResume();

	};

	public void onPause() {
		super.onPause();

	};



	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Read before the switch for every message, but only the 90001 case uses it.
			String resultStr = msg.getData().getString("jsonStr");
			switch (msg.what) {
			case 90001:
				getDataAndShowUI(resultStr);
				break;
			case 10003:
				requestFail();
				break;
			// Refresh finishes with onRefreshComplete and load with onLoadComplete; both then give
			// the accumulated list to the adapter.
			case 0:
				listview.onRefreshComplete();
				resourcesListAdapter.setData(resources_VideoList);
				updateListView();
				break;
				
			case 1:
				listview.onLoadComplete();
				resourcesListAdapter.setData(resources_VideoList);
				updateListView();
				break;
				
			case 90004:
				requestFail();
				break;

			case 90006:
				requestFail();
				break;

			}
			super.handleMessage(msg);
		}
	};

	/** 请求失败 */
	private void requestFail() {

		// Both completion calls run, since the failed request may have been a refresh or a load.
		listview.onRefreshComplete();
		listview.onLoadComplete();

		if (resources_VideoListUp != null) {
			listview.setResultSize(resources_VideoListUp.size());
		} else {
			listview.setResultSize(0);
		}
	}
	
	public void updateListView() {

		if (resources_VideoListUp != null) {
			listview.setResultSize(resources_VideoListUp.size());
		}else{
			listview.setResultSize(0);
		}
		resourcesListAdapter.notifyDataSetChanged();
	}

	private AdapterView.OnItemClickListener listItemClick = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> adapterview, View view,
				int position, long arg3) {
			// Row positions are offset by one, so position 1 maps to element 0; only the upper
			// bound is checked.
			if ((position-1) < resources_VideoList.size()) {
				Resources_VideoModel rv = resources_VideoList.get(position - 1);

				// In internet mode the sourceUrl opens in the web view screen; otherwise
				// Detail_VedioFragment receives resId and ifscreen "0".
				if (Constant.CS_TYPE == Constant.INTERNET_TYPE) {

					String url = rv.sourceUrl;
					Intent i = new Intent(context,
							Detail_Web_VideoViewFragment.class);
					i.putExtra("weburl", url);
					context.startActivity(i);

				} else {

					Intent intent_3 = new Intent(ResourcesVedioListFragment.this,
							Detail_VedioFragment.class);
					intent_3.putExtra("ID", rv.resId);
					intent_3.putExtra("ifscreen", "0");
					startActivity(intent_3);

				}

			}

		}
	};


	@Override
	public void onLoad() {
		// Asks for the page that starts after the items already held and appends it.
		requestFun(count, 1);
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh restarts at index 0, and the reply replaces the list.
		requestFun(0, 0);
	}

}
