/*
 * Shows an app channel screen: a swiping banner of ads with dot indicators and a title line, above
 * a list of recommended resources grouped under section headers. requestFun starts an HTTP request
 * that reports back through handler. A 90001 reply goes to getAppChannel, which rebuilds the
 * banner from "ads", keeps "recommends" and sends 101. The runnable for 101 flattens the groups
 * into arr and sends dataRequestAction (0 for refresh, 1 for load), so the handler finishes the
 * list and hands arr to the adapter. A broadcast receiver registered in onResume and unregistered
 * in onPause pushes download progress into the same adapter.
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
import com.norririx.Move_Android.Util.CheckWIFI;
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
 * Implements both AutoListView listeners so pull-to-refresh and load-more both come back to
 * requestFun.
 */
public class Resources_AppFragmentActivity extends BaseUmengCountFragmentActivity implements
		AutoListView.OnRefreshListener, AutoListView.OnLoadListener {
	/**
	 * When true on resume, the adapter data is re-set and redrawn so download state shows again.
	 */
	public static boolean isdownloading = false;
	public static int SCROLL_STATE_TOUCH_SCROLL = 1;
	public static String isOldDownLoadingID = "";
	/**
	 * Static, so code outside this activity can reach the list adapter; init replaces it on every
	 * creation.
	 */
	public static ResourcesAppListAdapter nowResourcesAppListAdapter = null;
	/**
	 * Index of the banner page now shown; it picks which dot gets the selected drawable and which
	 * ad name is shown.
	 */
	private int currentScreen = 0;
	private boolean startScroll = false;
	/**
	 * Guards banner clicks: a click clears it, and it is set again by onResume or by any branch
	 * that starts nothing, so rapid taps cannot open several screens.
	 */
	private boolean bl_flag = true;

	/**
	 * The "recommends" array of the last channel reply, read later by runnable; null before the
	 * first reply and while a reply is parsed.
	 */
	private JSONArray recommends = null;
	/**
	 * One model per banner ad, in the same order as ads and the banner's child views, so a banner
	 * position indexes all three.
	 */
	private ArrayList<RecommendModel> bannerList;

	private ArrayList<ResourcesAppListAdapter> rglAdapterArr = new ArrayList<ResourcesAppListAdapter>();
	private ArrayList<JSONArray> typeDataArr = new ArrayList<JSONArray>();
	private ArrayList<String> linIdArr = new ArrayList<String>();
	/**
	 * The "ads" array of the last reply; onPageScrolled reads page names from it.
	 */
	private JSONArray ads = null;

	/**
	 * Counter used to build a new key name on the first list row each time the list is forced to
	 * redraw.
	 */
	private int isExistlogo = 0;

	private boolean ifMoreOnClick = true;
	private static boolean appFlag = true;
	private int blheight = 0;

	private AutoListView listview = null;

	/**
	 * Set by requestFun and read by runnable as the message code, so it chooses refresh completion
	 * (0) or load completion (1).
	 */
	private int dataRequestAction;
	private int titleCount = 0;
	private int itmeCount = 0;
	private boolean ifall = false;

	private String dowonloadIdOne = "";
	/**
	 * The flattened list rows the adapter shows; item clicks and the receiver index into it.
	 */
	private JSONArray arr = new JSONArray();

	private FragmentActivity context = null;
	private View view = null;

	private TextView microPotalTilte = null;
	private LinearLayout detail_Webview_Home_Image = null;

	private TextView pointView;
	private TextView[] pointViews;
	private BannerReceiver bannerReceiver;
	private ResolveData resolveData;
	private CheckWIFI checkWIFI;
	private DialogShow dialogShow;
	private FinalBitmap finalBitmap;
	/**
	 * Cleared while a finger is down on the banner and set again on up or cancel.
	 */
	public static boolean isAbleRun = true;
	
	private LinearLayout head_r_lay_app;
	private TextView head_resoures_App_Banner_ScreenPoint_text;
	//轮播图片
	public BannerLayout head_resoures_App_Banner;
	//轮播图片后小圆点
	private LinearLayout head_resoures_App_Banner_ScreenPoint;
	private RelativeLayout r_lay_app_relative;

	/**
	 * Builds the title bar, whose back area just finishes the activity, then the list and banner
	 * in init, then asks for the first page. init has to run before requestFun, because the reply
	 * handler uses listview and the banner views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.resources_app_layout);
		microPotalTilte = (TextView) findViewById(R.id.tv_base_title_layout_title);
		detail_Webview_Home_Image = (LinearLayout) findViewById(R.id.ll_person_center_title_back);
		microPotalTilte.setText(R.string.app_tab_text);
		detail_Webview_Home_Image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//添加上下文,以备Activity终止时释放用
		context = this;
		bannerList = new ArrayList<RecommendModel>();
		dialogShow = new DialogShow(context);
		//初始化所有控件对象
		init();
		try {
			//请求数据
			requestFun(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 请求数据失败
	 */
	private void requestFail() {
		// 设置刷新完毕
		listview.onRefreshComplete();
		// 设置加载完毕
		listview.onLoadComplete();
		listview.setDividerHeight(0);
		if (arr != null) {
			listview.setResultSize(arr.length());
		} else {
			listview.setResultSize(0);
		}
	}

	private final int FIRST_LOAD = 10000;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			try {
				// Only a channel reply (90001) uses this string; the other cases ignore it.
				String resultStr = msg.getData().getString("jsonStr");
				// Cases 0 and 1 come from runnable, 101 from getAppChannel, 90001 carries the
				// channel reply, and 10003, 90004 and 90006 all just end the refresh and load
				// through requestFail.
				switch (msg.what) {
				case 0:
					// 设置刷新完毕
					listview.onRefreshComplete();
					nowResourcesAppListAdapter.setJsonArrData(arr);
					// After a refresh the result size is the full row count; after a load (case 1)
					// it is 0.
					listview.setResultSize(arr.length());
					nowResourcesAppListAdapter.notifyDataSetChanged();
					break;
				case 1:
					listview.onLoadComplete();
					nowResourcesAppListAdapter.setJsonArrData(arr);
					listview.setResultSize(0);
					nowResourcesAppListAdapter.notifyDataSetChanged();
					break;
				case 101://处理推荐数据
					// Posted to this same handler, so the flattening runs on the handler's thread
					// after the current message is done.
					handler.post(runnable);
					break;
				case 10003:
					requestFail();
					break;
				case 90001://应用频道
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
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Turns recommends into one flat array for the adapter: a header row (customType 1) per
	 * titled, non-empty group, then one row (customType 2) per item. A JSON null reads back as the
	 * string "null" from getString, so such values and missing keys become "". Example: group
	 * "Hot" with 3 items and an untitled group with 2 give 6 rows: one header, then 5 items. The
	 * 3rd and 5th items get lastdata 1; titleCount ends at 1 and itmeCount at 5.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			try {
				// =============开始数据处理================//
				titleCount = 0;
				itmeCount = 0;
				JSONArray jsonArr = recommends;
				JSONArray jsonData = new JSONArray();
				for (int i = 0; i < jsonArr.length(); i++) {
					JSONObject obj = jsonArr.getJSONObject(i);
					String titleValue = "";
					if (obj.has("title")&& !"null".equals(obj.getString("title"))) {
						titleValue = obj.getString("title");
					}

					JSONObject typeTitle = new JSONObject();
					typeTitle.put("customType", 1);
					typeTitle.put("id",(obj.has("id")&& !"null".equals(obj.getString("id")))?obj.getString("id"):"");
					typeTitle.put("title", titleValue);
					typeTitle.put("type",(obj.has("type")&& !"null".equals(obj.getString("type")))?obj.getString("type"):"");
					typeTitle.put("categoryIds",(obj.has("categoryIds")&& !"null".equals(obj.getString("categoryIds")))?obj.getString("categoryIds"):"");
					typeTitle.put("orderBy",(obj.has("orderBy")&& !"null".equals(obj.getString("orderBy")))?obj.getString("orderBy"):"");
					JSONArray typeItemReses = null;
					if (obj.has("reses")&& !"null".equals(obj.getString("reses"))) {
						typeItemReses = obj.getJSONArray("reses");
					} else {
						typeItemReses = new JSONArray();
					}

					// A group without a title, or with no items, gets no header row, but its items
					// are still added.
					if (!"".equals(titleValue)&& typeItemReses.length() > 0) {
						jsonData.put(typeTitle);
						titleCount = titleCount + 1;
					}

					for (int j = 0; j < typeItemReses.length(); j++) {

						JSONObject objItem = typeItemReses.getJSONObject(j);
						JSONObject itemObj = new JSONObject();

						itemObj.put("customType", 2);
						itemObj.put("resId",(objItem.has("resId")&& !"null".equals(objItem.getString("resId")))?objItem.getString("resId"):"");
						itemObj.put("resType",(objItem.has("resType")&& !"null".equals(objItem.getString("resType")))?objItem.getString("resType"):"");
						itemObj.put("resUrl",(objItem.has("resUrl")&& !"null".equals(objItem.getString("resUrl")))?objItem.getString("resUrl"):"");
						itemObj.put("name",(objItem.has("name")&& !"null".equals(objItem.getString("name")))?objItem.getString("name"):"");
						itemObj.put("phrase",(objItem.has("phrase")&& !"null".equals(objItem.getString("phrase")))?objItem.getString("phrase"):"");
						itemObj.put("imageUrl",(objItem.has("imageUrl")&& !"null".equals(objItem.getString("imageUrl")))?objItem.getString("imageUrl"):"");
						itemObj.put("rate",(objItem.has("rate")&& !"null".equals(objItem.getString("rate")))?objItem.getString("rate"):"");
						itemObj.put("price",(objItem.has("price")&& !"null".equals(objItem.getString("price")))?objItem.getString("price"):"");
						itemObj.put("downloads",(objItem.has("downloads")&& !"null".equals(objItem.getString("downloads")))?objItem.getString("downloads"):"");
						itemObj.put("size",(objItem.has("size")&& !"null".equals(objItem.getString("size")))?objItem.getString("size"):"");
						// Marks the last item of each group so the adapter can tell where a group
						// ends.
						if (j == typeItemReses.length() - 1) {
							itemObj.put("lastdata", 1);
						}
						jsonData.put(itemObj);
						itmeCount++;
					}
				}
				arr = jsonData;
				Message mes = handler.obtainMessage();
				mes.what = dataRequestAction;
				handler.sendMessage(mes);
			} catch (Exception e) {
				arr = new JSONArray();
				Message mes = handler.obtainMessage();
				mes.what = dataRequestAction;
				handler.sendMessage(mes);
				e.printStackTrace();
			}
		}
	};

	/***
	 * 初始化所有控件对象
	 */
	private void init() {
		
		// The image loader is made only once; if it runs out of memory it stays null.
		if(finalBitmap==null){
			try {
				finalBitmap = FinalBitmap.create(this);
				//默认加载中图片
				finalBitmap.configLoadingImage(R.drawable.banner_image);
				//默认加载失败图片
				finalBitmap.configLoadfailImage(R.drawable.banner_image);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
		}
		
		// Banner height keeps the width in proportion 406:720, e.g. a 1080 px wide screen gives
		// 1080*406/720 = 609 px.
		blheight = Constant.PHONE_SCREEN_WIDTH * 406 / 720;
		// Screen width and height plus 120 and 120 go to UIHelper; both the raw and the converted
		// sizes are passed on to the adapter.
		int[] oldWH = {Constant.PHONE_SCREEN_WIDTH ,Constant.PHONE_SCREEN_HEIGHT,120,120};
		int[] conversionWH = UIHelper.resolutionRatioConversion(this,oldWH[0],oldWH[1],oldWH[2],oldWH[3]);
		listview = (AutoListView) findViewById(R.id.resoures_App_ListView);
		listview.setH_line(8);
		//当前列表适配器
		nowResourcesAppListAdapter = new ResourcesAppListAdapter(this, arr, listview, oldWH[0] , oldWH[1], conversionWH);
		listview.setOnRefreshListener(this);
		listview.setOnLoadListener(this);
		// A page size this large lets a single request cover the whole list.
		listview.setPageSize(100000);
		//ListView list Item点击事件
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {
					// Subtracts 2 to turn a list position into an arr index, skipping the rows
					// placed before the data, such as head_listview added below; position 2 opens
					// arr[0]. Header rows have no "resId", so getString throws, the exception is
					// caught and nothing opens.
					JSONObject jsonobj = (JSONObject) arr.get(position - 2);
					Intent intent = new Intent(context, Detail_AppFragment.class);// 跳转应用详情 table
					intent.putExtra("ID", jsonobj.getString("resId"));
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		// 轮播 和 精品推荐 HeadView
		head_listview = LayoutInflater.from(this).inflate(R.layout.resources_fragement_headview_layout, null);
		// 轮播 RELATIVE
		r_lay_app_relative = (RelativeLayout) head_listview.findViewById(R.id.r_lay_app_relative);
		// 轮播 VIEW GROUP
		head_r_lay_app = (LinearLayout) head_listview.findViewById(R.id.r_lay_app);
		//轮播图片
		head_resoures_App_Banner = (BannerLayout) head_listview.findViewById(R.id.resoures_App_Banner);
		// The banner is given the list it sits in.
		head_resoures_App_Banner.setListView(listview);
		//轮播ScrollView 滑动事件
		head_resoures_App_Banner.setOnScrollListener(bannerScrollLinstener);
		//轮播滑动到边界事件
		head_resoures_App_Banner.setOnBannerScrollLinstener(bannerScrollBoundaryLinstener);
		
		//轮播图片后小圆点 VIEW GROUP
		head_resoures_App_Banner_ScreenPoint = (LinearLayout) head_listview.findViewById(R.id.resoures_App_Banner_ScreenPoint);
		//轮播图片后title VIEW
		head_resoures_App_Banner_ScreenPoint_text = (TextView) head_listview.findViewById(R.id.resoures_App_Banner_ScreenPoint_text);
		
		//重新设置精品轮播高和宽
		RelativeLayout.LayoutParams viewgroupLayout = 
				new RelativeLayout.LayoutParams(Constant.PHONE_SCREEN_WIDTH, blheight);
		head_r_lay_app.setLayoutParams(viewgroupLayout);
		//轮播图片 单击事件
		head_resoures_App_Banner.setOnItemClickListener(blOnItemClick);
		
		// The header is added before setAdapter, the order ListView needs on older Android
		// versions.
		listview.addHeaderView(head_listview);
		// The banner area stays hidden until the first channel reply (case 90001) shows it.
		r_lay_app_relative.setVisibility(View.GONE);
		
		//给ListView 配适配
		listview.setAdapter(nowResourcesAppListAdapter);
		// Returns false so the banner still gets the touch and can scroll; this listener only
		// toggles isAbleRun.
		head_resoures_App_Banner.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					isAbleRun = false;
					break;
				case MotionEvent.ACTION_CANCEL:
					isAbleRun = true;
					break;
				case MotionEvent.ACTION_UP:
					isAbleRun = true;
					break;
				}
				return false;
			}
		});
		
	}
	
	/***
	 * 轮播图片 单击事件
	 */
	private BannerLayout.OnItemClickListener blOnItemClick = 
			new BannerLayout.OnItemClickListener() {
				@Override
				public void onClick(int position, View childview) {
					// Clicks do nothing while a previous click is in progress or before any ads
					// are loaded.
					if (bl_flag && bannerList.size() > 0) {
						bl_flag = false;
						// Each accepted click first uploads a log entry with action 11, type 5 and
						// score 0, keyed by the ad id.
						LogBean bean = new LogBean();
						bean.setAction(11);
						bean.setId(bannerList.get(position).id);
						bean.setScore(0);
						bean.setType(5);
						// 点击率
						ADClickLogHttp.UploadLog(context, new Handler(), bean);
						// resTypeInt picks the target: 2 game details, 3 video details, 4 app
						// details, 5 a link; any other value opens nothing. actionInt 0 opens
						// nothing for any type.
						if (bannerList.get(position).resTypeInt == 2) {

							if (bannerList.get(position).actionInt != 0) {
								Intent gameIntent = new Intent(context, Detail_GameFragment.class);// 跳转游戏详情
								// For games and apps, action 1 sends downFlag false and action 3
								// sends downFlag true. Any other non-zero action opens the screen
								// with no extras.
								if (bannerList.get(position).actionInt == 1) {

									// 跳转游戏详情 单击下载
									gameIntent.putExtra("ID",bannerList.get(position).resIdStr);
									// 跳转游戏详情 单击下载 downFlag = false
									gameIntent.putExtra("downFlag", false);
								} else if (bannerList.get(position).actionInt == 3) {

									// 跳转游戏详情 单击 立即体验
									gameIntent.putExtra("ID",bannerList.get(position).resIdStr);
									// 跳转游戏详情 单击 立即体验 downFlag = TRUE
									gameIntent.putExtra("downFlag", true);
								}

								startActivity(gameIntent);
							} else {
								bl_flag = true;
							}

						} else if (bannerList.get(position).resTypeInt == 3) {
							if (bannerList.get(position).actionInt != 0) {
								Intent playIntent = new Intent(context, Detail_VedioFragment.class);// 跳转视频详情
								// For video, action 1 sends playFlag false and action 2 sends
								// playFlag true.
								if (bannerList.get(position).actionInt == 1) {

									// 跳转视频详情 单击下载
									playIntent.putExtra("ID", bannerList.get(position).resIdStr);
									// 跳转视频详情 单击下载 playFlag = false
									playIntent.putExtra("playFlag", false);
								} else if (bannerList.get(position).actionInt == 2) {
									// 跳转视频详情 单击播放按钮
									playIntent.putExtra("ID", bannerList.get(position).resIdStr);
									// 跳转视频详情 单击播放 playFlag = TRUE
									playIntent.putExtra("playFlag", true);
								}
								startActivity(playIntent);
								appFlag = true;
							} else {
								bl_flag = true;
							}
						} else if (bannerList.get(position).resTypeInt == 4) {
							if (bannerList.get(position).actionInt != 0) {
								Intent appIntent = new Intent(context, Detail_AppFragment.class);// 跳转应用详情 table
								if (bannerList.get(position).actionInt == 1) {

									// 跳转应用详情 单击下载
									appIntent.putExtra("ID",bannerList.get(position).resIdStr);
									// 跳转应用详情 单击下载 downFlag = false
									appIntent.putExtra("downFlag", false);
								} else if (bannerList.get(position).actionInt == 3) {

									// 跳转应用详情 单击 立即体验
									appIntent.putExtra("ID",bannerList.get(position).resIdStr);
									// 跳转应用详情 单击 立即体验 downFlag = TRUE
									appIntent.putExtra("downFlag", true);
								}
								startActivity(appIntent);
							} else {
								bl_flag = true;
							}
						} else if (bannerList.get(position).resTypeInt == 5) {
							if (bannerList.get(position).actionInt != 0) {
								if (bannerList.get(position).actionInt == 4) {// 跳转内部浏览器
									if (bannerList.get(position).linkUriStr != null) {
										Intent webviewIntent = new Intent(context, Detail_WebViewFragment.class);
										webviewIntent.putExtra("micro",resolveData.microPotalTitle);
										if (bannerList.get(position).linkUriStr.startsWith("http://") || bannerList.get(position).linkUriStr.startsWith("https://")) {
											webviewIntent.putExtra("weburl", bannerList.get(position).linkUriStr);
										} else {
											webviewIntent.putExtra("weburl",Constant.HOST_PIC + bannerList.get(position).linkUriStr);
										}
										startActivity(webviewIntent);
									}
								} else if (bannerList.get(position).actionInt == 5) {// 跳转手机默认浏览器
									if (bannerList.get(position).linkUriStr != null) {
										// Tries the stock browser by explicit component first;
										// startActivity throws if that activity is not installed,
										// so the catch falls back to Chrome, and a toast is shown
										// if both fail.
										try {
											ComponentName componetName = new ComponentName("com.android.browser", "com.android.browser.BrowserActivity");
											Intent intent = new Intent();  
									        intent.setComponent(componetName);  
									        intent.setAction("android.intent.action.VIEW");  
									        Uri content_url = Uri.parse(bannerList.get(position).linkUriStr);
									        intent.setData(content_url);
									        startActivity(intent);
										} catch (Exception e) {
											e.printStackTrace();
											//如果找不到的话查找Goole浏览器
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
												Toast.makeText(context, R.string.not_find_brower,Toast.LENGTH_SHORT).show();
											}
										}
									}
								} else if(bannerList.get(position).actionInt == 6){//以链接内容作为Action启动
									try {
										// The link string itself is used as the intent action; if
										// no activity handles it the click is released and a toast
										// is shown.
										Intent intent = new Intent(bannerList.get(position).linkUriStr);
								        startActivity(intent);
									} catch (Exception e) {
										e.printStackTrace();
										bl_flag = true;
										ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.find_not_app));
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
	
	/***
	 * 轮播ScrollView 滑动事件
	 */
	OnBannerScrollLinstener bannerScrollLinstener = new OnBannerScrollLinstener() {
		@Override
		public void onPageScrolled(int position) {
			// Reads the page index from the banner rather than the position argument. It shows
			// that ad's name, with a JSON null shown as "", and lights only that page's dot.
			// Before any ads are loaded, ads or pointViews is null, and the exception is caught.
			try {
				if (position == (head_resoures_App_Banner.getChildCount() - 1)) {
				}
				if (head_resoures_App_Banner.getCurrentScreenIndex() >= 0) {
					currentScreen = head_resoures_App_Banner.getCurrentScreenIndex();
					JSONObject objAdsItem = ads.getJSONObject(currentScreen);
					if (objAdsItem != null) {
						String s = JSONObject.NULL.equals(objAdsItem.get("name")) ? "": objAdsItem.getString("name");
						head_resoures_App_Banner_ScreenPoint_text.setText(s);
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
	
	/***
	 * 轮播滑动到边界事件
	 */
	onBannerScrollBoundaryLinstener bannerScrollBoundaryLinstener = new onBannerScrollBoundaryLinstener() {
		@Override
		public void onRight() {

		}

		@Override
		public void onLeft() {

		}
	};
	private View head_listview;

	/**
	 * 获取应用频道数据
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	public void getAppChannel(String getResources_AppStr) {
		// 显示轮播图小圆点
		head_resoures_App_Banner_ScreenPoint.setVisibility(View.VISIBLE);
		// 解析获取JSOBjs
		JSONObject jsonresult = null;
		try {
			JSONObject allJsonObj = new JSONObject(getResources_AppStr);
			jsonresult = allJsonObj.getJSONObject("result");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// 停止轮播
		head_resoures_App_Banner.stopScroll();
		// 清空所有数据
		head_resoures_App_Banner.removeAllViews();
		head_resoures_App_Banner_ScreenPoint.removeAllViews();
		bannerList.clear();
		ads = null;
		recommends = null;

		try {
			// 获取轮播数据
			ads = jsonresult.getJSONArray("ads");
			// 轮播小圆点数组
			pointViews = new TextView[ads.length()];
			// With zero ads the banner stays empty and is not restarted, but recommends are still
			// read.
			if (ads.length() > 0) {
				for (int i = 0; i < ads.length(); i++) {
					JSONObject obj = ads.getJSONObject(i);
					RecommendModel recommendModel = new RecommendModel();
					recommendModel.id = obj.getString("id");
					// 名字
					recommendModel.nameStr = obj.getString("name");
					// 说明
					recommendModel.phraseStr = obj.getString("phrase");
					// 游戏或应用ID
					recommendModel.resIdStr = obj.getString("resId");
					// 图片地址
					recommendModel.imageUriStr = obj.getString("imageUri");
					// 链接地址
					recommendModel.linkUriStr = obj.getString("linkUrl");
					// 资源类型
					recommendModel.resTypeInt = obj.getInt("resType");
					// 链接类型
					recommendModel.linkTypeInt = obj.getInt("linkType");
					// 操作按钮
					recommendModel.actionInt = obj.getInt("action");
					bannerList.add(recommendModel);
					// The view id is the ad index; a placeholder is shown until the image at
					// HOST_PIC + imageUri loads, and ads with an empty imageUri keep the
					// placeholder.
					ImageView blImage = new ImageView(context);
					blImage.setId(i);
					blImage.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
					blImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
					blImage.setImageResource(R.drawable.image_exception_small);
					head_resoures_App_Banner.addView(blImage);
					if (obj.getString("imageUri") != null && !"".equals(obj.getString("imageUri"))) {
						finalBitmap.display(blImage,Constant.HOST_PIC + obj.getString("imageUri"));
					}
					pointView = new TextView(context);
					// Dots are 6 by 6 pixels; screens under 800 px high get no bottom margin,
					// taller ones get -5.
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(6, 6);
					// 兼容机型适配
					if (Constant.PHONE_SCREEN_HEIGHT < 800) {
						lp.setMargins(0, 0, 8, 0);
					} else {
						lp.setMargins(0, 0, 8, -5);
					}
					pointView.setLayoutParams(lp);
					pointViews[i] = pointView;
					// currentScreen here still holds the page shown before the reload; the call to
					// onPageScrolled below moves the highlight to page 0.
					if (i == currentScreen) {
						pointViews[i].setBackgroundResource(R.drawable.radio_sel);
					} else {
						pointViews[i].setBackgroundResource(R.drawable.radio);
					}
					head_resoures_App_Banner_ScreenPoint.addView(pointViews[i]);
				}

				try {
					head_resoures_App_Banner.setScrollX(0);
				} catch (Throwable e) {
					e.printStackTrace();
				}
				head_resoures_App_Banner.setCurrentScreenIndex(0);
				head_resoures_App_Banner.startScroll();
				// The banner index was just set to 0, so this resets currentScreen to 0 and
				// redraws the dots and title for the first ad.
				bannerScrollLinstener.onPageScrolled(0);

				JSONObject objAdsItem = ads.getJSONObject(0);
				String s = JSONObject.NULL.equals(objAdsItem.get("name")) ? "": objAdsItem.getString("name");
				head_resoures_App_Banner_ScreenPoint_text.setText(s);
			}

			// 得到推荐对象
			recommends = jsonresult.getJSONArray("recommends");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Always rebuilt: an empty or missing recommends empties the list, and the refresh or
		// load is finished.
		handler.sendEmptyMessage(101);
	}

	private void dialog() {
		dialogShow.checkWiFiDialog(
				getResources().getString(R.string.wifi_connect_exception),
				getResources().getString(R.string.dialog_hint));
	}

	@Override
	public void onResume() {
		// Restarts banner scrolling only if startScroll is set and the banner is not already
		// scrolling.
		if (!head_resoures_App_Banner.isScrolling() && startScroll) {
			head_resoures_App_Banner.startScroll();
		}
		if (isdownloading) {
			try {
				JSONArray adapterData = nowResourcesAppListAdapter.returnJsonArrData();
				// Adds a key named after the counter to the first row (e.g. "isExistlogo0", then
				// "isExistlogo1"), so the data differs from the previous pass, then re-sets it and
				// notifies the adapter.
				if (adapterData.length() > 0) {
					JSONObject objs = adapterData.getJSONObject(0);
					objs.put("isExistlogo" + isExistlogo, isExistlogo);
					isExistlogo++;
					JSONArray newJsonData = adapterData;
					nowResourcesAppListAdapter.setJsonArrData(newJsonData);
					nowResourcesAppListAdapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		// Both click guards are released when the user comes back to this screen.
		bl_flag = true;
		ifMoreOnClick = true;
		
		// A new receiver is registered on every resume and matched by the unregister in onPause.
		bannerReceiver = new BannerReceiver();
		IntentFilter filter = new IntentFilter();
		// 精品推荐ADAPTER 广播监听
		filter.addAction("com.norririx.MoveStation_Android.Util.BannerLayout.Scroll");
		filter.addAction("updateUI");
		registerReceiver(bannerReceiver, filter);
		head_resoures_App_Banner_ScreenPoint.setVisibility(View.VISIBLE);
		if (nowResourcesAppListAdapter != null) {
			nowResourcesAppListAdapter.UpdateProgressBar();
		}
		super.onResume();
	}

	/**
	 * Handles only "updateUI" broadcasts; the banner scroll action in the filter reaches onReceive
	 * but does nothing.
	 */
	public class BannerReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				intent.getAction();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// updateUI
			if (intent.getAction().equals("updateUI")) {
				try {
					//下载的ID
					String cid = intent.getStringExtra("cid");
					//下载的状态
					int state = intent.getIntExtra("state", -1);
					//下载的百分比
					int percent = intent.getIntExtra("percent", 0);
					//下载的错误编码
					int errorCode = intent.getIntExtra("errorCode",0);
					// Error codes 400 and 405 each show their own long toast; other codes show
					// nothing.
					if (400 == errorCode) {
						Toast.makeText(context,
								getResources().getString(R.string.failureMessage400), Toast.LENGTH_LONG).show();
					} else if (405 == errorCode) {
						Toast.makeText(context,
								getResources().getString(R.string.failureMessage405), Toast.LENGTH_LONG).show();
					}
					// Compares against the adapter's static isOldDownLoadingID, not the same-named
					// field of this class. A new download id (a null cid counts as new) or a
					// 400/405 error re-sets the whole list and records the id. A repeated id only
					// updates the progress bar.
					if(arr.length() > 0 && (!(ResourcesAppListAdapter.isOldDownLoadingID).equals(cid) || (400 == errorCode) || (405 == errorCode))){
						//保存当前正在下载APP的ID
						ResourcesAppListAdapter.isOldDownLoadingID = cid;
						JSONArray newJsonData = arr;
						//获取第一条数据的唯一标识
						JSONObject objs = newJsonData.getJSONObject(0);
						objs.put("isExistlogo" + isExistlogo, isExistlogo);
						isExistlogo++;
						nowResourcesAppListAdapter.setJsonArrData(newJsonData);
						nowResourcesAppListAdapter.notifyDataSetChanged();
						nowResourcesAppListAdapter.setPerCent(percent, state, cid);
						nowResourcesAppListAdapter.UpdateProgressBar();
					}else {
						nowResourcesAppListAdapter.setPerCent(percent, state, cid);  
						nowResourcesAppListAdapter.UpdateProgressBar();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onPause() {
		try {
			// Unregisters through context, which is this activity; a failure, e.g. when nothing
			// was registered, is caught.
			context.unregisterReceiver(bannerReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPause();
	}

	/**
	 * 请求获取数据
	 * 
	 * @param action
	 *            0为第一次加载 ,1为上拉加载
	 */
	private void requestFun(int action) {
		try {
			// Stored before the request starts so runnable knows, once the reply is flattened,
			// whether to finish a refresh or a load.
			dataRequestAction = action;
			JSONObject jsonObj = new JSONObject();
			// Sends an empty parameter object with 3, 90001 and the "/cs/appChannel" path; 90001
			// is the same code the handler treats as a channel reply.
			new AsyncTaskHttpRequest(this, handler,GsonUtil.bean2json(GsonUtil.asyncTaskJsonObjectParameters(jsonObj,3, 90001,"/cs/appChannel")));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 加载监听事件
	 */
	@Override
	public void onLoad() {
		// Loading more fetches the whole channel again; it differs from a refresh only in the
		// completion case.
		requestFun(1);
	}

	/**
	 * 刷新监听事件
	 */
	@Override
	public void onRefresh() {
		requestFun(0);
	}
}
