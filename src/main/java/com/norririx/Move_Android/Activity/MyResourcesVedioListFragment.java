/*
 * Shows a paged list of videos fetched from /manager/getVideoList, 20 per page, with
 * pull-to-refresh and load-more, and opens a video's detail screen when a row is tapped. Filter
 * values come from intent extras, and any extra that is missing falls back to the static fields of
 * ResourcesVedioMoreTab. Each reply reaches the handler's 90001 case, where getDataAndShowUI turns
 * it into Resources_VideoModel items through ResolveData1. It then replaces or extends
 * resources_VideoList and posts a message coded 0 or 1. That message brings control back to the
 * handler, which ends the matching spinner and gives the list to the adapter.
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

import com.norririx.Move_Android.Adapter.ResourcesVideoListToLongVideoAdapter1;
import com.norririx.Move_Android.BaseClass.BaseUmengCountActivity;
import com.norririx.Move_Android.Logic.Login;
import com.norririx.Move_Android.Model.Resources_VideoModel;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.AsyncTaskHttpRequest;
import com.norririx.Move_Android.Util.GsonUtil;
import com.norririx.Move_Android.Util.HttpHelp;
import com.norririx.Move_Android.Util.LogFactory;
import com.norririx.Move_Android.Util.ResolveData1;
import com.norririx.Move_Android.customControls.AutoListView;
import com.norririx.Move_Android.customControls.AutoListView1;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 资源页面模块 	逻辑处理类
 * */
@SuppressLint("NewApi")
public class MyResourcesVedioListFragment extends BaseUmengCountActivity implements AutoListView.OnRefreshListener, AutoListView.OnLoadListener {
	private RelativeLayout pulltorefresh; // 下拉刷新view
	private AutoListView1 listview; // list view
	private LinearLayout video_lsit_lin;
	/**
	 * Sent as fetchSize and set as the list's page size, so the two stay equal.
	 */
	private final int VideoFetchSize = 20;
	private String bigtype = "";
	private String samiltype = "";
	/**
	 * Display type parsed from the "displayType" extra and passed to ResolveData1 when videos are
	 * parsed.
	 */
	private int videotype = 1;
	private String queryName = "";
	private Object typeorderby;
	private LinearLayout resources_video_title; // 资源模块title
	private Boolean screenRefresh;
	/**
	 * Number of videos held in resources_VideoList, which onLoad sends as the next index.
	 */
	private int count = 0;
	private TextView fragment_titles;
	private JSONObject obj = null;
	private ImageView fragment_back;
	/**
	 * resources_VideoList is everything the adapter shows; resources_VideoListUp is only the last
	 * page parsed and feeds setResultSize.
	 */
	private ArrayList<Resources_VideoModel> resources_VideoList = new ArrayList<Resources_VideoModel>();
	private ArrayList<Resources_VideoModel> resources_VideoListUp = new ArrayList<Resources_VideoModel>();
	private ResourcesVideoListToLongVideoAdapter1 resourcesListAdapter2 = null;
	private ResolveData1 resolveData;
	private int height = 0;
	private int winWidth = 0;
	private Context context = null;

