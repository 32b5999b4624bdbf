/*
 * Shows a titled screen with a banner carousel above a list of recommended items, both filled from
 * one request to the /cs/appChannel endpoint. requestFun starts an AsyncTaskHttpRequest bound to
 * the handler, and the handler's 90001 branch passes the reply to getAppChannel. getAppChannel
 * rebuilds the banner from "ads", stores "recommends" and, through message 101, runs the runnable
 * that flattens the groups into arr. The runnable then sends dataRequestAction (0 or 1) back so
 * the handler ends the refresh or the load. "updateUI" broadcasts, received between onResume and
 * onPause, push download progress into the shared list adapter.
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
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norririx.Move_Android.Activity.Detail_AppFragment;
import com.norririx.Move_Android.Activity.Detail_GameFragment;
import com.norririx.Move_Android.Activity.Detail_VedioFragment;
import com.norririx.Move_Android.Activity.Detail_WebViewFragment;
import com.norririx.Move_Android.Adapter.ResourcesAppListAdapter;
import com.norririx.Move_Android.BaseClass.BaseUmengCountFragmentActivity;
import com.norririx.Move_Android.Bean.LogBean;
import com.norririx.Move_Android.Interface.ADClickLogHttp;
import com.norririx.Move_Android.Interface.OnBannerScrollLinstener;
import com.norririx.Move_Android.Interface.onBannerScrollBoundaryLinstener;
import com.norririx.Move_Android.Model.RecommendModel;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.AsyncTaskHttpRequest;
import com.norririx.Move_Android.Util.BannerLayout;
import com.norririx.Move_Android.Util.Constant;
import com.norririx.Move_Android.Util.DialogShow;
import com.norririx.Move_Android.Util.GsonUtil;
import com.norririx.Move_Android.Util.ResolveData;
import com.norririx.Move_Android.Util.ToastUtil;
import com.norririx.Move_Android.Util.UIHelper;
import com.norririx.Move_Android.afinal.FinalBitmap;
import com.norririx.Move_Android.customControls.AutoListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 软件
 * */
