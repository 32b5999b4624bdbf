/*
 * Shows the game channel screen: one request to the /cs/gameChannel path fills a swipeable banner
 * of ads and a list of grouped game rows, and broadcasts keep each row's download progress
 * current. onCreate and the list's refresh and load callbacks call requestFun, which stores the
 * action (0 refresh, 1 load) and starts an AsyncTaskHttpRequest that replies to mHandler. Message
 * 90001 runs httpRequestOk, which rebuilds the banner from "ads", stores "recommends" and posts
 * runnable through message 101. runnable flattens the groups into arr and sends the stored action
 * back, so the handler ends the matching list state. arr is shared with the adapter, the row click
 * listener and BannerReceiver, which is registered in onResume and removed in onPause.
 */
package com.norririx.Move_Android.Fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norririx.Move_Android.Activity.Detail_AppFragment;
import com.norririx.Move_Android.Activity.Detail_GameFragment;
import com.norririx.Move_Android.Activity.Detail_VedioFragment;
import com.norririx.Move_Android.Activity.Detail_WebViewFragment;
import com.norririx.Move_Android.Activity.MyPrivilegeActivity;
import com.norririx.Move_Android.Adapter.ResourcesGameListAdapterNew;
import com.norririx.Move_Android.BaseClass.BaseUmengCountFragmentActivity;
import com.norririx.Move_Android.Bean.LogBean;
import com.norririx.Move_Android.Interface.ADClickLogHttp;
import com.norririx.Move_Android.Interface.OnBannerScrollLinstener;
import com.norririx.Move_Android.Logic.Login;
import com.norririx.Move_Android.Model.RecommendModel;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.AppData;
import com.norririx.Move_Android.Util.AsyncTaskHttpRequest;
import com.norririx.Move_Android.Util.BannerLayout;
import com.norririx.Move_Android.Util.Constant;
import com.norririx.Move_Android.Util.GsonUtil;
import com.norririx.Move_Android.Util.ResolveData;
import com.norririx.Move_Android.Util.SetLayoutMargin;
import com.norririx.Move_Android.Util.ToastUtil;
import com.norririx.Move_Android.Util.UIHelper;
import com.norririx.Move_Android.Util.UnitConversionUtil;
import com.norririx.Move_Android.afinal.FinalBitmap;
import com.norririx.Move_Android.customControls.AutoListView;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both list callbacks; onRefresh and onLoad each refetch the whole channel, so a load
 * replaces the rows rather than appending to them.
 */
public class Resources_GameFragmentActivity extends BaseUmengCountFragmentActivity implements AutoListView.OnRefreshListener, AutoListView.OnLoadListener {
    public static final int GET_PRIVILEGE = 1;
    /**
     * Read in onResume; when true and the adapter has rows, each resume forces the adapter to
     * rebind all rows.
     */
    public static boolean isdownloading = false;
    private static boolean gameFlag = true;
    private static final int NONE = 0;                           //这个是正常状态啊
    private static final int PULL = 1;                           //提示下拉状态
    private static final int RELEASE = 2;                        //提示释放状态 松开刷新
    private static final int REFRESHING = 3;                     //提示刷新状态 ---加载数据状态啊
    public static int SCROLL_STATE_TOUCH_SCROLL = 1;
    public static String isOldDownLoadingID = "";
    /**
     * Static, so the adapter is reachable without an instance of this activity; init replaces it
     * each time an instance is created.
     */
    public static ResourcesGameListAdapterNew gameListNewAdapter = null;
    private static final int SPACE = 200;
    /**
     * Holds one RecommendModel per entry of ads, in the same order, so a banner position indexes
     * both; httpRequestOk clears and refills it.
     */
    private ArrayList<RecommendModel> bannerList;
    private BannerReceiver bannerReceiver;
    private FragmentActivity context;
    /**
     * 0 for refresh, 1 for load; set by requestFun before the request and reused by runnable as
     * the what of the completion message, which mHandler matches to case 0 or case 1.
     */
    private int dataRequestAction;
    private String errorMessageStr;
    private FinalBitmap finalBitmap;
    private int firstVisibleItem;
    private String getLoginStr;
    private String getResources_GameStr;          //这个是获取游戏的数据参数

