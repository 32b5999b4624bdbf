/*
 * Turns Wi-Fi on, scans every eight seconds, and lists up to six access points whose SSID starts
 * with "leba" in any letter case. The slots are revealed one by one; tapping a slot connects to
 * that network with a fixed password while a background thread polls the link state and reports
 * back through a main-thread Handler. Each resume registers the Wi-Fi broadcast receiver and sets
 * a flag, so the first scan result after it redraws the slots. The screen also shows the user's
 * points and data-flow figures from the server, and lets a passenger turn points into flow
 * packets. Several AsyncTasks share the fields statusInt, the response strings, convertIntegral,
 * iConvertRatio and errorCode: AsyncIntegralConvert fetches the rate,
 * AsyncIntegralFirstConvertTime posts zero packets to read the flow totals, and AsyncLogin or
 * AsyncRegister renew the ticket and restart the rate fetch.
 */
package com.norririx.Move_Android.Activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.norririx.Move_Android.BaseClass.BaseUmengCountFragmentActivity;
import com.norririx.Move_Android.Bean.WifiWidowInfoBean;
import com.norririx.Move_Android.Logic.Login;
import com.norririx.Move_Android.Logic.Register;
import com.norririx.Move_Android.Model.AccessPoint;
import com.norririx.Move_Android.Model.TabsModel;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Service.FindOrderStatusService;
import com.norririx.Move_Android.Util.AppData;
import com.norririx.Move_Android.Util.CheckWIFI;
import com.norririx.Move_Android.Util.CommonLog;
import com.norririx.Move_Android.Util.Constant;
import com.norririx.Move_Android.Util.DialogShow;
import com.norririx.Move_Android.Util.GetInfor;
import com.norririx.Move_Android.Util.GetWifiInfoUtil;
import com.norririx.Move_Android.Util.LogFactory;
import com.norririx.Move_Android.Util.ResolveData;
import com.norririx.Move_Android.Util.SetLayoutMargin;
import com.norririx.Move_Android.Util.ToastUtil;
import com.norririx.Move_Android.Util.WifiConnect;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity for the scan screen; it is its own OnClickListener only for the title-bar back area and
 * the right-hand icon, and every other view gets an anonymous listener.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class WifiScaneFragment extends BaseUmengCountFragmentActivity implements OnClickListener {
    private static Boolean isExit = false;

    public static boolean tabFlag = false;//tab控制符
    /**
     * Set to true by ListenThread once a connection it is waiting for comes up; it is public and
     * static, so the value outlives this activity instance.
     */
    public static boolean wifiConnectedLeba = false;
    /**
     * Slot indexes into accessPoints for the six on-screen rows; initView sets wifiN to N when row
     * N+1 is filled, and -1 means the row was never filled. The click handlers check the index
     * against the live list size, because a later scan can shrink the list.
     */
    public static int wifi0 = -1;
    public static int wifi1 = -1;
    public static int wifi2 = -1;
    public static int wifi3 = -1;
    public static int wifi4 = -1;
    public static int wifi5 = -1;
    /**
     * Security classes returned by both getSecurityType overloads; updateAccessPoints compares a
     * saved configuration's class with a scan result's class to decide they are the same network.
     */
    static final int SECURITY_NONE = 0;
    static final int SECURITY_WEP = 1;
    static final int SECURITY_PSK = 2;
    static final int SECURITY_EAP = 3;
    /**
     * Built once in the constructor and registered in onResume, then unregistered in onPause, so
     * broadcasts arrive only while the screen is in front.
     */
    private IntentFilter mFilter;
    private BroadcastReceiver mReceiver;
    /**
     * Periodic scan driver; started and stopped by updateWifiState and stopped again in onPause.
     */
    private Scanner mScanner;
    List<AccessPoint> apList = new ArrayList<AccessPoint>();
    /**
     * Networks shown on screen, rebuilt from scratch on every scan-results broadcast; the row
     * handlers index into it at click time, so they see whatever the latest scan put at that
     * position.
     */
    List<AccessPoint> accessPoints = new ArrayList<AccessPoint>();
    /**
     * Saved configurations with a "leba" prefix, gathered first in updateAccessPoints so that scan
     * results can be matched against them before they are added as new unsaved entries.
     */
    List<AccessPoint> accessPointsTemp = new ArrayList<AccessPoint>();
    private String TAG = "WS";

    /**
     * Set in onResume and cleared by the first updateAccessPoints call after it, so initView
     * redraws the rows once per resume and not on each eight-second rescan.
     */
    private boolean wifiAnimationStart = false;
    private boolean wifiScaneFlag = false;
    /**
     * SSID of the current Wi-Fi connection with its surrounding quotes removed; rows whose SSID
     * equals it are coloured green, and tapping such a row just closes the screen.
     */
    private String isCurrentSSID = "";
    private NetworkInfo mWifiInfo;
    private ConnectivityManager connManager;
    private ImageView returnBackBtn;
    private TextView apkVersion;
    private Button wifiScaneButton;
    /**
     * Every network is joined with this same password; connectWifi passes it to
     * WifiConnect.getConfig.
     */
    private String ssid = "", PWD = "12345678";
    /**
     * Most recent connection poller; replacing it does not stop an older thread that is still
     * running.
     */
    private ListenThread listener = null;
    /**
     * Read from the "iShow" intent extra on each resume; when false the back key is swallowed, and
     * it also picks the one- or two-button bottom bar layout.
     */
    private boolean iShowFlag = false;
    /**
     * Gate for the convert button: cleared when the button opens the dialog path and set again by
     * the dialog's buttons or when a flow request finishes, so repeated taps don't stack dialogs.
     */
    private boolean dialogFlag = true;
    /**
     * Points needed per flow packet; it starts at 10 and is replaced by the server rate in
     * AsyncIntegralConvert, and every affordability check in the dialog multiplies by it.
     */
    private int iConvertRatio = 10;
    /**
     * HTTP status written by getOpenIntenetStr and getIntegralConvertStr on a background thread
     * and returned from doInBackground; -1 means the request threw, and 200 is the only value
     * callers treat as success.
     */
    private int statusInt = 0;
    /**
     * Response bodies of the flow request and the rate request; when a request throws an
     * IOException the old body is left in place, so callers read them only after checking
     * statusInt.
     */
    private String resultStr = "", resultStr1 = "";
    private int surfTime = 0;
    private String getIntegralConvertStr = "";
    private boolean getIntegerFlag = false;
    private String registerResultStr, getLoginStr, getTicketStr, errorMessageStr = "";
    private ResolveData resolveData;
    private Register register;
    private Login login;
    private ProgressDialog mProgressDialogDownload;
    private Context context;
    private boolean classTabFlag = true;
    private int classDataFlag = 0;
    private MainTabhostFragment mTab;
    private CommonLog log;


    /**
     * Becomes true only after the server returns a rate other than -1; until then the convert
     * button shows a loading toast instead of the dialog.
     */
    private boolean dialog_show = false;

    /**
     * The filter, receiver and Scanner need no Context, so they are built in the constructor; the
     * no-argument Handler inside Scanner binds to the constructing thread's Looper, which is the
     * main thread for an activity.
     */
    public WifiScaneFragment() {
        Log.d(TAG, "WifiScaneFragment");
        mFilter = new IntentFilter();
        mFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        mFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        mFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);

        mReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Wi-Fi on/off changes start or stop the periodic scan through updateWifiState.
                if (action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
                    updateWifiState(intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN));

                    if (getIntegerFlag) {
                        getIntegerFlag = false;
                    }
                } else if (action.equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
                    // Fresh scan results rebuild accessPoints and, right after a resume, redraw
                    // the rows.
                    updateAccessPoints();
                } else if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {// wifi连接上与否
                    // Connection state is matched here but not acted on; connection success is
                    // detected by ListenThread polling ConnectivityManager instead.
                    Parcelable parcelableExtra = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                    if (null != parcelableExtra) {
                        NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                        State state = networkInfo.getState();
                        switch (state) {
                            case CONNECTED:
                                break;
                            case DISCONNECTED:
                                break;
                        }
                    }
                }
            }
        };

        mScanner = new Scanner();
    }

    protected void onCreate(Bundle savedInstanceState) {
        // Stored first because the dialogs, GetInfor and the receiver registration in onResume all
        // use this field.
        context = WifiScaneFragment.this;

        dialog_show = false;
        // finish() only schedules the close, so the rest of onCreate still runs and the layout is
        // built even when the flag is set.
        if (Detail_VedioFragment.MainTabFlag) {
            finish();
        }
        mTab = new MainTabhostFragment();
        log = LogFactory.createLog("bl");

        /***自定义标题显示**/
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        try {
            // A window feature must be requested before setContentView, so this call has to stay
            // ahead of the layout inflation.
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.wifi_scane_layout);
            Display display = getWindowManager().getDefaultDisplay();

            int displayHeith=display.getHeight();
            int displayWidth=display.getWidth();

            // Switching Wi-Fi on here makes the system send WIFI_STATE_CHANGED, which starts the
            // scan loop once onResume has registered the receiver.
            openWifi();


            connManager = (ConnectivityManager) this
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            // Shared spinner used by the conversion request and by the login and register retries;
            // each of them dismisses it when it finishes.
            mProgressDialogDownload = new ProgressDialog(context);
            mProgressDialogDownload
                    .setProgressStyle(ProgressDialog.STYLE_SPINNER);

            resolveData = new ResolveData();
            getInfo = new GetInfor(context);

            // Order matters: the views must be bound before margins, texts, listeners and the scan
            // animation use them.
            findViewByid();

            initMargin();

            setViewText();
            setViewClickListener();

            setWifiScaneAnimation();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        // The superclass onCreate runs after the layout is built, not before.
        super.onCreate(savedInstanceState);

    }

    /**
     * 打开wifi
     */
    private void openWifi() {
        // Enables the radio only when it is off; when it is already on nothing is sent.
        if (!AppData.getWifiManager().isWifiEnabled()) {
            AppData.getWifiManager().setWifiEnabled(true);
        }
    }

    /**
     * Formats the current time as year-month-day in the default time zone and locale.
     */
    private String getCurrentTime() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        return formatter.format(curDate);
    }

    private LinearLayout wifiScaneLinear, ll_wifi_scan_passenger_wifi_info;
    private ImageView settingBtn;
    private View line1, line2, line3;
    private ImageView wifiScanePointer;
    private AlertDialog alert;
    private Button trueBtn = null, nextBtn, refrushBtn;
    EditText editConvertIntegral;
    private TextView wifiSSID1, wifiSSID2, wifiSSID3, wifiSSID4, wifiSSID5,
            wifiSSID6, userIntegral, leftIntegral, getTotalFlow;

    private TextView tv_base_title_layout_title, tv_wifi_scan_leba_business,
            tv_wifi_scan_wifi_operating, no_connection_tv;
    private ImageView iv_base_title_layout_right, iv_wifi_scan_wifi_Image,
            iv_wifi_scan_net_Image, no_connection_iv;
    private LinearLayout ll_person_center_title_back;
    private TextView saveSurfTime, grandTotalFlowMeterTxt, surfingTime;
    private TextView wifi_bottom_btn_left_tv, wifi_bottom_btn_right_tv;
    private LinearLayout wifiLiear1, wifiLiear2, wifiLiear3, wifiLiear4,
            wifiLiear5, wifiLiear6, wifi_bottom_ll,
            ll_wifi_scan_guide_wifi_info;
    TextView editFlag;
    private GetInfor getInfo;
    private DialogShow dialogShow;
    private String getTabsStr;
    private String surfHourStr, surfMinuteStr, surfSecondStr;
    private int surfHours, surfMinutes, surfSeconds;
    private ArrayList<TabsModel> tabsList;
    private ProgressBar wifiProgressBar;

    /**
     * Binds every view and sets the static title and right-icon state; it must run before
     * initMargin and setViewText, which use these fields.
     */
    private void findViewByid() {
        tv_base_title_layout_title = (TextView) findViewById(R.id.tv_base_title_layout_title);
        tv_base_title_layout_title
                .setText(getResources().getString(R.string.app_name));

        ll_person_center_title_back = (LinearLayout) findViewById(R.id.ll_person_center_title_back);
        ll_person_center_title_back.setVisibility(View.VISIBLE);
        ll_person_center_title_back.setOnClickListener(this);

        iv_base_title_layout_right = (ImageView) findViewById(R.id.iv_base_title_layout_right);
        iv_base_title_layout_right.setVisibility(View.GONE);
        iv_base_title_layout_right.setImageResource(R.drawable.setting_btn);
        iv_base_title_layout_right.setOnClickListener(this);

        tv_wifi_scan_wifi_operating = (TextView) findViewById(R.id.tv_wifi_scan_wifi_operating);
        ll_wifi_scan_passenger_wifi_info = (LinearLayout) findViewById(R.id.ll_wifi_scan_passenger_wifi_info);
        ll_wifi_scan_guide_wifi_info = (LinearLayout) findViewById(R.id.ll_wifi_scan_guide_wifi_info);
        // CS_TYPE 0 shows the passenger block and 1 the guide block, and each points saveSurfTime
        // and surfingTime at that block's own TextViews; for any other value both fields stay
        // null.
        if (Constant.CS_TYPE == 0) {
            ll_wifi_scan_passenger_wifi_info.setVisibility(View.VISIBLE);
            ll_wifi_scan_guide_wifi_info.setVisibility(View.GONE);
            saveSurfTime = (TextView) findViewById(R.id.save_surf_time);
            surfingTime = (TextView) findViewById(R.id.surfing_time);
        } else if (1 == Constant.CS_TYPE) {
            ll_wifi_scan_passenger_wifi_info.setVisibility(View.GONE);
            ll_wifi_scan_guide_wifi_info.setVisibility(View.VISIBLE);

            saveSurfTime = (TextView) findViewById(R.id.guide_save_surf_time);
            surfingTime = (TextView) findViewById(R.id.guide_surfing_time);
        }

        wifiScaneLinear = (LinearLayout) findViewById(R.id.wifi_scane_bg);
        settingBtn = (ImageView) findViewById(R.id.add_btn);
        returnBackBtn = (ImageView) findViewById(R.id.return_back_btn);
        wifiScanePointer = (ImageView) findViewById(R.id.wifi_scane_pointer);
        // This second assignment replaces the add_btn binding, so the settings listener in
        // setViewClickListener is attached to setting_btn.
        settingBtn = (ImageView) findViewById(R.id.setting_btn);
        refrushBtn = (Button) findViewById(R.id.refrush_btn);
        nextBtn = (Button) findViewById(R.id.next_btn);

        wifiScaneButton = (Button) findViewById(R.id.wifi_scane_convert_btn);
        findWifiHint = (TextView) findViewById(R.id.find_wifi_hint);
        grandTotalFlowMeterTxt = (TextView) findViewById(R.id.grand_total_flow_meter_txt);
        userIntegral = (TextView) findViewById(R.id.user_integral);
        getTotalFlow = (TextView) findViewById(R.id.get_total_flow);
        apkVersion = (TextView) findViewById(R.id.apk_version);
        wifiSSID1 = (TextView) findViewById(R.id.wifi_ssid1);
        wifiSSID2 = (TextView) findViewById(R.id.wifi_ssid2);
        wifiSSID3 = (TextView) findViewById(R.id.wifi_ssid3);
        wifiSSID4 = (TextView) findViewById(R.id.wifi_ssid4);
        wifiSSID5 = (TextView) findViewById(R.id.wifi_ssid5);
        wifiSSID6 = (TextView) findViewById(R.id.wifi_ssid6);
        wifiLiear1 = (LinearLayout) findViewById(R.id.wifilinear1);
        wifiLiear2 = (LinearLayout) findViewById(R.id.wifilinear2);
        wifiLiear3 = (LinearLayout) findViewById(R.id.wifilinear3);
        wifiLiear4 = (LinearLayout) findViewById(R.id.wifilinear4);
        wifiLiear5 = (LinearLayout) findViewById(R.id.wifilinear5);
        wifiLiear6 = (LinearLayout) findViewById(R.id.wifilinear6);

        no_connection_tv = (TextView) findViewById(R.id.no_connection_tv);
        no_connection_iv = (ImageView) findViewById(R.id.no_connection_iv);

        iv_wifi_scan_wifi_Image = (ImageView) findViewById(R.id.iv_wifi_scan_wifi_Image);
        iv_wifi_scan_net_Image = (ImageView) findViewById(R.id.iv_wifi_scan_net_Image);


        tv_wifi_scan_leba_business = (TextView) findViewById(R.id.tv_wifi_scan_leba_business);
        // Adds 20 pixels of extra spacing and scales the line height by 0.8.
        tv_wifi_scan_leba_business.setLineSpacing(20, (float) 0.8);


        line1 = findViewById(R.id.line1);
        line2 = findViewById(R.id.line2);
        line3 = findViewById(R.id.line3);

        wifi_bottom_ll = (LinearLayout) findViewById(R.id.wifi_bottom_ll);
        wifi_bottom_btn_left_tv = (TextView) findViewById(R.id.wifi_bottom_btn_left_tv);
        wifi_bottom_btn_right_tv = (TextView) findViewById(R.id.wifi_bottom_btn_right_tv);

    }


    /**
     * Each SetLayoutMargin call returns the builder, so all sizes and margins are applied in one
     * chain; it needs the views bound by findViewByid.
     */
    private void initMargin() {
        new SetLayoutMargin()

                .setHeight(line1, 80)
                .setHeight(line2, 80)
                .setHeight(line3, 80)

                .setLinearLayoutMargin(userIntegral, 0, 0, 0, 16)
                .setLinearLayoutMargin(saveSurfTime, 0, 0, 0, 16)
                .setLinearLayoutMargin(surfingTime, 0, 0, 0, 16)

                .setLinearLayoutMargin(ll_wifi_scan_passenger_wifi_info, 0, 0,
                        0, 30)
                .setLinearLayoutMargin(ll_wifi_scan_guide_wifi_info, 0, 0, 0,
                        30)

                .setLinearLayoutMargin(tv_wifi_scan_leba_business, 0, 80, 0, 0)

                .setLinearLayoutMargin(wifi_bottom_ll, 0, 26, 0, 36)

                .setRelativeLayoutMargin(iv_wifi_scan_net_Image, 0, 30, 30, 0);
    }

    /**
     * Builds accessPoints in two passes: saved configurations with a "leba" prefix go into
     * accessPointsTemp, then each scan result either matches one of those or becomes a new entry
     * if its own name has the prefix. For example, a saved "\"Leba-01\"" is unquoted to Leba-01,
     * lower-cased to leba-01, and kept; a scan result named cafe is dropped.
     */
    private void updateAccessPoints() {
        // Both lists are cleared first, so the result reflects only the current saved networks and
        // the current scan.
        accessPointsTemp.clear();
        accessPoints.clear();
        List<WifiConfiguration> configs = AppData.getWifiManager().getConfiguredNetworks();
        if (configs != null) {
            for (WifiConfiguration config : configs) {
                AccessPoint configAccessPoint = new AccessPoint();
                // A null SSID becomes the empty string and fails the length test, so that
                // configuration is skipped.
                String leba = (config.SSID == null ? "" : removeDoubleQuotes(config.SSID));
                if (leba.length() > 0) {
                    if (leba.charAt(0) == '"') {
                        leba = (leba.substring(1, leba.length() - 1));
                    }
                    String la = leba.toLowerCase();
                    // The length test keeps charAt(3) in range; an SSID such as "leb" is skipped
                    // without indexing past its end.
                    if (la.length() > 3) {
                        // The test looks only at the first four characters, so the loop either
                        // matches on its first pass and breaks, or never matches.
                        for (int i = 0; i < la.length(); i++) {
                            if (la.charAt(0) == 'l' && la.charAt(1) == 'e'
                                    && la.charAt(2) == 'b' && la.charAt(3) == 'a') {
                                configAccessPoint.setSsid(leba);
                                configAccessPoint.setBssid(config.BSSID);
                                configAccessPoint.setNetworkId(config.networkId);
                                configAccessPoint.setSecurity(getSecurityType(config));
                                // Integer.MAX_VALUE stands for a saved network not yet matched to
                                // any scan result in this pass.
                                configAccessPoint.setmRssi(Integer.MAX_VALUE);
                                // The saved entry keeps the configuration's status, which
                                // connectWifi later uses to decide whether to forget and re-add
                                // it.
                                configAccessPoint.setState(config.status);
                                accessPointsTemp.add(configAccessPoint);
                                break;
                            }
                        }
                    }
                }
            }
        }

        List<ScanResult> results = AppData.getWifiManager().getScanResults();

        if (results != null) {
            for (ScanResult result : results) {
                // Ignore hidden and ad-hoc networks.
                if (result.SSID == null || result.SSID.length() == 0
                        || result.capabilities.contains("[IBSS]")) {
                    continue;
                }
                boolean found = false;
                for (AccessPoint accessPoint : accessPointsTemp) {
                    // A saved entry matches when the SSID text and the security class are equal
                    // and the new level compares as stronger; the matched entry takes the scan
                    // level and is added to the shown list.
                    if (accessPoint.getSsid().equals(result.SSID)
                            && accessPoint.getSecurity() == getSecurityType(result)
                            && WifiManager.compareSignalLevel(result.level, accessPoint.getmRssi()) > 0
                            ) {
                        accessPoint.setmRssi(result.level);
                        accessPoints.add(accessPoint);
                        found = true;
                    }
                }
                AccessPoint resultAccessPoint = new AccessPoint();
                String resultSSID = result.SSID;
                // 防止SSID带""
                if (!found) {
                    if (resultSSID.charAt(0) == '"') {
                        resultSSID = (resultSSID.substring(1,
                                resultSSID.length() - 1));
                    }
                    String resultSSID1 = resultSSID.toLowerCase();
                    for (int i = 0; i < resultSSID1.length(); i++) {
                        // The length test sits inside the loop condition so charAt(3) is never
                        // read on names shorter than four characters.
                        if (resultSSID1.length() > 3 && resultSSID1.charAt(0) == 'l'
                                && resultSSID1.charAt(1) == 'e'
                                && resultSSID1.charAt(2) == 'b'
                                && resultSSID1.charAt(3) == 'a') {
                            resultAccessPoint.setSsid(resultSSID);
                            resultAccessPoint.setBssid(result.BSSID);
                            // A networkId of -1 marks a network seen in the scan but not saved on
                            // the device.
                            resultAccessPoint.setNetworkId(-1);
                            resultAccessPoint.setSecurity(getSecurityType(result));
                            resultAccessPoint.setmRssi(result.level);
                            accessPoints.add(resultAccessPoint);
                            break;
                        }
                    }
                }
            }
        }

        for (int i = 0; i < accessPoints.size(); i++) {
            Log.d(TAG, "accessPoint" + i + "   "
                    + accessPoints.get(i).getSsid());
        }

        // The redraw happens only for the first scan after a resume; later rescans refresh
        // accessPoints without touching the rows.
        if (wifiAnimationStart) {
            wifiAnimationStart = false;
            initView();
        }
    }

    /**
     * Time slice for the staggered reveal, 4000 ms divided by the number of networks; with three
     * networks it is 1333 ms and the rows are scheduled at 1333, 2666 and 3999 ms. With an empty
     * list it keeps its previous value.
     */
    private int delayTime;
    /**
     * Shared loop counter: initView and the 101 branch of mHandler both loop with this field, and
     * both run on the main thread.
     */
    private int i;


    /**
     * Fills up to six rows from accessPoints: for each index it starts a delayed reveal, sets the
     * slot index, wires a tap handler and colours the name green when it is the current SSID.
     * Indexes from six on have no row and fall through to default.
     */
    private void initView() {
        if (accessPoints.size() > 0) {
            delayTime = 4000 / accessPoints.size();
        }
        // Message 107 hides the spinning scan pointer 6 ms later, after the rows start to appear.
        mHandler.sendEmptyMessageDelayed(107, 6);
        for (i = 0; i < accessPoints.size(); i++) {
            switch (i) {
                case 0:
                    // On API 11 and later AsyncTask.execute runs tasks one after another on a
                    // single background thread, so these sleeps add up: with delayTime 1000 the
                    // rows appear after about 1, 3 and 6 seconds, and server requests queued in
                    // the meantime wait behind them.
                    new AsyncSetVisible().execute(delayTime, 1);
                    wifi0 = 0;
                    wifiLiear1.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The range check guards against the list having shrunk since the row
                            // was drawn; an out-of-range slot ignores the tap.
                            if (wifi0 > -1 && wifi0 < accessPoints.size()) {
                                if (accessPoints.get(wifi0).getSsid()
                                        .equals(isCurrentSSID)) {
                                    // Tapping the network already connected just closes the
                                    // screen.
                                    finish();
                                } else {
                                    Log.d("ws1", "ssid "
                                            + accessPoints.get(wifi0).getSsid());
                                    progressView();
                                    if (listener != null) {
                                        // Dropping the reference does not stop an older
                                        // ListenThread; listenConnectStatus replaces the reference
                                        // with a new thread.
                                        listener = null;
                                    }
                                    ssid = accessPoints.get(wifi0).getSsid();
                                    connectWifi(ssid, PWD);
                                    listenConnectStatus();
                                }
                            }
                        }
                    });
                    wifiSSID1.setText("" + accessPoints.get(i).getSsid());
                    if (isCurrentSSID.equals(accessPoints.get(wifi0).getSsid())) {
                        wifiSSID1.setTextColor(getResources().getColor(R.color.green));

                        // Remembers which row is green so the 101 handler can turn it white when
                        // the connection moves to another network.
                        cssid[0] = 0;
                    } else {
                        wifiSSID1.setTextColor(getResources().getColor(R.color.white));
                    }
                    break;
                case 1:
                    new AsyncSetVisible().execute(delayTime * 2, 2);
                    wifi1 = 1;
                    wifiLiear2.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (wifi1 > -1 && wifi1 < accessPoints.size()) {
                                if (accessPoints.get(wifi1).getSsid()
                                        .equals(isCurrentSSID)) {
                                    finish();
                                } else {
                                    Log.d("ws1", "ssid "
                                            + accessPoints.get(wifi1).getSsid());
                                    progressView();
                                    if (listener != null) {
                                        listener = null;
                                    }
                                    ssid = accessPoints.get(wifi1).getSsid();
                                    connectWifi(ssid, PWD);
                                    listenConnectStatus();
                                }
                            }
                        }
                    });

                    if (isCurrentSSID.equals(accessPoints.get(wifi1).getSsid())) {
                        wifiSSID2.setTextColor(getResources().getColor(R.color.green));

                        cssid[0] = 1;
                    } else {
                        wifiSSID2.setTextColor(getResources().getColor(R.color.white));
                    }

                    wifiSSID2.setText("" + accessPoints.get(i).getSsid());
                    break;
                case 2:
                    new AsyncSetVisible().execute(delayTime * 3, 3);
                    wifi2 = 2;

                    wifiSSID3.setText("" + accessPoints.get(wifi2).getSsid());
                    wifiLiear3.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (wifi2 > -1 && wifi2 < accessPoints.size()) {
                                if (accessPoints.get(wifi2).getSsid()
                                        .equals(isCurrentSSID)) {
                                    finish();
                                } else {
                                    Log.d("ws1", "ssid "
                                            + accessPoints.get(wifi2).getSsid());
                                    progressView();
                                    if (listener != null) {
                                        listener = null;
                                    }
                                    ssid = accessPoints.get(wifi2).getSsid();
                                    connectWifi(ssid, PWD);
                                    listenConnectStatus();
                                }
                            }
                        }
                    });
                    if (isCurrentSSID.equals(accessPoints.get(wifi2).getSsid())) {
                        wifiSSID3.setTextColor(getResources().getColor(R.color.green));

                        cssid[0] = 2;
                    } else {
                        wifiSSID3.setTextColor(getResources().getColor(R.color.white));
                    }
                    break;
                case 3:
                    new AsyncSetVisible().execute(delayTime * 4, 4);
                    wifi3 = 3;
                    wifiSSID4.setText("" + accessPoints.get(i).getSsid());
                    wifiLiear4.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (wifi3 > -1 && wifi3 < accessPoints.size()) {
                                if (accessPoints.get(wifi3).getSsid()
                                        .equals(isCurrentSSID)) {
                                    finish();
                                } else {
                                    Log.d("ws1", "ssid "
                                            + accessPoints.get(wifi3).getSsid());
                                    progressView();
                                    if (listener != null) {
                                        listener = null;
                                    }
                                    ssid = accessPoints.get(wifi3).getSsid();
                                    connectWifi(ssid, PWD);
                                    listenConnectStatus();
                                }
                            }
                        }
                    });
                    if (isCurrentSSID.equals(accessPoints.get(wifi3).getSsid())) {
                        wifiSSID4.setTextColor(getResources().getColor(R.color.green));

                        cssid[0] = 3;
                    } else {
                        wifiSSID4.setTextColor(getResources().getColor(R.color.white));
                    }
                    break;
                case 4:
                    new AsyncSetVisible().execute(delayTime * 5, 5);
                    wifi4 = 4;
                    wifiSSID5.setText("" + accessPoints.get(i).getSsid());
                    wifiLiear5.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (wifi4 > -1 && wifi4 < accessPoints.size()) {
                                if (accessPoints.get(wifi4).getSsid()
                                        .equals(isCurrentSSID)) {
                                    finish();
                                } else {
                                    Log.d("ws1", "ssid "
                                            + accessPoints.get(wifi4).getSsid());
                                    progressView();
                                    if (listener != null) {
                                        listener = null;
                                    }
                                    ssid = accessPoints.get(wifi4).getSsid();
                                    connectWifi(ssid, PWD);
                                    listenConnectStatus();
                                }
                            }
                        }
                    });
                    if (isCurrentSSID.equals(accessPoints.get(wifi4).getSsid())) {
                        wifiSSID5.setTextColor(getResources().getColor(R.color.green));

                        cssid[0] = 4;
                    } else {
                        wifiSSID5.setTextColor(getResources().getColor(R.color.white));
                    }
                    break;
                case 5:
                    new AsyncSetVisible().execute(delayTime * 6, 6);
                    wifi5 = 5;
                    wifiSSID6.setText("" + accessPoints.get(i).getSsid());
                    wifiLiear6.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (wifi5 > -1 && wifi5 < accessPoints.size()) {
                                if (accessPoints.get(wifi5).getSsid()
                                        .equals(isCurrentSSID)) {
                                    finish();
                                } else {
                                    Log.d("ws1", "ssid "
                                            + accessPoints.get(wifi5).getSsid());
                                    progressView();
                                    if (listener != null) {
                                        listener = null;
                                    }
                                    ssid = accessPoints.get(wifi5).getSsid();
                                    connectWifi(ssid, PWD);
                                    listenConnectStatus();
                                }
                            }
                        }
                    });
                    if (isCurrentSSID.equals(accessPoints.get(wifi5).getSsid())) {
                        wifiSSID6.setTextColor(getResources().getColor(R.color.green));

                        cssid[0] = 5;
                    } else {
                        wifiSSID6.setTextColor(getResources().getColor(R.color.white));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Joins ssid with password through WifiConnect. A saved configuration with the same unquoted
     * SSID is handled first: status 1 or 2 (disabled or enabled, not current) is forgotten and
     * re-added with this password, and status 0 is left alone. Only when no saved configuration
     * matches does it build one from the scan result, once for every result with that SSID.
     */
    private void connectWifi(String ssid, String password) {
        boolean isWificonfiguration = true;
        List<WifiConfiguration> configs = AppData.getWifiManager().getConfiguredNetworks();
        if (configs != null) {
            for (WifiConfiguration config : configs) {
                String leba = (config.SSID == null ? "" : removeDoubleQuotes(config.SSID));
                if (leba.equals(ssid)) {
                    switch (config.status) {
                        case 1:
                        case 2:
                            WifiConnect mWifiConnect = new WifiConnect(context, ssid, getSecurityType(config));
                            mWifiConnect.forget(config.networkId);
                            mWifiConnect.autoConnect(mWifiConnect.getConfig(ssid, password));
                            break;
                        default:
                            break;
                    }
                    // Any saved match, whatever its status, turns off the scan-result path below.
                    isWificonfiguration = false;
                }
            }
        }

        List<ScanResult> results = AppData.getWifiManager().getScanResults();

        if (results != null && isWificonfiguration) {
            for (ScanResult result : results) {
                // Scan SSIDs are compared as they are, so a quoted scan name would not equal the
                // unquoted ssid taken from the list.
                if (result.SSID.equals(ssid)) {
                    // 连接 leba
                    WifiConnect mWifiConnect = new WifiConnect(context, ssid, getSecurityType(result));
                    mWifiConnect.autoConnect(mWifiConnect.getConfig(ssid, password));
                }
            }
        }
    }

    private ProgressDialog dialog;

    /**
     * Creates a new spinner for each connection attempt; cancelling it with the back key sets
     * isCancel, which ends the ListenThread loop on its next pass.
     */
    private void progressView() {
        dialog = new ProgressDialog(this);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 设置进度条的形式为圆形转动的进度条
        dialog.setMessage("正在连接...");
        dialog.setIndeterminate(false);// 设置进度条是否为不明确
        dialog.setCancelable(true);// 设置进度条是否可以按退回键取消
        dialog.setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                Log.d(TAG, "onCancel");
                isCancel = true;
            }
        });
        dialog.show();
    }

    /**
     * Written by the spinner's cancel listener on the main thread and read by ListenThread in its
     * loop.
     */
    private boolean isCancel;

    /**
     * Starts a fresh poller; it must follow connectWifi so the poll watches the attempt just made.
     */
    private void listenConnectStatus() {
        listener = new ListenThread();
        listener.start();
    }

    /**
     * Polls the Wi-Fi link for about 22 seconds: the sleeps are 1500 ms, then 1000 ms, then 500 ms
     * for each of the remaining 39 passes, as count runs from 40 down to 0. At count 15, about
     * 14.5 seconds in, it calls connectWifi again; at 0 it reports failure with message 102.
     */
    class ListenThread extends Thread {
        int count = 40;
        int waitTime = 3;

        public void run() {
            // Reset at the start of each run so a cancel from an earlier attempt does not end this
            // one at once.
            isCancel = false;
            while (!isCancel) {
                Log.e(TAG, "count = " + count);
                try {
                    Thread.sleep(waitTime * 500);
                    if (waitTime > 1) {
                        waitTime--;
                    }
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
                // Stored in the shared field because the 101 handler reads the same NetworkInfo
                // again on the main thread.
                mWifiInfo = connManager
                        .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                // Only the Wi-Fi link state is checked, so a connection to any network ends the
                // poll as a success.
                if (mWifiInfo.getState().equals(NetworkInfo.State.CONNECTED)
                        && mWifiInfo.isConnected()) {
                    Log.e(TAG,
                            "mWifiInfo.getState() = " + mWifiInfo.getState()
                                    + " mWifiInfo.isConnected() = "
                                    + mWifiInfo.isConnected());
                    // Tells the 101 handler that a spinner is open and must be closed.
                    dFlag = true;
                    wifiConnectedLeba = true;
                    // Hands the result to the main thread, where the views can be updated.
                    mHandler.sendEmptyMessage(101);
                    break;
                } else if (count == 0) {
                    mHandler.sendEmptyMessage(102);
                    break;
                } else if (count == 15) {
                    Log.e(TAG, "connect count = ssid" + count);
                    connectWifi(ssid, PWD);
                }
                count--;

            }

        }
    }

    public Handler myHandler = new Handler() {
        public void hanldeMessage(Message msg) {
            switch (msg.what) {
                case 102:
                    wifiLiear3.setVisibility(View.VISIBLE);
                    break;
                case 103:
                    wifiLiear4.setVisibility(View.VISIBLE);
                    break;
                case 104:
                    wifiLiear5.setVisibility(View.VISIBLE);
                    break;
                case 105:
                    wifiLiear6.setVisibility(View.VISIBLE);
                    break;
                case 106:
                    saveSurfTime.setText(R.string.loading_data);
                    break;
                case 107:
                    wifiScanePointer.setVisibility(View.GONE);
                    break;
                case 108:
                    String strSurFlow = "", strTotalFlow = "";
                    if (surplusFlow >= 1048576) {
                        strSurFlow = Math.round(surplusFlow / 1048576.0f) + "MB";
                    } else if (surplusFlow >= 1073741824) {
                        double f1 = new BigDecimal(surplusFlow / 1073741824.0)
                                .setScale(2, BigDecimal.ROUND_HALF_UP)
                                .doubleValue();
                        strSurFlow = f1 + "GB";
                    } else if (surplusFlow >= 1024) {
                        strSurFlow = Math.round(surplusFlow / 1024.0f) + "KB";
                    }

                    if (totalUsedFlow >= 1048576) {
                        strTotalFlow = (totalUsedFlow / 1048576) + "MB";
                    } else if (totalUsedFlow >= 1073741824) {
                        strTotalFlow = (totalUsedFlow / 1073741824) + "GB";
                    } else if (totalUsedFlow >= 1024) {
                        strTotalFlow = (totalUsedFlow / 1024) + "KB";
                    }

                    getTotalFlow.setText(setTextColor(getResources().getString(
                            R.string.net_flow_hint)
                            + Math.round(freeFlow / 1048576) + "MB"));
                    surfingTime.setText(setTextColor(strSurFlow));
                    saveSurfTime.setText(setTextColor(strTotalFlow));
                    break;
                case 109:
                    getTotalFlow.setText(setTextColor(getResources().getString(
                            R.string.net_flow_hint)
                            + Math.round(freeFlow / 1048576) + "MB"));
                    surfingTime.setText("0");
                    saveSurfTime.setText("0");
                    break;
                case 111:
                    wifiScaneButton.setEnabled(true);
                    break;
                case 1000:
                    wifiLiear1.setVisibility(View.VISIBLE);
                    break;
                case 1001:
                    wifiLiear2.setVisibility(View.VISIBLE);
                    break;
                case 1003:
                    getTotalFlow.setText(R.string.loading_data);
                    surfingTime.setText(R.string.loading_data);
                    saveSurfTime.setText(R.string.loading_data);
                    break;
                default:
                    break;
            }
        }
    };

    private String firstCurrentSSID = "";
    /**
     * True only between ListenThread seeing a connection and the 101 handler closing the spinner;
     * the onResume path leaves it false, so that path never touches the dialog, which may still be
     * null.
     */
    private boolean dFlag = false;

    /**
     * cssid[0] is the row now shown in green and cssid[1] the row of the network just connected;
     * both start at row 0.
     */
    private int cssid[] = {0, 0};
    /**
     * Main-thread handler for the poller and the scan view: 101 refreshes the current SSID and
     * moves the green highlight, 102 reports a failed connection, 107 hides the scan pointer, and
     * the other codes set the flow TextViews to loading, failure or formatted values.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 101:
                    if (dFlag) {
                        if (dialog.isShowing()) {
                            dialog.cancel();
                        }
                        dFlag = false;
                    }

                    // When posted from onResume this runs after onResume returns, so mWifiInfo,
                    // assigned later in onResume, is set by the time it is read.
                    if (mWifiInfo.getState().equals(State.CONNECTED)
                            && mWifiInfo.isConnected()) {

                        isCurrentSSID = AppData.getWifiManager()
                                .getConnectionInfo().getSSID().toString();

                        // WifiInfo.getSSID wraps names that decode as UTF-8 in double quotes; they
                        // are stripped so the name compares equal to the unquoted list entries.
                        if (isCurrentSSID.charAt(0) == '"') {
                            isCurrentSSID = isCurrentSSID.substring(1, isCurrentSSID.length() - 1);
                        }

                        // On a match the old green row goes white and the new one goes green, then
                        // the new row becomes the old one. For example, with row 3 green and the
                        // connection now at index 4, row 3 turns white, row 5 turns green and
                        // cssid becomes {4, 4}. An index of six or more has no row, but cssid is
                        // still updated.
                        for (i = 0; i < accessPoints.size(); i++) {
                            if (isCurrentSSID.equals(accessPoints.get(i).getSsid())) {
                                cssid[1] = i;
                                switch (cssid[0]) {
                                    case 0:
                                        wifiSSID1.setTextColor(getResources()
                                                .getColor(R.color.white));

                                        break;
                                    case 1:
                                        wifiSSID2.setTextColor(getResources()
                                                .getColor(R.color.white));
                                        break;
                                    case 2:
                                        wifiSSID3.setTextColor(getResources()
                                                .getColor(R.color.white));
                                        break;
                                    case 3:
                                        wifiSSID4.setTextColor(getResources()
                                                .getColor(R.color.white));
                                        break;
                                    case 4:
                                        wifiSSID5.setTextColor(getResources()
                                                .getColor(R.color.white));
                                        break;
                                    case 5:
                                        wifiSSID6.setTextColor(getResources()
                                                .getColor(R.color.white));
                                        break;
                                }
                                switch (cssid[1]) {
                                    case 0:
                                        wifiSSID1.setTextColor(getResources()
                                                .getColor(R.color.green));
                                        break;
                                    case 1:
                                        wifiSSID2.setTextColor(getResources()
                                                .getColor(R.color.green));
                                        break;
                                    case 2:
                                        wifiSSID3.setTextColor(getResources()
                                                .getColor(R.color.green));
                                        break;
                                    case 3:
                                        wifiSSID4.setTextColor(getResources()
                                                .getColor(R.color.green));
                                        break;
                                    case 4:
                                        wifiSSID5.setTextColor(getResources()
                                                .getColor(R.color.green));
                                        break;
                                    case 5:
                                        wifiSSID6.setTextColor(getResources()
                                                .getColor(R.color.green));
                                        break;
                                }

                                cssid[0] = cssid[1];
                            }
                        }

                    }
                    Log.d("wsf", "101 isCurrentSSID " + isCurrentSSID);
                    break;
                case 102:
                    // Only ListenThread sends 102 and it runs after progressView, but the null
                    // check keeps this branch from failing if it is ever reached without a
                    // spinner.
                    if (dialog != null) {
                        dialog.cancel();
                    }
                    Log.e(TAG, "connect count = ssid-" + message.what);
                    Toast.makeText(getApplicationContext(),
                            R.string.connect_failure, Toast.LENGTH_SHORT).show();
                    break;
                case 103:
                    getTotalFlow.setText(R.string.loading_data);
                    surfingTime.setText(R.string.loading_data);
                    saveSurfTime.setText(R.string.loading_data);
                    break;
                case 106:
                    Log.d("tm",
                            "surfingTime "
                                    + AppData.sp.getInt("surfingTime", 0));

                    saveSurfTime.setText(R.string.loading_data);
                    break;
                case 107:
                    wifiScanePointer.setVisibility(View.GONE);
                    break;
                case 109:
                    getTotalFlow.setText(getResources().getString(
                            R.string.loaded_data_failed));
                    surfingTime.setText(getResources().getString(
                            R.string.loaded_data_failed));
                    saveSurfTime.setText(getResources().getString(
                            R.string.loaded_data_failed));
                    break;
                case 108:
                    String strSurFlow = "", strTotalFlow = "";
                    // The tests run in order, so any value of at least 1048576 bytes, even one
                    // above 1073741824, is shown in whole MB, and a value under 1024 leaves the
                    // text empty. Surplus is rounded as a float, so 1572864 bytes shows as 2MB.
                    if (surplusFlow >= 1048576) {
                        strSurFlow = Math.round(surplusFlow / 1048576.0f) + "MB";
                    } else if (surplusFlow >= 1073741824) {
                        double f1 = new BigDecimal(surplusFlow / 1073741824.0)
                                .setScale(2, BigDecimal.ROUND_HALF_UP)
                                .doubleValue();
                        strSurFlow = f1 + "GB";
                    } else if (surplusFlow >= 1024) {
                        strSurFlow = Math.round(surplusFlow / 1024.0f) + "KB";
                    }

                    // Used flow uses long division and so truncates: 1572864 bytes shows as 1MB,
                    // and 3000 bytes shows as 2KB.
                    if (totalUsedFlow >= 1048576) {
                        strTotalFlow = (totalUsedFlow / 1048576) + "MB";
                    } else if (totalUsedFlow >= 1073741824) {
                        strTotalFlow = (totalUsedFlow / 1073741824) + "GB";
                    } else if (totalUsedFlow >= 1024) {
                        strTotalFlow = (totalUsedFlow / 1024) + "KB";
                    }

                    // freeFlow is divided as a long before rounding, so the shown MB value is
                    // already truncated.
                    getTotalFlow.setText(setTextColor(getResources().getString(
                            R.string.net_flow_hint)
                            + Math.round(freeFlow / 1048576) + "MB"));
                    surfingTime.setText(setTextColor(strSurFlow));
                    saveSurfTime.setText(setTextColor(strTotalFlow));

                    break;
                case 111:
                    wifiScaneButton.setEnabled(true);
                    break;
            }
        }
    };


    /**
     * Number of flow packets chosen in the dialog; getOpenIntenetStr sends it as flowPackets, and
     * it is also written by the tasks' background threads.
     */
    private int convertIntegral = 0;
    private boolean flag = false;

    /**
     * Opens the conversion dialog with the current remaining points and the points-per-packet
     * label. The add and reduce buttons change the count within the points the user has left, and
     * confirming starts AsyncIntegralConvertTime.
     */
    private void showConvertTimeDialog() {
        getWindowManager().getDefaultDisplay();
        LayoutInflater inflater = getLayoutInflater();
        View view;
        try {
            view = inflater.inflate(R.layout.integral_convert_surf_dialog,
                    null);
            Button cancelBtn = (Button) view.findViewById(R.id.close);
            trueBtn = (Button) view.findViewById(R.id.yes);

            Button addBtn = (Button) view.findViewById(R.id.add_btn);

            Button reduceBtn = (Button) view.findViewById(R.id.reduce_btn);
            editFlag = (TextView) view.findViewById(R.id.edit_flag);

            leftIntegral = (TextView) view.findViewById(R.id.left_integral);
            // Remaining points are total points minus consumed points, both read from GetInfor.
            leftIntegral.setText(context.getResources().getString(
                    R.string.surplus_integral)
                    + (getInfo.returnTotTotalPoints() - getInfo
                    .returnTotalConsumePoints()));
            editFlag.setText(context.getResources().getString(R.string.flag1)
                    + iConvertRatio
                    + context.getResources().getString(R.string.flag2));

            editConvertIntegral = (EditText) view
                    .findViewById(R.id.convert_time_edit);

            // Each opening starts from a count of zero.
            convertIntegral = 0;
            editConvertIntegral.setText(convertIntegral + "");

            flag = true;

            // Closes any dialog still open from an earlier call before a new one replaces the
            // field.
            if (alert != null) {
                alert.dismiss();
            }
            alert = new AlertDialog.Builder(WifiScaneFragment.this).create();
            // Not cancelable, so the close and confirm buttons are the only ways out, and both
            // reset dialogFlag.
            alert.setCancelable(false);
            Window dialogWindow = alert.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            dialogWindow.setGravity(Gravity.CENTER);
            dialogWindow.setAttributes(lp);

            alert.setView(inflater.inflate(R.layout.integral_convert_surf_dialog, null));
            alert.show();
            // After show(), setContentView swaps the window content for the view whose buttons get
            // listeners below; the copy given to setView is replaced.
            alert.getWindow().setContentView(view);
            view.requestFocus();
            cancelBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    alert.dismiss();
                    // Re-arms the convert button, which the button's own handler disarmed before
                    // opening this dialog.
                    dialogFlag = true;
                    convertIntegral = 0;
                }
            });
            trueBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("liu", "iConvertRatio " + iConvertRatio);
                    // A rate of 0 cannot be converted and only shows the failure toast.
                    if (iConvertRatio != 0) {
                        alert.dismiss();
                        dialogFlag = true;
                        // The field is read first, so the check uses the count shown in the
                        // dialog; an empty or non-numeric field counts as 0.
                        convertIntegral = parseEditCount();
                        // The long cast keeps the product from overflowing int. With a rate of 10
                        // and 120 points left, a count of 12 (120 points) passes and 13 (130)
                        // fails.
                        if ((long) convertIntegral * iConvertRatio <= getInfo
                                .returnTotTotalPoints()
                                - getInfo.returnTotalConsumePoints()) {
                            if (convertIntegral > 0) {
                                mProgressDialogDownload
                                        .setMessage("正在兑换...请稍后！");
                                mProgressDialogDownload.setCancelable(false);
                                mProgressDialogDownload.show();
                                // The count has already parsed as a positive number here, so the
                                // background parse in AsyncIntegralConvertTime reads the same
                                // value from the field.
                                new AsyncIntegralConvertTime().execute(0);
                            } else {
                                Toast.makeText(getApplicationContext(),
                                        "积分不能为0,请添加积分", Toast.LENGTH_SHORT)
                                        .show();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(),
                                    "积分不够,请下载游戏或应用赚取积分", Toast.LENGTH_SHORT)
                                    .show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(),
                                R.string.convert_fail, Toast.LENGTH_SHORT)
                                .show();
                    }
                }
            });
            addBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Re-reads the field so a typed value is honoured; the step goes up only if
                    // the points left cover one more packet. With a rate of 10 and 35 points,
                    // going from 2 to 3 needs 30 and is allowed and the label shows 5; going from
                    // 3 to 4 needs 40 and shows the toast.
                    convertIntegral = parseEditCount();
                    if (getInfo.returnTotTotalPoints()
                            - getInfo.returnTotalConsumePoints() >= (convertIntegral + 1)
                            * iConvertRatio) {
                        convertIntegral += 1;
                        leftIntegral
                                .setText(context.getResources().getString(
                                        R.string.surplus_integral)
                                        + (getInfo.returnTotTotalPoints() - getInfo
                                        .returnTotalConsumePoints()
                                        - convertIntegral * iConvertRatio));
                    } else {
                        ToastUtil.showToast(getApplicationContext(), "积分不够,请下载游戏或应用赚取积分");
                    }
                    editConvertIntegral.setText(convertIntegral + "");
                }
            });
            reduceBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A count at or below zero, including a typed negative number, is reset to 0
                    // instead of being lowered.
                    convertIntegral = parseEditCount();
                    if (convertIntegral > 0) {

                        convertIntegral -= 1;
                        leftIntegral
                                .setText(context.getResources().getString(
                                        R.string.surplus_integral)
                                        + (getInfo.returnTotTotalPoints() - getInfo
                                        .returnTotalConsumePoints()
                                        - convertIntegral * iConvertRatio));
                    } else {
                        convertIntegral = 0;
                        leftIntegral
                                .setText(context.getResources().getString(
                                        R.string.surplus_integral)
                                        + (getInfo.returnTotTotalPoints() - getInfo
                                        .returnTotalConsumePoints()
                                        - convertIntegral * iConvertRatio));
                    }
                    editConvertIntegral.setText(convertIntegral + "");
                }
            });
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the points-per-packet rate. On success with a rate other than -1 it unlocks the
     * dialog and runs AsyncIntegralFirstConvertTime to read the flow totals. Error 10003 renews
     * the ticket and 10005 registers the device, each of which retries this task. Error 10009 or a
     * failed request shows the points with zero flow, while any other error code, including -1 for
     * an unparsable body, changes nothing.
     */
    private class AsyncIntegralConvert extends
            AsyncTask<Integer, Integer, Integer> {
        @Override
        protected Integer doInBackground(Integer... params) {
            getIntegralConvertStr = getIntegralConvertStr();
            Log.e("wsf", "getIntegralConvertStr " + getIntegralConvertStr);
            return statusInt;
        }

        protected void onPostExecute(Integer result) {
            if (result == 200) {
                // 解析返回值Data内容。404,请求错误!
                int errorCode = returnErrorCode(getIntegralConvertStr);
                if (errorCode == 0) {
                    // 0,表示请求成功.
                    try {
                        JSONObject jsonObject = new JSONObject(
                                getIntegralConvertStr);
                        Log.d("liu", "jsonObject " + jsonObject.toString());
                        String sConvertRatio = jsonObject.getString("result");
                        // The rate comes from the "result" field as a string; a value of -1 leaves
                        // dialog_show false, so the dialog stays locked.
                        iConvertRatio = Integer.parseInt(sConvertRatio);
                        if (iConvertRatio != -1) {
                            dialog_show = true;
                            if (editFlag != null) {
                                editFlag.setText(context.getResources()
                                        .getString(R.string.flag1)
                                        + iConvertRatio
                                        + context.getResources().getString(
                                        R.string.flag2));
                            }
                            new AsyncIntegralFirstConvertTime().execute(0);
                        }
                        wifiScaneButton.setEnabled(true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (errorCode == 10003) {
                    // ticket过期
                    new AsyncLogin().execute(0);
                } else if (errorCode == 10005) {
                    // 设备不存在
                    String aScreenStr = getWindowManager().getDefaultDisplay().getHeight()
                            + "*" + getWindowManager().getDefaultDisplay().getWidth();
                    register = new Register(context, aScreenStr);
                    new AsyncRegister().execute(0);
                } else if (errorCode == 10009) {
                    convertFlag = 2;
                    userIntegral
                            .setText(setTextColor(" "
                                    + new DecimalFormat(",###")
                                    .format(getInfo
                                            .returnTotTotalPoints()
                                            - getInfo
                                            .returnTotalConsumePoints())
                                    + "分"));

                    surfingTime.setText("0");
                    saveSurfTime.setText("0");

                    if (mProgressDialogDownload != null) {
                        mProgressDialogDownload.dismiss();
                    }
                }

            } else {
                try {
                    convertFlag = 2;
                    userIntegral
                            .setText(setTextColor(" "
                                    + new DecimalFormat(",###")
                                    .format(getInfo
                                            .returnTotTotalPoints()
                                            - getInfo
                                            .returnTotalConsumePoints())
                                    + "分"));

                    surfingTime.setText("0");
                    saveSurfTime.setText("0");

                    if (mProgressDialogDownload != null) {
                        mProgressDialogDownload.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 0 after a resume, 1 once the flow totals load, 2 when the rate request fails or returns
     * 10009.
     */
    private int convertFlag = -1;
    /**
     * True only until the first onResume, so the rate fetch and the initial 101 message happen
     * once per activity instance.
     */
    private boolean flowFlag = true;

    /**
     * Reads the current flow totals by posting a request for zero packets, so no points are spent.
     * Its outcome is stored in the outer errorCode field, and on every path the Wi-Fi panel is
     * redrawn at the end.
     */
    private class AsyncIntegralFirstConvertTime extends
            AsyncTask<Integer, Integer, Integer> {
        @Override
        protected Integer doInBackground(Integer... params) {
            // Forces the posted packet count to 0 whatever the dialog last held.
            convertIntegral = 0;
            getIntegralConvertTimeStr = getOpenIntenetStr();
            return statusInt;
        }

        protected void onPostExecute(Integer result) {
            Log.e("liu", "result " + result);
            if (result == 200) {
                // 解析返回值Data内容。404,请求错误!
                int errorCode = returnErrorCode(getIntegralConvertTimeStr);
                Log.e("liu", " AsyncIntegralConvertTime-- errorCodeliu "
                        + errorCode);
                if (errorCode == 0) {
                    // 0,表示请求成功.
                    WifiScaneFragment.this.errorCode = 0;
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(getIntegralConvertTimeStr);
                        JSONObject resultJsonObject = new JSONObject();
                        resultJsonObject = jsonObject.getJSONObject("result");
                        surplusFlow = resultJsonObject.getLong("surplusFlow");
                        freeFlow = resultJsonObject.getLong("freeFlow");
                        totalUsedFlow = resultJsonObject
                                .getLong("totalUsedFlow");

                        Log.e("wsf", "sur " + surplusFlow + "free " + freeFlow
                                + "totalUsedFlow " + totalUsedFlow);

                        String strSurFlow, strTotalFlow;
                        if (surplusFlow >= 1048576) {
                            strSurFlow = Math.round(surplusFlow / 1048576.0f)
                                    + "MB";
                        } else if (surplusFlow >= 1073741824) {// 1024*1024*1024,
                            // 剩余流量超过1GB，显示GB
                            double f1 = new BigDecimal(surplusFlow / 1073741824.0) // 1024*1024*1024
                                    .setScale(2, BigDecimal.ROUND_HALF_UP)
                                    .doubleValue();
                            strSurFlow = f1 + "GB";
                        } else if (surplusFlow >= 1024) {
                            strSurFlow = Math.round(surplusFlow / 1024.0f)
                                    + "KB";
                        } else {
                            // Values under 1024 bytes go through the same division, so 500 bytes
                            // rounds to 0KB.
                            strSurFlow = Math.round(surplusFlow / 1024.0f)
                                    + "KB";
                        }

                        if (totalUsedFlow >= 1048576) {
                            // Long division happens before the rounding, so 1572864 bytes gives
                            // 1MB and 524288 bytes falls to the else branch as 512KB.
                            strTotalFlow = Math.round(totalUsedFlow / 1048576)
                                    + "MB";
                        } else if (totalUsedFlow >= 1073741824) {
                            double f1 = new BigDecimal(
                                    totalUsedFlow / 1073741824.0) // 1024*1024*1024
                                    .setScale(2, BigDecimal.ROUND_HALF_UP)
                                    .doubleValue();
                            strTotalFlow = f1 + "GB";
                        } else {
                            strTotalFlow = Math.round(totalUsedFlow / 1024)
                                    + "KB";
                        }

                        // The count is 0 on this path, so the consumed total is stored back
                        // unchanged.
                        int consumePoints = getInfo.returnTotalConsumePoints()
                                + convertIntegral
                                * iConvertRatio;
                        getInfo.setTotalConsumePoints(consumePoints);
                        getTotalFlow.setText(setTextColor(getResources()
                                .getString(R.string.net_flow_hint)
                                + Math.round(freeFlow / 1048576) + "MB"));
                        wifiScaneButton.setEnabled(true);
                        surfingTime.setText(setTextColor(strSurFlow));

                        saveSurfTime.setText(setTextColor(strTotalFlow));

                        userIntegral
                                .setText(setTextColor(" "
                                        + new DecimalFormat(",###")
                                        .format(getInfo
                                                .returnTotTotalPoints()
                                                - getInfo
                                                .returnTotalConsumePoints())
                                        + "分"));
                        convertIntegral = 0;

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    convertFlag = 1;

                } else if (errorCode == 10008) {
                    WifiScaneFragment.this.errorCode = 10008;
                    userIntegral
                            .setText(setTextColor(" "
                                    + new DecimalFormat(",###")
                                    .format(getInfo
                                            .returnTotTotalPoints()
                                            - getInfo
                                            .returnTotalConsumePoints())
                                    + "分"));
                    surfingTime.setText("0");
                    saveSurfTime.setText("0");
                } else if (errorCode == 10003) {
                    // ticket过期
                    WifiScaneFragment.this.errorCode = 10003;
                    new AsyncLogin().execute(0);
                } else if (errorCode == 10005) {
                    // 设备不存在
                    int screenWidth = getWindowManager().getDefaultDisplay()
                            .getWidth();
                    int screenHeight = getWindowManager().getDefaultDisplay()
                            .getHeight();
                    String aScreenStr = screenHeight + "*" + screenWidth;
                    register = new Register(context, aScreenStr);
                    new AsyncRegister().execute(0);
                    // The message comes from getLoginStr, the last login response, not from this
                    // request's body.
                    errorMessageStr = resolveData
                            .returnErrorMessage(getLoginStr);
                } else if (errorCode == 10009) {
                    WifiScaneFragment.this.errorCode = 10009;
                    LogFactory.createLog(TAG).d("errorCode == 10009 ======" + getIntegralConvertTimeStr);
                    userIntegral
                            .setText(setTextColor(" "
                                    + new DecimalFormat(",###")
                                    .format(getInfo
                                            .returnTotTotalPoints()
                                            - getInfo
                                            .returnTotalConsumePoints())
                                    + "分"));
                    surfingTime.setText("0");
                    saveSurfTime.setText("0");
                } else {
                    userIntegral
                            .setText(setTextColor(" "
                                    + new DecimalFormat(",###")
                                    .format(getInfo
                                            .returnTotTotalPoints()
                                            - getInfo
                                            .returnTotalConsumePoints())
                                    + "分"));
                    surfingTime.setText("0");
                    saveSurfTime.setText("0");
                }
            } else {
                userIntegral
                        .setText(setTextColor(" "
                                + new DecimalFormat(",###")
                                .format(getInfo
                                        .returnTotTotalPoints()
                                        - getInfo
                                        .returnTotalConsumePoints())
                                + "分"));
                surfingTime.setText("0");
                saveSurfTime.setText("0");
            }
            // Re-arms the convert button whatever the outcome.
            dialogFlag = true;

            boolean isWifiConnect = new CheckWIFI(AppData.getWifiManager())
                    .isConnectYulehui();
            // Outside the block the name errorCode means the field again; the 3G status shows as
            // failed only when the last stored code was 10009.
            showWIFIInfo(isWifiConnect, errorCode == 10009 ? false : true);
        }
    }

    private String getIntegralConvertTimeStr = "";
    private int timeMinutes = 0;

    /**
     * Spends the chosen number of packets. On success the consumed points grow by count times
     * rate, the dialog closes, a success toast shows for a non-zero count, and the flow and points
     * views are refreshed. Error 10003 and 10005 renew the ticket or register, and every other
     * failure shows the failure toast and zero flow.
     */
    private class AsyncIntegralConvertTime extends
            AsyncTask<Integer, Integer, Integer> {
        @Override
        protected Integer doInBackground(Integer... params) {
            // Parses the dialog field on the background thread; the confirm handler only starts
            // this task after the same field parsed to a positive count.
            convertIntegral = Integer.parseInt(editConvertIntegral.getText()
                    .toString());
            getIntegralConvertTimeStr = getOpenIntenetStr();
            return statusInt;
        }

        protected void onPostExecute(Integer result) {
            Log.e("liu", "result " + result);
            if (result == 200) {
                // 解析返回值Data内容。404,请求错误!
                int errorCode = returnErrorCode(getIntegralConvertTimeStr);
                Log.e("liu", " AsyncIntegralConvertTime-- errorCodeliu "
                        + errorCode);
                if (errorCode == 0) {
                    // 0,表示请求成功.
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(getIntegralConvertTimeStr);
                        JSONObject resultJsonObject = new JSONObject();
                        resultJsonObject = jsonObject.getJSONObject("result");
                        surplusFlow = resultJsonObject.getLong("surplusFlow");
                        freeFlow = resultJsonObject.getLong("freeFlow");
                        totalUsedFlow = resultJsonObject
                                .getLong("totalUsedFlow");
                        Log.e("wsf", "sur " + surplusFlow + "free " + freeFlow
                                + "totalUsedFlow " + totalUsedFlow);

                        // Sets a static flag in FindOrderStatusService after a successful
                        // conversion.
                        FindOrderStatusService.alertFlag1 = true;
                        String strSurFlow, strTotalFlow;
                        if (surplusFlow >= 1048576) {
                            strSurFlow = Math.round(surplusFlow / 1048576.0f)
                                    + "MB";
                        } else if (surplusFlow >= 1073741824) {// 1024*1024*1024,
                            // 剩余流量超过1GB，显示GB
                            double f1 = new BigDecimal(surplusFlow / 1073741824.0) // 1024*1024*1024
                                    .setScale(2, BigDecimal.ROUND_HALF_UP)
                                    .doubleValue();
                            strSurFlow = f1 + "GB";
                        } else if (surplusFlow >= 1024) {
                            strSurFlow = Math.round(surplusFlow / 1024.0f)
                                    + "KB";
                        } else {
                            strSurFlow = Math.round(surplusFlow / 1024.0f)
                                    + "KB";
                        }

                        if (totalUsedFlow >= 1048576) {
                            strTotalFlow = Math.round(totalUsedFlow / 1048576)
                                    + "MB";
                        } else if (totalUsedFlow >= 1073741824) {
                            double f1 = new BigDecimal(
                                    totalUsedFlow / 1073741824.0) // 1024*1024*1024
                                    .setScale(2, BigDecimal.ROUND_HALF_UP)
                                    .doubleValue();
                            strTotalFlow = f1 + "GB";
                        } else {
                            strTotalFlow = Math.round(totalUsedFlow / 1024)
                                    + "KB";
                        }

                        // With 200 points consumed, 3 packets and a rate of 10, the stored
                        // consumed total becomes 230, and the points shown drop by 30.
                        int consumePoints = getInfo.returnTotalConsumePoints()
                                + convertIntegral
                                * iConvertRatio;
                        getInfo.setTotalConsumePoints(consumePoints);
                        if (convertIntegral != 0) {
                            Toast.makeText(getApplicationContext(),
                                    R.string.convert_success,
                                    Toast.LENGTH_SHORT).show();
                        }

                        alert.dismiss();

                        getTotalFlow.setText(setTextColor(getResources()
                                .getString(R.string.net_flow_hint)
                                + Math.round(freeFlow / 1048576) + "MB"));

                        wifiScaneButton.setEnabled(true);
                        surfingTime.setText(setTextColor(strSurFlow));

                        saveSurfTime.setText(setTextColor(strTotalFlow));


                        userIntegral
                                .setText(setTextColor(" "
                                        + new DecimalFormat(",###")
                                        .format(getInfo
                                                .returnTotTotalPoints()
                                                - getInfo
                                                .returnTotalConsumePoints())
                                        + "分"));

                        convertIntegral = 0;

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (mProgressDialogDownload != null) {
                        mProgressDialogDownload.dismiss();
                    }
                } else if (errorCode == 10008) {
                    userIntegral
                            .setText(setTextColor(" "
                                    + new DecimalFormat(",###")
                                    .format(getInfo
                                            .returnTotTotalPoints()
                                            - getInfo
                                            .returnTotalConsumePoints())
                                    + "分"));
                    surfingTime.setText("0");
                    saveSurfTime.setText("0");

                    if (mProgressDialogDownload != null) {
                        Toast.makeText(getApplicationContext(),
                                R.string.convert_fail, Toast.LENGTH_SHORT)
                                .show();
                        mProgressDialogDownload.dismiss();
                    }
                    Log.e("liu", "result 1420");
                } else if (errorCode == 10003) {
                    // ticket过期
                    new AsyncLogin().execute(0);
                } else if (errorCode == 10005) {
                    // 设备不存在
                    int screenWidth = getWindowManager().getDefaultDisplay()
                            .getWidth();
                    int screenHeight = getWindowManager().getDefaultDisplay()
                            .getHeight();
                    String aScreenStr = screenHeight + "*" + screenWidth;
                    register = new Register(context, aScreenStr);
                    new AsyncRegister().execute(0);
                    errorMessageStr = resolveData
                            .returnErrorMessage(getLoginStr);
                    Log.e("liu", "result 1435");
                } else if (errorCode == 10009) {
                    userIntegral
                            .setText(setTextColor(" "
                                    + new DecimalFormat(",###")
                                    .format(getInfo
                                            .returnTotTotalPoints()
                                            - getInfo
                                            .returnTotalConsumePoints())
                                    + "分"));
                    surfingTime.setText("0");
                    saveSurfTime.setText("0");

                    if (mProgressDialogDownload != null) {
                        Toast.makeText(getApplicationContext(),
                                R.string.convert_fail, Toast.LENGTH_SHORT)
                                .show();
                        mProgressDialogDownload.dismiss();
                    }
                } else {
                    userIntegral
                            .setText(setTextColor(" "
                                    + new DecimalFormat(",###")
                                    .format(getInfo
                                            .returnTotTotalPoints()
                                            - getInfo
                                            .returnTotalConsumePoints())
                                    + "分"));
                    surfingTime.setText("0");
                    saveSurfTime.setText("0");

                    if (mProgressDialogDownload != null) {
                        Toast.makeText(getApplicationContext(),
                                R.string.convert_fail, Toast.LENGTH_SHORT)
                                .show();
                        mProgressDialogDownload.dismiss();
                    }
                }
            } else {
                if (mProgressDialogDownload != null) {
                    Toast.makeText(getApplicationContext(),
                            R.string.convert_fail, Toast.LENGTH_SHORT).show();
                    mProgressDialogDownload.dismiss();
                }

                userIntegral
                        .setText(setTextColor(" "
                                + new DecimalFormat(",###")
                                .format(getInfo
                                        .returnTotTotalPoints()
                                        - getInfo
                                        .returnTotalConsumePoints())
                                + "分"));
                surfingTime.setText("0");
                saveSurfTime.setText("0");
            }
            dialogFlag = true;
        }
    }

    /**
     * Byte counts from the server's "result" object; they are kept in fields so the handler
     * branches can format them again.
     */
    private long surplusFlow = 0, freeFlow = 0, totalUsedFlow = 0;

    /**
     * Returns 0 for an empty or non-numeric field; a typed negative number such as -3 is returned
     * as it is.
     */
    private int parseEditCount() {
        try {
            return Integer.parseInt(editConvertIntegral.getText().toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Returns the "errorCode" field of a JSON body, or -1 when the text is not JSON or has no such
     * key, as with the placeholder body written for a non-200 reply.
     */
    private int returnErrorCode(String dataStr) {
        JSONObject jsonObject;
        int ecode = -1;
        try {
            jsonObject = new JSONObject(dataStr);
            ecode = jsonObject.getInt("errorCode");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ecode;
    }


    /**
     * Posts {"flowPackets": n} as UTF-8 JSON to the renewLease endpoint with the stored ticket and
     * device guid as headers, using 10-second connect and read timeouts. It blocks, so it must be
     * called from doInBackground. A 200 reply stores the body, any other status stores a
     * placeholder, and an exception sets statusInt to -1.
     */
    private String getOpenIntenetStr() {
        String path = Constant.HOST_PIC + "/im/renewLease";
        GetInfor getInfor = new GetInfor(context);
        String ticketStr = getInfor.returnTicket();
        String guidStr = getInfor.returnUUID();
        HttpPost httpRequest = new HttpPost(path);
        httpRequest.setHeader("ticket", ticketStr);
        httpRequest.setHeader("guid", guidStr);

        try {
            Log.d("liu", "send_to_server11");

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("flowPackets", convertIntegral);
            ByteArrayEntity entity;
            entity = new ByteArrayEntity(jsonObject.toString().getBytes("UTF-8"));
            entity.setContentType("application/json");
            httpRequest.setEntity(entity);
            Log.i("Login", jsonObject.toString());
            HttpClient httpclient = new DefaultHttpClient();
            httpclient.getParams().setIntParameter(
                    CoreConnectionPNames.SO_TIMEOUT, 10000);
            httpclient.getParams().setIntParameter(
                    CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
            HttpResponse httpResponse = httpclient.execute(httpRequest);
            Log.d("liu", "send_to_server");
            statusInt = httpResponse.getStatusLine().getStatusCode();
            if (statusInt == 200) {
                resultStr1 = EntityUtils.toString(httpResponse.getEntity());
            } else {
                resultStr1 = "请求错误!";
            }
        } catch (ClientProtocolException e) {
            // A protocol error puts the exception text in the body, while other exceptions leave
            // the previous body in place.
            resultStr1 = e.getMessage() != null ? e.getMessage() : "";
            statusInt = -1;
        } catch (IOException e) {
            e.printStackTrace();
            statusInt = -1;
        } catch (Exception e) {
            e.printStackTrace();
            statusInt = -1;
        }

        return resultStr1;
    }

    /**
     * Gets the conversion rate with only the ticket header and 5-second timeouts; it blocks and
     * runs inside AsyncIntegralConvert's doInBackground. On an exception resultStr keeps its last
     * value and statusInt becomes -1.
     */
    private String getIntegralConvertStr() {
        String path = Constant.HOST_PIC + "/im/getRate";
        HttpGet httpRequest = new HttpGet(path);

        String ticketStr = getInfo.returnTicket();
        httpRequest.setHeader("ticket", ticketStr);

        try {
            HttpClient httpclient = new DefaultHttpClient();
            httpclient.getParams().setIntParameter(
                    CoreConnectionPNames.SO_TIMEOUT, 5000);
            httpclient.getParams().setIntParameter(
                    CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);
            HttpResponse httpResponse = httpclient.execute(httpRequest);

            statusInt = httpResponse.getStatusLine().getStatusCode();
            if (statusInt == 200) {
                resultStr = EntityUtils.toString(httpResponse.getEntity());
            } else {
                resultStr = "请求错误!";
            }
        } catch (ClientProtocolException e) {
            statusInt = -1;
        } catch (IOException e) {
            e.printStackTrace();
            statusInt = -1;
        } catch (Exception e) {
            e.printStackTrace();
            statusInt = -1;
        }
        return resultStr;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Builds a dialog that offers to open the system settings when a server call fails without a
     * connection to the expected network; it uses a local alert that hides the field of the same
     * name.
     */
    private void dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                WifiScaneFragment.this);
        builder.setMessage(getResources().getString(R.string.dialog_hint));
        builder.setTitle(getResources().getString(
                R.string.wifi_connect_exception));
        builder.setPositiveButton(
                getResources().getString(R.string.yes),
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        // Devices above API 14 open the general settings screen and older ones the
                        // wireless settings.
                        if (Build.VERSION.SDK_INT > 14) {
                            startActivity(new Intent("android.settings.SETTINGS"));
                        } else {
                            startActivity(new Intent(
                                    "android.settings.WIRELESS_SETTINGS"));
                        }
                    }
                });

        builder.setNegativeButton(
                getResources().getString(R.string.no),
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alert = builder.create();
        // TYPE_SYSTEM_ALERT lets this dialog show as a system-level window, not tied to this
        // activity's window. It needs the system-alert-window permission, so it is used only
        // before API 23 when that permission is granted; otherwise the dialog shows in this window.
        if (Build.VERSION.SDK_INT < 23
                && checkCallingOrSelfPermission(
                        android.Manifest.permission.SYSTEM_ALERT_WINDOW) == PackageManager.PERMISSION_GRANTED) {
            alert.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        alert.show();
    }

    /**
     * Swallows the back key unless the activity was started with the "iShow" extra set to true.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return (!iShowFlag && (keyCode == KeyEvent.KEYCODE_BACK)) ? true : super
                .onKeyDown(keyCode, event);
    }

    /**
     * Re-reads the intent flags, redraws the Wi-Fi panel and the bottom buttons, and broadcasts a
     * tab change when connected to the expected network. It registers the receiver and, on the
     * first resume only, starts the rate fetch and posts message 101. It then shows the points and
     * records the current SSID for the next redraw of the rows.
     */
    @Override
    protected void onResume() {
        super.onResume();

        Intent intent = getIntent();
        iShowFlag = intent.getBooleanExtra("iShow", false);
        // Reset so this resume's panel treats the 3G status as good until a flow request says
        // otherwise.
        errorCode = -1;
        boolean isWifiConnect = new CheckWIFI(AppData.getWifiManager())
                .isConnectYulehui();
        showWIFIInfo(isWifiConnect, errorCode == 10009 ? false : true);

        convertFlag = 0;
        if (context != null && Context.WIFI_SERVICE != null) {
            boolean result = AppData.getCheckWIFI().isConnectYulehui();

            if (result) {
                Constant.showTabFlag = true;
                nextBtn.setText(getResources().getString(R.string.free_flow_entrance));
                Intent TabIntent = new Intent();
                // Broadcast only when connected to the expected network, together with setting
                // Constant.showTabFlag.
                TabIntent.setAction("com.norririx.MoveStation_Android.ChangTab");
                sendBroadcast(TabIntent);
            } else {
                nextBtn.setText(getResources().getString(R.string.not_enter));
            }
        }

        getIntegerFlag = true;
        if (flowFlag) {
            mHandler.sendEmptyMessage(101);
            flowFlag = false;
            new AsyncIntegralConvert().execute(0);
        }
        // Registered with the activity context; it must stay paired with the unregisterReceiver
        // call in onPause.
        context.registerReceiver(mReceiver, mFilter);
        if (iShowFlag) {
            returnBackBtn.setVisibility(View.GONE);
            nextBtn.setVisibility(View.GONE);
        } else {
            returnBackBtn.setVisibility(View.GONE);
            nextBtn.setVisibility(View.GONE);
        }

        userIntegral.setText(setTextColor(" "
                + new DecimalFormat(",###")
                .format(getInfo.returnTotTotalPoints()
                        - getInfo.returnTotalConsumePoints()) + "分"));

        // Arms the one-time redraw for the first scan result after this resume.
        wifiAnimationStart = true;

        mWifiInfo = connManager
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        if (mWifiInfo.getState().equals(State.CONNECTED)
                && mWifiInfo.isConnected()) {
            isCurrentSSID = AppData.getWifiManager().getConnectionInfo()
                    .getSSID().toString();
            // The same quote stripping as in the 101 handler, so list names compare equal.
            if (isCurrentSSID.charAt(0) == '"') {
                isCurrentSSID = isCurrentSSID.substring(1, isCurrentSSID.length() - 1);
            }
        }

        if (wifiScaneFlag) {
            wifiScaneFlag = true;
            wifiLiear1.setVisibility(View.GONE);
            wifiLiear2.setVisibility(View.GONE);
            wifiLiear3.setVisibility(View.GONE);
            wifiLiear4.setVisibility(View.GONE);
            wifiLiear5.setVisibility(View.GONE);
            wifiLiear6.setVisibility(View.GONE);
            setWifiScaneAnimation();
            initView();
        }
    }

    /**
     * WIFI_STATE_ENABLED starts the scan loop and rebuilds the list from the last results; any
     * other state, including enabling, disabling and unknown, stops it.
     */
    private void updateWifiState(int state) {
        if (state == WifiManager.WIFI_STATE_ENABLED) {
            mScanner.resume();
            updateAccessPoints();
        } else {
            mScanner.pause();
        }
    }

    /**
     * Checks in a fixed order: WPA-PSK first, then WPA-EAP or 802.1X, then WEP if key slot 0 is
     * set, and otherwise open.
     */
    private int getSecurityType(WifiConfiguration config) {
        if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK)) {
            return SECURITY_PSK;
        }
        if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_EAP)
                || config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.IEEE8021X)) {
            return SECURITY_EAP;
        }
        return (config.wepKeys[0] != null) ? SECURITY_WEP : SECURITY_NONE;
    }

    /**
     * Matches substrings of the capabilities text with WEP first; for example
     * "[WPA2-PSK-CCMP][ESS]" gives SECURITY_PSK.
     */
    private int getSecurityType(ScanResult result) {
        if (result.capabilities.contains("WEP")) {
            return SECURITY_WEP;
        } else if (result.capabilities.contains("PSK")) {
            return SECURITY_PSK;
        } else if (result.capabilities.contains("EAP")) {
            return SECURITY_EAP;
        }
        return SECURITY_NONE;
    }

    /**
     * 去掉首尾的双引号
     */
    private String removeDoubleQuotes(String string) {
        // Strips only a matching pair of quotes: a quoted one-letter name loses both quotes, while
        // a lone quote or a name with a quote at one end only is returned unchanged.
        int length = string.length();
        if ((length > 1) && (string.charAt(0) == '"')
                && (string.charAt(length - 1) == '"')) {
            return string.substring(1, length - 1);
        }
        return string;
    }

    /**
     * Scan loop driven by message 0: each message schedules the next one 8 seconds later and then
     * asks WifiManager to scan, whose results arrive through the receiver.
     */
    private class Scanner extends Handler {
        void resume() {
            // The hasMessages check keeps repeated resumes from starting a second loop.
            if (!hasMessages(0)) {
                sendEmptyMessage(0);
            }
        }

        void pause() {
            removeMessages(0);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (message.what == 0) {
                sendEmptyMessageDelayed(0, 8000);
                AppData.getWifiManager().startScan();
            }
        }
    }

    /**
     * Undoes what onResume set up: the receiver and the scan loop stop while the screen is in the
     * background.
     */
    @Override
    protected void onPause() {
        super.onPause();

        context.unregisterReceiver(mReceiver);
        mScanner.pause();
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Code of the last flow request, written by AsyncIntegralFirstConvertTime; only 10009 turns
     * the 3G indicator to failed, and onResume resets it to -1.
     */
    private int errorCode = 10009;
    private Timer mTimer;
    private Timer timer;

    /**
     * Dispatches by view id: the title-bar back area closes the screen and the right icon opens
     * the system settings.
     */
    @Override
    public void onClick(View v) {
        int tag = v.getId();
        switch (tag) {
            case R.id.ll_person_center_title_back:
                finish();
                break;
            case R.id.iv_base_title_layout_right:

                if (Build.VERSION.SDK_INT > 14) {
                    startActivity(new Intent("android.settings.SETTINGS"));
                } else {
                    startActivity(new Intent("android.settings.WIRELESS_SETTINGS"));
                }

                break;

            default:
                break;
        }
    }

    private TextView findWifiHint;

    /**
     * Draws three states: no Wi-Fi shows both failure images and the no-connection box; Wi-Fi with
     * g3 false shows Wi-Fi success and network failure; otherwise both succeed. It then fills the
     * text, margins and bottom buttons in that order.
     */
    private void showWIFIInfo(boolean wifi, boolean g3) {
        WifiWidowInfoBean bean = GetWifiInfoUtil.getInfo(context,
                Constant.CS_TYPE, wifi, g3);
        if (wifi == false) {
            iv_wifi_scan_net_Image
                    .setImageResource(R.drawable.three_generation__faile_bg);
            iv_wifi_scan_wifi_Image
                    .setImageResource(R.drawable.wifi_faile_bg);
            ((View) (no_connection_tv.getParent())).setVisibility(View.VISIBLE);
            no_connection_tv.setText(getString(R.string.wifi_info_3));
        } else if (wifi == true && g3 == false) {
            iv_wifi_scan_net_Image
                    .setImageResource(R.drawable.three_generation__faile_bg);
            iv_wifi_scan_wifi_Image
                    .setImageResource(R.drawable.wifi_sucess_bg);
            ((View) (no_connection_tv.getParent())).setVisibility(View.GONE);
        } else {
            iv_wifi_scan_net_Image
                    .setImageResource(R.drawable.three_generation__sucess_bg);
            iv_wifi_scan_wifi_Image
                    .setImageResource(R.drawable.wifi_sucess_bg);
            ((View) (no_connection_tv.getParent())).setVisibility(View.GONE);
        }
        setWIFIInfo(bean);
        setWIFIMargin(wifi);
        setWIFIInfoEvent(wifi, g3, iShowFlag);
    }

    /**
     * Uses a taller image and shows the no-connection box when Wi-Fi is down; otherwise the image
     * moves lower and the hint gets a larger bottom margin.
     */
    private void setWIFIMargin(boolean wifi) {
        SetLayoutMargin layoutMargin = new SetLayoutMargin();
        if (wifi == false) {
            layoutMargin
                    .setRelativeLayoutMargin(iv_wifi_scan_wifi_Image, 0, 66, 0,
                            0)
                    .setSize(iv_wifi_scan_wifi_Image, 380, 290)
                    .setLinearLayoutMargin(findWifiHint, 0, 20, 0, 0)
                    .setLinearLayout(((View) (no_connection_tv.getParent())),
                            442, 84, 0, 30, 0, 40)
                    .setLinearLayoutMargin(no_connection_tv, 0, 14, 14, 0)
                    .setLinearLayoutMargin(no_connection_iv, 24, 12, 12, 0);
        } else {
            layoutMargin
                    .setRelativeLayoutMargin(iv_wifi_scan_wifi_Image, 0, 126, 0,
                            0).setLinearLayoutMargin(findWifiHint, 0, 40, 0, 100);
        }
    }


    /**
     * Shows the tips text with the first occurrence of the R.string.leba text coloured; the span
     * always covers four characters from that point. Any exception, for example a null tips
     * string, is only logged.
     */
    private void setWIFIInfo(WifiWidowInfoBean bean) {
        try {
            SpannableStringBuilder builder = new SpannableStringBuilder(
                    bean.getTips());
            ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources()
                    .getColor(R.color.bottom_text_color_sel));
            if (bean.getTips().contains(getString(R.string.leba))) {
                builder.setSpan(
                        redSpan,
                        bean.getTips().indexOf(getString(R.string.leba)),
                        bean.getTips().indexOf(getString(R.string.leba)) + 4,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // Type 0 also resets the no-connection message; other types change only the two hint
            // texts.
            if (bean.getType() == 0) {
                findWifiHint.setText(getString(R.string.wifi_info_1));
                no_connection_tv.setText(getString(R.string.wifi_info_3));
                tv_wifi_scan_leba_business.setText(builder);
            } else {
                findWifiHint.setText(getString(R.string.wifi_info_2));
                tv_wifi_scan_leba_business.setText(builder);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * isfirst is the "iShow" flag: when true only the left button is shown, at full width. Labels
     * depend on CS_TYPE and on whether both Wi-Fi and 3G are down, in which case the left button
     * is disabled.
     */
    private void setWIFIInfoEvent(final boolean wifi, final boolean g3, boolean isfirst) {


        if (isfirst) {
            wifi_bottom_btn_right_tv.setVisibility(View.GONE);
            new SetLayoutMargin().setHeight(wifi_bottom_btn_left_tv, 88)
                    .setLinearLayoutMargin(wifi_bottom_btn_left_tv, 30, 0, 30, 0);
        } else {

            wifi_bottom_btn_right_tv.setVisibility(View.VISIBLE);
            new SetLayoutMargin().setHeight(wifi_bottom_btn_left_tv, 88)
                    .setLinearLayoutMargin(wifi_bottom_btn_left_tv, 30, 0, 12, 0)
                    .setHeight(wifi_bottom_btn_right_tv, 88)
                    .setLinearLayoutMargin(wifi_bottom_btn_right_tv, 12, 0, 30, 0);

        }


        if (Constant.CS_TYPE == 0) {
            if (wifi == false && g3 == false) {
                wifi_bottom_btn_left_tv.setText(getString(R.string.wifi_btn_str_4));
                wifi_bottom_btn_right_tv.setText(getString(R.string.wifi_btn_str_2));
                wifi_bottom_btn_left_tv.setEnabled(false);
            } else {
                wifi_bottom_btn_left_tv.setText(getString(R.string.wifi_btn_str_4));
                wifi_bottom_btn_right_tv.setText(getString(R.string.wifi_btn_str_3));
                wifi_bottom_btn_left_tv.setEnabled(true);
            }
        } else if (Constant.CS_TYPE == 1) {

            if (wifi == false && g3 == false) {
                wifi_bottom_btn_left_tv.setText(getString(R.string.wifi_btn_str_1));
                wifi_bottom_btn_right_tv.setText(getString(R.string.wifi_btn_str_2));
                wifi_bottom_btn_left_tv.setEnabled(false);
            } else {
                wifi_bottom_btn_left_tv.setText(getString(R.string.wifi_btn_str_1));
                wifi_bottom_btn_right_tv.setText(getString(R.string.wifi_btn_str_3));
                wifi_bottom_btn_left_tv.setEnabled(true);
            }
        }


        boolean log_boolean = AppData.sp.getBoolean("login_station", false);

        wifi_bottom_btn_left_tv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // The left button does nothing without Wi-Fi; with it, passengers get the
                // conversion dialog and guides go to MyPrivilegeActivity.
                if (wifi) {
                    if (Constant.CS_TYPE == 0) {
                        // 乘客
                        showConvertTimeDialog();
                    } else {
                        // 向导
                        Intent intent = new Intent();
                        intent.setClass(WifiScaneFragment.this,
                                MyPrivilegeActivity.class);
                        startActivity(intent);
                    }
                }
            }
        });
        wifi_bottom_btn_right_tv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Shows the scan pointer and starts a linear 2-second run of the wifi_scane_animation
     * resource; message 107 hides the pointer again once the rows are drawn.
     */
    private void setWifiScaneAnimation() {
        wifiScanePointer.setVisibility(View.VISIBLE);
        wifiScaneAnim = AnimationUtils.loadAnimation(context,
                R.anim.wifi_scane_animation);
        //设置线性插值器
        LinearInterpolator lin = new LinearInterpolator();
        wifiScaneAnim.setInterpolator(lin);
        //设置动画的持续时间 (毫秒)
        wifiScaneAnim.setDuration(2000);

        if (wifiScaneAnim != null) {
            wifiScanePointer.startAnimation(wifiScaneAnim);
        }
    }

    private Animation wifiScaneAnim;

    /**
     * Fills the version label, the saved "flowMeter" total in MB and the loading placeholders. If
     * CS_TYPE is neither 0 nor 1, surfingTime and saveSurfTime are null and the resulting
     * exception is caught here.
     */
    private void setViewText() {

        try {
            apkVersion.setText("V" + getVersionName());
            grandTotalFlowMeterTxt.setText(getResources().getString(
                    R.string.grand_total_flow_meter)
                    + AppData.sp.getInt("flowMeter", 0) + "MB");
            getTotalFlow.setText(R.string.loading_data);
            surfingTime.setText(R.string.loading_data);
            saveSurfTime.setText(R.string.loading_data);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the installed versionName, or an empty string when the package lookup fails.
     */
    private String getVersionName() {

        // 获取packagemanager的实例
        String version = "";
        PackageManager packageManager = getPackageManager();
        // getPackageName()是你当前类的包名，0代表是获取版本信息
        PackageInfo packInfo;
        try {
            packInfo = packageManager.getPackageInfo(getPackageName(), 0);
            version = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return version;
    }

    private void setViewClickListener() {
        settingBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT > 14) {
                    startActivity(new Intent("android.settings.SETTINGS"));
                } else {
                    startActivity(new Intent("android.settings.WIRELESS_SETTINGS"));
                }
            }
        });
        returnBackBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // For passengers the "login_station" preference decides between the dialog path and
        // LoginActivity. dialogFlag is cleared even when only the loading toast is shown, so the
        // button stays inert until a flow request or the dialog sets it again.
        wifiScaneButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Constant.CS_TYPE == 0) {
                    // 乘客 


                    boolean log_boolean = AppData.sp.getBoolean(
                            "login_station", false);
                    if (log_boolean) {
                        if (dialogFlag) {
                            dialogFlag = false;
                            if (dialog_show) {
                                showConvertTimeDialog();
                            } else {

                                ToastUtil.showToast(WifiScaneFragment.this, R.string.loading2);

                            }
                        }
                    } else {

                        Intent login_intent = new Intent(
                                WifiScaneFragment.this,
                                LoginActivity.class);
                        startActivity(login_intent);

                    }
                } else if (1 == Constant.CS_TYPE) {
                    // 向导
                    Intent buy_privilege_intent = new Intent(
                            WifiScaneFragment.this,
                            MyPrivilegeActivity.class);
                    startActivity(buy_privilege_intent);
                }
            }
        });
        nextBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        // Hides all six rows and redraws them from the current accessPoints without requesting a
        // new scan.
        refrushBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                wifiLiear1.setVisibility(View.GONE);
                wifiLiear2.setVisibility(View.GONE);
                wifiLiear3.setVisibility(View.GONE);
                wifiLiear4.setVisibility(View.GONE);
                wifiLiear5.setVisibility(View.GONE);
                wifiLiear6.setVisibility(View.GONE);
                setWifiScaneAnimation();
                initView();
            }
        });
    }


    /**
     * params[0] is the delay in milliseconds and params[1] the row number from 1 to 6; the sleep
     * runs in the background and the row is shown on the main thread.
     */
    private class AsyncSetVisible extends AsyncTask<Integer, Integer, Integer> {
        protected Integer doInBackground(Integer... params) {
            try {
                Thread.sleep(params[0]);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return params[1];
        }

        protected void onPostExecute(Integer result) {
            if (result == 1) {
                wifiLiear1.setVisibility(View.VISIBLE);
            } else if (result == 2) {
                wifiLiear2.setVisibility(View.VISIBLE);
            } else if (result == 3) {
                wifiLiear3.setVisibility(View.VISIBLE);
            } else if (result == 4) {
                wifiLiear4.setVisibility(View.VISIBLE);
            } else if (result == 5) {
                wifiLiear5.setVisibility(View.VISIBLE);
            } else if (result == 6) {
                wifiLiear6.setVisibility(View.VISIBLE);
            }
            // Once isCurrentSSID has been given a connected network's name, the operating hint is
            // cleared; before that it is shown.
            if (isCurrentSSID != "") {
                tv_wifi_scan_wifi_operating.setText("");
            } else {
                tv_wifi_scan_wifi_operating.setText(getResources().getString(R.string.leba_wifi_operating));
            }

        }
    }

    /**
     * Logs in again to get a fresh ticket. Success stores it under "ticket" and reruns
     * AsyncIntegralConvert; 10005 registers the device and 10003 tries the login again, as long as
     * the server keeps answering that code. A failed request shows a toast when connected to the
     * expected network and the settings dialog otherwise.
     */
    private class AsyncLogin extends AsyncTask<Integer, Integer, Integer> {
        protected Integer doInBackground(Integer... params) {
            // 登录Login
            login = new Login(context);
            getLoginStr = login.returnTicket();
            return login.returnStatus();
        }

        protected void onPostExecute(Integer result) {
            if (result == 200) {
                // 解析返回值Data内容。404,请求错误!
                int errorCode = resolveData.returnErrorCode(getLoginStr);
                if (errorCode == 0) {
                    // 0,表示请求成功
                    getTicketStr = resolveData.returnTicket(getLoginStr);
                    // commit() writes the ticket to disk at once, so the retried rate request,
                    // which reads the ticket through GetInfor, can see it.
                    AppData.sp().edit().putString("ticket", getTicketStr)
                            .commit();
                    new AsyncIntegralConvert().execute(0);
                } else if (errorCode == 10005) {
                    // 设备不存在
                    int screenWidth = getWindowManager().getDefaultDisplay()
                            .getWidth();
                    int screenHeight = getWindowManager().getDefaultDisplay()
                            .getHeight();
                    String aScreenStr = screenHeight + "*" + screenWidth;
                    register = new Register(context, aScreenStr);
                    new AsyncRegister().execute(0);
                    errorMessageStr = resolveData
                            .returnErrorMessage(getLoginStr);
                } else if (errorCode == 10003) {
                    // ticket过期
                    new AsyncLogin().execute(0);
                }
                mProgressDialogDownload.dismiss();
            } else {
                if (AppData.getCheckWIFI().isConnectYulehui()) {
                    Toast.makeText(context, R.string.get_data_fail,
                            Toast.LENGTH_SHORT).show();
                } else {
                    dialog();
                }
                mProgressDialogDownload.dismiss();
            }
        }
    }

    /**
     * Uses the register field, which each caller assigns just before executing this task. Success
     * stores the new ticket and reruns the rate fetch; any other code shows the server's error
     * message.
     */
    private class AsyncRegister extends AsyncTask<Integer, Integer, Integer> {
        protected Integer doInBackground(Integer... params) {
            // 注册Register
            registerResultStr = register.returnTicket();
            return register.returnStatus();
        }

        protected void onPostExecute(Integer result) {
            if (result == 200) {
                // 解析返回值Data内容。404,请求错误!
                int errorCode = resolveData.returnErrorCode(registerResultStr);
                if (errorCode == 0) {
                    getTicketStr = resolveData.returnTicket(registerResultStr);// 获取注册返回值中的ticket
                    AppData.sp().edit().putString("ticket", getTicketStr)
                            .commit();
                    new AsyncIntegralConvert().execute(0);
                } else {
                    errorMessageStr = resolveData
                            .returnErrorMessage(registerResultStr);
                    Toast.makeText(context, errorMessageStr, Toast.LENGTH_SHORT)
                            .show();
                    mProgressDialogDownload.dismiss();
                }
                mProgressDialogDownload.dismiss();
            } else {
                if (AppData.getCheckWIFI().isConnectYulehui()) {
                    Toast.makeText(context, R.string.get_data_fail,
                            Toast.LENGTH_SHORT).show();
                } else {
                    dialog();
                }
                mProgressDialogDownload.dismiss();
            }
        }
    }


    /**
     * 普通字符串获取某些字符串，换成其他颜色
     */
    public SpannableStringBuilder setTextColor(String str) {
        SpannableStringBuilder builder = new SpannableStringBuilder(str);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources()
                .getColor(R.color.wifi_text_gray));
        if (str.contains("分")) {
            builder.setSpan(redSpan, str.indexOf("分"),
                    str.indexOf("分") + 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (str.contains("MB") || str.contains("KB")
                || str.contains("GB")) {
            builder.setSpan(redSpan, str.length() - 2, str.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

}
