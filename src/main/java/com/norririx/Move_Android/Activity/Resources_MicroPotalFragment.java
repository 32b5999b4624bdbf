/*
 * Shows a page of web links loaded through GetNearbyUIInfoModel, with a list header that holds an
 * auto-scrolling image banner and a one-row grid of top links; tapping a banner image or a list
 * row opens Detail_WebViewFragment with that item's title and URL. onCreateView builds the views
 * and fires the first request. The model answers through OnMessageResponse, which rebuilds banner
 * and grid in getMicroPotal and then posts to mHandler a message whose what is dataRequestAction,
 * so the handler finishes the matching refresh or load gesture. The fragment also starts the
 * offers-wall SDK and forwards point balance changes to the server through YoumiEventModel.
 */
package com.norririx.Move_Android.Activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norririx.Move_Android.Adapter.C0_TravelAdapter;
import com.norririx.Move_Android.Adapter.NearbyHorizontalAdapter;
import com.norririx.Move_Android.Adapter.ResourcesNearByListAdapter;
import com.norririx.Move_Android.BaseClass.BaseUmengCountFragment;
import com.norririx.Move_Android.Bean.LogBean;
import com.norririx.Move_Android.Interface.ADClickLogHttp;
import com.norririx.Move_Android.Interface.OnBannerScrollLinstener;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Service.DownloadService;
import com.norririx.Move_Android.Util.AppData;
import com.norririx.Move_Android.Util.BannerLayout;
import com.norririx.Move_Android.Util.CommonLog;
import com.norririx.Move_Android.Util.Constant;
import com.norririx.Move_Android.Util.DialogShow;
import com.norririx.Move_Android.Util.HttpHelp;
import com.norririx.Move_Android.Util.LogFactory;
import com.norririx.Move_Android.Util.ResolveData;
import com.norririx.Move_Android.Util.SetLayoutMargin;
import com.norririx.Move_Android.Util.ToastUtil;
import com.norririx.Move_Android.Util.UnitConversionUtil;
import com.norririx.Move_Android.afinal.FinalBitmap;
import com.norririx.Move_Android.customControls.AutoListView;
import com.external.androidquery.callback.AjaxStatus;
import com.seltalio.BeeFramework.model.BusinessResponse;
import com.midero.lebamanager.fragment.G0_IntegeralFragment;
import com.midero.lebamanager.fragment.Video_3D_Fragment;
import com.midero.lebamanager.model.GetLebaCheckModel;
import com.midero.lebamanager.model.GetNearbyUIInfoModel;
import com.midero.lebamanager.model.YoumiEventModel;
import com.midero.lebamanager.protocol.TravelUiAdvertiseModel;
import com.midero.lebamanager.protocol.TravelUiLinksItemModel;

import java.util.ArrayList;

import net.youmi.android.AdManager;
import net.youmi.android.offers.EarnPointsOrderList;
import net.youmi.android.offers.OffersBrowserConfig;
import net.youmi.android.offers.OffersManager;
import net.youmi.android.offers.OffersWallDialogListener;
import net.youmi.android.offers.PointsChangeNotify;
import net.youmi.android.offers.PointsEarnNotify;
import net.youmi.android.offers.PointsManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 乐吧-资源-微门户
 */
