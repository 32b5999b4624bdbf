/*
 * Shows a game channel as a list whose header is an auto-scrolling ad banner with dot indicators,
 * followed by category title rows and game rows. Pull-to-refresh and load-more both call
 * requestFun, which stores the action and issues one request. The reply reaches mHandler, where
 * httpRequestOk rebuilds the banner from "ads" and keeps "recommends". Message 101 then posts the
 * runnable, which flattens recommends into arr and sends the stored action back so the adapter
 * receives arr. arr is also read by item clicks and by a download-progress receiver that is
 * registered in onResume and unregistered in onPause.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.norririx.Move_Android.Activity.MyPrivilegeActivity;
import com.norririx.Move_Android.Activity.ResourcesFragment;
import com.norririx.Move_Android.Adapter.ResourcesGameListAdapterNew;
import com.norririx.Move_Android.BaseClass.BaseFragment;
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
import com.norririx.Move_Android.Util.LogFactory;
import com.norririx.Move_Android.Util.ResolveData;
import com.norririx.Move_Android.Util.SetLayoutMargin;
import com.norririx.Move_Android.Util.ToastUtil;
import com.norririx.Move_Android.Util.UIHelper;
import com.norririx.Move_Android.Util.UnitConversionUtil;
import com.norririx.Move_Android.afinal.FinalBitmap1;
import com.norririx.Move_Android.customControls.AutoListView;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both list callbacks, onRefresh and onLoad, fetch the same channel data; only the action code
 * echoed back after parsing differs, and that code picks which list indicator the handler
 * completes.
 */
public class Resources_GameFragment extends BaseFragment implements AutoListView.OnRefreshListener, AutoListView.OnLoadListener {

	private View view;
	private FragmentActivity context;
	private LayoutInflater inflater;
	/**
	 * 轮播图片
	 */
	private BannerLayout head_resoures_App_Banner;
	/**
	 * 当前屏幕
	 */
	private int currentScreen = 0;
	/**
	 * 滚动标记
	 */
	private boolean startScroll = false;
	private TextView bottom_text = null;
	private boolean bl_flag = true;
	/**
	 * A new receiver is created and registered on every onResume, and that latest instance is the
	 * one onPause unregisters.
	 */
	private BannerReceiver bannerReceiver;
	/** 分类数据数组 */
	private JSONArray recommends = null;
	private LinearLayout linearLayout;
	private RelativeLayout pulltorefresh;
	private ProgressBar refreshing;
	/** 是否提示下载消息 */
	public static boolean isdownloading = false;
	private static boolean gameFlag = true;
	private LinearLayout lindataGame = null;

	public static int SCROLL_STATE_TOUCH_SCROLL = 1;

	/**
	 * Counter used to build a new key name each time the first row is marked: isExistlogo0,
	 * isExistlogo1, and so on.
	 */
	private int isExistlogo = 0;

	public static String isOldDownLoadingID = "";

	private int scrollState;
	private int state;
	private int firstVisibleItem;

	private int startX = 0, startY = 0, startMoveX = 0, startMoveY = 0;
	private boolean isfirst = true;
	/** 轮播广告数据 */
	private JSONArray ads = null;

	/**
	 * 下拉刷新 上次刷新的时间
	 */
	private Calendar cc = Calendar.getInstance();
	private int month = cc.get(Calendar.MONTH);
	private int day = cc.get(Calendar.DAY_OF_MONTH);
	private int hour = cc.get(Calendar.HOUR_OF_DAY);
	private int minute = cc.get(Calendar.MINUTE);
	private int year = cc.get(Calendar.YEAR);

	private FinalBitmap1 finalBitmap;

	/** 上拉刷新 0.无状态 1.正在提示下拉刷新 2.可以加载更多的提示 3.正在刷新数据 */
	private static final int NONE = 0, PULL = 1, RELEASE = 2, REFRESHING = 3;
	/** 箭头翻转的动画 */
	private RotateAnimation reverseAnimation;
	/** 最后更新时间 */
	private TextView lastUpdate, updateText;
	/** 下拉刷新标识 */
	private TextView tip;
	/** 没有数据时显示 */
	private TextView ivFailed;
	private ImageView imageViewFailed = null;

	private ResolveData resolveData;

	private boolean ifSecondLoad = false;
	private int itemIsHeight = 0;

	// 协议标记
	private int dataRequestAction;

	/** 列表头部视图 */
	private View head_listview;
	private RelativeLayout r_lay_app_relative;

	private LinearLayout head_r_lay_app;
	private LinearLayout head_resoures_App_Banner_ScreenPoint;
	private TextView head_resoures_App_Banner_ScreenPoint_text;

	/** 轮播广告集合 */
	private ArrayList<RecommendModel> bannerList;
	private TextView pointView;
	private TextView[] pointViews;
	/** 轮播图高度 */
	private int blheight = 0;

