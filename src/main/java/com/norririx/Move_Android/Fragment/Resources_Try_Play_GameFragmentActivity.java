/*
 * Shows a game channel screen: a banner carousel in a list header above a list built from titled
 * sections of resources. onCreate, pull-to-refresh and load-more all call requestFun, which posts
 * one request to "/cs/gameChannel" through AsyncTaskHttpRequest, with mHandler taking the replies.
 * Message 90001 carries the JSON to httpRequestOk, which rebuilds the banner and posts 101.
 * Message 101 runs runnable, which flattens recommends into arr and then sends dataRequestAction
 * (0 or 1) to close the refresh or the load. A receiver registered in onResume and unregistered in
 * onPause passes download progress to the adapter.
 */
package com.norririx.Move_Android.Fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norririx.Move_Android.Activity.Detail_AppFragment;
import com.norririx.Move_Android.Activity.Detail_GameFragment;
import com.norririx.Move_Android.Activity.Detail_VedioFragment;
import com.norririx.Move_Android.Activity.Detail_WebViewFragment;
import com.norririx.Move_Android.Activity.MyPrivilegeActivity;
import com.norririx.Move_Android.Adapter.ResourcesGameListAdapterNew;
import com.norririx.Move_Android.BaseClass.BaseUmengCountFragmentActivity;
import com.norririx.Move_Android.Bean.LogBean;
import com.norririx.Move_Android.Interface.ADClickLogHttp;
import com.norririx.Move_Android.Interface.OnBannerScrollLinstener;
import com.norririx.Move_Android.Logic.Login;
import com.norririx.Move_Android.Model.RecommendModel;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.AppData;
import com.norririx.Move_Android.Util.AsyncTaskHttpRequest;
import com.norririx.Move_Android.Util.BannerLayout;
import com.norririx.Move_Android.Util.Constant;
import com.norririx.Move_Android.Util.GsonUtil;
import com.norririx.Move_Android.Util.ResolveData;
import com.norririx.Move_Android.Util.SetLayoutMargin;
import com.norririx.Move_Android.Util.ToastUtil;
import com.norririx.Move_Android.Util.UIHelper;
import com.norririx.Move_Android.Util.UnitConversionUtil;
import com.norririx.Move_Android.afinal.FinalBitmap;
import com.norririx.Move_Android.customControls.AutoListView;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 先试后玩
 * 
 *
 */
public class Resources_Try_Play_GameFragmentActivity extends BaseUmengCountFragmentActivity implements AutoListView.OnRefreshListener, AutoListView.OnLoadListener {

	/**
	 * Stored as the guide image's tag in initLayoutOnline, and checked by its click listener to
	 * open MyPrivilegeActivity.
	 */
	public static final int GET_PRIVILEGE = 0x1;
	private BannerReceiver bannerReceiver;
	private FragmentActivity context;
	private LayoutInflater inflater;
	private String getResources_GameStr;
	private View view;
	private String getTicketStr;
	private String errorMessageStr;
	/**
	 * Read in onResume. When true, the first adapter row is touched so the list redraws.
	 */
	public static boolean isdownloading = false;
	public static String isOldDownLoadingID = "";
	private String getLoginStr;
	private Login login;

	public static int SCROLL_STATE_TOUCH_SCROLL = 1;
	private LinearLayout lindataGame = null;
	private FinalBitmap finalBitmap;
	/**
	 * Counter used to add a fresh key "isExistlogo<n>" to the first row, so the row object changes
	 * before each forced redraw. onResume and BannerReceiver both increment it.
	 */
	private int isExistlogo = 0;
	private int startX = 0;
	private int startY = 0;
	private int startMoveX = 0;
	private int startMoveY = 0;
	private boolean isfirst = true;

	// 线下相关变量
	private ImageView iv_my_online_start;
	private RelativeLayout vedio_layout_relativelayout_online;
	private RelativeLayout rl_gruide_layout_online;
	private ImageView iv_gruide_layout_online;
	private TextView tv_gruide_layout_online;
	private JSONArray ads = null;

	private Calendar cc = Calendar.getInstance();
	private int month = cc.get(Calendar.MONTH);
	private int day = cc.get(Calendar.DATE);
	private int hour = cc.get(Calendar.HOUR_OF_DAY);
	private int minute = cc.get(Calendar.MINUTE);
	private int year = cc.get(Calendar.YEAR);
	private ArrayList<JSONArray> typeDataArr = new ArrayList<JSONArray>();
	private ArrayList<String> linIdArr = new ArrayList<String>();
	private RelativeLayout pull_to_refresh_foot = null;

	// 下拉刷新
	private int headerContentHeight;
	private int headerContentInitialHeight;
	private int firstVisibleItem = 0;

