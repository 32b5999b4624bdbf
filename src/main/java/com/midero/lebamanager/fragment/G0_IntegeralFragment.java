/*
 * Shows the user's point balance and routes taps to sign-in, the points shop and earning screens,
 * while moving points earned in three ad-offer SDKs onto the server account. init builds the view
 * once and registers this fragment as listener; onResume refreshes the purse balance and asks each
 * SDK for its current balance. A positive SDK balance is sent to the server, gated by the static
 * sendPointFlag, which is cleared before each send. OnMessageResponse later spends the same amount
 * inside the SDK named by eventModelType, then sets the flag back to true.
 */
package com.midero.lebamanager.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norririx.Move_Android.Activity.Detail_WebViewActivity;
import com.norririx.Move_Android.Activity.Detail_WebViewFragment;
import com.norririx.Move_Android.Activity.DuibaActivity;
import com.norririx.Move_Android.Activity.MainTabhostFragment;
import com.norririx.Move_Android.BaseClass.BaseUmengCountFragment;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.AppData;
import com.norririx.Move_Android.Util.LogFactory;
import com.norririx.Move_Android.afinal.FinalActivity;
import com.norririx.Move_Android.afinal.view.ViewInject;
import com.datouniao.AdPublisher.GetAmountNotifier;
import com.external.androidquery.callback.AjaxStatus;
import com.seltalio.BeeFramework.model.BusinessResponse;
import com.midero.lebamanager.activity.A1_SigninActivity;
import com.midero.lebamanager.model.GetLebaCheckModel;
import com.midero.lebamanager.model.GetUserPurseInfoModel;
import com.midero.lebamanager.model.YoumiEventModel;
import com.midero.lebamanager.util.DaTouNiaoAd;
import com.midero.lebamanager.util.WanPuAd;

import net.youmi.android.AdManager;
import net.youmi.android.offers.EarnPointsOrderList;
import net.youmi.android.offers.OffersManager;
import net.youmi.android.offers.PointsChangeNotify;
import net.youmi.android.offers.PointsEarnNotify;
import net.youmi.android.offers.PointsManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的积分
 */
