/*
 * Builds a tabbed resources screen: a tab strip over a three-page ViewPager, a title bar, Wi-Fi
 * status text and a panel for exchanging points for flow. Network calls go through
 * AsyncTaskHttpRequest, each paired with a Handler that reads the response text from the "jsonStr"
 * bundle entry. handler caches the album-category response under SP_KEY, myHandlerInteger formats
 * the remaining flow, and autoConvertHandler applies exchange results and then asks for the lease
 * again. onResume drives most of the state: it re-arms the click guard, refetches categories when
 * nothing is cached, toggles the flow panel by the Wi-Fi check, and loads the purse model, whose
 * callback OnMessageResponse fills in the points text. The exchange dialog reads
 * userPurseInfoModel and iConvertRatio, so both must be loaded before it opens.
 */
package com.midero.lebamanager.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norririx.Move_Android.Activity.Detail_WebViewFragment;
import com.norririx.Move_Android.Activity.MainTabhostFragment;
import com.norririx.Move_Android.Activity.Resources_PicFragment;
import com.norririx.Move_Android.Activity.Resources_QueryFragment;
import com.norririx.Move_Android.Adapter.TabPageIndiCatorAdapter;
import com.norririx.Move_Android.BaseClass.BaseUmengCountFragment;
import com.norririx.Move_Android.Fragment.Resources_VedioFragment;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.AppData;
import com.norririx.Move_Android.Util.AsyncTaskHttpRequest;
import com.norririx.Move_Android.Util.CommonLog;
import com.norririx.Move_Android.Util.Constant;
import com.norririx.Move_Android.Util.CustomDialog;
import com.norririx.Move_Android.Util.DialogShow;
import com.norririx.Move_Android.Util.GsonUtil;
import com.norririx.Move_Android.Util.LogFactory;
import com.norririx.Move_Android.Util.SetLayoutMargin;
import com.norririx.Move_Android.Util.ToastUtil;
import com.norririx.Move_Android.View.PagerSlidingTabStrip;
import com.external.androidquery.callback.AjaxStatus;
import com.seltalio.BeeFramework.model.BusinessResponse;
import com.midero.lebamanager.activity.A1_SigninActivity;
import com.midero.lebamanager.model.GetUserPurseInfoModel;

import java.math.BigDecimal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that also registers itself as the BusinessResponse listener of GetUserPurseInfoModel,
 * so purse results arrive in OnMessageResponse.
 */
