/*
 * Shows a paged list of apps found by a search. The first page is copied from the result array
 * held in Resources_QueryFragment.jsonAppInfoData. Further pages are fetched from the server as
 * the user reaches the end of the list. Because dataRequestAction starts at 0, the first fill
 * replaces the list; each onLoad then requests a page starting at index count. The reply is
 * handled under code 90001, the code passed with the request, is appended to jsonreses, and is
 * posted back to the same handler as code 0 or 1 to close the list's header or footer and redraw.
 * A receiver registered between onResume and onPause passes download progress to the adapter.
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
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.norririx.Move_Android.customControls.AutoListView.OnLoadListener;
import com.norririx.Move_Android.customControls.AutoListView.OnRefreshListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class ResourcesAppSearchFragmentActivity extends BaseUmengCountActivity implements OnRefreshListener,OnLoadListener{

	/**
	 * Page size, sent as fetchSize and given to the list through setPageSize; with 20, a second
	 * load asks for index 20.
	 */
	private final int AppFetchSize = 20 ; // 请求条数
	/**
	 * Set by requestFun and read by both getDataAndShowUI overloads, which also post it as the
	 * handler's message code, so its values must stay 0 and 1 to match the handler cases.
	 */
	private int dataRequestAction ; // 正在请求数据的方式： 0:刷新 1：加载
	private int state ;// 当前状态
	private static final int NONE = 0;
	private static final int PULL = 1;
	private static final int RELEASE = 2;
	private static final int REFRESHING = 3;
	private static final int SPACE = 20;
	
	private AutoListView listview; // 应用列表
	private String bigtype ; // 第一个tab分类
	private String samiltype = ""; // 第二个tab分类
	private String queryName = "" ; //输入的名字
	private String typeorderby;//排序标识
	private ProgressBar pulldown_header_loading;
	private RelativeLayout pulltorefresh ;
	private LinearLayout returnBackLinear ;
	
	private boolean blmore; //是否是更多精彩视频
	private String titleStr;
	/**
	 * Number of items held so far and the index of the next page; after two pages of 20, onLoad
	 * asks for index 40.
	 */
	private int count = 0;//刷新的个数
	
	private HttpHelp httpHelp;
	private JSONObject obj = null ;
	/**
	 * Backs the adapter: a refresh puts a new array in this field, and a load appends to the
	 * existing one.
	 */
	private JSONArray jsonreses	= new JSONArray();//返回的资源对象
	/**
	 * Only the most recent page; its length is passed to setResultSize after each reply or
	 * failure.
	 */
	private JSONArray jsonresultIIArr = new JSONArray(); // 返回的资源数据
	
	private ResourcesMoreListAdapter resourcesListAdapter = null;

	private ImageView ivBack = null;
	private TextView app_list_Tittle_Text = null;
	private int height = 0;
	private int width = 0;
	
	private Context context = null;
	public static Activity instance = null;
	private Boolean screenRefresh;
	
	/**
	 * On the INIT_VIEW broadcast, re-reads the shared query result through the no-argument
	 * getDataAndShowUI.
	 */
	private BroadcastReceiver initViewReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			getDataAndShowUI();
		}
	};
	/**
	 * Each redraw adds a fresh key to the first row (isExistlogo0, then isExistlogo1, and so on)
	 * before the adapter is reset and notified.
	 */
	private int isExistlogo = 0;
	/**
	 * Codes 0 and 1 come from getDataAndShowUI, 90001 carries the server reply text in the
	 * "jsonStr" bundle entry, and 10003, 90004 and 90006 all end in requestFail.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			final Bundle bundle = msg.getData();
			final String resultStr = bundle.getString("jsonStr");
			switch (msg.what) {
			
			case 0: 
				// 刷新数据完毕
				listview.onRefreshComplete();
				// The adapter is handed jsonreses again because a refresh assigns a new array
				// object to that field.
				resourcesListAdapter.setJsonArrData(jsonreses);
				updateListView();
				break;
				
			case 1:
				// 加载数据完毕
				listview.onLoadComplete();
				resourcesListAdapter.setJsonArrData(jsonreses);
				updateListView();
				break;
				
			case 90001:
				// 获取应用列表数据
				getDataAndShowUI(resultStr);
				break;
				
			case 10003:
				requestFail();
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
	 * Closes both the refresh header and the load footer, since the failed request may have been
	 * either, then reports the last page's size.
	 */
	private void requestFail(){
		listview.onRefreshComplete();
		listview.onLoadComplete();
		
		if (jsonresultIIArr != null) {
			listview.setResultSize(jsonresultIIArr.length());
		} else {
			listview.setResultSize(0);
		}
	}
	
	public void updateListView(){
		if (jsonresultIIArr != null) {
			listview.setResultSize(jsonresultIIArr.length());
		} else {
			listview.setResultSize(0);
		}
		resourcesListAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.resources_app_list_layout);
		
		instance = this;
		context = this;
		returnBackLinear = (LinearLayout) findViewById(R.id.return_back_linear);
		returnBackLinear.setVisibility(View.GONE);
		
		// Must run before the adapter is built, because it assigns listview, which the adapter and
		// the listeners below use.
		winInit();
		
		pulldown_header_loading = (ProgressBar) findViewById(R.id.pulldown_header_loading);
		SetLayoutMargin set = new SetLayoutMargin();
		set.setSize(pulldown_header_loading, 40, 40);
		
		httpHelp = new HttpHelp(context); // 网络请求类
		
		bigtype = getIntent().getStringExtra("typebig") ;
		samiltype = getIntent().getStringExtra("typesamil") ;
		queryName = getIntent().getStringExtra("queryName");
		typeorderby = getIntent().getStringExtra("typeorderby");//增加个排序标识
		// Boolean.valueOf gives true only for the text "true" in any case; a missing extra gives
		// false.
		screenRefresh = Boolean.valueOf(getIntent().getStringExtra("screenRefresh"));
		
		Display display = getWindowManager().getDefaultDisplay();
		height = display.getHeight();
		width = display.getWidth();
		
		resourcesListAdapter = new ResourcesMoreListAdapter(this, jsonreses,listview,width,height,4);

		listview.setAdapter(resourcesListAdapter);
		listview.setOnRefreshListener(this);
		listview.setOnLoadListener(this);
		listview.setOnItemClickListener(listItemClick);
		listview.setPageSize(AppFetchSize);

		// The INIT_VIEW receiver is registered only after the first fill; onDestroy unregisters
		// it.
		try{
			getDataAndShowUI(); 
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.norririx.MoveStation_Android.INIT_VIEW");
			registerReceiver(initViewReceiver, filter); 
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	// listview item监听
	private OnItemClickListener listItemClick = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {

			try {
				// Row positions run one ahead of the data, so row 1 opens jsonreses item 0.
				JSONObject rv = jsonreses.getJSONObject(position - 1);
				// 详细介绍：资源id 、资源名称、资源图标、
				Intent intent = new Intent(ResourcesAppSearchFragmentActivity.this,Detail_AppFragment.class);
				intent.putExtra("ID", rv.getString("resId"));
				intent.putExtra("ifscreen", "1");
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	// 获取数据
	private void requestFun(int indexInt, int action) {
		try {
			obj = new JSONObject();
			obj.put("name", queryName);
			obj.put("categoryIds",samiltype); 
			obj.put("orderBy", typeorderby);
			// The index is sent as text, while fetchSize is sent as a number.
			obj.put("index", "" + indexInt);
			obj.put("fetchSize", AppFetchSize);

			// Stored before sending, so that when the reply arrives it is known whether to replace
			// or append.
			this.dataRequestAction = action; // 0：刷新 1：加载

			new AsyncTaskHttpRequest(ResourcesAppSearchFragmentActivity.this, handler,
					GsonUtil.bean2json(GsonUtil.asyncTaskJsonObjectParameters(
							obj, 3, 90001, "/cs/findApps")));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	private void winInit() {
		listview = (AutoListView) findViewById(R.id.app_lsit_id);
		pulltorefresh=(RelativeLayout)findViewById(R.id.resources_video_pull_to_refresh);
		ivBack = (ImageView) findViewById(R.id.img_base_title_layout_back);
		ivBack.setOnClickListener(backOnClick);

		blmore=(Boolean)getIntent().getBooleanExtra("isVedioMore", false);
		titleStr=getIntent().getStringExtra("titleStr");
		
		app_list_Tittle_Text = (TextView) findViewById(R.id.tv_base_title_layout_title);
		if(blmore){
			app_list_Tittle_Text.setText(titleStr);
		}else{
			app_list_Tittle_Text.setText(getResources().getString(R.string.app_tab_text));
		}
	}
	
	private OnClickListener backOnClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};
	
	// 填充类表数据
	private void getDataAndShowUI(String jsonStr) {
		try {
			jsonresultIIArr = new JSONObject(jsonStr).getJSONArray("result");

			if (jsonresultIIArr.length() > 0) {
				switch (dataRequestAction) {
				// 刷新
				case 0:
					// A refresh adopts the reply array itself as the list data.
					jsonreses = jsonresultIIArr;
					count = jsonresultIIArr.length();
					break;

				// 加载
				case 1:
					for (int i = 0; i < jsonresultIIArr.length(); i++) {
						JSONObject obj = jsonresultIIArr.getJSONObject(i);
						jsonreses.put(obj);
					}
					count = count+ jsonresultIIArr.length(); 
					break;

				default:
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
	 * Same flow as the overload above, but reads the array shared by Resources_QueryFragment
	 * instead of a server reply.
	 */
	private void getDataAndShowUI() {
		try {
			jsonresultIIArr = Resources_QueryFragment.jsonAppInfoData;

			if (jsonresultIIArr.length() > 0) {
				switch (dataRequestAction) {
				// 刷新
				case 0:
					// Re-parsing the text builds a separate array, so later appends to jsonreses
					// leave the shared array untouched.
					jsonreses = new JSONArray(jsonresultIIArr.toString());
					count = jsonresultIIArr.length();
					break;

				// 加载
				case 1:
					for (int i = 0; i < jsonresultIIArr.length(); i++) {
						JSONObject obj = jsonresultIIArr.getJSONObject(i);
						jsonreses.put(obj);
					}
					count = count+ jsonresultIIArr.length(); 
					break;

				default:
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
	
	private BannerReceiver bannerReceiver;
	
	@Override
	public void onResume() {
		try{
			// While the adapter's isdownloading flag is set, a key is added to the first row and
			// the adapter is notified again.
			if(ResourcesMoreListAdapter.isdownloading){
				try{
					JSONArray adapterData = resourcesListAdapter.returnJsonArrData();
					if(adapterData.length()>0){
						JSONObject objs = adapterData.getJSONObject(0); 
						objs.put("isExistlogo"+isExistlogo, isExistlogo);
						isExistlogo += 1;
						JSONArray newJsonData = adapterData ;
						resourcesListAdapter.setJsonArrData(newJsonData); 
						resourcesListAdapter.notifyDataSetChanged();
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			// A new receiver is registered on every resume and unregistered in onPause, so the two
			// calls stay paired.
			bannerReceiver = new BannerReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.norririx.MoveStation_Android.Util.BannerLayout.Scroll");
			filter.addAction("updateUI");
			registerReceiver(bannerReceiver, filter);
			resourcesListAdapter.UpdateProgressBar();
		}catch(Exception e){
			e.printStackTrace();
		}
		super.onResume();
	}
	
	@Override
	public void onPause() {
		unregisterReceiver(bannerReceiver);
		super.onPause();
	}
	
	/**
	 * Acts only on "updateUI"; the banner scroll action is registered but not handled here.
	 */
	public class BannerReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent2)
		{
			String action = intent2.getAction();  
			boolean equals = intent2.getAction().equals("updateUI");
			try{
			if(equals){
				String cid = intent2.getStringExtra("cid");
				int state = intent2.getIntExtra("state", -1); 
				int percent = intent2.getIntExtra("percent", 0);
				int errorCode = intent2.getIntExtra("errorCode", 0);
				
				// Codes 400 and 405 show a message and also take the else branch below, because
				// the first branch excludes them.
				if(400 == errorCode)
				{
					Toast.makeText(context, getResources().getString(R.string.failureMessage400),Toast.LENGTH_LONG).show();
				}
				else if(405 == errorCode)
				{
					Toast.makeText(context, getResources().getString(R.string.failureMessage405),Toast.LENGTH_LONG).show();
				}
				
				// For the same download id with no error, only the progress is updated; otherwise
				// the cid becomes the tracked id and the whole list is redrawn before the progress
				// is set.
				if(ResourcesMoreListAdapter.isOldDownLoadingID.equals(cid)&&400 != errorCode&&405 != errorCode){
					resourcesListAdapter.setPerCent(percent, cid); 
					resourcesListAdapter.UpdateProgressBar();
					
				}else{
					ResourcesMoreListAdapter.isOldDownLoadingID = cid; 
					JSONArray newJsonData = jsonreses ;
					// On an empty list getJSONObject(0) throws JSONException, which the catch
					// below prints.
					JSONObject objs = newJsonData.getJSONObject(0); 
					objs.put("isExistlogo"+isExistlogo, isExistlogo);
					isExistlogo += 1;
					resourcesListAdapter.setJsonArrData(newJsonData); 
					resourcesListAdapter.notifyDataSetChanged();
					resourcesListAdapter.setPerCent(percent, cid);
					resourcesListAdapter.UpdateProgressBar();
				}
			}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	
	protected void onDestroy(){
		super.onDestroy();
		unregisterReceiver(initViewReceiver);
	}
	
	@Override
	public void onLoad(){
		// Requests the next page, starting at the number of items already held.
		requestFun(count, 1); // 加载应用数据
	}

	@Override
	public void onRefresh() {
		// A pull-to-refresh only closes the header; no new data is requested.
		listview.onRefreshComplete();
	}
	
	public static int SCROLL_STATE_TOUCH_SCROLL = 1; 
}