public class Resources_Try_AppFragmentActivity extends BaseUmengCountFragmentActivity implements
		AutoListView.OnRefreshListener, AutoListView.OnLoadListener {

	private FinalBitmap finalBitmap;

	private static boolean appFlag = true;
	/**
	 * Checked in onResume to decide whether to force a rebind of the list; this class only reads
	 * it.
	 */
	public static boolean isdownloading = false;
	public static int SCROLL_STATE_TOUCH_SCROLL = 1;
	public static String isOldDownLoadingID = "";
	/**
	 * Static handle on the list adapter, replaced by each init; the handler, onResume and the
	 * receiver all reach the adapter through it.
	 */
	public static ResourcesAppListAdapter nowResourcesAppListAdapter = null;
	/**
	 * Index of the banner page whose dot is highlighted, refreshed by onPageScrolled from the
	 * banner's own current index.
	 */
	private int currentScreen = 0;
	/**
	 * True unless a finger is down on the banner, as set by the touch listener in init.
	 */
	public static boolean isAbleRun = true;
	
	/**
	 * 0 for a pull-down refresh, 1 for a load-more; the runnable sends it back as the message
	 * code, and a newer request overwrites it.
	 */
	private int dataRequestAction;
	private boolean startScroll = false;
	public BannerLayout head_resoures_App_Banner;
	private LinearLayout head_resoures_App_Banner_ScreenPoint;
	private LinearLayout head_r_lay_app;
	private RelativeLayout r_lay_app_relative;
	private View head_listview;
	private TextView head_resoures_App_Banner_ScreenPoint_text;
	private TextView pointView;
	/**
	 * One dot per ad, at the same index as the banner child it marks.
	 */
	private TextView[] pointViews;

	/**
	 * Parallel to the banner's child views, so a click position indexes straight into it.
	 */
	private ArrayList<RecommendModel> bannerList;
	/**
	 * Blocks repeated banner clicks: cleared before a screen is launched, set again by onResume or
	 * by branches that launch nothing.
	 */
	private boolean bl_flag = true;

	/**
	 * The "recommends" array of the last reply; it stays null if reading "ads" fails first.
	 */
	private JSONArray recommends = null;
	private ArrayList<ResourcesAppListAdapter> rglAdapterArr = new ArrayList<ResourcesAppListAdapter>();
	private ArrayList<JSONArray> typeDataArr = new ArrayList<JSONArray>();
	private ArrayList<String> linIdArr = new ArrayList<String>();
	
	private JSONArray ads = null;

	/**
	 * Counter that makes a new key name each time the first list row is touched to force a redraw.
	 */
	private int isExistlogo = 0;
	private boolean ifMoreOnClick = true;

	/**
	 * Banner height in pixels, kept at a 720:406 aspect ratio of the screen width.
	 */
	private int blheight = 0;
	private BannerReceiver bannerReceiver;

	private AutoListView listview = null;
	private ResolveData resolveData;

	private int titleCount = 0;
	private int itmeCount = 0;
	private boolean ifall = false;

	private String dowonloadIdOne = "";

	/**
	 * Flattened rows shown by the list: group headers (customType 1) mixed with items (customType
	 * 2); each run of the runnable replaces it.
	 */
	private JSONArray arr = new JSONArray();

	private FragmentActivity context = null;
	private View view = null;

	private TextView microPotalTilte = null;
	private LinearLayout detail_Webview_Home_Image = null;
	
	private DialogShow dialogShow;

	private final int FIRST_LOAD = 10000;


	/**
	 * Builds the screen: title bar, list and banner header, then the first request; init must run
	 * before requestFun, because the handler's replies go straight to listview and the adapter.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.resources_app_layout);
		microPotalTilte = (TextView) findViewById(R.id.tv_base_title_layout_title);
		detail_Webview_Home_Image = (LinearLayout) findViewById(R.id.ll_person_center_title_back);
		// The title comes from the launching intent's "title" extra.
		microPotalTilte.setText( getIntent().getStringExtra("title"));
		detail_Webview_Home_Image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		context = this;
		bannerList = new ArrayList<RecommendModel>();

		dialogShow = new DialogShow(context);
		init();
		try {
			requestFun(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Ends both the refresh and the load indicators so the list is never left spinning after an
	 * error reply; the row count reported is whatever arr already holds, or 0.
	 */
	private void requestFail() {
		listview.onRefreshComplete();
		listview.onLoadComplete();
		listview.setDividerHeight(0);
		if (arr != null) {
			listview.setResultSize(arr.length());
		} else {
			listview.setResultSize(0);
		}
	}

	// 组件初始化
	@SuppressWarnings("deprecation")
	private void init() {
		// Creates the image loader only once; an OutOfMemoryError while building it is swallowed
		// and leaves finalBitmap null.
		if (finalBitmap == null) {
			try {
				finalBitmap = FinalBitmap.create(this);
				finalBitmap.configLoadingImage(R.drawable.banner_image);
				finalBitmap.configLoadfailImage(R.drawable.banner_image);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
		}
		// Example: a 1080-pixel-wide screen gives 1080 * 406 / 720 = 609 pixels.
		blheight = (Constant.PHONE_SCREEN_WIDTH * 406) / 720;

		int[] conversionWH = UIHelper.resolutionRatioConversion(this, Constant.PHONE_SCREEN_WIDTH, Constant.PHONE_SCREEN_HEIGHT, 120, 120);
			
		listview = (AutoListView) findViewById(R.id.resoures_App_ListView);
		listview.setH_line(8);
		nowResourcesAppListAdapter = new ResourcesAppListAdapter(this, arr, listview, Constant.PHONE_SCREEN_WIDTH, Constant.PHONE_SCREEN_HEIGHT, conversionWH);
		
		listview.setOnRefreshListener(this);
		listview.setOnLoadListener(this);
		listview.setPageSize(100000);

		/**
		 * 单条item点击事件监听
		 */
    	listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					// The offset 2 skips the rows ahead of the data, one being the banner header
					// added below, so position 2 maps to arr[0]. A group header row has no
					// "resId", so getString throws and the click is ignored.
					JSONObject jsonobj = (JSONObject) arr.get(position - 2);
					Intent intent = new Intent(context, Detail_AppFragment.class);
					intent.putExtra("ID", jsonobj.getString("resId"));
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// The banner, its dots and its caption live in a header view of the list, so they scroll
		// with the list rows.
		head_listview = LayoutInflater.from(this).inflate(R.layout.resources_fragement_headview_layout, null);
		r_lay_app_relative = (RelativeLayout) head_listview.findViewById(R.id.r_lay_app_relative);
		head_r_lay_app = (LinearLayout) head_listview.findViewById(R.id.r_lay_app);
		head_resoures_App_Banner = (BannerLayout) head_listview.findViewById(R.id.resoures_App_Banner);
		head_resoures_App_Banner.setListView(listview); // 设置listview
		head_resoures_App_Banner.setOnScrollListener(bannerScrollLinstener);
		head_resoures_App_Banner.setOnBannerScrollLinstener(bannerScrollBoundaryLinstener);
		head_resoures_App_Banner_ScreenPoint = (LinearLayout) head_listview.findViewById(R.id.resoures_App_Banner_ScreenPoint);
		head_resoures_App_Banner_ScreenPoint_text = (TextView) head_listview.findViewById(R.id.resoures_App_Banner_ScreenPoint_text);

		// Sizes the banner container to the full screen width and the computed aspect-ratio
		// height.
		RelativeLayout.LayoutParams viewgroupLayout = new RelativeLayout.LayoutParams(Constant.PHONE_SCREEN_WIDTH, blheight);
		head_r_lay_app.setLayoutParams(viewgroupLayout);

		head_resoures_App_Banner.setOnItemClickListener(blOnItemClick);

		// Header and banner area start hidden; the 90001 reply makes r_lay_app_relative visible.
		head_listview.setVisibility(View.GONE);
		listview.addHeaderView(head_listview);
		r_lay_app_relative.setVisibility(View.GONE);

		listview.setAdapter(nowResourcesAppListAdapter);
		
		// Tracks whether the user is holding the banner, so the static isAbleRun can pause
		// automatic paging while a finger is down.
		head_resoures_App_Banner.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					isAbleRun = false;
					break;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					isAbleRun = true;
					break;
				default:
					break;
				}

				// Returning false lets the banner still receive and handle the touch itself.
				return false;
			}
		});
 }

	/**
	 * 挂载banner数据
	 * 
	 */
	@SuppressLint("NewApi")
	public void getAppChannel(String getResources_AppStr) {
		// Rebuilds the banner from the reply's result.ads and keeps result.recommends for the
		// list. Each ad gives a RecommendModel, an ImageView and a dot, all at the same index.
		head_resoures_App_Banner_ScreenPoint.setVisibility(View.VISIBLE);
		JSONObject jsonresult = null;
		try {
			jsonresult = new JSONObject(getResources_AppStr).getJSONObject("result");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Scrolling stops and old pages, dots and models are dropped first, so a refresh never
		// mixes old and new ads.
		head_resoures_App_Banner.stopScroll();
		head_resoures_App_Banner.removeAllViews();
		head_resoures_App_Banner_ScreenPoint.removeAllViews();
		bannerList.clear();
		ads = null;
		recommends = null;
		try {
			ads = jsonresult.getJSONArray("ads");
			// Sized to the ad count; an empty "ads" leaves the banner and dots empty and skips the
			// scroll setup below.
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
					// The view id equals the ad index.
					blImage.setId(i);
					blImage.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.MATCH_PARENT));
					blImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
					// The placeholder stays if the ad has no image path or loading fails.
					blImage.setImageResource(R.drawable.image_exception_small);
					head_resoures_App_Banner.addView(blImage);
					// Image paths are relative and are joined to Constant.HOST_PIC.
					if ((obj.getString("imageUri") != null)
							&& (!"".equals(obj.getString("imageUri")))) {
						finalBitmap.display(blImage, Constant.HOST_PIC
								+ obj.getString("imageUri"));
					}
					pointView = new TextView(context);
					// 6x6-pixel dots; screens under 800 pixels tall get no negative bottom margin.
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(6, 6);
					if (Constant.PHONE_SCREEN_HEIGHT < 800) {
						lp.setMargins(0, 0, 8, 0);
					} else {
						lp.setMargins(0, 0, 8, -5);
					}
					pointView.setLayoutParams(lp);
					pointViews[i] = pointView;

					// This first marking uses the previous currentScreen; the onPageScrolled(0)
					// call below moves the highlight to the reset index 0.
					if (i == currentScreen) {
						pointViews[i].setBackgroundResource(R.drawable.radio_sel);
					} else {
						pointViews[i].setBackgroundResource(R.drawable.radio);
					}
					head_resoures_App_Banner_ScreenPoint.addView(pointViews[i]);
				}
				try {
					// Wrapped in a Throwable catch because setScrollX may be missing on older
					// platform levels, which the NewApi suppression on this method keeps lint from
					// reporting.
					head_resoures_App_Banner.setScrollX(0);
				} catch (Throwable e) {
					e.printStackTrace();
				}
				head_resoures_App_Banner.setCurrentScreenIndex(0);
				head_resoures_App_Banner.startScroll();
				
				// Syncs the dots and the caption to page 0 right after the index reset, without
				// waiting for a scroll event.
				bannerScrollLinstener.onPageScrolled(0);
				JSONObject objAdsItem = ads.getJSONObject(0);
				// A JSON null name shows as an empty caption instead of the text "null".
				String s = JSONObject.NULL.equals(objAdsItem.get("name")) ? "" : objAdsItem.getString("name");
				head_resoures_App_Banner_ScreenPoint_text.setText(s);
			}
			recommends = jsonresult.getJSONArray("recommends");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The list is always rebuilt: an empty recommends gives an empty list, and a missing one
		// (still null here) fails in the runnable, which empties the list. Either way the refresh
		// or load is finished. Building the list is routed through the handler (101 posts the
		// runnable), so the runnable runs on the main thread.
		handler.sendEmptyMessage(101);
	}

	/**
	 * Flattens recommends into list rows. Example: group "Hot" with 3 reses and a group with an
	 * empty title and 2 reses give a header, 3 items (the third marked lastdata), then 2 items
	 * with no header: 6 rows, titleCount 1, itmeCount 5.
	 */
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			try {
				titleCount = 0;
				itmeCount = 0;
				JSONArray jsonArr = recommends;
				JSONArray jsonData = new JSONArray();
				for (int index = 0; index < jsonArr.length(); index++) {
					JSONObject obj = jsonArr.getJSONObject(index);
					// Android's org.json returns "null" for a JSON null through getString, and
					// getString throws on a missing key, so each field checks has() and the "null"
					// text and falls back to "".
					String titleValue = (obj.has("title") && !"null".equals(obj.getString("title"))) ? obj.getString("title") : "";

					JSONObject typeTitle = new JSONObject();
					// customType 1 marks a group header row; the adapter gets it together with the
					// item rows in one array.
					typeTitle.put("customType", 1);
					typeTitle.put("id", (obj.has("id") && !"null".equals(obj.getString("id"))) ? obj.getString("id") : "");
					typeTitle.put("title", titleValue);
					typeTitle.put("type", (obj.has("type") && !"null".equals(obj.getString("type"))) ? obj.getString("type") : "");
					typeTitle.put("categoryIds", (obj.has("categoryIds") && !"null".equals(obj.getString("categoryIds"))) ? obj.getString("categoryIds") : "");
					typeTitle.put("orderBy", (obj.has("orderBy") && !"null".equals(obj.getString("orderBy"))) ? obj.getString("orderBy") : "");

					JSONArray typeItemReses = (obj.has("reses") && !"null".equals(obj.getString("reses"))) ? obj.getJSONArray("reses") : new JSONArray();
					// A header is added only when the group has a title and at least one item, so
					// empty groups leave no orphan header.
					if (!"".equals(titleValue) && typeItemReses.length() > 0) {
						jsonData.put(typeTitle);
						titleCount++;
					}
					for (int j = 0; j < typeItemReses.length(); j++) {
						JSONObject objItem = typeItemReses.getJSONObject(j);
						JSONObject itemObj = new JSONObject();
						// customType 2 marks an item row; every field is copied as a string.
						itemObj.put("customType", 2);
						itemObj.put("resId", (objItem.has("resId") && !"null".equals(objItem.getString("resId"))) ? objItem.getString("resId") : "");
						itemObj.put("resType", (objItem.has("resType") && !"null".equals(objItem.getString("resType"))) ? objItem.getString("resType") : "");
						itemObj.put("resUrl", (objItem.has("resUrl") && !"null".equals(objItem.getString("resUrl"))) ? objItem.getString("resUrl") : "");
						itemObj.put("name", (objItem.has("name") && !"null".equals(objItem.getString("name"))) ? objItem.getString("name") : "");
						itemObj.put("phrase", (objItem.has("phrase") && !"null".equals(objItem.getString("phrase"))) ? objItem.getString("phrase") : "");
						itemObj.put("imageUrl", (objItem.has("imageUrl") && !"null".equals(objItem.getString("imageUrl"))) ? objItem.getString("imageUrl") : "");
						itemObj.put("rate", (objItem.has("rate") && !"null".equals(objItem.getString("rate"))) ? objItem.getString("rate") : "");
						itemObj.put("price", (objItem.has("price") && !"null".equals(objItem.getString("price"))) ? objItem.getString("price") : "");
						itemObj.put("downloads", (objItem.has("downloads") && !"null".equals(objItem.getString("downloads"))) ? objItem.getString("downloads") : "");
						itemObj.put("size", (objItem.has("size") && !"null".equals(objItem.getString("size"))) ? objItem.getString("size") : "");
						// Flags the last item of each group.
						if (j == (typeItemReses.length() - 1)) {
							itemObj.put("lastdata", 1);
						}
						jsonData.put(itemObj);
						itmeCount++;
					}
				}
				// arr is replaced only after the whole array is built, so a failure leaves the old
				// rows until the catch below empties them.
				arr = jsonData;
				Message mes = handler.obtainMessage();
				// Sends 0 or 1, so the handler ends the refresh or the load that started the
				// request.
				mes.what = dataRequestAction;
				handler.sendMessage(mes);
			} catch (Exception e) {
				// On any failure, including a null recommends, the list is emptied and the pending
				// refresh or load is still finished.
				arr = new JSONArray();
				Message mes = handler.obtainMessage();
				mes.what = dataRequestAction;
				handler.sendMessage(mes);
				e.printStackTrace();
			}
		}
	};

	/**
	 * Both boundary callbacks do nothing.
	 */
	onBannerScrollBoundaryLinstener bannerScrollBoundaryLinstener = new onBannerScrollBoundaryLinstener() {

		@Override
		public void onRight() {

		}

		@Override
		public void onLeft() {
		}
	};

	/**
	 * Called by the banner on page changes and once by getAppChannel; the position argument is not
	 * used, and the banner's current index drives the caption and dots.
	 */
	OnBannerScrollLinstener bannerScrollLinstener = new OnBannerScrollLinstener() {

		@Override
		public void onPageScrolled(int position) {
			try {
				if (position == head_resoures_App_Banner.getChildCount() - 1) {
				}
				// A negative index means no page, and nothing changes.
				if (head_resoures_App_Banner.getCurrentScreenIndex() >= 0) {
					currentScreen = head_resoures_App_Banner.getCurrentScreenIndex();
					JSONObject objAdsItem = ads.getJSONObject(currentScreen);
					if (objAdsItem != null) {
						String s = JSONObject.NULL.equals(objAdsItem.get("name")) ? "" : objAdsItem.getString("name");
						head_resoures_App_Banner_ScreenPoint_text.setText(s);
						// Highlights the current dot and resets every other dot to the plain
						// style.
						for (int i = 0; i < pointViews.length; i++) {
							pointViews[currentScreen].setBackgroundResource(R.drawable.radio_sel);
							if (currentScreen != i) {
								pointViews[i].setBackgroundResource(R.drawable.radio);
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * 主界面Bannner单条item点击事件
	 * 
	 */
	private BannerLayout.OnItemClickListener blOnItemClick = new BannerLayout.OnItemClickListener() {
		@Override
		public void onClick(int position, View childview) {
			// Ignores clicks while a launch is pending or when no ads are loaded.
			if (bl_flag) {
				if (bannerList.size() > 0) {
					bl_flag = false;
					LogBean bean = new LogBean();
					bean.setAction(11);
					bean.setId(bannerList.get(position).id);
					bean.setScore(0);
					bean.setType(5);
					// Logs the ad click (action 11, type 5, the ad's id) before any navigation.
					ADClickLogHttp.UploadLog(context, new Handler(), bean);
					// resType chooses the target screen (2 game, 3 video, 4 app, 5 link); action 0
					// launches nothing and reopens clicks.
					if (bannerList.get(position).resTypeInt == 2) {
						if (bannerList.get(position).actionInt != 0) {
							Intent gameIntent = new Intent(context, Detail_GameFragment.class);
							// Action 1 opens the game detail without downloading, 3 opens it with
							// downFlag true; any other non-zero action opens it with no extras.
							if (bannerList.get(position).actionInt == 1) {
								gameIntent.putExtra("ID", bannerList.get(position).resIdStr);
								gameIntent.putExtra("downFlag", false);
							} else if (bannerList.get(position).actionInt == 3) {
								gameIntent.putExtra("ID", bannerList.get(position).resIdStr);
								gameIntent.putExtra("downFlag", true);
							}
							startActivity(gameIntent);
						}else{
							bl_flag = true;
						}
					} else if ( bannerList.get(position).resTypeInt == 3) {
						if (bannerList.get(position).actionInt != 0) {
							Intent vedioIntent = new Intent(context, Detail_VedioFragment.class);
							// For videos, action 1 opens the detail and action 2 sets playFlag to
							// start playback.
							if (bannerList.get(position).actionInt == 1) {
								vedioIntent.putExtra("ID", bannerList.get(position).resIdStr);
								vedioIntent.putExtra("playFlag", false);
							} else if (bannerList.get(position).actionInt == 2) {
								vedioIntent.putExtra("ID", bannerList.get(position).resIdStr);
								vedioIntent.putExtra("playFlag", true);
							}
							startActivity(vedioIntent);
							appFlag = true;
						}else{
							bl_flag = true;
						}
					} else if (bannerList.get(position).resTypeInt == 4) {
						if (bannerList.get(position).actionInt != 0) {
							Intent appIntent = new Intent(context, Detail_AppFragment.class);
							// Same action mapping as for games: 1 opens the app detail, 3 also
							// sets downFlag.
							if (bannerList.get(position).actionInt == 1) {
								appIntent.putExtra("ID", bannerList.get(position).resIdStr);
								appIntent.putExtra("downFlag", false);
							} else if (bannerList.get(position).actionInt == 3) {
								appIntent.putExtra("ID", bannerList.get(position).resIdStr);
								appIntent.putExtra("downFlag", true);
							}
							startActivity(appIntent);
							
						}else{
							bl_flag = true;
						}
					} else if (bannerList.get(position).resTypeInt == 5) {
						if (bannerList.get(position).actionInt != 0) {
							// Link ads: action 4 opens the in-app web view, 5 an external browser,
							// 6 an intent whose action string is the link itself.
							if (bannerList.get(position).actionInt == 4) {
								if (bannerList.get(position).linkUriStr != null) {
									Intent webviewIntent = new Intent(context, Detail_WebViewFragment.class);
									webviewIntent.putExtra("micro",resolveData.microPotalTitle);
									// Absolute http or https links are passed through; any other
									// link is treated as relative and prefixed with
									// Constant.HOST_PIC.
									if(bannerList.get(position).linkUriStr.startsWith("http://") || bannerList.get(position).linkUriStr.startsWith("https://")){
										webviewIntent.putExtra("weburl", bannerList.get(position).linkUriStr);
									}else{
										webviewIntent.putExtra("weburl", Constant.HOST_PIC + bannerList.get(position).linkUriStr);
									}
									startActivity(webviewIntent);
								}
							} else if (bannerList.get(position).actionInt == 5) {
									if (bannerList.get(position).linkUriStr != null) {
										try {
											// Tries the stock browser component first; if starting
											// it throws, the Chrome component is tried, then a
											// toast says no browser was found.
											ComponentName componetName = new ComponentName("com.android.browser","com.android.browser.BrowserActivity");
											Intent intent = new Intent();
											intent.setComponent(componetName);
											intent.setAction("android.intent.action.VIEW");
											Uri content_url = Uri.parse(bannerList.get(position).linkUriStr);
											intent.setData(content_url);
											startActivity(intent);
										} catch (Exception e) {
											e.printStackTrace();
											try {
												ComponentName componetName = new ComponentName("com.android.chrome", "com.google.android.apps.chrome.Main");
												Intent intent = new Intent();
												intent.setComponent(componetName);
												intent.setAction("android.intent.action.VIEW");
												Uri content_url = Uri.parse(bannerList.get(position).linkUriStr);
												intent.setData(content_url);
												startActivity(intent);
											} catch (Exception e1) {
												e1.printStackTrace();
												Toast.makeText(context,R.string.not_find_brower, Toast.LENGTH_SHORT).show();
											}
										}
									}
							} else if (bannerList.get(position).actionInt == 6) {
								try {
									// The link text is used as the intent action; if no activity
									// matches, clicks reopen and a toast reports that no app was
									// found.
									Intent intent = new Intent(bannerList.get(position).linkUriStr);
									startActivity(intent);
								} catch (Exception e) {
									e.printStackTrace();
									bl_flag = true;
									ToastUtil.showToast(getApplicationContext(),getResources().getString(R.string.find_not_app));
								}
							}
						}else{
							bl_flag = true;
						}
					}else{
						// Unknown resource types launch nothing, so clicks are reopened at once.
						bl_flag = true;
					}
				} 
			}
		}
	};

	/**
	 * 第一次请求失败
	 */

	private final int FIRSTLOAD_FAIL = 10003;


	/**
	 * Main-thread dispatcher for network replies and for the runnable's results; any exception in
	 * a branch is caught so one bad reply cannot crash the screen.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Read before the switch; only the 90001 branch uses it, as the raw JSON reply.
			String resultStr = msg.getData().getString("jsonStr");
			try {
				switch (msg.what) {
				case FIRSTLOAD_FAIL:
					requestFail();
					break;
				// Refresh done: bind the new rows and report their count to the list.
				case 0:
					listview.onRefreshComplete();
					nowResourcesAppListAdapter.setJsonArrData(arr);
					listview.setResultSize(arr.length());
					nowResourcesAppListAdapter.notifyDataSetChanged();
					break;
				// Load-more done: binds the same full rows but reports a result size of 0.
				case 1:
					listview.onLoadComplete();
					nowResourcesAppListAdapter.setJsonArrData(arr);
					listview.setResultSize(0);
					nowResourcesAppListAdapter.notifyDataSetChanged();
					break;
				// Posts the runnable to this handler, so flattening runs on the main thread after
				// getAppChannel returns.
				case 101:
					handler.post(runnable);
					break;
				// Shows the banner area, restores dividers and rebuilds banner and list from the
				// reply.
				case 90001:
					listview.setDividerHeight(1);
					r_lay_app_relative.setVisibility(View.VISIBLE);
					getAppChannel(resultStr);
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
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Passed on to the base Handler after every code, handled or not.
			super.handleMessage(msg);
		}
	};
	
	// dialog提示框
	private void dialog() {
		dialogShow.checkWiFiDialog(
				getResources().getString(R.string.wifi_connect_exception),
				getResources().getString(R.string.dialog_hint));
	}
	

	@Override
	public void onResume() {
		// Restarts banner auto-scroll when it is stopped and startScroll is set.
		if (!head_resoures_App_Banner.isScrolling() && startScroll) {
			head_resoures_App_Banner.startScroll();
		}

		if (isdownloading) {
			try {
				JSONArray newJsonData = nowResourcesAppListAdapter
						.returnJsonArrData();
				if (newJsonData.length() > 0) {
					JSONObject objs = newJsonData.getJSONObject(0);
					// A new key is written into the first row on each pass so that row's data
					// differs, then the rows are set again and the list redrawn.
					objs.put("isExistlogo" + isExistlogo, isExistlogo);
					isExistlogo++;
					nowResourcesAppListAdapter.setJsonArrData(newJsonData);
					nowResourcesAppListAdapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		// Returning to this screen reopens banner clicks.
		bl_flag = true;
		ifMoreOnClick = true;

		// A new receiver is registered on each resume; onPause unregisters it, so the two calls
		// must stay paired.
		bannerReceiver = new BannerReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.norririx.MoveStation_Android.Util.BannerLayout.Scroll");
		filter.addAction("updateUI");
		registerReceiver(bannerReceiver, filter);

		head_resoures_App_Banner_ScreenPoint.setVisibility(View.VISIBLE);
		if (nowResourcesAppListAdapter != null) {
			nowResourcesAppListAdapter.UpdateProgressBar();
		}
		super.onResume();
	}

	@Override
	public void onPause() {
		try {
			// Unregistering is wrapped in a catch so a receiver that was never registered does not
			// crash the pause.
			context.unregisterReceiver(bannerReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPause();
	}

	/**
	 * Every request, whether refresh or load, fetches the whole channel again with an empty JSON
	 * body; the 90001 code tells the handler which reply this is.
	 */
	private void requestFun(int action) {
		try {
			dataRequestAction = action;
			JSONObject jsonObj = new JSONObject();
			new AsyncTaskHttpRequest(this, handler,
					GsonUtil.bean2json(GsonUtil.asyncTaskJsonObjectParameters(
							jsonObj, 3, 90001, "/cs/appChannel")));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * 接口实现 上拉加载更多数据
	 */
	@Override
	public void onLoad() {
		// Load-more repeats the full request with action 1; the handler then reports a result size
		// of 0.
		requestFun(1);
	}

	/**
	 * 接口实现 下拉刷新
	 */
	@Override
	public void onRefresh() {
		requestFun(0);
	}
	
	/**
	 * 监听下载百分比
	 */
	public class BannerReceiver extends BroadcastReceiver {
		/**
		 * Handles download progress only for the "updateUI" action; other registered actions are
		 * ignored here.
		 */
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

						// Error codes 400 and 405 each show a long toast (duration value 1).
						if (400 == errorCode) {
							Toast.makeText(context,getResources().getString(
											R.string.failureMessage400), 1).show();
						} else if (405 == errorCode) {
							Toast.makeText(context,getResources().getString(
											R.string.failureMessage405), 1).show();
						}

						// A new download id, or an error, triggers a full rebind of the rows
						// before the progress update. Repeat updates for the same id only move the
						// progress bar, and the id is stored on the adapter's static field for the
						// next comparison.
						if ((arr.length() > 0)
								&& ((!ResourcesAppListAdapter.isOldDownLoadingID.equals(cid))
										|| (400 == errorCode) || (405 == errorCode))) {
							ResourcesAppListAdapter.isOldDownLoadingID = cid;
							JSONArray newJsonData = arr;
							JSONObject objs = newJsonData.getJSONObject(0);
							objs.put("isExistlogo" + isExistlogo, isExistlogo);
							isExistlogo++;
							nowResourcesAppListAdapter.setJsonArrData(newJsonData);
							nowResourcesAppListAdapter.notifyDataSetChanged();
							nowResourcesAppListAdapter.setPerCent(percent, state, cid);
							nowResourcesAppListAdapter.UpdateProgressBar();
						} else {
							// Same download and no error: only the progress values and the bar are
							// updated.
							nowResourcesAppListAdapter.setPerCent(percent, state, cid);
							nowResourcesAppListAdapter.UpdateProgressBar();
						}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
	}
}