	private int headerContentInitialHeight;

	private int headerContentHeight;

	private static final int SPACE = 200;

	/**
	 * Flattened rows shown by the adapter, where customType 1 is a category title and customType 2
	 * is a game. Item clicks index into it, and the download receiver and requestFail read its
	 * length.
	 */
	private JSONArray arr = new JSONArray();
	private AutoListView listview = null;
	/** 用来判断title数量的标识 */
	private int titleCount = 0;
	/** 用来判断item数量的标识 */
	private int itmeCount = 0;
	private boolean ifall = false;
	private String getResources_GameStr;
	private String getLoginStr;
	private Login login;
	private String errorMessageStr;
	private String getTicketStr;
	private String dowonloadIdOne = "";

	/**
	 * Static, so it is replaced by every call to init, and each new fragment instance takes it
	 * over.
	 */
	public static ResourcesGameListAdapterNew gameListNewAdapter = null;

	private RelativeLayout vedio_layout_relativelayout_online;
	private RelativeLayout rl_gruide_layout_online;
	private ImageView iv_gruide_layout_online;
	private TextView tv_gruide_layout_online;
	private ImageView iv_my_online_start;

	/**
	 * Tag value set on the guide image when privileges are not bought; the image's click handler
	 * compares the tag against it.
	 */
	public static final int GET_PRIVILEGE = 1;

