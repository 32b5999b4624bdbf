/*
 * Drives a screen that shows the user's network access state, a 3D video cover flow and entry
 * points to resource lists, and lets the user buy network time or rent 3D glasses. The panels it
 * shows depend on AppData.getCheckWIFI(). On a LeWifi connection, a chain of device-id, check,
 * service-type and internet-status requests runs through myHandler message 112 and the success and
 * failed callbacks. On a Yulehui connection, the screen asks for the remaining flow and offers a
 * dialog that converts points into flow. A purchase goes through a traffic check, a pay popup that
 * broadcasts to popupReceiver, and an online-payment request, and ends either in an in-app result
 * dialog or in an external payment activity whose result arrives in onActivityResult. Static
 * fields such as index, location, mark and outState outlive the view, and updateView reads them on
 * the next resume.
 */
package com.midero.lebamanager.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norririx.Move_Android.Activity.Detail_VedioFragment1;
import com.norririx.Move_Android.Activity.Detail_WebViewFragment;
import com.norririx.Move_Android.Activity.MainTabhostFragment;
import com.norririx.Move_Android.Activity.MyResourcesAppMoreListFragment;
import com.norririx.Move_Android.Activity.MyResourcesGameMoreListFragment;
import com.norririx.Move_Android.Activity.MyResourcesVedioListFragment;
import com.norririx.Move_Android.Activity.MyResources_PicFragment;
import com.norririx.Move_Android.Activity.Resources_PicFragment;
import com.norririx.Move_Android.BaseClass.BaseUmengCountFragment;
import com.norririx.Move_Android.Fragment.Resources_AppFragmentActivity;
import com.norririx.Move_Android.Fragment.Resources_GameFragmentActivity;
import com.norririx.Move_Android.Fragment.Resources_VedioFragmentActivity;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.AppData;
import com.norririx.Move_Android.Util.AsyncTaskHttpRequest;
import com.norririx.Move_Android.Util.CallBack;
import com.norririx.Move_Android.Util.CheckNetwork;
import com.norririx.Move_Android.Util.CheckNetworkCallBack;
import com.norririx.Move_Android.Util.CommonUtils;
import com.norririx.Move_Android.Util.Constant;
import com.norririx.Move_Android.Util.CustomDialog;
import com.norririx.Move_Android.Util.DialogShow;
import com.norririx.Move_Android.Util.GaussianTask;
import com.norririx.Move_Android.Util.GsonUtil;
import com.norririx.Move_Android.Util.LogFactory;
import com.norririx.Move_Android.Util.MyUtils;
import com.norririx.Move_Android.Util.ToastUtil;
import com.norririx.Move_Android.Util.UIHelper;
import com.norririx.Move_Android.Util.WifiScane;
import com.norririx.Move_Android.View.AmusementGridView;
import com.norririx.Move_Android.View.FancyCoverFlow;
import com.norririx.Move_Android.View.Movie3DPopuwindow;
import com.norririx.Move_Android.View.ZhifubaoAndWeixinPopuwindow;
import com.norririx.Move_Android.afinal.FinalActivity;
import com.norririx.Move_Android.afinal.view.ViewInject;
import com.external.androidquery.callback.AjaxStatus;
import com.seltalio.BeeFramework.model.BusinessResponse;
import com.midero.lebamanager.activity.A1_SigninActivity;
import com.midero.lebamanager.adapter.AnusementAdapter;
import com.midero.lebamanager.adapter.VedioViewGroupAdapter;
import com.midero.lebamanager.model.AskForInternetModel;
import com.midero.lebamanager.model.GetEntertainmentUIInfoModel;
import com.midero.lebamanager.model.GetGlassesCountDownModel;
import com.midero.lebamanager.model.GetMy3DGlassesOrderModel;
import com.midero.lebamanager.model.GetPayOnlineUseModel;
import com.midero.lebamanager.model.GetReportAppOpenModel;
import com.midero.lebamanager.model.GetUserPurseInfoModel;
import com.midero.lebamanager.model.GetVideoListModel;
import com.midero.lebamanager.util.WanPuAd;
import com.midero.lebamanager.volley_model.GetMyDevIdModel;
import com.midero.lebamanager.volley_model.GetMyDevServiceTypeModel;
import com.midero.lebamanager.volley_model.GetMyInternetStatusModel;
import com.midero.lebamanager.volley_model.GetMyLebaCheckModel;
import com.midero.lebamanager.volley_model.GetMyPayTrafficModel;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the listener for four callback styles: BusinessResponse feeds OnMessageResponse for
 * the older models, CallBack feeds start, success and failed for the volley models,
 * CheckNetworkCallBack reports connectivity, and OnTouchListener handles taps on the ad image.
 */
