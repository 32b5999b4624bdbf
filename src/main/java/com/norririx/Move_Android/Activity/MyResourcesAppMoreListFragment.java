/*
 * Shows a paged list of apps fetched from "/manager/getAppList" 20 at a time. Pull-to-refresh
 * reloads from index 0, and load more asks from the count already held. requestFun records the
 * action (0 refresh, 1 load more) before sending. The 90001 reply goes to getDataAndShowUI, which
 * replaces or appends to jsonreses and posts a second message, whose what is that action, to the
 * same handler to finish the list update. While the screen is resumed, a BannerReceiver takes
 * "updateUI" download broadcasts and pushes progress into the adapter; the adapter's static
 * download id decides between a plain progress update and a full redraw.
 */
package com.norririx.Move_Android.Activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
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

import com.norririx.Move_Android.Adapter.ResourcesMoreListAdapter1;
import com.norririx.Move_Android.BaseClass.BaseUmengCountActivity;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.AsyncTaskHttpRequest;
import com.norririx.Move_Android.Util.GsonUtil;
import com.norririx.Move_Android.Util.HttpHelp;
import com.norririx.Move_Android.Util.LogFactory;
import com.norririx.Move_Android.Util.SetLayoutMargin;
import com.norririx.Move_Android.customControls.AutoListView;
import com.norririx.Move_Android.customControls.AutoListView1;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的资源，应用更多页面
 * 
 */
