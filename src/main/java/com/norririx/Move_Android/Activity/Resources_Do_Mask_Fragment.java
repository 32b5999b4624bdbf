/*
 * Runs a points-task screen: a list of fixed tasks with a header that holds a banner carousel, a
 * points counter and a daily sign-in button. onCreate builds the views, fills the task list
 * locally and calls requestFun, which asks the server for the portal data. The handler passes that
 * reply to getMicroPotal, which rebuilds the banner and its dot indicators. getMicroPotal then
 * sends the saved request action back to the handler, so a pull-to-refresh or load-more ends.
 * Sign-in state (date of the last sign-in, streak, totals, sign_flag) lives in AppData shared
 * preferences, which onResume and getIntegralBySignIn both read and write.
 */
package com.norririx.Move_Android.Activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norririx.Move_Android.Adapter.ResourcesDoTaskListAdapter;
import com.norririx.Move_Android.BaseClass.BaseUmengCountActivity;
import com.norririx.Move_Android.Bean.LogBean;
import com.norririx.Move_Android.Bean.TaskResources;
import com.norririx.Move_Android.Fragment.Resources_Try_AppFragmentActivity;
import com.norririx.Move_Android.Fragment.Resources_Try_Play_GameFragmentActivity;
import com.norririx.Move_Android.Interface.ADClickLogHttp;
import com.norririx.Move_Android.Interface.OnBannerScrollLinstener;
import com.norririx.Move_Android.Model.RecommendModel;
import com.norririx.Move_Android.Model.Resources_MicroPotalModel;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Service.DownloadService;
import com.norririx.Move_Android.Util.AppData;
import com.norririx.Move_Android.Util.AsyncTaskHttpRequest;
import com.norririx.Move_Android.Util.BannerLayout;
import com.norririx.Move_Android.Util.CommonLog;
import com.norririx.Move_Android.Util.Constant;
import com.norririx.Move_Android.Util.DialogShow;
import com.norririx.Move_Android.Util.GsonUtil;
import com.norririx.Move_Android.Util.HttpHelp;
import com.norririx.Move_Android.Util.LogFactory;
import com.norririx.Move_Android.Util.ResolveData;
import com.norririx.Move_Android.Util.SetLayoutMargin;
import com.norririx.Move_Android.Util.ToastUtil;
import com.norririx.Move_Android.Util.UnitConversionUtil;
import com.norririx.Move_Android.afinal.FinalBitmap;
import com.norririx.Move_Android.customControls.AutoListView;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own refresh and load listener for the list, and both lead to requestFun with a
 * different action code.
 */
