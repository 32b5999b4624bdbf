/*
 * Runs a bus-ticket booking screen that shows one schedule, collects one to three passengers,
 * keeps a running total and opens a payment popup. A new booking starts from a serialized schedule
 * extra, and saved passengers and insurance data are then fetched for it. An existing order starts
 * from an order id; its details are fetched first, and initServerData then rebuilds the same
 * screen from them. Every network reply arrives in OnMessageResponse, which dispatches by
 * comparing the URL with each model's path. The click handlers and the insurance reply all
 * recompute the total from the shared ticketCount, isBtnChecked, insuranceFlag and
 * insuranceInfoLoaded fields and keep the result in totalMoneyStr. A broadcast starts the online
 * payment request, and its outcome returns through onActivityResult to the payment popup.
 */
package com.midero.lebamanager.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norririx.Move_Android.Activity.Detail_WebViewFragment;
import com.norririx.Move_Android.BaseClass.BaseUmengCountActivity;
import com.norririx.Move_Android.Model.SchedulesItemModel;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.AppData;
import com.norririx.Move_Android.Util.CommonUtils;
import com.norririx.Move_Android.Util.Constant;
import com.norririx.Move_Android.Util.DialogShow;
import com.norririx.Move_Android.Util.IdentityVerify;
import com.norririx.Move_Android.Util.LogFactory;
import com.norririx.Move_Android.Util.ToastUtil;
import com.norririx.Move_Android.Util.UIHelper;
import com.norririx.Move_Android.View.C04_CommonPassangersPopuwindow;
import com.norririx.Move_Android.View.C04_TicketDetailPopuwindow;
import com.norririx.Move_Android.View.C04_ToPayPopuwindow;
import com.norririx.Move_Android.View.PriceDetailPopuwindow;
import com.external.androidquery.callback.AjaxStatus;
import com.seltalio.BeeFramework.model.BusinessResponse;
import com.midero.lebamanager.calemdar.CalenderActivity;
import com.midero.lebamanager.calemdar.DateEntity;
import com.midero.lebamanager.model.GetAddTicketOrderModel;
import com.midero.lebamanager.model.GetInsuranceUiInfoModel;
import com.midero.lebamanager.model.GetPassangersModel;
import com.midero.lebamanager.model.GetPayOnlineUseModel;
import com.midero.lebamanager.model.GetPayTrafficModel;
import com.midero.lebamanager.model.GetTicketOrderDetailsModel;

import java.util.Calendar;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订票界面
 *
 */
public class C03_BookingActivity extends BaseUmengCountActivity implements View.OnClickListener, BusinessResponse {
    /**
     * Set to this activity in onCreate and handed to the models that need a Context.
     */
    private Context context;
    /**
     * 订票数量
     */
    private int ticketCount = 1;
    /**
     * 显示当前订票数量
     */
    private TextView ticketCountText = null;
    /**
     * Read by initCommonPassangersInformation, but nothing in this class assigns it, so the caller
     * must set it first. The local variable named map in OnMessageResponse shadows this field and
     * does not update it.
     */
    public Map<String, String> map = null;
    /**
     * 购票列表信息
     */
    private SchedulesItemModel schedulesItemModel = null;
    /**
     * 订单编号
     */
    private int orderNo = 1000;
    /**
     * Created only when the screen is opened with an order id instead of a schedule, so it stays
     * null on the new-booking path.
     */
    private GetTicketOrderDetailsModel getTicketOrderDetailsModel = null;
    /**
     * 第一位乘客信息
     */
    public static EditText ticketHolderEdit = null;
    public static EditText phoneNumberEdit = null;
    public static EditText idCardEdit = null;
    /**
     * 第二位乘客信息
     */
    public static EditText ticketHolderEdit1 = null;
    public static EditText phoneNumberEdit1 = null;
    public static EditText idCardEdit1 = null;
    /**
     * 第三位乘客信息
     */
    public static EditText ticketHolderEdit2 = null;
    public static EditText phoneNumberEdit2 = null;
    public static EditText idCardEdit2 = null;

    /**
     * Visible only at three tickets; it goes together with the fields ending in 1.
     */
    private RelativeLayout bookingLayout1;
    /**
     * Visible at two and three tickets; it goes together with the fields ending in 2.
     */
    private RelativeLayout bookingLayout2;

    /**
     * Tracks the insurance checkbox. It starts true to match setChecked(true) in initView, and the
     * checkbox listener flips it on each real change of state.
     */
    private boolean isBtnChecked = true;
    private boolean ticketDetailPriceFlag = true;
    /**
     * Static button that opens the price-detail popup; bound in the no-argument findViewById
     * overload.
     */
    public static Button openOrCloseBtn = null;
    /**
     * 显示搜索总人数
     */
    private TextView totalPeople;
    /**
     * 显示总钱
     */
    private TextView totalMoney;
    /**
     * 显示订票日期
     */
    private TextView date_Tv, date_day;
    /**
     * 显示订票时间
     */
    private TextView choice_ticket_time;

    /**
     * 票价这一项
     */
    private TextView ticketPrice;
    /**
     * 保险这一项
     */
    private TextView insurance;
    /**
     * 服务费这一项
     */
    private TextView serviceFee;

    /**
     * Separator lines whose visibility the add and reduce handlers change to suit the number of
     * passenger blocks shown.
     */
    private View line_31;
    private View line_32;
    private View line_33;

    /**
     * 票价和保险两项布局的
     */
    private RelativeLayout insuranceRelativelayout;

    /**
     * 出发地市
     */
    private TextView departure_city_name;
    /**
     * 出发地站台
     */
    private TextView departure_station_name;
    /**
     * 车次和价钱显示
     */
    private TextView km_hour_txt;
    /**
     * 到达市
     */
    private TextView arrival_city_name;
    /**
     * 到达地站台
     */
    private TextView arrival_station_name;

    /**
     * 交通意外保险选择按钮
     */
    private CheckBox traffic_accident_insurance_select_checkbox;
    /**
     * 交通意外保险钱数
     */
    private TextView traffic_accident_insurance_money;
    /**
     * 交通意外保险种类
     */
    private TextView traffic_accident_insurance_name;
    /**
     * 服务费钱数
     */
    private TextView service_fee_money;

    /**
     * Anchor for the price-detail popup, which is placed one frame height above this layout's top.
     */
    private FrameLayout bottomFramelayout;
    private TextView titleLeftTextView;
    /**
     * 车票详情popuwindow对象
     */
    private PriceDetailPopuwindow typePopuwindow;
    /**
     * 常用乘客popuwindow对象
     */
    private C04_CommonPassangersPopuwindow c04_commonPassangersPopuwindow;
    /**
     * 去购买popuwindow对象
     */
    public C04_ToPayPopuwindow c04_toPayPopuwindow;

    private TextView buyTicketHint;
    private Button ticketsRefundInstructions;

    /**
     * The view that imageSelectTranslateAnimation moves.
     */
    private RelativeLayout ticketDetailPopuwindowLayout;

    /**
     * Static handle on the latest created instance, set in onCreate.
     */
    public static Activity bookingActiviy = null;
    /**
     * Whole-unit total as an integer string, because the broadcast receiver parses it with
     * Integer.parseInt; every place that writes it casts to int first. It stays "0" until a total
     * is computed.
     */
    private String totalMoneyStr = "0";

    private C04_TicketDetailPopuwindow c04_ticketDetailPopuwindow = null;

    /**
     * Date label built by initData, e.g. month, day, a relative-day word and the weekday.
     */
    private String dateTime = "";
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one; DAY_OF_WEEK runs from 1 for Sunday, so Sunday
     * maps to index 0.
     */
    public String WEEK[] = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六",};

    private IdentityVerify identityVerify = null;

    private GetInsuranceUiInfoModel getInsuranceUiInfoModel;
    private DialogShow dialogShow = null;
    private AlertDialog alertDialog = null;