public class Resources_MicroPotalFragment extends BaseUmengCountFragment implements AutoListView.OnRefreshListener, AutoListView.OnLoadListener,
		BusinessResponse, PointsChangeNotify, PointsEarnNotify {
	private Context context;
	private GetNearbyUIInfoModel getNearbyUIInfor;
	/**
	 * Static, so every instance shares it: true means a click may open a detail page. Both click
	 * handlers clear it when they open a page, and onResume or an out-of-range list click sets it
	 * back to true.
	 */
	public static boolean bl_flag = true;
	private static boolean videoFlag = true;
	private BannerReceiver bannerReceiver; // 注册广播
	private DialogShow dialogShow;
	private C0_TravelAdapter c0_TravelAdapter;
	private BannerLayout head_resoures_game_Banner;
	private ResourcesNearByListAdapter resourcesNearbyListAdapter;
	private FinalBitmap finalBitmap1;
	private TextView[] pointViews;
	private LinearLayout head_game_linearlay;
	/**
	 * 0 for pull-down refresh, 1 for pull-up load; requestFun stores it and getMicroPotal posts it
	 * as the message what, so mHandler runs the matching completion branch.
	 */
	private int dataRequestAction;
	private View r_lay_game_relative;
	private View r_lay_app_relative;
	private View r_lay_up_relative;
	private int Position = 0;
	private int width = 0;
	private int height = 0;
	private AutoListView resources_VedioListView;
	/**
	 * Banner height in pixels, derived from screen width in onCreateView; it is also added to the
	 * computed list height so the header fits.
	 */
	private int blHeight = 0;
	private int mLastY;
	private static final int RESOURCES_ORDERBY = 1;
	private final String TAG = "Resources_MicroPotalFragment";
	private LinearLayout head_resoures_game_Banner_ScreenPoint;// 图片滚动下面的小圆点
	private TextView head_resoures_game_Banner_ScreenPoint_text;// 图片滚动标题
	private TextView microPotalTitle;
	private int currentScreen = 0;

	public static int SCROLL_STATE_TOUCH_SCROLL = 1;
	private int bannerCount = 0;
	private boolean startScroll = false;
	private boolean first = true;
	private boolean toastShow = false;
	private TextView titleText;
	private View rootView;
	private View game_head_listview;
	/**
	 * True until the first accepted list click; that first click raises a header position to 2 so
	 * it still opens the first link.
	 */
	private boolean listView_flag = true;
	private ImageView menu = null;
	private GridView recommendedResourcesGrid;
	private NearbyHorizontalAdapter nearbyHorizontalAdapter;
	/**
	 * Tag values read by the guide image's click listener: GET_PRIVILEGE opens
	 * MyPrivilegeActivity, START_ONLINE does nothing there.
	 */
	public static final int GET_PRIVILEGE = 1;
	public static final int START_ONLINE = 3;
	private RelativeLayout rl_gruide_layout_online;
	private ImageView iv_gruide_layout_online;
	private TextView tv_gruide_layout_online;
	private ImageView iv_my_online_start;
	private RelativeLayout micro_layout_relativelayout_online;
	private LinearLayout linearLayout;
	private GetLebaCheckModel getLebaCheckModel;
	private TextView pointView;
	private ResolveData resolveData;
	private JSONArray ads = null;

	public Resources_MicroPotalFragment() {
	}

	private TextView getRedPaperView;

	/**
	 * Created with the no-argument constructor, so it runs on the looper of the thread that built
	 * the fragment; it receives what 0 (refresh done), 1 (load done) and 90004 (connection
	 * failure).
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			msg.getData().getString("jsonStr");
			switch (msg.what) {
			// 下拉刷新完成
			case 0:
				// The list is touched only when a result object came back; with no result the
				// refresh indicator is not ended here.
				if ((null != getNearbyUIInfor) && (null != getNearbyUIInfor.nearByUiInfoResult)) {
					resources_VedioListView.onRefreshComplete();
					resourcesNearbyListAdapter.setJsonArrData(getNearbyUIInfor.nearByUiInfoResult.getBottomLinks());

					// Reports how many links came back, or 0 when the link list is null.
					if (null != getNearbyUIInfor.nearByUiInfoResult.getBottomLinks()) {
						resources_VedioListView
								.setResultSize(getNearbyUIInfor.nearByUiInfoResult
										.getBottomLinks().size());
					} else {
						resources_VedioListView.setResultSize(0);
					}
					resourcesNearbyListAdapter.notifyDataSetChanged();
					// setListViewHeightBasedOnChildren measures row 0, so it runs only when the
					// adapter has at least one row.
					if (resourcesNearbyListAdapter.getCount() > 0) {
						setListViewHeightBasedOnChildren(resourcesNearbyListAdapter, resources_VedioListView);
					}
				}
				break;

			// 上拉加载完成
			case 1:
				// Load completion always reports a result size of 0, whatever the link count.
				resources_VedioListView.onLoadComplete();
				resourcesNearbyListAdapter.setJsonArrData(getNearbyUIInfor.nearByUiInfoResult.getBottomLinks());
				resources_VedioListView.setResultSize(0);
				resourcesNearbyListAdapter.notifyDataSetChanged();
				if (resourcesNearbyListAdapter.getCount() > 0) {
					setListViewHeightBasedOnChildren(resourcesNearbyListAdapter, resources_VedioListView);
				}
				break;

			// 连接失败
			case 90004:
				// Ends both the refresh and load indicators through requestFail.
				isRepeat = true;
				requestFail();
				break;

			default:
				break;
			}
		}
	};

	private HttpHelp httpHelp = null;
	/** 日志相关 */
	private CommonLog commonLog = null;
	private String Tag = "resMicroPotal";
	private View layoutRelativelayoutOnline = null;

	private int point = 0;
	private YoumiEventModel youmiEventModel;

	/**
	 * animatorTime is the duration in milliseconds, 300, used for both axes in
	 * imageSelectTranslateAnimation.
	 */
	private int textIndex = 0, textIndex1 = 1, animatorTime = 300;
	private float rightMessageTextX = 0.0F;
	private float rightMessageTextY = 0.0F;

	/**
	 * Sets the text, then moves the view from (startX, startY) to (endX, endY); play().with()
	 * starts the x and y animators together, so the path is a straight diagonal over animatorTime
	 * ms.
	 */
	private void imageSelectTranslateAnimation(TextView moveText, String textStr, float startX, float endX,
			float startY, float endY) {
		Log.d(Tag, "startX--:" + startX + "endX" + endX + "startY" + startY + "endY" + endY);
		moveText.setText(textStr);
		ValueAnimator bounceAnimX = ObjectAnimator.ofFloat(moveText, "x", new float[] { startX, endX });
		bounceAnimX.setDuration(animatorTime);
		ValueAnimator bounceAnimY = ObjectAnimator.ofFloat(moveText, "y", new float[] { startY, endY });
		bounceAnimY.setDuration(animatorTime);

		AnimatorSet mv = new AnimatorSet();
		mv.play(bounceAnimX).with(bounceAnimY);
		mv.start();
	}

	private boolean isRepeat = true;

	/**
	 * Both buttons of this dialog only show a toast and dismiss it; no other state changes.
	 */
	private void showPopuwindow() {

		final Dialog dialog = new Dialog(context, R.style.dialog);

		View popu_view = LayoutInflater.from(context).inflate(R.layout.a5_3_red_envelope, null);
		popu_view.findViewById(R.id.a5_3_btn_receive_now).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ToastUtil.showToast(context, "领取成功");
				dialog.dismiss();

			}
		});
		popu_view.findViewById(R.id.a5_3_btn_cancel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ToastUtil.showToast(context, "不领取");
				dialog.dismiss();

			}
		});

		dialog.setContentView(popu_view);
		WindowManager windowManager = getActivity().getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		// The window attributes are read after setContentView and written back with setAttributes,
		// so the dialog width matches the display width in pixels; a touch outside also closes it.
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = display.getWidth();
		dialog.getWindow().setAttributes(lp);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		/* 创建view */
		context = getActivity();

		// The listener is registered before requestFun(0) runs, so the first response reaches
		// OnMessageResponse.
		getNearbyUIInfor = new GetNearbyUIInfoModel(context);
		getNearbyUIInfor.addResponseListener(this);
		rootView = inflater.inflate(R.layout.resources_micro_potal_layout, null);
		getRedPaperView = (TextView) rootView.findViewById(R.id.get_red_paper_view);
		layoutRelativelayoutOnline = rootView.findViewById(R.id.micro_layout_relativelayout_online);
		/* 标题栏控件查找 */
		ImageView titleImage = (ImageView) rootView.findViewById(R.id.top_logo);
		titleImage.setVisibility(View.GONE);
		titleText = (TextView) rootView.findViewById(R.id.top_view_text);
		titleText.setTypeface(Typeface.createFromAsset(context.getResources().getAssets(),
				"fonts/lanting.TTF"));
		/* 界面变量初始化 */
		pointViews = new TextView[3];
		resolveData = new ResolveData();
		menu = (ImageView) rootView.findViewById(R.id.top_menu);
		// Broadcasts the menu action with the same string as its msgContent extra.
		menu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(
						"com.midero.lebamanger.menuAction");
				intent.putExtra("msgContent", "com.midero.lebamanger.menuAction");
				getActivity().sendBroadcast(intent);
			}
		});

		recommendedResourcesGrid = (GridView) rootView.findViewById(R.id.recommended_resources_grid);
		// 初始化在线状态层
		bottomLinksList = new ArrayList<TravelUiLinksItemModel>();
		micro_layout_relativelayout_online = (RelativeLayout) rootView
				.findViewById(R.id.micro_layout_relativelayout_online);
		rl_gruide_layout_online = (RelativeLayout) rootView.findViewById(R.id.rl_gruide_layout_online);
		iv_gruide_layout_online = (ImageView) rootView.findViewById(R.id.iv_gruide_layout_online);
		tv_gruide_layout_online = (TextView) rootView.findViewById(R.id.tv_gruide_layout_online);
		tv_gruide_layout_online.setLineSpacing(UnitConversionUtil.getSizewithpx(16), 1f);
		iv_my_online_start = (ImageView) rootView.findViewById(R.id.iv_my_online_start);
		commonLog = LogFactory.createLog(Tag);
		httpHelp = new HttpHelp(context);
		finalBitmap1 = FinalBitmap.create(context);
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		height = display.getHeight();
		width = display.getWidth();

		resources_VedioListView = (AutoListView) rootView.findViewById(R.id.resoures_game_ListView);
		game_head_listview = inflater.inflate(R.layout.resources_fragement_headview_layout1, null);
		r_lay_game_relative = game_head_listview.findViewById(R.id.r_lay_app_relative);
		// Keeps a 720:303 width-to-height ratio, e.g. width 720 gives 303 and width 1080 gives
		// 1080*303/720 = 454 after integer division.
		blHeight = (width * 303) / 720;
		head_game_linearlay = (LinearLayout) game_head_listview.findViewById(R.id.r_lay_app);
		head_resoures_game_Banner = (BannerLayout) game_head_listview.findViewById(R.id.resoures_App_Banner);
		head_resoures_game_Banner.setOnScrollListener(bannerScrollLinstener);
		head_resoures_game_Banner.setListView(resources_VedioListView);
		head_resoures_game_Banner_ScreenPoint = (LinearLayout) game_head_listview
				.findViewById(R.id.resoures_App_Banner_ScreenPoint);
		head_resoures_game_Banner_ScreenPoint_text = (TextView) game_head_listview
				.findViewById(R.id.resoures_App_Banner_ScreenPoint_text);
		head_resoures_game_Banner_ScreenPoint_text.setVisibility(View.GONE);
		RelativeLayout.LayoutParams viewgroupLayout = new RelativeLayout.LayoutParams(Constant.PHONE_SCREEN_WIDTH, blHeight);
		head_game_linearlay.setLayoutParams(viewgroupLayout);
		// The header is added before setAdapter, which ListView requires on older platform
		// versions.
		resources_VedioListView.addHeaderView(game_head_listview);
		// Kept hidden until getMicroPotal finds at least one advertisement.
		r_lay_game_relative.setVisibility(View.GONE);
		resources_VedioListView.setOnRefreshListener(this);
		resources_VedioListView.setOnLoadListener(this);
		resources_VedioListView.setPageSize(100000);
		linearLayout = (LinearLayout) rootView.findViewById(R.id.linearlayout);
		resourcesNearbyListAdapter = new ResourcesNearByListAdapter(context, bottomLinksList, width, height);
		resources_VedioListView.setAdapter(resourcesNearbyListAdapter);
		getRedPaperView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPopuwindow();
			}
		});
		// The code treats positions 0 and 1 as header rows, so row position p maps to link p-2;
		// with 5 links, positions 2 to 6 open pages and any other position re-arms bl_flag without
		// opening anything.
		resources_VedioListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position_a, long id) {

				if (bl_flag == true) {
					// With an empty link list the click returns at once and bl_flag stays true.
					if (getNearbyUIInfor.nearByUiInfoResult.getBottomLinks().size() > 0) {
						bl_flag = false;
					} else {
						return;
					}

					// A click log with action 11, type 5 and score 0 is uploaded for every
					// accepted click, before navigation.
					LogBean logBean = new LogBean();

					logBean.setAction(11);
					logBean.setScore(0);
					logBean.setType(5);

					ADClickLogHttp.UploadLog(getActivity(), new Handler(), logBean);

					// Applies on the first accepted click only: a position below 2 is raised to 2,
					// so tapping the header then opens link 0; later header taps fall into the
					// re-arm branch.
					if (listView_flag) {
						if (position_a < 3) {
							videoFlag = true;
						}
						listView_flag = false;
						if (position_a < 2) {
							position_a = 2;
						}
					}

					if (position_a == 0 || position_a == 1) {
						bl_flag = true;
					}

					if (position_a >= 2 && position_a < (getNearbyUIInfor.nearByUiInfoResult.getBottomLinks().size() + 2)) {
						Intent gameIntent = new Intent(getActivity(), Detail_WebViewFragment.class);
						gameIntent.putExtra("micro", getNearbyUIInfor.nearByUiInfoResult.getBottomLinks()
								.get(position_a - 2).getTitle());
						gameIntent.putExtra("weburl", getNearbyUIInfor.nearByUiInfoResult.getBottomLinks()
								.get(position_a - 2).getLinkUrl());
						startActivity(gameIntent);
					} else {
						bl_flag = true;
					}
				}

			}
		});
		// The position indexes the advertisements directly; when bl_flag is already false, a tap
		// just sets it back to true without opening a page.
		head_resoures_game_Banner.setOnItemClickListener(new BannerLayout.OnItemClickListener() {

			@Override
			public void onClick(int position, View childview) {
				if (bl_flag == true) {
					bl_flag = false;
					Intent gameIntent = new Intent(getActivity(), Detail_WebViewFragment.class);
					gameIntent.putExtra("micro",
							getNearbyUIInfor.nearByUiInfoResult.getAdvertises().get(position).getTitle());
					gameIntent.putExtra("weburl",
							getNearbyUIInfor.nearByUiInfoResult.getAdvertises().get(position).getLinkUrl());
					startActivity(gameIntent);
				} else {
					bl_flag = true;
				}

			}
		});
		try {
			first = true;
			toastShow = false;
			// Action 0 makes the first response finish like a pull-down refresh.
			requestFun(0);

		} catch (Exception e) {
			e.printStackTrace();

		}

		// The SDK is started and its point listeners registered before the offers wall dialog is
		// shown; closing that dialog broadcasts the selectTab3 action.
		initYoumiAdvertise();
		youmiEventModel = new YoumiEventModel(context);
		youmiEventModel.addResponseListener(this);

		titleText.setText(R.string.money_making_task);
		OffersManager.getInstance(context).showOffersWallDialog(getActivity(),
				new OffersWallDialogListener() {

					@Override
					public void onDialogClose() {
						Intent intent = new Intent();
						intent.setAction("selectTab3");
						context.sendBroadcast(intent);
					}
				});
		return rootView;
	}

    /**
     * Starts AdManager with an app id and secret, tells OffersManager the app has launched,
     * registers this fragment for balance changes and earn results (undone in onDestroy), and
     * hides the floating points balance on the offers wall.
     */
    private void initYoumiAdvertise(){
        AdManager.getInstance(context).init("YOUR_APP_ID", "YOUR_APP_SECRET");
        OffersManager.getInstance(context).onAppLaunch();

        // 设置积分变动通知接口
        PointsManager.getInstance(context).registerNotify(this);

        // 设置获取积分结果的通知接口
        PointsManager.getInstance(context).registerPointsEarnNotify(this);

        // 不在积分墙界面显示当前积分余额的悬浮窗
        OffersBrowserConfig.setPointsLayoutVisibility(false);
    }

	/**
	 * onReceive does nothing; onResume registers an instance for the banner scroll action and
	 * onPause unregisters it.
	 */
	public class BannerReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
		}
	}

	/**
	 * Called by BannerLayout on page change and by getMicroPotal with 0. The dot highlight uses
	 * the banner's own current index, while the title uses the position argument; any exception,
	 * such as an index beyond the dots array, is caught and printed, leaving dots and title
	 * unchanged.
	 */
	OnBannerScrollLinstener bannerScrollLinstener = new OnBannerScrollLinstener() {
		@Override
		public void onPageScrolled(int position) {
			currentScreen = head_resoures_game_Banner.getCurrentScreenIndex();
			bannerCount = pointViews.length;
			TravelUiAdvertiseModel recomM;
			try {
				recomM = getNearbyUIInfor.nearByUiInfoResult.getAdvertises().get(position);
				String text = "";
				if ("".equals(recomM.getTitle())) {
					text = "";
				} else {
					text = recomM.getTitle();
				}

				head_resoures_game_Banner_ScreenPoint_text.setText(text);

				// The selected dot is set on every pass; all other dots get the plain background.
				for (int i = 0; i < pointViews.length; i++) {
					pointViews[currentScreen].setBackgroundResource(R.drawable.radio_sel);
					if (currentScreen != i) {
						pointViews[i].setBackgroundResource(R.drawable.radio);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	};

	/**
	 * The action is stored before the request starts because the reply arrives later and
	 * getMicroPotal reads it then; an exception thrown while starting the request is only printed.
	 */
	private void requestFun(int state) {
		try {
			dataRequestAction = state;
			getNearbyUIInfor.GetTravelInfoFir();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Ends both gestures, since the failure may belong to either, and reports the current link
	 * count or 0.
	 */
	private void requestFail() {
		resources_VedioListView.onRefreshComplete();
		resources_VedioListView.onLoadComplete();
		if (null != getNearbyUIInfor.nearByUiInfoResult.getBottomLinks()) {
			resources_VedioListView.setResultSize(getNearbyUIInfor.nearByUiInfoResult.getBottomLinks()
					.size());
		} else {
			resources_VedioListView.setResultSize(0);
		}
	}

	/**
	 * Measures only row 0 with unspecified specs and assumes every row has that height: height =
	 * rowHeight*count + blHeight + divider*count. For 10 rows of 120 px, divider 2 and blHeight
	 * 303: 1200 + 303 + 20 = 1523. The adapter must have at least one row because getView(0) is
	 * called.
	 */
	public void setListViewHeightBasedOnChildren(ResourcesNearByListAdapter listAdapter, AutoListView listView) {
		// 获取ListView对应的Adapter
		if (listAdapter != null) { // listAdapter.getCount()返回数据项的数目
			int totalHeight = 0;
			int count = listAdapter.getCount();
			View listItem = listAdapter.getView(0, null, listView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight = listItem.getMeasuredHeight() * count; // 统计所有子项的总高度

			ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height = totalHeight + blHeight + (listView.getDividerHeight() * listAdapter.getCount());
			// listView.getDividerHeight()获取子项间分隔符占用的高度
			// params.height最后得到整个ListView完整显示需要的高度
			listView.setLayoutParams(params);
		}
	}

	/**
	 * Computes the same height, by the same formula, as setListViewHeightBasedOnChildren.
	 */
	public void setListViewHeightBasedOnChildren1(ResourcesNearByListAdapter listAdapter, AutoListView listView) {
		// 获取ListView对应的Adapter
		if (listAdapter != null) { // listAdapter.getCount()返回数据项的数目
			int totalHeight = 0;
			int count = listAdapter.getCount();
			View listItem = listAdapter.getView(0, null, listView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight = listItem.getMeasuredHeight() * count; // 统计所有子项的总高度

			ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height = totalHeight + blHeight + (listView.getDividerHeight() * listAdapter.getCount());
			// listView.getDividerHeight()获取子项间分隔符占用的高度
			// params.height最后得到整个ListView完整显示需要的高度
			listView.setLayoutParams(params);
		}
	}

	/**
	 * The float balance is truncated, e.g. 12.7 becomes 12. Only a balance above 1 is sent, and
	 * only while the shared flag in G0_IntegeralFragment is true; the flag is cleared before
	 * sending, so later changes send nothing until the server reply sets it back in
	 * OnMessageResponse.
	 */
	@Override
	public void onPointBalanceChange(float v) {
		LogFactory.createLog("jll").e("point " + v);
		point = (int) v;
		if (point > 1 && G0_IntegeralFragment.sendPointFlag) {
			G0_IntegeralFragment.sendPointFlag = false;
			youmiEventModel.sendYoumiPointToServer(point);
		}
	}

	/**
	 * Earn orders are received but nothing is done with them.
	 */
	@Override
	public void onPointEarn(Context context, EarnPointsOrderList earnPointsOrderList) {

	}

	/**
	 * Builds a grid with one column per top link so the links lie in a single row. Width is
	 * size*105 dp and columns are 83 dp with 10 px spacing; at density 2.0 with 4 links the grid
	 * is 840 px wide with 166 px columns. Math.ceil of an int leaves it unchanged.
	 */
	private void initTransverseGridView() {
		// 初始化
		int size = getNearbyUIInfor.nearByUiInfoResult.getTopLinks().size();
		nearbyHorizontalAdapter = new NearbyHorizontalAdapter(context, getNearbyUIInfor.nearByUiInfoResult
				.getTopLinks());
		recommendedResourcesGrid.setAdapter(nearbyHorizontalAdapter);
		nearbyHorizontalAdapter.notifyDataSetChanged();
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		float density = dm.density; // 屏幕密度（像素比例：0.75/1.0/1.5/2.0）
		int gridviewWidth = (int) (size * (105) * (density));
		int itemWidth = (int) (83 * density);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		recommendedResourcesGrid.setLayoutParams(params); // 设置GridView布局参数,横向布局的关键
		recommendedResourcesGrid.setColumnWidth(itemWidth); // 设置列表项宽
		recommendedResourcesGrid.setHorizontalSpacing(10); // 设置列表项水平间距
		recommendedResourcesGrid.setStretchMode(GridView.NO_STRETCH);
		recommendedResourcesGrid.setNumColumns((int) Math.ceil(size)); // 设置列数量=列表集合数
	}

	/**
	 * Rebuilds the banner, dots and grid from the latest result on every response, then posts the
	 * completion message; the message is posted on both the success and the exception path so the
	 * refresh or load indicator is always ended.
	 */
	public void getMicroPotal() {

		try {
			// 初始化横向GridView象(注意每次都要初始化)
			initTransverseGridView();
			head_resoures_game_Banner_ScreenPoint.setVisibility(View.VISIBLE);
			head_resoures_game_Banner.removeAllViews();
			head_resoures_game_Banner.stopScroll();
			head_resoures_game_Banner_ScreenPoint.removeAllViews();

			// With no advertisements the header stays hidden and pointViews becomes an empty
			// array.
			final int countGame = getNearbyUIInfor.nearByUiInfoResult.getAdvertises().size();
			if (countGame > 0) {
				r_lay_game_relative.setVisibility(View.VISIBLE);
			}
			pointViews = new TextView[countGame];
			for (int i = 0; i < countGame; i++) {
				pointView = new TextView(context);
				// Each dot is 6x6 px with an 8 px right margin and a -10 px bottom margin.
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(6, 6);
				lp.setMargins(0, 0, 8, -10);
				pointView.setLayoutParams(lp);

				pointViews[i] = pointView;

				// currentScreen keeps the index from the last scroll, so that dot starts selected.
				if (i == currentScreen) {
					pointViews[i].setBackgroundResource(R.drawable.radio_sel);
				} else {
					pointViews[i].setBackgroundResource(R.drawable.radio);
				}
				head_resoures_game_Banner_ScreenPoint.addView(pointViews[i]);
			}

			// The image cache is cleared and the loading and failure images are set before any
			// banner image loads; an OutOfMemoryError here is caught so the rebuild goes on.
			try {
				finalBitmap1.clearMemoryCache();
				finalBitmap1.configLoadingImage(R.drawable.gif_banner);
				finalBitmap1.configLoadfailImage(R.drawable.gif_banner);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}

			for (int i = 0; i < countGame; i++) {
				ImageView blImage = new ImageView(context);
				// Each image view id equals its advertisement index.
				blImage.setId(i);
				LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT);

				blImage.setLayoutParams(linearParams);
				blImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
				blImage.setImageResource(R.drawable.banner_image);
				head_resoures_game_Banner.addView(blImage);
				// banner_image shows first and FinalBitmap replaces it when the advertisement's
				// image URL loads.
				finalBitmap1.display(blImage, getNearbyUIInfor.nearByUiInfoResult.getAdvertises().get(i)
						.getImageUrl());

			}

			// After scrolling starts, the banner is reset to x 0 and index 0 and the listener is
			// called by hand so the title and dots match the first page.
			head_resoures_game_Banner.startScroll();
			try {
				head_resoures_game_Banner.setScrollX(0);
			} catch (Throwable e) {
				e.printStackTrace();
			}
			head_resoures_game_Banner.setCurrentScreenIndex(0);
			bannerScrollLinstener.onPageScrolled(0);
			// Lets onResume restart scrolling only once a banner has been built.
			startScroll = true;

			// A what of 0 runs refresh completion in mHandler and 1 runs load completion.
			Message mes = mHandler.obtainMessage();
			mes.what = dataRequestAction;
			mHandler.sendMessage(mes);
		} catch (Exception e) {
			Message mes = mHandler.obtainMessage();
			mes.what = dataRequestAction;
			mHandler.sendMessage(mes);
			e.printStackTrace();
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		if (!head_resoures_game_Banner.isScrolling() && startScroll) {
			head_resoures_game_Banner.startScroll();
		}

		bl_flag = true;
		bannerReceiver = new BannerReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.norririx.MoveStation_Android.Util.BannerLayout.Scroll");
		context.registerReceiver(bannerReceiver, filter);
		head_resoures_game_Banner_ScreenPoint.setVisibility(View.VISIBLE);
		// 初始化在线层
		micro_layout_relativelayout_online.setVisibility(View.GONE);
		iv_my_online_start.setVisibility(View.GONE);

		if (AppData.getCheckWIFI().isConnectLeWifi()) {
			if (Video_3D_Fragment.isShowFlow) {
				Intent intent1 = new Intent(
						"com.midero.lebamanger.flowSHOW");
				intent1.putExtra("msgContent", "com.midero.lebamanger.flowSHOW");
				getActivity().sendBroadcast(intent1);
			}

		} else if (AppData.getCheckWIFI().isConnectYulehui()) {
			Intent intent1 = new Intent(
					"com.midero.lebamanger.flowSHOW");
			intent1.putExtra("msgContent", "com.midero.lebamanger.flowSHOW");
			getActivity().sendBroadcast(intent1);

		}
	}

	@Override
	public void onDestroy() {
        PointsManager.getInstance(context).unRegisterNotify(this);
        PointsManager.getInstance(context).unRegisterPointsEarnNotify(this);
        OffersManager.getInstance(context).onAppExit();

		super.onDestroy();
	}

	@Override
	public void onPause() {
		try {
			head_resoures_game_Banner.stopScroll();

			context.unregisterReceiver(bannerReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onPause();
	}

	@Override
	public void onDestroyView() {
		Intent intent = new Intent();
		intent.setClass(context, DownloadService.class);
		context.stopService(intent);
		super.onDestroy();
	}

	/*
	 * 初始化在线布局层
	 */
	private void initLayoutOnline() {

		// Finds the online views again, sizes them with SetLayoutMargin, then picks visibility by
		// Constant.CS_TYPE: 0 shows the start icon, 1 and 2 show the privilege guide unless a
		// privilege is bought, and 3 hides both.
		micro_layout_relativelayout_online = (RelativeLayout) rootView
				.findViewById(R.id.micro_layout_relativelayout_online);
		rl_gruide_layout_online = (RelativeLayout) rootView.findViewById(R.id.rl_gruide_layout_online);
		iv_gruide_layout_online = (ImageView) rootView.findViewById(R.id.iv_gruide_layout_online);
		tv_gruide_layout_online = (TextView) rootView.findViewById(R.id.tv_gruide_layout_online);
		tv_gruide_layout_online.setLineSpacing(UnitConversionUtil.getSizewithpx(16), 1f);
		iv_my_online_start = (ImageView) rootView.findViewById(R.id.iv_my_online_start);
		new SetLayoutMargin().setRelativeLayoutMargin(rl_gruide_layout_online, 20, 10, 30, 10)
				.setSize(iv_gruide_layout_online, 90, 90)
				.setRelativeLayoutMargin(tv_gruide_layout_online, 0, 20, 80, 0)
				.setRelativeLayoutMargin(iv_my_online_start, 0, 0, 30, 10)
				.setSize(iv_my_online_start, 90, 90);

		switch (Constant.CS_TYPE) {
		case 0:
			micro_layout_relativelayout_online.setVisibility(View.GONE);
			iv_my_online_start.setVisibility(View.VISIBLE);
			break;
		case 1:
		case 2:
			if (!Constant.buyPrivilege()) {
				iv_my_online_start.setVisibility(View.GONE);
				micro_layout_relativelayout_online.setVisibility(View.VISIBLE);
				iv_gruide_layout_online.setImageResource(R.drawable.get_privater);
				tv_gruide_layout_online.setText(R.string.guide_get_privater_opration_prompt);
				// The click listener below reads this tag to decide that a tap opens
				// MyPrivilegeActivity.
				iv_gruide_layout_online.setTag(GET_PRIVILEGE);
			} else if (Constant.buyPrivilege()) {
				micro_layout_relativelayout_online.setVisibility(View.GONE);
				iv_my_online_start.setVisibility(View.VISIBLE);
			}
			iv_gruide_layout_online.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int temp_tag = (Integer) v.getTag();
					switch (temp_tag) {
					case 0:
						break;
					case GET_PRIVILEGE:
						Intent buy_privilege_intent = new Intent(context, MyPrivilegeActivity.class);
						startActivity(buy_privilege_intent);
						break;
					case START_ONLINE:
						break;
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

	@Override
	public void onLoad() {
		// 上拉更新
		requestFun(1);

	}

	@Override
	public void onRefresh() {
		// 下拉更新
		requestFun(0);

	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {

		LogFactory.createLog("jll").e("onMessageResponse ");

		if (getLebaCheckModel != null && url.equals(getLebaCheckModel.getTimeTablesPath)) {
			if ((jo != null) && jo.optInt("errorCode") == 0) {
				LogFactory.createLog("jll").e("boxConnectType " + getLebaCheckModel.boxConnectType);
				if (getLebaCheckModel.boxConnectType == 1) {
					OffersManager.getInstance(context).showOffersWallDialog(getActivity(),
							new OffersWallDialogListener() {

								@Override
								public void onDialogClose() {
									Intent intent = new Intent();
									intent.setAction("selectTab3");
									context.sendBroadcast(intent);
								}
							});
				}
			}
		} else if (youmiEventModel != null && url.equals(youmiEventModel.youmiEventPath)) {
			// On errorCode 0 it shows the points sent, spends the same amount locally and re-arms
			// the shared flag so the next balance change can be sent; e.g. sending 12 reduces the
			// local balance by 12.
			if ((jo != null) && youmiEventModel.responseStatus.errorCode == 0) {
				ToastUtil.showToast(context,"你赚取了"+point+"积分");
				PointsManager.getInstance(context).spendPoints(point);
				G0_IntegeralFragment.sendPointFlag = true;
			}
		} else if (getNearbyUIInfor != null && url.equals(getNearbyUIInfor.getTimeTablesPath)) {
			// 处理 jo时刻表
			LogFactory.createLog("rm").e("getNearbyUIInfor " + getNearbyUIInfor.responseStatus.result);
			try {
				// An exception while rebuilding is logged and the response is otherwise dropped.
				getMicroPotal();
			} catch (Exception e) {
				LogFactory.createLog("CLNN").e("Resources_MicroPotalFragment is exist");
			}
		}
	}

	/**
	 * Created empty in onCreateView and given to the list adapter as its first data.
	 */
	ArrayList<TravelUiLinksItemModel> bottomLinksList = null;

}