	private static final int NONE = 0;
	private static final int PULL = 1;
	private static final int RELEASE = 2;
	private static final int REFRESHING = 3;
	private static final int SPACE = 200;

	private TextView tip;
	private TextView lastUpdate;
	private ProgressBar refreshing;
	private RotateAnimation reverseAnimation;
	private int scrollState;
	private int state;
	private RelativeLayout pulltorefresh;
	private LinearLayout linearLayout;
	private boolean ifSecondLoad;
	private TextView ivFailed;
	private ImageView imageViewFailed = null;

	/**
	 * Flattened rows shown by the adapter, indexed by item clicks and BannerReceiver. runnable
	 * replaces it as a whole, so it is never appended to.
	 */
	private JSONArray arr = new JSONArray();
	private AutoListView listview = null;
	private int titleCount = 0;
	private int itmeCount = 0;
	private boolean ifall = false;
	private String dowonloadIdOne = "";
	private ResolveData resolveData;
	private LinearLayout head_r_lay_app;
	private BannerLayout head_resoures_App_Banner;
	private LinearLayout head_resoures_App_Banner_ScreenPoint;
	private TextView head_resoures_App_Banner_ScreenPoint_text;
	private View head_listview;
	private RelativeLayout r_lay_app_relative;
	private int itemIsHeight = 0;
	private static boolean gameFlag = true;
	private TextView microPotalTilte = null;
	private LinearLayout detail_Webview_Home_Image = null;

	/**
	 * Ends both the refresh and the load indicators and hides the divider. The result size is set
	 * to the rows already held, so old data stays listed, or 0 when arr is null.
	 */
	private void requestFail() {
		listview.onRefreshComplete();
		listview.onLoadComplete();
		listview.setDividerHeight(0);
		if (arr != null)
			listview.setResultSize(arr.length());
		else
			listview.setResultSize(0);
	}