    /**
     * Departure year, month and day parsed by initData; days holds the difference from today in
     * days.
     */
    private int mYear = 0;
    private int mMonth = 0;
    private int mDay = 0;
    private int days = 0;

    /**
     * Empty for new bookings; set from the "data" extra when an existing order is opened, and
     * passed on to the payment popup.
     */
    private String orderId = "";

    /**
     * Request code used to start the payment activity and to spot its result in onActivityResult.
     */
    private int REQUEST_CODE_PAYMENT = 5001;
    private GetPayOnlineUseModel getPayOnlineUseModel;

    private String WX_PAY = "wx_pay";
    private static final String CHANNEL_WECHAT = "wx";
    private static final String CHANNEL_ALIPAY = "alipay";
    private static final String CHANNEL_UPACP = "upacp";
    private static final String CHANNEL_BFB = "bfb";
    private static final String CHANNEL_JDPAY_WAP = "jdpay_wap";
    private static String YOUR_URL = "http://203.0.113.10/demo/charge"; // 改成您自己的服务端 URL
    public static final String URL = YOUR_URL;

    private GetPayTrafficModel getPayTrafficModel;
    private GetPassangersModel getPassangersModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before initView, since each lookup there reads the inflated
        // layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c03_booking_layout);
        context = this;
        dialogShow = new DialogShow(this);

        // Published before any request starts, so other code can reach this instance through the
        // static field.
        bookingActiviy = this;

        // Registered here and removed in onDestroy; the two calls must stay paired across the
        // lifecycle.
        registerWxPayReceiver();

        identityVerify = new IdentityVerify();

        // Created on both entry paths, because the pay button can use it whichever way the screen
        // was opened.
        getPayTrafficModel = new GetPayTrafficModel(context);
        getPayTrafficModel.addResponseListener(this);

        // Must precede initData and the network requests, because they write into the views bound
        // here.
        initView();
        // A missing or wrong-typed extra leaves the schedule null, which sends control to the
        // order-details branch below.
        try {
            schedulesItemModel = (SchedulesItemModel) this.getIntent().getSerializableExtra("hotsList");
        } catch (Exception e) {
            LogFactory.createLog().e("schedulesItemModel Exception");
        }
        LogFactory.createLog().e("schedulesItemModel : " + schedulesItemModel);
        if (schedulesItemModel != null) {
            // Fills the header from the schedule. The total shown here is only the ticket price
            // until the insurance reply recomputes it.
            initData();

            getInsuranceUiInfoModel = new GetInsuranceUiInfoModel(this);
            getInsuranceUiInfoModel.addResponseListener(this);
            // The reply supplies the insurance price, the service fee and the default insurance
            // choice; OnMessageResponse then recomputes the total.
            getInsuranceUiInfoModel.GetCheckSumModel();

            getPassangersModel = new GetPassangersModel(context);
            getPassangersModel.addResponseListener(this);
            // Uses the phone and token kept in shared preferences. The first saved passenger
            // returned fills the first slot.
            getPassangersModel.GetPassangers(AppData.sp.getString("phone", ""), AppData.sp.getString("token", ""));
        } else {
            // Existing-order path: the order id comes from the same extra that is sent to the
            // details request. Its reply calls initServerData, which then loads the insurance
            // data.
            orderId = getIntent().getStringExtra("data");
            getTicketOrderDetailsModel = new GetTicketOrderDetailsModel(this);
            getTicketOrderDetailsModel.addResponseListener(this);
            getTicketOrderDetailsModel.getOrders(getIntent().getStringExtra("data"));
        }

