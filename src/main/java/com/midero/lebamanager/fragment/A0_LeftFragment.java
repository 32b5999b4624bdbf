/*
 * Side-menu fragment that shows login state, routes menu clicks to other screens, shows a bottom
 * advertisement and an unread-message dot, and starts customer-service chat or WeChat login.
 * onCreateView binds the annotated views, builds the models and requests the advertisement;
 * onResume reads the stored token to decide login state and requests the message list. Every
 * network reply arrives in OnMessageResponse, which picks its branch by comparing the reply URL.
 * Two receivers are kept: the chat receiver is registered in onStart and removed in onStop, and
 * popupReceiver is registered in onActivityCreated and removed in onDestroyView.
 */
package com.midero.lebamanager.fragment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appkefu.lib.interfaces.KFAPIs;
import com.appkefu.smack.util.StringUtils;
import com.norririx.Move_Android.Activity.Detail_WebViewFragment;
import com.norririx.Move_Android.Activity.DuibaActivity;
import com.norririx.Move_Android.Activity.GameAndAppTabActivity;
import com.norririx.Move_Android.BaseClass.BaseUmengCountFragment;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.AppData;
import com.norririx.Move_Android.Util.DialogShow;
import com.norririx.Move_Android.Util.LogFactory;
import com.norririx.Move_Android.Util.ToastUtil;
import com.norririx.Move_Android.Util.WeixinLogin;
import com.norririx.Move_Android.afinal.FinalActivity;
import com.norririx.Move_Android.afinal.FinalBitmap_new;
import com.norririx.Move_Android.afinal.view.ViewInject;
import com.external.androidquery.callback.AjaxStatus;
import com.seltalio.BeeFramework.Utils.CommonUtils;
import com.seltalio.BeeFramework.model.BusinessResponse;
import com.midero.lebamanager.activity.A10_OrderActivity;
import com.midero.lebamanager.activity.A12_FeedbackActivity;
import com.midero.lebamanager.activity.A13_SettingActivity;
import com.midero.lebamanager.activity.A1_SigninActivity;
import com.midero.lebamanager.activity.A4_PersonalInfoActivity;
import com.midero.lebamanager.activity.A5_MyPurseActivity;
import com.midero.lebamanager.activity.A7_MyMessageActivity;
import com.midero.lebamanager.model.GetMessagesModel;
import com.midero.lebamanager.model.GetPayTrafficModel;
import com.midero.lebamanager.model.GetPersonalInformationBottomAdvertiseModel;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import org.json.JSONException;
import org.json.JSONObject;

public class A0_LeftFragment extends BaseUmengCountFragment implements BusinessResponse {
	@ViewInject(id = R.id.message_flag_view)
	View messageFlagView;
	/**
	 * The click attribute names btnClick as the handler; it is wired only by the
	 * FinalActivity.initInjectedView call in onCreateView.
	 */
	@ViewInject(click = "btnClick", id = R.id.a0_img_advertisement)
	ImageView img_advertisement;
	@ViewInject(click = "btnClick", id = R.id.un_login_layout)
	RelativeLayout unLoginLayout;

	@ViewInject(id = R.id.a0_tv_city)
	TextView currentCity;

	@ViewInject(click = "btnClick", id = R.id.phone_number)
	TextView phoneNumber;
	@ViewInject(click = "btnClick", id = R.id.sms_verify_btn)
	TextView btn_sms_login;
	@ViewInject(click = "btnClick", id = R.id.micro_login_btn)
	TextView btn_micro_login;
	@ViewInject(click = "btnClick", id = R.id.member)
	TextView member;
	
	
	@ViewInject(click = "btnClick", id = R.id.a0_LL_userinfo)
	LinearLayout LL_headview;
	@ViewInject(click = "btnClick", id = R.id.a0_LL_city_select)
	LinearLayout LL_city_select;
	
	@ViewInject(click="btnClick",id = R.id.a0_RL_wallet)
	RelativeLayout RL_wallet;
	@ViewInject(click="btnClick",id=R.id.a0_RL_orderform)
	RelativeLayout RL_orderform;
	@ViewInject(click="btnClick",id = R.id.a0_RL_message)
	RelativeLayout RL_message;
	@ViewInject(click = "btnClick", id = R.id.a0_RL_download)
	RelativeLayout RL_download;
	@ViewInject(click = "btnClick", id = R.id.a0_RL_flow)
	RelativeLayout RL_flow;
	@ViewInject(click = "btnClick", id = R.id.a0_RL_mall)
	RelativeLayout RL_mall;
	@ViewInject(click="btnClick",id=R.id.a0_RL_question)
	RelativeLayout RL_question;
	@ViewInject(click="btnClick",id=R.id.a0_RL_weikefu)
	RelativeLayout RL_weikefu;
	@ViewInject(click="btnClick",id=R.id.a0_LL_feedback)
	LinearLayout LL_feedback;
	