	/**
	 * Created as a field, so it dispatches on the thread that builds the activity. Each reply may
	 * carry "jsonStr" in its data bundle. Messages without data (101, 0, 1) get an empty bundle,
	 * and resultStr is null for them.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String resultStr = msg.getData().getString("jsonStr");
			switch (msg.what) {

			case 101:
				// Posting runnable defers the flattening to a later turn of the same thread, after
				// httpRequestOk has returned.
				mHandler.post(runnable);
				break;
				
			// Messages 10003, 90004 and 90006 all end in requestFail, without touching arr.
			case 10003:
				requestFail();
				break;
			case 90004:
				requestFail();
				break;
			case 90006:
				requestFail();
				break;
			case 90001:
				// The divider and the header layout are shown only once a reply reaches this case.
				listview.setDividerHeight(1);
				r_lay_app_relative.setVisibility(View.VISIBLE);
				httpRequestOk(resultStr);
				break;
			// Completion of a refresh (action 0): the adapter gets the new arr and the result size
			// is its row count.
			case 0:
				listview.onRefreshComplete();
				gameListNewAdapter.setJsonArrData(arr);
				listview.setResultSize(arr.length());
				gameListNewAdapter.notifyDataSetChanged();
				break;
			// Completion of a load (action 1): the same rebinding, but the result size passed is 0
			// rather than the row count.
			case 1:
				listview.onLoadComplete();
				gameListNewAdapter.setJsonArrData(arr);
				listview.setResultSize(0);
				gameListNewAdapter.notifyDataSetChanged();
				break;

			default:
				break;
			}
		};
	};

	/**
	 * Turns recommends into a single row list. Each section adds a header row (customType 1), but
	 * only when its title is non-empty and it has items. Each item adds a row (customType 2), and
	 * the last item of a section gets lastdata 1. Example:
	 * [{title:"A",reses:[x,y]},{title:"",reses:[z]}] gives rows A, x, y(last), z(last), with
	 * titleCount 1 and itmeCount 3.
	 */
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			try {
				titleCount = 0;
				itmeCount = 0;
				JSONArray jsonArr = recommends;
				JSONArray jsonData = new JSONArray();

				for (int i = 0; i < jsonArr.length(); i++) {
					JSONObject obj = jsonArr.getJSONObject(i);

					String titleValue = "";
					// A JSON null read through getString comes back as the text "null", so it is
					// treated the same as a missing key and becomes "".
					if (obj.has("title") && (!"null".equals(obj.getString("title")))) {
						titleValue = obj.getString("title");
					}

					JSONObject typeTitle = new JSONObject();
					typeTitle.put("customType", 1);
					typeTitle.put("id", obj.has("id") && (!"null".equals(obj.getString("id"))) ? obj.getString("id") : "");
					typeTitle.put("title", titleValue);
					typeTitle.put("type", obj.has("type") && (!"null".equals(obj.getString("type"))) ? obj.getString("type") : "");
					typeTitle.put("categoryIds", obj.has("categoryIds") && (!"null".equals(obj.getString("categoryIds"))) ? obj.getString("categoryIds") : "");
					typeTitle.put("orderBy", obj.has("orderBy") && (!"null".equals(obj.getString("orderBy"))) ? obj.getString("orderBy") : "");

					JSONArray typeItemReses = new JSONArray();
					// A missing or null "reses" leaves an empty array, so that section adds no
					// header and no items.
					if (obj.has("reses") && (!"null".equals(obj.getString("reses")))) {
						typeItemReses = obj.getJSONArray("reses");
					}

					if (!"".equals(titleValue) && typeItemReses.length() > 0) {
						jsonData.put(typeTitle);
						titleCount++;
					}

					for (int j = 0; j < typeItemReses.length(); j++) {
						JSONObject objItem = typeItemReses.getJSONObject(j);

						JSONObject itemObj = new JSONObject();
						itemObj.put("customType", 2);
						itemObj.put("resId", objItem.has("resId") && (!"null".equals(objItem.getString("resId"))) ? objItem.getString("resId") : "");
						itemObj.put("resType", objItem.has("resType") && (!"null".equals(objItem.getString("resType"))) ? objItem.getString("resType") : "");
						itemObj.put("resUrl", objItem.has("resUrl") && (!"null".equals(objItem.getString("resUrl"))) ? objItem.getString("resUrl") : "");
						itemObj.put("name", objItem.has("name") && (!"null".equals(objItem.getString("name"))) ? objItem.getString("name") : "");
						itemObj.put("phrase", objItem.has("phrase") && (!"null".equals(objItem.getString("phrase"))) ? objItem.getString("phrase") : "");
						itemObj.put("imageUrl", objItem.has("imageUrl") && (!"null".equals(objItem.getString("imageUrl"))) ? objItem.getString("imageUrl") : "");
						itemObj.put("rate", objItem.has("rate") && (!"null".equals(objItem.getString("rate"))) ? objItem.getString("rate") : "");
						itemObj.put("price", objItem.has("price") && (!"null".equals(objItem.getString("price"))) ? objItem.getString("price") : "");
						itemObj.put("downloads", objItem.has("downloads") && (!"null".equals(objItem.getString("downloads"))) ? objItem.getString("downloads") : "");
						itemObj.put("size", objItem.has("size") && (!"null".equals(objItem.getString("size"))) ? objItem.getString("size") : "");
						if (j == (typeItemReses.length() - 1)) {
							itemObj.put("lastdata", 1);
						}

						jsonData.put(itemObj);
						itmeCount++;
					}
				}

				// arr is swapped only after every row is built, so a failure partway through never
				// leaves a half-built list.
				arr = jsonData;
				Message mes = mHandler.obtainMessage();
				mes.what = dataRequestAction;
				mHandler.sendMessage(mes);
			} catch (Exception e) {
				arr = new JSONArray();
				Message mes = mHandler.obtainMessage();
				mes.what = dataRequestAction;
				mHandler.sendMessage(mes);
				e.printStackTrace();
			}
		}
	};

	/**
	 * Packs the body, function number, reply message code and path into one JSON string with
	 * GsonUtil. Creating AsyncTaskHttpRequest with mHandler is the only step taken, and the object
	 * is not kept. Replies come back to mHandler under the given code.
	 */
	private void getAllDataAndShowUI(JSONObject jsonObj, int FuncInteger, int handleMessageWhat, String urlPath) {
		String asyncTaskJsobParametersStr = GsonUtil.bean2json(GsonUtil.asyncTaskJsonObjectParameters(jsonObj, FuncInteger, handleMessageWhat, urlPath));
		new AsyncTaskHttpRequest(this, mHandler, asyncTaskJsobParametersStr);
	}

	/**
	 * init must run before initLayoutOnline and requestFun, because they use the views it binds.
	 * Exceptions from either setup step are only logged. The first load uses action 0, so it
	 * finishes like a refresh.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.resources_game_layout_new);
		context = this;
		try {
			init();
			initLayoutOnline();
		} catch (Exception e) {
			e.printStackTrace();
		}
		resolveData = new ResolveData();

		requestFun(0);
	}

	/**
	 * Binds the title bar, image loader and list. The adapter is built over the current arr, and
	 * the header view is added before setAdapter, which older Android versions require.
	 */
	public void init() {
		microPotalTilte = (TextView) findViewById(R.id.tv_base_title_layout_title);
		detail_Webview_Home_Image = (LinearLayout) findViewById(R.id.ll_person_center_title_back);
		microPotalTilte.setText(getIntent().getStringExtra("title"));
		detail_Webview_Home_Image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

		if (finalBitmap == null) {
			finalBitmap = FinalBitmap.create(this);
			finalBitmap.configLoadingImage(R.drawable.banner_image);
			finalBitmap.configLoadfailImage(R.drawable.banner_image);
		}
		initUpRefresh();
		pulltorefresh = (RelativeLayout) findViewById(R.id.resources_video_pull_to_refresh);
		linearLayout = (LinearLayout) findViewById(R.id.linearlayout);
		bannerList = new ArrayList<RecommendModel>();
		bottom_text = (TextView) findViewById(R.id.resoures_game_bottom_text);
		pull_to_refresh_foot = (RelativeLayout) findViewById(R.id.resources_game_pull_to_refresh_foot);
		listview = (AutoListView) findViewById(R.id.resoures_Game_ListView);

		listview.setH_line(8);
		int[] conversionWH = UIHelper.resolutionRatioConversion(this, Constant.PHONE_SCREEN_WIDTH, Constant.PHONE_SCREEN_HEIGHT, 120, 120);
		gameListNewAdapter = new ResourcesGameListAdapterNew(this, arr, listview, Constant.PHONE_SCREEN_WIDTH, Constant.PHONE_SCREEN_HEIGHT, conversionWH);
		listview.setOnRefreshListener(this);
		listview.setOnLoadListener(this);
		listview.setPageSize(100000);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					// The offset of 2 maps the list position onto arr. Taps above the first row,
					// or on a section title row (no "resId"), throw, and the exception is only
					// logged.
					JSONObject jsonobj = (JSONObject) arr.get(position - 2);
					Intent intent = new Intent(context, Detail_GameFragment.class);
					intent.putExtra("ID", jsonobj.getString("resId"));
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		
		head_listview = LayoutInflater.from(this).inflate(R.layout.resources_fragement_headview_layout, null);
		r_lay_app_relative = (RelativeLayout) head_listview.findViewById(R.id.r_lay_app_relative);
		head_r_lay_app = (LinearLayout) head_listview.findViewById(R.id.r_lay_app);
		head_resoures_App_Banner = (BannerLayout) head_listview.findViewById(R.id.resoures_App_Banner);

		head_resoures_App_Banner.setListView(listview);
		head_resoures_App_Banner.setOnScrollListener(bannerScrollLinstener);

		head_resoures_App_Banner_ScreenPoint = (LinearLayout) head_listview.findViewById(R.id.resoures_App_Banner_ScreenPoint);
		head_resoures_App_Banner_ScreenPoint_text = (TextView) head_listview.findViewById(R.id.resoures_App_Banner_ScreenPoint_text);
		// The banner keeps a 720:406 ratio to the screen width. For example, a width of 1080 gives
		// 1080*406/720 = 609 px.
		blheight = Constant.PHONE_SCREEN_WIDTH * 406 / 720;
		RelativeLayout.LayoutParams viewgroupLayout = new RelativeLayout.LayoutParams(Constant.PHONE_SCREEN_WIDTH, blheight);
		head_r_lay_app.setLayoutParams(viewgroupLayout);
		head_resoures_App_Banner.setOnItemClickListener(blOnItemClick);
		
		// The header starts hidden. Case 90001 only makes r_lay_app_relative visible.
		head_listview.setVisibility(View.GONE);
		listview.addHeaderView(head_listview);
		r_lay_app_relative.setVisibility(View.GONE);
		listview.setAdapter(gameListNewAdapter);

	}

	/**
	 * The receiver is registered again on each resume and removed in onPause, so the two calls
	 * must stay paired. bl_flag is reset so a banner tap works again after returning from a screen
	 * it opened. The online views are hidden when either guide flag is set, and set up again
	 * otherwise.
	 */
	@Override
	public void onResume() {

		if (!head_resoures_App_Banner.isScrolling() && startScroll)
			head_resoures_App_Banner.startScroll();
		try {
			if (isdownloading) {
				ResourcesGameListAdapterNew rgla = gameListNewAdapter;
				JSONArray adapterData = gameListNewAdapter.returnJsonArrData();
				if (adapterData.length() > 0) {
					JSONObject objs = adapterData.getJSONObject(0);
					objs.put("isExistlogo" + isExistlogo, isExistlogo);
					isExistlogo++;
					JSONArray newJsonData = adapterData;
					rgla.setJsonArrData(newJsonData);
					rgla.notifyDataSetChanged();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		bl_flag = true;
		bannerReceiver = new BannerReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.norririx.MoveStation_Android.Util.BannerLayout.Scroll");
		filter.addAction("updateUI");
		context.registerReceiver(bannerReceiver, filter);
		head_resoures_App_Banner_ScreenPoint.setVisibility(View.VISIBLE);
		ifMoreOnClick = true;
		setScrollViewTop();
		if (AppData.sp.getBoolean("guideFlag", false) || AppData.sp.getBoolean("microPotalFlag", false)) {
			iv_my_online_start.setVisibility(View.GONE);
			vedio_layout_relativelayout_online.setVisibility(View.GONE);
		} else {

			initLayoutOnline();
		}
		super.onResume();

	}

	public void setScrollViewTop() {
	}

	/**
	 * Stops the carousel and removes the receiver. A failure, such as the receiver not being
	 * registered, is only logged.
	 */
	@Override
	public void onPause() {
		try {
			head_resoures_App_Banner.stopScroll();
			context.unregisterReceiver(bannerReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPause();
	}

	/**
	 * Builds a 2000 ms rotation from -180 to 0 degrees around the view centre that holds its end
	 * state, and binds the pull header views. updateText and lastUpdate bind the same view.
	 */
	public void initUpRefresh() {
		reverseAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		reverseAnimation.setInterpolator(new LinearInterpolator());
		reverseAnimation.setDuration(2000);
		reverseAnimation.setFillAfter(true);

		tip = (TextView) findViewById(R.id.pulldown_header_text);
		lastUpdate = (TextView) findViewById(R.id.pulldown_header_date);
		refreshing = (ProgressBar) findViewById(R.id.pulldown_header_loading);
		new SetLayoutMargin().setSize(refreshing, 40, 40);
		updateText = (TextView) findViewById(R.id.pulldown_header_date);
	}

	private boolean ifMoreOnClick = true;

	/**
	 * Clears the banner views, dots, bannerList, ads and recommends, then rebuilds one image and
	 * one dot per ad. Each image shows a placeholder until the remote image named by "imageUri"
	 * loads. A missing key stops processing at that point and is only logged, so message 101 is
	 * sent only when parsing reaches its end.
	 */
	@SuppressLint("NewApi")
	private void httpRequestOk(String jsonStr) {
		try {
			JSONObject json = new JSONObject(jsonStr);
			head_resoures_App_Banner.stopScroll();
			head_resoures_App_Banner.removeAllViews();
			head_resoures_App_Banner_ScreenPoint.removeAllViews();
			bannerList.clear();
			ads = null;
			recommends = null;
			head_resoures_App_Banner_ScreenPoint.setVisibility(View.VISIBLE);
			JSONObject jsonresult = json.getJSONObject("result");
			ads = jsonresult.getJSONArray("ads");
			pointViews = new TextView[ads.length()];
			if (ads.length() > 0) {
				for (int i = 0; i < ads.length(); i++) {
					JSONObject obj = ads.getJSONObject(i);
					RecommendModel recommendModel = new RecommendModel();
					recommendModel.id = obj.getString("id");
					recommendModel.nameStr = obj.getString("name");
					recommendModel.phraseStr = obj.getString("phrase");
					recommendModel.resIdStr = obj.getString("resId");
					recommendModel.imageUriStr = obj.getString("imageUri");
					recommendModel.linkUriStr = obj.getString("linkUrl");
					recommendModel.resTypeInt = obj.getInt("resType");
					recommendModel.linkTypeInt = obj.getInt("linkType");
					recommendModel.actionInt = obj.getInt("action");
					bannerList.add(recommendModel);

					ImageView blImage = new ImageView(context);
					blImage.setId(i);
					LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
					blImage.setLayoutParams(lps);

					blImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
					blImage.setImageResource(R.drawable.image_exception_small);
					head_resoures_App_Banner.addView(blImage);
					if ((obj.getString("imageUri") != null) && (!"".equals((obj.getString("imageUri"))))) {
						finalBitmap.display(blImage, Constant.HOST_PIC + obj.getString("imageUri"));
					}

					pointView = new TextView(context);
					// The dot is 6x6 px. Screens under 800 px tall get no bottom margin; taller
					// ones get -5.
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(6, 6);
					if (Constant.PHONE_SCREEN_HEIGHT < 800) {
						lp.setMargins(0, 0, 8, 0);
					} else {
						lp.setMargins(0, 0, 8, -5);
					}
					pointView.setLayoutParams(lp);

					pointViews[i] = pointView;
					// Dots are coloured from the old currentScreen. The onPageScrolled(0) call
					// after the loop brings the dots and caption in line with index 0.
					if (i == this.currentScreen) {
						pointViews[i].setBackgroundResource(R.drawable.radio_sel);
					} else {
						pointViews[i].setBackgroundResource(R.drawable.radio);
					}
					head_resoures_App_Banner_ScreenPoint.addView(pointViews[i]);
				}
				try {
					// View.setScrollX needs API 14. Catching Throwable keeps a missing-method
					// error from ending the parse.
					head_resoures_App_Banner.setScrollX(0);
				} catch (Throwable e) {
					e.printStackTrace();
				}
				head_resoures_App_Banner.setCurrentScreenIndex(0);
				head_resoures_App_Banner.startScroll();
				bannerScrollLinstener.onPageScrolled(0);
				JSONObject objAdsItem = ads.getJSONObject(0);
				// A JSON null name shows as empty text instead of "null".
				String s = JSONObject.NULL.equals(objAdsItem.get("name")) ? "" : objAdsItem.getString("name");
				head_resoures_App_Banner_ScreenPoint_text.setText(s);
			}

			recommends = jsonresult.getJSONArray("recommends");

			// The flatten step is posted even when recommends is empty, so the list is cleared
			// and the refresh or load state is completed.
			mHandler.sendEmptyMessage(101);
			oldDate = System.currentTimeMillis();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 轮播图部分
	private ArrayList<RecommendModel> bannerList;
	private int blheight = 0;
	/** 当前界面索引 */
	private int currentScreen = 0;
	/** 开始轮播图自动滚动标志 */
	private boolean startScroll = false;
	private TextView bottom_text = null;
	private boolean bl_flag = true;
	private JSONArray recommends = null;

	private TextView[] pointViews;
	private TextView pointView;

	/**
	 * bl_flag blocks repeated taps: it is set false on entry and set back true only in branches
	 * that open nothing, or in onResume. Every accepted tap is logged through ADClickLogHttp
	 * (action 11, type 5) before dispatch on resTypeInt and actionInt. Example: resType 2 with
	 * action 3 opens Detail_GameFragment with the resource ID and downFlag true. Any other
	 * non-zero action opens the screen without extras.
	 */
	private BannerLayout.OnItemClickListener blOnItemClick = new BannerLayout.OnItemClickListener() {

		@Override
		public void onClick(int position, View childview) {
			// 为true代表可操作
			if (bl_flag && (bannerList.size() > 0)) {
				bl_flag = false;
				LogBean bean = new LogBean();// 先试后玩广告位记录日志
				bean.setAction(11);
				bean.setId(bannerList.get(position).id);
				bean.setScore(0);
				bean.setType(5);
				ADClickLogHttp.UploadLog(context, new Handler(), bean);

				if (bannerList.get(position).resTypeInt == 2) {// 游戏详情
					if (0 != bannerList.get(position).actionInt) {
						Intent gameIntent = new Intent(context, Detail_GameFragment.class);
						if (1 == bannerList.get(position).actionInt) {// 查看游戏详情
							gameIntent.putExtra("ID", bannerList.get(position).resIdStr);
							gameIntent.putExtra("downFlag", false);
						} else if (3 == bannerList.get(position).actionInt) {// 直接下载
							gameIntent.putExtra("ID", bannerList.get(position).resIdStr);
							gameIntent.putExtra("downFlag", true);
						}
						startActivity(gameIntent);
					} else {
						bl_flag = true;
					}
				} else if (bannerList.get(position).resTypeInt == 3) {// 视频详情：action 1 查看影片详情，2 直接播放
					if (0 != bannerList.get(position).actionInt) {
						Intent vedioIntent = new Intent(context, Detail_VedioFragment.class);
						if (1 == bannerList.get(position).actionInt) {
							vedioIntent.putExtra("ID", bannerList.get(position).resIdStr);
							vedioIntent.putExtra("playFlag", false);
						} else if (2 == bannerList.get(position).actionInt) {
							vedioIntent.putExtra("ID", bannerList.get(position).resIdStr);
							vedioIntent.putExtra("playFlag", true);
						}
						startActivity(vedioIntent);
						gameFlag = true;
					} else {
						bl_flag = true;
					}

				} else if (bannerList.get(position).resTypeInt == 4) {// APP详情
					if (0 != bannerList.get(position).actionInt) {
						Intent appIntent = new Intent(context, Detail_AppFragment.class);
						if (1 == bannerList.get(position).actionInt) {
							appIntent.putExtra("ID", bannerList.get(position).resIdStr);
							appIntent.putExtra("downFlag", false);
						} else if (3 == bannerList.get(position).actionInt) {
							appIntent.putExtra("ID", bannerList.get(position).resIdStr);
							appIntent.putExtra("downFlag", true);
						}
						startActivity(appIntent);
					} else {
						bl_flag = true;
					}
				} else if (bannerList.get(position).resTypeInt == 5) {// View
					// 操作类型
					// 0 不处理
					// 4 微门户内部浏览器打开链接
					// 5 系统自带浏览器打开链接，
					// 6 客户端应用处理,以bannerList.get(position).linkUriStr为执行串
					if (0 != bannerList.get(position).actionInt) {
						if (4 == bannerList.get(position).actionInt) {
							if (bannerList.get(position).linkUriStr != null) {
								Intent webviewIntent = new Intent(context, Detail_WebViewFragment.class);
								webviewIntent.putExtra("micro", resolveData.microPotalTitle);
								// Absolute http or https links are passed as they are. Relative
								// links are prefixed with Constant.HOST_PIC, so "/a.html" becomes
								// HOST_PIC + "/a.html".
								if (bannerList.get(position).linkUriStr.startsWith("http://") || bannerList.get(position).linkUriStr.startsWith("https://")) {
									webviewIntent.putExtra("weburl", bannerList.get(position).linkUriStr);
								} else {
									webviewIntent.putExtra("weburl", Constant.HOST_PIC + bannerList.get(position).linkUriStr);
								}
								startActivity(webviewIntent);
							}
						} else if (5 == bannerList.get(position).actionInt) {
							if (bannerList.get(position).linkUriStr != null) {
								try {
									// Tries the stock browser component first, then Chrome.
									// startActivity throws when a component is not installed,
									// which triggers the fallback. If both fail, the error is only
									// logged.
									ComponentName componetName = new ComponentName(
											"com.android.browser",
											"com.android.browser.BrowserActivity");

									Intent intent = new Intent();
									intent.setComponent(componetName);
									intent.setAction("android.intent.action.VIEW");
									Uri content_url = Uri.parse(bannerList.get(position).linkUriStr);
									intent.setData(content_url);
									startActivity(intent);
								} catch (Exception e) {
									e.printStackTrace();
									try {
										ComponentName componetName = new ComponentName(
												"com.android.chrome", "com.google.android.apps.chrome.Main");

										Intent intent = new Intent();
										intent.setComponent(componetName);
										intent.setAction("android.intent.action.VIEW");
										Uri content_url = Uri.parse(bannerList.get(position).linkUriStr);
										intent.setData(content_url);
										startActivity(intent);
									} catch (Exception e2) {
										e2.printStackTrace();
									}
								}
							}
						} else if (6 == bannerList.get(position).actionInt) {
							try {
								// For action 6, the link text is used as an Intent action. If no
								// activity matches, the flag is reset and a toast is shown.
								Intent intent = new Intent(bannerList.get(position).linkUriStr);
								startActivity(intent);
							} catch (Exception e) {
								e.printStackTrace();
								bl_flag = true;
								ToastUtil.showToast(context, getResources().getString(R.string.find_not_app));
							}
						}
					} else {
						bl_flag = true;
					}
				} else {
					bl_flag = true;
				}
			}
		}
	};

	/**
	 * 轮播图(BannerLayout)滑动监听器 <br/>
	 * 接口已注册，如有必要，定制重载方法
	 */
	OnBannerScrollLinstener bannerScrollLinstener = new OnBannerScrollLinstener() {

		// Takes the current index from the banner, shows that ad's name as the caption, and marks
		// its dot as selected while resetting the others. Only JSONException is caught.
		@Override
		public void onPageScrolled(int position) {
			try {
				if (head_resoures_App_Banner.getCurrentScreenIndex() >= 0) {
					currentScreen = head_resoures_App_Banner.getCurrentScreenIndex();
					JSONObject objAdsItem = ads.getJSONObject(currentScreen);
					if (objAdsItem != null) {
						String s = JSONObject.NULL.equals(objAdsItem.get("name")) ? "" : objAdsItem.getString("name");
						head_resoures_App_Banner_ScreenPoint_text.setText(s);
						for (int i = 0; i < pointViews.length; i++) {
							pointViews[currentScreen].setBackgroundResource(R.drawable.radio_sel);
							if (currentScreen != i)
								pointViews[i].setBackgroundResource(R.drawable.radio);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	};

	/**
	 * Only "updateUI" broadcasts have an effect. A new cid, or error 400 or 405, records the cid,
	 * touches the first row and rebinds the adapter before the progress update. Repeats for the
	 * same cid only update the progress. If the extras are missing, state defaults to -1 and
	 * percent to 0.
	 */
	public class BannerReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				intent.getAction();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (intent.getAction().equals("updateUI")) {
				try {
					String cid = intent.getStringExtra("cid");
					int state = intent.getIntExtra("state", -1);
					int percent = intent.getIntExtra("percent", 0);
					int errorCode = intent.getIntExtra("errorCode", 0);
					if (400 == errorCode) {
						Toast.makeText(context, getResources().getString(R.string.failureMessage400), Toast.LENGTH_LONG).show();
					} else if (405 == errorCode) {
						Toast.makeText(context, getResources().getString(R.string.failureMessage405), Toast.LENGTH_LONG).show();
					}
					if (arr.length() > 0 && (!ResourcesGameListAdapterNew.isOldDownLoadingID.equals(cid) || 400 == errorCode || 405 == errorCode)) {
						ResourcesGameListAdapterNew.isOldDownLoadingID = cid;
						JSONArray newJsonData = arr;
						JSONObject objs = newJsonData.getJSONObject(0);
						objs.put("isExistlogo" + isExistlogo, isExistlogo);
						isExistlogo++;
						gameListNewAdapter.setJsonArrData(newJsonData);
						gameListNewAdapter.notifyDataSetChanged();
						gameListNewAdapter.setPerCent(percent, state, cid);
						gameListNewAdapter.UpdateProgressBar();
					} else {
						gameListNewAdapter.setPerCent(percent, state, cid);
						gameListNewAdapter.UpdateProgressBar();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * 初始化線下相关ui 及逻辑
	 **/
	private void initLayoutOnline() {
		vedio_layout_relativelayout_online = (RelativeLayout) findViewById(R.id.vedio_layout_relativelayout_online);
		rl_gruide_layout_online = (RelativeLayout) findViewById(R.id.rl_gruide_layout_online);
		iv_gruide_layout_online = (ImageView) findViewById(R.id.iv_gruide_layout_online);
		tv_gruide_layout_online = (TextView) findViewById(R.id.tv_gruide_layout_online);
		// Adds 16 units of extra line spacing, converted to px, to the guide text.
		tv_gruide_layout_online.setLineSpacing(UnitConversionUtil.getSizewithpx(16), 1);
		iv_my_online_start = (ImageView) findViewById(R.id.iv_my_online_start);
		SetLayoutMargin setLayoutMargin = new SetLayoutMargin();
		setLayoutMargin.setRelativeLayoutMargin(rl_gruide_layout_online, 20, 10, 30, 10).setSize(iv_gruide_layout_online, 90, 90)
				.setRelativeLayoutMargin(tv_gruide_layout_online, 0, 20, 80, 0).setRelativeLayoutMargin(iv_my_online_start, 0, 0, 30, 10)
				.setSize(iv_my_online_start, 90, 90);
		// CS_TYPE 0 shows only the start icon. 1 and 2 show the privilege guide when no privilege
		// is bought, and the start icon otherwise. 3 hides both. Any other value leaves the
		// visibility unchanged.
		switch (Constant.CS_TYPE) {
		case 0:
			vedio_layout_relativelayout_online.setVisibility(View.GONE);
			iv_my_online_start.setVisibility(View.VISIBLE);
			break;
		case 1:
		case 2:
			if (!Constant.buyPrivilege()) {
				iv_my_online_start.setVisibility(View.GONE);
				vedio_layout_relativelayout_online.setVisibility(View.VISIBLE);

				iv_gruide_layout_online.setImageResource(R.drawable.get_privater);
				tv_gruide_layout_online.setText(R.string.guide_get_privater_opration_prompt);
				iv_gruide_layout_online.setTag(GET_PRIVILEGE);
			} else if (Constant.buyPrivilege()) {
				vedio_layout_relativelayout_online.setVisibility(View.GONE);
				iv_my_online_start.setVisibility(View.VISIBLE);
			}
			iv_gruide_layout_online.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The listener acts only when the tag equals GET_PRIVILEGE.
					int temp_tag = (Integer) v.getTag();
					switch (temp_tag) {
					case GET_PRIVILEGE:
						Intent buy_privilege_intent = new Intent(context, MyPrivilegeActivity.class);
						startActivity(buy_privilege_intent);
						break;
					}
				}
			});
			break;
		case 3:
			iv_my_online_start.setVisibility(View.GONE);
			vedio_layout_relativelayout_online.setVisibility(View.GONE);
			break;
		}

	}

	private TextView updateText;

	/**
	 * Message code runnable sends at the end: 0 for refresh, 1 for load. A single field means the
	 * latest requestFun sets it for any reply still pending.
	 */
	private int dataRequestAction;

	/**
	 * Sends an empty body with function number 3. The reply is expected as message 90001, which
	 * routes to httpRequestOk.
	 */
	private void requestFun(int action) {
		try {
			dataRequestAction = action;
			JSONObject jsObj_Up = new JSONObject();
			getAllDataAndShowUI(jsObj_Up, 3, 90001, "/cs/gameChannel");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private long oldDate = 0l;
	private boolean slideSwitch = true;
	/**
	 * Held in a static field, so the reference stays after this activity is gone.
	 */
	public static ResourcesGameListAdapterNew gameListNewAdapter = null;

	@Override
	public void onLoad() {
		requestFun(1);
	}

	@Override
	public void onRefresh() {
		requestFun(0);

	}
}
