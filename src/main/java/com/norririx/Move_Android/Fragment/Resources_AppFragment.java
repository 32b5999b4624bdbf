/*
 * Shows a screen of apps: a banner carousel of ads in the list header, and a list of recommended
 * resources grouped under titles. requestFun sends a request to "/cs/appChannel". The handler
 * receives the reply and calls getAppChannel, which rebuilds the banner from "ads" and stores
 * "recommends". It then posts the runnable, which flattens the recommends into arr as title rows
 * (customType 1) and item rows (customType 2) and reports back with dataRequestAction so the
 * handler can push arr into the shared static adapter. bannerList and context come from initData,
 * and the list views come from init, so both must run before the first reply arrives.
 * BannerReceiver is registered in onResume and unregistered in onPause, and feeds download
 * progress into the adapter while the screen is visible.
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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norririx.Move_Android.Activity.Detail_AppFragment;
import com.norririx.Move_Android.Activity.Detail_GameFragment;
import com.norririx.Move_Android.Activity.Detail_VedioFragment;
import com.norririx.Move_Android.Activity.ResourcesFragment;
import com.norririx.Move_Android.Adapter.ResourcesAppListAdapter;
import com.norririx.Move_Android.BaseClass.BaseFragment;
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
import com.norririx.Move_Android.Util.LogFactory;
import com.norririx.Move_Android.Util.ResolveData;
import com.norririx.Move_Android.Util.ToastUtil;
import com.norririx.Move_Android.Util.UIHelper;
import com.norririx.Move_Android.afinal.FinalBitmap;
import com.norririx.Move_Android.customControls.AutoListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Resources_AppFragment extends BaseFragment implements
		AutoListView.OnRefreshListener, AutoListView.OnLoadListener {  
	/**
	 * Read in onResume; while true, every resume forces the adapter to redraw its rows.
	 */
	public static boolean isdownloading = false;
	public static int SCROLL_STATE_TOUCH_SCROLL = 1;
	public static String isOldDownLoadingID = "";
	/**
	 * Static so that other classes can reach the live list adapter; init replaces it each time the
	 * view is built, and both the handler and the receiver push data into it.
	 */
	public static ResourcesAppListAdapter nowResourcesAppListAdapter = null;
	private FinalBitmap finalBitmap;
	private View head_listview;
	private LinearLayout head_r_lay_app;
	// 头部的滑动图
	public BannerLayout head_resoures_App_Banner;
	private LinearLayout head_resoures_App_Banner_ScreenPoint;
	private TextView head_resoures_App_Banner_ScreenPoint_text;
	private TextView pointView;

	/**
	 * One indicator dot per ad, in the same order as ads, bannerList and the banner's child
	 * images; rebuilt on every reply.
	 */
	private TextView[] pointViews;
	/**
	 * Goes false while a finger is down on the banner and true again on up or cancel.
	 */
	public static boolean isAbleRun = true;
	/**
	 * Index of the banner page on screen; it picks which dot is drawn selected and which ad name
	 * is shown.
	 */
	private int currentScreen = 0;
	private boolean startScroll = false;
	/**
	 * Blocks repeated banner clicks: a click that navigates clears it, and onResume or a click
	 * that leads nowhere sets it again.
	 */
	private boolean bl_flag = true;
	/**
	 * Raw "recommends" array from the last reply and the only input of the runnable; reset to null
	 * before each parse.
	 */
	private JSONArray recommends = null;
	private ArrayList<ResourcesAppListAdapter> rglAdapterArr = new ArrayList<ResourcesAppListAdapter>();
	private ArrayList<JSONArray> typeDataArr = new ArrayList<JSONArray>();
	private ArrayList<String> linIdArr = new ArrayList<String>();

	/**
	 * Raw "ads" array from the last reply; onPageScrolled reads ad names from it by page index.
	 */
	private JSONArray ads = null;
	/**
	 * Parsed ads, one per banner image and in the same order; created in initData, so
	 * getAppChannel and the click listener depend on initData having run.
	 */
	private ArrayList<RecommendModel> bannerList;
	private ResolveData resolveData;
	private BannerReceiver bannerReceiver;
	private static boolean appFlag = true;
	/**
	 * Each bump adds a new key "isExistlogoN" to the first row, so the adapter gets data that has
	 * changed and redraws; after two bumps, row 0 carries isExistlogo0=0 and isExistlogo1=1.
	 */
	private int isExistlogo = 0;
	private boolean ifMoreOnClick = true;
	private DialogShow dialogShow;
	private int blheight = 0;

	private AutoListView listview = null;

	/**
	 * 0 for pull-to-refresh, 1 for load-more; the runnable sends it as the message code, so the
	 * handler ends the matching list state.
	 */
	private int dataRequestAction;
	/**
	 * Count of title rows made by the last flattening; reset at the start of each run.
	 */
	private int titleCount = 0;
	/**
	 * Count of item rows made by the last flattening; reset at the start of each run.
	 */
	private int itmeCount = 0;
	private boolean ifall = false;

	private String dowonloadIdOne = "";

	/**
	 * Flattened rows shared by the runnable, the adapter, the row click handler and the receiver;
	 * replaced as a whole, never edited row by row, except for the isExistlogo keys on row 0.
	 */
	private JSONArray arr = new JSONArray();
	/**
	 * The host activity, set in initData; used for intents, views and unregistering the receiver.
	 */
	private FragmentActivity context = null;
	private RelativeLayout r_lay_app_relative;

	private View view = null;

	private final int FIRST_LOAD = 10000;

	@SuppressLint("HandlerLeak")
	private android.os.Handler handler = new android.os.Handler() {
		// Message codes: 90001 is a successful reply, 101 starts flattening, 0 and 1 finish a
		// refresh or a load, and 10003, 90006 and 90004 are failures. The reply body comes under
		// the "jsonStr" bundle key, and any exception is printed and otherwise ignored.
		public void handleMessage(Message msg) {
			Bundle bundle;
			String resultStr;
			bundle = msg.getData();
			resultStr = bundle.getString("jsonStr");
			try {
				switch (msg.what) {
				// 101 is sent by getAppChannel after each reply; it hands the
				// flattening off to the runnable, which then reports back with 0 or 1.
				case 101:
					handler.post(runnable);
					break;
				case 0:
					// Refresh finished: the whole flattened list goes to the adapter, and its
					// length is the result size.
					listview.onRefreshComplete();
					nowResourcesAppListAdapter.setJsonArrData(arr);
					listview.setResultSize(arr.length());
					nowResourcesAppListAdapter.notifyDataSetChanged();
					break;
				case 1:
					// Load-more finished: same data as a refresh, but the result size is reported
					// as 0.
					listview.onLoadComplete();
					nowResourcesAppListAdapter.setJsonArrData(arr);
					listview.setResultSize(0);
					nowResourcesAppListAdapter.notifyDataSetChanged();
					break;
				case 90001:
					// 显示列表分界线
					listview.setDividerHeight(1);
					// The banner header stays hidden from init until the first successful reply
					// reaches this point.
					r_lay_app_relative.setVisibility(View.VISIBLE);
					getAppChannel(resultStr);
					break;
				case 10003:
				case 90006:
				case 90004:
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
     * Ends both the refresh and the load state, because either kind of request may have failed,
     * and hides the dividers. The result size is set to the rows already held, so the current list
     * stays as it is.
     */
    private void requestFail() {
        listview.onRefreshComplete();
        listview.onLoadComplete();
        listview.setDividerHeight(0);
        if(arr!=null){
            listview.setResultSize(arr.length());
        }else{
            listview.setResultSize(0);
        }
    }

	// 将推荐数据整理为列表数据

	@SuppressLint("HandlerLeak")
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			try {
				titleCount = 0;
				itmeCount = 0;
				// recommends is null when the reply parse stopped early; length() then throws and
				// the catch below sends an empty list.
				JSONArray jsonArr = recommends;
				JSONObject typeTitle;
				JSONObject itemObj;
				JSONArray jsonData = new JSONArray();
				for (int i = 0; i < jsonArr.length(); i++) {
					JSONObject obj = jsonArr.getJSONObject(i);
					String titleValue;
					// A missing key, or a value that reads as the text "null" (a JSON null read
					// through getString), becomes "" here and in every field copied below.
					if (obj.has("title")
							&& !"null".equals(obj.getString("title"))) {
						titleValue = obj.getString("title");
					} else {
						titleValue = "";
					}
					typeTitle = new JSONObject();

					typeTitle.put("customType", 1);// 标记这个JSONObject对象属于标题还是子菜单数据
					typeTitle
							.put("id",
									obj.has("id")
											&& !"null"
													.equals(obj.getString("id")) ? obj
											.getString("id") : "");
					typeTitle.put("title", titleValue);
					typeTitle
							.put("type",
									obj.has("type")
											&& !"null"
													.equals(obj.getString("type")) ? obj
											.getString("type") : "");
					typeTitle
							.put("categoryIds",
									obj.has("categoryIds")
											&& !"null"
													.equals(obj.getString("categoryIds")) ? obj
											.getString("categoryIds")
											: "");
					typeTitle
							.put("orderBy",
									obj.has("orderBy")
											&& !"null"
													.equals(obj.getString("orderBy")) ? obj
											.getString("orderBy")
											: "");
					JSONArray typeItemReses;
					if (obj.has("reses")
							&& !"null".equals(obj.getString("reses"))) {
						typeItemReses = obj.getJSONArray("reses");
					} else {
						typeItemReses = new JSONArray();
					}
					// A group with no title or no items gets no heading row; its items, if any,
					// are still added.
					if (!"".equals(titleValue) && typeItemReses.length() > 0) {
						jsonData.put(typeTitle);
						titleCount += 1;
					}

					for (int j = 0; j < typeItemReses.length(); j++) {
						// Item rows carry resId, which the row click handler needs; title rows
						// never do.
						JSONObject objItem = typeItemReses.getJSONObject(j);
						itemObj = new JSONObject();

						itemObj.put("customType", 2);// 标记这个JSONObject对象属于标题还是子菜单数据
						itemObj.put(
								"resId",
								objItem.has("resId")
										&& !"null".equals(objItem
												.getString("resId")) ? objItem
										.getString("resId") : "");
						itemObj.put(
								"resType",
								objItem.has("resType")
										&& !"null".equals(objItem
												.getString("resType")) ? objItem
										.getString("resType") : "");
						itemObj.put(
								"resUrl",
								objItem.has("resUrl")
										&& !"null".equals(objItem
												.getString("resUrl")) ? objItem
										.getString("resUrl") : "");
						itemObj.put(
								"name",
								objItem.has("name")
										&& !"null".equals(objItem
												.getString("name")) ? objItem
										.getString("name") : "");
						itemObj.put(
								"phrase",
								objItem.has("phrase")
										&& !"null".equals(objItem
												.getString("phrase")) ? objItem
										.getString("phrase") : "");
						itemObj.put(
								"imageUrl",
								objItem.has("imageUrl")
										&& !"null".equals(objItem
												.getString("imageUrl")) ? objItem
										.getString("imageUrl") : "");
						itemObj.put(
								"rate",
								objItem.has("rate")
										&& !"null".equals(objItem
												.getString("rate")) ? objItem
										.getString("rate") : "");
						itemObj.put(
								"price",
								objItem.has("price")
										&& !"null".equals(objItem
												.getString("price")) ? objItem
										.getString("price") : "");
						itemObj.put(
								"downloads",
								objItem.has("downloads")
										&& !"null".equals(objItem
												.getString("downloads")) ? objItem
										.getString("downloads") : "");
						itemObj.put("size",
								objItem.has("size")
										&& !"null".equals(objItem
												.getString("size")) ? objItem
										.getString("size") : "");

						// Marks the last item of each group, so the adapter can tell where a group
						// ends.
						if (j == typeItemReses.length() - 1) {
							itemObj.put("lastdata", 1);// 标记这个JSONObject对象是否是该数组的最后一个
						}
						jsonData.put(itemObj);
						itmeCount += 1;
					}
				}
				// arr is swapped in only once the whole list is built.
				arr = jsonData;
				Message mes = handler.obtainMessage();
				mes.what = dataRequestAction;
				handler.sendMessage(mes);
			} catch (Exception e) {
				// On any failure the list becomes empty, but the message is still sent, so the
				// pending refresh or load indicator is ended.
				arr = new JSONArray();
				Message mes = handler.obtainMessage();
				mes.what = dataRequestAction;
				handler.sendMessage(mes);
				e.printStackTrace();
			}
		}
	};

	public Resources_AppFragment() {

	}

	/**
	 * Needs view to be inflated already, so it is only called from initView. It builds the adapter
	 * and the banner header and wires their listeners.
	 */
	private void init() {
		// 创建FinalBitmap对象
		if (finalBitmap == null) {
			try {
				// Created only once per fragment instance; an OutOfMemoryError here is caught and
				// leaves finalBitmap null.
				finalBitmap = FinalBitmap.create(getActivity());
				// 设置加载图标
				finalBitmap.configLoadingImage(R.drawable.banner_image);
				finalBitmap.configLoadfailImage(R.drawable.banner_image);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}

		} // 广告栏高宽度适配
		// Keeps the banner at a 720:406 ratio across the screen width; a width of 1080 gives
		// 1080*406/720 = 609 pixels high.
		blheight = Constant.PHONE_SCREEN_WIDTH * 406 / 720;

		// UIHelper converts the 120, 120 pair against the screen size, and the result goes to the
		// adapter.
		int[] conversionWH = UIHelper.resolutionRatioConversion(getActivity(),
				Constant.PHONE_SCREEN_WIDTH, Constant.PHONE_SCREEN_HEIGHT,
				120, 120);

		listview = (AutoListView) view
				.findViewById(R.id.resoures_App_ListView);
		listview.setH_line(8);

		// Built over the current arr, which is empty on a first load; the handler later replaces
		// its data through setJsonArrData.
		nowResourcesAppListAdapter = new ResourcesAppListAdapter(getActivity(),
				arr, listview, Constant.PHONE_SCREEN_WIDTH,
				Constant.PHONE_SCREEN_HEIGHT, conversionWH);// 空的实例

		listview.setOnRefreshListener(this);
		listview.setOnLoadListener(this);
		listview.setPageSize(100000);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				try {
					// The click position counts the rows ahead of the data; subtracting 2 maps it
					// into arr, so position 2 opens arr[0]. Title rows have no resId, so getString
					// throws and the click is ignored.
					JSONObject jsonobj = (JSONObject) arr.get(position - 2);
					Intent intent = new Intent(context,
							Detail_AppFragment.class);
					intent.putExtra("ID",
							jsonobj.getString("resId"));
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		// Inflated with no parent; it holds the banner, the dot strip and the ad name text, and
		// becomes the list's header.
		head_listview = LayoutInflater.from(getActivity()).inflate(
				R.layout.resources_fragement_headview_layout, null);
		// 添加广告主体化View
		r_lay_app_relative = (RelativeLayout) head_listview
				.findViewById(R.id.r_lay_app_relative);
		head_r_lay_app = (LinearLayout) head_listview
				.findViewById(R.id.r_lay_app);
		head_resoures_App_Banner = (BannerLayout) head_listview
				.findViewById(R.id.resoures_App_Banner);
		// 自定义滑动的VIEW
		head_resoures_App_Banner
				.setActicity((ResourcesFragment) getTargetFragment());
		head_resoures_App_Banner.setListView(listview);
		head_resoures_App_Banner.setOnScrollListener(bannerScrollLinstener);
		// 设置广告栏滑动边界监听
		head_resoures_App_Banner
				.setOnBannerScrollLinstener(bannerScrollBoundaryLinstener);
		head_resoures_App_Banner_ScreenPoint = (LinearLayout) head_listview
				.findViewById(R.id.resoures_App_Banner_ScreenPoint);
		head_resoures_App_Banner_ScreenPoint_text = (TextView) head_listview
				.findViewById(R.id.resoures_App_Banner_ScreenPoint_text);

		// 是否展示底部白点的信息
		head_resoures_App_Banner_ScreenPoint_text.setVisibility(View.GONE);

		RelativeLayout.LayoutParams viewgroupLayout = new RelativeLayout.LayoutParams(
				Constant.PHONE_SCREEN_WIDTH, blheight);

		head_r_lay_app.setLayoutParams(viewgroupLayout);

		// 广告栏按钮为可点击状态,点击后跳转到相应界面
		head_resoures_App_Banner.setOnItemClickListener(blOnItemClick);
		// 给listview添加头部布局
		listview.addHeaderView(head_listview);
		r_lay_app_relative.setVisibility(View.GONE);
		listview.setAdapter(nowResourcesAppListAdapter);

		// Returns false so that BannerLayout still gets every touch after isAbleRun has been
		// updated.
		head_resoures_App_Banner.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:

					isAbleRun = false;
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					isAbleRun = true;
					break;
				default:
					break;
				}
				return false;
			}
		});

	}

	// 广告栏滑动边界监听
	onBannerScrollBoundaryLinstener bannerScrollBoundaryLinstener = new onBannerScrollBoundaryLinstener() {

		@Override
		public void onRight() {

		}

		@Override
		public void onLeft() {

		}
	};

	// 自定义滑动的VIEW按钮，点击广告栏点击事件
	private BannerLayout.OnItemClickListener blOnItemClick = new BannerLayout.OnItemClickListener() {
		// Logs the click first (action 11, type 5, score 0). It then dispatches on resTypeInt (2
		// game, 3 video, 4 app, 5 image or link), and actionInt picks the extras. An actionInt of
		// 0 or an unknown resType leads nowhere and re-enables clicks.
		public void onClick(int position, View childview) {
			if (bl_flag && bannerList.size() > 0) {
				bl_flag = false;
				// 上传日志的bean
				LogBean bean = new LogBean();
				bean.setAction(11);
				bean.setId(bannerList.get(position).id);
				bean.setScore(0);
				bean.setType(5);

				ADClickLogHttp.UploadLog(getActivity(), new Handler(), bean);
				// 点击广告栏进入详情
				if (bannerList.get(position).resTypeInt == 2) {

					if (bannerList.get(position).actionInt == 0) {
						bl_flag = true;
					} else {
						Intent gameIntent = new Intent(context,
								Detail_GameFragment.class);
						// actionInt 1 opens the details only, and 3 asks the detail screen to
						// download.
						if (bannerList.get(position).actionInt == 1) {
							gameIntent.putExtra("ID",
									bannerList.get(position).resIdStr);
							gameIntent.putExtra("downFlag", false);
						} else if (bannerList.get(position).actionInt == 3) {
							gameIntent.putExtra("ID",
									bannerList.get(position).resIdStr);
							gameIntent.putExtra("downFlag", true);
						}
						startActivity(gameIntent);
					}
				} else if (bannerList.get(position).resTypeInt == 3) {

					if (bannerList.get(position).actionInt == 0) {
						bl_flag = true;
					} else {
						Intent vedioIntent = new Intent(context,
								Detail_VedioFragment.class);
						// actionInt 1 opens the video details only, and 2 asks the screen to play.
						if (bannerList.get(position).actionInt == 1) {
							vedioIntent.putExtra("ID",
									bannerList.get(position).resIdStr);
							vedioIntent.putExtra("playFlag", false);
						} else if (bannerList.get(position).actionInt == 2) {
							vedioIntent.putExtra("ID",
									bannerList.get(position).resIdStr);
							vedioIntent.putExtra("playFlag", true);
						}
						startActivity(vedioIntent);
						appFlag = true;
					}

				} else if (bannerList.get(position).resTypeInt == 4) {
					if (bannerList.get(position).actionInt == 0) {
						bl_flag = true;
					} else {
						Intent appIntent = new Intent(context,
								Detail_AppFragment.class);
						if (bannerList.get(position).actionInt == 1) {
							appIntent.putExtra("ID",
									bannerList.get(position).resIdStr);
							appIntent.putExtra("downFlag", false);
						} else if (bannerList.get(position).actionInt == 3) {
							appIntent.putExtra("ID",
									bannerList.get(position).resIdStr);
							appIntent.putExtra("downFlag", true);
						}
						startActivity(appIntent);

					}
				} else if (bannerList.get(position).resTypeInt == 5) {
					// 图片展示-只展示不点击
					if (bannerList.get(position).actionInt == 0) {
						bl_flag = true;
					} else if (bannerList.get(position).actionInt == 4) {
						if (bannerList.get(position).linkUriStr != null) {
							Intent webviewIntent = new Intent(context,
									com.norririx.Move_Android.Activity.Detail_WebViewFragment.class);

							webviewIntent.putExtra("micro",
									resolveData.microPotalTitle);

							// Absolute http or https links are used as they are; anything else is
							// appended to Constant.HOST_PIC, so "a/b.html" becomes HOST_PIC +
							// "a/b.html".
							if (bannerList.get(position).linkUriStr
									.startsWith("http://")
									|| bannerList.get(position).linkUriStr
											.startsWith("https://")) {
								webviewIntent.putExtra("weburl",
										bannerList.get(position).linkUriStr);
							} else {
								webviewIntent.putExtra("weburl",
										Constant.HOST_PIC
												+ bannerList.get(position).linkUriStr);
							}
							startActivity(webviewIntent);
						}
					} else if (bannerList.get(position).actionInt == 5) {
						if (bannerList.get(position).linkUriStr != null) {
							// Tries the stock browser component first, then Chrome, then shows a
							// toast; starting a component that is not installed throws, which
							// moves on to the next step.
							try {
								ComponentName componetName = new ComponentName(
										"com.android.browser",
										"com.android.browser.BrowserActivity");
								Intent intent = new Intent();
								intent.setComponent(componetName);
								intent.setAction("android.intent.action.VIEW");
								Uri content_url = Uri
										.parse(bannerList.get(position).linkUriStr);
								intent.setData(content_url);
								startActivity(intent);
							} catch (Exception e) {
								e.printStackTrace();
								// 如果默认浏览器报错就使用Google的浏览器打开
								try {
									ComponentName componetName = new ComponentName(
											"com.android.chrome",
											"com.google.android.apps.chrome.Main");
									Intent intent = new Intent();
									intent.setComponent(componetName);
									intent.setAction("android.intent.action.VIEW");
									Uri content_url = Uri
											.parse(bannerList.get(position).linkUriStr);
									intent.setData(content_url);
									startActivity(intent);
								} catch (Exception e1) {
									e1.printStackTrace();

									Toast.makeText(context,
											R.string.not_find_brower,
											Toast.LENGTH_SHORT).show();
								}
							}
						}
					} else if (bannerList.get(position).actionInt == 6) {
						// For actionInt 6, linkUriStr is used as an intent action string; if no
						// activity takes it, clicks are re-enabled and a toast is shown.
						try {
							Intent intent = new Intent(
									bannerList.get(position).linkUriStr);
							startActivity(intent);
						} catch (Exception e1) {
							e1.printStackTrace();
							bl_flag = true;
							ToastUtil
									.showToast(
											getActivity(),
											getResources().getString(
													R.string.find_not_app));
						}
					}
				} else {
					bl_flag = true;
				}
			}
		}
	};

	// 滑动广告栏变换底下点的样式，使广告与点能够一一对应
	OnBannerScrollLinstener bannerScrollLinstener = new OnBannerScrollLinstener() {

		@Override
		public void onPageScrolled(int arg0) {
			try {

				// 滑到广告栏最后一页时，允许外层菜单滑动
				if (arg0 == (head_resoures_App_Banner.getChildCount() - 1)) {
					((ResourcesFragment) getParentFragment()).isFling = true;
				}
				if (head_resoures_App_Banner.getCurrentScreenIndex() >= 0) {
					currentScreen = head_resoures_App_Banner
							.getCurrentScreenIndex();

					JSONObject objAdsItem = ads.getJSONObject(currentScreen);
					if (objAdsItem != null) {

						// A JSON null name is shown as an empty string.
						String s = JSONObject.NULL.equals(objAdsItem
								.get("name")) ? "" : objAdsItem
								.getString("name");
						// 给滑动点底下添加相应点的对应影片名称
						head_resoures_App_Banner_ScreenPoint_text.setText(s);

						// With 3 dots and currentScreen 1, dot 1 is set selected on every pass,
						// and dots 0 and 2 are reset to plain.
						for (int i = 0; i < pointViews.length; i++) {
							// 设置白点为选中状态
							pointViews[currentScreen]
									.setBackgroundResource(R.drawable.radio_sel);

							if (currentScreen != i) {
								pointViews[i]
										.setBackgroundResource(R.drawable.radio);
							}
						}
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	};

	@SuppressLint("NewApi")
	public void getAppChannel(String getResources_AppStr) {

		head_resoures_App_Banner_ScreenPoint.setVisibility(View.VISIBLE);
		// 处理展示数据
		JSONObject jsonresult = null;
		try {
			jsonresult = new JSONObject(getResources_AppStr)
					.getJSONObject("result");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		head_resoures_App_Banner.stopScroll();// 广告栏点停止滚动
		// 清空listview的广告栏和点的信息
		head_resoures_App_Banner.removeAllViews();
		head_resoures_App_Banner_ScreenPoint.removeAllViews();
		bannerList.clear();

		ads = null;
		recommends = null;
		try {
			JSONObject obj = null;
			// Every ad must have id, name, phrase, resId, imageUri, linkUrl and int-like resType,
			// linkType and action. A missing key throws, which skips the remaining ads and leaves
			// recommends null, so the list is emptied.
			ads = jsonresult.getJSONArray("ads");
			// Sized to the ad count; each image's view id is its index, matching bannerList and
			// pointViews.
			pointViews = new TextView[ads.length()];
			if (ads.length() > 0) {
				// 添加广告栏
				for (int i = 0; i < ads.length(); i++) {

					obj = ads.getJSONObject(i);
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
					blImage.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT,
							LinearLayout.LayoutParams.FILL_PARENT));
					blImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
					// A placeholder shows until FinalBitmap has loaded the image from HOST_PIC +
					// imageUri; an empty imageUri keeps the placeholder.
					blImage.setImageResource(R.drawable.image_exception_small);
					head_resoures_App_Banner.addView(blImage);

					// 广告栏图片开始加载
					if (obj.getString("imageUri") != null
                            && !"".equals(obj.getString("imageUri"))) {
						finalBitmap.display(blImage, Constant.HOST_PIC
								+ obj.getString("imageUri"));
					}
					pointView = new TextView(context);
					// A 6x6 pixel dot with an 8 pixel right gap; screens 800 pixels tall or taller
					// also get a -5 bottom margin.
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(6, 6);

					if (Constant.PHONE_SCREEN_HEIGHT < 800) {
						lp.setMargins(0, 0, 8, 0);
					} else {
						lp.setMargins(0, 0, 8, -5);
					}
					pointView.setLayoutParams(lp);

					pointViews[i] = pointView;

					// Marks dots using the page index left over from the previous data; the reset
					// to page 0 below corrects them.
					if (i == currentScreen) {
						pointViews[i]
								.setBackgroundResource(R.drawable.radio_sel);
					} else {
						pointViews[i].setBackgroundResource(R.drawable.radio);
					}
					// 添加指示点
					head_resoures_App_Banner_ScreenPoint
							.addView(pointViews[i]);
				}

				try {
					// setScrollX is a newer-API method, which is why the method carries
					// @SuppressLint("NewApi"); catching Throwable covers platforms where the call
					// fails.
					head_resoures_App_Banner.setScrollX(0);
				} catch (Throwable e) {
					e.printStackTrace();
				}

				head_resoures_App_Banner.setCurrentScreenIndex(0);
				head_resoures_App_Banner.startScroll();// 广告栏点开始滚动
				// Brings the dots and the ad name in line with page 0 at once, without waiting for
				// a scroll.
				bannerScrollLinstener.onPageScrolled(0);
				JSONObject objAdsItem = ads.getJSONObject(0);
				String s = JSONObject.NULL.equals(objAdsItem
						.get("name")) ? "" : objAdsItem
						.getString("name");
				head_resoures_App_Banner_ScreenPoint_text.setText(s);

			}
			recommends = jsonresult.getJSONArray("recommends");

		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		// The list is always rebuilt: an empty or missing recommends empties it, and the
		// pending refresh or load is ended.
		handler.sendEmptyMessage(101);

	}

	private void dialog() {
		dialogShow.checkWiFiDialog(
				getResources().getString(R.string.wifi_connect_exception),
				getResources().getString(R.string.dialog_hint));
	}

	@Override
	public void onResume() {
		// Restarts the banner only when it is stopped and startScroll is set.
		if (!head_resoures_App_Banner.isScrolling() && startScroll) {
			head_resoures_App_Banner.startScroll();// 广告栏点开始滚动
		}
		if (isdownloading == true) {
			try {
				JSONArray adapterData = nowResourcesAppListAdapter
						.returnJsonArrData();
				if (adapterData.length() > 0) {
					JSONObject objs = adapterData.getJSONObject(0);
					// Adds a new key to row 0 so that the adapter redraws the download state after
					// coming back.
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
		// Re-enables banner clicks that were blocked by the navigation made before pausing.
		bl_flag = true;
		ifMoreOnClick = true;

		// A fresh receiver is registered on every resume and unregistered in onPause, so only one
		// is live while the screen is shown.
		bannerReceiver = new BannerReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.norririx.MoveStation_Android.Util.BannerLayout.Scroll");
		filter.addAction("updateUI");
		getActivity().registerReceiver(bannerReceiver, filter);

		// 广告栏状态回退
		head_resoures_App_Banner_ScreenPoint.setVisibility(View.VISIBLE);

		if (nowResourcesAppListAdapter != null) {
			// Refreshes the progress bars in the rows on every resume.
			nowResourcesAppListAdapter.UpdateProgressBar();
		}

		super.onResume();
	}

	@Override
	public void onPause() {
		try {
			// Unregistering a receiver that is not registered throws, and the catch keeps onPause
			// going.
			context.unregisterReceiver(bannerReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onPause();
	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.resources_app_layout_no_title,
				container, false);
		LogFactory.createLog().e("App init");
		init();
		return view;
	}

	@Override
	public void initData(FragmentActivity fragmentActivity) {
		// context, bannerList and dialogShow are set before the first request, because the reply
		// handling uses them.
		context = fragmentActivity;
		bannerList = new ArrayList<RecommendModel>();
		dialogShow = new DialogShow(context);
		try {
			requestFun(0);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void requestFun(int action) {

		try {
			// Stored before the request so that the runnable reports with the right code once the
			// reply has been flattened.
			dataRequestAction = action;
			JSONObject jsonObj = new JSONObject();
			// The 90001 passed here is the message code the handler treats as a successful reply;
			// the body goes back as "jsonStr".
			new AsyncTaskHttpRequest(Resources_AppFragment.this,
					handler,
					GsonUtil.bean2json(GsonUtil.asyncTaskJsonObjectParameters(
							jsonObj, 3,
							90001, "/cs/appChannel")));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onLoad() {
		// Load-more fetches the whole channel again and finishes as action 1.
		requestFun(1);
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh fetches the whole channel and finishes as action 0.
		requestFun(0);

	}

	// 下载通知广播
	public class BannerReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				intent.getAction();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// 收到单个文件下载的广播
			if (intent.getAction().equals("updateUI")) {
				try {
					String cid = intent.getStringExtra("cid");
					int state = intent.getIntExtra("state", -1);
					int percent = intent.getIntExtra("percent", 0);
					int errorCode = intent.getIntExtra("errorCode", 0);
                    if(400==errorCode){
                        Toast.makeText(context, getResources().getString(R.string.failureMessage400), Toast.LENGTH_LONG).show();
                    } else  if(405==errorCode){
                        Toast.makeText(context, getResources().getString(R.string.failureMessage405), Toast.LENGTH_LONG).show();
                    }
					// An empty arr skips the redraw; with a new cid or an error, the cid is
					// recorded in the adapter and row 0 gets a new isExistlogo key.
					if (arr.length() > 0
							&& (!(ResourcesAppListAdapter.isOldDownLoadingID
									.equals(cid))||400==errorCode||405==errorCode)) {
						ResourcesAppListAdapter.isOldDownLoadingID = cid;
						JSONArray newJsonData = arr;
						JSONObject objs = newJsonData.getJSONObject(0);
						objs.put("isExistlogo" + isExistlogo, isExistlogo);
						isExistlogo++;
						nowResourcesAppListAdapter.setJsonArrData(newJsonData);
						nowResourcesAppListAdapter.notifyDataSetChanged();
						nowResourcesAppListAdapter.setPerCent(percent, state,
								cid);
						nowResourcesAppListAdapter.UpdateProgressBar();

					} else {
						nowResourcesAppListAdapter.setPerCent(percent, state,
								cid);
						nowResourcesAppListAdapter.UpdateProgressBar();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
