/*
 * Drives the old-box resources screen, covering network-access status, buying time, renting 3D
 * glasses and a 3D video carousel. onCreate builds the request models, registers this activity as
 * their listener, starts the video-list and device-id requests, registers two broadcast receivers
 * and binds the views. onResume reads the login token and then asks for the box check, the service
 * type and the glasses countdown. OnMessageResponse handles the replies by comparing url with each
 * model's path, and it chains further requests: service type leads to internet status, and
 * internet status leads to queryTime and a one-minute poll. The fields buyType, islepay,
 * IS_LEBACHECK, islogin and orderId carry state from a buy click through the payment broadcast and
 * the pay-online reply to onActivityResult.
 */
package com.midero.lebamanager.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norririx.Move_Android.Activity.Detail_VedioFragment1;
import com.norririx.Move_Android.Activity.Detail_WebViewFragment;
import com.norririx.Move_Android.Activity.MyResourcesAppMoreListFragment;
import com.norririx.Move_Android.Activity.MyResourcesGameMoreListFragment;
import com.norririx.Move_Android.Activity.MyResources_PicFragment;
import com.norririx.Move_Android.Activity.Resources_PicFragment;
import com.norririx.Move_Android.BaseClass.BaseUmengCountActivity;
import com.norririx.Move_Android.Fragment.Resources_AppFragmentActivity;
import com.norririx.Move_Android.Fragment.Resources_GameFragmentActivity;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.AppData;
import com.norririx.Move_Android.Util.CommonUtils;
import com.norririx.Move_Android.Util.Constant;
import com.norririx.Move_Android.Util.DialogShow;
import com.norririx.Move_Android.Util.GaussianTask;
import com.norririx.Move_Android.Util.LogFactory;
import com.norririx.Move_Android.Util.MyUtils;
import com.norririx.Move_Android.Util.ToastUtil;
import com.norririx.Move_Android.Util.UIHelper;
import com.norririx.Move_Android.View.AmusementGridView;
import com.norririx.Move_Android.View.FancyCoverFlow;
import com.norririx.Move_Android.View.Movie3DPopuwindow;
import com.norririx.Move_Android.View.ZhifubaoAndWeixinPopuwindow;
import com.external.androidquery.callback.AjaxStatus;
import com.seltalio.BeeFramework.model.BusinessResponse;
import com.midero.lebamanager.adapter.VedioViewGroupAdapter;
import com.midero.lebamanager.model.AskForInternetModel;
import com.midero.lebamanager.model.GetDevIdModel;
import com.midero.lebamanager.model.GetDevServiceTypeModel;
import com.midero.lebamanager.model.GetGlassesCountDownModel;
import com.midero.lebamanager.model.GetInternetStatusModel;
import com.midero.lebamanager.model.GetLebaCheckModel;
import com.midero.lebamanager.model.GetMy3DGlassesOrderModel;
import com.midero.lebamanager.model.GetPayOnlineUseModel;
import com.midero.lebamanager.model.GetPayTrafficModel;
import com.midero.lebamanager.model.GetVideoListModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述: 老盒子资源页主页
 */