	/**
	 * Finishes both the refresh and load indicators, so it works whichever action was pending. It
	 * also drops the divider and reports the current row count, or 0 when arr is null, as the
	 * result size.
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

	/**
	 *	 为Handler赋值 
	 */
	Handler mHandler = new Handler() {
		// Every message is expected to carry the reply text under the bundle key jsonStr. Codes 0
		// and 1 come from the runnable, 101 from httpRequestOk, and 90001 is the code requestFun
		// asks the request helper to reply with.
		public void handleMessage(Message msg) {
			String resultStr = msg.getData().getString("jsonStr");

			switch (msg.what) {
				// A successful reply restores the divider and makes the banner container visible,
				// since init hid it, before parsing.
				case 90001:
					listview.setDividerHeight(1);
					r_lay_app_relative.setVisibility(View.VISIBLE);
					httpRequestOk(resultStr);
					break;

				case 0:// 为下拉刷新赋值
					listview.onRefreshComplete();
					gameListNewAdapter.setJsonArrData(arr);
					// After a pull refresh, the full row count is passed as the result size; the
					// load branch below passes 0 instead.
					listview.setResultSize(arr.length());
					gameListNewAdapter.notifyDataSetChanged();
					break;
				case 1:// 为上拉刷新赋值
					listview.onLoadComplete();
					gameListNewAdapter.setJsonArrData(arr);
					listview.setResultSize(0);
					gameListNewAdapter.notifyDataSetChanged();
					break;

				// Posting instead of calling the runnable directly makes the flattening run on
				// this handler's thread after the current message has finished.
				case 101:
					Resources_GameFragment.this.mHandler.post(runnable);
					break;
				// These three codes all share the same cleanup; none of them touches arr or the
				// adapter.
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
		}
	};

	/**
	 *	数据转化的线程 
	 */
	Runnable runnable = new Runnable() {
		// Turns each category in recommends into an optional title row followed by one row per
		// resource, then replaces arr. It sends the stored action code in both the success and
		// failure paths, so the pending indicator is completed either way.
		public void run() {
			try {
				// Counters restart on each rebuild because they count the rows of the new array
				// only.
				titleCount = 0;
				itmeCount = 0;
				JSONArray jsonArr = recommends;
				JSONArray jsonData = new JSONArray();

				for (int i = 0; i < jsonArr.length(); i++) {
					JSONObject obj = jsonArr.getJSONObject(i);
					String titleValue = "";
					// getString renders a JSON null as the text "null", so missing keys and nulls
					// both end up as an empty string. The same pattern is used for every field
					// below.
					if (obj.has("title") && !"null".equals(obj.getString("title"))) {
						titleValue = obj.getString("title"); // title标题
					}
					JSONObject typeTitle = new JSONObject();
					typeTitle.put("customType", 1);// 判断类型结果是title
					typeTitle.put("id", obj.has("id") && !"null".equals(obj.getString("id")) ? obj.getString("id") : ""); // id
					typeTitle.put("title", titleValue); // title标题
					typeTitle.put("type", obj.has("type") && !"null".equals(obj.getString("type")) ? obj.getString("type") : ""); // 分类类型
					typeTitle.put("categoryIds", obj.has("categoryIds") && !"null".equals(obj.getString("categoryIds")) ? obj.getString("categoryIds") : "");
					typeTitle.put("orderBy", obj.has("orderBy") && !"null".equals(obj.getString("orderBy")) ? obj.getString("orderBy") : ""); // orderBy
					// A null or missing "reses" becomes an empty array, so the category adds no
					// rows at all.
					JSONArray typeItemReses = obj.has("reses") && !"null".equals(obj.getString("reses")) ? obj.getJSONArray("reses") : new JSONArray();
					// A title row is added only when both the title and its resources are
					// non-empty. Example: category A with 3 resources and an untitled category
					// with 2 give 1 title + 5 items, so titleCount is 1 and itmeCount is 5.
					if (!"".equals(titleValue) && typeItemReses.length() > 0) {
						jsonData.put(typeTitle);
						titleCount++;
					}
					for (int j = 0; j < typeItemReses.length(); j++) {
						JSONObject objItem = typeItemReses.getJSONObject(j);
						JSONObject itemObj = new JSONObject();
						itemObj.put("customType", 2); // 判断类型结果是item
						itemObj.put("resId", objItem.has("resId") && !"null".equals(objItem.getString("resId")) ? objItem.getString("resId") : ""); // id
						itemObj.put("resType", objItem.has("resType") && !"null".equals(objItem.getString("resType")) ? objItem.getString("resType") : "");
						itemObj.put("resUrl", objItem.has("resUrl") && !"null".equals(objItem.getString("resUrl")) ? objItem.getString("resUrl") : ""); // 路径
						itemObj.put("name", objItem.has("name") && !"null".equals(objItem.getString("name")) ? objItem.getString("name") : ""); // 标题
						itemObj.put("phrase", objItem.has("phrase") && !"null".equals(objItem.getString("phrase")) ? objItem.getString("phrase") : ""); // 内容
						itemObj.put("imageUrl", objItem.has("imageUrl") && !"null".equals(objItem.getString("imageUrl")) ? objItem.getString("imageUrl") : "");
						itemObj.put("rate", objItem.has("rate") && !"null".equals(objItem.getString("rate")) ? objItem.getString("rate") : "");
						itemObj.put("price", objItem.has("price") && !"null".equals(objItem.getString("price")) ? objItem.getString("price") : "");
						itemObj.put("downloads", objItem.has("downloads") && !"null".equals(objItem.getString("downloads")) ? objItem.getString("downloads") : "");
						itemObj.put("size", objItem.has("size") && !"null".equals(objItem.getString("size")) ? objItem.getString("size") : "");
						// Marks the final resource of each category. In the example above, these
						// are the rows at indices 3 and 5.
						if (j == typeItemReses.length() - 1) {
							itemObj.put("lastdata", 1);
						}
						jsonData.put(itemObj);
						itmeCount++;
					}
				}
				// arr is swapped only after the whole loop succeeds; if anything throws, the catch
				// block empties it instead.
				arr = jsonData;
				// 消息传递
				Message mes = mHandler.obtainMessage();
				// Echoes 0 for pull refresh or 1 for load more, so the handler finishes the
				// matching indicator.
				mes.what = dataRequestAction;
				mHandler.sendMessage(mes);
			} catch (Exception e) {
				// Any parse error, including a null recommends, leaves an empty list but still
				// sends the completion message.
				arr = new JSONArray();
				// 消息传递
				Message mes = mHandler.obtainMessage();
				mes.what = dataRequestAction;
				mHandler.sendMessage(mes);
				e.printStackTrace();
			}
		}
	};

	/**
	 * Packs the parameters, the function code, the reply code and the path into one JSON string
	 * through GsonUtil. It then hands that string to the request helper together with this
	 * fragment and mHandler.
	 */
	private void getAllDataAndShowUI(JSONObject jsonObj, int FuncInteger, int handleMessageWhat, String urlPath) {
		new AsyncTaskHttpRequest(this, mHandler, GsonUtil.bean2json(GsonUtil.asyncTaskJsonObjectParameters(jsonObj, FuncInteger, handleMessageWhat, urlPath)));
	}

	/**
	 * 执行数据初始化
	 */
	public void init() {
		// The bitmap loader is created once and kept across later init calls. The same drawable is
		// used for both the loading and failed states.
		if (finalBitmap == null) {
			finalBitmap = FinalBitmap1.create(getActivity());
			finalBitmap.configLoadingImage(R.drawable.gif_banner);
			finalBitmap.configLoadfailImage(R.drawable.gif_banner);
		}
		initUpRefresh();
		pulltorefresh = (RelativeLayout) view.findViewById(R.id.resources_video_pull_to_refresh);
		// The banner keeps a 720:406 aspect ratio with integer division; for example, a width of
		// 1080 gives 1080*406/720 = 609.
		blheight = Constant.PHONE_SCREEN_WIDTH * 406 / 720;
		linearLayout = (LinearLayout) view.findViewById(R.id.linearlayout);
		bannerList = new ArrayList<RecommendModel>();
		bottom_text = (TextView) view.findViewById(R.id.resoures_game_bottom_text);
		pull_to_refresh_foot = (RelativeLayout) view.findViewById(R.id.resources_game_pull_to_refresh_foot);
		listview = (AutoListView) view.findViewById(R.id.resoures_Game_ListView);
		listview.setH_line(8);

		// Scales a 120x120 design size to this screen; the result is handed to the adapter.
		int[] conversionWH = UIHelper.resolutionRatioConversion(getActivity(), Constant.PHONE_SCREEN_WIDTH, Constant.PHONE_SCREEN_HEIGHT, 120, 120);

		gameListNewAdapter = new ResourcesGameListAdapterNew(getActivity(), arr, listview, Constant.PHONE_SCREEN_WIDTH, Constant.PHONE_SCREEN_HEIGHT, conversionWH);

		// 设置监听器
		listview.setOnRefreshListener((AutoListView.OnRefreshListener) this);
		listview.setOnLoadListener((AutoListView.OnLoadListener) this);
		// 设置每页的显示数据量
		listview.setPageSize(100000);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				try {
					// Subtracts the two leading rows ahead of arr's data. A click on a header row
					// gives a negative index, which throws and is caught.
					JSONObject jsonobj = (JSONObject) arr.get(position - 2);
					Intent intent;
					intent = new Intent(context, Detail_GameFragment.class);
					intent.putExtra("ID", jsonobj.getString("resId"));
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		head_listview = LayoutInflater.from(getActivity()).inflate(R.layout.resources_fragement_headview_layout, null);
		r_lay_app_relative = (RelativeLayout) head_listview.findViewById(R.id.r_lay_app_relative);
		head_r_lay_app = (LinearLayout) head_listview.findViewById(R.id.r_lay_app);
		head_resoures_App_Banner = (BannerLayout) head_listview.findViewById(R.id.resoures_App_Banner);
		// The banner receives the target fragment, cast to ResourcesFragment, so the target must
		// be of that type or null.
		head_resoures_App_Banner.setActicity((ResourcesFragment) getTargetFragment());
		head_resoures_App_Banner.setListView(listview);
		head_resoures_App_Banner.setOnScrollListener(bannerScrollLinstener);
		head_resoures_App_Banner_ScreenPoint = (LinearLayout) head_listview.findViewById(R.id.resoures_App_Banner_ScreenPoint);
		head_resoures_App_Banner_ScreenPoint_text = (TextView) head_listview.findViewById(R.id.resoures_App_Banner_ScreenPoint_text);
		// The caption under the dots stays hidden, although onPageScrolled keeps its text current.
		head_resoures_App_Banner_ScreenPoint_text.setVisibility(View.GONE);
		RelativeLayout.LayoutParams viewgroupLayout = new RelativeLayout.LayoutParams(Constant.PHONE_SCREEN_WIDTH, blheight);
		head_r_lay_app.setLayoutParams(viewgroupLayout);
		head_resoures_App_Banner.setOnItemClickListener(blOnItemClick);
		// The header is added before setAdapter because older platforms reject addHeaderView once
		// an adapter is set.
		listview.addHeaderView(head_listview);
		// The banner area stays hidden until the first successful reply, code 90001, makes it
		// visible.
		r_lay_app_relative.setVisibility(View.GONE);
		listview.setAdapter(gameListNewAdapter);

	}

	/**
	 * listview中Banner监听器
	 */
	private BannerLayout.OnItemClickListener blOnItemClick = new BannerLayout.OnItemClickListener() {
		@Override
		public void onClick(int position, View childview) {
			// bl_flag blocks repeated taps. It is cleared here, set back only by branches that
			// open nothing or that fail, and otherwise restored by onResume.
			if (bl_flag && bannerList.size() > 0) {
				bl_flag = false;
				LogBean bean = new LogBean();
				bean.setAction(11);
				bean.setId(bannerList.get(position).id);
				bean.setScore(0);
				bean.setType(5);
				// The click is logged before dispatching, even when the banner has no action.
				ADClickLogHttp.UploadLog(Resources_GameFragment.this.getActivity(), new Handler(), bean);
				// resType 2 opens game details. Action 1 passes downFlag false and action 3 passes
				// true; any other non-zero action still opens the screen, but without extras.
				if (bannerList.get(position).resTypeInt == 2) {
					if (bannerList.get(position).actionInt != 0) {

						Intent gameIntent = new Intent(context, Detail_GameFragment.class);
						if (bannerList.get(position).actionInt == 1) {
							gameIntent.putExtra("ID", bannerList.get(position).resIdStr);
							gameIntent.putExtra("downFlag", false);
						} else if (bannerList.get(position).actionInt == 3) {
							gameIntent.putExtra("ID", bannerList.get(position).resIdStr);
							gameIntent.putExtra("downFlag", true);
						}
						startActivity(gameIntent);
					} else {
						bl_flag = true;
					}

				} else if (bannerList.get(position).resTypeInt == 3) {
					// resType 3 opens a video, with action 2 setting playFlag true and action 1
					// setting it false.
					if (bannerList.get(position).actionInt != 0) {
						Intent vedioIntent = new Intent(context, Detail_VedioFragment.class);
						if (bannerList.get(position).actionInt == 1) {
							vedioIntent.putExtra("ID", bannerList.get(position).resIdStr);
							vedioIntent.putExtra("playFlag", false);
						} else if (bannerList.get(position).actionInt == 2) {
							vedioIntent.putExtra("ID", bannerList.get(position).resIdStr);
							vedioIntent.putExtra("playFlag", true);
						}
						startActivity(vedioIntent);
						// gameFlag is set only in this branch.
						gameFlag = true;
					} else {
						bl_flag = true;
					}
				} else if (bannerList.get(position).resTypeInt == 4) {
					// resType 4 opens app details, with the same action 1 / action 3 rule as
					// games.
					if (bannerList.get(position).actionInt != 0) {
						Intent appIntent = new Intent(context, Detail_AppFragment.class);
						if (bannerList.get(position).actionInt == 1) {
							appIntent.putExtra("ID", bannerList.get(position).resIdStr);
							appIntent.putExtra("downFlag", false);
						} else if (bannerList.get(position).actionInt == 3) {
							appIntent.putExtra("ID", bannerList.get(position).resIdStr);
							appIntent.putExtra("downFlag", true);
						}
						startActivity(appIntent);
					} else {
						bl_flag = true;
					}
				} else if (bannerList.get(position).resTypeInt == 5) {
					if (bannerList.get(position).actionInt != 0) {
						// resType 5 is a link. Action 4 opens the in-app web screen, 5 an external
						// browser, and 6 uses linkUriStr as an intent action. Other non-zero
						// actions do nothing and leave bl_flag cleared.
						if (bannerList.get(position).actionInt == 4) {
							if (bannerList.get(position).linkUriStr != null) {
								Intent webviewIntent = new Intent(context, com.norririx.Move_Android.Activity.Detail_WebViewFragment.class);
								webviewIntent.putExtra("micro", resolveData.microPotalTitle);
								// Relative links get the image host prepended; for example,
								// "/a/b.html" becomes Constant.HOST_PIC + "/a/b.html".
								if (bannerList.get(position).linkUriStr.startsWith("http://") || bannerList.get(position).linkUriStr.startsWith("https://")) {

									webviewIntent.putExtra("weburl", bannerList.get(position).linkUriStr);
								} else {

									webviewIntent.putExtra("weburl", Constant.HOST_PIC + bannerList.get(position).linkUriStr);
								}
								startActivity(webviewIntent);
							}
						} else if (bannerList.get(position).actionInt == 5) {
							// Tries an explicit browser component first; if starting it throws,
							// the catch retries with a second browser component.
							if (bannerList.get(position).linkUriStr != null) {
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
									}
								}
							}

						} else if (bannerList.get(position).actionInt == 6) {
							try {
								// If no activity handles that action, startActivity throws; the
								// flag is restored and a not-found toast is shown.
								Intent intent = new Intent(bannerList.get(position).linkUriStr);
								startActivity(intent);
							} catch (Exception e) {
								e.printStackTrace();
								bl_flag = true;
								ToastUtil.showToast(getActivity(), getResources().getString(R.string.find_not_app));
							}
						}
					} else {
						bl_flag = true;
					}
				} else {
					// Unknown resource types open nothing, so the guard is released at once.
					bl_flag = true;
				}
			}
		}

	};