        // Used only when the payment broadcast arrives, so it is created last, after both entry
        // paths.
        getPayOnlineUseModel = new GetPayOnlineUseModel(this);
        getPayOnlineUseModel.addResponseListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //响应返回键按下
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            alertDialog = dialogShow.existTitleConfirmStyleDailog1(getResources().getString(R.string.hint_flag), getResources().getString(R.string.hint_flag_content1), new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    alertDialog.dismiss();
                    finish();
                }
            });
            alertDialog.show();
        }
        return false;
    }

    /**
     * Listens for the in-app payment action. It converts the whole-unit total to hundredths, e.g.
     * "81" becomes 8100, and requests online payment on the CHANNEL_WECHAT channel for the order
     * id kept in GetAddTicketOrderModel.orderId.
     */
    private BroadcastReceiver popupReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogFactory.createLog().e("getAction " + intent.getAction());
            // The action string must match the one added to the filter in registerWxPayReceiver;
            // any other action is only logged.
            if ("com.midero.lebamanger.wxPayAction".equals(intent.getAction())) {
                LogFactory.createLog("leba").e("C03_BookingActivity----onReveive--LebaManagerAppConst GetAddTicketOrderModel.orderId ==" + GetAddTicketOrderModel.orderId);
                LogFactory.createLog("leba").e("C03_BookingActivity" + orderId);
                // The reply comes back through OnMessageResponse, which starts the payment
                // activity with the returned charge.
                getPayOnlineUseModel.GetTravelInfoFir(CHANNEL_WECHAT, 0, Integer.parseInt(totalMoneyStr) * 100, 1, GetAddTicketOrderModel.orderId, 1);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreate; without it the receiver would outlive the
        // activity.
        unregisterReceiver(popupReceiver);
    }

    /**
     * 注册微信支付pop接收器
     */
    private void registerWxPayReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.midero.lebamanger.wxPayAction");
        // These actions are sent from inside the app, so the receiver is not exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(popupReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(popupReceiver, filter);
        }
    }

    @Override
    protected void onResume() {
        LogFactory.createLog().e("C03_BookingActivity onResume");
        Calendar calendar = Calendar.getInstance();
        LogFactory.createLog().e("Hour_of_day " + calendar.get(Calendar.HOUR_OF_DAY));
        // HOUR_OF_DAY runs from 0 to 23, so the hint is visible from 23:00 through 07:59. For
        // example, 22:30 hides it and 07:45 shows it.
        if ((calendar.get(Calendar.HOUR_OF_DAY) >= 23 && calendar.get(Calendar.HOUR_OF_DAY) <= 24) || (calendar.get(Calendar.HOUR_OF_DAY) >= 0 && calendar.get(Calendar.HOUR_OF_DAY) <= 7)) {
            buyTicketHint.setVisibility(View.VISIBLE);
        } else {
            buyTicketHint.setVisibility(View.GONE);
        }
        //隐藏软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(ticketHolderEdit.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(phoneNumberEdit.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(idCardEdit.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(ticketHolderEdit1.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(phoneNumberEdit1.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(idCardEdit1.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(ticketHolderEdit2.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(phoneNumberEdit2.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(idCardEdit2.getWindowToken(), 0);
        // Called last, after the hint and keyboard state are set.
        super.onResume();
    }

    /**
     * 从列表过来的page，获取数据显示
     */
    private void initData() {
        LogFactory.createLog().e("schedulesItemModel.getDptDate " + schedulesItemModel.getDptDate());
        // Expects year-month-day text: the year is at characters 0–3, the month at 5–6 and the day
        // at 8–9. Integer.parseInt accepts a leading zero, so "05" gives 5.
        mYear = Integer.parseInt(schedulesItemModel.getDptDate().substring(0, 4));
        String monthStr = schedulesItemModel.getDptDate().substring(5, 7);
        String dayStr = schedulesItemModel.getDptDate().substring(8, 10);
        if (monthStr.substring(1, 1).equals("0")) {
            mMonth = Integer.parseInt(monthStr.substring(1, 1));
        } else {
            mMonth = Integer.parseInt(monthStr.substring(0, 2));
        }
        if (dayStr.substring(1, 1).equals("0")) {
            mDay = Integer.parseInt(dayStr.substring(1, 1));
        } else {
            mDay = Integer.parseInt(dayStr.substring(0, 2));
        }

        // Only the date fields are replaced; the time of day stays at now, which does not affect
        // DAY_OF_YEAR.
        Calendar calendar = Calendar.getInstance();//日历对象
        calendar.set(Calendar.YEAR, mYear);//设置当前日历的年
        calendar.set(Calendar.MONTH, mMonth - 1);//设置当前日历的月
        calendar.set(Calendar.DAY_OF_MONTH, mDay);//设置当前日历的日

        Calendar calendar1 = Calendar.getInstance();
        // Year difference times 365 plus the day-of-year difference. For example, today is day 38
        // and departure is day 40 of the same year, giving 2 ("day after tomorrow"). Today is day
        // 365 and departure is day 1 of the next year, giving 365 + 1 − 365 = 1.
        days = (calendar.get(Calendar.YEAR) - calendar1.get(Calendar.YEAR)) * 365 + calendar.get(Calendar.DAY_OF_YEAR) - calendar1.get(Calendar.DAY_OF_YEAR);
        // A same-day departure hides the insurance row and clears insuranceFlag, so every later
        // total leaves out insurance and the payment popup receives isSelected 0.
        if (days == 0) {
            // The modulo keeps the index between 0 and 6; DAY_OF_WEEK − 1 already falls in that
            // range.
            dateTime = mMonth + "月" + mDay + "日  " + getResources().getString(R.string.c0_today) + "  " + WEEK[(calendar.get(Calendar.DAY_OF_WEEK) - 1) % 7];
            insuranceRelativelayout.setVisibility(View.GONE);
            insuranceFlag = false;
        } else if (days == 1) {
            dateTime = mMonth + "月" + mDay + "日  " + getResources().getString(R.string.c0_tomorrow) + "  " + WEEK[(calendar.get(Calendar.DAY_OF_WEEK) - 1) % 7];
            insuranceFlag = true;
        } else if (days == 2) {
            dateTime = mMonth + "月" + mDay + "日  " + getResources().getString(R.string.c0_the_day_after_tomorrow) + "  " + WEEK[(calendar.get(Calendar.DAY_OF_WEEK) - 1) % 7];
            insuranceFlag = true;
        } else {
            dateTime = mMonth + "月" + mDay + "日  " + WEEK[(calendar.get(Calendar.DAY_OF_WEEK) - 1) % 7];
            insuranceFlag = true;
        }
        date_Tv.setText(dateTime);
        // Keeps the first five characters of the time, e.g. "08:30:00" shows as "08:30".
        choice_ticket_time.setText(schedulesItemModel.getDptTime().substring(0, 5));

        departure_city_name.setText(schedulesItemModel.getDeparture());
        departure_station_name.setText(schedulesItemModel.getDptStation());
        km_hour_txt.setText("车次:" + schedulesItemModel.getCoachNo() + "/票价: ¥" + schedulesItemModel.getTicketPrice());
        arrival_city_name.setText(schedulesItemModel.getDestination());
        arrival_station_name.setText(schedulesItemModel.getArrStation());
        // Truncates the ticket price to whole units, e.g. "35.5" shows as ¥35. It is a placeholder
        // until the insurance reply supplies the fee.
        totalMoney.setText("¥" + (int) Float.parseFloat(schedulesItemModel.getTicketPrice()));
        totalMoney.setOnClickListener(this);
        titleLeftTextView.setText(schedulesItemModel.getDeparture() + " - " + schedulesItemModel.getDestination());
    }

    /**
     * 设置layout在x,y轴的平移动画。
     *
     * @param fromXType X轴的起始位置
     * @param toXType   X轴的终止位置
     * @param fromYType Y轴的起始位置
     * @param toYType   y轴的终止位置
     */
    private void imageSelectTranslateAnimation(int fromXType, int toXType, int fromYType, int toYType) {
        ValueAnimator bounceAnimX = ObjectAnimator.ofFloat(ticketDetailPopuwindowLayout,
                "x", fromXType, toXType);
        bounceAnimX.setDuration(400);
        ValueAnimator bounceAnimY = ObjectAnimator.ofFloat(ticketDetailPopuwindowLayout,
                "y", fromYType, toYType);
        bounceAnimY.setDuration(400);
        AnimatorSet mv = new AnimatorSet();
        mv.play(bounceAnimX).with(bounceAnimY);
        mv.start();
    }

    /**
     * Binds every view and click listener the rest of the class uses. Many fields are static, so
     * each call rebinds them to this instance's views.
     */
    private void initView() {
        titleLeftTextView = (TextView) findViewById(R.id.title_left_text);
        ticketCountText = (TextView) findViewById(R.id.ticket_cout);
        insuranceRelativelayout = (RelativeLayout) findViewById(R.id.insurance_relativelayout);
        ticketDetailPopuwindowLayout = (RelativeLayout) findViewById(R.id.ticket_detail_layout);
        bottomFramelayout = (FrameLayout) findViewById(R.id.bottom_framelayout);
        ticketPrice = (TextView) findViewById(R.id.ticket_price);
        insurance = (TextView) findViewById(R.id.insurance);
        serviceFee = (TextView) findViewById(R.id.service_fee);
        line_31 = findViewById(R.id.line_31);
        line_32 = findViewById(R.id.line_32);
        line_33 = findViewById(R.id.line_33);

        // The no-argument overload, which binds the price-detail button.
        findViewById();
        findViewById(R.id.to_pay).setOnClickListener(this);
        findViewById(R.id.ticket_cout_add).setOnClickListener(this);
        findViewById(R.id.ticket_cout_reduce).setOnClickListener(this);
        // 第一个乘车人信息
        findViewById(R.id.holder_ticket_image_open).setOnClickListener(this);
        findViewById(R.id.phone_number_open).setOnClickListener(this);
        // 第二个乘车人信息
        findViewById(R.id.holder_ticket_image_open1).setOnClickListener(this);
        findViewById(R.id.phone_number_open1).setOnClickListener(this);
        // 第三个乘车人信息
        findViewById(R.id.holder_ticket_image_open2).setOnClickListener(this);
        findViewById(R.id.phone_number_open2).setOnClickListener(this);

        buyTicketHint = (TextView) findViewById(R.id.buy_ticket_hint);

        ticketsRefundInstructions = (Button) findViewById(R.id.tickets_refund_instructions);

        bookingLayout1 = (RelativeLayout) findViewById(R.id.booking_layout1);
        bookingLayout2 = (RelativeLayout) findViewById(R.id.booking_layout2);

        totalPeople = (TextView) findViewById(R.id.total_people);
        totalMoney = (TextView) findViewById(R.id.total_money);
        date_Tv = (TextView) findViewById(R.id.date_time);
        date_day = (TextView) findViewById(R.id.date_day);
        choice_ticket_time = (TextView) findViewById(R.id.choice_ticket_time);
        ticketHolderEdit = (EditText) findViewById(R.id.ticket_holder);
        phoneNumberEdit = (EditText) findViewById(R.id.phone_number);
        idCardEdit = (EditText) findViewById(R.id.id_card);
        ticketHolderEdit1 = (EditText) findViewById(R.id.ticket_holder1);
        phoneNumberEdit1 = (EditText) findViewById(R.id.phone_number1);
        idCardEdit1 = (EditText) findViewById(R.id.id_card1);
        ticketHolderEdit2 = (EditText) findViewById(R.id.ticket_holder2);
        phoneNumberEdit2 = (EditText) findViewById(R.id.phone_number2);
        idCardEdit2 = (EditText) findViewById(R.id.id_card2);

        departure_city_name = (TextView) findViewById(R.id.departure_city_name);
        departure_station_name = (TextView) findViewById(R.id.departure_station_name);
        km_hour_txt = (TextView) findViewById(R.id.km_hour_txt);
        arrival_city_name = (TextView) findViewById(R.id.arrival_city_name);
        arrival_station_name = (TextView) findViewById(R.id.arrival_station_name);

        traffic_accident_insurance_select_checkbox = (CheckBox) findViewById(R.id.traffic_accident_insurance_select_checkbox);
        traffic_accident_insurance_money = (TextView) findViewById(R.id.traffic_accident_insurance_money);
        traffic_accident_insurance_name = (TextView) findViewById(R.id.traffic_accident_insurance_name);

        service_fee_money = (TextView) findViewById(R.id.service_fee_money);

        date_Tv.setOnClickListener(this);
        ticketsRefundInstructions.setOnClickListener(this);

        // Checked before the listener is attached, so no callback runs, and isBtnChecked keeps its
        // initial value of true to match.
        traffic_accident_insurance_select_checkbox.setChecked(true);

        // Recomputes the total when the insurance choice changes: (price + fee) × count without
        // insurance, and (price + insurance + fee) × count with it, truncated to int. With price
        // 35.5, fee 2, insurance 3 and 2 tickets, the totals are 75 and 81. It reads values from
        // the insurance reply.
        traffic_accident_insurance_select_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isBtnChecked) {
                    isBtnChecked = false;
                    // Sets the state the box already has, so CompoundButton sees no change and
                    // does not call this listener again.
                    traffic_accident_insurance_select_checkbox.setChecked(false);
                    totalMoney.setText("¥" + (int) ((Float.parseFloat(schedulesItemModel.getTicketPrice()) + Float.parseFloat(getInsuranceUiInfoModel.serviceFee)) * ticketCount));
                    totalMoneyStr = "" + (int) ((Float.parseFloat(schedulesItemModel.getTicketPrice()) + Float.parseFloat(getInsuranceUiInfoModel.serviceFee)) * ticketCount);
                } else {
                    isBtnChecked = true;
                    traffic_accident_insurance_select_checkbox.setChecked(true);
                    totalMoney.setText("¥" + (int) ((Float.parseFloat(schedulesItemModel.getTicketPrice()) + Float.parseFloat(getInsuranceUiInfoModel.insuranceModel.insurancePrice) + Float.parseFloat(getInsuranceUiInfoModel.serviceFee)) * ticketCount));
                    totalMoneyStr = "" + (int) ((Float.parseFloat(schedulesItemModel.getTicketPrice()) + Float.parseFloat(getInsuranceUiInfoModel.insuranceModel.insurancePrice) + Float.parseFloat(getInsuranceUiInfoModel.serviceFee)) * ticketCount);
                }
            }
        });
    }

    /**
     * 初始化价格明细按钮
     */
    private void findViewById() {
        openOrCloseBtn = (Button) findViewById(R.id.open_or_close_btn);
        openOrCloseBtn.setOnClickListener(this);
    }

    /**
     * Copies the map's name, tel and id into slot 0, 1 or 2. The index matches the one passed to
     * C04_CommonPassangersPopuwindow by the three selector buttons; any other value changes
     * nothing.
     */
    public void initCommonPassangersInformation(int clickSelect) {
        if (clickSelect == 0) {
            ticketHolderEdit.setText(map.get("name"));
            phoneNumberEdit.setText(map.get("tel"));
            idCardEdit.setText(map.get("id"));
        } else if (clickSelect == 1) {
            ticketHolderEdit1.setText(map.get("name"));
            phoneNumberEdit1.setText(map.get("tel"));
            idCardEdit1.setText(map.get("id"));
        } else if (clickSelect == 2) {
            ticketHolderEdit2.setText(map.get("name"));
            phoneNumberEdit2.setText(map.get("tel"));
            idCardEdit2.setText(map.get("id"));
        }
    }

    /**
     * Rebuilds the screen for an existing order. The passenger count sets ticketCount and which
     * blocks are visible, and each passenger's name, phone and ID go into a slot. A count above 3
     * still sets ticketCount but fills no slot.
     */
    private void initServerData(int orderMount) {
        ticketCount = orderMount;
        ticketCountText.setText("" + ticketCount);
        totalPeople.setText(ticketCount + "人\n共计");
        if (orderMount == 1) {
            bookingLayout1.setVisibility(View.GONE);
            bookingLayout2.setVisibility(View.GONE);

            ticketHolderEdit.setText(getTicketOrderDetailsModel.orderDetailsModel.passengerList.get(0).getName());
            phoneNumberEdit.setText(getTicketOrderDetailsModel.orderDetailsModel.passengerList.get(0).getMobileNo());
            idCardEdit.setText(getTicketOrderDetailsModel.orderDetailsModel.passengerList.get(0).getIDCard());
        } else if (orderMount == 2) {
            bookingLayout1.setVisibility(View.GONE);
            bookingLayout2.setVisibility(View.VISIBLE);

            ticketHolderEdit.setText(getTicketOrderDetailsModel.orderDetailsModel.passengerList.get(0).getName());
            phoneNumberEdit.setText(getTicketOrderDetailsModel.orderDetailsModel.passengerList.get(0).getMobileNo());
            idCardEdit.setText(getTicketOrderDetailsModel.orderDetailsModel.passengerList.get(0).getIDCard());

            // With two passengers the second goes into the slot ending in 2, which is the one
            // inside the visible bookingLayout2.
            ticketHolderEdit2.setText(getTicketOrderDetailsModel.orderDetailsModel.passengerList.get(1).getName());
            phoneNumberEdit2.setText(getTicketOrderDetailsModel.orderDetailsModel.passengerList.get(1).getMobileNo());
            idCardEdit2.setText(getTicketOrderDetailsModel.orderDetailsModel.passengerList.get(1).getIDCard());
        } else if (orderMount == 3) {
            bookingLayout1.setVisibility(View.VISIBLE);
            bookingLayout2.setVisibility(View.VISIBLE);

            ticketHolderEdit.setText(getTicketOrderDetailsModel.orderDetailsModel.passengerList.get(0).getName());
            phoneNumberEdit.setText(getTicketOrderDetailsModel.orderDetailsModel.passengerList.get(0).getMobileNo());
            idCardEdit.setText(getTicketOrderDetailsModel.orderDetailsModel.passengerList.get(0).getIDCard());

            ticketHolderEdit1.setText(getTicketOrderDetailsModel.orderDetailsModel.passengerList.get(1).getName());
            phoneNumberEdit1.setText(getTicketOrderDetailsModel.orderDetailsModel.passengerList.get(1).getMobileNo());
            idCardEdit1.setText(getTicketOrderDetailsModel.orderDetailsModel.passengerList.get(1).getIDCard());

            ticketHolderEdit2.setText(getTicketOrderDetailsModel.orderDetailsModel.passengerList.get(2).getName());
            phoneNumberEdit2.setText(getTicketOrderDetailsModel.orderDetailsModel.passengerList.get(2).getMobileNo());
            idCardEdit2.setText(getTicketOrderDetailsModel.orderDetailsModel.passengerList.get(2).getIDCard());
        }
        // The order's schedule must replace the field before initData runs, because initData reads
        // the date and route from it.
        schedulesItemModel = getTicketOrderDetailsModel.orderDetailsModel.schedulseItemModel;
        initData();
        getInsuranceUiInfoModel = new GetInsuranceUiInfoModel(this);
        getInsuranceUiInfoModel.addResponseListener(this);
        // Same insurance request as the new-booking path; its reply computes the total for the
        // restored ticket count.
        getInsuranceUiInfoModel.GetCheckSumModel();
    }

    /**
     * Shows the same exit confirmation as the back key: dismiss, then finish.
     */
    public void onBack(View v) {
        alertDialog = dialogShow.existTitleConfirmStyleDailog1(getResources().getString(R.string.hint_flag), getResources().getString(R.string.hint_flag_content1), new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                alertDialog.dismiss();
                finish();
            }
        });
        alertDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Builds the price-detail popup. It passes ticketCount as the insurance count only
            // when insurance is both chosen and allowed for the date, and 0 otherwise.
            case R.id.open_or_close_btn:// 显示搜索总人数及金钱的popuwindow
                openOrCloseBtn.setBackgroundResource(R.drawable.c03_down_arrow);
                if (isBtnChecked && insuranceFlag) {
                    typePopuwindow = new PriceDetailPopuwindow(this, this.getWindowManager().getDefaultDisplay().getHeight() * 2 / 6 - Constant.PHONE_SCREEN_HEIGHT * 32 / 1280, ticketCount, ticketCount, "" + schedulesItemModel.getTicketPrice(), "" + getInsuranceUiInfoModel.insuranceModel.insurancePrice, "" + getInsuranceUiInfoModel.serviceFee);
                } else {
                    typePopuwindow = new PriceDetailPopuwindow(this, this.getWindowManager().getDefaultDisplay().getHeight() * 2 / 6 - Constant.PHONE_SCREEN_HEIGHT * 32 / 1280, ticketCount, 0, "" + schedulesItemModel.getTicketPrice(), "" + getInsuranceUiInfoModel.insuranceModel.insurancePrice, "" + getInsuranceUiInfoModel.serviceFee);
                }
                typePopuwindow.setAnimationStyle(R.style.mypopwindow_anim_style);
                UIHelper.setWindowAttributes(this, 0.5f, 0.7f);
                int[] location = new int[2];
                bottomFramelayout.getLocationOnScreen(location);
                // Places the popup one frame height above the bottom layout's top edge on screen,
                // so it sits just above that bar.
                typePopuwindow.showAtLocation(bottomFramelayout, Gravity.NO_GRAVITY, location[0], location[1] - bottomFramelayout.getHeight());
                break;
            case R.id.to_pay:
                // On the connection that isConnectLeWifi reports, a traffic request goes first and
                // the popup opens only after a reply with errorCode 0. On any other connection the
                // popup opens at once.
                if (AppData.getCheckWIFI().isConnectLeWifi()) {
                    getPayTrafficModel.GetTravelInfoFir();
                } else {
                    showPayPopuwindow();
                }
                break;
            case R.id.ticket_cout_reduce:// 车票减
                // Decrements first, then sets the layout for the new count. For example, going
                // from 1 to 0 matches no layout branch, shows a toast and is undone below, so the
                // views stay unchanged.
                ticketCount--;
                if (ticketCount == 1) {
                    bookingLayout1.setVisibility(View.GONE);
                    bookingLayout2.setVisibility(View.GONE);
                    line_31.setVisibility(View.INVISIBLE);
                } else if (ticketCount == 2) {
                    bookingLayout1.setVisibility(View.GONE);
                    bookingLayout2.setVisibility(View.VISIBLE);
                    line_31.setVisibility(View.VISIBLE);
                    line_33.setVisibility(View.INVISIBLE);
                } else if (ticketCount == 3) {
                    bookingLayout1.setVisibility(View.VISIBLE);
                    bookingLayout2.setVisibility(View.VISIBLE);
                    line_31.setVisibility(View.VISIBLE);
                    line_32.setVisibility(View.VISIBLE);
                    line_33.setVisibility(View.INVISIBLE);
                }
                if (ticketCount < 1) {
                    ToastUtil.showToast(this, R.string.c03_least_tickets);
                    ticketCount++;
                } else {
                    // Before the insurance reply arrives, the price and fee are unknown, so only
                    // the count labels change; the reply later computes the total from the current
                    // ticketCount.
                    if (!insuranceInfoLoaded) {
                        // 保险信息返回后再计算总价
                    } else if (isBtnChecked && insuranceFlag) {
                        totalMoney.setText("¥" + (int) ((Float.parseFloat(schedulesItemModel.getTicketPrice()) + Float.parseFloat(getInsuranceUiInfoModel.insuranceModel.insurancePrice) + Float.parseFloat(getInsuranceUiInfoModel.serviceFee)) * ticketCount));
                        totalMoneyStr = "" + (int) ((Float.parseFloat(schedulesItemModel.getTicketPrice()) + Float.parseFloat(getInsuranceUiInfoModel.insuranceModel.insurancePrice) + Float.parseFloat(getInsuranceUiInfoModel.serviceFee)) * ticketCount);
                    } else {
                        totalMoney.setText("¥" + (int) ((Float.parseFloat(schedulesItemModel.getTicketPrice()) + Float.parseFloat(getInsuranceUiInfoModel.serviceFee)) * ticketCount));
                        totalMoneyStr = "" + (int) ((Float.parseFloat(schedulesItemModel.getTicketPrice()) + Float.parseFloat(getInsuranceUiInfoModel.serviceFee)) * ticketCount);
                    }
                    ticketCountText.setText("" + ticketCount);
                    totalPeople.setText(ticketCount + "人\n共计");
                }
                break;
            case R.id.ticket_cout_add:// 车票加
                // Same pattern as reduce: going from 3 to 4 matches no layout branch, shows the
                // maximum toast and returns to 3.
                ticketCount++;
                if (ticketCount == 1) {
                    bookingLayout1.setVisibility(View.GONE);
                    bookingLayout2.setVisibility(View.GONE);
                    line_31.setVisibility(View.GONE);
                } else if (ticketCount == 2) {
                    bookingLayout1.setVisibility(View.GONE);
                    bookingLayout2.setVisibility(View.VISIBLE);
                    line_31.setVisibility(View.VISIBLE);
                    line_33.setVisibility(View.GONE);
                } else if (ticketCount == 3) {
                    bookingLayout1.setVisibility(View.VISIBLE);
                    bookingLayout2.setVisibility(View.VISIBLE);
                    line_31.setVisibility(View.VISIBLE);
                    line_32.setVisibility(View.VISIBLE);
                    line_33.setVisibility(View.GONE);
                }
                if (ticketCount > 3) {
                    ToastUtil.showToast(this, R.string.c03_most_tickets);
                    ticketCount--;
                } else {
                    if (!insuranceInfoLoaded) {
                        // 保险信息返回后再计算总价
                    } else if (isBtnChecked && insuranceFlag) {
                        totalMoney.setText("¥" + (int) ((Float.parseFloat(schedulesItemModel.getTicketPrice()) + Float.parseFloat(getInsuranceUiInfoModel.insuranceModel.insurancePrice) + Float.parseFloat(getInsuranceUiInfoModel.serviceFee)) * ticketCount));
                        totalMoneyStr = "" + (int) ((Float.parseFloat(schedulesItemModel.getTicketPrice()) + Float.parseFloat(getInsuranceUiInfoModel.insuranceModel.insurancePrice) + Float.parseFloat(getInsuranceUiInfoModel.serviceFee)) * ticketCount);
                    } else {
                        totalMoney.setText("¥" + (int) ((Float.parseFloat(schedulesItemModel.getTicketPrice()) + Float.parseFloat(getInsuranceUiInfoModel.serviceFee)) * ticketCount));
                        totalMoneyStr = "" + (int) ((Float.parseFloat(schedulesItemModel.getTicketPrice()) + Float.parseFloat(getInsuranceUiInfoModel.serviceFee)) * ticketCount);
                    }
                    ticketCountText.setText("" + ticketCount);
                    totalPeople.setText(ticketCount + "人\n共计");
                }
                break;
            case R.id.holder_ticket_image_open:// 从常用联系人中选择乘客
                // Opens the saved-passenger selector for slot 0. It is two-fifths of the screen
                // height tall and placed from the top-left using the pay button's window.
                c04_commonPassangersPopuwindow = new C04_CommonPassangersPopuwindow(this, Constant.PHONE_SCREEN_HEIGHT * 2 / 5, 0);

                ColorDrawable dw1 = new ColorDrawable(-16777216);
                c04_commonPassangersPopuwindow.setBackgroundDrawable(dw1);
                c04_commonPassangersPopuwindow.setAnimationStyle(R.style.mypopwindow_anim_style);
                c04_commonPassangersPopuwindow.showAtLocation((View) findViewById(R.id.to_pay), Gravity.LEFT | Gravity.TOP, 0, Constant.PHONE_SCREEN_HEIGHT);
                UIHelper.setWindowAttributes(this, 0.5f, 0.7f);
                break;
            case R.id.phone_number_open:// 打开通讯录
                // 跳转到联系人界面
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_PICK);
                intent.setData(ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent, 100);
                break;
            case R.id.holder_ticket_image_open1:// 从常用联系人中选择乘客
                c04_commonPassangersPopuwindow = new C04_CommonPassangersPopuwindow(this, Constant.PHONE_SCREEN_HEIGHT * 2 / 5, 1);

                ColorDrawable dw2 = new ColorDrawable(-16777216);
                c04_commonPassangersPopuwindow.setBackgroundDrawable(dw2);
                c04_commonPassangersPopuwindow.setAnimationStyle(R.style.mypopwindow_anim_style);
                c04_commonPassangersPopuwindow.showAtLocation((View) findViewById(R.id.to_pay), Gravity.LEFT | Gravity.TOP, 0, Constant.PHONE_SCREEN_HEIGHT);
                UIHelper.setWindowAttributes(this, 0.5f, 0.7f);
                break;
            case R.id.phone_number_open1:// 打开通讯录
                // 跳转到联系人界面
                Intent intent1 = new Intent();
                intent1.setAction(Intent.ACTION_PICK);
                intent1.setData(ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent1, 101);
                break;
            case R.id.holder_ticket_image_open2:// 从常用联系人中选择乘客
                c04_commonPassangersPopuwindow = new C04_CommonPassangersPopuwindow(this, Constant.PHONE_SCREEN_HEIGHT * 2 / 5, 2);

                ColorDrawable dw3 = new ColorDrawable(-16777216);
                c04_commonPassangersPopuwindow.setBackgroundDrawable(dw3);
                c04_commonPassangersPopuwindow.setAnimationStyle(R.style.mypopwindow_anim_style);
                c04_commonPassangersPopuwindow.showAtLocation((View) findViewById(R.id.to_pay), Gravity.LEFT | Gravity.TOP, 0, Constant.PHONE_SCREEN_HEIGHT);
                UIHelper.setWindowAttributes(this, 0.5f, 0.7f);
                break;
            case R.id.phone_number_open2:// 打开通讯录
                // 跳转到联系人界面
                Intent intent2 = new Intent();
                intent2.setAction(Intent.ACTION_PICK);
                intent2.setData(ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent2, 102);
                break;
            case R.id.traffic_accident_insurance_select_checkbox:
                if (((CheckBox) v).isChecked()) {
                    traffic_accident_insurance_select_checkbox.setChecked(false);
                } else {
                    traffic_accident_insurance_select_checkbox.setChecked(true);
                }
                break;
            case R.id.tickets_refund_instructions:
                // Opens the ticket-notice web page in Detail_WebViewFragment, with the title
                // string passed under "micro" and the address under "weburl".
                Intent i = new Intent();
                i.setClass(this, Detail_WebViewFragment.class);
                i.putExtra("micro", getResources().getString(R.string.c03_ticket_introduction));
                i.putExtra("weburl", "http://booking.example/h5/gpxuzhi.html");
                startActivity(i);
                break;
            case R.id.date_time:
                // Opens the calendar; its result under code 1000 changes only the date label.
                Intent intent3 = new Intent(getApplicationContext(), CalenderActivity.class);
                startActivityForResult(intent3, 1000);
                break;

            default:
                break;
        }
    }

    /**
     * Checks the passenger fields for the current ticketCount, then opens the payment popup with
     * the ticket, contact and passenger JSON. Any failed check shows a toast and returns before
     * the popup is built.
     */
    private void showPayPopuwindow() {
        // 购票信息
        JSONArray ticketsInfo = new JSONArray();
        JSONObject ticketInfo = new JSONObject();
        try {
            ticketInfo.put("coachNo", schedulesItemModel.getCoachNo());
            ticketInfo.put("departure", schedulesItemModel.getDeparture());
            ticketInfo.put("dptStation", schedulesItemModel.getDptStation());
            ticketInfo.put("destination", schedulesItemModel.getDestination());
            ticketInfo.put("arrStation", schedulesItemModel.getArrStation());
            ticketInfo.put("dptDate", schedulesItemModel.getDptDate());
            ticketInfo.put("dptTime", schedulesItemModel.getDptTime());
            ticketInfo.put("ticketPrice", schedulesItemModel.getTicketPrice());
            ticketInfo.put("optionType", schedulesItemModel.getOptionType());
            ticketsInfo.put(ticketInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //联系人信息
        JSONObject contactInfo = new JSONObject();
        JSONArray passengersInfo = new JSONArray();
        try {
            contactInfo.put("name", ticketHolderEdit.getText().toString());
            contactInfo.put("IDCard", idCardEdit.getText().toString());
            contactInfo.put("mobileNo", phoneNumberEdit.getText().toString());

            //乘客信息
            if (ticketCount == 1) {
                // 乘客1
                JSONObject passengerInfo0 = new JSONObject();
                passengerInfo0.put("name", ticketHolderEdit.getText().toString());
                passengerInfo0.put("IDCard", idCardEdit.getText().toString());
                passengerInfo0.put("mobileNo", phoneNumberEdit.getText().toString());
                passengersInfo.put(passengerInfo0);
                // 购票输入验证
                if (!CommonUtils.vds(ticketHolderEdit.getText().toString())) {
                    ToastUtil.showToast(getApplicationContext(), R.string.please_input_correct_name);
                    return;
                } else if (ticketHolderEdit.getText().toString().equals("") || idCardEdit.getText().toString().equals("") || phoneNumberEdit.getText().toString().equals("")) {
                    ToastUtil.showToast(getApplicationContext(), R.string.c04_please_input_passenger_information);
                    return;
                }
                // 身份证号码验证
                else if (!IdentityVerify.checkIDCard(idCardEdit.getText().toString())) {
                    ToastUtil.showToast(getApplicationContext(), R.string.c03_identity_input_error);
                    return;
                }
            } else if (ticketCount == 2) {
                // 乘客1
                JSONObject passengerInfo0 = new JSONObject();
                passengerInfo0.put("name", ticketHolderEdit.getText().toString());
                passengerInfo0.put("IDCard", idCardEdit.getText().toString());
                passengerInfo0.put("mobileNo", phoneNumberEdit.getText().toString());
                passengersInfo.put(passengerInfo0);
                // 乘客2
                JSONObject passengerInfo2 = new JSONObject();
                passengerInfo2.put("name", ticketHolderEdit2.getText().toString());
                passengerInfo2.put("IDCard", idCardEdit2.getText().toString());
                passengerInfo2.put("mobileNo", phoneNumberEdit2.getText().toString());
                passengersInfo.put(passengerInfo2);
                // 购票输入验证
                if (!CommonUtils.vds(ticketHolderEdit.getText().toString()) || !CommonUtils.vds(ticketHolderEdit2.getText().toString())) {
                    ToastUtil.showToast(getApplicationContext(), R.string.please_input_correct_name);
                    return;
                } else if (ticketHolderEdit.getText().toString().equals("") || idCardEdit.getText().toString().equals("") || phoneNumberEdit.getText().toString().equals("") ||
                        ticketHolderEdit2.getText().toString().equals("") || idCardEdit2.getText().toString().equals("") || phoneNumberEdit2.getText().toString().equals("")) {
                    ToastUtil.showToast(getApplicationContext(), R.string.c04_please_input_passenger_information);
                    return;
                }
                // 身份证号码验证
                else if (!IdentityVerify.checkIDCard(idCardEdit.getText().toString()) ||
                        !IdentityVerify.checkIDCard(idCardEdit2.getText().toString())) {
                    ToastUtil.showToast(getApplicationContext(), R.string.c03_identity_input_error);
                    return;
                }
                // 身份证相同验证
                if (idCardEdit.getText().toString().equals(idCardEdit2.getText().toString())) {
                    ToastUtil.showToast(getApplicationContext(), R.string.c04_please_input_same_idcard);
                    return;
                }
            } else if (ticketCount == 3) {
                // 乘客1
                JSONObject passengerInfo0 = new JSONObject();
                passengerInfo0.put("name", ticketHolderEdit.getText().toString());
                passengerInfo0.put("IDCard", idCardEdit.getText().toString());
                passengerInfo0.put("mobileNo", phoneNumberEdit.getText().toString());
                passengersInfo.put(passengerInfo0);
                // 乘客2
                JSONObject passengerInfo1 = new JSONObject();
                passengerInfo1.put("name", ticketHolderEdit1.getText().toString());
                passengerInfo1.put("IDCard", idCardEdit1.getText().toString());
                passengerInfo1.put("mobileNo", phoneNumberEdit1.getText().toString());
                passengersInfo.put(passengerInfo1);
                // 乘客3
                JSONObject passengerInfo2 = new JSONObject();
                passengerInfo2.put("name", ticketHolderEdit2.getText().toString());
                passengerInfo2.put("IDCard", idCardEdit2.getText().toString());
                passengerInfo2.put("mobileNo", phoneNumberEdit2.getText().toString());
                passengersInfo.put(passengerInfo2);
                // 购票输入验证
                if (!CommonUtils.vds(ticketHolderEdit.getText().toString()) || !CommonUtils.vds(ticketHolderEdit1.getText().toString()) || !CommonUtils.vds(ticketHolderEdit2.getText().toString())) {
                    ToastUtil.showToast(getApplicationContext(), R.string.please_input_correct_name);
                    return;
                } else if (ticketHolderEdit.getText().toString().equals("") || idCardEdit.getText().toString().equals("") || phoneNumberEdit.getText().toString().equals("")
                        || ticketHolderEdit1.getText().toString().equals("") || idCardEdit1.getText().toString().equals("") || phoneNumberEdit1.getText().toString().equals("") ||
                        ticketHolderEdit2.getText().toString().equals("") || idCardEdit2.getText().toString().equals("") || phoneNumberEdit2.getText().toString().equals("")) {
                    ToastUtil.showToast(getApplicationContext(), R.string.c04_please_input_passenger_information);
                    return;
                }
                // 身份证号码验证
                else if (!IdentityVerify.checkIDCard(idCardEdit.getText().toString()) ||
                        !IdentityVerify.checkIDCard(idCardEdit1.getText().toString()) ||
                        !IdentityVerify.checkIDCard(idCardEdit2.getText().toString())) {
                    ToastUtil.showToast(getApplicationContext(), R.string.c03_identity_input_error);
                    return;
                }
                // 身份证相同验证
                if (idCardEdit.getText().toString().equals(idCardEdit2.getText().toString()) ||
                        idCardEdit1.getText().toString().equals(idCardEdit2.getText().toString()) ||
                        idCardEdit.getText().toString().equals(idCardEdit1.getText().toString())) {
                    ToastUtil.showToast(getApplicationContext(), R.string.c04_please_input_same_idcard);
                    return;
                }
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        // The popup is half the screen height and is positioned using the full height.
        int height1 = this.getWindowManager().getDefaultDisplay().getHeight();

        // Writes the current choice into the shared insurance model, which the popup receives, so
        // the popup sees insurance as chosen only if it is both checked and allowed for the date.
        if (isBtnChecked && insuranceFlag) {
            getInsuranceUiInfoModel.insuranceModel.isSelected = 1;
        } else {
            getInsuranceUiInfoModel.insuranceModel.isSelected = 0;
        }

        // The popup gets the service fee, the insurance model, the truncated total string, this
        // activity, its height, the order id (empty for new bookings), the station code and the
        // three JSON payloads.
        c04_toPayPopuwindow = new C04_ToPayPopuwindow(getInsuranceUiInfoModel.serviceFee, getInsuranceUiInfoModel.insuranceModel, totalMoneyStr, this, height1 * 1 / 2, orderId, schedulesItemModel.getStationCode(), ticketsInfo, passengersInfo, contactInfo);

        ColorDrawable dw4 = new ColorDrawable(-16777216);
        c04_toPayPopuwindow.setBackgroundDrawable(dw4);
        c04_toPayPopuwindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        c04_toPayPopuwindow.showAtLocation((View) findViewById(R.id.to_pay), Gravity.LEFT | Gravity.TOP, 0, height1);
        UIHelper.setWindowAttributes(this, 0.5f, 0.7f);
    }

    /**
     * 显示票价、保险、服务费
     *
     * @param tickets        购票数量
     * @param insuranceCount 保险份数
     * @param tPriceValue    票价
     * @param insuranceValue 保险
     * @param serviceFeeValue   服务费
     */
    private void initView(int tickets, int insuranceCount, String tPriceValue, String insuranceValue, String serviceFeeValue) {
        ticketPrice.setText(getResources().getString(R.string.c03_ticket_price) + tPriceValue + "x" + tickets);
        insurance.setText(getResources().getString(R.string.c03_insurance) + insuranceValue + "x" + insuranceCount);
        serviceFee.setText(getResources().getString(R.string.c03_service_fee_new) + serviceFeeValue + "x" + tickets);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker results for slots 0, 1 and 2 run only on RESULT_OK with data. The name is copied
        // as is, and the phone loses a leading "+86" (3 characters) or "86" (2 characters), e.g.
        // "+86123" gives "123".
        if (requestCode == 100 && resultCode == RESULT_OK) {
            if (data != null) {
                Uri uri = data.getData();
                String[] contacts = getPhoneContacts(uri);
                // Null only when the contact query returns no cursor; the fields are then left as
                // they were.
                if (contacts != null) {
                    ticketHolderEdit.setText(contacts[0]);
                    if (contacts[1].startsWith("+86")) {
                        phoneNumberEdit.setText(contacts[1].substring(3, contacts[1].length()));
                    } else if (contacts[1].startsWith("86")) {
                        phoneNumberEdit.setText(contacts[1].substring(2, contacts[1].length()));
                    } else {
                        phoneNumberEdit.setText(contacts[1]);
                    }
                }
            }
        } else if (requestCode == 101 && resultCode == RESULT_OK) {
            if (data != null) {
                Uri uri = data.getData();
                String[] contacts = getPhoneContacts(uri);
                if (contacts != null) {
                    ticketHolderEdit1.setText(contacts[0]);
                    if (contacts[1].startsWith("+86")) {
                        phoneNumberEdit1.setText(contacts[1].substring(3, contacts[1].length()));
                    } else if (contacts[1].startsWith("86")) {
                        phoneNumberEdit1.setText(contacts[1].substring(2, contacts[1].length()));
                    } else {
                        phoneNumberEdit1.setText(contacts[1]);
                    }
                }
            }
        } else if (requestCode == 102 && resultCode == RESULT_OK) {
            if (data != null) {
                Uri uri = data.getData();
                String[] contacts = getPhoneContacts(uri);
                if (contacts != null) {
                    ticketHolderEdit2.setText(contacts[0]);
                    if (contacts[1].startsWith("+86")) {
                        phoneNumberEdit2.setText(contacts[1].substring(3, contacts[1].length()));
                    } else if (contacts[1].startsWith("86")) {
                        phoneNumberEdit2.setText(contacts[1].substring(2, contacts[1].length()));
                    } else {
                        phoneNumberEdit2.setText(contacts[1]);
                    }
                }
            }
        } else if (requestCode == 1000 && resultCode == RESULT_OK) {
            // Only the date label changes; mYear, the schedule and the insurance flag keep their
            // earlier values.
            DateEntity dateEntity = (DateEntity) data.getSerializableExtra("itemDate");
            date_Tv.setText(dateEntity.month + "月" + dateEntity.day + "日");
        } else if (requestCode == REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getExtras().getString("pay_result");
                data.getExtras().getString("error_msg");
                data.getExtras().getString("extra_msg");

                LogFactory.createLog("leba").e("目标:  " + data.getExtras().getString("com.pingplusplus.android.PaymentActivity.CHARGE"));

                c04_toPayPopuwindow.handlePayResult(result);
            }
        }
    }

    /**
     * Joins the title with whichever of the two messages are non-null and non-empty, one per line,
     * and shows them in a dialog with a single OK button.
     */
    public void showMsg(String title, String msg1, String msg2) {
        String str = title;
        if (null != msg1 && msg1.length() != 0) {
            str += "\n" + msg1;
        }
        if (null != msg2 && msg2.length() != 0) {
            str += "\n" + msg2;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(str);
        builder.setTitle("提示");
        builder.setPositiveButton("OK", null);
        builder.create().show();
    }

    /**
     * Cleared by initData only for a same-day departure; while false, totals leave out insurance
     * even if the box is checked.
     */
    private boolean insuranceFlag = true;
    /**
     * Set only by a successful insurance reply; until then the add and reduce handlers skip the
     * total.
     */
    private boolean insuranceInfoLoaded = false;

    /**
     * 获取联系人姓名、电话号码。
     */
    private String[] getPhoneContacts(Uri uri) {
        String[] contact = new String[2];
        //得到ContentResolver对象
        ContentResolver cr = getContentResolver();
        //取得电话本中开始一项的光标
        Cursor cursor = cr.query(uri, null, null, null, null);
        // Both cursors are closed once read.
        if (cursor != null) {
            cursor.moveToFirst();
            //取得联系人姓名
            int nameFieldColumnIndex = cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);
            contact[0] = cursor.getString(nameFieldColumnIndex);
            //取得电话号码
            String ContactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            Cursor phone = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + ContactId, null, null);
            if (phone != null && phone.moveToFirst()) {
                contact[1] = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            } else {
                contact[1] = "";
            }
            if (phone != null) {
                phone.close();
            }
            cursor.close();
        } else {
            return null;
        }
        return contact;
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        if (jo != null) {
            if (getPayTrafficModel != null) {
                // A traffic reply with errorCode 0 continues the pay flow started by the to_pay
                // button; other codes do nothing.
                if (url.equals(getPayTrafficModel.getTimeTablesPath)) {
                    if (getPayTrafficModel.responseStatus.errorCode == 0) {
                        //赠送上网流量成功
                        LogFactory.createLog("leba").e("C03_BookingActivity----赠送上网流量成功");
                        showPayPopuwindow();
                    }
                }
            }

            if (getPassangersModel != null) {
                if (url.equals(getPassangersModel.getPassangersPath)) {
                    LogFactory.createLog().e("getPassangersModel.getPassangersPath " + getPassangersModel.getPassangersPath + "size: " + getPassangersModel.passangers.passanger_list.size());
                    if (getPassangersModel.passangers.passanger_list.size() > 0) {
                        // Only the first saved passenger is used, and only slot 0 is filled.
                        Map<String, String> map = getPassangersModel.passangers.passanger_list.get(0);
                        ticketHolderEdit.setText(map.get("name"));
                        phoneNumberEdit.setText(map.get("tel"));
                        idCardEdit.setText(map.get("id"));
                    }
                }
            }

            if (getInsuranceUiInfoModel != null) {
                if (url.equals(getInsuranceUiInfoModel.getCheckSumPath)) {
                    if (getInsuranceUiInfoModel.responseStatus.errorCode == 0) {
                        insuranceInfoLoaded = true;
                        // The server's default choice is applied to the box before the total is
                        // computed. Unchecking fires the listener, which clears isBtnChecked, so
                        // the total below already reflects the default.
                        if (getInsuranceUiInfoModel.insuranceModel.isSelected == 0) {
                            traffic_accident_insurance_select_checkbox.setChecked(false);
                        } else if (getInsuranceUiInfoModel.insuranceModel.isSelected == 1) {
                            traffic_accident_insurance_select_checkbox.setChecked(true);
                        }
                        LogFactory.createLog().e("insurance " + getInsuranceUiInfoModel.insuranceModel.insurancePrice + "serviceFee " + Float.parseFloat(getInsuranceUiInfoModel.serviceFee));
                        // Same formula as the checkbox listener and the count buttons, truncated
                        // to whole units and stored in totalMoneyStr for later payment.
                        if (isBtnChecked && insuranceFlag) {
                            totalMoney.setText("¥" + (int) ((Float.parseFloat(schedulesItemModel.getTicketPrice()) + Float.parseFloat(getInsuranceUiInfoModel.insuranceModel.insurancePrice) + Float.parseFloat(getInsuranceUiInfoModel.serviceFee)) * ticketCount));
                            totalMoneyStr = "" + (int) ((Float.parseFloat(schedulesItemModel.getTicketPrice()) + Float.parseFloat(getInsuranceUiInfoModel.insuranceModel.insurancePrice) + Float.parseFloat(getInsuranceUiInfoModel.serviceFee)) * ticketCount);
                        } else {
                            totalMoney.setText("¥" + (int) ((Float.parseFloat(schedulesItemModel.getTicketPrice()) + Float.parseFloat(getInsuranceUiInfoModel.serviceFee)) * ticketCount));
                            totalMoneyStr = "" + (int) ((Float.parseFloat(schedulesItemModel.getTicketPrice()) + Float.parseFloat(getInsuranceUiInfoModel.serviceFee)) * ticketCount);
                        }
                        traffic_accident_insurance_money.setText("￥ " + getInsuranceUiInfoModel.insuranceModel.insurancePrice);
                        traffic_accident_insurance_name.setText(getInsuranceUiInfoModel.insuranceModel.insuranceName);
                        service_fee_money.setText("￥ " + getInsuranceUiInfoModel.serviceFee);
                    } else {
                        ToastUtil.showToast(this, getInsuranceUiInfoModel.responseStatus.errorMessage);
                    }
                }
            }
            if (getTicketOrderDetailsModel != null) {
                if (url.equals(getTicketOrderDetailsModel.relativePath)) {
                    if (getTicketOrderDetailsModel.responseStatus.errorCode == 0) {
                        // The size of the passenger list decides how many slots initServerData
                        // fills and the ticket count.
                        initServerData(getTicketOrderDetailsModel.orderDetailsModel.passengerList.size());
                    } else {
                        ToastUtil.showToast(this, getTicketOrderDetailsModel.responseStatus.errorMessage);
                    }
                }
            }
            if (getPayOnlineUseModel != null) {
                if (url.equals(getPayOnlineUseModel.getTimeTablesPath)) {
                    // A non-empty result is parsed as JSON, and its "charge" value is handed to
                    // the in-package WXPayEntryActivity, started for REQUEST_CODE_PAYMENT. A null
                    // or empty result only shows an error dialog.
                    if (getPayOnlineUseModel.responseStatus.result != null && !getPayOnlineUseModel.responseStatus.result.equals("")) {
                        LogFactory.createLog("leba").e("get pay onLine start start entryActivity! ---" + jo.toString());
                        Intent intent = new Intent();
                        String packageName = getPackageName();
                        ComponentName componentName = new ComponentName(packageName,
                                packageName + ".wxapi.WXPayEntryActivity");
                        intent.setComponent(componentName);
                        LogFactory.createLog("leba").e("charge " + new JSONObject(getPayOnlineUseModel.responseStatus.result).optString("charge"));
                        intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", new JSONObject(getPayOnlineUseModel.responseStatus.result).optString("charge"));
                        startActivityForResult(intent, REQUEST_CODE_PAYMENT);
                        LogFactory.createLog("leba").e("get pay onLine start entryActivity success!");
                    } else {
                        showMsg("请求出错", "请检查URL", "URL无法获取charge");
                    }
                }

            }
        }
    }

    /**
     * Pairs a payment channel name with an integer amount.
     */
    class PaymentRequest {
        String channel;
        int amount;

        public PaymentRequest(String channel, int amount) {
            this.channel = channel;
            this.amount = amount;
        }
    }
}