@SuppressLint("ResourceAsColor")
public class ResourcesFragment extends BaseUmengCountFragment implements
		BusinessResponse {

	private final String TAG = "ResourcesFragment";
	private TextView pictureTxt;
	private ImageButton queryBtn;
	public ViewPager viewPage;
	private PagerSlidingTabStrip indicator;
	/**
	 * Written by TabHostTouch.onDown from the video page banner's current screen index, and only
	 * while the third tab is selected.
	 */
	public int bannerIndex;
	public boolean isFling = false;
	private CommonLog commonlog;
	private DialogShow dialogShow;
	private Context context;
	private ProgressDialog mProgressDialogDownload;
	private TextView isConnectText, isConnectSsid1;// 连接的SSID提示
	private TextView leftTitleText, rightTitleText;// 标题栏的标题
	/**
	 * Index of the selected tab, updated in onPageSelected; it is sent as typeLogo to the query
	 * screen and compared with 2 by the gesture code.
	 */
	private int position;
	/**
	 * Preferences key for the raw album-category JSON; onResume refetches only while this key is
	 * absent.
	 */
	public static final String SP_KEY = "sp_key";
	private TabPageIndiCatorAdapter tpicAdapter;

	private boolean dialogShowFlag;
	public static boolean[] fragmentsUpdateFlag = { false, false, false };

	public static boolean flag111 = false;
	/*************** tab标题 *****************************************/
	private String[] TITLE = null;

	/*************** 手势滑动 *****************************************/
	private GestureDetector gestureDetector = null;

	/*************** 按钮单击防止连击 *****************************************/
	private boolean ifQueryOnClick = true;

	/**
	 * One listener serves the back image, the right title text, the exchange button, the picture
	 * text and the query button. The branches that open a screen check and clear ifQueryOnClick,
	 * so rapid taps start only one screen; onResume, onResumeFragments, onActivityResult or
	 * closing the dialog re-arm it.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.a4_img_btn_back: {
				// The action string is also put in msgContent, so a receiver can match on either.
				Intent intent1 = new Intent("com.midero.lebamanger.menuAction");
				intent1.putExtra("msgContent", "com.midero.lebamanger.menuAction");
				getActivity().sendBroadcast(intent1);
				break;
			}
			case R.id.convert_flow_btn:
				if (ifQueryOnClick) {
					ifQueryOnClick = false;
					// The exchange dialog opens only when both phone and token are stored and
					// non-empty; otherwise the sign-in screen opens.
					if (!AppData.sp().getString("phone", "").equals("")
							&& !AppData.sp().getString("token", "").equals("")) {
						// showConvertTimeDialog dereferences userPurseInfoModel.user_purse_info,
						// and onResume creates that model only when MainTabhostFragment.rFlowFlag
						// is true; any exception here sends the user to sign-in instead.
						try {
							showConvertTimeDialog();
						} catch (Exception e) {
							// 积分信息不可用时转到登录界面
							Intent intent = new Intent(context,
									A1_SigninActivity.class);
							startActivity(intent);
						}
					} else {
						Intent intent = new Intent(context,
								A1_SigninActivity.class);
						startActivity(intent);
					}
				}
				break;
			case R.id.resources_layout_picture_txt:
				if (ifQueryOnClick) {
					ifQueryOnClick = false;
					Intent intent1 = new Intent(context,
							Resources_PicFragment.class);
					startActivity(intent1);
				}
				break;
			case R.id.resources_channel_query:
				if (ifQueryOnClick) {
					ifQueryOnClick = false;
					Intent intent = new Intent(context,
							Resources_QueryFragment.class);
					// The tab index is passed as text, e.g. "1" for the second tab. Request code 0
					// is used so the result comes back to onActivityResult.
					intent.putExtra("typeLogo", "" + position);
					startActivityForResult(intent, 0);
				}
				break;
			case R.id.title_right_text: {
				// Opens a web view screen titled with the how_get_integeral string and the fixed
				// page address.
				Intent i = new Intent();
				i.setClass(context, Detail_WebViewFragment.class);
				i.putExtra("micro",
						getResources().getString(R.string.how_get_integeral));
				i.putExtra("weburl", "http://howto.example/points");
				startActivity(i);
				break;
			}
			default:
				break;
			}
		}
	};

	private AlertDialog alertDialog = null;

	/**************** 兑换流量积分view ************************/
	private TextView flowValueText, flowValueLeft;
	private TextView integralText, integralValueLeft;
	private TextView convertFlowBtn;
	/**
	 * Points needed per exchanged unit; the default 10 is overwritten by the lease response's
	 * points field, where a missing key gives 0.
	 */
	private int iConvertRatio = 10;
	private CustomDialog progressDialog = null;

	/**************** URL ************************/
	private String getConvertFlowPath = "/user/exchangeInternetQuota";
	private String getRatePath = "/im/getRate";

	/**************** 积分 ************************/
	private GetUserPurseInfoModel userPurseInfoModel = null;
	/**
	 * Number of units chosen in the exchange dialog; reset to 5 each time the dialog opens.
	 */
	private int convertIntegral = 5;
	/**
	 * Limits opening the sign-in screen on errorCode 1 to once per fragment instance.
	 */
	private boolean loginFlag = true;
	private String strTotalFlow = "12M";// 剩余流量
	/**
	 * Remaining convertible flow in MB, set only by the 90008 branch of autoConvertHandler.
	 */
	public static int surplusAutoConvertFlow = 0;// 剩余兑换流量
	public static boolean showDialogFlag = true;
	private boolean firstConvertFlag = false;
	private boolean firstConvertFlag1 = true;
	private boolean flag = false;
	private CustomDialog customDialog;

	/* 连接服务器消息接收handler */
	private Handler myHandlerInteger = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			JSONObject jsonObjRes;
			String resultStr = msg.getData().getString("jsonStr");
			LogFactory.createLog().e("resultStr " + resultStr);
			switch (msg.what) {
			case 90001:
				try {
					jsonObjRes = new JSONObject(resultStr)
							.getJSONObject("result");
					// surplusFlow is taken as bytes and shown in the largest fitting unit.
					// 1610612736 gives 1.5 after rounding to two places, shown as "1.5GB"; 5242880
					// gives "5MB"; 2048 gives "2KB". The MB and KB branches divide integers first,
					// so 5.5 MB shows as "5MB".
					long freeFlow = jsonObjRes.getLong("surplusFlow");

					// The ratio is taken from the same lease response, so each refresh of the flow
					// also refreshes the exchange rate.
					iConvertRatio = jsonObjRes.optInt("points");
					LogFactory.createLog().e(
							"strTotalFlow " + strTotalFlow);
					if (freeFlow >= 1024 * 1024 * 1024) {
						double f1 = new BigDecimal(freeFlow
								/ (1024 * 1024 * 1024.0)).setScale(2,
								BigDecimal.ROUND_HALF_UP).doubleValue();
						strTotalFlow = f1 + "GB";
					} else if (freeFlow >= 1024 * 1024) {
						strTotalFlow = Math.round(freeFlow / (1024 * 1024))
								+ "MB";
					} else {
						strTotalFlow = Math.round(freeFlow / (1024)) + "KB";
					}
					LogFactory.createLog().e(
							"strTotalFlow " + strTotalFlow);
					// On a JSONException the label keeps its previous text.
					flowValueText.setText(strTotalFlow);

				} catch (JSONException e1) {
					e1.printStackTrace();
				}

				break;
			default:
				break;
			}
		}
	};

	/* 连接服务器消息接收handler */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			String resultStr = msg.getData().getString("jsonStr");
			JSONObject jsonObjRes;
			JSONArray jsonresult;
			JSONArray obj = (JSONArray) msg.obj;
			super.handleMessage(msg);
			switch (msg.what) {
			case 90001:
				try {
					jsonObjRes = new JSONObject(resultStr);
					jsonObjRes = jsonObjRes.getJSONObject("result");
					jsonresult = jsonObjRes.getJSONArray("categoryList");
					// The response is stored only when categoryList is non-empty, so an empty list
					// leaves SP_KEY absent and the next onResume fetches again.
					if (jsonresult.length() > 0) {
						AppData.sp().edit().putString(SP_KEY, resultStr)
								.commit();
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 用于兑换流量
	 */
	private Handler isRateHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			String resultStr = msg.getData().getString("jsonStr");
			JSONObject jsonObjRes;
			super.handleMessage(msg);

			switch (msg.what) {
			case 90001:

				// On success it sends an exchange request with flowPackets 0 to
				// getConvertFlowPath, and the answer goes to autoConvertHandler.
				jsonObjRes = new JSONObject();
				try {
					jsonObjRes.put("flowPackets", 0);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}

				getCanConvertFlow(jsonObjRes, autoConvertHandler, 5,
						90001, getConvertFlowPath);

				break;
			default:
				break;
			}
		}
	};

	public ResourcesFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated without a parent; the caller attaches the returned view.
		View mainView = inflater.inflate(R.layout.resources_channel_layout,
				null);
		LogFactory.createLog().e("ResourcesFragment_onCreate1");
		// context is set here, and initWin, picTitleThead and onResume all use it, so nothing that
		// touches it may run before onCreateView.
		context = getActivity();
		mProgressDialogDownload = new ProgressDialog(context);
		mProgressDialogDownload.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialogShow = new DialogShow(getActivity());
		commonlog = LogFactory.createLog(TAG);
		LogFactory.createLog().e("ResourcesFragment_onCreate2");
		// TITLE must exist before initWin, because the tab adapter receives the array when it is
		// constructed.
		TITLE = new String[] {
				getResources().getString(R.string.game_tab_text),
				getResources().getString(R.string.app_tab_text),
				getResources().getString(R.string.vedio_tab_text) };
		initWin(mainView);// 初始化
		LogFactory.createLog().e("ResourcesFragment onCreateView");
		// This detector also serves dispatchTouchEvent, which feeds it every event.
		gestureDetector = new GestureDetector(new TabHostTouch());
		View.OnTouchListener gestureListener = new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		};
		LogFactory.createLog().e("ResourcesFragment_onCreate3");
		// Categories are requested each time the view is created, whether or not a cached copy
		// exists.
		picTitleThead();
		LogFactory.createLog().e("ResourcesFragment_onCreate4");

		return mainView;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Shows either the connected SSID or the not-connected hint, then requests the album
	 * categories with an empty body; the response reaches handler, which acts only on what 90001.
	 */
	public void picTitleThead() {
		if (AppData.getCheckWIFI().isConnectWifi()) {// 连接wifi，直接初始化所连接的服务区域

			isConnectText.setText(getResources().getString(R.string.connected)+" "+AppData.getWifiManager()
					.getConnectionInfo().getSSID());// 显示连接的ssid

		} else {// 没有连接wifi
			isConnectText.setText(getResources().getString(R.string.wifi_not_connectted));// 显示没有连接wifi

		}
		JSONObject jsonobj = new JSONObject();

		/****************** 首页图片目录接口 **************************************/
		new AsyncTaskHttpRequest(this, handler,
				GsonUtil.bean2json(GsonUtil.asyncTaskJsonObjectParameters(
						jsonobj, 3, 90001,
						"/cs/pictureAlbumCategory")));

	}

	@Override
	public void onResume() {
		super.onResume();
		LogFactory.createLog().e("ResourcesFragment onResume");

		// Re-arms the click guard after returning from any screen the listener opened.
		ifQueryOnClick = true;

		// Fetches categories only when no non-empty list has been cached yet.
		if (AppData.sp().getString(SP_KEY, null) == null) {
			picTitleThead();
		}
		// The two checks on isConnectYulehui hide or show the same five views; when connected it
		// also broadcasts flowHide with the action repeated in msgContent.
		if (!AppData.getCheckWIFI().isConnectYulehui()) {
			isConnectText.setText(context.getResources().getString(
					R.string.not_connect_leba_wifi_hint));
			isConnectSsid1.setText(context.getResources().getString(
					R.string.not_connect_leba_wifi_hint1));
			flowValueText.setVisibility(View.GONE);
			flowValueLeft.setVisibility(View.GONE);
			integralText.setVisibility(View.GONE);
			integralValueLeft.setVisibility(View.GONE);
			convertFlowBtn.setVisibility(View.GONE);
		}

		if (AppData.getCheckWIFI().isConnectYulehui()) {
			flowValueText.setVisibility(View.VISIBLE);
			flowValueLeft.setVisibility(View.VISIBLE);
			integralText.setVisibility(View.VISIBLE);
			integralValueLeft.setVisibility(View.VISIBLE);
			convertFlowBtn.setVisibility(View.VISIBLE);
			Intent intent = new Intent("com.midero.lebamanger.flowHide");
			intent.putExtra("msgContent", "com.midero.lebamanger.flowHide");
			getActivity().sendBroadcast(intent);
		}

		if (AppData.getCheckWIFI().isConnectYulehui()) { // 连接wifi发送租约请求剩余流量

			// A lease request with flowPackets 0 returns surplusFlow and points, which
			// myHandlerInteger turns into the flow label and the exchange rate.
			JSONObject jsonObjRes = new JSONObject();
			try {
				jsonObjRes.put("flowPackets", 0);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

			new AsyncTaskHttpRequest(
					ResourcesFragment.this,
					myHandlerInteger,
					GsonUtil.bean2json(GsonUtil.asyncTaskJsonObjectParameters(
							jsonObjRes, 5, 90001,"/im/renewLease")));
		}
		LogFactory.createLog().e(
				"MainTabhostFragment.rFlowFlag " + MainTabhostFragment.rFlowFlag);
		// Purse info loads only when the static rFlowFlag is true; the flag is then set to true,
		// so a later resume loads it unless another screen clears the flag again.
		if (MainTabhostFragment.rFlowFlag) {
			userPurseInfoModel = new GetUserPurseInfoModel(context);
			userPurseInfoModel.addResponseListener(this);
			userPurseInfoModel.GetTravelInfo();
		}

		MainTabhostFragment.rFlowFlag = true;
	}

	private void initWin(View mView) {
		indicator = (PagerSlidingTabStrip) mView.findViewById(R.id.indicator);
		indicator.setShouldExpand(true);

		// The tab strip height scales with screen height at 88 per 1280 pixels; a 1920-pixel
		// screen gives 1920*88/1280 = 132.
		LinearLayout.LayoutParams llTabPageIndicator = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				Constant.PHONE_SCREEN_HEIGHT * 88 / 1280);
		indicator.setLayoutParams(llTabPageIndicator);

		ImageView backImage = (ImageView) mView
				.findViewById(R.id.a4_img_btn_back);
		backImage.setOnClickListener(onClickListener);
		viewPage = (ViewPager) mView.findViewById(R.id.pager);

		pictureTxt = (TextView) mView
				.findViewById(R.id.resources_layout_picture_txt);

		leftTitleText = (TextView) mView.findViewById(R.id.title_left_text);
		rightTitleText = (TextView) mView.findViewById(R.id.title_right_text);
		leftTitleText.setTypeface(Typeface.createFromAsset(
				context.getAssets(), "fonts/lanting.TTF"));

		leftTitleText.setText(getResources().getString(R.string.tab_order));
		rightTitleText.setText(getResources()
				.getString(R.string.how_get_integeral));
		rightTitleText.setOnClickListener(onClickListener);

		isConnectText = (TextView) mView.findViewById(R.id.is_connect_ssid);// 连接的SSID提示
		isConnectSsid1 = (TextView) mView.findViewById(R.id.is_connect_ssid_1);
		// 连接wifi后，控件变化
		flowValueText = (TextView) mView.findViewById(R.id.flow_value);
		flowValueLeft = (TextView) mView.findViewById(R.id.flow_value_left);
		integralText = (TextView) mView.findViewById(R.id.integral_value);
		integralValueLeft = (TextView) mView
				.findViewById(R.id.integral_value_left);
		flowValueText.setTypeface(Typeface.createFromAsset(
				context.getAssets(), "fonts/lanting.TTF"));
		integralText.setTypeface(Typeface.createFromAsset(
				context.getAssets(), "fonts/lanting.TTF"));
		convertFlowBtn = (TextView) mView.findViewById(R.id.convert_flow_btn);
		convertFlowBtn.setOnClickListener(onClickListener);
		pictureTxt.setOnClickListener(onClickListener);
		queryBtn = (ImageButton) mView
				.findViewById(R.id.resources_channel_query);
		new SetLayoutMargin().setLinearLayout(queryBtn, 36, 36, 0, 0, 15, 0);
		queryBtn.setOnClickListener(onClickListener);
		// The child fragment manager is used because the tab pages are nested inside this
		// fragment.
		tpicAdapter = new TabPageIndiCatorAdapter(getChildFragmentManager(),
				TITLE);
		viewPage.setAdapter(tpicAdapter);
		indicator.setViewPager(viewPage);
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int positions) {
				// position is stored before the strip is refreshed; both branches refresh the
				// strip and color the selected tab, position 0 taking the else branch.
				position = positions;
				LogFactory.createLog().e("indicator_position " + position);
				if (position > 0) {// 其他fragment需要切换分类标题以及分割线颜色
					indicator.notifyDataSetChanged();
					indicator.setSelectTabTextColor(position);

				} else {

					indicator.notifyDataSetChanged();
					indicator.setSelectTabTextColor(0);

				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int positions) {
			}

		});

	}

	/**
	 * 获取结果传递方法
	 * 
	 * @param jsonObj
	 * @param mHandler
	 * @param FuncInteger
	 * @param handleMessageWhat
	 * @param urlPath
	 */
	private void getCanConvertFlow(JSONObject jsonObj, Handler mHandler,
			int FuncInteger, int handleMessageWhat, String urlPath) {
		// Every call site only constructs AsyncTaskHttpRequest, passing the parameters built by
		// GsonUtil, with no further call.
		AsyncTaskHttpRequest httpRequest1 = new AsyncTaskHttpRequest(this,
				mHandler,
				GsonUtil.bean2json(GsonUtil.asyncTaskJsonObjectParameters(
						jsonObj, FuncInteger, handleMessageWhat, urlPath)));
	}

	// 提示连接盒子的对话框
	private void dialogNeedBuyVideo(View.OnClickListener onClick) {
		// Shows a one-button message dialog and re-arms the click guard.
		alertDialog = dialogShow.noTitleMessageStyleDailogOneButton(
				getResources().getString(R.string.please_connect_cs_hezi));

		ifQueryOnClick = true;

	}

	// 流量兑换
	private void showConvertTimeDialog() {
		// The remaining-points label starts from a count of 5: with 120 points and a ratio of 10
		// it shows 120 - 5*10 = 70.
		convertIntegral = 5;
		String leftIntegral_str = context.getResources().getString(
				R.string.surplus_integral)
				+ (userPurseInfoModel.user_purse_info.points - convertIntegral
						* iConvertRatio);
		String editFlag_str = context.getResources().getString(R.string.flag1)
				+ iConvertRatio
				+ context.getResources().getString(R.string.flag2);
		String editConvertIntegral_str = "" + convertIntegral;
		View.OnClickListener cancelBtn_ = new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Cancel dismisses the dialog, re-arms the guard and resets the count to 0.
				if (customDialog != null) {
					customDialog.dismiss();
					ifQueryOnClick = true;
					convertIntegral = 0;
				}
			}
		};
		View.OnClickListener trueBtn_ = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A ratio of 0 means no rate came back from the lease response, so the exchange is
				// refused with convert_fail.
				if (iConvertRatio != 0) {
					if (customDialog != null) {
						customDialog.dismiss();
						ifQueryOnClick = true;
						// The points check uses the count read from the edit text.
						convertIntegral = customDialog.readConvertIntegral();
						// The product is computed as long before it is compared with the balance.
						// A count of 7 at ratio 10 costs 70, which passes against 120 points.
						if ((long) convertIntegral * iConvertRatio <= userPurseInfoModel.user_purse_info.points) {
							// A count of 0 is refused with a toast, and no request is sent.
							if (convertIntegral > 0) {
								mProgressDialogDownload
										.setMessage("正在兑换...请稍后！");
								mProgressDialogDownload.setCancelable(false);
								mProgressDialogDownload.show();
								JSONObject jsonObj = new JSONObject();
								try {
									jsonObj.put("phone", AppData.sp()
											.getString("phone", ""));
									jsonObj.put("token", AppData.sp()
											.getString("token", ""));
									// The server receives total points, not units: 7 units at
									// ratio 10 send 70.
									jsonObj.put("points", convertIntegral
											* iConvertRatio);
									jsonObj.put("createTime",
											System.currentTimeMillis());
								} catch (JSONException e1) {
									e1.printStackTrace();
								}
								// The reply comes back with what 90001 through autoConvertHandler,
								// which dismisses the progress dialog and updates the points.
								getCanConvertFlow(jsonObj, autoConvertHandler,
										5, 90001,
										getConvertFlowPath);
							} else {
								Toast.makeText(context, "积分不能为0,请添加积分",
										Toast.LENGTH_SHORT).show();
							}

						} else {
							Toast.makeText(context, "积分不够,请下载游戏或应用赚取积分",
									Toast.LENGTH_SHORT).show();
						}
					}
				} else {
					Toast.makeText(context, R.string.convert_fail,
							Toast.LENGTH_SHORT).show();
				}
			}
		};
		View.OnClickListener addBtn_ = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				convertIntegral = customDialog.readConvertIntegral();
				// One more unit is added only if the balance covers it. With 120 points, ratio 10
				// and count 11, 12*10 = 120 fits, so the count becomes 12 and 0 remain; at 12, 130
				// exceeds 120 and a toast is shown.
				if (userPurseInfoModel.user_purse_info.points >= (convertIntegral + 1)
						* iConvertRatio) {
					convertIntegral += 1;
					customDialog.leftIntegral
							.setText(context.getResources().getString(
									R.string.surplus_integral)
									+ (userPurseInfoModel.user_purse_info.points - convertIntegral
											* iConvertRatio));
				} else {
					ToastUtil
							.showToast(context, "积分不够,请下载游戏或应用赚取积分");
				}

				// The edit text is always rewritten, so a typed value is replaced by the count
				// that was checked.
				customDialog.editConvertIntegral.setText(convertIntegral + "");
			}
		};
		View.OnClickListener reduceBtn_ = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				convertIntegral = customDialog.readConvertIntegral();
				// The count never goes below 0; a negative value read from the edit text is reset
				// to 0, and the remaining-points label is recomputed.
				if (convertIntegral > 0) {
					convertIntegral -= 1;
					customDialog.leftIntegral
							.setText(context.getResources().getString(
									R.string.surplus_integral)
									+ (userPurseInfoModel.user_purse_info.points - convertIntegral
											* iConvertRatio));
				} else {
					convertIntegral = 0;
					customDialog.leftIntegral
							.setText(context.getResources().getString(
									R.string.surplus_integral)
									+ (userPurseInfoModel.user_purse_info.points - convertIntegral
											* iConvertRatio));
				}

				customDialog.editConvertIntegral.setText(convertIntegral + "");
			}
		};
		// A new dialog is built on each open, and the customDialog field holds the latest one for
		// the listeners above.
		customDialog = new CustomDialog(context, leftIntegral_str,
				editFlag_str, editConvertIntegral_str, cancelBtn_, trueBtn_,
				addBtn_, reduceBtn_);
		customDialog.show();
	}

	/**
	 * observe view flip and fling listener
	 */
	private class TabHostTouch extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onDown(MotionEvent e) {

			// Assumes the adapter's third page is a Resources_VedioFragment; its banner index is
			// recorded only when the banner exists.
			if (2 == position
					&& ((Resources_VedioFragment) tpicAdapter.getItem(2)).head_resoures_App_Banner != null) {
				bannerIndex = ((Resources_VedioFragment) tpicAdapter.getItem(2)).head_resoures_App_Banner
						.getCurrentScreenIndex();
			}

			return super.onDown(e);
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			int jdz, jdzX;
			// jdz is the absolute vertical distance and jdzX the signed horizontal one, so only
			// right-to-left swipes count. Starting at x 400 and ending at 250 with 40 vertical
			// gives jdzX 150, which passes both tests.
			jdz = (int) Math.abs(e1.getY() - e2.getY());
			jdzX = (int) (e1.getX() - e2.getX()); // 水平方向位移
			if (jdzX > jdz && jdzX > 100) {
				if (2 == position) {
					Resources_VedioFragment item_ = (Resources_VedioFragment) tpicAdapter
							.getItem(2);
					// On the third tab, a qualifying swipe opens the picture screen only while
					// Resources_VedioFragment.isAbleRun is set.
					if(Resources_VedioFragment.isAbleRun)
					{
					Intent intent1 = new Intent(context,Resources_PicFragment.class);
					startActivity(intent1);}
				}
			}

			// Returning false leaves the fling unconsumed, so the pager still handles it.
			return false;
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {

		// When the detector reports the event handled, the event is turned into ACTION_CANCEL
		// before dispatch, so child views drop that gesture.
		if (gestureDetector.onTouchEvent(event)) {
			event.setAction(MotionEvent.ACTION_CANCEL);
		}
		return super.dispatchTouchEvent(event);
	}

	@Override
	protected void onResumeFragments() {
		ifQueryOnClick = true;

		super.onResumeFragments();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The switch is on resultCode, not requestCode; 0 (RESULT_CANCELED) re-arms the click
		// guard, and other codes leave it as it is.
		switch (resultCode) {
		case 0:
			ifQueryOnClick = true;
			break;
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		LogFactory.createLog().e("jo " + jo);
		// A null response is ignored. The errorCode 1 branch is checked for any url, not only the
		// purse path.
		if (jo != null) {
			if (url.equals(userPurseInfoModel.userPursePath)
					&& userPurseInfoModel.responseStatus.errorCode == 0) {
				integralText.setText(userPurseInfoModel.user_purse_info.points
						+ "");
			} else if (userPurseInfoModel.responseStatus.errorCode == 1) {
				if (loginFlag) {
					Intent intent = new Intent(context,
							A1_SigninActivity.class);
					startActivity(intent);
					// Sets the static iShowVerifyFlag on MainTabhostFragment when sending the user
					// to sign-in.
					MainTabhostFragment.iShowVerifyFlag = true;
					loginFlag = false;
				}

			}
		}

	}

	Handler autoConvertHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String resultStr = msg.getData().getString("jsonStr");
			LogFactory.createLog(TAG).d("resultStr = " + resultStr);
			// Each message first marks dialogShowFlag and closes the progress dialog, so the
			// spinner is closed whatever the response was.
			dialogShowFlag = true;
			if (mProgressDialogDownload != null)
				mProgressDialogDownload.dismiss();
			JSONObject jsob;
			switch (msg.what) {
			case 10003:

				LogFactory.createLog(TAG).d("Constant.GET_DATA.result = " + resultStr);
				break;
			case 90001:
				try {
					jsob = new JSONObject(resultStr);

					// The balance is replaced by the server's result points; a missing key gives
					// 0.
					userPurseInfoModel.user_purse_info.points = jsob
							.getJSONObject("result").optInt("points");
					LogFactory.createLog()
							.e("userPurseInfoModel.user_purse_info.points "
									+ userPurseInfoModel.user_purse_info.points);
					integralText
							.setText(userPurseInfoModel.user_purse_info.points
									+ "");

				} catch (JSONException e1) {
					e1.printStackTrace();
				}

				// After an exchange the lease is requested again, so the flow label and the rate
				// refresh.
				if (AppData.getCheckWIFI().isConnectYulehui()) { // 连接wifi发送租约请求剩余流量

					JSONObject jsonObjRes = new JSONObject();
					try {
						jsonObjRes.put("flowPackets", 0);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					new AsyncTaskHttpRequest(
							ResourcesFragment.this,
							myHandlerInteger,
							GsonUtil.bean2json(GsonUtil.asyncTaskJsonObjectParameters(
									jsonObjRes, 5, 90001,
									"/im/renewLease")));

				}

				break;
			case 90008:
				try {
					jsob = new JSONObject(resultStr);
					long surplusConvertFlow = jsob.getJSONObject("result")
							.optLong("surplusFlow");
					// surplusFlow of 0 shows the can_not_convert_flag toast; a positive value is
					// converted to MB, e.g. 3145728 gives 3, and then the dialog opens. A negative
					// value changes nothing.
					if (surplusConvertFlow == 0) {
						ToastUtil.showToast(getActivity(),
								R.string.can_not_convert_flag);
					} else if (surplusConvertFlow > 0) {
						surplusAutoConvertFlow = (int) (surplusConvertFlow)
								/ (1024 * 1024);
						showConvertTimeDialog();
					}

				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				break;
			default:
				break;
			}

		}
	};
}
