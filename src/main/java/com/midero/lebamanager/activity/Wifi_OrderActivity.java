/*
 * Shows WiFi orders in a paged pull-to-refresh list and lets the user pay for an order whose
 * status is 0 or 2. Tapping such an order opens a payment popup, and popupReceiver catches the
 * popup's broadcast and asks GetPayOrderModel for a payment on the wx, alipay or lebi channel. All
 * three models report back through OnMessageResponse. It either rebuilds or extends the order
 * list, or it handles a pay response by refreshing at once (lebi) or by starting the in-app
 * payment activity, whose result comes back to onActivityResult. startIndex and pendingRefreshes
 * are shared between the request methods and that handler so it can tell first pages from later
 * pages.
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
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.norririx.Move_Android.BaseClass.BaseUmengCountActivity;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.AppData;
import com.norririx.Move_Android.Util.DialogShow;
import com.norririx.Move_Android.Util.LogFactory;
import com.norririx.Move_Android.Util.UIHelper;
import com.norririx.Move_Android.View.ZhifubaoAndWeixinPopuwindow;
import com.norririx.Move_Android.customControls.AutoListView;
import com.external.androidquery.callback.AjaxStatus;
import com.seltalio.BeeFramework.model.BusinessResponse;
import com.midero.lebamanager.adapter.Wifi_Order_Adapter;
import com.midero.lebamanager.model.AskForInternetModel;
import com.midero.lebamanager.model.GetPayOrderModel;
import com.midero.lebamanager.model.GetWiFiOrderModel;
import com.midero.lebamanager.model.WifiOrderInforItem;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Wifi_OrderActivity extends BaseUmengCountActivity implements BusinessResponse,AutoListView.OnRefreshListener, AutoListView.OnLoadListener  {
    private Context context;
    private GetWiFiOrderModel getwifiordermodel = null;
    private Wifi_Order_Adapter wifiorderlistadapter;
    private AutoListView wifiorderlistview;
    private Activity myActivity = null;
    //微信和支付宝
    private ZhifubaoAndWeixinPopuwindow csPopuwindow = null;
    /**
     * Tags this screen's popup and is checked against the "type" extra of each broadcast, so
     * broadcasts carrying any other type are ignored.
     */
    private final int WIFI_ORDER_TYPE = 112;

    private ImageButton a4imgbtnback;
    private GetPayOrderModel getPayOrderModel;
    /**
     * The order last tapped in the list; the receiver uses its id when requesting a payment.
     */
    private WifiOrderInforItem item;
    private AskForInternetModel askforinternetmodel;
    private TextView titlelefttext;
    /**
     * Offset of the next page to request; it is reset to 0 before each refresh and advanced by the
     * size of each page received.
     */
    private int startIndex = 0;
    private int rowNum = 15;
    private ArrayList<WifiOrderInforItem> orderList = new ArrayList<WifiOrderInforItem>();
    /**
     * Set by the receiver to record whether the pending pay request uses the lebi channel, which
     * decides how the pay response is handled.
     */
    private boolean islepay = false;
    /**
     * Counts first-page requests that have not been answered yet, so a first-page response is not
     * mistaken for a load-more response.
     */
    private int pendingRefreshes = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wifi_duration_order);
        context = this;
        myActivity = this;
        dialogShow = new DialogShow(myActivity);
        getPayOrderModel = new GetPayOrderModel(context);
        getPayOrderModel.addResponseListener(this);
        askforinternetmodel = new AskForInternetModel(context);
        askforinternetmodel.addResponseListener(this);
        getwifiordermodel = new GetWiFiOrderModel(context);
        getwifiordermodel.addResponseListener(this);
        registerWxPayReceiver();
        initView();

    }

    @Override
    protected void onResume() {
        // Each return to the screen reloads from the first page; the increment marks the coming
        // response as a refresh.
        startIndex = 0;
        pendingRefreshes++;
        getwifiordermodel.getOrders(startIndex, rowNum);
        super.onResume();
    }

    public void onBack(View v) {
        finish();

    }

    private void initView() {
        titlelefttext = (TextView) findViewById(R.id.title_left_text);
        titlelefttext.setText(getResources().getString(R.string.wifi_order));
        titlelefttext.setTextColor(getResources().getColor(R.color.color_0d4369));
        a4imgbtnback = (ImageButton) findViewById(R.id.a4_img_btn_back);
        a4imgbtnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        wifiorderlistview = (AutoListView) findViewById(R.id.wifi_order_listview);
        wifiorderlistview.setOnRefreshListener(this);
        wifiorderlistview.setOnLoadListener(this);
        wifiorderlistview.setPageSize(15);
        // Skips the custom divider on models whose Build.MODEL contains the checked string,
        // leaving the default divider there.
        if (!android.os.Build.MODEL.contains("vivo")) {
            wifiorderlistview.setDivider(new ColorDrawable(getResources().getColor(R.color.color_c4c4c4)));
            wifiorderlistview.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.x1));
            LogFactory.createLog("leba").e("brand---" + android.os.Build.MODEL);
        }
        wifiorderlistview.setHeaderDividersEnabled(false);
        wifiorderlistview.setFooterDividersEnabled(true);
        // The adapter starts with the shared, empty orderList; later responses hand it the new
        // list through setList.
        wifiorderlistadapter = new Wifi_Order_Adapter(AppData.sp.getString("driver_phone",""), context, orderList);
        wifiorderlistview.setAdapter(wifiorderlistadapter);
        //不在ListView顶部或者底部显示蓝色半圆
        wifiorderlistview.setOverScrollMode(View.OVER_SCROLL_NEVER);
        wifiorderlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Header and footer rows report id -1, so taps on them are ignored.
                if (id != -1) {
                    // List positions are offset by one, so position 1 maps to orderList index 0.
                    item = orderList.get(position - 1);
                    // Only orders with status 0 or 2 open the pay popup; taps on other orders do
                    // nothing.
                    if (item.getStatus() == 0 || item.getStatus() == 2) {
                        showPopupPay();
                    }
                }

            }
        });
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Example: onResume sets pendingRefreshes to 1 and its response gives isRefresh true and
        // drops the count to 0; a later onLoad response then gives false and takes the append
        // branch.
        boolean isRefresh = url.equals(getwifiordermodel.relativePath) && pendingRefreshes > 0;
        if (isRefresh) pendingRefreshes--;
        try {
            if (jo != null) {
                if (url.equals(getwifiordermodel.relativePath)
                        && getwifiordermodel.responseStatus.errorCode == 0) {
                    // The first page replaces the whole list and sets startIndex to its size, so
                    // 15 rows returned make the next onLoad ask from offset 15.
                    if (startIndex == 0 || isRefresh) {
                        orderList.clear();
                        LogFactory.createLog("leba").e("startIndex---0");
                        wifiorderlistview.onRefreshComplete();
                        orderList = getwifiordermodel.wifiorderInfor.getOrderInforList();
                        startIndex = getwifiordermodel.wifiorderInfor.getOrderInforList().size();
                        if (orderList != null) {
                            // Passes the size of this page only, not of the whole list.
                            wifiorderlistview.setResultSize(getwifiordermodel.wifiorderInfor.getOrderInforList().size());
                            } else {
                                wifiorderlistview.setResultSize(0);
                            }

                        wifiorderlistadapter.setList(orderList);
                        wifiorderlistadapter.notifyDataSetChanged();

                    } else {
                        LogFactory.createLog("leba").e("startIndex---" + startIndex);
                        wifiorderlistview.onLoadComplete();

                        // Example: startIndex 15 plus a page of 15 rows gives 30 for the next
                        // onLoad.
                        startIndex += getwifiordermodel.wifiorderInfor.getOrderInforList().size();
                        orderList.addAll(getwifiordermodel.wifiorderInfor.getOrderInforList());
                        if (orderList != null) {
                            wifiorderlistview.setResultSize(getwifiordermodel.wifiorderInfor.getOrderInforList().size());
                        } else {
                            wifiorderlistview.setResultSize(0);
                        }

                        wifiorderlistadapter.setList(orderList);
                        wifiorderlistadapter.notifyDataSetChanged();
                    }
                }
            } else {
                // A null response body still updates the list view, with a result size of 0.
                wifiorderlistview.setResultSize(0);
            }

        } catch (Exception e) {
            LogFactory.createLog("leba").e("getwifiordermodel---Exception");
        }

        // Kept in a separate try block so that an exception while handling orders does not stop a
        // pay response from being handled, and the reverse; the URL decides which block acts.
        try {
            if (url.equals(getPayOrderModel.getTimeTablesPath)) {
                // A pay response with no result shows an error dialog and goes no further.
                if (getPayOrderModel.responseStatus.result == null) {
                    showMsg("请求出错", "请检查URL", "URL无法获取charge");

                } else {
                    // A lebi payment needs no second step, so the internet model is asked again
                    // and the order list is reloaded from the first page.
                    if (islepay) {
                        askforinternetmodel.GetTravelInfoFir();
                        onRefresh();
                    } else {
                        //首先需要开启activity
                        LogFactory.createLog("leba").e("get Pay Order start start entryActivity! ---");
                        Intent intent = new Intent();
                        String packageName = context.getPackageName();
                        // Builds the activity name from the app's own package, so the target is
                        // the wxapi.WXPayEntryActivity class inside this app.
                        ComponentName componentName = new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity");
                        intent.setComponent(componentName);
                        // Only the "charge" field of the result JSON is passed on; the payment
                        // result returns through onActivityResult with REQUEST_CODE_PAYMENT.
                        intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", new JSONObject(getPayOrderModel.responseStatus.result).optString("charge"));
                        startActivityForResult(intent, REQUEST_CODE_PAYMENT);
                        LogFactory.createLog("leba").e("get pay Order start entryActivity success!");

                    }
                }
            }
        } catch (Exception e) {
            LogFactory.createLog("leba").e("getPayOrderModel---Exception");
        }

    }

    private void showPopupPay() {
        // The popup gets the stored phone, the stored price (1 if none is stored), a fifth of the
        // screen height, and WIFI_ORDER_TYPE so its broadcasts can be matched here.
        csPopuwindow = ZhifubaoAndWeixinPopuwindow.getInstance(AppData.sp.getString("driver_phone", ""), AppData.sp.getInt("price", 1), myActivity, myActivity.getWindowManager().getDefaultDisplay().getHeight() / 5,WIFI_ORDER_TYPE);
        ColorDrawable dw = new ColorDrawable(0xFF000000);
        csPopuwindow.setBackgroundDrawable(dw);
        csPopuwindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        UIHelper.setWindowAttributes(myActivity, 0.5f, 0.7f);
        // Anchored at top-left with a y offset equal to the full display height.
        csPopuwindow.showAtLocation((View) findViewById(R.id.wifi_order_listview), Gravity.TOP | Gravity.LEFT, 0, myActivity.getWindowManager().getDefaultDisplay().getHeight());
    }


    /**
     * Channel codes passed to GetPayOrderModel; the receiver picks one from the broadcast action.
     */
    private static final String CHANNEL_WECHAT = "wx";
    private static final String CHANNEL_ALIPAY = "alipay";
    private static final String CHANNEL_LEBIPAY = "lebi";
    private DialogShow dialogShow;
    private Dialog dialog;
    private BroadcastReceiver popupReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogFactory.createLog("leba").e("getAction---" + intent.getAction());
            // Every broadcast without a type extra gets -1 and is ignored along with those for
            // other types.
            if (intent.getIntExtra("type",-1)==WIFI_ORDER_TYPE) {
                if ("com.midero.lebamanger.wxPayAction".equals(intent.getAction())) {
                    islepay = false;
                    getPayOrderModel.GetTravelInfoFir(CHANNEL_WECHAT, item.getId());
                } else if ("com.midero.lebamanger.zfbPayAction".equals(intent.getAction())) {
                    islepay = false;
                    getPayOrderModel.GetTravelInfoFir(CHANNEL_ALIPAY, item.getId());
                } else if ("com.midero.lebamanger.lebiPayAction".equals(intent.getAction())) {
                    // The lebi channel asks for confirmation first; islepay is set and the request
                    // sent only when the user confirms, and cancelling just closes the dialog.
                    dialog = dialogShow.simpleLayoutDalog(null, "确认将用乐币支付吗?", false, false, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            islepay = true;
                            getPayOrderModel.GetTravelInfoFir(CHANNEL_LEBIPAY, item.getId());
                            dialog.dismiss();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                }
            }

            if (item != null) LogFactory.createLog("leba").e("item.getId()----" + item.getId());

        }
    };

    /**
     * Registered in onCreate and unregistered in onDestroy, so the receiver lives as long as the
     * activity.
     */
    private void registerWxPayReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.midero.lebamanger.wxPayAction");
        filter.addAction("com.midero.lebamanger.zfbPayAction");
        filter.addAction("com.midero.lebamanger.lebiPayAction");
        // These actions are sent from inside the app, so the receiver is not exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(popupReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(popupReceiver, filter);
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        context.unregisterReceiver(popupReceiver);
    }

    /**
     * Joins the title with each non-empty message on new lines; for example ("a", "", "c") gives
     * "a\nc".
     */
    public void showMsg(String title, String msg1, String msg2) {
        String str = title;
        if (null != msg1 && msg1.length() != 0) {
            str += "\n" + msg1;
        }
        if (null != msg2 && msg2.length() != 0) {
            str += "\n" + msg2;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(str);
        builder.setTitle("提示");
        builder.setPositiveButton("OK", null);
        builder.create().show();
    }

    /**
     * Tags the payment activity launch so onActivityResult can recognise its result.
     */
    private int REQUEST_CODE_PAYMENT = 5001;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //处理支付结果
        if (requestCode == REQUEST_CODE_PAYMENT && resultCode == Activity.RESULT_OK) {
            String result = data.getExtras().getString("pay_result");
            String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
            String extraMsg = data.getExtras().getString("extra_msg"); // 附加信息
            LogFactory.createLog("leba").e("目标---" + data.getExtras().getString("com.pingplusplus.android.PaymentActivity.CHARGE"));
            if (result.equals("success")) {
                askforinternetmodel.GetTravelInfoFir();
                onRefresh();
            }

        }
    }

    @Override
    public void onLoad() {
        LogFactory.createLog("leba").e("onLoad startIndex" + startIndex);
        getwifiordermodel.getOrders(startIndex, rowNum);

    }

    @Override
    public void onRefresh() {
        LogFactory.createLog("leba").e("onRefresh startIndex" + startIndex);
        startIndex = 0;
        pendingRefreshes++;
        getwifiordermodel.getOrders(0, rowNum);
    }
}