	/**
	 * 首页Banner滚动
	 */
	OnBannerScrollLinstener bannerScrollLinstener = new OnBannerScrollLinstener() {
		// Reads the banner's current index instead of the passed position. It shows that ad's name
		// and highlights the matching dot.
		public void onPageScrolled(int position) {
			try {
				// A negative index means no screen is current, so nothing is updated.
				if (head_resoures_App_Banner.getCurrentScreenIndex() >= 0) {
					currentScreen = head_resoures_App_Banner.getCurrentScreenIndex();
					JSONObject objAdsItem = ads.getJSONObject(currentScreen);
					if (objAdsItem != null) {
						// A JSON null name shows as an empty caption.
						String s = JSONObject.NULL.equals(objAdsItem.get("name")) ? "" : objAdsItem.getString("name");
						head_resoures_App_Banner_ScreenPoint_text.setText(s);
						// The current dot gets the selected background and every other dot the
						// plain one; pointViews must have as many entries as ads.
						for (int i = 0; i < pointViews.length; i++) {
							pointViews[currentScreen].setBackgroundResource(R.drawable.radio_sel);
							if (currentScreen != i) {
								pointViews[i].setBackgroundResource(R.drawable.radio);
							}
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * 声明BannerReceiver广播
	 */
	public class BannerReceiver extends BroadcastReceiver {
		/**
		 * The action is read again below; only "updateUI" is handled, and the banner scroll action
		 * registered with it is ignored.
		 */
		public void onReceive(Context context, Intent intent) {
			try {
				String action = intent.getAction();
			} catch (Exception exception) {
				exception.printStackTrace();
			}

			if (intent.getAction().equals("updateUI")) {
				try {
					String cid = intent.getStringExtra("cid");
					// Defaults when extras are missing: state -1, percent 0, errorCode 0.
					int state = intent.getIntExtra("state", -1);
					int percent = intent.getIntExtra("percent", 0);
					int errorCode = intent.getIntExtra("errorCode", 0); // 失败原因
					// Error codes 400 and 405 each show their own long toast before the progress
					// update.
					if (400 == errorCode) {
						Toast.makeText(
							context,
							Resources_GameFragment.this.getResources().getString(R.string.failureMessage400),
							Toast.LENGTH_LONG).show();
					} else if (405 == errorCode) {
						Toast.makeText(
							context,
							Resources_GameFragment.this.getResources().getString(R.string.failureMessage405),
							Toast.LENGTH_LONG).show();
					}
					// A new download id, or any 400/405 error, rewrites the first row and resets
					// the adapter data. The id is also remembered in the adapter's static field,
					// so later broadcasts for the same id only update progress.
					if (arr.length() > 0
						&& (!ResourcesGameListAdapterNew.isOldDownLoadingID.equals(cid) || 400 == errorCode || 405 == errorCode)) {
						ResourcesGameListAdapterNew.isOldDownLoadingID = cid;
						JSONArray newJsonData = arr;
						JSONObject objs = newJsonData.getJSONObject(0);
						// Writes a new key such as isExistlogo3 into row 0, so the adapter's data
						// differs on every such broadcast.
						objs.put("isExistlogo" + isExistlogo, isExistlogo);
						isExistlogo++;
						gameListNewAdapter.setJsonArrData(newJsonData);
						gameListNewAdapter.notifyDataSetChanged();
						gameListNewAdapter.setPerCent(percent, state, cid);
						gameListNewAdapter.UpdateProgressBar();
					} else {
						// For the same id without an error, only the progress values are pushed to
						// the adapter.
						gameListNewAdapter.setPerCent(percent, state, cid);
						gameListNewAdapter.UpdateProgressBar();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private ArrayList<JSONArray> typeDataArr = new ArrayList<>(); // 二级数据
	private ArrayList<String> linIdArr = new ArrayList<>(); // 标识集合
	/**
	 * Assigned in init from the game layout's footer view.
	 */
	private RelativeLayout pull_to_refresh_foot = null; // 底部提示

	/**
	 * Set to the current time after each reply is parsed.
	 */
	private long oldDate = 0L; // 上次加载完成时的毫秒数
	private boolean slideSwitch = true;

	/**
	 * 上拉刷新
	 */
	@Override
	public void onLoad() {
		// Load-more sends action 1, which the handler answers by completing the load indicator.
		requestFun(1);
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		// Pull refresh sends action 0, which the handler answers by completing the refresh
		// indicator.
		requestFun(0);
	}

	@Override
	public void onResume() {
		// Scrolling restarts only when the banner is idle and startScroll is true.
		if (!head_resoures_App_Banner.isScrolling() && startScroll) {
			head_resoures_App_Banner.startScroll();
		}

		// Re-marks the adapter's first row in the same way as the receiver, then notifies the
		// adapter so the list redraws.
		if (isdownloading) {
			try {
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
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Resuming releases the banner tap guard cleared by a click that opened a screen.
		bl_flag = true;
		// Both actions are registered, although onReceive acts only on "updateUI".
		bannerReceiver = new BannerReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.norririx.MoveStation_Android.Util.BannerLayout.Scroll");
		filter.addAction("updateUI");
		getActivity().registerReceiver(bannerReceiver, filter);
		head_resoures_App_Banner_ScreenPoint.setVisibility(View.VISIBLE);
		ifMoreOnClick = true;
		setScrollViewTop(); // 设置到顶部
		// The guide overlay is rebuilt only while both stored flags are false; otherwise the
		// overlay and the start icon are hidden.
		if (!AppData.sp.getBoolean("guideFlag", false) && !AppData.sp.getBoolean("microPotalFlag", false)) {
			initLayoutOnline();
		} else {
			iv_my_online_start.setVisibility(View.GONE);
			vedio_layout_relativelayout_online.setVisibility(View.GONE);
		}

		super.onResume();
	}

	@Override
	public void onPause() {
		try {
			head_resoures_App_Banner.stopScroll();
			// Unregisters through the activity stored by initData. Errors here, such as a receiver
			// that was never registered, are caught so super.onPause still runs.
			context.unregisterReceiver(bannerReceiver);

		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPause();
	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.resources_game_layout_no_title, container, false);
		// An OutOfMemoryError in init is caught, so the inflated view is returned even when its
		// setup stopped partway.
		try {
			LogFactory.createLog().e("Game init");
			init();

		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}

		return view;
	}

	// 下拉刷新
	/**
	 *	初始化下拉刷新的方法 
	 */
	public void initUpRefresh() {
		// Rotates from -180 to 0 degrees around the view's center over 2000 ms at a constant rate,
		// holding the end angle.
		reverseAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		reverseAnimation.setInterpolator(new LinearInterpolator());
		reverseAnimation.setDuration(2000);
		reverseAnimation.setFillAfter(true);

		tip = (TextView) view.findViewById(R.id.pulldown_header_text);
		lastUpdate = (TextView) view.findViewById(R.id.pulldown_header_date);
		refreshing = (ProgressBar) view.findViewById(R.id.pulldown_header_loading);

		// Gives the refresh spinner a fixed 40x40 size.
		new SetLayoutMargin().setSize(refreshing, 40, 40);
		updateText = (TextView) view.findViewById(R.id.pulldown_header_date);

	}

	@Override
	public void initData(FragmentActivity fragmentActivity) {
		// The activity is stored before the request, because the banner images, dots and launched
		// intents are all built from it.
		context = fragmentActivity;
		resolveData = new ResolveData();
		initLayoutOnline();
		// The first load uses action 0, so it finishes through the pull-refresh path.
		requestFun(0);

	}

	/**
	 * 初始化在线播放或者特权遮盖层
	 */
	private void initLayoutOnline() {
		Log.d("rgf",
				"Constant.buyPrivilege() = " + Constant.buyPrivilege() + "  sp.getBoolean(Constant.LOGIN_STATION, false) = " + AppData.sp.getBoolean("login_station", false));
		vedio_layout_relativelayout_online = (RelativeLayout) view.findViewById(R.id.vedio_layout_relativelayout_online);
		rl_gruide_layout_online = (RelativeLayout) view.findViewById(R.id.rl_gruide_layout_online);
		iv_gruide_layout_online = (ImageView) view.findViewById(R.id.iv_gruide_layout_online);
		tv_gruide_layout_online = (TextView) view.findViewById(R.id.tv_gruide_layout_online);

		tv_gruide_layout_online.setLineSpacing(UnitConversionUtil.getSizewithpx(16), 1);
		iv_my_online_start = (ImageView) view.findViewById(R.id.iv_my_online_start);
		// Each SetLayoutMargin call returns the helper, so margins and sizes for the guide views
		// are chained.
		new SetLayoutMargin().setRelativeLayoutMargin(rl_gruide_layout_online, 20, 10, 30, 10).setSize(iv_gruide_layout_online, 90, 90)
			.setRelativeLayoutMargin(tv_gruide_layout_online, 0, 20, 80, 0).setRelativeLayoutMargin(iv_my_online_start, 0, 0, 30, 10)
			.setSize(iv_my_online_start, 90, 90);
		// Constant.CS_TYPE chooses the overlay: 0 shows only the start icon, 3 hides both, and 1
		// or 2 depend on whether privileges are bought.
		switch (Constant.CS_TYPE) {
			case 0:
				vedio_layout_relativelayout_online.setVisibility(View.GONE);
				iv_my_online_start.setVisibility(View.VISIBLE);
				break;
			case 1:
			case 2:
				// Without privileges, the overlay offers the get-privilege image and text, and the
				// start icon is hidden.
				if (!Constant.buyPrivilege()) {
					iv_my_online_start.setVisibility(View.GONE);
					vedio_layout_relativelayout_online.setVisibility(View.VISIBLE);
					
					iv_gruide_layout_online.setImageResource(R.drawable.get_privater);
					tv_gruide_layout_online.setText(R.string.guide_get_privater_opration_prompt);
					// The tag is set only here, and the click handler below reads it back.
					iv_gruide_layout_online.setTag(GET_PRIVILEGE);

				} else if (Constant.buyPrivilege()) {
					vedio_layout_relativelayout_online.setVisibility(View.GONE);
					iv_my_online_start.setVisibility(View.VISIBLE);

				}
				iv_gruide_layout_online.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The tag is unboxed to int, and only the GET_PRIVILEGE value opens the
						// privilege screen.
						int temp_tag = (Integer) v.getTag();
						if (GET_PRIVILEGE == temp_tag) {
							Intent buy_privilege_intent = new Intent(getActivity(), MyPrivilegeActivity.class);
							startActivity(buy_privilege_intent);
						}

					}
				});
				break;
			case 3:
				iv_my_online_start.setVisibility(View.GONE);
				vedio_layout_relativelayout_online.setVisibility(View.GONE);
				break;
			default:
				break;
		}
	}

	/**
	 *	根据请求动作发起数据请求 
	 * 
	 * @param action
	 */
	private void requestFun(int action) {
		try {
			// The action is stored before the request, because the runnable reads it when parsing
			// finishes.
			dataRequestAction = action;
			// 网络请求数据
			getAllDataAndShowUI(new JSONObject(), 3 /* 网络请求 */, 90001, "/cs/gameChannel");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 *	 井字格游戏资源 
	 */
	@SuppressLint("NewApi")
	private void httpRequestOk(String jsonStr) {
		// Rebuilds the banner from "result.ads" and stores "result.recommends". A missing key or
		// field throws and is caught, which skips the rest, including message 101.
		try {
			JSONObject json = new JSONObject(jsonStr);
			// Old banner views, dots, models and arrays are cleared first, so a refresh never adds
			// to them.
			head_resoures_App_Banner.stopScroll();
			head_resoures_App_Banner.removeAllViews();
			head_resoures_App_Banner_ScreenPoint.removeAllViews();
			bannerList.clear();
			ads = null;
			recommends = null;
			head_resoures_App_Banner_ScreenPoint.setVisibility(View.VISIBLE);
			JSONObject jsonresult = json.getJSONObject("result");
			ads = jsonresult.getJSONArray("ads");
			// One dot per ad; onPageScrolled indexes this array by the banner's screen index.
			pointViews = new TextView[ads.length()];
			if (ads.length() > 0) {
				for (int i = 0; i < ads.length(); i++) {
					JSONObject obj = ads.getJSONObject(i);
					RecommendModel recommendModel = new RecommendModel();
					// Each listed field must be present, because getString and getInt throw when a
					// key is missing and that ends the whole parse.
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
					// 初始化大容器
					ImageView blImage = new ImageView(context);
					// Each image's id is set to its ad index.
					blImage.setId(i);
					// 设置填充充色
					blImage.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
							LinearLayout.LayoutParams.FILL_PARENT));
					blImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
					blImage.setImageResource(R.drawable.image_exception_small);
					head_resoures_App_Banner.addView(blImage);
					// The placeholder stays when imageUri is empty; otherwise the image loads from
					// the image host plus the relative path.
					if (obj.getString("imageUri") == null || "".equals(obj.getString("imageUri"))) {
					} else {
						finalBitmap.display(blImage, Constant.HOST_PIC + obj.getString("imageUri"));
					}

					pointView = new TextView(context);
					// Dots are 6x6 px with an 8 px right margin, and screens 800 px or taller also
					// get a -5 bottom margin.
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(6, 6);
					if (Constant.PHONE_SCREEN_HEIGHT < 800) {
						lp.setMargins(0, 0, 8, 0);
					} else {
						lp.setMargins(0, 0, 8, -5);
					}

					pointView.setLayoutParams(lp);
					pointViews[i] = pointView;
					// currentScreen may still hold the previous banner's index here; the lines
					// after the loop reset it to the first ad.
					if (i == currentScreen) {

						pointViews[i].setBackgroundResource(R.drawable.radio_sel);
					} else {
						pointViews[i].setBackgroundResource(R.drawable.radio);
					}
					head_resoures_App_Banner_ScreenPoint.addView(pointViews[i]);
				}
				try {
					// Any Throwable from setScrollX is caught so the banner setup continues.
					head_resoures_App_Banner.setScrollX(0);
				} catch (Throwable e) {
					e.printStackTrace();
				}
				// The banner returns to the first ad and starts scrolling, and onPageScrolled
				// resyncs the caption and dots to index 0.
				head_resoures_App_Banner.setCurrentScreenIndex(0);
				head_resoures_App_Banner.startScroll();
				bannerScrollLinstener.onPageScrolled(0);
				JSONObject objAdsItem = ads.getJSONObject(0);
				String s = JSONObject.NULL.equals(objAdsItem.get("name")) ? "" : objAdsItem.getString("name");
				head_resoures_App_Banner_ScreenPoint_text.setText(s);
			}
			// A missing "recommends" throws here, so neither message 101 nor oldDate is set.
			recommends = jsonresult.getJSONArray("recommends");
			// Rebuilt even from an empty recommends, so the refresh or load is finished.
			mHandler.sendEmptyMessage(101);
			oldDate = System.currentTimeMillis();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Set back to true on every onResume.
	 */
	private boolean ifMoreOnClick = true;

	public void setScrollViewTop() {
	}

}