    private String getTicketStr;
    private View head_listview;
    private LinearLayout head_r_lay_app;
    private BannerLayout head_resoures_App_Banner;          //头部的广告条
    private LinearLayout head_resoures_App_Banner_ScreenPoint;   //广告点
    private TextView head_resoures_App_Banner_ScreenPoint_text;   //广告标题
    private LayoutInflater inflater;
    private ImageView iv_gruide_layout_online;
    private ImageView iv_my_online_start;
    private LinearLayout linearLayout;
    private Login login;
    private RelativeLayout pulltorefresh;
    private ProgressBar refreshing;
    private int scrollState;
    private int state;
    private TextView tip;
    private TextView tv_gruide_layout_online;
    private RelativeLayout vedio_layout_relativelayout_online;
    private View view;
    private int currentScreen = 0;    //当前的屏幕
    private boolean startScroll = false;        //设置的是否开始滚动
    private TextView bottom_text = null;          //这个是自定义的提示信息
    /**
     * Guards banner taps so a second tap cannot start another screen: the click handler clears it,
     * and it is set back when nothing is launched or in onResume.
     */
    private boolean bl_flag = true;
    private JSONArray recommends = null;        //这个是推荐的数据
    private LinearLayout lindataGame = null;
    /**
     * Counter used to add a new, never repeated key such as isExistlogo0, then isExistlogo1, to
     * the first row, so the adapter receives changed data and redraws the rows.
     */
    private int isExistlogo = 0;
    private int startX = 0;
    private int startY = 0;
    private int startMoveX = 0;
    private int startMoveY = 0;
    private boolean isfirst = true;
    /**
     * Raw ads array from the last reply; onPageScrolled reads the title of the shown page from it
     * by index.
     */
    private JSONArray ads = null;
    private Calendar cc = Calendar.getInstance();
    private int month = cc.get(Calendar.MONTH);
    private int day = cc.get(Calendar.DAY_OF_MONTH);
    private int hour = cc.get(Calendar.HOUR_OF_DAY);
    private int minute = cc.get(Calendar.MINUTE);
    private int year = cc.get(Calendar.YEAR);
    private ArrayList<JSONArray> typeDataArr = new ArrayList<JSONArray>();
    private ArrayList<String> linIdArr = new ArrayList<String>();
    private RelativeLayout pull_to_refresh_foot = null;
    private long oldDate = 0;
    private boolean slideSwitch = true;
    private boolean ifMoreOnClick = true;
    /**
     * Banner height in pixels, kept at 406/720 of the screen width; set in init.
     */
    private int blheight = 0;
    /**
     * Rows for the list: customType 1 group titles and customType 2 items. runnable assigns a new
     * array here instead of changing this one.
     */
    private JSONArray arr = new JSONArray();          //设置公共的数组变量啊
    private AutoListView listview = null;              //设置自定义的listview
    private int titleCount = 0;
    private int itmeCount = 0;
    private boolean ifall = false;
    private String dowonloadIdOne = "";
    private ImageView imageViewFailed = null;
    private boolean ifSecondLoad = false;
    private int itemIsHeight = 0;
    private TextView microPotalTilte = null;
    private LinearLayout detail_Webview_Home_Image = null;
    private RelativeLayout r_lay_app_relative;
    private TextView ivFailed;
    private RelativeLayout rl_gruide_layout_online;
    private int headerContentInitialHeight;
    private TextView lastUpdate;
    private TextView pointView;
    /**
     * One dot per ad, same index as ads; the dot of the shown page gets radio_sel and the rest get
     * radio.
     */
    private TextView[] pointViews;
    private RotateAnimation reverseAnimation;
    private int headerContentHeight;
    private TextView updateText;
    private ResolveData resolveData;

