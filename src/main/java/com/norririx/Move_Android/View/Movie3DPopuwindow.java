/*
 * Shows a bottom popup for paying for 3D glasses with one of three methods (weixin, zhifubao or
 * lebi points) and hands the payment off as a broadcast Intent. One shared instance is kept in
 * movie3DPopuwindow, and its views and prices sit in static fields so the static setViewText and
 * HideNum can redraw it. Callers go through one of the two getInstance methods: the first builds
 * the popup, and later calls refill the shared state from shared preferences or from an order's
 * values. Each quantity change and each construction asks GetUserPurseInfoModel for the user's
 * points, and OnMessageResponse then shows or hides the lebi option. The pay button sends the
 * chosen action with the amount in hundredths and the selectType.
 */
package com.norririx.Move_Android.View;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norririx.Move_Android.Activity.Detail_VedioFragment1;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.AppData;
import com.norririx.Move_Android.Util.LogFactory;
import com.norririx.Move_Android.Util.ToastUtil;
import com.norririx.Move_Android.Util.UIHelper;
import com.external.androidquery.callback.AjaxStatus;
import com.seltalio.BeeFramework.model.BusinessResponse;
import com.midero.lebamanager.model.GetUserPurseInfoModel;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Movie3DPopuwindow extends PopupWindow implements View.OnClickListener, BusinessResponse {

    private View view,hotView;
    private Button toDownBtn;
    private Movie3DPopuwindow citypopuwindow = null;
    private Button imgMinus, imgAdd;
    private static Button btnPay;
    private ImageView zhifubaoSelectBtn;
    private ImageView weixinSelectBtn,lebi_select_btn,iv_lebi;
    private static LinearLayout lly_mov_num;
    private static Context mContext;
    private int payType = 1;//1是微信支付，2是支付宝支付，3是乐币支付
    private int weixinPayType = 1;
    private int zhifubaoPayType = 2;
    private int lebiPayType=3;
    private boolean isLebiPay=false;//乐币支付的标记
    private static TextView tvPopupDay, tvNum, popupPay, tvDevices, tvUsuer,tv_buy_usuer;
    private TextView tv_lebi;
    private LinearLayout lly_lebi_pay;
    /**
     * Last four characters of the stored driver_phone. If that phone has four or fewer characters
     * it keeps its earlier value, which starts as "0000".
     */
    private static String mDevicesPhone = "0000";
    /**
     * Price of one glasses unit in whole units, read from the leasePrice preference with a default
     * of 1. Amounts sent in hundredths multiply it by 100.
     */
    private static int leasePrice = 1;
    private static Activity myActivity = null;
    /**
     * Glasses count chosen with the minus and add buttons. setViewText sets it back to the 1 it
     * shows each time the popup is filled.
     */
    private static int buy3DGlassesNum = 1;
    private static int selectType = -1;
    private static int leaseTime = 0;
    private static String devicesPhone;
    /**
     * Set when HideNum runs and cleared by the normal getInstance. While set, the pay button skips
     * the zero check and sends the fixed order amount.
     */
    private static boolean isGlassesPayType = false;
    private static GetUserPurseInfoModel userPurseInfoModel;
    private static boolean isFromOrderList=false;
    /**
     * Order-list values set by the seven-argument entry points. amount is in hundredths: cash
     * labels show amount/100 and lebi labels show amount unchanged.
     */
    private static int glass_leasetime,buyNumber,amount,lepayType;
    private static Movie3DPopuwindow movie3DPopuwindow=null;
    /**
     * Switches the popup to a fixed order: it hides the quantity row and shows the order's hours
     * and count. Because of integer division, an amount of 1550 shows as 15. This must run after
     * setViewText, because it overwrites the same three texts.
     */
    private static void HideNum() {
        isGlassesPayType = true;
        lly_mov_num.setVisibility(View.GONE);
        tvPopupDay.setText(glass_leasetime+mContext.getResources().getString(R.string.hour_once)+buyNumber+mContext.getResources().getString(R.string.hour_once1));
        popupPay.setText((amount/100) + mContext.getResources().getString(R.string.c04_yuan));
        if(lepayType==1){
            btnPay.setText((amount)+mContext.getResources().getString(R.string.le_bi));
        }else{
            btnPay.setText((amount/100) + mContext.getResources().getString(R.string.popup_pay));
        }

    }

    /**
     * On the first call this builds the popup. Later calls reset the order-list flags, read the
     * preferences again, redraw through setViewText and request a fresh point balance. The
     * quantity row is shown again here because an earlier order-list call may have hidden it.
     */
    public static Movie3DPopuwindow getInstance(Activity context, int height, int type) {
        if (movie3DPopuwindow == null) {
            LogFactory.l().e("syncInit");
            syncInit(context, height, type);

        } else {
            LogFactory.l().e("syncInit_else");

            isFromOrderList = false;
            isGlassesPayType = false;
            lly_mov_num.setVisibility(View.VISIBLE);
            mContext = context;
            myActivity = context;
            selectType = type;

            devicesPhone = AppData.sp().getString("driver_phone", "");
            leasePrice = AppData.sp().getInt("leasePrice", 1);
            leaseTime = AppData.sp().getInt("leaseTime", 1);
            // For a stored phone "12345678", substring(4, 8) gives "5678".
            if (devicesPhone.length() > 4) {
                mDevicesPhone = devicesPhone.substring(devicesPhone.length() - 4, devicesPhone.length());
            }
            setViewText();
            userPurseInfoModel.GetUserPurseInfo();

        }


        return movie3DPopuwindow;
    }

    /**
     * The null check is repeated inside the synchronized method, so two threads that both saw null
     * still create only one instance.
     */
    private synchronized static void syncInit(Activity context, int height, int type) {

        if (movie3DPopuwindow == null) {
            LogFactory.l().e("movie3DPopuwindow == null");
            movie3DPopuwindow = new Movie3DPopuwindow(context, height, type);
        }
    }

    /**
     * Order-list entry point. It reuses the shared instance and marks it as coming from the order
     * list.
     */
    public static Movie3DPopuwindow getInstance(Activity context, int height, int type,int glass_leasetime,int buyNumber,
                                                int amount,int lepayType) {
        if (movie3DPopuwindow == null) {
            syncInit(context, height, type, glass_leasetime, buyNumber, amount,lepayType);

        } else {
            mContext = context;
            myActivity = context;
            selectType = type;
            Movie3DPopuwindow.glass_leasetime=glass_leasetime;
            Movie3DPopuwindow.buyNumber=buyNumber;
            Movie3DPopuwindow.amount=amount;
            Movie3DPopuwindow.lepayType=lepayType;
            devicesPhone = AppData.sp().getString("driver_phone", "");

            if (devicesPhone.length() > 4) {
                mDevicesPhone = devicesPhone.substring(devicesPhone.length() - 4, devicesPhone.length());
            }
            isFromOrderList = true;
            setViewText();
            HideNum();
            userPurseInfoModel.GetUserPurseInfo();

        }


        return movie3DPopuwindow;
    }
    private synchronized static void syncInit(Activity context, int height, int type, int glass_leasetime,int buyNumber,
                                              int amount,int lepayType){
        if(movie3DPopuwindow==null){
            movie3DPopuwindow=new Movie3DPopuwindow(context,height,type,glass_leasetime,buyNumber,amount,lepayType);
        }
    }

    /**
     * initView must come before findViewById, because findViewById looks up children of the view
     * that initView inflates. setViewText, called from findViewById, also needs mContext and the
     * prices set above.
     */
    public Movie3DPopuwindow(Activity mContext, int mHeight, int type) {
        Movie3DPopuwindow.mContext = mContext;
        myActivity = mContext;
        selectType = type;

        devicesPhone = AppData.sp().getString("driver_phone", "");
        leasePrice = AppData.sp().getInt("leasePrice", 1);
        leaseTime = AppData.sp().getInt("leaseTime", 1);
        if (devicesPhone.length() > 4) {
            mDevicesPhone = devicesPhone.substring(devicesPhone.length() - 4, devicesPhone.length());
        }
        citypopuwindow = this;
        LogFactory.createLog("leba").e("leasePrice---" + leasePrice + "---leaseTime---" + leaseTime + "---mDevicesPhone---" + mDevicesPhone);
        initView(mContext, mHeight);
        findViewById();
    }

    /**
     * 从订单页进入时使用的构造方法
     *
     * @param mContext
     * @param mHeight
     * @param type
     */
    public Movie3DPopuwindow(Activity mContext, int mHeight, int type, int glass_leasetime,int buyNumber,
                             int amount,int lepayType) {

        Movie3DPopuwindow.mContext = mContext;
        myActivity = mContext;
        selectType = type;
        // Set before initView so that setViewText, run from findViewById, already shows the order
        // amount on the pay button. HideNum then overwrites the texts once the views exist.
        isFromOrderList = true;
        Movie3DPopuwindow.glass_leasetime=glass_leasetime;
        Movie3DPopuwindow.buyNumber=buyNumber;
        Movie3DPopuwindow.amount=amount;
        Movie3DPopuwindow.lepayType=lepayType;
        devicesPhone = AppData.sp().getString("driver_phone", "");

        if (devicesPhone.length() > 4) {
            mDevicesPhone = devicesPhone.substring(devicesPhone.length() - 4, devicesPhone.length());
        }

        initView(mContext, mHeight);
        findViewById();
        HideNum();
    }

    /**
     * Inflates the layout, sizes the popup to the full display width and to the display height
     * minus mHeight, and creates the purse model. The model reports back to OnMessageResponse on
     * this object.
     */
    private void initView(Activity mContext, int mHeight) {

        view = LayoutInflater.from(mContext).inflate(
                R.layout.movie_3d_popup_pay, null);

        setWidth(mContext.getWindowManager().getDefaultDisplay().getWidth());
        setHeight(mContext.getWindowManager().getDefaultDisplay().getHeight()
                - mHeight);
        setContentView(view);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        //添加按键事件监听
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Any key event dismisses the popup, both presses and releases. Returning false
                // leaves the key for other handlers, such as Back for the activity.
                dismiss();
                Detail_VedioFragment1.showTimeDialogFlag = true;
                return false;
            }
        });

        // The popup must be focusable for the content view's key listener to receive key events.
        setFocusable(true);

        // 设置点击外部隐藏PopupWindow
        this.setOutsideTouchable(true);
        this.update();
        userPurseInfoModel = new GetUserPurseInfoModel(mContext);
        userPurseInfoModel.addResponseListener(this);
        // The first balance request is sent here. The lebi row is only filled in when
        // OnMessageResponse handles the reply.
        userPurseInfoModel.GetUserPurseInfo();
    }

    private void findViewById() {
        toDownBtn = (Button) view.findViewById(R.id.to_down_btn);
        imgMinus = (Button) view.findViewById(R.id.img_minus);
        imgAdd = (Button) view.findViewById(R.id.img_add);
        btnPay = (Button) view.findViewById(R.id.btn_pay);
        tvPopupDay = (TextView) view.findViewById(R.id.tv_popup_day);
        tvNum = (TextView) view.findViewById(R.id.tv_num);
        popupPay = (TextView) view.findViewById(R.id.popup_pay);
        tvDevices = (TextView) view.findViewById(R.id.tv_devices);
        tvUsuer = (TextView) view.findViewById(R.id.tv_usuer);
        tv_lebi=(TextView)view.findViewById(R.id.tv_lebi);
        tv_buy_usuer=(TextView)view.findViewById(R.id.tv_buy_usuer);
        zhifubaoSelectBtn = (ImageView) view.findViewById(R.id.zhifubao_select_btn);
        weixinSelectBtn = (ImageView) view.findViewById(R.id.wei_xin_select_btn);
        lebi_select_btn=(ImageView)view.findViewById(R.id.lebi_select_btn);
        lly_mov_num = (LinearLayout) view.findViewById(R.id.lly_mov_num);
        lly_lebi_pay=(LinearLayout)view.findViewById(R.id.lly_lebi_pay);
        iv_lebi=(ImageView) view.findViewById(R.id.iv_lebi);
        hotView = LayoutInflater.from(mContext).inflate(R.layout.hot_city_station_layout,
                null);
        setViewText();

        imgMinus.setOnClickListener(this);
        imgAdd.setOnClickListener(this);
        btnPay.setOnClickListener(this);
        zhifubaoSelectBtn.setOnClickListener(this);
        weixinSelectBtn.setOnClickListener(this);
        lebi_select_btn.setOnClickListener(this);
        // On every dismissal, whether by button, key or outside touch,
        // UIHelper.setWindowAttributes is called on the current activity with 0f and 1f.
        setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                LogFactory.l().e("setOnDismissListener");
                UIHelper.setWindowAttributes(myActivity, 0f, 1f);

            }
        });
        toDownBtn.setOnClickListener(this);
    }

    /**
     * Resets the popup to a count of 1, so popupPay shows leasePrice. Example: leasePrice 5 shows
     * 5, and the pay button shows 5 with popup_pay, or amount with lebi_popup_pay when the popup
     * comes from the order list.
     */
    private static void setViewText() {

        tvPopupDay.setText(leaseTime + mContext.getResources().getString(R.string.hour_once)+"1"+mContext.getResources().getString(R.string.hour_once1));
        buy3DGlassesNum = 1;
        tvNum.setText("1");
        popupPay.setText(leasePrice * buy3DGlassesNum + mContext.getResources().getString(R.string.c04_yuan));

        if(isFromOrderList){
            btnPay.setText(amount+mContext.getResources().getString(R.string.lebi_popup_pay));

        }else{
            btnPay.setText(leasePrice * buy3DGlassesNum + mContext.getResources().getString(R.string.popup_pay));
        }

        tvDevices.setText(mDevicesPhone + "");
        // The user's phone and its label are shown only when a non-empty token is stored.
        if(!"".equals(AppData.sp().getString("token", ""))){
            tvUsuer.setVisibility(View.VISIBLE);
            tv_buy_usuer.setVisibility(View.VISIBLE);
            tvUsuer.setText(AppData.sp().getString("phone", ""));
        }else{
            tvUsuer.setVisibility(View.GONE);
            tv_buy_usuer.setVisibility(View.GONE);

        }

    }

    /**
     * Scans all installed packages for the name com.tencent.mm. It returns false when the package
     * list is null or holds no match.
     */
    private boolean isWeixinAvilible(Context context) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.to_down_btn:
                dismiss();
                Detail_VedioFragment1.showTimeDialogFlag = true;
                break;
            case R.id.popup_pay_linear:
                LogFactory.createLog("OnClick").e("popup_pay_linear");
                ToastUtil.showToast(mContext.getApplicationContext(), R.string.validata_login);
                break;
            case R.id.img_minus:
                // The balance is requested again on every change, so the lebi option follows the
                // new total.
                userPurseInfoModel.GetUserPurseInfo();
                // The count never goes below 1; trying to go lower only shows a toast. Example:
                // leasePrice 5 and count 3 become count 2, with popupPay 10, the lebi label 1000
                // and hours leaseTime × 2.
                if (buy3DGlassesNum > 1) {
                    buy3DGlassesNum = buy3DGlassesNum - 1;
                    tvNum.setText(buy3DGlassesNum + "");
                    popupPay.setText(leasePrice * buy3DGlassesNum + mContext.getResources().getString(R.string.c04_yuan));
                    if(isLebiPay) {
                        btnPay.setText((leasePrice * buy3DGlassesNum * 100) + mContext.getResources().getString(R.string.lebi_popup_pay));
                    }else{
                        btnPay.setText((leasePrice * buy3DGlassesNum)+mContext.getResources().getString(R.string.popup_pay));
                    }
                    tvPopupDay.setText(leaseTime * buy3DGlassesNum + mContext.getResources().getString(R.string.hour_once) + buy3DGlassesNum + mContext.getResources().getString
                            (R.string.hour_once1));
                } else {
                    ToastUtil.showToast(mContext, R.string.c03_add_or_reduce_days);

                }
                break;
            case R.id.img_add:
                userPurseInfoModel.GetUserPurseInfo();
                // Has no upper limit. The lebi label uses the price × 100, so count 4 at price 5
                // shows 2000.
                buy3DGlassesNum = buy3DGlassesNum + 1;
                tvNum.setText(buy3DGlassesNum + "");
                popupPay.setText(leasePrice * buy3DGlassesNum + mContext.getResources().getString(R.string.c04_yuan));
                if(isLebiPay){
                btnPay.setText((leasePrice * buy3DGlassesNum*100) + mContext.getResources().getString(R.string.lebi_popup_pay));
                }else{
                    btnPay.setText((leasePrice * buy3DGlassesNum)+mContext.getResources().getString(R.string.popup_pay));
                }
                tvPopupDay.setText(leaseTime * buy3DGlassesNum + mContext.getResources().getString(R.string.hour_once) + buy3DGlassesNum + mContext.getResources().getString
                        (R.string.hour_once1));
                break;

            case R.id.lebi_select_btn:
                // Each selector sets all three backgrounds so that only one looks chosen. It also
                // sets isLebiPay, which picks the extra sent on pay, and payType, which picks the
                // broadcast action.
                isLebiPay=true;
                zhifubaoSelectBtn.setBackgroundResource(R.drawable.popup_pay_nochoices);
                lebi_select_btn.setBackgroundResource(R.drawable.popup_pay_choices);
                weixinSelectBtn.setBackgroundResource(R.drawable.popup_pay_nochoices);
                if(isFromOrderList){
                    btnPay.setText(amount+mContext.getResources().getString(R.string.lebi_popup_pay));
                }else{
                    btnPay.setText((leasePrice * buy3DGlassesNum*100) +mContext.getString(R.string.lebi_popup_pay));

                }
                payType = lebiPayType;
                break;
            case R.id.wei_xin_select_btn:
                isLebiPay=false;
                zhifubaoSelectBtn.setBackgroundResource(R.drawable.popup_pay_nochoices);
                lebi_select_btn.setBackgroundResource(R.drawable.popup_pay_nochoices);
                weixinSelectBtn.setBackgroundResource(R.drawable.popup_pay_choices);
                if (isFromOrderList) {
                    btnPay.setText((amount/100) + mContext.getResources().getString(R.string.popup_pay));
                } else {
                    btnPay.setText((leasePrice * buy3DGlassesNum) + mContext.getResources().getString(R.string.popup_pay));
                }
                payType = weixinPayType;
                break;
            case R.id.zhifubao_select_btn:
                isLebiPay=false;
                zhifubaoSelectBtn.setBackgroundResource(R.drawable.popup_pay_choices);
                weixinSelectBtn.setBackgroundResource(R.drawable.popup_pay_nochoices);
                lebi_select_btn.setBackgroundResource(R.drawable.popup_pay_nochoices);

                if (isFromOrderList) {
                    btnPay.setText((amount/100) + mContext.getResources().getString(R.string.popup_pay));
                } else {
                    btnPay.setText((leasePrice * buy3DGlassesNum) + mContext.getResources().getString(R.string.popup_pay));
                }
                payType = zhifubaoPayType;
                break;
            case R.id.btn_pay:
                // Because the count is at least 1, the product is zero only when leaseTime is 0.
                // Fixed orders set by HideNum skip this check.
                if (buy3DGlassesNum * leaseTime == 0 && !isGlassesPayType) {
                    ToastUtil.showToast(mContext, R.string.pay_is_not_zero);
                } else {
                    Intent intent = new Intent();
                    if (payType == weixinPayType) {
                        intent.setAction("com.midero.lebamanger.wxPayAction");
                        // When weixin is not installed, break leaves the switch. No broadcast is
                        // sent and the popup stays open.
                        if (!isWeixinAvilible(mContext)) {
                            ToastUtil.showToast(mContext, R.string.install_weixin);
                            break;
                        }
                        LogFactory.createLog().e("wx");
                    } else if (payType == zhifubaoPayType) {
                        intent.setAction("com.midero.lebamanger.zfbPayAction");
                        LogFactory.createLog().e("zfb");
                    } else if (payType == lebiPayType) {
                        intent.setAction("com.midero.lebamanger.lebiPayAction");
                        LogFactory.createLog().e("lebi");
                    }

                    // The amount is sent in hundredths in every case: lebi or fen. An order paid
                    // in lebi sends the order amount.
                    if(isLebiPay){
                        intent.putExtra("lebi", isFromOrderList ? amount : buy3DGlassesNum * leasePrice * 100);
                    }else if(isGlassesPayType){
                        intent.putExtra("money", amount);
                    } else {

                        intent.putExtra("money", buy3DGlassesNum * leasePrice * 100);
                    }
                    // selectType is the type passed to the latest getInstance or constructor, sent
                    // with every pay broadcast.
                    intent.putExtra("type", selectType);
                    LogFactory.createLog("leba").e("selectType---" + selectType);
                    mContext.sendBroadcast(intent);
                    LogFactory.createLog("md").e("pay success!");
                    // The popup is dismissed only after the broadcast has been sent.
                    dismiss();
                }

                break;
            default:
                break;
        }

    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Only replies to the purse query are handled. Replies for other URLs fall through without
        // changes.
        if (url.equals(userPurseInfoModel.userPursePath)) {
            if (userPurseInfoModel.responseStatus.errorCode == 0) {//查询用户信息成功
                lly_lebi_pay.setVisibility(View.VISIBLE);
                tv_lebi.setText(mContext.getString(R.string.lebi_pay) + userPurseInfoModel.user_purse_info.points + mContext.getString(R.string.lebi_point));
                // The lebi option is offered only to a logged-in user with enough points. For an
                // order, points are compared with amount, both in hundredths. Otherwise points/100
                // is compared with the whole price: 1050 points, price 5 and count 2 give 10 ≥ 10,
                // so the option is offered, while 1099 points and price 11 give 10 < 11.
                if((isFromOrderList ? userPurseInfoModel.user_purse_info.points >= amount : userPurseInfoModel.user_purse_info.points/100>=(leasePrice * buy3DGlassesNum))&& !"".equals(AppData.sp().getString("token", ""))) {//如果用户的乐币数符合条件并且已登录
                    lebi_select_btn.setVisibility(View.VISIBLE);
                    tv_lebi.setTextColor(mContext.getResources().getColor(R.color.color_666666));
                    iv_lebi.setImageResource(R.drawable.lebi);
                    // When lebi is not selected, the pay button is set back to the cash price.
                    if (!isLebiPay) {
                        if (isFromOrderList) {
                            btnPay.setText((amount / 100) + mContext.getResources().getString(R.string.popup_pay));
                        } else {
                            btnPay.setText((leasePrice * buy3DGlassesNum) + mContext.getResources().getString(R.string.popup_pay));
                        }
                    }
                }else{
                    // With too few points the lebi option is hidden. If it was selected, the
                    // display and payType fall back to WeChat.
                    lebi_select_btn.setVisibility(View.GONE);
                    if(isLebiPay){
                            zhifubaoSelectBtn.setBackgroundResource(R.drawable.popup_pay_nochoices);
                            lebi_select_btn.setBackgroundResource(R.drawable.popup_pay_nochoices);
                            weixinSelectBtn.setBackgroundResource(R.drawable.popup_pay_choices);
                        payType = weixinPayType;
                        if (isFromOrderList) {
                            btnPay.setText((amount / 100) + mContext.getResources().getString(R.string.popup_pay));
                        } else {
                            btnPay.setText((leasePrice * buy3DGlassesNum) + mContext.getResources().getString(R.string.popup_pay));
                        }
                    }
                    isLebiPay=false;
                    iv_lebi.setImageResource(R.drawable.le);
                    tv_lebi.setTextColor(mContext.getResources().getColor(R.color.color_b3b3b3));

                }
            }else{//查询用户信息失败时隐藏
                // When the query fails, the whole lebi row is hidden. isLebiPay and payType are
                // left as they were.
                lly_lebi_pay.setVisibility(View.GONE);
            }
        }
    }
}