public class G0_IntegeralFragment extends BaseUmengCountFragment implements BusinessResponse,PointsChangeNotify,
        PointsEarnNotify,GetAmountNotifier {


    /**
     * Set to the hosting Activity in init and passed to every SDK and model call, so it is null
     * until init has run.
     */
    private Context context;
    /**
     * FinalActivity.initInjectedView in init binds each annotated field to the view with that id
     * and sends its clicks to onClick; the fields stay null until then.
     */
    @ViewInject(click = "onClick", id = R.id.integral_sign_in)
    Button btn_sign_in;
    @ViewInject(click = "onClick", id = R.id.interal_market)
    Button btn_interal_market;
    @ViewInject(click = "onClick", id = R.id.mytegral_flow)
    ImageView btn_mytegral_flow;
    @ViewInject(click = "onClick", id = R.id.mytegral_spend)
    ImageView btn_mytegral_spend;
    @ViewInject(click = "onClick", id = R.id.money_making_task)
    Button btn_money_making_task;
    @ViewInject(click = "onClick", id = R.id.mytegral_qqcoin)
    ImageView btn_mytegral_qqcoin;
    /**
     * Shows the balance; while logged out it stays clickable and onClick opens sign-in, and once a
     * token exists it is made unclickable.
     */
    @ViewInject(click = "onClick", id = R.id.integral_count)
    TextView integral_count;
    @ViewInject(click = "onClick", id = R.id.top_menu)
    ImageView   title_Image;
    @ViewInject(click = "onClick", id = R.id.top_view_text)
    TextView title_Left;
    @ViewInject(click = "onClick", id = R.id.top_title_text)
    TextView title_Right;

    /**
     * No value is assigned to it in this class, so OnMessageResponse checks it for null before
     * comparing its path.
     */
    private GetLebaCheckModel getLebaCheckModel;
    private GetUserPurseInfoModel userPurseInfoModel = null;
    /**
     * Set true in init and onResume whenever a token is stored; nothing here sets it back to
     * false.
     */
    private boolean islogin = false; //没登陆
    private  boolean isFirst=true;
    private String phone;
    /**
     * Truncated Youmi balance that was last sent; OnMessageResponse spends exactly this amount, so
     * it must not change while a send is pending.
     */
    private int point = 0;//有米积分
    /**
     * Taken from msg.arg1 of handler message 102 and spent after the server confirms.
     */
    private int wanpuPoint = 0;//完谱积积分
    /**
     * -1 until the first send; set to YouMiEventType or WanPuEventType just before each send,
     * because both kinds of transfer come back on the same youmiEventPath response.
     */
    private int eventModelType = -1;//事件类型
    private  int YouMiEventType=1;//有米事件
    private  int WanPuEventType=2;//完谱事件
    private YoumiEventModel youmiEventModel;
    private DaTouNiaoAd daTouNiaoAd;
    private WanPuAd wanPuAd;
    private View view = null;
    private ViewGroup parent = null;

    /**
     * Static, so shared by every instance; false means a transfer is waiting for its server
     * response and new sends are skipped.
     */
    public static boolean sendPointFlag = true;
    public static int p = 20;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogFactory.createLog().e("G0_IntegeralFragment_onCreateView  " );
        // Starts the page timer with id 3; onDestroy reports the same id.
        com.norririx.Move_Android.Util.AppData.userManagerLookTimeReport.startBrowerPageCountTime(3);
        // The inflated view is kept in a field so a recreated fragment view reuses it along with
        // its listeners, and init runs only once.
        if (view == null) {
            init(inflater);
        }
        // A View can have only one parent, so the cached view is detached from its old container
        // before being returned again.
        parent = (ViewGroup) view.getParent();
        if (parent != null) {
            LogFactory.createLog("leba").e("onCreateView3");
            parent.removeView(view);
        }
        return view;
    }

    private void init(LayoutInflater inflater) {
        LogFactory.createLog().e("G0_IntegeralFragment_onCreateView init  " );
        view=inflater.inflate(R.layout.g0_myintegral,null);
        FinalActivity.initInjectedView(this, view);
        // Must come before the SDK and model constructors below, which all take this context.
        context = getActivity();
        daTouNiaoAd=new DaTouNiaoAd(context);
        wanPuAd=WanPuAd.getInstance(context);
        userPurseInfoModel = new GetUserPurseInfoModel(context);
        userPurseInfoModel.addResponseListener(this);
        initView(view);
        // A non-empty stored token counts as logged in; only then is purse info fetched here.
        if (!"".equals(AppData.sp.getString("token", ""))) {
            islogin = true;
            isFirst=false;
            integral_count.setClickable(false);
        }

        if (islogin) {
            userPurseInfoModel = new GetUserPurseInfoModel(context);
            userPurseInfoModel.addResponseListener(this);
            userPurseInfoModel.GetTravelInfo();
        }
        youmiEventModel=new YoumiEventModel(context);
        youmiEventModel.addResponseListener(this);
        initYoumiAdvertise();
    }

    @Override
    public void onResume(){
        super.onResume();
        // Set true here, while MakeMoneyFragment sets it false, so the flag reflects which of the
        // two screens resumed last.
        MainTabhostFragment.isReceiverBrocast=true;
        if (!"".equals(AppData.sp.getString("token", ""))) {
            islogin = true;
            integral_count.setClickable(false);
        }
        phone = AppData.sp.getString("phone", "");

        // Requested on every resume, whether or not a token is stored; the result lands in
        // OnMessageResponse.
        userPurseInfoModel.GetTravelInfo();
        // On one Wi-Fi type the flow overlay is hidden only if Video_3D_Fragment shows it; on the
        // other it is always hidden by broadcast.
        if(AppData.getCheckWIFI().isConnectLeWifi()){//乐吧wifi
            if(Video_3D_Fragment.isShowFlow){
                Intent intent = new Intent("com.midero.lebamanger.flowHide");
                intent.putExtra("msgContent", "com.midero.lebamanger.flowHide");
                getActivity().sendBroadcast(intent);
            }
        }else if(AppData.getCheckWIFI().isConnectYulehui()){
            Intent intent = new Intent("com.midero.lebamanger.flowHide");
            intent.putExtra("msgContent", "com.midero.lebamanger.flowHide");
            getActivity().sendBroadcast(intent);
        }

        LogFactory.l().e("queryPoints " + PointsManager.getInstance(context)
                .queryPoints());
        // The float balance is truncated, e.g. 5.7 becomes 5.
        point=(int) PointsManager.getInstance(context).queryPoints();
        LogFactory.l().e("point  " +point);

        // Needs at least 2 points, so a balance of 1 is never sent; the flag prevents a second
        // send while one is pending.
        if(point>1&&sendPointFlag){//如果有积分
            LogFactory.l().e("spendPoints success!");
            eventModelType=YouMiEventType;
            sendPointFlag=false;
            youmiEventModel.sendYoumiPointToServer(point);
        }

        //获取大头鸟积分
        LogFactory.l().e("daTouNiaoAd GetAmount success!");
        // The balance comes back through GetAmountResponse or GetAmountResponseFailed.
        daTouNiaoAd.appConnectInstance.GetAmount(this);

        //获取完谱积分
        wanPuAd.getPoints(gHandler);
    }

    private void initView(View view) {
          title_Image.setBackgroundResource(R.drawable.item_grid_header_menu_icon);
          title_Left.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/lanting.TTF"));
          title_Left.setText(context.getResources().getString(R.string.A5_1_integral_shop));
          title_Right.setText(context.getResources().getString(R.string.how_to_get_money));
          }
    private void initYoumiAdvertise(){
        // The SDK is initialised before onAppLaunch and before the two listeners below are
        // registered.
        AdManager.getInstance(context).init("YOUR_YOUMI_APP_ID",
                "YOUR_YOUMI_APP_SECRET");
        OffersManager.getInstance(context).onAppLaunch();
        // 注册查询积分余额监听器
        PointsManager.getInstance(context).registerNotify(this);
        // 注册积分监听器
        PointsManager.getInstance(context).registerPointsEarnNotify(this);
    }
    /**
     * Shared click handler for all injected views, chosen by view id.
     */
    public void onClick(View v) {
        Intent intent=new Intent();
        switch (v.getId()) {
            case R.id.integral_count: {
                if (!islogin) {
                    intent.setClass(context, A1_SigninActivity.class);
                    startActivity(intent);
                }
                break;
            }

            case R.id.integral_sign_in: {
                //签到

                intent.setClass(context, Detail_WebViewActivity.class);
                intent.putExtra("micro","签到");
                // The stored phone number is appended as given; it is empty when none was saved.
                intent.putExtra("weburl","http://cms.shop.example/e/app/help.php?act=sign&mobile="+ phone);
                startActivity(intent);
                break;
            }


            // Four entries open the same shop screen, whose URL carries the phone and the device
            // UUID joined by '|'.
            case R.id.interal_market: /* 积分商城 */
            case R.id.mytegral_flow:     /* 我的流量 */
            case R.id.mytegral_spend:/* 积分消费 */
            case R.id.mytegral_qqcoin: /* Q币*/
            {
                intent.putExtra("url", "http://cms.shop.example/e/admin-smzdw/ShopSys/duiba.php?act=avoidLogin&uid="
                        + phone + "|"
                        + AppData.getInfor.returnUUID());
                intent.setClass(context, DuibaActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.money_making_task: /* 赚积分任务 */
            {
                // A broadcast with action selectTab2 is sent for a receiver elsewhere to switch
                // tabs.
                intent.setAction("selectTab2");
                context.sendBroadcast(intent);
                break;
            }

            case R.id.top_menu:{
                Intent bro_intent = new Intent();
                bro_intent.setAction("com.midero.lebamanger.menuAction");
                bro_intent.putExtra("msgContent", "com.midero.lebamanger.menuAction");
                getActivity().sendBroadcast(bro_intent);
                break;
            }
            case R.id.top_title_text: /* 获取积分*/
                //跳转
                Intent i = new Intent();
                // Detail_WebViewFragment is started through an Intent with setClass, so
                // startActivity treats it as an Activity.
                i.setClass(context, Detail_WebViewFragment.class);
                i.putExtra("micro", getResources().getString(R.string.how_to_get_money));
                i.putExtra("weburl","http://www.portal.example/h5/jifen.html");
                startActivity(i);
                break;

            default:
                break;
        }
    }

    @Override
    public void onDestroy(){
         // Ends the timer started in onCreateView with id 3.
         com.norririx.Move_Android.Util.AppData.userManagerLookTimeReport.reportBrowerAppCountTime(3);
        // Undoes both registrations from initYoumiAdvertise; onAppExit pairs with onAppLaunch.
        PointsManager.getInstance(context)
                .unRegisterNotify(this);
        PointsManager.getInstance(context)
                .unRegisterPointsEarnNotify(this);
        OffersManager.getInstance(context).onAppExit();

        super.onDestroy();
    }

    @Override
    public void OnMessageResponse(String url, JSONObject json, AjaxStatus status) throws JSONException {
    LogFactory.l().e("OnMessageResponse---url  " + url);

        // Every model reports to this one listener, so the request URL decides which branch
        // handles the reply.
        if (url.equals(userPurseInfoModel.userPursePath)) {
            // Any non-zero error code shows a balance of "0".
            if (userPurseInfoModel.responseStatus.errorCode == 0) {
                integral_count.setText(userPurseInfoModel.user_purse_info.points + "");
            } else {
                integral_count.setText("0");
            }
        }else if (getLebaCheckModel != null && url.equals(getLebaCheckModel.getTimeTablesPath)) {//获取任务 验证code
            if (json.optInt("errorCode") == 0) {
                if (getLebaCheckModel.boxConnectType == 1) {
                    btn_money_making_task.setVisibility(View.VISIBLE);
                }
            }
        }else if (youmiEventModel != null && url.equals(youmiEventModel.youmiEventPath)) {//服务端有米积分成功
            // Points are spent in the SDK only after the server accepted them; on failure the SDK
            // balance is left alone and the next resume or balance change sends it again.
            if (json != null && youmiEventModel.responseStatus.errorCode == 0) {
                LogFactory.l().e("OnMessageResponse---url  " );
                // Spends the same number that was sent, e.g. 30 sent then spendPoints(30), leaving
                // the SDK at 0.
                if(eventModelType==YouMiEventType){
                    PointsManager.getInstance(context)
                            .spendPoints(point);
                }else if(eventModelType==WanPuEventType) {//花费完谱积分
                    wanPuAd.spendPoints(wanpuPoint);
                   }
                // Fetches the purse again so the label shows the new total.
                userPurseInfoModel.GetTravelInfo();
            }
            // The flag is reset whether the request succeeded, failed or came with a null json, so
            // a failed send does not block later sends.
            sendPointFlag=true;
        }
    }

    /**
     * 积分余额发生变化的回调函数 使用registerNotify(this)进行注册
     *
     * @param balance
     *            ：目前总积分数
     */
    @Override
    public void onPointBalanceChange(float balance) {
        LogFactory.createLog("leba").e("point---"
                + balance);
        // Same check as onResume, run when the SDK reports a balance change, e.g. 12.0 becomes 12
        // and is sent if no send is pending.
        point=(int) balance;
        if(point>1&&sendPointFlag){//如果有积分
            eventModelType=YouMiEventType;
            sendPointFlag=false;
            youmiEventModel.sendYoumiPointToServer(point);
        }
    }

    /**
     * Left empty; earned points are picked up through onPointBalanceChange and onResume instead.
     */
    @Override
    public void onPointEarn(Context context,
                            EarnPointsOrderList earnPointsOrderList) {
    }
    /**
     * 大头鸟获取积分返回
     * @param currencyKey
     * @param value
     */
    @Override
    public void GetAmountResponse(String currencyKey,float value) {
        LogFactory.createLog("leba").e("gif_v---"
                + value);
        // Any positive amount is sent, unlike the Youmi check, which needs more than 1; the float
        // is truncated by the int cast.
        if(value>0&&sendPointFlag){//如果有积分
            sendPointFlag=false;
            // The flag is cleared here, but only the youmiEventPath branch of OnMessageResponse
            // sets it true again.
            daTouNiaoAd.sendPointToServer((int)value,gHandler);
        }

    }
    /**
     * 大头鸟获取积分失败
     * @param errorInfo
     */
    @Override
    public void GetAmountResponseFailed(String errorInfo) {

    }
    /**
     * 完谱聚合处理
     */
    private Handler gHandler=new Handler(){
      // Handles results posted by the WanPu and DaTouNiao helpers: 101 refreshes the purse and 102
      // carries a WanPu balance in arg1.
      @Override
      public void handleMessage(Message msg){
          switch (msg.what){
              case 101:{
                  LogFactory.createLog("leba").e("getTravelInfo");
                  userPurseInfoModel.GetTravelInfo();
                 break;
                 }
              case 102:{
                  //完谱积分
                  if (sendPointFlag) {
                      sendPointFlag = false;
                      eventModelType = WanPuEventType;
                      wanpuPoint = msg.arg1;
                      youmiEventModel.sendYoumiPointToServer(wanpuPoint);
                  }
                  break;
              }
              default:break;
          }
      }
    };
}