public class OldBoxResourcesFragmentActivity extends BaseUmengCountActivity implements
		BusinessResponse {
	/**
	 * Channel names passed as the first argument of the pay-online request; popupReceiver picks
	 * one from the action of the broadcast it receives.
	 */
	private static final String CHANNEL_WECHAT = "wx";
	private static final String CHANNEL_ALIPAY = "alipay";
	private static final String CHANNEL_UPACP = "upacp";
	private static final String CHANNEL_BFB = "bfb";
	private static final String CHANNEL_JDPAY_WAP = "jdpay_wap";
	private static final String CHANNEL_LEBIPAY = "lebi";

	private static String YOUR_URL = "http://203.0.113.10/demo/charge";
	public static final String URL = YOUR_URL;
	private TextView titlerighttext;
	private TextView titlelefttext,tvisLogin, tvtime, tv_reward,  tv_get_wifi_state, tv_rent_glass, tv_get_glass;
	private Button land, btn_rent_glass;
	private ImageView topmenu,iv_3d_bg;
	private ImageButton a4imgbtnback;
	/**
	 * Static, so it outlives this activity instance; onPause replaces it with a fresh Bundle
	 * holding the current index and location.
	 */
	private static Bundle outState;
	private WifiInfo wifiInfo;
	/**
	 * Boxed Long filled from the countdown reply or from the stored remainTime preference, then
	 * compared with zero to choose between the rent button and the countdown panel.
	 */
	private Long remainTime;
	private AskForInternetModel askforinternetmodel;
	private GetDevServiceTypeModel getdevservicetypemodel;
	private GetInternetStatusModel getinternetstatusmodel;
	private GetDevIdModel getDevIdModel;
	private GetVideoListModel getVideoList;
	private AmusementGridView gridview_anusement;
	private GetMy3DGlassesOrderModel getMy3DGlassesOrder;
	private GetPayTrafficModel getPayTraffic = null;
	private Dialog dialog;
	private DialogShow dialogShow;
	private VedioViewGroupAdapter vedioAdapter;
	private LinearLayout llyvideo, llygame, llyapp, llywapaper, llyland, llyfreeflux, llyvalidatelogin, llygame_3d,
			llyapp_3d, llywapaper_3d, lly_have_rent_glass,lly_cinema_3d, lly_free_flux_3d, lly_get_logoin_state,llylogoinstate;
	private Context mcontext;
	private FancyCoverFlow fancyCoverFlow;
	/**
	 * Stays "0000" unless the stored driver_phone has more than four characters, in which case it
	 * becomes the last four; an 11-character value ending in 1234 gives "1234".
	 */
	private String mDevicesPhone = "0000";
	/**
	 * Compared with the static ZhifubaoAndWeixinPopuwindow.payType to choose which install hint to
	 * toast when the payment screen cannot be started.
	 */
	private int weixinPayType = 1;
	private int zhifubaoPayType = 2;
	private Activity myActivity = null;
	private boolean IS_FORBIDDEN = false;
	/**
	 * Read only in the ExpireTime > 0 branch of the ask-for-internet reply, where true hides
	 * llyvalidatelogin and false shows it.
	 */
	private boolean isshowValidata = false;
	private ZhifubaoAndWeixinPopuwindow csPopuwindow = null;
	/**
	 * Set by the carousel's selection listener and read by its click listener, so a tap opens the
	 * video that was last selected.
	 */
	private int vedioId;
	private GetLebaCheckModel getLebaCheckModel;
	/**
	 * Set to true when the box-check reply reports boxConnectType 1; it lets the status requests
	 * run without a login and makes networkType 1 instead of 2 in payment requests.
	 */
	private boolean IS_LEBACHECK = false;
	private GetPayOnlineUseModel getPayOnlineUseModel;
	private GetGlassesCountDownModel getTimecountdown;

	/**
	 * 旧的断连页面处理   老版本3d影院和广场
	 */
	private Intent updatetimeIntent;
	private static final String UPDATE_TIME = "com.norririx.Move_Android.Activity.MainTabhostFragment.MyReceiver1";
	/**
	 * Passed to both payment popups and required as the "type" extra of a payment broadcast,
	 * otherwise popupReceiver ignores it; its value matches the literal 111 the handler uses as
	 * its message code.
	 */
	private final int OLD_BOX_TYPE = 111;
	private int BUY_WIFI_TYPE = 1;
	private int BUY_3D_GLASSES_TYPE = 2;
	/**
	 * Stays 0 until a buy click sets BUY_WIFI_TYPE or BUY_3D_GLASSES_TYPE; it then decides which
	 * popup follows the pay-traffic reply, the buyTypeValue sent with the payment and what runs
	 * after a successful payment.
	 */
	private int buyType = 0;
	/**
	 * Set by initData when a token is stored; together with IS_LEBACHECK it gates the
	 * internet-status requests and the ask-for-internet reply.
	 */
	private boolean islogin = false;

	/**
	 * Screen state code saved by onPause: noFreeTime sets -1, noAccessToIntenet sets 0 and
	 * freeAccessToIntent sets 1.
	 */
	private static int index = -1;
	/**
	 * Carousel position, updated on selection and applied again when a new video adapter is set;
	 * being static, it survives re-creation of the activity within the same process.
	 */
	private static int location = 1;
	/**
	 * Public and static, set to true when the service-type reply arrives while the stored
	 * leasePrice is 0; it hides both glasses controls and is forwarded to the video detail screen.
	 */
	public static boolean ispersonaluser = false;
	private Movie3DPopuwindow moviePop;
	/**
	 * Both values are recomputed by popupReceiver on every payment broadcast, and the lebi confirm
	 * button reads them when it is clicked.
	 */
	int networkType;
	int buyTypeValue;


	/**
	 * Handles the poll message that queryTime posts one minute ahead; the status request it issues
	 * makes its reply run queryTime again, which reposts the message, so polling repeats every 60
	 * seconds while queryTime keeps reaching its non-free branch.
	 */
	private Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 111:
					// When the user is neither logged in nor box-checked, the message is dropped
					// and the polling loop stops.
					if (!islogin && !IS_LEBACHECK) {
					} else {
						getinternetstatusmodel.GetTravelInfoFir();// 如果登录成功就向盒子请求时间信息
					}
					break;
				default:
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title window feature has to be requested before setContentView, otherwise the
		// framework throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.wifi_login);
		myActivity = this;
		mcontext = this;
		// WifiInfo is read once here, so every SSID shown later comes from this snapshot.
		wifiInfo = AppData.getWifiManager().getConnectionInfo();
		dialogShow = new DialogShow(this);
		// Each model registers this activity as its listener before any request is issued, so the
		// replies reach OnMessageResponse.
		getPayOnlineUseModel = new GetPayOnlineUseModel(mcontext);
		getPayOnlineUseModel.addResponseListener(this);


		getPayTraffic = new GetPayTrafficModel(mcontext);
		getPayTraffic.addResponseListener(this);

		getLebaCheckModel = new GetLebaCheckModel(mcontext);
		getLebaCheckModel.addResponseListener(this);


		getTimecountdown = new GetGlassesCountDownModel(mcontext);
		getTimecountdown.addResponseListener(this);

		/**
		 * 获取老版本的视频列表
		 */
		getVideoList = new GetVideoListModel(mcontext);
		getVideoList.addResponseListener(this);
		// The video list is requested only here, not in onResume, so returning to the screen keeps
		// the existing carousel.
		getVideoList.GetTravelInfoFir();

		getdevservicetypemodel = new GetDevServiceTypeModel(mcontext);
		getdevservicetypemodel.addResponseListener(this);

		getinternetstatusmodel = new GetInternetStatusModel(mcontext);
		getinternetstatusmodel.addResponseListener(this);

		getMy3DGlassesOrder = new GetMy3DGlassesOrderModel(mcontext);
		getMy3DGlassesOrder.addResponseListener(this);

		getDevIdModel = new GetDevIdModel(mcontext);
		getDevIdModel.addResponseListener(this);
		// A null or empty device-id reply while isConnectLeWifi reports true switches the screen
		// to the retry state.
		getDevIdModel.GetTravelInfoFir();
		askforinternetmodel = new AskForInternetModel(mcontext);
		askforinternetmodel.addResponseListener(this);


		//注册支付广播
		registerWxPayReceiver();
		//注册计时广播
		registerTimeCountReceiver();
		// initView runs after setContentView, because it looks up views in the inflated layout.
		initView();
	}

	@Override
	public void onResume() {
		// initData runs first so that islogin is already set when the replies to the following
		// requests are handled.
		initData();
		// Together with the service-type request below, this decides whether the status chain
		// continues; if the service-type reply is handled before the box-check reply, IS_LEBACHECK
		// is still false at that point and only a login lets the chain go on.
		getLebaCheckModel.GetTravelInfoFir();
		getdevservicetypemodel.GetTravelInfoFir();
		getTimecountdown.GetGlassesCountDown();
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (outState != null) {
			outState.clear();
			outState = null;
		}
		// A new Bundle is created on every pause after the previous one is cleared, so it only
		// ever holds the latest index and location.
		outState = new Bundle();
		outState.putInt("index", index);
		outState.putInt("location", location);
	}

	/**
	 * Listens for the two glasses actions that timeCountDownReceiver handles; it is unregistered
	 * in onDestroy.
	 */
	private void registerTimeCountReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.norririx.MoveStation_Android.SHOW_RENT_3D_GLASSES_DIALOG");
		filter.addAction("com.norririx.MoveStation_Android.GET_TIME_COUNT_DOWN");
		mcontext.registerReceiver(timeCountDownReceiver, filter);
	}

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
	 * GET_TIME_COUNT_DOWN swaps the rent button for the countdown panel, using the time_3d extra
	 * (0 when absent) and the phone suffix; SHOW_RENT_3D_GLASSES_DIALOG brings the rent button
	 * back.
	 */
	private BroadcastReceiver timeCountDownReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.norririx.MoveStation_Android.GET_TIME_COUNT_DOWN".equals(intent.getAction())) {
				// Same last-four-characters rule as for mDevicesPhone; a stored phone of four
				// characters or fewer leaves the previous suffix in place.
				if (AppData.sp().getString("driver_phone", "").length() > 4)
					mDevicesPhone = AppData.sp().getString("driver_phone", "")
							.substring(AppData
											.sp().getString("driver_phone", "").length() - 4,
									AppData.sp().getString("driver_phone", "").length());
				//租借3D眼镜后倒计时
				btn_rent_glass.setVisibility(View.GONE);
				lly_have_rent_glass.setVisibility(View.VISIBLE);
				tv_get_glass.setVisibility(View.VISIBLE);
				tv_rent_glass.setVisibility(View.VISIBLE);
				tv_rent_glass.setText(mcontext.getResources().getString(R.string.have_rent_glass) + MyUtils.formartTime1(intent.getLongExtra("time_3d", 0)));
				tv_get_glass.setText(mcontext.getResources().getString(R.string.receive_glass) + mDevicesPhone + mcontext.getResources().getString(R.string.receive_glass1));
			}
			//显示租借3D眼镜的按钮
			else if ("com.norririx.MoveStation_Android.SHOW_RENT_3D_GLASSES_DIALOG".equals(intent.getAction())) {
				btn_rent_glass.setVisibility(View.VISIBLE);
				lly_have_rent_glass.setVisibility(View.GONE);
			}
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Both receivers registered in onCreate are released here, and pending poll messages are
		// removed so the handler cannot issue a status request after destruction.
		mcontext.unregisterReceiver(popupReceiver);
		mcontext.unregisterReceiver(timeCountDownReceiver);
		myHandler.removeCallbacksAndMessages(null);
	}


	/**
	 * Request code for the payment screen started from the pay-online reply; onActivityResult
	 * ignores every other code.
	 */
	private static final int REQUEST_CODE_PAYMENT = 5000 + 1;
	private final String WX_PAY = "wx_pay";//微信支付

	/**
	 * Maps buyType to buyTypeValue (wifi 1 gives 0, glasses 2 gives 2, anything else gives -1) and
	 * sets networkType to 1 when box-checked, otherwise 2, before sending the pay-online request
	 * for the broadcast's channel.
	 */
	private BroadcastReceiver popupReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, final Intent intent) {
			LogFactory.createLog().e("getAction " + intent.getAction());
			buyTypeValue = -1;
			if (buyType == BUY_WIFI_TYPE) {
				buyTypeValue = 0;
			} else if (buyType == BUY_3D_GLASSES_TYPE) {
				buyTypeValue = 2;
			}
			networkType = -1;
			if (IS_LEBACHECK)
				networkType = 1;
			else networkType = 2;
			// Broadcasts that lack the OLD_BOX_TYPE marker, for example those sent for another
			// screen, are ignored entirely.
			if (intent.getIntExtra("type", -1) == OLD_BOX_TYPE) {
				if ("com.midero.lebamanger.wxPayAction".equals(intent.getAction())) {
					// The wx and alipay channels send the "money" extra right away; the lebi
					// branch instead sends the "lebi" extra, and only after the user confirms the
					// dialog.
					getPayOnlineUseModel.GetTravelInfoFir(CHANNEL_WECHAT, 0, intent.getIntExtra("money", 0), buyTypeValue, "0", networkType);
				} else if ("com.midero.lebamanger.zfbPayAction".equals(intent.getAction())) {
					getPayOnlineUseModel.GetTravelInfoFir(CHANNEL_ALIPAY, 0, intent.getIntExtra("money", 0), buyTypeValue, "0", networkType);
				} else if ("com.midero.lebamanger.lebiPayAction".equals(intent.getAction())) {
					dialog = dialogShow.simpleLayoutDalog(null, "确认将用乐币支付吗?", false, false, new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Set before the request so that the pay-online reply skips the
							// external payment screen and shows the result dialog directly.
							islepay = true;
							getPayOnlineUseModel.GetTravelInfoFir(CHANNEL_LEBIPAY, 0, intent.getIntExtra("lebi", 0), buyTypeValue, "0", networkType);
							dialog.dismiss();
						}
					}, new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Cancel only closes the dialog; no request is sent and islepay keeps
							// its current value.
							dialog.dismiss();
						}
					});

				}
			}


		}
	};
	private boolean islepay = false;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE_PAYMENT) {
			if (resultCode == Activity.RESULT_OK) {
				String result = data.getExtras().getString("pay_result");
				String errorMsg = data.getExtras().getString("error_msg");
				String extraMsg = data.getExtras().getString("extra_msg");
				LogFactory.createLog().e("目标:  " +
						data.getExtras().getString("com.pingplusplus.android.PaymentActivity.CHARGE"));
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

	/**
	 * Filled from the pay-online reply's JSON; optString yields "" when the key is missing.
	 */
	private String orderId;

	/**
	 * Appends each non-empty message on its own line; a title "A" with msg1 null and msg2 "B"
	 * produces "A\nB".
	 */
	public void showMsg(String title, String msg1, String msg2) {
		String str = title;
		if (null != msg1 && msg1.length() != 0) {
			str += "\n" + msg1;
		}
		if (null != msg2 && msg2.length() != 0) {
			str += "\n" + msg2;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(mcontext);
		builder.setMessage(str);
		builder.setTitle("提示");
		builder.setPositiveButton("OK", null);
		builder.create().show();
	}

	/**
	 * 无网络可以访问
	 */
	protected void noAccessToIntenet() {
		index = 0;
		getinternetstatusmodel.GetTravelInfoFir();
		tv_reward.setVisibility(View.GONE);
		llyfreeflux.setVisibility(View.GONE);
		lly_free_flux_3d.setVisibility(View.VISIBLE);
		llyland.setVisibility(View.VISIBLE);
		llylogoinstate.setVisibility(View.GONE);
		land.setVisibility(View.GONE);
		tvisLogin.setTextColor(getResources().getColor(R.color.red));
		tvisLogin.setText(getResources().getString(R.string.forbidden_wifi));
		tvtime.setTextColor(getResources().getColor(R.color.red));
		tvtime.setText(getResources().getString(R.string.free_content));
	}

	/**
	 * Shows the buy-time state; callers set the tv_reward text first, because this method only
	 * changes its visibility and color.
	 */
	protected void noFreeTime() {
		index = -1;
		tv_reward.setVisibility(View.VISIBLE);
		llyland.setVisibility(View.VISIBLE);
		llylogoinstate.setVisibility(View.GONE);
		llyfreeflux.setVisibility(View.GONE);
		lly_free_flux_3d.setVisibility(View.VISIBLE);
		land.setVisibility(View.VISIBLE);
		land.setText(getResources().getString(R.string.buy_time));
		// Replaces the current land listener, so a tap on land starts a wifi purchase by
		// requesting the traffic info whose reply opens the payment popup.
		land.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Taps that isFastDoubleClick flags are ignored.
				if (CommonUtils.isFastDoubleClick()) {
				} else {
					buyType = BUY_WIFI_TYPE;
					if (getPayTraffic != null) {
						getPayTraffic.GetTravelInfoFir();
					}
				}
			}
		});
		tvisLogin.setText(getResources().getString(R.string.No_free_time));
		tvisLogin.setTextColor(getResources().getColor(R.color.red));
		tvtime.setText(getResources().getString(R.string.No_free_time_2));
		tvtime.setTextColor(getResources().getColor(R.color.red));
		tv_reward.setTextColor(getResources().getColor(R.color.red));
	}

	/**
	 * Only ever sets islogin to true; an empty stored token leaves it at its current value.
	 */
	private void initData() {
		if (!"".equals(AppData.sp().getString("token", ""))) {
			islogin = true;
		}
	}

	private void initView() {
		titlerighttext = (TextView) findViewById(R.id.title_right_text);
		titlerighttext.setOnClickListener(MyonClickListener);
		titlelefttext = (TextView) findViewById(R.id.title_left_text);
		a4imgbtnback = (ImageButton) findViewById(R.id.a4_img_btn_back);
		a4imgbtnback.setBackgroundResource(R.drawable.image_back1);
		land = (Button) findViewById(R.id.land);
		tvisLogin = (TextView) findViewById(R.id.tv_isLogin);
		tvtime = (TextView) findViewById(R.id.tv_time);
		topmenu = (ImageView) findViewById(R.id.top_menu);
		llywapaper = (LinearLayout) findViewById(R.id.lly_wapaper);
		llyapp = (LinearLayout) findViewById(R.id.lly_app);
		llygame = (LinearLayout) findViewById(R.id.lly_game);
		llyvideo = (LinearLayout) findViewById(R.id.lly_video);


		// createFromAsset throws if fonts/lanting.TTF is missing from the assets.
		titlelefttext.setTypeface(Typeface.createFromAsset(mcontext.getAssets(), "fonts/lanting.TTF"));
		titlelefttext.setText(getResources().getString(R.string.wifi_fun));
		titlerighttext.setText(getResources().getString(R.string.get_wifi));


		llylogoinstate = (LinearLayout) findViewById(R.id.lly_logoin_state);
		llyland = (LinearLayout) findViewById(R.id.lly_land);

		tv_reward = (TextView) findViewById(R.id.tv_reward);
		tv_get_wifi_state = (TextView) findViewById(R.id.tv_get_wifi_state);

		land.setText(mcontext.getResources().getString(R.string.buy_time));
		tvisLogin.setText(mcontext.getResources().getString(R.string.get_intenetstate));
		tvisLogin.setTextColor(mcontext.getResources().getColor(R.color.color_000000));
		tvtime.setText(mcontext.getResources().getString(R.string.get_intenet_time));
		tvtime.setTextColor(mcontext.getResources().getColor(R.color.color_000000));


		llyfreeflux = (LinearLayout) findViewById(R.id.lly_free_flux);
		llyvalidatelogin = (LinearLayout) findViewById(R.id.lly_validate_login);


		/**
		 * 3d 影院和乐吧广场   新增控件
		 */

		lly_cinema_3d = (LinearLayout) findViewById(R.id.lly_cinema_3d);
		iv_3d_bg = (ImageView) findViewById(R.id.iv_3d_bg);
		llywapaper_3d = (LinearLayout) findViewById(R.id.lly_wapaper_3d);
		llyapp_3d = (LinearLayout) findViewById(R.id.lly_app_3d);
		llygame_3d = (LinearLayout) findViewById(R.id.lly_game_3d);
		lly_free_flux_3d = (LinearLayout) findViewById(R.id.lly_free_flux_3d);
		btn_rent_glass = (Button) findViewById(R.id.btn_rent_glass);
		lly_have_rent_glass = (LinearLayout) findViewById(R.id.lly_have_rent_glass);
		tv_rent_glass = (TextView) findViewById(R.id.tv_rent_glass);
		tv_get_glass = (TextView) findViewById(R.id.tv_get_glass);
		fancyCoverFlow = (FancyCoverFlow) findViewById(R.id.fancyCoverFlow);
		// Sets a default carousel position before any adapter exists; the video-list reply later
		// applies the saved location.
		fancyCoverFlow.setSelection(1);

		lly_get_logoin_state = (LinearLayout) findViewById(R.id.get_logoin_state);


		// The 3D layout replaces the plain free-flux panel from the start, and later state methods
		// keep it that way.
		llyfreeflux.setVisibility(View.GONE);
		lly_free_flux_3d.setVisibility(View.VISIBLE);


		a4imgbtnback.setOnClickListener(MyonClickListener);

		llywapaper.setOnClickListener(MyonClickListener);
		llyapp.setOnClickListener(MyonClickListener);
		llygame.setOnClickListener(MyonClickListener);
		llyvideo.setOnClickListener(MyonClickListener);
		btn_rent_glass.setOnClickListener(MyonClickListener);
		llywapaper_3d.setOnClickListener(MyonClickListener);
		llyapp_3d.setOnClickListener(MyonClickListener);
		llygame_3d.setOnClickListener(MyonClickListener);
		// MyonClickListener has no case for land, so a tap on land does nothing until one of the
		// state methods binds its own listener.
		land.setOnClickListener(MyonClickListener);
		titlerighttext.setOnClickListener(MyonClickListener);
	}

	/**
	 * Dispatches on the view id; llywapaper, llyapp, llygame and llyvideo have no case, so taps on
	 * them fall through without action.
	 */
	private OnClickListener MyonClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			switch (v.getId()) {
				case R.id.a4_img_btn_back:
					finish();
					break;
				case R.id.title_right_text:
					intent.setClass(mcontext, Detail_WebViewFragment.class);
					intent.putExtra("micro", getResources().getString(R.string.how_get_integeral));
					// The help page loaded in the web view depends on whether isConnectLeWifi
					// reports true.
					if (AppData.getCheckWIFI().isConnectLeWifi())
						intent.putExtra("weburl", "http://www.portal-one.example/html/internet/rhsw.html");
					else
						intent.putExtra("weburl", "http://www.portal-two.example/rhsw/rhsw.html");
					startActivity(intent);
					break;

				// Marks the purchase as glasses before asking for traffic info; the pay-traffic
				// reply then shows the movie popup instead of the wifi payment popup.
				case R.id.btn_rent_glass:
					if (CommonUtils.isFastDoubleClick()) {
					} else {
						if (getPayTraffic != null) {
							buyType = BUY_3D_GLASSES_TYPE;
							getPayTraffic.GetTravelInfoFir();
						}
					}
					break;

				case R.id.lly_game_3d:
					// isConnectLeWifi is tested before isConnectYulehui, and each selects a
					// different list screen; when neither is true, nothing opens.
					if (AppData.getCheckWIFI().isConnectLeWifi()) {
						intent = new Intent(mcontext, MyResourcesGameMoreListFragment.class);
						startActivity(intent);
					}
					else if (AppData.getCheckWIFI().isConnectYulehui()) {
						intent = new Intent(mcontext, Resources_GameFragmentActivity.class);
						startActivity(intent);
					}
					break;

				case R.id.lly_app_3d:
					if (AppData.getCheckWIFI().isConnectLeWifi()) {
						intent = new Intent(mcontext, MyResourcesAppMoreListFragment.class);
						startActivity(intent);
					}
					else if (AppData.getCheckWIFI().isConnectYulehui()) {
						intent = new Intent(mcontext, Resources_AppFragmentActivity.class);
						startActivity(intent);
					}
					break;

				case R.id.lly_wapaper_3d:
					if (AppData.getCheckWIFI().isConnectLeWifi()) {
						intent = new Intent(mcontext, MyResources_PicFragment.class);
						startActivity(intent);
					}
					else if (AppData.getCheckWIFI().isConnectYulehui()) {
						intent = new Intent(mcontext, Resources_PicFragment.class);
						startActivity(intent);
					}
					break;

			}
		}

	};

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		LogFactory.createLog().e("url-------" + url);
		LogFactory.createLog().e("jo-------" + jo);

		/**
		 * 获取盒子的网络模式
		 */
		try {
			if (getdevservicetypemodel != null && url.equals(getdevservicetypemodel.getTimeTablesPath)) {
				if (jo != null) {
					// A missing leasePrice defaults to 1, which does not mark the user as
					// personal; this code only ever sets the flag to true.
					if (AppData.sp().getInt("leasePrice", 1) == 0) {
						ispersonaluser = true;
					}
					getdevserviceType();
				}
				else {
					LogFactory.createLog("leba").e("getdevservicetyp------jo==null");
					getIntenetFail();
				}
			}
		}catch (Exception e){
			LogFactory.createLog("CLNN").e("getdevservicetypemodel---Exception");
		}

		/**
		 * 获取乐吧盒子的连接网络模式
		 */
		try {
			if (getLebaCheckModel != null && url.equals(getLebaCheckModel.getTimeTablesPath)) {
				if (jo != null) {
					if (getLebaCheckModel.boxConnectType == 1) {
						IS_LEBACHECK = true;
					}
				}
			}
		} catch (Exception e) {
			LogFactory.createLog("CLNW").e("getLebaCheckModel---Exception");
		}

		/**
		 * 获取 3d 影院列表
		 */
		try {
			if (url.equals(getVideoList.getTimeTablesPath)) {
				if (jo != null) {
					// A non-zero errorCode or a null reply hides the whole cinema section.
					if (getVideoList.responseStatus.errorCode == 0) {
						LogFactory.createLog("mpk").e("size-----" + getVideoList.videoInfo.getVideos().size());
						lly_cinema_3d.setVisibility(View.VISIBLE);
						vedioAdapter = new VedioViewGroupAdapter(mcontext, getVideoList.videoInfo.getVideos());
						fancyCoverFlow.setAdapter(vedioAdapter);
						// Restores the position remembered in the static location field, so the
						// carousel reopens on the same video.
						fancyCoverFlow.setSelection(location);


						fancyCoverFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view,
													int position, long id) {
								//防止快速双击
								if (CommonUtils.isFastDoubleClick()) {

								} else {
									Intent intent = new Intent(mcontext, Detail_VedioFragment1.class);
									// Uses vedioId from the last selection rather than the clicked
									// position, which relies on onItemSelected having run for that
									// item.
									intent.putExtra("ID", String.valueOf(vedioId));
									intent.putExtra("ifscreen", "0");
									intent.putExtra("ispersonaluser", ispersonaluser);
									intent.putExtra("remainTime", AppData.sp().getLong("remainTime", 0));
									startActivity(intent);
								}
							}
						});

						fancyCoverFlow.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
							@Override
							public void onItemSelected(AdapterView<?> parent, View view,
													   int position, long id) {
								location = position;
								if (getVideoList.videoInfo != null && getVideoList.videoInfo.getVideos() != null)
									vedioId = Integer.parseInt(getVideoList.videoInfo.getVideos().get(position).getId());
								LogFactory.createLog("md").e("position " + position + "  videoId " + vedioId);
								try {
									// 获取切换后的视频的海报图
									String adUrl = getVideoList.videoInfo.getVideos().get(position).getImageUrl();
									LogFactory.createLog("jl").e("e  " + Build.MODEL);
									// On the XT910 model a fixed background drawable is shown
									// instead of starting a GaussianTask on the poster URL.
									if (!Build.MODEL.equals("XT910")) {
										GaussianTask mGaussianTask = new GaussianTask(adUrl, iv_3d_bg, mcontext);
										mGaussianTask.execute();
									} else {
										iv_3d_bg.setBackgroundResource(R.drawable.nav_bg);
									}
								} catch (Exception e) {
								}
							}


							@Override
							public void onNothingSelected(AdapterView<?> parent) {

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
			LogFactory.createLog("CLNW").e("getVideoList---Exception");
		}


		/**
		 * 乐吧用户 加载页面
		 * <p/>
		 * 处理Legwifi登录状态
		 */
		try {
			// Acts only when islogin is true and errorCode is 0; ExpireTime 0 shows the buy state,
			// a positive value shows the connected state, and a negative value changes nothing.
			if (url.equals(askforinternetmodel.getTimeTablesPath) && jo != null) {
				//已经保存有乐吧帐号
				if (islogin && askforinternetmodel.responseStatus.errorCode == 0) {
					if (askforinternetmodel.ExpireTime == 0) {
						// The reward text is built from maxUseFlow before noFreeTime runs, because
						// noFreeTime keeps the text and only recolors it.
						tv_reward.setText("为" + getdevservicetypemodel.maxUseFlow + getResources().getString(R.string.No_free_time_1));
						noFreeTime();
					} else if (askforinternetmodel.ExpireTime > 0) {
						llyland.setVisibility(View.VISIBLE);
						tv_reward.setVisibility(View.VISIBLE);
						llyfreeflux.setVisibility(View.GONE);
						lly_free_flux_3d.setVisibility(View.VISIBLE);
						llylogoinstate.setVisibility(View.GONE);
						//  如果不在验证页面的话，接着显示验证页面
						if (isshowValidata) {
							llyvalidatelogin.setVisibility(View.GONE);
						} else {
							llyvalidatelogin.setVisibility(View.VISIBLE);
						}
						lly_get_logoin_state.setVisibility(View.GONE);
						land.setVisibility(View.VISIBLE);
						land.setText(getResources().getString(R.string.buy_time));
						// Rebinds land to start a wifi purchase, in the same way as noFreeTime and
						// havatime.
						land.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								if (CommonUtils.isFastDoubleClick()) {
								} else {
									buyType = BUY_WIFI_TYPE;
									if (getPayTraffic != null) {
										getPayTraffic.GetTravelInfoFir();
									}
								}
							}
						});

						tvisLogin.setText(getResources().getString(R.string.connected_lewifi) + wifiInfo.getSSID());
						tvisLogin.setTextColor(getResources().getColor(R.color.color_000000));
						tv_reward.setTextColor(getResources().getColor(R.color.color_000000));
						// The remaining time comes from this reply's ExpireTime, not from the
						// internet-status model.
						tv_reward.setText(getResources().getString(R.string.free_time) + MyUtils.formartTime(askforinternetmodel.ExpireTime));
						tvtime.setTextColor(getResources().getColor(R.color.color_000000));
						tvtime.setText(getResources().getString(R.string.flow_upper_limit) + getdevservicetypemodel.maxUseFlow + "MB");
					}

				}

			}
		} catch (Exception e) {
			LogFactory.createLog("CLNN").e("askforinternetmodel---Exception");
		}

		/**
		 * //处理乐吧用户登录状态
		 * //查询无网访问时长
		 */
		try {
			if (getinternetstatusmodel != null && url.equals(getinternetstatusmodel.getTimeTablesPath)) {
				if (jo != null) {
					// A successful reply hands the decision to queryTime; a null reply shows the
					// no-free-time state with the flow limit in the reward text.
					queryTime();
				} else {
					tv_reward.setText("为" + getdevservicetypemodel.maxUseFlow + getResources().getString(R.string.No_free_time_1));
					noFreeTime();
				}
			}
		} catch (Exception e) {
			LogFactory.createLog("CLNN").e("getinternetstatusmodel---Exception");
		}

		/**
		 * 请求支付Online
		 */
		try {
			if (url.equals(getPayOnlineUseModel.getTimeTablesPath)) {
				if (getPayOnlineUseModel.responseStatus.errorCode == 0) {
					LogFactory.createLog("md").e("getPayOnlineUseModel.responseStatus.result : " + getPayOnlineUseModel.responseStatus.result);
					// The result string is itself JSON, carrying orderId and, for external
					// channels, the charge passed to the payment screen.
					JSONObject jj = new JSONObject(getPayOnlineUseModel.responseStatus.result);
					orderId = jj.optString("orderId");
					// The lebi channel completes without an external screen: a wifi purchase shows
					// the success dialog and a glasses purchase fetches its order details right
					// away.
					if (islepay) {
						LogFactory.createLog("mk").e("---islepay---" + islepay);
						if (buyType == BUY_WIFI_TYPE) {
							LogFactory.createLog("mk").e("buyType == BUY_WIFI_TYPE");
							showwifiOrdersuccessDialog(true);
							LogFactory.createLog("mk").e("AskForInternet");
						} else if (buyType == BUY_3D_GLASSES_TYPE) {
							LogFactory.createLog("mk").e("buyType == BUY_3D_GLASSES_TYPE");
							getMy3DGlassesOrder.getOrders(orderId);
						}
					} else {
						try {
							LogFactory.createLog("mk").e("---islepay---" + islepay);

							Intent intent = new Intent();
							String packageName = mcontext.getPackageName();
							// The target is resolved inside this app's own package;
							// startActivityForResult throws ActivityNotFoundException when no such
							// activity is declared, and the catch below handles it.
							ComponentName componentName = new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity");
							intent.setComponent(componentName);
							intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", jj.optString("charge"));
							startActivityForResult(intent, REQUEST_CODE_PAYMENT);

							LogFactory.createLog("CLN").e("get pay onLine start entryActivity success!");
						} catch (Exception e) {
							// The hint depends on the popup's static payType; a value matching
							// neither type shows nothing.
							if (ZhifubaoAndWeixinPopuwindow.payType == weixinPayType) {
								ToastUtil.showToast(mcontext, R.string.install_weixin);
								LogFactory.createLog("vf").e("please install weixin!");
							} else if (ZhifubaoAndWeixinPopuwindow.payType == zhifubaoPayType) {
								ToastUtil.showToast(mcontext, R.string.install_zhifubao);
								LogFactory.createLog("vf").e("please install zhifubao!");
							}
						}
					}
				} else {
					// A failed lebi payment shows the failure dialog only for wifi purchases; a
					// failed glasses payment shows no message.
					if (islepay) {
						if (buyType == BUY_WIFI_TYPE) {
							showwifiOrdersuccessDialog(false);
						}

					}
				}
			}
		} catch (Exception e) {
			LogFactory.createLog("CLNN").e("getPayOnlineUseModel---Exception");
		}

		/**
		 * 收取倒计时信息
		 */
		try {
			// With a reply, remainTime comes from the model even when errorCode is non-zero;
			// without a reply, the stored remainTime preference is used instead.
			if (getTimecountdown != null && url.equals(getTimecountdown.getGlassesCountDownPath)) {
				if (jo != null) {
					remainTime = getTimecountdown.remainTime;
					if (getTimecountdown.responseStatus.errorCode == 0) {
						// Personal users see neither the rent button nor the countdown panel,
						// whatever the remaining time.
						if (ispersonaluser) {
							btn_rent_glass.setVisibility(View.GONE);
							lly_have_rent_glass.setVisibility(View.GONE);
						} else {
							// A positive remaining time, for example 1800, shows the countdown
							// text from formartTime1 and the phone suffix; zero or less shows the
							// rent button.
							if (remainTime > 0) {
								if (AppData.sp().getString("driver_phone", "").length() > 4)
									mDevicesPhone = AppData.sp().getString("driver_phone", "")
											.substring(AppData
															.sp().getString("driver_phone", "").length() - 4,
													AppData.sp().getString("driver_phone", "").length());
								btn_rent_glass.setVisibility(View.GONE);
								lly_have_rent_glass.setVisibility(View.VISIBLE);
								tv_get_glass.setVisibility(View.VISIBLE);
								tv_rent_glass.setVisibility(View.VISIBLE);
								tv_rent_glass.setText(mcontext.getResources().getString(R.string.have_rent_glass) + MyUtils.formartTime1(getTimecountdown.remainTime));
								tv_get_glass.setText(mcontext.getResources().getString(R.string.receive_glass) + mDevicesPhone + mcontext.getResources().getString(R.string.receive_glass1));
							} else {
								btn_rent_glass.setVisibility(View.VISIBLE);
								lly_have_rent_glass.setVisibility(View.GONE);
							}
						}

					}
				} else {

					// Fallback when the reply is null: the stored value decides the panel, and the
					// personal-user check is skipped.
					remainTime = AppData.sp().getLong("remainTime", 0);
					if (remainTime > 0) {
						LogFactory.createLog("leba").e("Video_3D_Fragment---remainTime>0");
						if (AppData.sp().getString("driver_phone", "").length() > 4)
							mDevicesPhone = AppData.sp().getString("driver_phone", "")
									.substring(AppData
													.sp().getString("driver_phone", "").length() - 4,
											AppData.sp().getString("driver_phone", "").length());
						btn_rent_glass.setVisibility(View.GONE);
						lly_have_rent_glass.setVisibility(View.VISIBLE);
						tv_get_glass.setVisibility(View.VISIBLE);
						tv_rent_glass.setVisibility(View.VISIBLE);
						tv_rent_glass.setText(mcontext.getResources().getString(R.string.have_rent_glass) + MyUtils.formartTime1(remainTime));
						tv_get_glass.setText(mcontext.getResources().getString(R.string.receive_glass) + mDevicesPhone + mcontext.getResources().getString(R.string.receive_glass1));
					} else {
						LogFactory.createLog("leba").e("Video_3D_Fragment---remainTime==0");
						btn_rent_glass.setVisibility(View.VISIBLE);
						lly_have_rent_glass.setVisibility(View.GONE);
					}
				}
			}
		} catch (Exception e) {
			LogFactory.createLog("CLNN").e("getTimecountdown---Exception");
		}

		/**
		 * 根据购买类型弹出支付窗口
		 */
		if (getPayTraffic != null && url.equals(getPayTraffic.getTimeTablesPath)) {
			if (jo != null) {
				if (getPayTraffic.responseStatus.errorCode == 0) {
					// The same traffic reply opens a different popup depending on what the user
					// clicked last.
					if (buyType == BUY_3D_GLASSES_TYPE) {
						showMoviePopupWindow();
					} else if (buyType == BUY_WIFI_TYPE) {
						showPopupPay();
					}
				}
			}
		}

		/**
		 * 获取盒子devId
		 */
		try {
			if (url.equals(getDevIdModel.getTimeTablesPath)) {
				// A missing reply or an empty DevId shows the retry screen only while
				// isConnectLeWifi reports true; otherwise this block does nothing.
				if (jo == null || Constant.DevId == "") {
					if (AppData.getCheckWIFI().isConnectLeWifi())
						getIntenetFail();
				}
			}
		} catch (Exception e) {
			LogFactory.createLog("CLNN").e("getDevIdModel---Exception");
		}

		/**
		 * 通知服务器租借眼镜买单成功
		 */
		try {
			// Matched on relativePath rather than getTimeTablesPath, unlike the other models.
			if (url.equals(getMy3DGlassesOrder.relativePath)) {
				if (getMy3DGlassesOrder.responseStatus.errorCode == 0) {
					int amount = getMy3DGlassesOrder.orderMyRentGlassesDetail.amount;
					int buyNumber = getMy3DGlassesOrder.orderMyRentGlassesDetail.buyNumber;
					String leaseTime = getMy3DGlassesOrder.orderMyRentGlassesDetail.leaseTime;
					String phone = getMy3DGlassesOrder.orderMyRentGlassesDetail.phone;
					int payType = getMy3DGlassesOrder.orderMyRentGlassesDetail.payType;
					showOrdersuccessDialog(payType, amount, buyNumber, leaseTime, phone);
					// commit writes the flag synchronously on this thread before the method
					// continues.
					AppData.sp().edit().putBoolean("IsBuyPrevious", true).commit();
				}
			}
		} catch (Exception e) {
			LogFactory.createLog("CLNN").e("getMy3DGlassesOrder---Exception");
		}
	}

	/**
	 * 获取盒子网络状态
	 */
	private void getdevserviceType() {
		if (getdevservicetypemodel.responseStatus.errorCode == 0) {
			if (IS_LEBACHECK || islogin) {
				getinternetstatusmodel.GetTravelInfoFir();
			}
		} else {
			getIntenetFail();
		}

	}

	/**
	 * Free access applies when isPassed is 1 and ExpireTime is -1, or when serviceType is 1;
	 * otherwise serviceType 0 picks noAccessToIntenet for ExpireTime 0 or havatime for a positive
	 * one, and serviceType 2 picks noFreeTime when isPassed is 0 or havatime when it is not.
	 */
	private void queryTime() {
		if (getinternetstatusmodel.responseStatus.errorCode == 0) {
			// ExpireTime为-1说明为免费时长信息
			if ((getinternetstatusmodel.isPassed == 1 && getinternetstatusmodel.ExpireTime == -1)
					|| getdevservicetypemodel.serviceType == 1) {

				freeAccessToIntent();
			} else {//盒子处于服务断连或者不服务断连的情况
				if (getdevservicetypemodel.serviceType == 0) {//服务断连

					//这边用户可以点击登录和购买

					land.setVisibility(View.GONE);
					llyvalidatelogin.setVisibility(View.VISIBLE);
					if (getinternetstatusmodel.ExpireTime == 0) { // 断连模式,看时长看完了
						noAccessToIntenet();
					} else if (getinternetstatusmodel.ExpireTime > 0) {
						//断连模式--有时长
						havatime();


					}

				} else if (getdevservicetypemodel.serviceType == 2) {//不服务断连

					if (getinternetstatusmodel.isPassed == 0) {//看完时长但还没有登录
						tv_reward.setText("为" + getdevservicetypemodel.maxUseFlow + getResources().getString(R.string.No_free_time_1));
						noFreeTime();
					} else {//看完时长登录了

						// With serviceType 2 the button is made visible before havatime fills in
						// its text and listener.
						land.setVisibility(View.VISIBLE);

						havatime();

					}
				}

				/**
				 * 查询用户流量信息发给首页
				 */
				updatetimeIntent = new Intent();
				updatetimeIntent.setAction("com.midero.lebamanger.flowSHOW");
				updatetimeIntent.putExtra("msgContent", "com.midero.lebamanger.flowSHOW");
				mcontext.sendBroadcast(updatetimeIntent);
				LogFactory.createLog("leba").e("Video---sendBroadcast(updatetimeIntent)");

				// Pending poll messages are removed first, so at most one is queued; nothing is
				// posted once the activity is destroyed.
				myHandler.removeMessages(111);
				if (!isDestroyed()) myHandler.sendEmptyMessageDelayed(111, 60000);
			}

		}
	}

	/**
	 * Shows the connected-with-time state using the internet-status ExpireTime and the device's
	 * maxUseFlow, and binds land to a wifi purchase.
	 */
	private void havatime() {
		llyvalidatelogin.setVisibility(View.VISIBLE);
		tv_reward.setVisibility(View.VISIBLE);
		llyfreeflux.setVisibility(View.GONE);
		lly_free_flux_3d.setVisibility(View.VISIBLE);
		llyland.setVisibility(View.VISIBLE);
		llylogoinstate.setVisibility(View.GONE);
		lly_get_logoin_state.setVisibility(View.GONE);
		tvtime.setVisibility(View.VISIBLE);

		tvtime.setText(getResources().getString(R.string.flow_upper_limit) + getdevservicetypemodel.maxUseFlow + "MB");
		land.setText(getResources().getString(R.string.buy_time));
		tvisLogin.setText(getResources().getString(R.string.connected_lewifi) + wifiInfo.getSSID());
		tvisLogin.setTextColor(getResources().getColor(R.color.color_000000));
		tv_reward.setTextColor(getResources().getColor(R.color.color_000000));
		tv_reward.setText(getResources().getString(R.string.free_time) + MyUtils.formartTime(getinternetstatusmodel.ExpireTime));
		tvtime.setTextColor(getResources().getColor(R.color.color_000000));
		land.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (CommonUtils.isFastDoubleClick()) {
				} else {
					LogFactory.createLog("lnj").e("showPopuwindow");
					buyType = BUY_WIFI_TYPE;
					if (getPayTraffic != null) {
						getPayTraffic.GetTravelInfoFir();
					}

				}
			}
		});
	}

	/**
	 * Shows the failure state and turns land into a retry button; the retry only reissues the
	 * device-id request, whose reply redraws this screen only if it fails again while
	 * isConnectLeWifi reports true.
	 */
	private void getIntenetFail() {
		lly_cinema_3d.setVisibility(View.VISIBLE);
		lly_get_logoin_state.setVisibility(View.GONE);
		llyvalidatelogin.setVisibility(View.VISIBLE);
		llylogoinstate.setVisibility(View.GONE);
		llyland.setVisibility(View.VISIBLE);
		llyfreeflux.setVisibility(View.GONE);
		tv_reward.setVisibility(View.GONE);
		lly_free_flux_3d.setVisibility(View.VISIBLE);
		tv_get_wifi_state.setText(getResources().getString(R.string.get_intenetstate_fail));
		// The SSID shown comes from the WifiInfo snapshot taken in onCreate.
		tvisLogin.setText(getResources().getString(R.string.lewifi_connected) + wifiInfo.getSSID());
		tvisLogin.setTextColor(getResources().getColor(R.color.red));
		tvtime.setText(getResources().getString(R.string.get_intenetstate_fail));
		tvtime.setTextColor(getResources().getColor(R.color.red));
		land.setVisibility(View.VISIBLE);
		land.setText(getResources().getString(R.string.retry_get_wifi_state));
		land.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				LogFactory.createLog("mpk").e("重新获取网络配置");
				getDevIdModel.GetTravelInfoFir();
			}
		});

	}

    /**
     * 以下为支付部分
     */

	private void showOrdersuccessDialog(int paytype, int amount, int buyNumber, String leaseTime,
	                                    String phone) {
		// Closing the dialog requests the countdown again, and its reply switches the glasses
		// panel to the countdown view.
		dialog = dialogShow.showOrdersuccessDialog(paytype, amount, buyNumber, leaseTime, phone, new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				getTimecountdown.GetGlassesCountDown();
			}
		});
	}

	/**
	 * After a successful top-up, closing the dialog re-queries ask-for-internet so the remaining
	 * time is shown again; after a failure it only closes.
	 */
	private void showwifiOrdersuccessDialog(final boolean success) {//success是代表此次充值成功或者失败
		dialog = dialogShow.showWifiOrdersuccessDialog(success, new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (success)
					askforinternetmodel.GetTravelInfoFir();
			}
		});
	}

	/**
	 * 显示支付弹框
	 */
	protected void showMoviePopupWindow() {
		// The popup receives a fifth of the display height, for example 384 on a 1920-pixel
		// display, and OLD_BOX_TYPE so that its payment broadcasts pass popupReceiver's check.
		moviePop = Movie3DPopuwindow.getInstance(myActivity, myActivity.getWindowManager().getDefaultDisplay().getHeight() / 5, OLD_BOX_TYPE);
		// 0xff000000 is fully opaque black in ARGB.
		ColorDrawable dw = new ColorDrawable(0xff000000);
		moviePop.setBackgroundDrawable(dw);
		moviePop.setAnimationStyle(R.style.mypopwindow_anim_style);
		UIHelper.setWindowAttributes(myActivity, 0.5f, 0.7f);
		// Anchored to the view with id gridview at x 0 and a y offset equal to the full display
		// height.
		moviePop.showAtLocation((View) this.findViewById(R.id.gridview), Gravity.LEFT
				| Gravity.TOP, 0, myActivity.getWindowManager().getDefaultDisplay().getHeight());
	}


	/**
	 * Sets index to 1, requests the remaining time whose reply fills in the panel, hides the
	 * login-validation views and sends a "showTabs" broadcast.
	 */
	private void freeAccessToIntent() {
		index = 1;
		askforinternetmodel.GetTravelInfoFir();
		llyfreeflux.setVisibility(View.GONE);
		lly_free_flux_3d.setVisibility(View.VISIBLE);
		llyland.setVisibility(View.VISIBLE);
		llyvalidatelogin.setVisibility(View.GONE);
		lly_get_logoin_state.setVisibility(View.GONE);
		llylogoinstate.setVisibility(View.GONE);
		Intent intent = new Intent();
		intent.setAction("showTabs");
		mcontext.sendBroadcast(intent);

	}

	/**
	 * 手机获取网络访问状态
	 */
	private void getInternetStatus() {
		getinternetstatusmodel.GetTravelInfoFir();
	}

	private void showPopupPay() {
		// The stored driver phone (default "") and price (default 1) are read when the popup is
		// created.
		csPopuwindow = ZhifubaoAndWeixinPopuwindow.getInstance(AppData.sp().getString("driver_phone", ""), AppData.sp().getInt("price", 1), myActivity, myActivity.getWindowManager().getDefaultDisplay().getHeight() / 5, OLD_BOX_TYPE);
		ColorDrawable dw = new ColorDrawable(0xff000000);
		csPopuwindow.setBackgroundDrawable(dw);
		csPopuwindow.setAnimationStyle(R.style.mypopwindow_anim_style);
		UIHelper.setWindowAttributes(myActivity, 0.5f, 0.7f);
		csPopuwindow.showAtLocation((View) this.findViewById(R.id.gridview), Gravity.LEFT | Gravity.TOP, 0, myActivity.getWindowManager().getDefaultDisplay().getHeight());
	}

	/**
	 * Holds the phone, token, device id, channel and amount set by its constructor; it has no
	 * other behavior.
	 */
	class PaymentRequest {
		String phone;
		String token;
		String devId;
		String channel;
		int amount;

		public PaymentRequest(String phone, String token, String devId, String channel, int amount) {
			this.phone = phone;
			this.token = token;
			this.devId = devId;
			this.channel = channel;
			this.amount = amount;
		}
	}
}