	private HttpHelp httpHelp = null;
	private Login login;
	public static int SCROLL_STATE_TOUCH_SCROLL = 1;
	/**
	 * 0 for a refresh, 1 for a load-more; set when a request is sent and read when its reply is
	 * parsed.
	 */
	private int dataRequestAction = 0; 

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.resources_vedio_list_layout1);
		context = this;
		httpHelp = new HttpHelp(context);
		listview = (AutoListView1) findViewById(R.id.video_lsit_id);
		pulltorefresh = (RelativeLayout) this.findViewById(R.id.resources_video_pull_to_refresh);
		video_lsit_lin = (LinearLayout) findViewById(R.id.video_lsit_lin);
		resources_VideoList = new ArrayList<Resources_VideoModel>();
		resolveData = new ResolveData1();
		Display display = getWindowManager().getDefaultDisplay();
		height = display.getHeight();
		winWidth = display.getWidth();
		// Each intent extra wins when present; otherwise the matching static field of
		// ResourcesVedioMoreTab is used.
		bigtype = this.getIntent().getStringExtra("typebig") == null ? ResourcesVedioMoreTab.bigtype : this.getIntent().getStringExtra("typebig");
		samiltype = this.getIntent().getStringExtra("typesamil") == null ? ResourcesVedioMoreTab.samiltype : this.getIntent().getStringExtra("typesamil");
		queryName = this.getIntent().getStringExtra("queryName") == null ? ResourcesVedioMoreTab.queryName : this.getIntent().getStringExtra("queryName");
		typeorderby = this.getIntent().getStringExtra("typeorderby") == null ? ResourcesVedioMoreTab.typeorderby : this.getIntent().getStringExtra("typeorderby");
		String vedioType = this.getIntent().getStringExtra("displayType") == null ? ResourcesVedioMoreTab.displayType : this.getIntent().getStringExtra("displayType");
		// The non-short-circuit | is harmless here because "".equals(null) is false, so a null or
		// empty type becomes "1".
		if (vedioType == null | "".equals(vedioType))
			vedioType = "1";
		// Any other value must be numeric, because parseInt throws on other text.
		videotype = Integer.parseInt(vedioType);
		resources_video_title = (LinearLayout) findViewById(R.id.resources_video_title);
		// The adapter starts with the empty initial list; a refresh swaps in a new list, which is
		// why the handler calls setData.
		resourcesListAdapter2 = new ResourcesVideoListToLongVideoAdapter1(this, resources_VideoList, samiltype, winWidth, height);
		listview.setAdapter(resourcesListAdapter2);
		listview.setOnItemClickListener(listItemClick);
		listview.setPageSize(VideoFetchSize);
		String  titleStr = getResources().getString(
				R.string.vedio_tab_text);
		fragment_titles = (TextView)findViewById(R.id.tv_base_title_layout_title);
		fragment_titles.setText(titleStr);
		fragment_back = (ImageView)findViewById(R.id.img_base_title_layout_back);
		fragment_back.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				MyResourcesVedioListFragment.this.finish();
			}
		});

		try {
			requestFun(0, 0); // 获取视频列表
		} catch (Exception e1) {
			e1.printStackTrace();
		}

	}

	/**
	 * Ends both indicators, since a failure does not say which request was pending, and reports
	 * the last page's size.
	 */
	private void requestFail() {
		listview.onRefreshComplete();
		listview.onLoadComplete();
		if (resources_VideoListUp != null)
			listview.setResultSize(resources_VideoListUp.size());
		else
			listview.setResultSize(0);
	}

	public void updateListView() {
		if (resources_VideoListUp != null) {
			listview.setResultSize(resources_VideoListUp.size());
		} else {
			listview.setResultSize(0);
		}
		resourcesListAdapter2.notifyDataSetChanged();
	}

	private void requestFun(int indexInt, int action) {
		try {
				obj = new JSONObject();
				obj.put("index", indexInt + "");
				obj.put("fetchSize", VideoFetchSize);
			dataRequestAction = action ;
			// The 90001 passed here matches the handler case that parses the reply.
			new AsyncTaskHttpRequest(this, handler,GsonUtil.bean2json(GsonUtil.asyncTaskJsonObjectParameters(obj, 6, 90001, "/manager/getVideoList")));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void getDataAndShowUI(String jsonStr) {
		resources_VideoListUp = resolveData.returnVideos(jsonStr, videotype);
		// An empty page changes neither the list nor count, but the message below still stops the
		// spinner.
		if (resources_VideoListUp.size() > 0) {
			switch (dataRequestAction) {
				case 0:
					// A refresh replaces the list; for example, a page of 20 sets count to 20.
					resources_VideoList = resources_VideoListUp;
					count = resources_VideoListUp.size();
					break;
				case 1:
					// A load-more appends each new video; with count 20 and a page of 15, count
					// becomes 35.
					for (int i = 0; i < (resources_VideoListUp.size()); i++) {
						Resources_VideoModel obj = resources_VideoListUp.get(i);
						resources_VideoList.add(obj);
					}
					count += resources_VideoListUp.size();
					break;
			}
		}
		
		Message mes = handler.obtainMessage();
		// The request kind becomes the message code, so the handler's case 0 or 1 completes the
		// matching indicator.
		mes.what = dataRequestAction;
		handler.sendMessage(mes);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Null for the 0 and 1 messages, which carry no data bundle.
			String resultStr = msg.getData().getString("jsonStr");
			LogFactory.createLog().e("resultStr-------------" + resultStr);
			switch (msg.what) {
			// Cases 0 and 1 are posted by getDataAndShowUI after parsing, not by the HTTP request.
			case 0:
				listview.onRefreshComplete();
				resourcesListAdapter2.setData(resources_VideoList);
				updateListView();
				break;
			case 1:
				listview.onLoadComplete();
				resourcesListAdapter2.setData(resources_VideoList);
				updateListView();
				break;

			case 10003: // 调用失败
				requestFail();
				break;
			case 90001: // 获取列表
				getDataAndShowUI(resultStr); // 负责解析json并显示内容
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

	private AdapterView.OnItemClickListener listItemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
			// The header takes position 0 (it takes no clicks), and this check skips clicks on the
			// footer.
			if ((position - 1) < resources_VideoList.size()) {
				Resources_VideoModel rv = resources_VideoList.get(position - 1);
				Intent intent = new Intent(MyResourcesVedioListFragment.this, Detail_VedioFragment1.class);
				intent.putExtra("ID", rv.resId); // resId
				intent.putExtra("ifscreen", "0");
				startActivity(intent);
			}
		}
	};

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
	}

	/**
	 * Requests the next page starting at the number of videos already held.
	 */
	@Override
	public void onLoad() {
		requestFun(count, 1);
	}

	/**
	 * Starts again from index 0; the reply replaces the whole list.
	 */
	@Override
	public void onRefresh() {
		requestFun(0, 0);
	}
}