@SuppressLint("NewApi")
public class MyResourcesAppMoreListFragment extends BaseUmengCountActivity implements AutoListView.OnRefreshListener,
		AutoListView.OnLoadListener {

	public static int SCROLL_STATE_TOUCH_SCROLL = 1;

	/**
	 * Also passed to setPageSize, so the list and the request use the same page size.
	 */
	private final int AppFetchSize = 20; // 每页要拉取的数据
	private int state;

	private AutoListView1 listview;
	private boolean blmore;
	private BannerReceiver bannerReceiver;
	private String bigtype;
	private String samiltype = "";
	private String queryName = "";
	private String typeorderby;
	private Boolean screenRefresh;
	/**
	 * Number of apps held in jsonreses, used as the next load-more index: 20 after the first full
	 * page, 40 after a second.
	 */
	private int count = 0;
	private String titleStr;
	private HttpHelp httpHelp;
	private JSONObject obj = null; // 列表数据对应的JSON对象
	/**
	 * All rows shown so far; both the adapter and the item click handler index into it.
	 */
	private JSONArray jsonreses = new JSONArray();
	/**
	 * Only the most recent page from the server; its length, not the total, is what setResultSize
	 * receives.
	 */
	private JSONArray jsonresultIIArr = new JSONArray();
	private ResourcesMoreListAdapter1 resourcesListAdapter = null;
	private ImageView ivBack = null;
	private TextView app_list_Tittle_Text = null;
	private int height = 0;
	private int width = 0;
	private Context context = null;
	/** 列表刷新使用 **/
	private RelativeLayout pulltorefresh;
	private ProgressBar pulldown_header_loading;
	private static final int NONE = 0;
	private static final int PULL = 1;
	private static final int RELEASE = 2;
	private static final int REFRESHING = 3;
	private static final int SPACE = 20;
	/** 当前动作标识 **/
	private int dataRequestAction;

	/**
	 * 数据请求失败时的处理 关闭刷新组件，并控制自动加载是否可用
	 */
	private void requestFail() {
		// Ends both the refresh and the load-more spinner, since the failed request may have been
		// either, then reports the last page size again, or 0 if there is none.
		listview.onRefreshComplete();
		listview.onLoadComplete();
		if (jsonresultIIArr != null) {
			listview.setResultSize(jsonresultIIArr.length());
		} else {
			listview.setResultSize(0);
		}

	}

	/**
	 * 刷新listview
	 */
	public void updateListView() {
		// 设置/解除自动加载事件
		if (jsonresultIIArr != null) {
			LogFactory.createLog().e("jsonresultIIArr.length " + jsonresultIIArr.length());
			// After a full page of 20 the list gets 20, and after a final page of 7 it gets 7;
			// AutoListView1 receives this alongside the page size set in onCreate.
			listview.setResultSize(jsonresultIIArr.length());
		} else {
			listview.setResultSize(0);
		}

		LogFactory.createLog().e("notifyDataSetChanged");
		resourcesListAdapter.notifyDataSetChanged();

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.resources_app_list_layout1);
		context = MyResourcesAppMoreListFragment.this;
		// winInit must run before the adapter is built, because it finds listview, which the
		// adapter constructor and setAdapter below use.
		winInit();
		pulldown_header_loading = (ProgressBar) findViewById(R.id.pulldown_header_loading);
		new SetLayoutMargin().setSize(pulldown_header_loading, 40, 40);

		httpHelp = new HttpHelp(context);
		bigtype = getIntent().getStringExtra("typebig");
		samiltype = getIntent().getStringExtra("typesamil");
		queryName = getIntent().getStringExtra("queryName");
		typeorderby = getIntent().getStringExtra("typeorderby");
		// Boolean.valueOf(String) is true only for "true" in any letter case, so a missing extra
		// gives false.
		screenRefresh = Boolean.valueOf(getIntent().getStringExtra("screenRefresh"));

		// 屏幕宽、高
		Display display = getWindowManager().getDefaultDisplay();
		height = display.getHeight();
		width = display.getWidth();

		// 展现所有移游App （已经根据入口做完数据拼装的JSON数组对象）
		resourcesListAdapter = new ResourcesMoreListAdapter1(MyResourcesAppMoreListFragment.this, jsonreses, listview, width,
				height, 4);
		// The adapter starts with the empty jsonreses; pages reach it later through setJsonArrData
		// in handler.
		listview.setAdapter(resourcesListAdapter);
		listview.setOnItemClickListener(listItemClick);// 点击某项简要资源数据对应的APP进入详情
		listview.setPageSize(AppFetchSize);
		LogFactory.l().e("MODEL---" + Build.MODEL);
		// Footer dividers are turned off only on devices whose model string contains "GN".
		if (Build.MODEL.contains("GN")) {
			listview.setFooterDividersEnabled(false);
		}
		try {
			// The first load uses index 0 and action 0, the same as a pull-to-refresh.
			requestFun(0, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 请求服务器返回的周边APP
	 */
	private void requestFun(int indexInt, int action) {
		try {
			obj = new JSONObject();
			// index is sent as a string while fetchSize is sent as a number; both go into a fresh
			// object on each call.
			obj.put("index", "" + indexInt);
			obj.put("fetchSize", AppFetchSize);
			// Stored before the request so getDataAndShowUI knows whether to replace or append. A
			// second request sent before the first replies overwrites it.
			dataRequestAction = action;
			new AsyncTaskHttpRequest(MyResourcesAppMoreListFragment.this, handler,
                GsonUtil.bean2json(GsonUtil.asyncTaskJsonObjectParameters(obj, 6, 90001, "/manager/getAppList")), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void winInit() {

		listview = (AutoListView1) findViewById(R.id.app_lsit_id);

		pulltorefresh = (RelativeLayout) findViewById(R.id.resources_video_pull_to_refresh);
		ivBack = (ImageView) findViewById(R.id.img_base_title_layout_back);
		ivBack.setOnClickListener(backOnClick);
		// isVedioMore chooses the title: the caller's titleStr when true, otherwise the default
		// app tab text.
		blmore = getIntent().getBooleanExtra("isVedioMore", false);
		/** 分类取得的APP :取得的标题 */
		titleStr = getIntent().getStringExtra("titleStr");
		/** 设置标题 */
		app_list_Tittle_Text = (TextView) findViewById(R.id.tv_base_title_layout_title);
		if (blmore) {
			app_list_Tittle_Text.setText(titleStr);
		} else {
			app_list_Tittle_Text.setText(MyResourcesAppMoreListFragment.this.getResources().getString(R.string.app_tab_text));
		}

	}

	/**
	 * 更新UI
	 * 
	 */
	private void getDataAndShowUI(String jsonStr) {
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			// optJSONObject and optJSONArray return null instead of throwing when a key is
			// missing. A null here ends in the generic catch below, and no update message is sent.
			jsonresultIIArr = jsonObject.optJSONObject("result").optJSONArray("apps");
			LogFactory.createLog().e("jsonresultIIArr " + jsonresultIIArr);
			// An empty page leaves jsonreses and count untouched, but the update message below is
			// still sent so the spinner stops.
			if (jsonresultIIArr.length() > 0) {
				switch (dataRequestAction) {
				case 0:// 第一次加载，或者是下拉刷新
					// Refresh makes the new page the whole list: 20 apps back gives count 20.
					jsonreses = jsonresultIIArr;
					count = jsonresultIIArr.length();
					break;
				case 1:// 加载更多
					for (int i = 0; i < jsonresultIIArr.length(); i++) {
						JSONObject obj = jsonresultIIArr.getJSONObject(i);
						jsonreses.put(obj);
					}
					// Load more appends each item: 20 held plus a page of 7 gives count 27, the
					// index for the next load.
					count += jsonresultIIArr.length();
					break;
				default:
					break;
				}

			}

			// 发送更新列表指令
			Message mes = handler.obtainMessage();
			// The message's what is the action, 0 or 1, which the same handler tells apart from
			// server codes such as 90001 and 90006.
			mes.what = dataRequestAction;
			mes.obj = jsonreses; // 全部数据
			handler.sendMessage(mes);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle data = msg.getData();
			String resultStr = data.getString("jsonStr");
			LogFactory.createLog().e("resultStr----------" + resultStr);
			switch (msg.what) {
			// Failure codes end whichever spinner is running and keep the current rows.
			case 90006:
			case 90004:
			case 10003:
				requestFail();
				break;
			case 90001:// 更新
				getDataAndShowUI(resultStr);
				break;
			case 0:// 下拉刷新
				listview.onRefreshComplete();
				// Both cases hand the whole jsonreses to the adapter before updateListView
				// redraws; they differ only in which spinner they close.
				resourcesListAdapter.setJsonArrData(jsonreses);
				updateListView();
				break;
			case 1:// 加载更多
				listview.onLoadComplete();
				resourcesListAdapter.setJsonArrData(jsonreses);
				updateListView();
				break;
			}

			super.handleMessage(msg);
		}
	};

	private int isExistlogo = 0;

	@Override
	public void onResume() {
		try {
			// While the adapter's static isdownloading flag is set, the first row gets a new key
			// (isExistlogo0, isExistlogo1 and so on) on each resume, so its data object changes
			// before notifyDataSetChanged.
			if (ResourcesMoreListAdapter1.isdownloading) {
				try {
					JSONArray adapterData = resourcesListAdapter.returnJsonArrData();


					JSONArray newJsonData;
					if (adapterData.length() > 0) {
						JSONObject objs = adapterData.getJSONObject(0);
						objs.put("isExistlogo" + isExistlogo, isExistlogo);
						isExistlogo++;
						newJsonData = adapterData;
						resourcesListAdapter.setJsonArrData(newJsonData);
						resourcesListAdapter.notifyDataSetChanged();

					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			bannerReceiver = new BannerReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.norririx.MoveStation_Android.Util.BannerLayout.Scroll");
			filter.addAction("updateUI");
			// Registered on every resume and unregistered in onPause, so each pair uses the fresh
			// receiver held in bannerReceiver.
			registerReceiver(bannerReceiver, filter);
			resourcesListAdapter.UpdateProgressBar();

		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onResume();
	}

	@Override
	public void onPause() {
		unregisterReceiver(bannerReceiver);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onLoad() {
		// Load more sends the number of items already loaded as the index.
		requestFun(count, 1);
	}

	@Override
	public void onRefresh() {
		requestFun(0, 0);

	}

	/**
	 * 进入详情页
	 */
	private AdapterView.OnItemClickListener listItemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
			try {
				// position counts the header row, so row position 1 maps to jsonreses index 0.
				JSONObject rv = jsonreses.getJSONObject(position - 1);// 1指的是headerView

				Intent intent = null;

				// 详情页面
				intent = new Intent(MyResourcesAppMoreListFragment.this, Detail_AppFragment1.class);
				intent.putExtra("ID", rv.getString("id"));
				// The detail screen receives the app's id and ifscreen "1".
				intent.putExtra("ifscreen", "1");

				startActivity(intent);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	};

	/**
	 * Only "updateUI" is acted on; the banner scroll action is registered too, but it does nothing
	 * here.
	 */
	public class BannerReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			intent.getAction();

			try {
				if (intent.getAction().equals("updateUI")) {
					String cid = intent.getStringExtra("cid");
					int state = intent.getIntExtra("state", -1);
					int percent = intent.getIntExtra("percent", 0);
					int errorCode = intent.getIntExtra("errorCode", 0);

					// Codes 400 and 405 show their failure text and also keep the broadcast out of
					// the progress-only branch below.
					if (400 == errorCode) {
						// 网络信息不具备。。。
						Toast.makeText(context, getResources().getString(R.string.failureMessage400), Toast.LENGTH_LONG)
								.show();
					} else if (405 == errorCode) {
						Toast.makeText(context, getResources().getString(R.string.failureMessage405), Toast.LENGTH_LONG)
								.show();
					}
					// When the broadcast is for the download already tracked and carries no error,
					// only the percentage and the progress bar change.
					if (ResourcesMoreListAdapter1.isOldDownLoadingID.equals(cid) && 400 != errorCode && 405 != errorCode) {// 相等，更新 percent
						resourcesListAdapter.setPerCent(percent, cid);
						resourcesListAdapter.UpdateProgressBar();
					} else {// 不相等。。。。更新
						// Any other id becomes the tracked one, and the first row gets a new
						// isExistlogo key before notifyDataSetChanged and the progress update.
						// With an empty list, getJSONObject(0) throws and the catch skips the
						// progress update.
						ResourcesMoreListAdapter1.isOldDownLoadingID = cid;
						JSONArray newJsonData = jsonreses;
						JSONObject objs = newJsonData.getJSONObject(0);
						objs.put("isExistlogo" + isExistlogo, isExistlogo);
						isExistlogo++;
						resourcesListAdapter.setJsonArrData(newJsonData);
						resourcesListAdapter.notifyDataSetChanged();

						resourcesListAdapter.setPerCent(percent, cid);
						resourcesListAdapter.UpdateProgressBar();
					}

				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	// 返回键
	private View.OnClickListener backOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			MyResourcesAppMoreListFragment.this.finish();
		}
	};

}