	@ViewInject(click="btnClick",id=R.id.a0_LL_setting)
	LinearLayout LL_setting;
	
	private Context sContext;
	/**
	 * True when the stored token is non-empty; recomputed by initData, so it reflects the stored
	 * token as of the latest refresh.
	 */
	private boolean islogin = false;
	/**
	 * True when AppData.getCheckWIFI reports either of its two network checks as connected; only
	 * controls whether RL_flow is shown.
	 */
	private boolean isDabaWife = false;
	/**
	 * Static and reassigned on every onCreateView, so it holds the instance from the most recently
	 * created view.
	 */
	public static WeixinLogin weixinLogin;
	/**
	 * Its request is sent in onCreateView; the parsed advertisement is read by OnMessageResponse
	 * for the image and by btnClick for the title and link.
	 */
	private GetPersonalInformationBottomAdvertiseModel getPersonalInformationBottomAdvertiseModel = null;
	private FinalBitmap_new finalBitmap = null;
	private GetPayTrafficModel getPayTraffic = null;
	private DialogShow dialogShow = null;
	/**
	 * Kept in a field so the dialog's own button listener can dismiss it.
	 */
	private AlertDialog alertDialog = null;
	private GetMessagesModel getMessageModel;

	private View RootView;

	/**
	 * Reacts to the chat library's broadcasts; only a connection-state change leads to an action,
	 * through updateStatus.
	 */
	private BroadcastReceiver mXmppreceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("com.appkefu.lib.action.XMPP.CONNECTION_CHANGED")) {
				updateStatus(intent.getIntExtra("new_state", 0));

			} else if (action.equals("com.appkefu.lib.action.XMPP.MESSAGE_RECEIVED")) {
				intent.getStringExtra("body");
				StringUtils.parseName(intent.getStringExtra("from"));
			} else if (action.equals("com.appkefu.lib.action.XMPP.WORKGROUP_ONLINESTATUS")) {
				intent.getStringExtra("from");
			}
		}

	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		sContext = getActivity();
		LogFactory.l().e("onCreateView");
		RootView = inflater.inflate(R.layout.a0_left_fragment_menu, null);
		// Must run before any annotated field is touched, since it fills those fields and attaches
		// their click handlers.
		FinalActivity.initInjectedView(this, RootView);
		dialogShow = new DialogShow(getActivity());
		weixinLogin = new WeixinLogin(getActivity());
		finalBitmap = FinalBitmap_new.create(getActivity());
		getPersonalInformationBottomAdvertiseModel = new GetPersonalInformationBottomAdvertiseModel(getActivity());
		getPersonalInformationBottomAdvertiseModel.addResponseListener(this);
		// The advertisement reply is handled in OnMessageResponse by matching getCheckSumPath.
		getPersonalInformationBottomAdvertiseModel.GetCheckSumModel();
		getPayTraffic = new GetPayTrafficModel(sContext);
		// Only registers the listener; the request itself is sent when WeChat login is tapped
		// while connected via LeWifi.
		getPayTraffic.addResponseListener(this);
		
		// Logs in to the chat library as a visitor when the view is created, before startChat can
		// be reached from a click.
		KFAPIs.visitorLogin(sContext);
		
		return RootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		
		// Hidden until a messages reply reports at least one unread entry.
		messageFlagView.setVisibility(View.GONE);
		
		// Registered on the activity here and removed in onDestroyView, keeping the two calls
		// paired per view.
		registerWifiChangeReceiver();
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		initData();
		updateView();
		getMessageModel = new GetMessagesModel(getActivity());
		getMessageModel.addResponseListener(this);
		// Re-requests messages on every resume with the stored phone and token, or empty strings
		// when they are absent, so the unread dot follows changes made on other screens.
		getMessageModel.GetMessages(AppData.sp().getString("phone", ""), AppData.sp().getString("token", ""), 0, 0);
		super.onResume();
	}

	private void initData() {
		LogFactory.l().e("token---");
		// A missing token defaults to "", so an absent and an empty token both count as logged
		// out.
		islogin = !AppData.sp().getString("token", "").equals("");
		LogFactory.createLog("leba").e("islogin  " + islogin);
		isDabaWife = AppData.getCheckWIFI().isConnectYulehui() || AppData.getCheckWIFI().isConnectLeWifi();
	}

	public void updateView() {
		initData();
		// Logged in hides the sign-in panel and shows the stored phone; logged out clears it and
		// shows the common-member label.
		if (islogin) {
			LogFactory.createLog("leba").e("Login  ");
			unLoginLayout.setVisibility(View.GONE);
			phoneNumber.setText(AppData.sp().getString("phone", ""));
			member.setText(sContext.getString(R.string.register_member));
		} else {
			LogFactory.createLog("leba").e("UnLogin  ");
			unLoginLayout.setVisibility(View.VISIBLE);
			phoneNumber.setText("");
			member.setText(sContext.getString(R.string.common_member));
		}
		if (isDabaWife) {
			RL_flow.setVisibility(View.VISIBLE);
		} else {
			RL_flow.setVisibility(View.GONE);
		}
	}


	public void btnClick(View v) {
		// Ignores a click that CommonUtils.isFastDoubleClick reports as too soon after the
		// previous one, so rapid taps do not open a screen twice.
		if (!CommonUtils.isFastDoubleClick()) {
			Intent i = new Intent();
			switch (v.getId()) {
			case R.id.a0_LL_userinfo:
				// When logged out this item does nothing rather than redirecting to sign-in.
				if (islogin){
					i.setClass(sContext, A4_PersonalInfoActivity.class);
					startActivity(i);
				}
				break;
			case R.id.a0_RL_wallet:
				i.setClass(sContext, A5_MyPurseActivity.class);
				startActivity(i);
				break;
			case R.id.a0_RL_orderform:
				// Orders need both phone and token; if either is empty the same intent goes to
				// sign-in instead.
				if(AppData.sp().getString("phone", "").equals("") || AppData.sp().getString("token", "").equals("")){
					i.setClass(sContext, A1_SigninActivity.class);
					
				}else{
					i.setClass(sContext, A10_OrderActivity.class);
				}
				startActivity(i);
				break;
			case R.id.a0_RL_message:
				// Messages check only the token, unlike orders, which also check the phone.
				if (!AppData.sp().getString("token", "").equals("")) {
					i.setClass(sContext, A7_MyMessageActivity.class);
					startActivity(i);
				}else{
					i.setClass(sContext, A1_SigninActivity.class);
					startActivity(i);
				}
				break;
			case R.id.a0_RL_download:
				i.setClass(sContext, GameAndAppTabActivity.class);
				startActivity(i);
				break;
			case R.id.a0_RL_flow:
	
				// Re-checks the network at click time instead of using isDabaWife, which was set
				// at the last refresh and may be stale.
				if (!AppData.getCheckWIFI().isConnectYulehui() && !AppData.getCheckWIFI().isConnectLeWifi()) {
					
					alertDialog = dialogShow.existTitleConfirmStyleDailog1(getResources().getString(R.string.hint_flag),
							getResources().getString(R.string.c0_no_leba_wifi), new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
									alertDialog.dismiss();
								}
							});
					alertDialog.show();
					break;
					
						
				}else{

				
					// On the right network the screen still needs both phone and token, otherwise
					// sign-in opens.
					if(AppData.sp().getString("phone", "").equals("") || AppData.sp().getString("token", "").equals("")){

						Intent intent = new Intent(getActivity(), A1_SigninActivity.class);
						startActivity(intent);					
					}else{
						
						Intent intent1 = new Intent(getActivity(), com.midero.lebamanager.activity.ResourcesFragment.class);
						startActivity(intent1);
					}
					
				}

				break;
			case R.id.a0_RL_mall:
				// The stored phone is appended as the uid value; when logged out it is appended as
				// an empty string.
				i.putExtra("url","http://cms.example/e/admin-smzdw/ShopSys/duiba.php?act=avoidLogin&uid="+
				                 AppData.sp().getString("phone", ""));
				i.setClass(sContext, DuibaActivity.class);
				startActivity(i);
				break;
			case R.id.a0_RL_question:
				i.setClass(sContext, Detail_WebViewFragment.class);
				i.putExtra("micro", getActivity().getResources().getString(R.string.common_question));
				i.putExtra("weburl", "http://cms.example/e/app/help.php?act=index");
				startActivity(i);
				break;
			case R.id.a0_RL_weikefu:
				startChat();
				break;
				
			case R.id.a0_LL_feedback:
				i.setClass(sContext, A12_FeedbackActivity.class);
				startActivity(i);
				break;
			case R.id.a0_LL_setting:
				i.setClass(sContext, A13_SettingActivity.class);
				startActivity(i);
				break;
			case R.id.a0_img_advertisement:
				// Opens the advertisement only when its title and link are both non-empty, using
				// the reply fetched in onCreateView.
				if (!getPersonalInformationBottomAdvertiseModel.personalInformationBottomAdvertiseResult.getAdvertise()
						.getTitle().equals("")
						&& !getPersonalInformationBottomAdvertiseModel.personalInformationBottomAdvertiseResult
								.getAdvertise().getLinkUrl().equals("")) {
					i.setClass(sContext, Detail_WebViewFragment.class);
					i.putExtra("micro",getPersonalInformationBottomAdvertiseModel.
							personalInformationBottomAdvertiseResult.getAdvertise().getTitle());
					i.putExtra("weburl",getPersonalInformationBottomAdvertiseModel.
							personalInformationBottomAdvertiseResult.getAdvertise().getLinkUrl());
					startActivity(i);
				}
				break;
			case R.id.sms_verify_btn:
				LogFactory.l().e("sms login in");
				// Broadcasts the menu action, with the action name repeated as msgContent, before
				// opening sign-in.
				Intent intent_sign = new Intent("com.midero.lebamanger.menuAction");
				intent_sign.putExtra("msgContent", "com.midero.lebamanger.menuAction");
	            getActivity().sendBroadcast(intent_sign);
	            
				i.setClass(sContext, A1_SigninActivity.class);
				startActivity(i);
				break;
			case R.id.micro_login_btn:
				LogFactory.l().e("weixin login in");
				// On LeWifi the WeChat request is deferred: GetTravelInfoFir is sent first and
				// OnMessageResponse starts the WeChat authorisation when it replies with errorCode
				// 0.
				if (AppData.getCheckWIFI().isConnectLeWifi()) {
					getPayTraffic.GetTravelInfoFir();

				} else {
					if (weixinLogin.api.isWXAppInstalled()) {
						Intent intent = new Intent("com.midero.lebamanger.menuAction");
						intent.putExtra("msgContent", "com.midero.lebamanger.menuAction");
			            getActivity().sendBroadcast(intent);
                        
			            // Standard WeChat SDK authorisation request; the state string is returned
			            // with the authorisation result.
			            SendAuth.Req req = new SendAuth.Req();
						req.scope = "snsapi_userinfo";
						req.state = "carjob_wx_login";
						weixinLogin.api.sendReq(req);
					} else {
						ToastUtil.showToast(getActivity(), sContext.getString(R.string.please_install_weixin));
					}
				}
				break;
			}
		}
	}
	
	private void startChat(){
		
		String sessionId = "YOUR_KEFU_WORKGROUP_ID";
		KFAPIs.startChat(sContext, sessionId, "客服小秘书", null, true, 5,
				"http://203.0.113.10/PHP/XMPP/gyfd/chat/web/img/kefu-avatar.png",
				"http://203.0.113.10/PHP/XMPP/gyfd/chat/web/img/user-avatar.png", false, true, null);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Registered with sContext on start and unregistered in onStop, so chat broadcasts are
		// only handled while the fragment is started.
		IntentFilter intentFilter_recived = new IntentFilter();
		intentFilter_recived.addAction("com.appkefu.lib.action.XMPP.CONNECTION_CHANGED");
		intentFilter_recived.addAction("com.appkefu.lib.action.XMPP.MESSAGE_RECEIVED");
		intentFilter_recived.addAction("com.appkefu.lib.action.XMPP.WORKGROUP_ONLINESTATUS");
		sContext.registerReceiver(mXmppreceiver, intentFilter_recived);
	}

	@Override
	public void onStop() {
		super.onStop();
		sContext.unregisterReceiver(mXmppreceiver);
	}

	@Override
	public void onDestroyView() {
		// Unregistered from the activity, the same object it was registered on in
		// registerWifiChangeReceiver.
		getActivity().unregisterReceiver(popupReceiver);
		super.onDestroyView();
	}

	/**
	 * Only status 3 acts, checking two workgroups online asynchronously; statuses 1, 2 and 4 to 6
	 * do nothing, and any other value throws IllegalStateException.
	 */
	private void updateStatus(int status) {
		switch (status) {
		case 1:
			break;
		case 2:
			break;
		case 3:
			// connected: query whether the workgroups are online
			KFAPIs.checkKeFuIsOnlineAsync("wgdemo", sContext);
			KFAPIs.checkKeFuIsOnlineAsync("wgdemo2", sContext);
			break;
		case 4:
			break;
		case 5:
			break;
		case 6:
			break;
		default:
			throw new IllegalStateException();
		}
	}

	/**
	 * A refresh broadcast re-reads login state, redraws and re-requests messages; a login
	 * broadcast opens sign-in.
	 */
	private BroadcastReceiver popupReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(final Context context, Intent intent) {
			LogFactory.createLog("leba").e("getAction---" + intent.getAction());
			// Uses getMessageModel, which is first created in onResume.
			if ("com.midero.lebamanger.refreshAction".equals(intent.getAction())) {
				LogFactory.createLog("leba").e("A0_LeftFragment updateView ");
				updateView();
				getMessageModel.GetMessages(AppData.sp().getString("phone", ""), AppData.sp().getString("token", ""), 0, 0);
			} else if ("com.midero.lebamanger.loginAction".equals(intent.getAction())) {
				Intent i = new Intent();
				i.setClass(sContext, A1_SigninActivity.class);
				startActivity(i);
			}

		}
	};

	/**
	 * Despite its name it listens for the app's refresh and login broadcasts.
	 */
	private void registerWifiChangeReceiver() {
		 IntentFilter filter = new IntentFilter();
		 filter.addAction("com.midero.lebamanger.refreshAction");
		 filter.addAction("com.midero.lebamanger.loginAction");
		 getActivity().registerReceiver(popupReceiver, filter);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// A null body is ignored; otherwise each branch below is checked independently by URL.
		if (jo != null) {
			// The null check matters because this reply only comes from the LeWifi path of the
			// WeChat login button.
			if (getPayTraffic != null && url.equals(getPayTraffic.getTimeTablesPath)) {

				// With errorCode 0 this repeats the direct WeChat path: broadcast the menu action,
				// then send the authorisation request or, without WeChat installed, show a toast.
				if (getPayTraffic.responseStatus.errorCode == 0) {
					if (weixinLogin.api.isWXAppInstalled()) {
						Intent intent = new Intent("com.midero.lebamanger.menuAction");
						intent.putExtra("msgContent", "com.midero.lebamanger.menuAction");
			            getActivity().sendBroadcast(intent);
						
						SendAuth.Req req = new SendAuth.Req();
						req.scope = "snsapi_userinfo";
						req.state = "carjob_wx_login";
						weixinLogin.api.sendReq(req);
					} else {
						ToastUtil.showToast(getActivity(), sContext.getString(R.string.please_install_weixin));
					}

				}
			}

			if (url.equals(getPersonalInformationBottomAdvertiseModel.getCheckSumPath)) {
				// On success the advertisement image is loaded into img_advertisement; otherwise
				// the error code is shown as a toast.
				if (getPersonalInformationBottomAdvertiseModel.responseStatus.errorCode == 0) {
					LogFactory.createLog("leba").e("A0_LeftFragment start display");
					finalBitmap.display1(img_advertisement, getPersonalInformationBottomAdvertiseModel.
							personalInformationBottomAdvertiseResult.getAdvertise().getImageUrl());
				} else {
					ToastUtil.showToast(getActivity(), getPersonalInformationBottomAdvertiseModel.responseStatus.errorCode);
				}
			}

			// Compared against a fixed address rather than a field of getMessageModel.
			if (url.equals("http://manager.portal.example/user/getMessages")) {
				if (getMessageModel.responseStatus.errorCode == 0){
					boolean messageFlag = false;
					// Shows the dot if any entry has isRead 0: values 1, 0, 1 show it; an all-read
					// or empty list hides it.
					for(int i = 0; i < getMessageModel.messages.passanger_list.size(); i++){
						if(getMessageModel.messages.passanger_list.get(i).isRead == 0){
							messageFlag = true;
						}
					}
					
					if(messageFlag)
						messageFlagView.setVisibility(View.VISIBLE);
					else
						messageFlagView.setVisibility(View.GONE);
				}
			}
		}
	}
}