    /**
     * Created during field initialization, so it is bound to the thread that builds the activity,
     * and every branch below touches views on that thread. 90001 is the reply code requestFun asks
     * for, 101 is sent by httpRequestOk, 0 and 1 come from runnable, and the remaining handled
     * codes lead to requestFail.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages sent without data, such as 101, 0 and 1, get an empty Bundle from getData,
            // so this is null for them; only the 90001 branch reads it.
            String resultStr = msg.getData().getString("jsonStr");

            switch (msg.what) {
                case 90001://获取应用数据
                    // Restores the divider that requestFail sets to 0 and shows the header content
                    // that init hides.
                    listview.setDividerHeight(1);
                    r_lay_app_relative.setVisibility(View.VISIBLE);
                    httpRequestOk(resultStr);
                    break;
                case 101:
                    // Queues runnable on this same handler, so the flattening runs after the
                    // current message returns, on the same thread.
                    mHandler.post(runnable);
                    break;
                case 0:                      //刷新
                    // Refresh finished: the list is given the full row count of the new arr.
                    listview.onRefreshComplete();
                    gameListNewAdapter.setJsonArrData(arr);
                    listview.setResultSize(arr.length());
                    gameListNewAdapter.notifyDataSetChanged();
                    break;
                case 1:            //加载
                    // Load finished: the same rows are set, but the list is given a result size of
                    // 0 instead of the row count.
                    listview.onLoadComplete();
                    gameListNewAdapter.setJsonArrData(arr);
                    listview.setResultSize(0);
                    gameListNewAdapter.notifyDataSetChanged();
                    break;
                // Codes 10003, 90004 and 90006 all end the pending refresh or load through
                // requestFail.
                case 10003:          //自己设置的
                case 90004://链接超时
                    requestFail();
                    break;
                default:
                    break;
                case 90006://链接失败
                    requestFail();
                    break;
            }
        }
    };
    /**
     * Turns recommends into one flat row list for the adapter. Each group with a non-empty title
     * and at least one item adds a customType 1 row, then each of its items adds a customType 2
     * row. Example: a group titled Hot with items A and B gives [title Hot, A, B with lastdata 1],
     * titleCount 1 and itmeCount 2.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                titleCount = 0;
                itmeCount = 0;
                JSONArray jsonArr = recommends;
                JSONArray jsonData = new JSONArray();
                for (int j = 0; j < jsonArr.length(); j++) {
                    JSONObject obj = jsonArr.getJSONObject(j);
                    // Every field uses the same pattern: a missing key, or the string "null" that
                    // getString returns for a JSON null, becomes the empty string.
                    String t = (obj.has("title") && !"null".equals(obj.getString("title"))) ? obj.getString("title") : "";
                    //自定义的类型数据
                    JSONObject typeTitle = new JSONObject();
                    typeTitle.put("customType", 1);
                    typeTitle.put("id", (obj.has("id") && !"null".equals(obj.getString("id"))) ? obj.getString("id") : "");
                    typeTitle.put("title", t);
                    typeTitle.put("type", (obj.has("type") && !"null".equals(obj.getString("type"))) ? obj.getString("type") : "");
                    typeTitle.put("categoryIds", (obj.has("categoryIds") && !"null".equals(obj.getString("categoryIds"))) ? obj.getString("categoryIds") : "");
                    typeTitle.put("orderBy", (obj.has("orderBy") && !"null".equals(obj.getString("orderBy"))) ? obj.getString("orderBy") : "");
                    JSONArray reses = null;
                    // A missing or null reses counts as an empty group, so that group adds no rows
                    // at all, not even its title.
                    reses = (obj.has("reses") && !"null".equals(obj.getString("reses"))) ? obj.getJSONArray("reses") : new JSONArray();
                    // A group with an empty title still adds its items, just without a title row
                    // above them.
                    if (!"".equals(t) && reses.length() > 0) {
                        jsonData.put(typeTitle);
                        titleCount++;
                    }
                    for (int i = 0; i < reses.length(); i++) {
                        JSONObject objItem = reses.getJSONObject(i);
                        JSONObject itemObj = new JSONObject();
                        itemObj.put("customType", 2);
                        itemObj.put("resId", (objItem.has("resId") && !"null".equals(objItem.getString("resId"))) ? objItem.getString("resId") : "");
                        itemObj.put("resType", (objItem.has("resType") && !"null".equals(objItem.getString("resType"))) ? objItem.getString("resType") : "");
                        itemObj.put("resUrl", (objItem.has("resUrl") && !"null".equals(objItem.getString("resUrl"))) ? objItem.getString("resUrl") : "");
                        itemObj.put("name", (objItem.has("name") && !"null".equals(objItem.getString("name"))) ? objItem.getString("name") : "");
                        itemObj.put("phrase", (objItem.has("phrase") && !"null".equals(objItem.getString("phrase"))) ? objItem.getString("phrase") : "");
                        itemObj.put("imageUrl", (objItem.has("imageUrl") && !"null".equals(objItem.getString("imageUrl"))) ? objItem.getString("imageUrl") : "");
                        itemObj.put("rate", (objItem.has("rate") && !"null".equals(objItem.getString("rate"))) ? objItem.getString("rate") : "");
                        itemObj.put("price", (objItem.has("price") && !"null".equals(objItem.getString("price"))) ? objItem.getString("price") : "");
                        itemObj.put("downloads", (objItem.has("downloads") && !"null".equals(objItem.getString("downloads"))) ? objItem.getString("downloads") : "");
                        itemObj.put("size", (objItem.has("size") && !"null".equals(objItem.getString("size"))) ? objItem.getString("size") : "");
                        // Marks the last item of each group, for example index 1 when reses has 2
                        // items.
                        if (i == (reses.length() - 1)) {
                            itemObj.put("lastdata", 1);
                        }
                        jsonData.put(itemObj);
                        itmeCount++;
                    }
                }
                arr = jsonData;
                // The completion code is the action stored by requestFun, so a refresh and a load
                // end in different handler branches.
                Message mes = mHandler.obtainMessage();
                mes.what = dataRequestAction;
                mHandler.sendMessage(mes);
            } catch (Exception e) {
                // On any error, for example when recommends is null, the rows are cleared and the
                // completion message is still sent so the list leaves its refresh or load state.
                arr = new JSONArray();
                Message mes = mHandler.obtainMessage();
                mes.what = dataRequestAction;
                mHandler.sendMessage(mes);
                e.printStackTrace();
            }
        }
    };
    /**
     * Handles a tap on banner page position: logs the click (action 11, type 5, score 0) with the
     * ad id, then picks a screen by resTypeInt: 2 game detail, 3 video detail, 4 app detail, 5 a
     * link handled by actionInt. actionInt 0 or any other resTypeInt launches nothing and sets
     * bl_flag back.
     */
    private BannerLayout.OnItemClickListener blOnItemClick = new BannerLayout.OnItemClickListener() {
        @Override
        public void onClick(int position, View childview) {
            // The size check keeps taps on an empty banner from indexing bannerList; bl_flag
            // blocks repeat taps until it is set back.
            if (bl_flag && bannerList.size() > 0) {

                bl_flag = false;
                LogBean bean = new LogBean();
                bean.setAction(11);
                bean.setId(bannerList.get(position).id);
                bean.setScore(0);
                bean.setType(5);
                // The upload gets its own new Handler, so its reply never reaches mHandler.
                ADClickLogHttp.UploadLog(context, new Handler(), bean);
                if (bannerList.get(position).resTypeInt == 2) {
                    if (bannerList.get(position).actionInt != 0) {
                        Intent gameIntent = new Intent(context, Detail_GameFragment.class);
                        // For games, actionInt 1 opens the detail with downFlag false and 3 with
                        // downFlag true; any other non-zero value starts the screen with no
                        // extras.
                        if (bannerList.get(position).actionInt == 1) {
                            gameIntent.putExtra("ID", bannerList.get(position).resIdStr);
                            gameIntent.putExtra("downFlag", false);
                        } else if (bannerList.get(position).actionInt == 3) {
                            gameIntent.putExtra("ID", bannerList.get(position).resIdStr);
                            gameIntent.putExtra("downFlag", true);
                        }
                        startActivity(gameIntent);
                    } else {
                        bl_flag = true;
                    }
                } else if (bannerList.get(position).resTypeInt == 3) {
                    if (bannerList.get(position).actionInt != 0) {
                        Intent vedioIntent = new Intent(context, Detail_VedioFragment.class);
                        // For videos, actionInt 1 sets playFlag false and 2 sets it true.
                        if (bannerList.get(position).actionInt == 1) {
                            vedioIntent.putExtra("ID", bannerList.get(position).resIdStr);
                            vedioIntent.putExtra("playFlag", false);
                        } else if (bannerList.get(position).actionInt == 2) {
                            vedioIntent.putExtra("ID", bannerList.get(position).resIdStr);
                            vedioIntent.putExtra("playFlag", true);
                        }
                        startActivity(vedioIntent);
                        gameFlag = true;
                    } else {
                        bl_flag = true;
                    }
                } else if (bannerList.get(position).resTypeInt == 4) {
                    if (bannerList.get(position).actionInt != 0) {
                        Intent appIntent = new Intent(context, Detail_AppFragment.class);
                        if (bannerList.get(position).actionInt == 1) {
                            appIntent.putExtra("ID", bannerList.get(position).resIdStr);
                            appIntent.putExtra("downFlag", false);
                        } else if (bannerList.get(position).actionInt == 3) {
                            appIntent.putExtra("ID", bannerList.get(position).resIdStr);
                            appIntent.putExtra("downFlag", true);
                        }
                        startActivity(appIntent);
                    } else {
                        bl_flag = true;
                    }
                } else if (bannerList.get(position).resTypeInt == 5) {
                    if (bannerList.get(position).actionInt != 0) {
                        if (bannerList.get(position).actionInt == 4) {//大众门户
                            // With a null link nothing is launched and bl_flag stays false until
                            // onResume sets it back.
                            if (bannerList.get(position).linkUriStr != null) {
                                Intent webviewIntent = new Intent(context, Detail_WebViewFragment.class);
                                // resolveData is created in onCreate right after init, before any
                                // banner can be tapped.
                                webviewIntent.putExtra("micro", resolveData.microPotalTitle);
                                // Absolute http or https links are passed as they are; any other
                                // value is taken as a path under Constant.HOST_PIC, e.g. /a.html
                                // becomes HOST_PIC + /a.html.
                                if (bannerList.get(position).linkUriStr.startsWith("http://") || bannerList.get(position).linkUriStr.startsWith("https://")) {
                                    webviewIntent.putExtra("weburl", bannerList.get(position).linkUriStr);
                                } else {
                                    webviewIntent.putExtra("weburl", Constant.HOST_PIC + bannerList.get(position).linkUriStr);
                                }
                                startActivity(webviewIntent);

                            }
                        } else if (bannerList.get(position).actionInt == 5) {//浏览器
                            if (bannerList.get(position).linkUriStr != null) {
                                // Tries the stock browser component first; if starting it throws,
                                // the Chrome component is tried, and if that also throws the error
                                // is only logged.
                                try {
                                    ComponentName componetName = new ComponentName(
                                            "com.android.browser",
                                            "com.android.browser.BrowserActivity");
                                    Intent intent = new Intent();
                                    intent.setComponent(componetName);
                                    intent.setAction("android.intent.action.VIEW");
                                    Uri content_url = Uri.parse(bannerList.get(position).linkUriStr);
                                    intent.setData(content_url);
                                    startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    try {
                                        ComponentName componetName = new ComponentName(
                                                "com.android.chrome",
                                                "com.google.android.apps.chrome.Main");
                                        Intent intent = new Intent();
                                        intent.setComponent(componetName);
                                        intent.setAction("android.intent.action.VIEW");
                                        Uri content_url = Uri.parse(bannerList.get(position).linkUriStr);
                                        intent.setData(content_url);
                                        startActivity(intent);
                                    } catch (Exception ee) {
                                        ee.printStackTrace();
                                    }
                                }

                            }
                        } else if (bannerList.get(position).actionInt == 6) {//应用

                            try {

                                // The link string is used as the Intent action, not as data; when
                                // no activity answers it, the catch sets bl_flag back and shows
                                // find_not_app.
                                Intent intent = new Intent(bannerList.get(position).linkUriStr);
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                                bl_flag = true;
                                ToastUtil.showToast(context, getResources().getString(R.string.find_not_app));
                            }

                        }

                    } else {
                        bl_flag = true;
                    }

                } else {
                    bl_flag = true;
                }
            }
        }
    };