public class Resources_Do_Mask_Fragment extends BaseUmengCountActivity implements
		AutoListView.OnRefreshListener, AutoListView.OnLoadListener {
	private static final int RESOURCES_ORDERBY = 1;
	private View head_listview;
	// 微专区相关变量
	private LinearLayout head_r_lay_app;
	private LinearLayout head_resoures_App_Banner_ScreenPoint;
	private TextView head_resoures_App_Banner_ScreenPoint_text;// 图片下面的文字水印
	private AutoListView resources_VedioListView;
	private View r_lay_app_relative;
	private ResourcesDoTaskListAdapter resourcesListAdapter;
	private TextView currentIntegralTextview;
	private TextView signedInTextView;
	private LinearLayout signInLinear;
	private BannerLayout head_resoures_App_Banner;
	private FinalBitmap finalBitmap;// 网络加载图片的类
	private ArrayList<Resources_MicroPotalModel> resources_MicroPotalListUp;
	private ArrayList<TaskResources> taskResourcesList;
	private ArrayList<RecommendModel> bannerList;
	private ResolveData resolveData;
	private LinearLayout linearLayout;
	private BannerReceiver bannerReceiver;

	private View line_hori_view; //控制上下平行线
	private ImageView iv_gruide_layout_online; // 在线攻略 引导页面 图标
	private TextView tv_gruide_layout_online; // 在线攻略 引导页面  提示语
	private ImageView iv_my_online_start; // 开启在线攻略
	private RelativeLayout micro_layout_relativelayout_online; // 在线攻略引导页面 所在布局
	private RelativeLayout rl_gruide_layout_online; // 在线攻略 引导页面 布局
	private Context context;

	public static final int GET_PRIVILEGE = 1;
	public static final int START_ONLINE = 3;

	private DialogShow dialogShow;


	private TextView pointView;// 微专区图片下面的点点View
	private TextView[] pointViews;
	private TextView tv_base_title_layout_title; // 标题
	private LinearLayout ll_person_center_title_back; // 返回按钮

	public static int SCROLL_STATE_TOUCH_SCROLL = 1;
	private final String TAG = "Resources_MicroPotalFragment";
	private int Position = 0;
	private int currentScreen = 0;
	private int bannerCount = 0;
	private boolean startScroll = false;

	private boolean toastShow = false;
	private boolean first = true;
	private boolean listView_flag = true; // 用来标识时候可以点击listview
	private JSONArray ads = null;

	private View layoutRelativelayoutOnline = null; // 在线

	private TextView microPotalTitle;

	/**
	 * Holds 0 for refresh or 1 for load-more; getMicroPotal sends it back as the message `what`,
	 * so it picks the handler case that ends the right list animation.
	 */
	private int dataRequestAction;
	private boolean isRepeat = true;

	/**
	 * Banner height in pixels, kept at a 720:406 ratio with the screen width.
	 */
	private int blHeight = 0;
	private int height = 0;
	private int width = 0;
	private int mLastY;
	private HttpHelp httpHelp = null;
	private CommonLog commonLog = null;
	private String Tag = "resMicroPotal";
	/**
	 * Static one-tap guard shared by list and banner clicks: it is cleared when a tap starts
	 * handling and set again when nothing opens, or in onResume.
	 */
	public static boolean bl_flag = true; // 控制点击一次
	private static boolean videoFlag = true; // 控制点击一次


	/**
	 * Created on the activity's thread, so every case runs on the UI thread and may touch views.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Only the server reply carries "jsonStr"; the messages getMicroPotal sends itself
			// have no such entry.
			String resultStr = msg.getData().getString("jsonStr");
			switch (msg.what) {
			// 微专区头信息加载
			case 90001:
				r_lay_app_relative.setVisibility(View.VISIBLE);
				getMicroPotal(resultStr);
				break;
			// Load-more finished: a result size of 0 is set no matter what came back.
			case 1:
				resources_VedioListView.onLoadComplete();
				resourcesListAdapter.setJsonArrData(taskResourcesList);
				resources_VedioListView.setResultSize(0);
				resourcesListAdapter.notifyDataSetChanged();
				break;
			// Failure codes all stop both list animations in requestFail; this one also sets
			// isRepeat back to true.
			case 90004:
				isRepeat = true;
				requestFail();
				break;
			case 10003:
				requestFail();
				break;
			// Refresh finished: the result size is the number of portal entries parsed in
			// getMicroPotal.
			case 0:
				resources_VedioListView.onRefreshComplete();
				resourcesListAdapter.setJsonArrData(taskResourcesList);
				if (resources_MicroPotalListUp != null) {
					resources_VedioListView
							.setResultSize(resources_MicroPotalListUp.size());
				} else {
					resources_VedioListView.setResultSize(0);
				}
				resourcesListAdapter.notifyDataSetChanged();
				break;
			case 90006:
				requestFail();
				break;
			default:
				break;
			}
		}

	};

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// Must run before setContentView, or the window feature request throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.resources_do_mask_layout);
		taskResourcesList = new ArrayList<TaskResources>();
		
		// Fills taskResourcesList before the adapter is built from it further down, so the list
		// has rows before any network reply.
		setGridData2();
			
		tv_base_title_layout_title = (TextView) findViewById(R.id.tv_base_title_layout_title);
		tv_base_title_layout_title.setText(getResources().getString(R.string.task));

		ll_person_center_title_back = (LinearLayout) findViewById(R.id.ll_person_center_title_back);
		ll_person_center_title_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				finish();
			}
		});

		layoutRelativelayoutOnline = findViewById(R.id.micro_layout_relativelayout_online);

		line_hori_view = findViewById(R.id.line_hori_view);
		line_hori_view.setVisibility(View.GONE);

		micro_layout_relativelayout_online = (RelativeLayout) findViewById(R.id.micro_layout_relativelayout_online);
		rl_gruide_layout_online = (RelativeLayout) findViewById(R.id.rl_gruide_layout_online);
		iv_gruide_layout_online = (ImageView) findViewById(R.id.iv_gruide_layout_online);
		tv_gruide_layout_online = (TextView) findViewById(R.id.tv_gruide_layout_online);
		tv_gruide_layout_online.setLineSpacing(
				UnitConversionUtil.getSizewithpx(16), 1.0f); // 设置行间距
		iv_my_online_start = (ImageView) findViewById(R.id.iv_my_online_start);

		commonLog = LogFactory.createLog(Tag);
		httpHelp = new HttpHelp(context);

		finalBitmap = FinalBitmap.create(context);
		try {
			finalBitmap.configLoadingImage(R.drawable.banner_image);
			finalBitmap.configLoadfailImage(R.drawable.banner_image);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		// Placeholder until getMicroPotal sizes the array to the banner count, so onPageScrolled
		// always has a non-null array.
		pointViews = new TextView[3];
		resources_MicroPotalListUp = new ArrayList<Resources_MicroPotalModel>();
		bannerList = new ArrayList<RecommendModel>();
		resolveData = new ResolveData();

		Display display = getWindowManager().getDefaultDisplay();
		height = display.getHeight();
		width = display.getWidth();
		resources_VedioListView = (AutoListView) findViewById(R.id.resoures_Vedio_ListView);
		// 微专区头布局
		head_listview = LayoutInflater.from(this).inflate(
				R.layout.resources_fragement_headview_layout_new, null);
		r_lay_app_relative = head_listview.findViewById(R.id.r_lay_app_relative);
		currentIntegralTextview = (TextView) head_listview.findViewById(R.id.current_integral_textview);
		signedInTextView = (TextView) head_listview.findViewById(R.id.signed_in);
		signInLinear = (LinearLayout) head_listview.findViewById(R.id.sign_in_linear);

		// For example, width 720 gives 406 and width 1080 gives 1080 * 406 / 720 = 609.
		blHeight = (width * 406 / 720);
		head_r_lay_app = (LinearLayout) head_listview.findViewById(R.id.r_lay_app);
		head_resoures_App_Banner = (BannerLayout) head_listview.findViewById(R.id.resoures_App_Banner);// Banner
		head_resoures_App_Banner.setOnScrollListener(bannerScrollLinstener);
		head_resoures_App_Banner.setListView(resources_VedioListView);
		head_resoures_App_Banner_ScreenPoint = (LinearLayout) head_listview
				.findViewById(R.id.resoures_App_Banner_ScreenPoint);
		head_resoures_App_Banner_ScreenPoint_text = (TextView) head_listview
				.findViewById(R.id.resoures_App_Banner_ScreenPoint_text);
		RelativeLayout.LayoutParams viewgroupLayout = new RelativeLayout.LayoutParams(
				Constant.PHONE_SCREEN_WIDTH, blHeight);
		head_r_lay_app.setLayoutParams(viewgroupLayout);
		// The header is added before setAdapter; older ListView versions reject addHeaderView
		// after an adapter is set.
		resources_VedioListView.addHeaderView(head_listview);
		// Stays hidden until the handler's 90001 case shows it when portal data arrives.
		r_lay_app_relative.setVisibility(View.GONE);
		resources_VedioListView.setOnRefreshListener(this); // 设置响应刷新方法
		resources_VedioListView.setOnLoadListener(this); // 设置响应加载方法
		resources_VedioListView.setPageSize(100000);
		linearLayout = (LinearLayout) findViewById(R.id.linearlayout);

		resourcesListAdapter = new ResourcesDoTaskListAdapter(context,
				taskResourcesList, width, height);
		resources_VedioListView.setAdapter(resourcesListAdapter);
		
		signInLinear.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				getIntegralBySignIn();
			}
		});
		
		// listview条目点击事件
		resources_VedioListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
									long arg3) {

				// bl_flag stops a double tap; an empty task list ignores taps completely.
				if (bl_flag && taskResourcesList.size() > 0) {
					bl_flag = false;
					if (listView_flag) {
						if (position < 3) {
							videoFlag = true;
						}
						listView_flag = false;
					}
					// Positions 0 and 1 are header rows, not tasks, so the guard is re-armed and
					// nothing opens.
					if (position == 0 || position == 1) {
						bl_flag = true;
					}
					// Subtracting 2 maps list positions to taskResourcesList indexes; for example
					// position 4 is task index 2, type 12 (try a game).
					if(position >= 2 && position < taskResourcesList.size() + 2){
						// Types 11 and 12 open the game screen and 13 and 14 open the app screen,
						// each with its own title; each case re-arms the guard before starting the
						// activity.
						switch (taskResourcesList.get(position - 2).getTaskResourcesType()) {
						case 11:
							bl_flag = true;
							Intent intent = new Intent();
							intent.setClass(Resources_Do_Mask_Fragment.this, Resources_Try_Play_GameFragmentActivity.class);
							intent.putExtra("title", getResources().getString(R.string.get_point_by_download_game));
							startActivity(intent);
							break;
						case 12:
							bl_flag = true;
							Intent intent1 = new Intent();
							intent1.setClass(Resources_Do_Mask_Fragment.this, Resources_Try_Play_GameFragmentActivity.class);
							intent1.putExtra("title", getResources().getString(R.string.get_point_by_try_game));
							startActivity(intent1);
							break;
						case 13:
							bl_flag = true;
							Intent downloadAppIntent = new Intent();
							downloadAppIntent.setClass(Resources_Do_Mask_Fragment.this, Resources_Try_AppFragmentActivity.class);
							downloadAppIntent.putExtra("title", getResources().getString(R.string.get_point_by_download_app));
							startActivity(downloadAppIntent);
							break;
						case 14:
							bl_flag = true;
							Intent tryAppIntent = new Intent();
							tryAppIntent.setClass(Resources_Do_Mask_Fragment.this, Resources_Try_AppFragmentActivity.class);
							tryAppIntent.putExtra("title", getResources().getString(R.string.get_point_by_try_app));
							startActivity(tryAppIntent);
							break;
						case 15:
							bl_flag = true;
							break;
						default:
							bl_flag = true;
							break;
						}
					}else{
						bl_flag = true;
					}
				}
			}
		});
		
		head_resoures_App_Banner.setOnItemClickListener(new BannerLayout.OnItemClickListener() {

			@Override
			public void onClick(int position, View childview) {

				// A tap while the guard is cleared re-arms it and returns, so only a tap on a
				// non-empty banner goes on to open anything.
				if (bl_flag && bannerList.size() > 0) {
					bl_flag = false;
				} else {
					bl_flag = true;
					return;
				}

				// Logs the banner click (action 11, type 5, score 0) with this banner's id before
				// any navigation.
				LogBean bean = new LogBean();
				bean.setAction(11);

				bean.setId(bannerList.get(position).id);
				bean.setScore(0);
				bean.setType(5);
				ADClickLogHttp.UploadLog(Resources_Do_Mask_Fragment.this,
						new Handler(), bean);

				// resTypeInt picks the detail screen (2 game, 3 video, 4 app, 5 link). actionInt 0
				// opens nothing and re-arms the guard.
				if (bannerList.get(position).resTypeInt == 2) {
					if (bannerList.get(position).actionInt != 0) {
						Intent gameIntent = new Intent(
								Resources_Do_Mask_Fragment.this,
								Detail_GameFragment.class);
						// Action 1 opens the details only, and action 3 asks for a download; any
						// other non-zero action starts the screen without an ID.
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
					} else {
						bl_flag = true;
					}
				} else if (bannerList.get(position).resTypeInt == 3) {
					if (bannerList.get(position).actionInt != 0) {
						Intent vedioIntent = new Intent(
								Resources_Do_Mask_Fragment.this,
								Detail_VedioFragment.class);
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
					} else {
						bl_flag = true;
					}
				} else if (bannerList.get(position).resTypeInt == 4) {
					if (bannerList.get(position).actionInt != 0) {
						Intent appIntent = new Intent(
								Resources_Do_Mask_Fragment.this,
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
					} else {
						bl_flag = true;
					}
				} else if (bannerList.get(position).resTypeInt == 5) {
					if (bannerList.get(position).actionInt != 0) {
						if (bannerList.get(position).actionInt == 4) {
							
							// Action 4 opens an in-app web view; a relative link is prefixed with
							// Constant.HOST_PIC, so "a/b.html" becomes HOST_PIC + "a/b.html".
							if (bannerList.get(position).linkUriStr != null) {
								Intent webviewIntent = new Intent(
										Resources_Do_Mask_Fragment.this,
										Detail_WebViewFragment.class);
								webviewIntent.putExtra("micro",
										resolveData.microPotalTitle);
								if (bannerList.get(position).linkUriStr
										.startsWith("http://")
										|| bannerList.get(position).linkUriStr
												.startsWith("https://")) {
									webviewIntent.putExtra("weburl",
											bannerList.get(position).linkUriStr);

								} else {
									webviewIntent
											.putExtra(
													"weburl",
													Constant.HOST_PIC
															+ bannerList
																	.get(position).linkUriStr);
								}

								startActivity(webviewIntent);
							}
						} else if (bannerList.get(position).actionInt == 5) {
							// Action 5 hands the link to an external ACTION_VIEW handler; if none
							// can be started, a toast is shown instead.
							if (bannerList.get(position).linkUriStr != null) {
								try {
									Intent intent = new Intent();
									intent.setAction("android.intent.action.VIEW");
									Uri content_url = Uri
											.parse(bannerList.get(position).linkUriStr);
									intent.setData(content_url);
									startActivity(intent);
								} catch (Exception e) {
									e.printStackTrace();
									Toast.makeText(getApplicationContext(),
											R.string.not_find_brower,
											Toast.LENGTH_SHORT).show();
								}
							}
						} else if (bannerList.get(position).actionInt == 6) {
							// Action 6 uses linkUriStr as an intent action string; on failure the
							// guard is re-armed and an error toast shown.
							try {
								Intent intent = new Intent(
										bannerList.get(position).linkUriStr);
								startActivity(intent);
							} catch (Exception e) {
								bl_flag = true;
								ToastUtil.showToast(
										Resources_Do_Mask_Fragment.this,
										getResources().getString(
												R.string.open_app_failed));
								e.printStackTrace();
							}
						}
					} else {
						bl_flag = true;
					}
				} else {
					bl_flag = true;
				}

			}

		});
		// The first load is treated as a refresh (action 0).
		try {
			first = true;
			toastShow = false;
			requestFun(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * The action only decides which handler case runs after the reply; the request body is an
	 * empty JSON object either way.
	 */
	private void requestFun(int action) {
		try {
			dataRequestAction = action;
			JSONObject jsonObj = new JSONObject();
			// 90001 is passed with the endpoint path and is the same code the handler uses for the
			// portal reply.
			new AsyncTaskHttpRequest(Resources_Do_Mask_Fragment.this, mHandler,
					GsonUtil.bean2json(GsonUtil.asyncTaskJsonObjectParameters(
							jsonObj, 3, 90001, "/cs/getMicroPortal")));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Ends both refresh and load animations because a failure may come from either; the result
	 * size falls back to the current portal count.
	 */
	private void requestFail() {
		resources_VedioListView.onRefreshComplete();
		resources_VedioListView.onLoadComplete();
		if (resources_MicroPotalListUp != null) {
			resources_VedioListView.setResultSize(resources_MicroPotalListUp.size());
		} else {
			resources_VedioListView.setResultSize(0);
		}
	}

	/**
	 * Rebuilds the banner from scratch on each reply, so repeated refreshes do not stack images or
	 * dots.
	 */
	@SuppressLint("NewApi")
	public void getMicroPotal(String getMicroPotalStr) {
		try {
			head_resoures_App_Banner_ScreenPoint.setVisibility(View.VISIBLE);
			// Stopped and emptied first so the carousel never scrolls over children that are being
			// removed.
			head_resoures_App_Banner.removeAllViews();
			head_resoures_App_Banner.stopScroll();
			head_resoures_App_Banner_ScreenPoint.removeAllViews();// ScreenPoint点阵
			// 数据集合
			resources_MicroPotalListUp.clear();
			bannerList.clear();
			// Replaced by a new list from ResolveData; bannerList on the next line is the parser's
			// own list, not a copy.
			resources_MicroPotalListUp = resolveData
					.returnMicroPotals(getMicroPotalStr);
			resources_MicroPotalListUp.size();
			bannerList = resolveData.microPotalRecommendList;

			// One dot and one image per banner entry; an empty reply leaves both the banner and
			// the dots empty.
			int count = bannerList.size();
			pointViews = new TextView[count];
			for (int i = 0; i < count; i++) {
				pointView = new TextView(context);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(6, 6);
				lp.setMargins(0, 0, 8, -10);
				pointView.setLayoutParams(lp);
				pointViews[i] = pointView;
				// Marks the dot at the previous screen index; onPageScrolled below moves the mark
				// to index 0 after the reset.
				if (i == currentScreen) {
					pointViews[i].setBackgroundResource(R.drawable.radio_sel);
				} else {
					pointViews[i].setBackgroundResource(R.drawable.radio);
				}
				head_resoures_App_Banner_ScreenPoint.addView(pointViews[i]);
			}

			// Each image gets id i and a placeholder until FinalBitmap loads HOST_PIC +
			// imageUriStr into it.
			for (int i = 0; i < count; i++) {
				ImageView blImage = new ImageView(context);

				blImage.setId(i);
				blImage.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

				blImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
				blImage.setImageResource(R.drawable.image_exception_small);
				head_resoures_App_Banner.addView(blImage);
				finalBitmap.display(blImage, Constant.HOST_PIC
						+ bannerList.get(i).imageUriStr);
				Log.i("url", "" + bannerList.get(i).imageUriStr);
			}
			// Shows the first banner's caption so it matches screen 0.
			if (count > 0) {
				RecommendModel recomM = bannerList.get(0);
				String s = ("".equals(recomM.nameStr)) ? "" : recomM.nameStr;
				head_resoures_App_Banner_ScreenPoint_text.setText(s);
			}

			head_resoures_App_Banner.startScroll(); // 启动滑动多屏动画
			// setScrollX is caught as Throwable because the method is missing on older API levels;
			// the index reset below still runs.
			try {
				head_resoures_App_Banner.setScrollX(0);
			} catch (Throwable e) {
				e.printStackTrace();
			}
			// Resets to screen 0 and calls the listener directly to sync caption and dots without
			// waiting for a scroll.
			head_resoures_App_Banner.setCurrentScreenIndex(0);
			bannerScrollLinstener.onPageScrolled(0);

			// Tells onResume that a banner has been built and may be restarted.
			startScroll = true;
			// Sends `what` 0 or 1 to end the refresh or load animation that began this request.
			Message mes = mHandler.obtainMessage();
			mes.what = dataRequestAction;
			mHandler.sendMessage(mes);

		} catch (Exception e) {
			// Sent on the error path too, so a parse failure still ends the list animation.
			Message mes = mHandler.obtainMessage();
			mes.what = dataRequestAction;
			mHandler.sendMessage(mes);
			e.printStackTrace();
		}
	}

	/**
	 * Called on each page change and once directly from getMicroPotal; it keeps caption and dots
	 * on the banner's current index.
	 */
	OnBannerScrollLinstener bannerScrollLinstener = new OnBannerScrollLinstener() {
		@Override
		public void onPageScrolled(int arg0) {
			// 微专区背景点阵位置改变
			currentScreen = head_resoures_App_Banner
					.getCurrentScreenIndex();
			bannerCount = pointViews.length;

			// An index out of range, for example with no banners, is caught and leaves caption and
			// dots unchanged.
			try {
				RecommendModel recomM = bannerList.get(currentScreen);
				String s = ("".equals(recomM.nameStr)) ? "" : recomM.nameStr;
				head_resoures_App_Banner_ScreenPoint_text.setText(s);
				// The current dot is marked selected on each pass and every other dot is cleared;
				// with 3 dots and index 1, dots 0 and 2 become plain.
				for (int i = 0; i < pointViews.length; i++) {
					pointViews[currentScreen]
							.setBackgroundResource(R.drawable.radio_sel);
					if (currentScreen != i) {
						pointViews[i].setBackgroundResource(R.drawable.radio);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};

	@Override
	public void onResume() {
		super.onResume();
		// Restarts a carousel stopped in onPause, but only once a banner exists and only if it is
		// not already moving.
		if (!head_resoures_App_Banner.isScrolling() && startScroll == true) {
			head_resoures_App_Banner.startScroll(); // 启动滑动多屏动画
		}
		// Re-arms the tap guard that a banner navigation left cleared.
		bl_flag = true;

		// Registered here and unregistered in onPause, so the receiver is active only while the
		// screen is in the foreground.
		bannerReceiver = new BannerReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.norririx.MoveStation_Android.Util.BannerLayout.Scroll");
		registerReceiver(bannerReceiver, filter);
		
		head_resoures_App_Banner_ScreenPoint.setVisibility(View.VISIBLE);
		micro_layout_relativelayout_online.setVisibility(View.GONE);
		iv_my_online_start.setVisibility(View.GONE);
		// Shows the stored total; the key defaults to 0 before any sign-in.
		currentIntegralTextview.setText(getResources().getString(R.string.current_integral) + AppData.sp().getInt("total_integral", 0));
		
		Calendar c = Calendar.getInstance();
		// Missing dates default to today, which gives 0 below and leaves sign_flag as it is.
		int year = AppData.sp().getInt("year", c.get(Calendar.YEAR));
		int month = AppData.sp().getInt("month", c.get(Calendar.MONTH));
		int day = AppData.sp().getInt("day", c.get(Calendar.DAY_OF_MONTH));
		// This is not a day count. It weights a year as 372 and a month as 31, so any later date
		// gives a positive result. For example, from 31 Jan to 1 Feb gives 1 * 31 + (1 - 31) = 1.
		// Any positive result re-enables sign-in for today.
		int first_days = (c.get(Calendar.YEAR) - year) * 372 + (c.get(Calendar.MONTH) - month) * 31 + (c.get(Calendar.DAY_OF_MONTH) - day);
		// Committed right away so getIntegralBySignIn reads the re-enabled flag.
		if (first_days > 0) {
			AppData.sp().edit().putBoolean("sign_flag", true).commit();
		}
		
		// A missing sign_flag counts as true, so a first-ever visit shows the sign-in button as
		// available.
		if (!AppData.sp().getBoolean("sign_flag", true)) {
			signedInTextView.setText(getResources().getString(R.string.signed_in));
		}
		
	}

	/**
	 * Receives the banner scroll broadcast registered in onResume; onReceive does no work.
	 */
	public class BannerReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
		}
	}

	@Override
	public void onPause() {
		// Wrapped in try because unregisterReceiver throws when the receiver is not registered.
		try {
			head_resoures_App_Banner.stopScroll();// 停止Banner滚动
			unregisterReceiver(bannerReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		
		// Stops DownloadService when this screen is destroyed, before the super call.
		Intent intent = new Intent();
		intent.setClass(context, DownloadService.class);
		context.stopService(intent);
		super.onDestroy();
	}

	/**
	 * 在线攻略界面美化
	 */
	private void initLayoutOnline() {
		// 在线攻略引导布局
		micro_layout_relativelayout_online = (RelativeLayout) findViewById(R.id.micro_layout_relativelayout_online);
		// Looks up the online-guide views again and sets their margins and sizes with
		// SetLayoutMargin.
		rl_gruide_layout_online = (RelativeLayout) findViewById(R.id.rl_gruide_layout_online);
		iv_gruide_layout_online = (ImageView) findViewById(R.id.iv_gruide_layout_online);
		tv_gruide_layout_online = (TextView) findViewById(R.id.tv_gruide_layout_online);

		tv_gruide_layout_online.setLineSpacing(
				UnitConversionUtil.getSizewithpx(16), 1.0f); // 设置行间距

		iv_my_online_start = (ImageView) findViewById(R.id.iv_my_online_start);
		new SetLayoutMargin()
				.setRelativeLayoutMargin(rl_gruide_layout_online, 20, 10, 30,
						10)
				.setSize(iv_gruide_layout_online, 90, 90)
				.setRelativeLayoutMargin(tv_gruide_layout_online, 0, 20, 80, 0)
				.setRelativeLayoutMargin(iv_my_online_start, 0, 0, 30, 10)
				.setSize(iv_my_online_start, 90, 90);
		// CS_TYPE 0 shows only the start icon, 3 hides both, and 1 or 2 choose by whether the
		// privilege was bought.
		switch (Constant.CS_TYPE) {
		case 0:
			micro_layout_relativelayout_online.setVisibility(View.GONE);
			iv_my_online_start.setVisibility(View.VISIBLE);
			break;
		case 1:
		case 2:
			// Without the privilege the guide shows a purchase prompt, and tag 1 marks the image
			// so the click handler knows to open the purchase screen.
			if (!Constant.buyPrivilege()) {
				iv_my_online_start.setVisibility(View.GONE);
				micro_layout_relativelayout_online.setVisibility(View.VISIBLE);
				iv_gruide_layout_online.setImageResource(R.drawable.get_privater);
				tv_gruide_layout_online
						.setText(R.string.guide_get_privater_opration_prompt);
				// 设置标签，以便在点击事件中进行方法区分
				iv_gruide_layout_online.setTag(1);
			} else if (Constant.buyPrivilege()) {
				micro_layout_relativelayout_online.setVisibility(View.GONE);
				iv_my_online_start.setVisibility(View.VISIBLE);
			}

			iv_gruide_layout_online
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Only tag 1 opens MyPrivilegeActivity.
							int temp_tag = (Integer) v.getTag();
							if (1 == temp_tag) {
								Intent buy_privilege_intent = new Intent(
										Resources_Do_Mask_Fragment.this,
										MyPrivilegeActivity.class);
								startActivity(buy_privilege_intent);
							}
						}
					});
			break;
		case 3:
			iv_my_online_start.setVisibility(View.GONE);
			micro_layout_relativelayout_online.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}


	/**
	 * Adds points for a daily sign-in and keeps a streak: current_integral is the streak reward,
	 * and total_integral adds up every reward.
	 */
	private void getIntegralBySignIn() {
		Calendar c = Calendar.getInstance();
		 int year = AppData.sp().getInt("year", c.get(Calendar.YEAR));
		 int month = AppData.sp().getInt("month", c.get(Calendar.MONTH));
		 int day = AppData.sp().getInt("day", c.get(Calendar.DAY_OF_MONTH));
		 
		 // Weights a year as 365 and a month as 30; within a month, signing on the 5th and then
		 // the 6th gives 1.
		 int days = (c.get(Calendar.YEAR) - year) * 365 + (c.get(Calendar.MONTH) - month) * 30 + (c.get(Calendar.DAY_OF_MONTH) - day);
		
		int integral;
		// Case 1 continues the streak and every other value resets it; both branches work only
		// while sign_flag is true.
		switch (days) {
		case 1: // 连续签到
			if (AppData.sp().getBoolean("sign_flag", true)) {
				AppData.editor = AppData.sp().edit();
				// For example, a stored streak of 3 becomes 4, and 4 is added to total_integral.
				integral = AppData.sp().getInt("current_integral", 0);
				integral++;
				AppData.editor.putInt("current_integral", integral);
				AppData.editor.putInt("total_integral",
						AppData.sp().getInt("total_integral", 0) + integral);
				
				AppData.editor.putInt("year", c.get(Calendar.YEAR));
				AppData.editor.putInt("month", c.get(Calendar.MONTH));
				AppData.editor.putInt("day", c.get(Calendar.DAY_OF_MONTH));
				// 当天已签到
				AppData.editor.putBoolean("sign_flag", false);
				// The date, streak, total and cleared sign_flag are saved in one commit, so
				// onResume sees them together.
				AppData.editor.commit();
				currentIntegralTextview.setText(getResources().getString(R.string.current_integral) + AppData.sp().getInt("total_integral", 0));
				signedInTextView.setText(getResources().getString(R.string.signed_in));
				ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.signd_in_hint1) + integral + getResources().getString(R.string.signd_in_hint2));
			} else {
				ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.sign_hint));
			}
			break;

		default:
			// A gap, a first sign-in (days 0 with the default flag) or any other value starts the
			// streak again at 1.
			if (AppData.sp().getBoolean("sign_flag", true)) {
				AppData.editor = AppData.sp().edit();
				integral = 1;
				AppData.editor.putInt("current_integral", integral);
				AppData.editor.putInt("total_integral",
						AppData.sp().getInt("total_integral", 0) + integral);
				
				AppData.editor.putInt("year", c.get(Calendar.YEAR));
				AppData.editor.putInt("month", c.get(Calendar.MONTH));
				AppData.editor.putInt("day", c.get(Calendar.DAY_OF_MONTH));
				// 当天已签到
				AppData.editor.putBoolean("sign_flag", false);
				AppData.editor.commit();
				currentIntegralTextview.setText(getResources().getString(R.string.current_integral) + AppData.sp().getInt("total_integral", 0));
				signedInTextView.setText(getResources().getString(R.string.signed_in));
				ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.signd_in_hint1) + integral + getResources().getString(R.string.signd_in_hint2));
			} else {
				ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.sign_hint));
			}
			
			break;
		}	
	}


	private void setGridData2() {
		// 准备要添加的数据条目	
		for (int i = 0; i < 13; i++) {
			// The loop runs 13 times but only indexes 0 to 5 add a row, so the list holds six
			// tasks.
			switch (i) {			
			case 0:
				TaskResources taskResources = new TaskResources();
				taskResources.setTaskResourcesTitle("WiFi分享");
				taskResources.setTaskResourcesContent("分享Wifi赚积分");
				taskResources.setComplete(false);
				taskResourcesList.add(taskResources);
				break;
				
			case 1:
				TaskResources taskResources1 = new TaskResources();
				taskResources1.setTaskResourcesTitle("邀请好友送红包");
				taskResources1.setTaskResourcesContent("邀请好友送双响红包");
				// Row 0 sets no type and row 1 uses Constant.INTERNET_TYPE; the click switch sends
				// both to its re-arm-only branches.
				taskResources1.setTaskResourcesType(Constant.INTERNET_TYPE);
				taskResources1.setComplete(false);
				taskResourcesList.add(taskResources1);
				break;
				
			case 2:
				TaskResources taskResources2 = new TaskResources();
				taskResources2.setTaskResourcesTitle("试玩游戏送积分");
				taskResources2.setTaskResourcesContent("试玩游戏30s，海量积分大放松");
				taskResources2.setComplete(true);
				taskResources2.setTaskResourcesType(12);
				taskResourcesList.add(taskResources2);
				break;
	
			case 3:
				TaskResources taskResources3 = new TaskResources();
				taskResources3.setTaskResourcesTitle("试用应用送积分");
				taskResources3.setTaskResourcesContent("试用应用30s，海量积分大放送");
				taskResources3.setComplete(true);
				taskResources3.setTaskResourcesType(14);
				taskResourcesList.add(taskResources3);
				break;
				
			case 4:
				TaskResources taskResources4 = new TaskResources();
				taskResources4.setTaskResourcesTitle("下载游戏送积分");
				taskResources4.setTaskResourcesContent("下载游戏，海量积分大放送");
				taskResources4.setComplete(false);
				taskResources4.setTaskResourcesType(11);
				taskResourcesList.add(taskResources4);
				break;
				
			case 5:
				TaskResources taskResources5 = new TaskResources();
				taskResources5.setTaskResourcesTitle("下载应用送积分");
				taskResources5.setTaskResourcesContent("下载应用，海量积分大放送");
				taskResources5.setComplete(false);
				taskResources5.setTaskResourcesType(13);
				taskResourcesList.add(taskResources5);
				break;
			}
		}
	}
	
	
	/**
	 * Load-more sends the same request, and its action 1 ends in the handler's load-complete case.
	 */
	@Override
	public void onLoad() {
		requestFun(1);
	}

	/**
	 * Refresh repeats the first request with action 0.
	 */
	@Override
	public void onRefresh() {
		requestFun(0);
	}
}