@SuppressLint("HandlerLeak")
public class Video_3D_Fragment extends BaseUmengCountFragment implements
		BusinessResponse, OnTouchListener, CheckNetworkCallBack, CallBack {
	/**
	 * Channel codes passed as the first argument of getPayOnlineUseModel.GetTravelInfoFir by
	 * popupReceiver, one for each of the three pay broadcast actions it listens for.
	 */
	private final static String CHANNEL_WECHAT = "wx";
	private final static String CHANNEL_ALIPAY = "alipay";
	private final static String CHANNEL_LEBIPAY = "lebi";
	private View mainView;
	private GetVideoListModel getVideoList;
	private AskForInternetModel askforinternetmodel;
	private GetEntertainmentUIInfoModel getentertaInmentUIInfo;
	private GetUserPurseInfoModel userPurseInfoModel = null;

	/**
	 * Static, so it outlives the fragment instance. onStop rebuilds it on every stop, and
	 * updateView treats a non-null value as a return to this screen, which changes which requests
	 * are sent on resume.
	 */
	private static Bundle outState;
	/**
	 * Static screen-state marker: -1 means unknown (reset by getIntenetState), 6 is set when
	 * Yulehui flow remains and 7 when it has run out; updateView uses 6 and 7 to choose between
	 * refetching flow and showing the no-flow panel directly.
	 */
	private static int index = -1;

	/**
	 * Starts at -1 and is set to 0 by queryTime once it has either auto-started a traffic purchase
	 * or found time left. Because it is static and nothing here sets it back, the automatic
	 * purchase request in queryTime fires at most once per process.
	 */
	private static int mark = -1;
	/**
	 * Cover-flow position, starting at 1. onItemSelected updates it, it is saved into outState on
	 * stop, and it is reapplied with setSelection whenever the video list arrives, so the
	 * selection survives a reload.
	 */
	private static int location = 1;
	private GetMyDevIdModel getDevIdModel;
	private GetMyLebaCheckModel getLebaCheckModel;
	private GetMyInternetStatusModel getinternetstatusmodel;
	private GetMyPayTrafficModel getPayTraffic;
	private GetPayOnlineUseModel getPayOnlineUseModel;
	private GetMy3DGlassesOrderModel getMy3DGlassesOrder;
	private GetGlassesCountDownModel getTimecountdown;
	private GetReportAppOpenModel getReportAppOpenModel;
	private GetMyDevServiceTypeModel getdevservicetypemodel;
	/**
	 * Set when the service type is 2. getLeftFlux then sends the flowHide broadcast while on
	 * LeWifi; on Yulehui that broadcast is sent regardless of this flag.
	 */
	public static boolean isShowFlow = false;
	/**
	 * Set to true when the service-type request succeeds while the stored leasePrice is 0, and
	 * passed to the video detail screen as an extra.
	 */
	public static boolean ispersonaluser = false;
	/**
	 * True from the first view inflation until onDestroy. onStop cancels the volley models only
	 * while it is set, because those models exist only after init has run.
	 */
	private static Boolean initFlag = false;
	private ZhifubaoAndWeixinPopuwindow csPopuwindow = null;
	private VedioViewGroupAdapter vedioAdapter;
	private int vedioId;

	/**
	 * Values for buyType. popupReceiver maps them to the server codes 0 and 2, and the payment
	 * callbacks use them to choose between re-asking for internet time and fetching the glasses
	 * order.
	 */
	private int BUY_WIFI_TYPE = 1;
	private int BUY_3D_GLASSES_TYPE = 2;

	private int buyType = 0;
	/**
	 * Compared with ZhifubaoAndWeixinPopuwindow.payType when launching the external payment screen
	 * fails, to choose which install toast to show; weixinPayType below holds the other value, 1.
	 */
	private int zhifubaoPayType = 2;

	private Movie3DPopuwindow moviePop;
	private AnusementAdapter anusementAdapter;
	private Activity myActivity = null;
	/**
	 * Four-character fallback shown in the glasses pickup text. It is replaced by the last four
	 * characters of the stored driver_phone whenever that value is longer than four characters.
	 */
	private String mDevicesPhone="0000";
	private WanPuAd wanPuAd = null;
	private CheckNetwork checkNetwork = null;

	Context mcontext;
	private Dialog dialog;
	private CustomDialog customDialog;
	private DialogShow dialogShow;

	@ViewInject(id = R.id.lly_app_3d, click = "btnClick")
	LinearLayout lly_app_3d;
	@ViewInject(id = R.id.lly_free_flux_3d)
	LinearLayout lly_free_flux_3d;
	@ViewInject(id = R.id.lly_free_flux)
	LinearLayout llyfreeflux;
	@ViewInject(id = R.id.lly_cinema_3d)
	LinearLayout lly_cinema_3d;
	@ViewInject(id = R.id.iv_3d_bg)
	ImageView iv_3d_bg;
	@ViewInject(id = R.id.a4_img_btn_back, click = "btnClick")
	ImageButton a4_img_btn_back;
	@ViewInject(id = R.id.title_right_text, click = "btnClick")
	TextView titlerighttext;
	@ViewInject(id = R.id.title_left_text, click = "btnClick")
	TextView titlelefttext;
	@ViewInject(id = R.id.lly_game_3d, click = "btnClick")
	LinearLayout lly_game_3d;
	@ViewInject(id = R.id.lly_game , click = "btnClick")
	LinearLayout lly_game;
	@ViewInject(id = R.id.lly_app , click = "btnClick")
	LinearLayout lly_app;
	@ViewInject(id = R.id.lly_wapaper_3d , click = "btnClick")
	LinearLayout lly_wapaper_3d;
	@ViewInject(id = R.id.lly_wapaper , click = "btnClick")
	LinearLayout lly_wapaper;
	@ViewInject(id = R.id.lly_amusement_center , click = "btnClick")
	LinearLayout llyamusementcenter;
	@ViewInject(id = R.id.lly_video , click = "btnClick")
	LinearLayout lly_video;
	@ViewInject(id = R.id.gridview , click = "btnClick")
	AmusementGridView gridview_anusement;
	@ViewInject(id = R.id.lly_logoin_state)
	LinearLayout llylogoinstate;
	@ViewInject(id = R.id.lly_have_rent_glass)
	LinearLayout lly_have_rent_glass;
	@ViewInject(id = R.id.lly_ad , click = "btnClick")
	LinearLayout lly_ad;
	@ViewInject(id = R.id.img_hint1 , click = "btnClick")
	ImageView img_hint1;
	@ViewInject(id = R.id.img_hint2 , click = "btnClick")
	ImageView img_hint2;
	@ViewInject(id = R.id.img_hint3 , click = "btnClick")
	ImageView img_hint3;
	@ViewInject(id = R.id.get_logoin_state)
	LinearLayout lly_get_logoin_state;
	@ViewInject(id = R.id.lly_validate_login)
	LinearLayout llyvalidatelogin;
	@ViewInject(id = R.id.tv_reward)
	TextView tv_reward;
	@ViewInject(id = R.id.lly_land)
	LinearLayout llyland;
	@ViewInject(id = R.id.tv_isLogin)
	TextView tvisLogin;
	@ViewInject(id = R.id.tv_time)
	TextView tvtime;
	@ViewInject(id = R.id.img_wifi_connect)
	ImageView imgwificonnect;
	@ViewInject(id = R.id.tv_no_lewifi)
	TextView tvnolewifi;
	@ViewInject(id = R.id.tv_prompt)
	TextView tvprompt;

	@ViewInject(id = R.id.btn_serach_lewifi , click = "btnClick")
	Button btnserachlewifi;
	@ViewInject(id = R.id.tv_rent_glass)
	TextView tv_rent_glass;
	@ViewInject(id = R.id.btn_rent_glass , click = "btnClick")
	Button btn_rent_glass;
	@ViewInject(id = R.id.tv_connect_lewifi_success)
	TextView tv_connect_lewifi_success;
	@ViewInject(id = R.id.tv_get_wifi_state)
	TextView tv_get_wifi_state;
	@ViewInject(id = R.id.tv_get_glass)
	TextView tv_get_glass;
	@ViewInject(id = R.id.land , click = "btnClick")
	Button land;
	@ViewInject(id = R.id.fancyCoverFlow , click = "btnClick")
	FancyCoverFlow fancyCoverFlow;

	@ViewInject(id = R.id.img_ad)
	ImageView img_ad;

	private boolean islogin = false;
	private final int OLD_BOX_TYPE = 111;
	/**
	 * Set from the check response: boxConnectType 1 makes it true and 2 makes it false. While
	 * true, the internet status is queried even without a login token, and popupReceiver sends
	 * networkType 1 instead of 2.
	 */
	private boolean IS_LEBACHECK = false;
	/**
	 * Raised when a LeWifi connection succeeds, so that the next start of a check request reloads
	 * the video list once and then lowers the flag.
	 */
	private boolean IS_GETVIDEOLIST = false;

	private String accessPoints;
	private WifiScane wifiScane = null;
	/**
	 * myHandler message code for WifiScane reports; arg1 then carries one of the three connection
	 * states below.
	 */
	private final int wifiScaneMessage = 1001;
	private final int CONNECTING = 0;
	private final int CONNECTED_SUCCESS = 1;
	private final int CONNECTED_FAILED = 2;

	/**
	 * Counts device-id retries in message 112 and stops the polling once it reaches 10.
	 */
	private int timedown = 0;
	private boolean receiversRegistered = false;

	/**
	 * Main-thread handler for three self-scheduled or WifiScane-posted messages: 112 polls for a
	 * device id, 111 refreshes internet status, and wifiScaneMessage switches the connection
	 * panel.
	 */
	private Handler myHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 112:
				// With a device id known, the handler goes straight to the check request.
				// Otherwise it re-requests the id and polls again one second later; with timedown
				// running 0 through 9, that allows ten retries, after which the loop stops without
				// showing anything.
				if (Constant.DevId != "") {
					LogFactory.createLog("leba").e("112");

					try {
						getLebaCheckModel.postRequest();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					if (timedown < 10) {
						LogFactory.createLog("leba").e("timedown=" + timedown);
						try {
							getDevIdModel.postRequest();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						myHandler.sendEmptyMessageDelayed(112, 1 * 1000);
						timedown += 1;
					}
				}

				break;
			// Scheduled one minute after remaining time is shown. The status reply returns through
			// success and queryTime, which can schedule 111 again, so while time remains the
			// status refreshes about once a minute.
			case 111:
				if (islogin || IS_LEBACHECK) {
					try {
						getinternetstatusmodel.postRequest();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			// arg1 selects the panel. A Message sent with only what set has arg1 0, which is
			// CONNECTING, so a plain connect tap immediately shows the connecting state before
			// WifiScane reports success or failure.
			case wifiScaneMessage: {
				if (msg.arg1 == CONNECTED_FAILED) {
					ToastUtil.showToast(mcontext, "连接失败,请重试");
					connectLeWifiFail();
				} else if (msg.arg1 == CONNECTED_SUCCESS) {
					conectLewifiSuccess();
				} else if (msg.arg1 == CONNECTING) {
					connecttingWifi();
				}
			}
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Listens for two glasses-lease actions. The countdown action shows the rented panel, with the
	 * remaining time taken from the time_3d extra; the other action hides that panel and
	 * re-evaluates the rent button as if no time were left.
	 */
	private BroadcastReceiver timeCountDownReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.norririx.MoveStation_Android.GET_TIME_COUNT_DOWN".equals(intent.getAction())) {
				LogFactory.createLog("leba").e(
						"Video_3D_Fragment---time>0");
				// Keeps the last four characters of the phone. For an 11-character value,
				// substring(7, 11) is taken; a value of four characters or fewer leaves
				// mDevicesPhone unchanged.
				if(AppData.sp().getString("driver_phone", "").length()>4){
					mDevicesPhone = AppData
							.sp()
							.getString("driver_phone", "")
							.substring(
									AppData.sp().getString("driver_phone", "")
											.length() - 4,
									AppData.sp().getString("driver_phone", "")
											.length());
				}
				
				lly_have_rent_glass.setVisibility(View.VISIBLE);
				tv_get_glass.setVisibility(View.VISIBLE);
				tv_rent_glass.setVisibility(View.VISIBLE);
				tv_rent_glass.setText(mcontext.getResources().getString(
						R.string.have_rent_glass)
						+ MyUtils.formartTime1(intent.getLongExtra("time_3d",
								0)));
				tv_get_glass.setText(mcontext.getResources().getString(
						R.string.receive_glass)
						+ mDevicesPhone
						+ mcontext.getResources().getString(
								R.string.receive_glass1));
				btn_rent_glass.setVisibility(View.GONE);

			} else if ("com.norririx.MoveStation_Android.SHOW_RENT_3D_GLASSES_DIALOG".equals(intent.getAction())) {
				LogFactory.createLog("leba").e(
						"Video_3D_Fragment---timeover");

				// Passing 0 as the time shows the rent button unless leasePrice is 0. The default
				// of 1 when no price is stored means the button is shown.
				showOrHideRentButton(AppData.sp().getInt("leasePrice", 1), 0);
				lly_have_rent_glass.setVisibility(View.GONE);

				LogFactory.createLog("leba").e(
						"leasePrice---" + AppData.sp().getInt("leasePrice", 1));
			}

		}
	};

	/**
	 * Builds the view only on the first call for this fragment instance and returns the cached
	 * view afterwards.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogFactory.l().e("Video_3D_Fragment onCreateView  ");

		if (mainView == null) {
			LogFactory.l().e("Video_3D_Fragment onCreateView mainView is null");

			initFlag = true;

			init(inflater);
		}

		// The flag keeps the three receivers from being registered twice when the view is
		// recreated; onDestroy clears it after unregistering them.
		if (!receiversRegistered) {
			registerWxPayReceiver();
			registerWifiChangeReceiver();
			registerTimeCountReceiver();
			receiversRegistered = true;
		}

		// A cached view may still be attached to the container of an earlier creation, and Android
		// will not add a view that already has a parent, so it is detached before being returned.
		ViewGroup parent = (ViewGroup) mainView.getParent();
		if (parent != null) {
			parent.removeView(mainView);
		}

		return mainView;
	}

	/**
	 * Creates every model and registers this fragment as its listener, then inflates and injects
	 * the layout. mcontext must be set first because every model and helper is built with it.
	 */
	private void init(LayoutInflater inflater) {
		LogFactory.l().e("Video_3D_Fragment onCreateView init ");

		myActivity = getActivity();
		mcontext = getActivity();
		wifiScane = new WifiScane(mcontext, myHandler, wifiScaneMessage);
		dialogShow = new DialogShow(myActivity);
		wanPuAd = WanPuAd.getInstance(mcontext);
		getPayOnlineUseModel = new GetPayOnlineUseModel(mcontext);
		getPayOnlineUseModel.addResponseListener(this);
		getReportAppOpenModel = new GetReportAppOpenModel(mcontext);
		getReportAppOpenModel.addResponseListener(this);
		getLebaCheckModel = new GetMyLebaCheckModel(mcontext, this);
		getPayTraffic = new GetMyPayTrafficModel(mcontext, this);

		getMy3DGlassesOrder = new GetMy3DGlassesOrderModel(mcontext);
		getMy3DGlassesOrder.addResponseListener(this);

		getdevservicetypemodel = new GetMyDevServiceTypeModel(mcontext, this);

		getTimecountdown = new GetGlassesCountDownModel(mcontext);
		getTimecountdown.addResponseListener(this);

		getVideoList = new GetVideoListModel(mcontext);
		getVideoList.addResponseListener(this);
		// The video list is requested on every init whatever the network; its reply fills the
		// cover flow in OnMessageResponse.
		getVideoList.GetTravelInfoFir();

		getDevIdModel = new GetMyDevIdModel(mcontext, this);
		// The device id is requested up front only on LeWifi; on other networks the 112 polling is
		// not started here either.
		if (AppData.getCheckWIFI().isConnectLeWifi()) {
			try {
				getDevIdModel.postRequest();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		getinternetstatusmodel = new GetMyInternetStatusModel(mcontext, this);
		getentertaInmentUIInfo = new GetEntertainmentUIInfoModel(mcontext);
		getentertaInmentUIInfo.addResponseListener(this);
		askforinternetmodel = new AskForInternetModel(mcontext);
		askforinternetmodel.addResponseListener(this);
		// One spinner dialog is reused for the points conversion. It is shown when a conversion is
		// confirmed and dismissed in autoConvertHandler.
		mProgressDialogDownload = new ProgressDialog(mcontext);
		mProgressDialogDownload
				.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mainView = inflater.inflate(R.layout.wifi_login, null);
		// Fills the @ViewInject fields and binds each click="btnClick" to btnClick, so it has to
		// run before initView or any other access to those fields.
		FinalActivity.initInjectedView(this, mainView);
		initView(mainView);
		// The network check reports back through networkIsConnected or networkNotConnected.
		checkNetwork = new CheckNetwork(this.getActivity(), this);
		checkNetwork.startCheckNetwork();

	}

	@Override
	public void onStart() {
		super.onStart();
		// Starts the page timer with key 0; onStop reports the same key.
		AppData.userManagerLookTimeReport.startBrowerPageCountTime(0);

		LogFactory.l().e("Video_3D_Fragment_Start");
	}

	/**
	 * Resets the conversion flag, rebuilds the panels for the current network, then asks for
	 * remaining flow. updateView runs first so that islogin is current when the flow reply reaches
	 * myHandlerInteger.
	 */
	@Override
	public void onResume() {
		LogFactory.createLog("leba").e("onResume()---index---" + index);
		ifQueryOnClick = true;
		updateView();

		getLeftFlux();

		super.onResume();
	}

	/**
	 * Saves index and location into a new static bundle, which is the signal updateView reads on
	 * the next resume, and cancels pending work on the five volley models.
	 */
	@Override
	public void onStop() {
		super.onStop();

		LogFactory.l().e("Video_3D_Fragment_Stop");
		AppData.userManagerLookTimeReport.reportBrowerAppCountTime(0);

		if (outState != null) {
			outState.clear();
			outState = null;
		}

		outState = new Bundle();
		outState.putInt("index", index);
		outState.putInt("location", location);

		if (initFlag) {

			getdevservicetypemodel.cancelAll();
			getDevIdModel.cancelAll();
			getLebaCheckModel.cancelAll();
			getinternetstatusmodel.cancelAll();
			getPayTraffic.cancelAll();
		}
	}

	/**
	 * On Yulehui, posts renewLease with flowPackets 0; the reply is handled by myHandlerInteger
	 * under what 90001, which sets strTotalFlow, iConvertRatio and the flow panel.
	 */
	private void getLeftFlux() {

		if (AppData.getCheckWIFI().isConnectYulehui()) {
			JSONObject jsonObj1 = new JSONObject();

			try {
				jsonObj1.put("flowPackets", 0);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			new AsyncTaskHttpRequest(Video_3D_Fragment.this, myHandlerInteger,
					GsonUtil.bean2json(GsonUtil
							.asyncTaskJsonObjectParameters(jsonObj1,
									5, 90001,
									"/im/renewLease")));
		}

		LogFactory.createLog("leba").e("MainTabhostFragment.rFlowFlag---"+MainTabhostFragment.rFlowFlag);
			// The purse query runs only if MainTabhostFragment.rFlowFlag was already true on
			// entry. The flag is then set to true, so a call made just after another class clears
			// it skips the query once.
			if (MainTabhostFragment.rFlowFlag && AppData.getCheckWIFI().isConnectYulehui()) {
				userPurseInfoModel = new GetUserPurseInfoModel(mcontext);
				userPurseInfoModel.addResponseListener(this);
				userPurseInfoModel.GetTravelInfo();
			}
			MainTabhostFragment.rFlowFlag = true;
		// On LeWifi the flowHide broadcast is sent only when isShowFlow is set; on Yulehui it is
		// sent unconditionally.
		if (AppData.getCheckWIFI().isConnectLeWifi()) {
			if (isShowFlow) {
				Intent intent = new Intent("com.midero.lebamanger.flowHide");
				intent.putExtra("msgContent", "com.midero.lebamanger.flowHide");
				getActivity().sendBroadcast(intent);
			}
		} else if (AppData.getCheckWIFI().isConnectYulehui()) {
			Intent intent = new Intent("com.midero.lebamanger.flowHide");
			intent.putExtra("msgContent", "com.midero.lebamanger.flowHide");
			getActivity().sendBroadcast(intent);
		}
	}


	/**
	 * Registered on mcontext and unregistered from mcontext in onDestroy.
	 */
	private void registerTimeCountReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.norririx.MoveStation_Android.SHOW_RENT_3D_GLASSES_DIALOG");
		filter.addAction("com.norririx.MoveStation_Android.GET_TIME_COUNT_DOWN");

		mcontext.registerReceiver(timeCountDownReceiver, filter);
	}


	/**
	 * Despite its name, registers popupReceiver for all three pay actions, covering two external
	 * channels and the in-app wallet.
	 */
	private void registerWxPayReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.midero.lebamanger.wxPayAction");
		filter.addAction("com.midero.lebamanger.zfbPayAction");
		filter.addAction("com.midero.lebamanger.lebiPayAction");

		// These actions are sent from inside the app, so the receiver is not exported.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			mcontext.registerReceiver(popupReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			mcontext.registerReceiver(popupReceiver, filter);
		}

	}

	/**
	 * Unregisters the three receivers if they were registered and drops any pending 111 refresh,
	 * so the once-a-minute status polling stops with the fragment. initFlag is cleared so a later
	 * onStop will not cancel the volley models.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		LogFactory.l().e("Video_3D_Fragment_onDestroy");
		initFlag = false;

		if (receiversRegistered) {
			mcontext.unregisterReceiver(popupReceiver);
			mcontext.unregisterReceiver(timeCountDownReceiver);
			// popupReceiver1 was registered on getActivity() in registerWifiChangeReceiver, so it
			// is unregistered from the same object.
			getActivity().unregisterReceiver(popupReceiver1);
			receiversRegistered = false;
		}
		myHandler.removeMessages(111);
	}

	/**
	 * orderId is taken from the online-payment reply and used to fetch the glasses order after
	 * payment. remainTime mirrors the glasses countdown and is also stored in preferences.
	 */
	private String orderId;
	private Long remainTime;

	/**
	 * Acts only on REQUEST_CODE_PAYMENT with RESULT_OK and a pay_result equal to success. A Wi-Fi
	 * purchase then re-asks for internet time, and a glasses rent fetches its order by the orderId
	 * saved when the charge was created.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE_PAYMENT) {
			if (resultCode == Activity.RESULT_OK) {
				String result = data.getExtras().getString("pay_result");
				data.getExtras().getString("error_msg");
				data.getExtras().getString("extra_msg");
				LogFactory
						.createLog("leba")
						.e("目标---"
								+ data.getExtras()
										.getString(
												"com.pingplusplus.android.PaymentActivity.CHARGE"));

				LogFactory.createLog("leba").e("result---" + result);
				if (result.equals("success")) {
					if (buyType == BUY_WIFI_TYPE) {
						askforinternetmodel.GetTravelInfoFir();
					} else if (buyType == BUY_3D_GLASSES_TYPE) {
						getMy3DGlassesOrder.getOrders(orderId);
					}

				}
			}

		}
	}

	private String WX_PAY = "wx_pay";
	private int REQUEST_CODE_PAYMENT = 5001;

	/**
	 * Shows the banner ad only when the device is on neither Wi-Fi kind; on either kind the
	 * connectivity report is ignored.
	 */
	@Override
	public void networkIsConnected() {
		if (!AppData.getCheckWIFI().isConnectLeWifi()&&!AppData.getCheckWIFI().isConnectYulehui()) {
			wanPuAd.showBannerPopAd(lly_ad);

		}
	}

	@Override
	public void networkNotConnected() {

	}

	/**
	 * Joins the title with each non-empty message on its own line. For example, ("A", "", "B")
	 * gives "A\nB", and null or empty messages are skipped.
	 */
	public void showMsg(String title, String msg1, String msg2) {
		String str = title;
		if (msg1 != null && msg1.length() != 0) {
			str += "\n" + msg1;
		}
		if (msg2 != null && msg2.length() != 0) {
			str += "\n" + msg2;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(mcontext);
		builder.setMessage(str);
		builder.setTitle("提示");


		builder.setPositiveButton("OK", null);
		builder.create().show();
	}

	/**
	 * Recomputes islogin from whether a token is stored, then picks one of three states: on
	 * neither Wi-Fi it shows the search panel; on LeWifi it shows the 3D panel and starts a status
	 * query; otherwise it shows the Yulehui flow panel.
	 */
	private void updateView() {
		islogin = !"".equals(AppData.sp().getString("token", ""));
		if (!AppData.getCheckWIFI().isConnectLeWifi()&&!AppData.getCheckWIFI().isConnectYulehui()) {
			notFindLeWifi();
		} else if (AppData.getCheckWIFI().isConnectLeWifi()) {
			llyamusementcenter.setVisibility(View.GONE);
			llyfreeflux.setVisibility(View.GONE);
			lly_free_flux_3d.setVisibility(View.VISIBLE);

			// A non-null outState means onStop has run earlier in this process. In that case a
			// check is posted only if the coupon hint has already been seen (isSoupon false); on a
			// first visit the full getIntenetState chain runs.
			if (outState != null) {
				try {
					if (!AppData.sp().getBoolean("isSoupon", true)) {
						getLebaCheckModel.postRequest();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			} else {
				LogFactory.createLog("leba").e("outState==null");
				getIntenetState();
			}
		} else {
			llyfreeflux.setVisibility(View.VISIBLE);
			lly_free_flux_3d.setVisibility(View.GONE);
			lly_cinema_3d.setVisibility(View.GONE);

			if (islogin) {

				tvisLogin.setText(getResources().getString(
						R.string.oldbox_connected_lewifi)
						+ "\""
						+ wifiScane.getWifiSSID()
						+ "\"");
				tvisLogin.setTextColor(getResources().getColor(
						R.color.color_000000));
				tvtime.setTextColor(getResources().getColor(R.color.color_000000));
				tvtime.setText(getResources().getString(R.string.oldbox_free_flux)+strTotalFlow);
				land.setText(getResources().getString(R.string.dui_flux));
				// On a return visit, index 6 refetches flow, index 7 shows the no-flow panel
				// without a request, and any other index leaves the panel as initView set it.
				if (outState != null) {
					if (index == 6) {
						getLeftFlux();
					} else if (index == 7) {
						oldBoxnoFreeFlux();
					}

				} else {

					getLeftFlux();
				}
			} else {
				// Clearing isSoupon for a user who is not logged in stops the three-step hint from
				// appearing later.
				AppData.sp().edit().putBoolean("isSoupon", false).commit();
				isconnectNotLogin();
			}

		}

	}

	/**
	 * Resets index, shows the "getting internet state" panel and starts 112 polling, which leads
	 * to the device id, check, service type and internet status requests through the callbacks. It
	 * does nothing when the fragment is not attached, because getResources is unavailable then.
	 */
	private void getIntenetState() {
		index = -1;
		if (this.isAdded()) {
			lly_cinema_3d.setVisibility(View.GONE);
			llyvalidatelogin.setVisibility(View.VISIBLE);
			llylogoinstate.setVisibility(View.GONE);
			lly_free_flux_3d.setVisibility(View.VISIBLE);
			llyland.setVisibility(View.VISIBLE);

			lly_get_logoin_state.setVisibility(View.VISIBLE);
			tv_connect_lewifi_success.setText(getResources().getString(
					R.string.lewifi_connected)
					+ "\""
					+ wifiScane.getWifiSSID()
					+ "\"");
			tv_get_wifi_state.setText(getResources().getString(
					R.string.get_intenetstate));
			llyamusementcenter.setVisibility(View.GONE);
			myHandler.sendEmptyMessage(112);
			LogFactory.createLog("leba").e("getIntenetState---112");
		}
	}

	/**
	 * Called when WifiScane reports a successful connection. It arms a one-time video reload,
	 * requests the device id, reports the app opening when a device id is set, and turns the
	 * search button into an access button.
	 */
	private void conectLewifiSuccess() {
		IS_GETVIDEOLIST = true;

		try {
			getDevIdModel.postRequest();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (Constant.DevId != null) {
			getReportAppOpenModel.GetTravelInfoFir(
					AppData.getInfor.returnUUID(), Constant.DevId);
		}

		lly_cinema_3d.setVisibility(View.GONE);
		llyland.setVisibility(View.GONE);
		llylogoinstate.setVisibility(View.VISIBLE);
		imgwificonnect.setImageResource(R.drawable.wifi_connect);
		tvnolewifi.setText(getResources().getString(R.string.lewifi_connected)
				+ "\""
				+ wifiScane.getWifiSSID()
				+ "\"");
		tvnolewifi.setTextColor(getResources().getColor(R.color.color_0d4369));
		btnserachlewifi.setText(getResources().getString(
				R.string.access_to_Internet));
		btnserachlewifi.setEnabled(true);
		if (islogin) {
			tvprompt.setVisibility(View.VISIBLE);
			tvprompt.setText(getResources().getString(R.string.other_wifi));
		} else {
			tvprompt.setVisibility(View.INVISIBLE);
		}
		// After the connection, the button goes down the LeWifi state chain if the device is on
		// LeWifi; otherwise it refreshes flow for a logged-in user or shows the login prompt.
		btnserachlewifi.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (AppData.getCheckWIFI().isConnectLeWifi()) {
					getIntenetState();
				} else {
					if (islogin) {
						getLeftFlux();
					} else {
						isconnectNotLogin();
					}

				}
			}
		});
	}

	/**
	 * Shows the not-found panel, clears the coupon hint flag and loads the amusement center links,
	 * whose reply fills the grid in OnMessageResponse.
	 */
	protected void notFindLeWifi() {
		AppData.sp().edit().putBoolean("isSoupon", false).commit();
		getentertaInmentUIInfo.GetTravelInfoFir();
		llyland.setVisibility(View.GONE);
		lly_cinema_3d.setVisibility(View.GONE);
		llylogoinstate.setVisibility(View.VISIBLE);
		lly_get_logoin_state.setVisibility(View.GONE);
		imgwificonnect.setImageResource(R.drawable.wifi_disconnect);
		tvnolewifi.setText(getResources().getString(R.string.no_lewifi)
				+ getResources().getString(R.string.lewifi));
		tvnolewifi.setTextColor(getResources().getColor(R.color.red));
		btnserachlewifi.setText(getResources().getString(
				R.string.serach_lewifi));

		btnserachlewifi.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With Wi-Fi off, the tap only enables it, and a second tap is needed to scan.
				// With Wi-Fi on, an empty scan result shows a toast instead of the connect panel.
				if (AppData.getWifiManager().isWifiEnabled()) {
					accessPoints = wifiScane.updateAccessPoints();
					LogFactory.createLog("mpk").e(
							"accessPoints----" + accessPoints);
					if (!accessPoints.equals("")) {
						findLeWifi();
					} else {
						ToastUtil.showToast(mcontext, "没有找到热点,请稍后再试!");

					}
				} else {
					AppData.getWifiManager().setWifiEnabled(true);
				}
			}
		});
	}

	/**
	 * Shows the found access point and turns the button into a connect button. The click starts
	 * WifiScane listening, then posts a CONNECTING message so the panel changes right away.
	 */
	protected void findLeWifi() {
		llyland.setVisibility(View.GONE);
		llylogoinstate.setVisibility(View.VISIBLE);
		if (islogin) {
			tvprompt.setVisibility(View.VISIBLE);
			tvprompt.setText(getResources().getString(R.string.other_wifi));
		} else {
			tvprompt.setVisibility(View.INVISIBLE);
		}
		imgwificonnect.setImageResource(R.drawable.wifi_connect);
		tvnolewifi.setText(getResources().getString(R.string.find_lewifi)
				+ "\"" + accessPoints + "\"");
		tvnolewifi.setTextColor(getResources().getColor(R.color.color_0d4369));
		btnserachlewifi.setEnabled(true);
		btnserachlewifi.setText(getResources().getString(
				R.string.connect_lewifi));
		btnserachlewifi.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				wifiScane.listenConnectStatus();
				Message msg = new Message();
				msg.what = wifiScaneMessage;
				myHandler.sendMessage(msg);
			}
		});
	}

	/**
	 * Disables the button while connecting so that repeated taps do not restart the connection;
	 * the success or fail panels turn it back on.
	 */
	protected void connecttingWifi() {
		llyland.setVisibility(View.GONE);
		llylogoinstate.setVisibility(View.VISIBLE);
		imgwificonnect.setImageResource(R.drawable.wifi_connect);
		tvnolewifi.setText(getResources().getString(R.string.connectting_lewifi)
				+ "\"" + accessPoints + "\"");
		tvnolewifi.setTextColor(getResources().getColor(R.color.color_0d4369));
		btnserachlewifi
				.setText(getResources().getString(R.string.connectting));
		btnserachlewifi.setEnabled(false);
		if (islogin) {
			tvprompt.setVisibility(View.VISIBLE);
			tvprompt.setText(getResources().getString(R.string.other_wifi));
		} else {
			tvprompt.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * Keeps the connecting text but makes the button a retry that repeats the same listen-and-post
	 * sequence as findLeWifi.
	 */
	protected void connectLeWifiFail() {
		llyland.setVisibility(View.GONE);
		tv_reward.setVisibility(View.GONE);
		llylogoinstate.setVisibility(View.VISIBLE);
		imgwificonnect.setImageResource(R.drawable.wifi_connect);
		tvnolewifi.setText(getResources().getString(R.string.connectting_lewifi)
				+ "\"" + accessPoints + "\"");
		tvnolewifi.setTextColor(getResources().getColor(R.color.color_0d4369));
		if (islogin) {
			tvprompt.setVisibility(View.VISIBLE);
			tvprompt.setText(getResources().getString(R.string.other_wifi));
		} else {
			tvprompt.setVisibility(View.INVISIBLE);
		}
		btnserachlewifi.setText(getResources().getString(
				R.string.retry_get_wifi_state));
		btnserachlewifi.setEnabled(true);
		btnserachlewifi.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				wifiScane.listenConnectStatus();
				Message msg = new Message();
				msg.what = wifiScaneMessage;
				myHandler.sendMessage(msg);
			}
		});

	}

	/**
	 * Shown for service type 0. The action button is hidden, so the panel offers no purchase.
	 */
	protected void noAccessToIntenet() {
		tv_reward.setVisibility(View.GONE);
		land.setVisibility(View.GONE);
		llyvalidatelogin.setVisibility(View.VISIBLE);
		llyland.setVisibility(View.VISIBLE);
		llylogoinstate.setVisibility(View.GONE);
		lly_get_logoin_state.setVisibility(View.GONE);
		llyamusementcenter.setVisibility(View.GONE);
		llyfreeflux.setVisibility(View.GONE);
		lly_free_flux_3d.setVisibility(View.VISIBLE);
		land.setVisibility(View.GONE);

		if (this.isAdded()) {
			tvisLogin.setTextColor(getResources().getColor(R.color.red));
			tvisLogin.setText(getResources().getString(
					R.string.forbidden_wifi));
			tvtime.setTextColor(getResources().getColor(R.color.red));
			tvtime.setText(getResources().getString(R.string.free_content));
		}

	}

	/**
	 * Opens the Wi-Fi pay popup with the stored driver_phone and price (default 1) and dims the
	 * window behind it. The 111 passed here is the value popupReceiver requires in the type extra
	 * before it acts.
	 */
	private void showPopupPay() {
		csPopuwindow = ZhifubaoAndWeixinPopuwindow.getInstance(AppData.sp()
				.getString("driver_phone", ""), AppData.sp().getInt("price", 1),
				getActivity(), getActivity().getWindowManager()
						.getDefaultDisplay().getHeight() / 5, 111);
		ColorDrawable dw = new ColorDrawable(0xFF000000);
		csPopuwindow.setBackgroundDrawable(dw);
		csPopuwindow.setAnimationStyle(R.style.mypopwindow_anim_style);
		UIHelper.setWindowAttributes(getActivity(), 0.5f, 0.7f);
		csPopuwindow.showAtLocation(
				(View) Video_3D_Fragment.this.mainView.findViewById(R.id.gridview),
				Gravity.TOP | Gravity.LEFT, 0, getActivity()
						.getWindowManager().getDefaultDisplay().getHeight());
	}

	/**
	 * Shows the no-time panel with a buy button. A tap posts getPayTraffic, and a successful reply
	 * in success() opens the pay popup because buyType is then BUY_WIFI_TYPE.
	 */
	protected void noFreeTime() {
		llyvalidatelogin.setVisibility(View.VISIBLE);
		llyland.setVisibility(View.VISIBLE);
		tv_reward.setVisibility(View.GONE);
		llylogoinstate.setVisibility(View.GONE);
		llyamusementcenter.setVisibility(View.GONE);
		llyfreeflux.setVisibility(View.GONE);
		lly_free_flux_3d.setVisibility(View.VISIBLE);
		land.setVisibility(View.VISIBLE);
		if (this.isAdded()) {
			land.setText(getResources().getString(R.string.buy_time));
			land.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!CommonUtils.isFastDoubleClickMoreLong()) {
						buyType = BUY_WIFI_TYPE;
						try {
							getPayTraffic.postRequest();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			});
			tvisLogin
					.setText(getResources().getString(R.string.No_free_time));
			tvisLogin.setTextColor(getResources().getColor(R.color.red));
			tvtime.setText(getResources().getString(R.string.No_free_time_1));
			tvtime.setTextColor(getResources().getColor(R.color.red));
		}

	}

	/**
	 * Marks index 7 and shows the Yulehui no-flow panel. Its button opens the points conversion
	 * dialog, and any exception thrown while building that dialog is logged and shown as a toast.
	 */
	protected void oldBoxnoFreeFlux() {
		index = 7;
		llyland.setVisibility(View.VISIBLE);
		llylogoinstate.setVisibility(View.GONE);
		llyvalidatelogin.setVisibility(View.VISIBLE);
		llyamusementcenter.setVisibility(View.GONE);
		lly_get_logoin_state.setVisibility(View.GONE);
		llyfreeflux.setVisibility(View.VISIBLE);
		lly_free_flux_3d.setVisibility(View.GONE);
		land.setText(getResources().getString(R.string.dui_flux));
		land.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				try {

					showConvertTimeDialog();
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtil.showToast(mcontext,"连接服务器异常!稍后再试");
				}

			}
		});
		tv_reward.setVisibility(View.GONE);
		tvisLogin.setText(getResources().getString(R.string.no_free_flux));
		tvisLogin.setTextColor(getResources().getColor(R.color.red));
		tvtime.setText(getResources().getString(R.string.please_get_more_free_flux));
		tvtime.setTextColor(getResources().getColor(R.color.red));
	}
	
	private int weixinPayType = 1;
	private void initData() {
		if (!AppData.sp().getString("token", "").equals("")) {
			islogin = true;
		} 
	
	}

	/**
	 * Sets the title font from assets and the default panel texts, and starts the cover flow at
	 * position 1 to match the default of location.
	 */
	private void initView(View mView) {

		titlelefttext.setTypeface(Typeface.createFromAsset(mcontext.getAssets(),
				"fonts/lanting.TTF"));
		titlelefttext.setText(getResources().getString(R.string.wifi_fun));

		titlerighttext.setText(getResources().getString(R.string.get_wifi));
		fancyCoverFlow.setSelection(1);
		img_ad.setOnTouchListener(this);

		land.setText(mcontext.getResources().getString(R.string.buy_time));
	
		tvisLogin.setText(mcontext.getResources().getString(
				R.string.get_intenetstate));
		tvisLogin.setTextColor(mcontext.getResources().getColor(
				R.color.color_000000));
		tvtime.setText(mcontext.getResources().getString(
				R.string.get_intenet_time));
		tvtime.setTextColor(mcontext.getResources().getColor(
				R.color.color_000000));
	}

	/**
	 * Shows the login prompt; its button opens the sign-in screen unless the tap comes too soon
	 * after the previous one.
	 */
	private void isconnectNotLogin() {
		LogFactory.createLog("leba").e("---isconnectNotLogin---");
		llyland.setVisibility(View.VISIBLE);
		llylogoinstate.setVisibility(View.GONE);
		lly_get_logoin_state.setVisibility(View.GONE);
		tv_reward.setVisibility(View.GONE);
		if (this.isAdded()) {
			tvisLogin.setTextColor(getResources().getColor(R.color.color_eb0000));
			tvtime.setTextColor(getResources().getColor(R.color.color_eb0000));
			tvisLogin.setText(getResources().getString(R.string.validata_login));
			tvtime.setText(getResources().getString(
					R.string.get_wifi_and_your_integral));
			land.setText(getResources().getString(R.string.land));
			land.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!CommonUtils.isFastDoubleClickMoreLong()) {
						showlanddialog();
					}

				}
			});
		}
	}

	/**
	 * Target of every click="btnClick" binding, ignored on fast repeated taps. Each resource entry
	 * opens the LeWifi-specific screen or the Yulehui-specific one, and on neither network it
	 * opens nothing.
	 */
	public void btnClick(View v) {
		if (!com.seltalio.BeeFramework.Utils.CommonUtils.isFastDoubleClick()) {
			Intent intent = new Intent();
			switch (v.getId()) {

			case R.id.a4_img_btn_back:
				Intent bro_intent =new Intent();
				bro_intent.setAction("com.midero.lebamanger.menuAction");
				bro_intent.putExtra("msgContent", "com.midero.lebamanger.menuAction");
				getActivity().sendBroadcast(bro_intent);
				
				break;
			// With service type 1 the rent popup opens directly. Otherwise getPayTraffic is posted
			// first, and its success opens the rent popup because buyType is BUY_3D_GLASSES_TYPE.
			case R.id.btn_rent_glass:
				buyType = BUY_3D_GLASSES_TYPE;
				if (CommonUtils.isFastDoubleClickMoreLong()) {
					LogFactory.l().e("return");
				} else {
					if (AppData.sp().getInt("serviceType", 0) == 1) {
						showMoviePopupWindow();
					} else {
						if (getPayTraffic != null) {
							try {
								getPayTraffic.postRequest();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				}

				break;
			case R.id.lly_video:
				if (AppData.getCheckWIFI().isConnectLeWifi()) {
				intent = new Intent(mcontext, MyResourcesVedioListFragment.class);
				startActivity(intent);
				} else if (AppData.getCheckWIFI().isConnectYulehui()) {
					intent = new Intent(mcontext, Resources_VedioFragmentActivity.class);
					startActivity(intent);
				}
				
				break;
			case R.id.lly_game_3d:
			case R.id.lly_game:
				if (AppData.getCheckWIFI().isConnectLeWifi()) {
					intent = new Intent(mcontext, MyResourcesGameMoreListFragment.class);
					startActivity(intent);
					} else if (AppData.getCheckWIFI().isConnectYulehui()) {
						intent = new Intent(mcontext, Resources_GameFragmentActivity.class);
						startActivity(intent);
					}
				
				break;
			case R.id.lly_app_3d:
			case R.id.lly_app:
				if (AppData.getCheckWIFI().isConnectLeWifi()) {
				intent = new Intent(mcontext, MyResourcesAppMoreListFragment.class);
				startActivity(intent);
				} else if (AppData.getCheckWIFI().isConnectYulehui()) {
					intent = new Intent(mcontext, Resources_AppFragmentActivity.class);
					startActivity(intent);
				}
				
				break;
			case R.id.lly_wapaper_3d:
			case R.id.lly_wapaper:
				if (AppData.getCheckWIFI().isConnectLeWifi()) {
				intent = new Intent(mcontext,MyResources_PicFragment.class);
				startActivity(intent);
				} else if (AppData.getCheckWIFI().isConnectYulehui()) {
					intent = new Intent(mcontext,Resources_PicFragment.class);
					startActivity(intent);
				}
				
				break;
			// The help page address depends on the network: the LeWifi page, or the other page on
			// any other connection.
			case R.id.title_right_text:
				intent.setClass(mcontext, Detail_WebViewFragment.class);
				intent.putExtra("micro",
						getResources().getString(R.string.how_get_integeral));
				if (AppData.getCheckWIFI().isConnectLeWifi()) {
					intent.putExtra("weburl", "http://www.help-portal.example/html/internet/rhsw.html");
				} else {
					intent.putExtra("weburl", "http://guide-portal.example/rhsw/rhsw.html");
				}
				startActivity(intent);
				break;
			}
		}
	}

	/**
	 * x is the distance from the right screen edge, using the raw X, and y is measured from the
	 * top of the image. For example, on a 1080-wide screen a tap at raw x 1040 and y 30 gives x 40
	 * and y 30, which hides the ad. The method returns false, so the event is not consumed here.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			int x = (int) (Constant.PHONE_SCREEN_WIDTH - event.getRawX());
			int y = (int) event.getY();
			LogFactory.l().e("y()---" + y + "---x()---" + x);
			// a touch in the top-right corner closes the ad, elsewhere opens it
			if (y <= 50 && x <= 60) {
				img_ad.setVisibility(View.GONE);
			} else {
				Intent intent = new Intent(mcontext,Detail_WebViewFragment.class);
				intent.putExtra("micro", getResources().getString(R.string.leba_recruitment_Web_sites));
				intent.putExtra("weburl","http://jobs-portal.example/wap");
				startActivity(intent);
			}
			break;
		}
		return false;
	}

	/**
	 * Routes each reply by url to six independent blocks, each in its own try whose exceptions are
	 * swallowed, so a failure in one block does not stop the blocks after it.
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		try {
			if (url.equals(askforinternetmodel.getTimeTablesPath)) {
				if (askforinternetmodel.responseStatus.errorCode == 0) {
					if (jo != null) {
						// An ExpireTime of 0 leads to noFreeTime, a positive one shows the
						// remaining time and schedules message 111, and a negative one leaves the
						// panel as it was. errorCode 2 or 3 also leads to noFreeTime, and other
						// codes change nothing.
						if (askforinternetmodel.ExpireTime == 0) {
							noFreeTime();
						} else if (askforinternetmodel.ExpireTime > 0) {
							tv_reward.setVisibility(View.VISIBLE);
							llyvalidatelogin.setVisibility(View.VISIBLE);
							llyland.setVisibility(View.VISIBLE);
							llylogoinstate.setVisibility(View.GONE);
							lly_get_logoin_state.setVisibility(View.GONE);
							llyfreeflux.setVisibility(View.GONE);
							lly_free_flux_3d.setVisibility(View.VISIBLE);
							land.setVisibility(View.VISIBLE);
							if (this.isAdded()) {
								tvisLogin.setText(getResources().getString(
										R.string.connected_lewifi)
										+ "\""
										+ wifiScane.getWifiSSID()
										+ "\"");
								tvisLogin.setTextColor(getResources()
										.getColor(R.color.color_000000));
								tv_reward
										.setTextColor(getResources().getColor(
												R.color.color_000000));
								tv_reward.setText(getResources().getString(
										R.string.free_time)
										+ MyUtils
												.formartTime(askforinternetmodel.ExpireTime));
								tvtime.setTextColor(getResources().getColor(
										R.color.color_000000));
								tvtime.setText(getResources().getString(
										R.string.flow_upper_limit)
										+ getdevservicetypemodel.maxUseFlow
										+ "MB");
								land.setText(getResources().getString(
										R.string.buy_time));

								myHandler.sendEmptyMessageDelayed(111, 1000 * 60);
							}
							// The buy listener is attached even when the fragment is detached, so
							// a later tap still posts the traffic check with BUY_WIFI_TYPE.
							land.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									if (!CommonUtils
											.isFastDoubleClickMoreLong()) {
										buyType = BUY_WIFI_TYPE;
										try {
											getPayTraffic.postRequest();
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
								}
							});
						}
					}
				} else if (askforinternetmodel.responseStatus.errorCode == 2) {
					noFreeTime();
				} else if (askforinternetmodel.responseStatus.errorCode == 3) {

					noFreeTime();
				}
			}

		} catch (Exception e) {

		}
		try {
			// Shows the amusement grid only for a non-null reply with errorCode 0; any other reply
			// hides the section.
			if (url.equals(getentertaInmentUIInfo.getTimeTablesPath)) {
				if (jo != null) {
					if (getentertaInmentUIInfo.responseStatus.errorCode == 0) {
						
						LogFactory
								.createLog("leba")
								.e("am_size-----"
										+ getentertaInmentUIInfo.getentertainmentinfo
												.getBottomLinks().size());
						llyamusementcenter.setVisibility(View.VISIBLE);
						anusementAdapter = new AnusementAdapter(mcontext,
								getentertaInmentUIInfo.getentertainmentinfo
										.getBottomLinks());
						gridview_anusement.setAdapter(anusementAdapter);
					} else {
						llyamusementcenter.setVisibility(View.GONE);
					}
				} else {
					llyamusementcenter.setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {
		}

		try {
			// Rebuilds the cover-flow adapter from the reply and restores the saved location. A
			// null reply or a non-zero code hides the cinema section.
			if (url.equals(getVideoList.getTimeTablesPath)) {
				if (jo != null) {
					if (getVideoList.responseStatus.errorCode == 0) {
						
						LogFactory.createLog("leba").e(
								"size-----" + getVideoList.videoInfo.getVideos().size());
						vedioAdapter = new VedioViewGroupAdapter(mcontext,
								getVideoList.videoInfo.getVideos());
						fancyCoverFlow.setAdapter(vedioAdapter);
						fancyCoverFlow.setSelection(location);
						fancyCoverFlow
								.setOnItemClickListener(new OnItemClickListener() {

									@Override
									public void onItemClick(
											AdapterView<?> parent, View view,
											int position, long id) {
										LogFactory
												.l()
												.e("fancyCoverFlow---OnItemClick---position---"
														+ position);
										if (!CommonUtils.isFastDoubleClick()) {

											// A position outside the list leaves vedioId at its
											// last value, so the detail screen opens for the
											// previously selected video.
											if (getVideoList.videoInfo != null
													&& getVideoList.videoInfo
															.getVideos() != null
													&& position < getVideoList.videoInfo
															.getVideos().size()) {
												vedioId = Integer
														.parseInt(getVideoList.videoInfo
																.getVideos()
																.get(position)
																.getId());
											}
											Intent intent = new Intent(
													getActivity(),
													Detail_VedioFragment1.class);
											intent.putExtra("ID",
													String.valueOf(vedioId));
											intent.putExtra("ifscreen", "0");
											intent.putExtra("ispersonaluser",
													ispersonaluser);
											// The stored glasses remainTime, default 0, is passed
											// along so the detail screen knows how much lease time
											// is left.
											intent.putExtra("remainTime",
													AppData.sp().getLong(
															"remainTime", 0));
											startActivity(intent);
										}

									}

								});
						fancyCoverFlow
								.setOnItemSelectedListener(new OnItemSelectedListener() {

									@Override
									public void onItemSelected(
											AdapterView<?> parent, View view,
											int position, long id) {
										location = position;
										if (getVideoList.videoInfo != null
												&& getVideoList.videoInfo
														.getVideos() != null
												&& position < getVideoList.videoInfo
														.getVideos().size()) {
											vedioId = Integer
													.parseInt(getVideoList.videoInfo
															.getVideos()
															.get(position)
															.getId());
										}
										LogFactory.createLog("leba").e(
												"position---" + position
														+ "videoId---"
														+ vedioId);

										try {
											String imageUrl = getVideoList.videoInfo
													.getVideos().get(position)
													.getImageUrl();
											// Devices with model XT910 get a fixed background
											// instead of the blurred cover image; any failure here
											// is swallowed and the background stays unchanged.
											if (Build.MODEL.equals("XT910")) {
												iv_3d_bg.setBackgroundResource(R.drawable.nav_bg);
											} else {
												new GaussianTask(imageUrl,
														iv_3d_bg, mcontext)
														.execute();
											}
										} catch (Exception e) {
										}

									}

									@Override
									public void onNothingSelected(
											AdapterView<?> parent) {

									}
								});

					} else {
						lly_cinema_3d.setVisibility(View.GONE);
					}
				} else {
					lly_cinema_3d.setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {
		}
		try {
			// On success, stores orderId. A wallet payment finishes in the app, showing the Wi-Fi
			// result dialog or fetching the glasses order. An external payment launches the app's
			// WXPayEntryActivity with the charge, and its result comes back through
			// onActivityResult.
			if (url.equals(getPayOnlineUseModel.getTimeTablesPath)) {
				if (getPayOnlineUseModel.responseStatus.errorCode == 0) {
					orderId = new JSONObject(getPayOnlineUseModel.responseStatus.result).optString("orderId");
					if (islepay) {
						LogFactory.createLog("leba").e("---islepay---true");
						if (buyType == BUY_WIFI_TYPE) {
							LogFactory.createLog("leba").e(
									"buyType == BUY_WIFI_TYPE");

							showwifiOrdersuccessDialog(true);
						} else if (buyType == BUY_3D_GLASSES_TYPE) {
							LogFactory.createLog("leba").e(
									"buyType == BUY_3D_GLASSES_TYPE");

							getMy3DGlassesOrder.getOrders(orderId);

						}

					} else {
						try {
							LogFactory.createLog("leba").e("---islepay---false");
							Intent intent = new Intent();
							String packageName = mcontext.getPackageName();
							ComponentName componentName = new ComponentName(
									packageName, packageName
											+ ".wxapi.WXPayEntryActivity");
							intent.setComponent(componentName);
							
							intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", new JSONObject(
									 	getPayOnlineUseModel.responseStatus.result).optString("charge"));
							LogFactory.createLog("leba").e("getPayOnlineUseModel.responseStatus.result).optString orderId---"
							+new JSONObject(getPayOnlineUseModel.responseStatus.result).optString("orderId"));

							startActivityForResult(intent, REQUEST_CODE_PAYMENT);
							LogFactory.createLog("leba").e("get pay onLine start entryActivity success!");
						} catch (Exception e) {

							// If the payment activity cannot be started, the toast names the
							// missing app according to the payType the pay popup recorded; any
							// other payType shows nothing.
							if (ZhifubaoAndWeixinPopuwindow.payType == weixinPayType) {
								ToastUtil.showToast(mcontext, R.string.install_weixin);
		
								LogFactory.createLog("leba").e("please install weixin!");
							} else if (ZhifubaoAndWeixinPopuwindow.payType == zhifubaoPayType) {
								ToastUtil.showToast(mcontext, R.string.install_zhifubao);
								
								LogFactory.createLog("leba").e("please install zhifubao!");
							}
						}

					}

				} else {
					// A failed wallet payment shows the failure dialog only for Wi-Fi time; a
					// failed glasses payment leaves the screen unchanged.
					if (islepay) {
						if (buyType == BUY_WIFI_TYPE) {
							showwifiOrdersuccessDialog(false);
						}
					}
				}
			}
		} catch (Exception e) {

		}
		
		try {
			// Stores the server's remaining lease time and re-evaluates the rent button. Without a
			// reply body it falls back to the stored value. The rented panel is shown only when
			// time is positive, and for a server reply only with errorCode 0 or 1.
			if (getTimecountdown != null
					&& url.equals(getTimecountdown.getGlassesCountDownPath)) {
				if (jo != null) {
					remainTime = getTimecountdown.remainTime;
					AppData.sp().edit()
							.putLong("remainTime", remainTime).commit();

					showOrHideRentButton(AppData.sp().getInt("leasePrice", 1),
							remainTime);

					LogFactory.createLog("leba").e("remainTime---" + remainTime);

					if ((getTimecountdown.responseStatus.errorCode == 0 || getTimecountdown.responseStatus.errorCode == 1)
							&& remainTime > 0) {
						if(AppData.sp().getString("driver_phone", "").length()>4){
						mDevicesPhone = AppData.sp().getString("driver_phone", "").substring(AppData.sp().getString("driver_phone", "").length()-4, AppData.sp().getString("driver_phone", "").length());
						}
						lly_have_rent_glass.setVisibility(View.VISIBLE);
						tv_get_glass.setVisibility(View.VISIBLE);
						tv_rent_glass.setVisibility(View.VISIBLE);
						tv_rent_glass.setText(mcontext.getResources().getString(
								R.string.have_rent_glass)
								+ MyUtils
										.formartTime1(getTimecountdown.remainTime));
						tv_get_glass.setText(mcontext.getResources().getString(
								R.string.receive_glass)
								+ mDevicesPhone
								+ mcontext.getResources().getString(
										R.string.receive_glass1));
					}
				} else {
					remainTime = AppData.sp().getLong("remainTime", 0);
					showOrHideRentButton(AppData.sp().getInt("leasePrice", 1),
							remainTime);

					LogFactory.createLog("leba").e("remainTime---" + remainTime);
					
					if (remainTime > 0) {
						if(AppData.sp().getString("driver_phone", "").length()>4){
							mDevicesPhone = AppData.sp().getString("driver_phone", "").substring(AppData.sp().getString("driver_phone", "").length()-4, AppData.sp().getString("driver_phone", "").length());
							}
						lly_have_rent_glass.setVisibility(View.VISIBLE);
						tv_get_glass.setVisibility(View.VISIBLE);
						tv_rent_glass.setVisibility(View.VISIBLE);
						tv_rent_glass.setText(mcontext.getResources().getString(
								R.string.have_rent_glass)
								+ MyUtils
										.formartTime1(remainTime));
						tv_get_glass.setText(mcontext.getResources().getString(
								R.string.receive_glass)
								+ mDevicesPhone
								+ mcontext.getResources().getString(
										R.string.receive_glass1));
					}
				}
			}
		} catch (Exception e) {

		}
		try {
			// Hides the rent button for any reply to the order path. Only errorCode 0 shows the
			// order dialog and records IsBuyPrevious.
			if(url.equals(getMy3DGlassesOrder.relativePath)){
				btn_rent_glass.setVisibility(View.GONE);
				if (getMy3DGlassesOrder.responseStatus.errorCode == 0) {
					int amount = getMy3DGlassesOrder.orderMyRentGlassesDetail.amount;
					int buyNumber = getMy3DGlassesOrder.orderMyRentGlassesDetail.buyNumber;
					String leaseTime = getMy3DGlassesOrder.orderMyRentGlassesDetail.leaseTime;
					String phone = getMy3DGlassesOrder.orderMyRentGlassesDetail.phone;
					int payType = getMy3DGlassesOrder.orderMyRentGlassesDetail.payType;

					LogFactory.createLog("leba").e(
							"Video_3D_Fragment---amount---" + amount
									+ "---buyNumber---" + buyNumber
									+ "---leaseTime---" + leaseTime
									+ "---phone---" + phone);

					showOrdersuccessDialog(payType, amount, buyNumber,
							leaseTime, phone);

					AppData.sp().edit().putBoolean("IsBuyPrevious", true)
							.commit();
				}
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Shows a three-step hint while isSoupon is set. Tapping each step reveals the next; the last
	 * tap clears isSoupon and posts the check request, which resumes the service-type chain.
	 */
	private void showHint() {
		if (AppData.sp().getBoolean("isSoupon", true)) {
			img_hint1.setVisibility(View.VISIBLE);
		} else {
			img_hint1.setVisibility(View.GONE);
		}
		img_hint1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				img_hint1.setVisibility(View.GONE);
				img_hint2.setVisibility(View.VISIBLE);
			}
		});
		img_hint2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				img_hint2.setVisibility(View.GONE);
				img_hint3.setVisibility(View.VISIBLE);
			}
		});
		img_hint3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				img_hint3.setVisibility(View.GONE);
				AppData.sp().edit().putBoolean("isSoupon", false).commit();
				try {
					getLebaCheckModel.postRequest();
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
	}

	/**
	 * Decides the LeWifi panel from the status and service-type replies, and only when the status
	 * errorCode is 0. isPassed 1 with ExpireTime -1, or service type 1, means free access. Type 0
	 * means no access. Type 2 with isPassed 0 means no time plus the one-time automatic purchase,
	 * and type 2 with any other isPassed shows the time and schedules a refresh a minute later.
	 */
	private void queryTime() {
		if (getinternetstatusmodel.responseStatus.errorCode == 0) {
			if ((getinternetstatusmodel.isPassed == 1 && getinternetstatusmodel.ExpireTime == -1)
					|| getdevservicetypemodel.serviceType == 1) {

				freeAccessToIntent();
			} else if (getdevservicetypemodel.serviceType == 0) {
				noAccessToIntenet();
			} else if (getdevservicetypemodel.serviceType == 2) {
				if (getinternetstatusmodel.isPassed == 0) {
					noFreeTime();
					if (!AppData.sp().getBoolean("isSoupon", true)&& mark == -1) {
						buyType = BUY_WIFI_TYPE;
						try {
							getPayTraffic.postRequest();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						mark = 0;
					}

				} else {
					mark = 0;
					havetime();
					myHandler
							.sendEmptyMessageDelayed(111, 1000 * 60);
				}
			}
		}
	}


	/**
	 * A price of 0 hides both the rent button and the rented panel. Otherwise a time of 0 shows
	 * the button, and any other time shows the panel. For example, (1, 0) shows the button and (1,
	 * 3600) shows the panel.
	 */
	private void showOrHideRentButton(int price, long time) {
		LogFactory.l().e("price---" + price + "---time---" + time);
		if (price == 0) {
			btn_rent_glass.setVisibility(View.GONE);
			lly_have_rent_glass.setVisibility(View.GONE);
		} else {
			if (time == 0) {
				btn_rent_glass.setVisibility(View.VISIBLE);
				lly_have_rent_glass.setVisibility(View.GONE);
			} else {
				btn_rent_glass.setVisibility(View.GONE);
				lly_have_rent_glass.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Shows the time-remaining panel with the service flow limit and the expire time from the
	 * status reply; its button posts a new traffic purchase.
	 */
	private void havetime() {
		land.setVisibility(View.VISIBLE);
		llyvalidatelogin.setVisibility(View.VISIBLE);
		tv_reward.setVisibility(View.VISIBLE);
		llyfreeflux.setVisibility(View.GONE);
		lly_free_flux_3d.setVisibility(View.VISIBLE);
		llyland.setVisibility(View.VISIBLE);
		llylogoinstate.setVisibility(View.GONE);
		lly_get_logoin_state.setVisibility(View.GONE);

		if (this.isAdded()) {
			tvtime.setVisibility(View.VISIBLE);
			tvtime.setText(getResources().getString(R.string.flow_upper_limit)
					+ getdevservicetypemodel.maxUseFlow + "MB");
			land.setText(getResources().getString(R.string.buy_time));
			tvisLogin.setText(getResources().getString(
					R.string.connected_lewifi)
					+ "\""
					+ wifiScane.getWifiSSID()
					+ "\"");
			tvisLogin.setTextColor(getResources()
					.getColor(R.color.color_000000));
			tv_reward.setTextColor(getResources().getColor(R.color.color_000000));
			tv_reward.setText(getResources().getString(R.string.free_time)
					+ MyUtils.formartTime(getinternetstatusmodel.ExpireTime));
			tvtime.setTextColor(getResources().getColor(R.color.color_000000));

			land.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!CommonUtils.isFastDoubleClick()) {
						buyType = BUY_WIFI_TYPE;
						try {
							getPayTraffic.postRequest();
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				}
			});
		}
	}

	/**
	 * Runs after the service-type request succeeds. With errorCode 0 it updates the rent button,
	 * raises isShowFlow for type 2, and either queries the internet status (when logged in or
	 * IS_LEBACHECK is set) or shows the login prompt. With any other code it shows the failure
	 * panel or the login prompt.
	 */
	private void getdevserviceType() {
		if (getdevservicetypemodel.responseStatus.errorCode == 0) {
			showOrHideRentButton(AppData.sp().getInt("leasePrice", 1), AppData
					.sp().getLong("remainTime", 0));
			if (getdevservicetypemodel.serviceType == 2) {
				isShowFlow = true;
			}
			if (islogin || IS_LEBACHECK) {
				try {
					getinternetstatusmodel.postRequest();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				try {
					isconnectNotLogin();
				} catch (Exception e) {
					LogFactory.l().e("Exception ---"+e.getMessage());
				}
			}
		} else {
			if (islogin) {
				getIntenetFail();
			} else {
				isconnectNotLogin();
			}
		}
	}

	/**
	 * Confirming the glasses order dialog requests the countdown, whose reply fills the rented
	 * panel in OnMessageResponse.
	 */
	private void showOrdersuccessDialog(int paytype, int amount, int buyNumber,
			String leaseTime, String phone) {
		dialog = dialogShow.showOrdersuccessDialog(paytype, amount, buyNumber,
				leaseTime, phone, new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						getTimecountdown.GetGlassesCountDown();
					}
				});
	}

	/**
	 * After a successful Wi-Fi purchase, confirming the dialog asks again for internet time so the
	 * new time appears; after a failure it only closes.
	 */
	private void showwifiOrdersuccessDialog(final boolean success) {
		dialog = dialogShow.showWifiOrdersuccessDialog(success,
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						if (success) {
							askforinternetmodel.GetTravelInfoFir();
						}
					}
				});
	}

	/**
	 * Opens the glasses rent popup with the same 111 type value that popupReceiver checks. It does
	 * nothing when the fragment has no activity.
	 */
	protected void showMoviePopupWindow() {
		if (getActivity() != null) {
			moviePop = Movie3DPopuwindow.getInstance(getActivity(),
					getActivity().getWindowManager().getDefaultDisplay()
							.getHeight() / 5, 111);
			ColorDrawable dw = new ColorDrawable(0xFF000000);
			moviePop.setBackgroundDrawable(dw);
			moviePop.setAnimationStyle(R.style.mypopwindow_anim_style);
			UIHelper.setWindowAttributes(getActivity(), 0.5f, 0.7f);
			moviePop.showAtLocation((View) mainView.findViewById(R.id.gridview),
					Gravity.TOP | Gravity.LEFT, 0, getActivity()
							.getWindowManager().getDefaultDisplay().getHeight());
		}

	}

	/**
	 * Shows the failure panel; its retry button re-posts the check request, which restarts the
	 * chain from the service-type step.
	 */
	private void getIntenetFail() {
		LogFactory.l().e("getIntenetFail()");
		if (this.isAdded()) {
			lly_cinema_3d.setVisibility(View.VISIBLE);
			llyamusementcenter.setVisibility(View.GONE);
			lly_get_logoin_state.setVisibility(View.GONE);
			llyvalidatelogin.setVisibility(View.VISIBLE);
			llylogoinstate.setVisibility(View.GONE);
			llyland.setVisibility(View.VISIBLE);
			llyfreeflux.setVisibility(View.GONE);
			tv_reward.setVisibility(View.GONE);
			lly_free_flux_3d.setVisibility(View.VISIBLE);

			tv_get_wifi_state.setText(getResources().getString(
					R.string.get_intenetstate_fail));
			tvisLogin.setText(getResources().getString(
					R.string.lewifi_connected)
					+ "\""
					+ wifiScane.getWifiSSID()
					+ "\"");
			tvisLogin.setTextColor(getResources().getColor(R.color.red));
			tvtime.setText(getResources().getString(
					R.string.get_intenetstate_fail));
			tvtime.setTextColor(getResources().getColor(R.color.red));
			land.setVisibility(View.VISIBLE);
			land.setText(getResources().getString(R.string.retry_get_wifi_state));
			land.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						getLebaCheckModel.postRequest();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	/**
	 * Asks the server for the expire time; the reply is handled by the first block of
	 * OnMessageResponse, which then shows the time or the no-time panel.
	 */
	private void freeAccessToIntent() {
		askforinternetmodel.GetTravelInfoFir();
		llyfreeflux.setVisibility(View.GONE);
		lly_free_flux_3d.setVisibility(View.VISIBLE);
		llyland.setVisibility(View.VISIBLE);
		llyvalidatelogin.setVisibility(View.GONE);
		llylogoinstate.setVisibility(View.GONE);
	}

	protected void showlanddialog() {
		Intent intent = new Intent();
		intent.setClass(mcontext, A1_SigninActivity.class);
		startActivity(intent);
	}

	/**
	 * convertIntegral counts conversion units in the dialog, and each unit costs iConvertRatio
	 * points. The ratio starts at 10 and is replaced by the points field of each renewLease reply.
	 */
	private boolean ifQueryOnClick = true;
	private int convertIntegral = 5;
	private String getConvertFlowPath = "/user/exchangeInternetQuota";
	private int iConvertRatio = 10;

	/**
	 * Opens the conversion dialog at 5 units. The preview shows points minus 5 times the ratio, so
	 * with 120 points and a ratio of 10 it starts at 70. userPurseInfoModel must already have been
	 * created by getLeftFlux.
	 */
	private void showConvertTimeDialog() {
		convertIntegral = 5;

		String leftIntegral_str = mcontext.getResources().getString(R.string.surplus_integral) + (userPurseInfoModel.user_purse_info.points - convertIntegral * iConvertRatio);
		String editFlag_str = mcontext.getResources().getString(R.string.flag1) + iConvertRatio + mcontext.getResources().getString(R.string.flag2);
		String editConvertIntegral_str = "" + convertIntegral;

		OnClickListener cancelBtn_ = new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (customDialog != null) {
					customDialog.dismiss();
					ifQueryOnClick = true;
					convertIntegral = 0;
				}
		}
		};
		
		OnClickListener trueBtn_ = new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A ratio of 0 would make every amount cost nothing, so it is reported as a failed
				// conversion and nothing is sent.
				if (iConvertRatio!=0) {
					if (customDialog != null) {
						customDialog.dismiss();
						ifQueryOnClick = true;
						convertIntegral = customDialog.readConvertIntegral();
						// The cast to long keeps the product from overflowing int. For example,
						// 300000000 units at a ratio of 10 is three billion, which an int multiply
						// would wrap to a negative value that passes the check.
						if ((long) convertIntegral*iConvertRatio<=userPurseInfoModel.user_purse_info.points) {
							if (convertIntegral>0) {
								
								mProgressDialogDownload.setMessage("正在兑换...请稍后！");
								mProgressDialogDownload.setCancelable(false);
								mProgressDialogDownload.show();
								
								

								JSONObject jsonObj = new JSONObject();
								try {
									jsonObj.put("phone", AppData.sp().getString("phone", ""));
									jsonObj.put("token", AppData.sp().getString("token", ""));
									jsonObj.put("points", convertIntegral * iConvertRatio);
									jsonObj.put("createTime", System.currentTimeMillis());
								} catch (JSONException e) {
									e.printStackTrace();
								}

								// Posts the exchange for units times ratio points. The reply comes
								// back to autoConvertHandler under what 90001, which updates the
								// balance and refreshes the flow.
								getCanConvertFlow(
										jsonObj,
										autoConvertHandler,
										5,
										90001,
										getConvertFlowPath);
							} else {
								Toast.makeText(mcontext, "积分不能为0,请添加积分", Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(mcontext, "积分不够,请下载游戏或应用赚取积分", Toast.LENGTH_SHORT).show();
						}
						
						
					}
				} else {
					Toast.makeText(mcontext, R.string.convert_fail, Toast.LENGTH_SHORT).show();
				}
				
				}
		};
		
		OnClickListener addBtn_ = new OnClickListener() {

			@Override
			public void onClick(View v) {
				convertIntegral = customDialog.readConvertIntegral();
				// Adds a unit only if the balance covers it. With 120 points, a ratio of 10 and 11
				// units, 120 ≥ 120 allows 12 and leaves 0; the next tap needs 130 and shows a
				// toast instead.
				if (userPurseInfoModel.user_purse_info.points>=(convertIntegral+1)*iConvertRatio) {
					convertIntegral = convertIntegral+1;
					customDialog.leftIntegral.setText(mcontext.getResources().getString(R.string.surplus_integral) + (userPurseInfoModel.user_purse_info.points -convertIntegral*iConvertRatio));
				} else {
					ToastUtil.showToast(mcontext, "积分不够,请下载游戏或应用赚取积分");
				}
				customDialog.editConvertIntegral.setText("" + convertIntegral);				
			}
		};
		
		OnClickListener reduceBtn_ = new OnClickListener() {

			@Override
			public void onClick(View v) {
				convertIntegral = customDialog.readConvertIntegral();
				// Subtracts a unit with a floor of 0. A value read as 0 or negative is set to 0,
				// and the preview then shows the whole balance.
				if (convertIntegral>0) {
					convertIntegral = convertIntegral-1;
					customDialog.leftIntegral.setText(mcontext.getResources().getString(R.string.surplus_integral) + (userPurseInfoModel.user_purse_info.points -convertIntegral*iConvertRatio));
				} else {
					convertIntegral = 0;
					customDialog.leftIntegral.setText(mcontext.getResources().getString(R.string.surplus_integral) + (userPurseInfoModel.user_purse_info.points -convertIntegral*iConvertRatio));
				}
				customDialog.editConvertIntegral.setText("" + convertIntegral);
			}
		};
		
		customDialog = new CustomDialog(mcontext, leftIntegral_str, editFlag_str, editConvertIntegral_str, cancelBtn_, trueBtn_, addBtn_, reduceBtn_);
		customDialog.show();
		
	}

	/**
	 * The placeholder shown in the flow text until the first renewLease reply replaces it.
	 */
	private String strTotalFlow = "12M";
	private boolean dialogShowFlag = true;
	/**
	 * Dismisses the progress dialog before any parsing, so a bad reply cannot leave it on screen.
	 * Under 90001 it stores the new balance and refreshes the flow. Under 90008 it converts
	 * surplusFlow bytes to whole megabytes (52428800 gives 50) and opens the dialog, or shows a
	 * toast when the value is 0.
	 */
	Handler autoConvertHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			String resultStr = bundle.getString("jsonStr");
			dialogShowFlag = true;
			if (mProgressDialogDownload != null) {
				mProgressDialogDownload.dismiss();
			}
			
			switch (msg.what) {
			case 90001:
				try {
					JSONObject jsob = new JSONObject(resultStr);
					JSONObject jo = jsob.getJSONObject("result");
					userPurseInfoModel.user_purse_info.points = jo.optInt("points");
					LogFactory.createLog("leba").e("userPurseInfoModel.user_purse_info.points "+userPurseInfoModel.user_purse_info.points);

				} catch (JSONException e1) {
					e1.printStackTrace();
				}

				getLeftFlux();
				break;

			case 90008:
				try {
					JSONObject jsob = new JSONObject(resultStr);
					JSONObject jo = jsob.getJSONObject("result");
					long surplusConvertFlow = jo.optLong("surplusFlow");
					if (surplusConvertFlow == 0) {
						ToastUtil.showToast(getActivity(),R.string.can_not_convert_flag);
					} else if (surplusConvertFlow > 0) {
						surplusAutoConvertFlow = (int) surplusConvertFlow/1024/1024;
						showConvertTimeDialog();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};
	public static int surplusAutoConvertFlow = 0;

	/**
	 * Wraps the body, function number, reply code and path for AsyncTaskHttpRequest. The
	 * handleMessageWhat given here is the msg.what the handler switches on, which is why both
	 * callers pass 90001.
	 */
	private void getCanConvertFlow(JSONObject jsonObj, Handler mHandler, int FuncInteger, int handleMessageWhat, String urlPath) {
		new AsyncTaskHttpRequest(this, mHandler,
				GsonUtil.bean2json(GsonUtil.asyncTaskJsonObjectParameters(jsonObj, FuncInteger, handleMessageWhat, urlPath)));
	}
	
	/**
	 * Only the refresh action rebuilds the panels; the login action is registered but changes
	 * nothing here.
	 */
	private BroadcastReceiver popupReceiver1 = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			LogFactory.createLog("leba").e("getAction---"+intent.getAction());
			if ("com.midero.lebamanger.refreshAction".equals(intent.getAction())) {
				updateView();
			}
		}
	};
	
	private void registerWifiChangeReceiver() {
		IntentFilter filter = new IntentFilter();

		filter.addAction("com.midero.lebamanger.refreshAction");
		filter.addAction("com.midero.lebamanger.loginAction");

		getActivity().registerReceiver(popupReceiver1, filter);
	}

	int networkType;
	int buyTypeValue;
	private boolean islepay = false;

	/**
	 * Acts only on intents whose type extra is 111. It maps buyType to the server's buy code (0
	 * for Wi-Fi, 2 for glasses, -1 otherwise) and IS_LEBACHECK to networkType 1 or 2.
	 */
	private BroadcastReceiver popupReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, final Intent intent) {
			buyTypeValue = -1;
			networkType = -1;
			if (IS_LEBACHECK) {
				networkType = 1;
			} else {
				networkType = 2;
			}
			if (buyType == BUY_WIFI_TYPE) {
				buyTypeValue = 0;
			} else if (buyType == BUY_3D_GLASSES_TYPE) {
				buyTypeValue = 2;
			}
			LogFactory.createLog("leba").e(
					"buyTypeValue---" + buyTypeValue + "---networkType---"
							+ networkType);
			// The two external channels send the money extra at once and clear islepay. The wallet
			// path asks for confirmation first and sends the lebi extra, and sets islepay so the
			// reply completes inside the app.
			if (intent.getIntExtra("type", -1) == 111) {
				if ("com.midero.lebamanger.wxPayAction".equals(intent.getAction())) {
					islepay = false;
					getPayOnlineUseModel.GetTravelInfoFir(CHANNEL_WECHAT, 0,
							intent.getIntExtra("money", 0), buyTypeValue, "0",
							networkType);
				} else if ("com.midero.lebamanger.zfbPayAction".equals(intent.getAction())) {
					islepay = false;
					getPayOnlineUseModel.GetTravelInfoFir(CHANNEL_ALIPAY, 0,
							intent.getIntExtra("money", 0), buyTypeValue, "0",
							networkType);
				} else if ("com.midero.lebamanger.lebiPayAction".equals(intent.getAction())) {
					dialog = dialogShow.simpleLayoutDalog(null,
							"确认将用乐币支付吗?", false, false,
							new OnClickListener() {
								@Override
								public void onClick(View v) {
									islepay = true;
									getPayOnlineUseModel.GetTravelInfoFir(
											CHANNEL_LEBIPAY, 0,
											intent.getIntExtra("lebi", 0),
											buyTypeValue, "0", networkType);
									dialog.dismiss();
								}
							}, new OnClickListener() {
								@Override
								public void onClick(View v) {
									dialog.dismiss();
								}
							});
				}
			}
		}
	};

	/**
	 * Formats the renewLease flow in bytes. 1610612736 gives 1.5GB, with two decimals rounded half
	 * up. 5767168 gives 5MB because of long integer division before rounding, and 512000 gives
	 * 500KB.
	 */
	private Handler myHandlerInteger = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			String resultStr = bundle.getString("jsonStr");

			switch (msg.what) {
			case 90001:
				try {
					JSONObject jsobFlag = new JSONObject(resultStr);
					JSONObject jObject = jsobFlag.getJSONObject("result");
					long freeFlow = jObject.getLong("surplusFlow");
					iConvertRatio = jObject.optInt("points");
					LogFactory.createLog("leba").e("strTotalFlow "+strTotalFlow);
					
					if (freeFlow >= 1024 * 1024 * 1024) {
						double f1 = new BigDecimal((freeFlow*1.0)/(1024 * 1024*1024)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
						strTotalFlow = (f1)+ "GB";
					} else if (freeFlow >= 1024 * 1024){
						strTotalFlow = (Math.round((freeFlow / (1024 * 1024)))) + "MB";
					}else{
						strTotalFlow = (Math.round((freeFlow / 1024))) + "KB";
					}
					LogFactory.createLog("leba").e("strTotalFlow---"+strTotalFlow);
					// Only for a logged-in user: positive flow on Yulehui marks index 6 and shows
					// the flow with a conversion button, and anything else shows the no-flow
					// panel.
					if (islogin) {
						if (freeFlow > 0 && AppData.getCheckWIFI().isConnectYulehui()) {
							index = 6;
							tv_reward.setVisibility(View.GONE);
							llyland.setVisibility(View.VISIBLE);
							llylogoinstate.setVisibility(View.GONE);
							llyvalidatelogin.setVisibility(View.VISIBLE);
							getentertaInmentUIInfo.GetTravelInfoFir();
							llyfreeflux.setVisibility(View.VISIBLE);
							lly_free_flux_3d.setVisibility(View.GONE);
							if (Video_3D_Fragment.this.isAdded()) {
								tvisLogin.setText(getResources().getString(
										R.string.oldbox_connected_lewifi)
										+ "\""
										+ wifiScane.getWifiSSID()
										+ "\"");
								tvisLogin.setTextColor(getResources().getColor(
										R.color.color_000000));
								tvtime.setTextColor(getResources().getColor(
										R.color.color_000000));
								tvtime.setText(getResources().getString(
										R.string.oldbox_free_flux)+strTotalFlow);
							}
							land.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									try {
										showConvertTimeDialog();
									} catch (Exception e) {
										e.printStackTrace();
										ToastUtil.showToast(mcontext,"连接服务器异常!稍后再试");
									}

								}
							});
						} else {
							oldBoxnoFreeFlux();
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};

	private ProgressDialog mProgressDialogDownload;

	/**
	 * Routes volley successes into the LeWifi chain: the check leads to the service type, the
	 * service type leads to the internet status, and the status leads to queryTime. A successful
	 * traffic check opens the popup that matches buyType.
	 */
	@Override
	public void success(String url, String content) {
		if (url.equals(getdevservicetypemodel.url)) {
			if (AppData.sp().getInt("leasePrice", 1) == 0) {
				ispersonaluser = true;
			}
			getdevserviceType();
		} else if (url.equals(getLebaCheckModel.url)) {
			// While the coupon hint is pending on LeWifi, the chain pauses at the hint and resumes
			// only after its third step is tapped.
			if (AppData.sp().getBoolean("isSoupon", true)&&AppData.getCheckWIFI().isConnectLeWifi()) {
				showHint();
			} else {
				if (getLebaCheckModel.boxConnectType == 1) {
					IS_LEBACHECK = true;
				} else if (getLebaCheckModel.boxConnectType == 2) {
					IS_LEBACHECK = false;
				}
				try {
					getdevservicetypemodel.postRequest();
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		} else if (url.equals(getinternetstatusmodel.url)) {
			queryTime();
		} else if (url.equals(getPayTraffic.url)) {
			if (getPayTraffic.responseStatus.errorCode == 0) {
				if (buyType == BUY_3D_GLASSES_TYPE) {
					showMoviePopupWindow();
				} else if (buyType == BUY_WIFI_TYPE) {
					showPopupPay();
				}
			}

		}

	}

	/**
	 * Routes volley failures. A failed device-id request falls through to the check for a user who
	 * is not logged in, and a failed check falls through to the service type, so such a user still
	 * reaches a panel.
	 */
	@Override
	public void failed(String url, String content) {
		if (url.equals(getdevservicetypemodel.url)) {
			if (islogin || IS_LEBACHECK) {
				getIntenetFail();
			} else {
				isconnectNotLogin();
			}
		} else if (url.equals(getDevIdModel.url)) {
			lly_get_logoin_state.setVisibility(View.GONE);
			if (islogin) {
				getIntenetFail();
			} else {
				try {
					getLebaCheckModel.postRequest();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} else if (url.equals(getLebaCheckModel.url)) {
			if (AppData.sp().getBoolean("isSoupon", true)&&AppData.getCheckWIFI().isConnectLeWifi()) {
				showHint();
			} else {
				if (islogin) {
					getIntenetFail();
				} else {
					try {
						getdevservicetypemodel.postRequest();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		} else if (url.equals(getinternetstatusmodel.url)) {
			noFreeTime();
		}
	}

	/**
	 * When a check request starts, the screen shows the cinema section and reloads the video list
	 * once if a LeWifi connection has just succeeded.
	 */
	@Override
	public void start(String url) {
		if (url.equals(getLebaCheckModel.url)) {
			lly_get_logoin_state.setVisibility(View.GONE);
			lly_cinema_3d.setVisibility(View.VISIBLE);

			if (IS_GETVIDEOLIST) {
				getVideoList.GetTravelInfoFir();
				IS_GETVIDEOLIST = false;
			}
		}

	}

	@Override
	public void finished(String url) {

	}

	/**
	 * Plain holder for the values of one payment call; the constructor copies its five arguments
	 * into the fields.
	 */
	class PaymentRequest {
		String phone;
		String token;
		String devId;
        String channel;
        int amount;

        public PaymentRequest(String phone, String token,String devId, String channel, int amount) {
            this.phone = phone;
            this.token = token;
            this.devId = devId;
            this.channel = channel;
            this.amount = amount;
        }

    }

}