    /**
     * Keeps the title text and dots in step with the banner page. The position argument is not
     * read; the index comes from getCurrentScreenIndex, and a negative index changes nothing.
     * Example: with three ads at index 2, the title becomes ads[2].name, dot 2 gets radio_sel and
     * dots 0 and 1 get radio.
     */
    OnBannerScrollLinstener bannerScrollLinstener = new OnBannerScrollLinstener() {
        @Override
        public void onPageScrolled(int position) {
            try {
                if (head_resoures_App_Banner.getCurrentScreenIndex() >= 0) {
                    currentScreen = head_resoures_App_Banner.getCurrentScreenIndex();
                    JSONObject objAdsItem = ads.getJSONObject(currentScreen);
                    if (objAdsItem != null) {
                        // A JSON null name shows as an empty title instead of the text null.
                        String s = JSONObject.NULL.equals(objAdsItem.get("name")) ? "" : objAdsItem.getString("name");
                        head_resoures_App_Banner_ScreenPoint_text.setText(s);
                        for (int i = 0; i < pointViews.length; i++) {
                            pointViews[currentScreen].setBackgroundResource(R.drawable.radio_sel);
                            if (currentScreen != i) {
                                pointViews[i].setBackgroundResource(R.drawable.radio);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                // An index past the end of ads makes getJSONObject throw JSONException, which
                // lands here and leaves the previous title and dots in place.
                e.printStackTrace();
            }

        }
    };

    /**
     * setContentView must come before init and initLayoutOnline, which look up views in this
     * layout; an exception in either is logged, and onCreate still sends the first request as a
     * refresh with action 0.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.resources_game_layout_new);
        context = this;

        try {
            init();
            initLayoutOnline();
        } catch (Exception e) {
            e.printStackTrace();
        }
        resolveData = new ResolveData();
        requestFun(0);
    }

    /**
     * Ends both the refresh and the load state, since the failed request may have been either, and
     * hides the dividers that the 90001 branch restores. The result size is the row count still in
     * arr, or 0.
     */
    private void requestFail() {
        listview.onRefreshComplete();
        listview.onLoadComplete();
        listview.setDividerHeight(0);
        if (arr != null) {
            listview.setResultSize(arr.length());
        } else {
            listview.setResultSize(0);
        }
    }

    /**
     * Packs the body, FuncInteger, reply code and path into one JSON string for
     * AsyncTaskHttpRequest, which is given mHandler to reply to.
     */
    private void getAllDataAndShowUI(JSONObject jsonObj, int FuncInteger, int handleMessageWhat, String urlPath) {

        new AsyncTaskHttpRequest(this, mHandler, GsonUtil.bean2json(GsonUtil.asyncTaskJsonObjectParameters(jsonObj, FuncInteger, handleMessageWhat, urlPath)));
    }

    //相当于onCreateView
    public void init() {
        // Runs once from onCreate and wires every view the rest of the class reads: title bar,
        // list, adapter and the banner header.
        microPotalTilte = (TextView) findViewById(R.id.tv_base_title_layout_title);
        detail_Webview_Home_Image = (LinearLayout) findViewById(R.id.ll_person_center_title_back);
        microPotalTilte.setText(R.string.game_tab_text);
        detail_Webview_Home_Image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Resources_GameFragmentActivity.this.finish();
            }
        });
        // FinalBitmap is created once; both the loading and the failed image are banner_image.
        if (finalBitmap == null) {
            finalBitmap = FinalBitmap.create(this);
            finalBitmap.configLoadingImage(R.drawable.banner_image);
            finalBitmap.configLoadfailImage(R.drawable.banner_image);
        }
        initUpRefresh();
        pulltorefresh = (RelativeLayout) findViewById(R.id.resources_video_pull_to_refresh);        //设置下拉刷新隐藏的view
        // Integer math, e.g. a 1080 px wide screen gives 1080*406/720 = 609 px of banner height.
        blheight = Constant.PHONE_SCREEN_WIDTH * 406 / 720;
        linearLayout = (LinearLayout) findViewById(R.id.linearlayout);
        bannerList = new ArrayList<RecommendModel>();
        bottom_text = (TextView) findViewById(R.id.resoures_game_bottom_text);
        pull_to_refresh_foot = (RelativeLayout) findViewById(R.id.resources_game_pull_to_refresh_foot);
        listview = (AutoListView) findViewById(R.id.resoures_Game_ListView);
        listview.setH_line(8);
        // Converts a 120x120 size for this screen's resolution; the adapter receives the result
        // along with the screen size.
        int[] conversionWH = UIHelper.resolutionRatioConversion(this, Constant.PHONE_SCREEN_WIDTH, Constant.PHONE_SCREEN_HEIGHT, 120, 120);        //分辨率转换
        // The adapter starts on the current arr object; later rows reach it only through
        // setJsonArrData, since runnable assigns a new array to arr.
        gameListNewAdapter = new ResourcesGameListAdapterNew(this, arr, listview, Constant.PHONE_SCREEN_WIDTH, Constant.PHONE_SCREEN_HEIGHT, conversionWH);
        listview.setOnRefreshListener(this);
        listview.setOnLoadListener(this);
        listview.setPageSize(100000);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                try {
                    // Subtracts 2 to map a list position to arr, e.g. position 2 opens arr[0].
                    // Title rows carry no resId, so tapping one throws JSONException, which is
                    // caught and opens nothing.
                    JSONObject jsonobj = (JSONObject) arr.get(position - 2);
                    Intent intent = new Intent(context, Detail_GameFragment.class);
                    intent.putExtra("ID", jsonobj.getString("resId"));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        head_listview = LayoutInflater.from(this).inflate(R.layout.resources_fragement_headview_layout, null);
        r_lay_app_relative = (RelativeLayout) head_listview.findViewById(R.id.r_lay_app_relative);
        head_r_lay_app = (LinearLayout) head_listview.findViewById(R.id.r_lay_app);
        head_resoures_App_Banner = (BannerLayout) head_listview.findViewById(R.id.resoures_App_Banner);
        // The banner is given the list, and its scroll listener drives the title and dots.
        head_resoures_App_Banner.setListView(listview);
        head_resoures_App_Banner.setOnScrollListener(bannerScrollLinstener);
        head_resoures_App_Banner_ScreenPoint = (LinearLayout) head_listview.findViewById(R.id.resoures_App_Banner_ScreenPoint);
        head_resoures_App_Banner_ScreenPoint_text = (TextView) head_listview.findViewById(R.id.resoures_App_Banner_ScreenPoint_text);
        RelativeLayout.LayoutParams viewgroupLayout = new RelativeLayout.LayoutParams(Constant.PHONE_SCREEN_WIDTH, blheight);
        head_r_lay_app.setLayoutParams(viewgroupLayout);
        head_resoures_App_Banner.setOnItemClickListener(blOnItemClick);
        listview.addHeaderView(head_listview);
        // The header stays hidden until the 90001 branch of mHandler shows it.
        r_lay_app_relative.setVisibility(View.GONE);
        listview.setAdapter(gameListNewAdapter);
    }

    @Override
    public void onResume() {
        if (!head_resoures_App_Banner.isScrolling() && startScroll) {
            head_resoures_App_Banner.startScroll();
        }
        // Forces a full rebind by adding a new isExistlogo key to the first row; the rows
        // themselves are the same array.
        if (isdownloading) {
            try {
                ResourcesGameListAdapterNew rgla = gameListNewAdapter;
                JSONArray adapterData = gameListNewAdapter.returnJsonArrData();
                // With no rows there is no first row to change, so nothing is redrawn.
                if (adapterData.length() > 0) {
                    JSONObject objs = adapterData.getJSONObject(0);
                    objs.put("isExistlogo" + isExistlogo, isExistlogo);
                    isExistlogo++;
                    JSONArray newJsonData = adapterData;
                    rgla.setJsonArrData(newJsonData);
                    rgla.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        bl_flag = true;
        // A new receiver is registered on each resume and removed in onPause, so download updates
        // only reach a visible screen; of the two actions, only updateUI is acted on.
        bannerReceiver = new BannerReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.norririx.MoveStation_Android.Util.BannerLayout.Scroll");
        filter.addAction("updateUI");
        context.registerReceiver(bannerReceiver, filter);
        head_resoures_App_Banner_ScreenPoint.setVisibility(View.VISIBLE);
        ifMoreOnClick = true;
        setScrollViewTop();
        // The guide is hidden when either preference is true; otherwise initLayoutOnline decides
        // by Constant.CS_TYPE.
        if (AppData.sp.getBoolean("guideFlag", false) || AppData.sp.getBoolean("microPotalFlag", false)) {
            iv_my_online_start.setVisibility(View.GONE);
            vedio_layout_relativelayout_online.setVisibility(View.GONE);
        } else {
            initLayoutOnline();
        }
        super.onResume();

    }

    public void setScrollViewTop() {
    }

    @Override
    public void onPause() {
        try {
            head_resoures_App_Banner.stopScroll();
            context.unregisterReceiver(bannerReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    /**
     * 顶部下拉
     */
    public void initUpRefresh() {
        // Builds a half-turn rotation from -180 to 0 degrees about the view's center over 2000 ms;
        // setFillAfter keeps the final angle after it ends.
        reverseAnimation = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        reverseAnimation.setInterpolator(new LinearInterpolator());
        reverseAnimation.setDuration(2000);
        reverseAnimation.setFillAfter(true);

        tip = (TextView) findViewById(R.id.pulldown_header_text);
        // lastUpdate and updateText both refer to the same pulldown_header_date view.
        lastUpdate = (TextView) findViewById(R.id.pulldown_header_date);
        refreshing = (ProgressBar) findViewById(R.id.pulldown_header_loading);
        (new SetLayoutMargin()).setSize(refreshing, 40, 40);
        updateText = (TextView) findViewById(R.id.pulldown_header_date);
    }

    /**
     * Parses the 90001 reply and rebuilds the banner from result.ads, first stopping it and
     * removing old pages, dots and models so a repeat refresh adds no duplicates. Each ad gives a
     * RecommendModel, a page image and a dot, all at index i. A JSONException, such as from a
     * missing key, goes to the catch, so recommends is not stored and 101 is not sent.
     */
    @SuppressLint("NewApi")
    private void httpRequestOk(String jsonStr) {

        try {
            JSONObject json = new JSONObject(jsonStr);
            head_resoures_App_Banner.stopScroll();
            head_resoures_App_Banner.removeAllViews();
            head_resoures_App_Banner_ScreenPoint.removeAllViews();
            bannerList.clear();
            ads = null;
            recommends = null;
            head_resoures_App_Banner_ScreenPoint.setVisibility(View.VISIBLE);
            JSONObject jsonresult = json.getJSONObject("result");
            ads = jsonresult.getJSONArray("ads");
            // Sized to ads, so pointViews[i] lines up with page i and bannerList.get(i).
            pointViews = new TextView[ads.length()];
            if (ads.length() > 0) {
                for (int i = 0; i < ads.length(); i++) {
                    JSONObject obj = ads.getJSONObject(i);
                    RecommendModel recommendModel = new RecommendModel();
                    recommendModel.id = obj.getString("id");
                    recommendModel.nameStr = obj.getString("name");
                    recommendModel.phraseStr = obj.getString("phrase");
                    recommendModel.resIdStr = obj.getString("resId");
                    recommendModel.imageUriStr = obj.getString("imageUri");
                    recommendModel.linkUriStr = obj.getString("linkUrl");
                    recommendModel.resTypeInt = obj.getInt("resType");
                    recommendModel.linkTypeInt = obj.getInt("linkType");
                    recommendModel.actionInt = obj.getInt("action");
                    bannerList.add(recommendModel);
                    /**
                     * 轮播图滚动*/
                    ImageView blImage = new ImageView(context);
                    // Page views get ids 0 to n-1, matching their index.
                    blImage.setId(i);
                    blImage.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                    blImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // A placeholder shows first; the real image loads from HOST_PIC + imageUri
                    // only when imageUri is non-empty.
                    blImage.setImageResource(R.drawable.image_exception_small);
                    head_resoures_App_Banner.addView(blImage);

                    if (obj.getString("imageUri") != null && !"".equals(obj.getString("imageUri"))) {
                        finalBitmap.display(blImage, Constant.HOST_PIC + obj.getString("imageUri"));
                    }
                    /**
                     * 放置底部的白点*/
                    pointView = new TextView(context);
                    // Dots are 6x6 with a right margin of 8; on screens 800 px or taller they also
                    // get a bottom margin of -5.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(6, 6);
                    if (Constant.PHONE_SCREEN_HEIGHT < 800) {
                        lp.setMargins(0, 0, 8, 0);
                    } else {
                        lp.setMargins(0, 0, 8, -5);
                    }
                    pointView.setLayoutParams(lp);
                    pointViews[i] = pointView;
                    // currentScreen may still hold the page of the previous reply; the banner is
                    // reset to page 0 below and the dots are repainted.
                    if (i == currentScreen) {
                        pointViews[i].setBackgroundResource(R.drawable.radio_sel);
                    } else {
                        pointViews[i].setBackgroundResource(R.drawable.radio);
                    }
                    head_resoures_App_Banner_ScreenPoint.addView(pointViews[i]);
                }

                try {
                    // Inside a Throwable catch, so even an Error from this call does not stop the
                    // banner setup.
                    head_resoures_App_Banner.setScrollX(0);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                // Resets to the first page, starts scrolling, then repaints dots and title through
                // the same listener the banner calls.
                head_resoures_App_Banner.setCurrentScreenIndex(0);
                head_resoures_App_Banner.startScroll();
                bannerScrollLinstener.onPageScrolled(0);
                JSONObject objAdsItem = ads.getJSONObject(0);
                String s = JSONObject.NULL.equals(objAdsItem.get("name")) ? "" : objAdsItem.getString("name");
                head_resoures_App_Banner_ScreenPoint_text.setText(s);

            }
            // 101 is sent even with no recommends, so the rows are cleared and the refresh or
            // load completion message follows.
            recommends = jsonresult.getJSONArray("recommends");
            mHandler.sendEmptyMessage(101);
            // Time of the last reply that was parsed through to the 101 message.
            oldDate = System.currentTimeMillis();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 线上版本引导
     */
    private void initLayoutOnline() {
        // Looks up the guide views, sets their sizes and margins, then picks what to show by
        // Constant.CS_TYPE: 0 shows only the start icon, 1 and 2 show the privilege guide unless
        // Constant.buyPrivilege() is true, 3 hides both, other values change nothing. onResume
        // calls it again, so lookups and the listener are set again each time.
        vedio_layout_relativelayout_online = (RelativeLayout) findViewById(R.id.vedio_layout_relativelayout_online);
        rl_gruide_layout_online = (RelativeLayout) findViewById(R.id.rl_gruide_layout_online);
        iv_gruide_layout_online = (ImageView) findViewById(R.id.iv_gruide_layout_online);
        tv_gruide_layout_online = (TextView) findViewById(R.id.tv_gruide_layout_online);
        tv_gruide_layout_online.setLineSpacing(UnitConversionUtil.getSizewithpx(16), (float) 1.0);
        iv_my_online_start = (ImageView) findViewById(R.id.iv_my_online_start);
        (new SetLayoutMargin()).setRelativeLayoutMargin(rl_gruide_layout_online, 20, 10, 30, 10).
                setSize(iv_gruide_layout_online, 90, 90).setRelativeLayoutMargin(tv_gruide_layout_online, 0, 20, 80, 0).
                setRelativeLayoutMargin(iv_my_online_start, 0, 0, 30, 10).setSize(iv_my_online_start, 90, 90);

        switch (Constant.CS_TYPE) {
            case 0:
                vedio_layout_relativelayout_online.setVisibility(View.GONE);
                iv_my_online_start.setVisibility(View.VISIBLE);
                break;
            case 1://网点版本
            case 2:
                if (!Constant.buyPrivilege()) {
                    iv_my_online_start.setVisibility(View.GONE);
                    vedio_layout_relativelayout_online.setVisibility(View.VISIBLE);
                    iv_gruide_layout_online.setImageResource(R.drawable.get_privater);
                    tv_gruide_layout_online.setText(R.string.guide_get_privater_opration_prompt);
                    // Tag 1 equals GET_PRIVILEGE, which the click listener below checks before
                    // opening MyPrivilegeActivity.
                    iv_gruide_layout_online.setTag(1);
                } else if (Constant.buyPrivilege()) {

                    vedio_layout_relativelayout_online.setVisibility(View.GONE);
                    iv_my_online_start.setVisibility(View.VISIBLE);
                }

                iv_gruide_layout_online.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The tag is read back as an Integer and compared with GET_PRIVILEGE; any
                        // other tag opens nothing.
                        int temp_tag = (Integer) v.getTag();
                        if (GET_PRIVILEGE == temp_tag) {
                            Intent buy_privilege_intent = new Intent(context, MyPrivilegeActivity.class);
                            startActivity(buy_privilege_intent);
                        }
                    }
                });
                break;
            case 3:
                iv_my_online_start.setVisibility(View.GONE);
                vedio_layout_relativelayout_online.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * 请求网络数据
     */
    private void requestFun(int action) {
        try {
            // Stored first, because runnable later sends it back as the completion code.
            dataRequestAction = action;
            JSONObject jo = new JSONObject();
            // The body is an empty JSON object; the reply comes to mHandler as 90001.
            getAllDataAndShowUI(jo, 3, 90001, "/cs/gameChannel");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoad() {
        // Load refetches the whole channel with action 1, and runnable replaces arr with it.
        requestFun(1);
    }

    @Override
    public void onRefresh() {
        // Refresh and the first request from onCreate both use action 0.
        requestFun(0);
    }

    /**
     * Acts only on updateUI broadcasts carrying a download's cid, state, percent and errorCode;
     * the banner scroll action it is also registered for is ignored. Errors 400 and 405 show a
     * long toast.
     */
    public class BannerReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                intent.getAction();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (intent.getAction().equals("updateUI")) {
                try {
                    String cid = intent.getStringExtra("cid");
                    // Missing extras fall back to state -1, percent 0 and errorCode 0.
                    int state = intent.getIntExtra("state", -1);
                    int percent = intent.getIntExtra("percent", 0);
                    int errorCode = intent.getIntExtra("errorCode", 0);
                    if (400 == errorCode) {
                        Toast.makeText(context, getResources().getString(R.string.failureMessage400), Toast.LENGTH_LONG).show();
                    } else if (405 == (errorCode)) {
                        Toast.makeText(context, getResources().getString(R.string.failureMessage405), Toast.LENGTH_LONG).show();
                    }
                    // ResourcesGameListAdapterNew.isOldDownLoadingID.equals(cid)   当前下载的游戏相同
                    if (arr.length() > 0 && (!ResourcesGameListAdapterNew.isOldDownLoadingID.equals(cid) || (400 == errorCode) || (405 == errorCode))) {
                        ResourcesGameListAdapterNew.isOldDownLoadingID = cid;
                        JSONArray newJsonData = arr;
                        JSONObject objs = newJsonData.getJSONObject(0);
                        // Same step as in onResume: a new key changes the first row before the
                        // adapter receives arr again.
                        objs.put("isExistlogo" + isExistlogo, isExistlogo);
                        isExistlogo++;
                        gameListNewAdapter.setJsonArrData(newJsonData);
                        gameListNewAdapter.notifyDataSetChanged();
                        gameListNewAdapter.setPerCent(percent, state, cid);
                        gameListNewAdapter.UpdateProgressBar();
                    } else {
                        gameListNewAdapter.setPerCent(percent, state, cid);
                        gameListNewAdapter.UpdateProgressBar();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
