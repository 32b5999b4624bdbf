/*
 * Shows a paged list of video search results: the first page comes from a list held statically by
 * Resources_QueryFragment, and later pages are fetched from /cs/findVideos whenever the list calls
 * onLoad. Search parameters come from intent extras, with static fields on ResourcesVedioMoreTab
 * used when an extra is absent. requestFun records in dataRequestAction whether a response
 * replaces (0) or appends (1). The response reaches the handler as message 90001, and parsing then
 * posts a message whose what equals that action, so the handler completes the refresh or load and
 * rebinds the adapter. An INIT_VIEW broadcast rebuilds the adapter and reloads the first page.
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

import com.norririx.Move_Android.Adapter.ResourcesSearchVideoListAdapter;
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
public class ResourcesVedioSearchFragmentActivity extends BaseUmengCountActivity  implements AutoListView.OnRefreshListener, AutoListView.OnLoadListener {
	public static int SCROLL_STATE_TOUCH_SCROLL = 1;
	/**
	 * Sent to the server as fetchSize and also set as the list's page size.
	 */
	private final int VideoFetchSize = 20;
	/**
	 * Holds the most recently created instance; it is assigned in onCreate and not cleared in this
	 * class.
	 */
	public static Activity instance = null;
	private String bigtype = "",samiltype = "";
	private int videotype = 2;
	private String getResources_VedioStr,queryName="",getLoginStr,typeorderby;
	private AutoListView listview;
	private JSONObject obj = null;
	private ArrayList<Resources_VideoModel> resources_VideoList = new ArrayList<Resources_VideoModel>();
	private ArrayList<Resources_VideoModel> resources_VideoListUp = new ArrayList<Resources_VideoModel>();
	private ResourcesSearchVideoListAdapter resourcesListAdapter = null;
	private boolean listMore = true;
	private int mLastY = 0, visibleItemCounts = 0, visibleLastIndex = 0;   
	private int height = 0,width=0;
	private String typeTitle = "";
	private RelativeLayout pulltorefresh;
	/**
	 * 0 when the pending result should replace the list, 1 when it should be appended; it starts
	 * at 0, so the initial load replaces.
	 */
	private int dataRequestAction;
	private LinearLayout resources_video_title,video_lsit_lin;
	private Boolean screenRefresh;
    
    
    private HttpHelp httpHelp 			= null;
	private Context context 			= null;
    private TextView fragment_titles;//标题
    private ImageView fragment_back;//返回
    private LinearLayout fragment_hear;
    private ResolveData resolveData;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
	    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.resources_vedio_list_layout);
        instance=this;
        context = this;
        httpHelp = new HttpHelp(context);
        listview=(AutoListView) findViewById(R.id.video_lsit_id);
        pulltorefresh=(RelativeLayout) findViewById(R.id.resources_video_pull_to_refresh);
        video_lsit_lin=(LinearLayout) findViewById(R.id.video_lsit_lin);
        resources_VideoList = new ArrayList<Resources_VideoModel>();
        resolveData = new ResolveData();
    	Display display = getWindowManager().getDefaultDisplay(); 
    	height = display.getHeight(); 
    	width = display.getWidth(); 
        bigtype = getIntent().getStringExtra("typebig") == null ? ResourcesVedioMoreTab.bigtype : getIntent().getStringExtra("typebig");
        samiltype = getIntent().getStringExtra("typesamil") == null ? ResourcesVedioMoreTab.samiltype : getIntent().getStringExtra("typesamil");
        queryName = getIntent().getStringExtra("queryName") == null ? ResourcesVedioMoreTab.queryName : getIntent().getStringExtra("queryName");
        typeorderby = getIntent().getStringExtra("typeorderby") == null ? ResourcesVedioMoreTab.typeorderby : getIntent().getStringExtra("typeorderby");
        String intentDisplayType =getIntent().getStringExtra("displayType") == null ? ResourcesVedioMoreTab.displayType : getIntent().getStringExtra("displayType");
        // A null or empty display type means 2; any other value must parse as an integer, or
        // parseInt throws and onCreate stops here.
        videotype = intentDisplayType == null ? 2 :(Integer) (("".equals(intentDisplayType)) ? 2 : Integer.parseInt(intentDisplayType));
        typeTitle = getIntent().getStringExtra("typeTitle");
        resources_video_title = (LinearLayout) findViewById(R.id.resources_video_title);
        String isScreenRefresh = getIntent().getStringExtra("screenRefresh") ==  null ? ResourcesVedioMoreTab.screenRefresh : getIntent().getStringExtra("screenRefresh");
        String screenRefreshTab = ResourcesVedioMoreTab.screenRefresh;
        // An empty value sets screenRefresh to false and hides the title bar; any other value,
        // null included, takes the tab's static value and shows the title bar.
        if (isScreenRefresh != null && "".equals(isScreenRefresh)) {
			screenRefresh = Boolean.valueOf(isScreenRefresh);
			resources_video_title.setVisibility(View.GONE);
		} else {
			if (!"".equals(isScreenRefresh)) {
				screenRefresh = Boolean.valueOf(screenRefreshTab);
				resources_video_title.setVisibility(View.VISIBLE);
			}
		}
        
        int imgeWidth = width/2-20;
        int itemHeight = (int) Math.floor(imgeWidth / 1.7) - 20;
        resourcesListAdapter = new ResourcesSearchVideoListAdapter(this, resources_VideoList,samiltype, width, height);
        listview.setAdapter(resourcesListAdapter);
        listview.setOnRefreshListener(this);
        listview.setOnLoadListener(this);
        listview.setOnItemClickListener(listItemClick);
        listview.setPageSize(VideoFetchSize);
        // Only screens opened with isVedioMore true get the title text and a back button that
        // finishes the activity.
        Boolean blmore = getIntent().getBooleanExtra("isVedioMore", false);
        if (blmore) {
            fragment_titles = (TextView) findViewById(R.id.tv_base_title_layout_title);
            fragment_titles.setText(typeTitle);
            fragment_back = (ImageView) findViewById(R.id.img_base_title_layout_back);
            fragment_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        // The receiver is registered before the first load, so it is registered even if that load
        // throws, and onDestroy's unregisterReceiver always has a receiver to remove.
        try {
			IntentFilter filter = new IntentFilter();
	        filter.addAction("com.norririx.MoveStation_Android.INIT_VIEW");
	        registerReceiver(initViewReceiver, filter);
        	getDataAndShowUI();
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Stops both the refresh and load indicators and reports the size of the whole current list,
     * so a failed request leaves the shown list as it was.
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
	 * Reports the size of the last fetched batch, not the whole list, and then redraws; after 15
	 * videos are appended to 20, the result size is 15.
	 */
	public void updateListView() {
		if (resources_VideoListUp != null) {
			listview.setResultSize(resources_VideoListUp.size());
		} else {
			listview.setResultSize(0);
		}
    	resourcesListAdapter.notifyDataSetChanged();
    }
    
    /**
     * Codes 0 and 1 are the completion signals posted by the two getDataAndShowUI methods, 90001
     * carries the JSON response under key jsonStr, and 10003, 90004 and 90006 end the pending
     * request as failed.
     */
    private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			String resultStr = msg.getData().getString("jsonStr");
			switch (msg.what) {
			case 0:
				listview.onRefreshComplete();
	            // setData is needed because a replace swaps resources_VideoList for a list the
	            // adapter was not built with.
	            resourcesListAdapter.setData(resources_VideoList);
				updateListView();
				break;
			case 1:
				listview.onLoadComplete();
	            resourcesListAdapter.setData(resources_VideoList);
				updateListView();
				break;
			case 90001:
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
			}
		    super.handleMessage(msg);
		};
	};
	
    /**
     * Any INIT_VIEW broadcast rebuilds the adapter and reloads the first-page list.
     */
    private BroadcastReceiver initViewReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			initView();
		}
	};
	
	/**
	 * Sets up the list the same way as onCreate, then reruns getDataAndShowUI(), which follows
	 * whatever dataRequestAction the last request left.
	 */
	public void initView() {
        resourcesListAdapter = new ResourcesSearchVideoListAdapter(this, resources_VideoList,samiltype, width, height);
        listview.setAdapter(resourcesListAdapter);
        listview.setOnRefreshListener(this);
        listview.setOnLoadListener(this);
        listview.setOnItemClickListener(listItemClick);
        listview.setPageSize(VideoFetchSize);
		getDataAndShowUI();
	}
	
	
	//请求入参
    private void requestFun(int indexInt , int action) {// 0 down 1up
        try {
            obj = new JSONObject();
            obj.put("name", queryName);
            obj.put("categoryIds", samiltype);
            obj.put("orderBy", typeorderby);
            obj.put("index",indexInt+"");
            obj.put("fetchSize", VideoFetchSize);
            obj.put("displayType", videotype);
            // Stored before the request starts, so the parsed response knows whether to replace or
            // append.
            dataRequestAction = action;
            // The response comes back through handler as message 90001.
            new AsyncTaskHttpRequest(ResourcesVedioSearchFragmentActivity.this, handler, GsonUtil.bean2json(GsonUtil.asyncTaskJsonObjectParameters(obj, 3, 90001, "/cs/findVideos")));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	//请求返回结果
    private void getDataAndShowUI(String jsonStr) {
        		// An empty batch leaves the list and count unchanged, but the completion message
        		// is still posted so the indicator stops.
        		resources_VideoListUp = resolveData.returnVideos(jsonStr, videotype);
        if (resources_VideoListUp.size() > 0) {
            switch (dataRequestAction) {
                case 0:
                    // A replace keeps the parsed list itself, and count restarts at its size.
                    resources_VideoList = resources_VideoListUp;
                    count = resources_VideoListUp.size();
                    break;
                case 1:
                    for (int i = 0; i < resources_VideoListUp.size(); i++) {
                    	Resources_VideoModel obj = resources_VideoListUp.get(i);
                        resources_VideoList.add(obj);
                    }
                    // With count 20 and a batch of 15, count becomes 35, which the next onLoad
                    // sends as index.
                    count += resources_VideoListUp.size();
                    break;
            }
        }
        Message mes = handler.obtainMessage();
        // The message's what equals the action, so handler case 0 ends a refresh and case 1 ends a
        // load.
        mes.what = dataRequestAction;
        handler.sendMessage(mes);
    }
	
    /**
     * Number of videos held so far, used as the index of the next page.
     */
    private int count = 0;
    private void getDataAndShowUI() {
        		// The first page is taken from the query screen's static list, not requested from
        		// the server.
        		resources_VideoListUp = Resources_QueryFragment.resourcesSearchVideoListUp;
        if (resources_VideoListUp.size() > 0) {
            switch (dataRequestAction) {
                case 0:
                    // The list is copied, so later appends grow this screen's list and leave the
                    // shared static one unchanged.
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

    public void onPause() {
        super.onPause();
    }
    
    @Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(initViewReceiver);
	}


	@Override
	public void onLoad() {
		// Requests the next page, starting after the videos already held.
		requestFun(count, 1);
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh only stops its indicator; it makes no new request.
		listview.onRefreshComplete();
	}
	
    //listview的监听事件
    private AdapterView.OnItemClickListener listItemClick = new AdapterView.OnItemClickListener() {
    	@Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Positions are offset by one, so position 1 maps to the first video; positions past
            // the end of the list are ignored.
            if (resources_VideoList.size() > 0 && position - 1 < resources_VideoList.size()) {
            	Resources_VideoModel rv = resources_VideoList.get(position - 1);
            	// Web builds open the video's sourceUrl in a web view screen; other builds open
            	// the native detail screen by resource id, with ifscreen set to 1.
            	if (Constant.CS_TYPE == Constant.INTERNET_TYPE) {
            		Intent intent = new Intent(context, Detail_Web_VideoViewFragment.class);
            		intent.putExtra("weburl", rv.sourceUrl);
            		context.startActivity(intent);
            	} else {
            		Intent intent = new Intent(context, Detail_VedioFragment.class);
                	intent.putExtra("ID", rv.resId);
                	intent.putExtra("ifscreen", "1");
                    startActivity(intent);
            	}
            }
        }
    };

}
