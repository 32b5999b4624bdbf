/*
 * Shows the detail page for one game, fetched from the server by the id passed in the launching
 * intent, and drives a single download button through the game's download life cycle. onCreate
 * reads the intent extras, binds views in init and sends the first request; each reply comes back
 * to mHandler keyed by its what code, and a game-data reply is rendered in httpRequestOk. A tap on
 * the button reads the stored state from the Dao and then starts, pauses, resumes, installs or
 * launches through DownloadService or the package manager, posting a log action to the server for
 * some of these. UpdateReceiver, which is only registered between onResume and onPause, moves the
 * ring progress bar as broadcasts arrive. Star ratings are posted in the same way and saved
 * locally once the server replies.
 */
package com.norririx.Move_Android.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.norririx.Move_Android.BaseClass.BaseUmengCountFragmentActivity;
import com.norririx.Move_Android.Dao.Dao;
import com.norririx.Move_Android.Fragment.Resources_GameFragment;
import com.norririx.Move_Android.Logic.Login;
import com.norririx.Move_Android.Logic.logAction;
import com.norririx.Move_Android.Model.Detail_Game_Model;
import com.norririx.Move_Android.Model.FileState;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Service.DownloadService;
import com.norririx.Move_Android.Util.AppConstant;
import com.norririx.Move_Android.Util.AppData;
import com.norririx.Move_Android.Util.AsyncTaskHttpRequest;
import com.norririx.Move_Android.Util.DateHelp;
import com.norririx.Move_Android.Util.DialogShow;
import com.norririx.Move_Android.Util.FileHelper;
import com.norririx.Move_Android.Util.GsonUtil;
import com.norririx.Move_Android.Util.HttpHelp;
import com.norririx.Move_Android.Util.LayoutLoading;
import com.norririx.Move_Android.Util.LogFactory;
import com.norririx.Move_Android.Util.ResolveData;
import com.norririx.Move_Android.Util.SetLayoutMargin;
import com.norririx.Move_Android.Util.UIHelper;
import com.norririx.Move_Android.View.HorizontalScrollViewAdapter;
import com.norririx.Move_Android.View.MyHorizontalScrollView;
import com.norririx.Move_Android.afinal.FinalBitmap;
import com.norririx.Move_Android.customControls.ResourcesRoundProgressBar;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the current Detail_Game_Model, which is empty until the first successful reply and is
 * replaced on each one; every Dao lookup on this page keys on that model's id.
 */
public class Detail_GameFragment extends BaseUmengCountFragmentActivity {

    private Context context;
    private Detail_Game_Model detail_Game_Model;
    private ScrollView lin_scroll;
    private LinearLayout informatinolayout;
    private TextView detail_Game_Tittle,detail_Game_Introduction_Tittle,detail_Game_Introduction_Price,
                    detail_Game_Introduction_Text,detail_Game_Introduction_Download_Text
                    ,detail_Game_introduce_Text,detail_Game_txt_type,detail_Game_txt_lable_size_valeu
                    ,detail_Game_txt_developers,detail_Game_txt_version,detail_Game_txt_size,
                      detail_Game_txt_lable_time,detail_Game_txt_lable_version,
                        detail_Game_txt_time,detail_Game_Introduction_RatingBar_text, RatingBar_price;
    private TextView pointView;
    private ImageView detail_Game_Introduction_Image, img_base_title_layout_back;
    private ImageView detail_Game_Back_Image;
    private boolean startScroll = false;
    /**
     * Taken from the "Phrase" intent extra and copied into every FileState this page creates.
     */
    private String Phrase="";
    /**
     * Created once in init with the same placeholder image for loading and for failure, and used
     * to load the game icon.
     */
    private FinalBitmap finalBitmapGame = null;
    private ImageView detail_Game_Introduction_Download;
    /**
     * Game id from the "ID" intent extra; dataRequest sends nothing when it is null or empty.
     */
    private String resourcesid = "";
    private String getResources_GameStr = "";
    /**
     * Opened in onCreate and closed in onPause; the click handlers, the receiver and the reply
     * handlers all go through it.
     */
    private Dao dao;
    private String getLoginStr;
    private String getCommentStr;
    private TextView[] pointViews;
    private String getTicketStr;
    private LinearLayout.LayoutParams viewgroupLayout=null;
    private LinearLayout BannerRelativeLayout;
    /**
     * From the "downFlag" extra; when true, httpRequestOk starts or resumes the download on its
     * own as soon as the details arrive.
     */
    private boolean downFlag = false;
    /**
     * Screen height in raw pixels, set in onCreate before init runs, because init scales views
     * from it.
     */
    private int height = 0;
    private TextView Introduction_downloads = null;
    private RatingBar reviewRBar = null;
    private Button reviewBtn = null;
    /**
     * Star count truncated from the review bar, for example 4.5 becomes 4; CommentFunc stores this
     * value once the server accepts the rating.
     */
    private int commentInt = 0;
    private int width = 0;
    /**
     * Last state read by changeBtnImage: -1, 0, 1, 2, 3 or 4, each with its own button look.
     */
    private int statusInt;
    /**
     * Holds the result of UIHelper's font conversion; only element 0 is read, as the icon margin
     * and the title's top margin.
     */
    private int[] conversion = {0,0};
    private ResourcesRoundProgressBar detail_Game_Introduction_progressbar;
    private TextView detail_Game_Introduction_Image_view = null;
    private LinearLayout ll_person_center_title_back,detail_Game_Introduction_lin;
    private TextView tv_base_title_layout_back, detail_GameInfo_Text;
    private ProgressBar loading_data_loading_pro;
    private LinearLayout lin_failed;
    private RatingBar detail_Game_Introduction_RatingBar;
    private TextView detail_Game_Introduction_RatingBar_RatingText;
    private MyHorizontalScrollView mHorizontalScrollView;
    private logAction logaAction;
    private ResolveData resolveData;
    private TextView detail_Game_Introduction_Size;

    /**
     * A new instance is created and registered on every onResume, and it is unregistered in
     * onPause.
     */
    private UpdateReceiver myReceiver;
    private Login login;
    private String logActionStr = "";
    private logAction logaction = null;
    private HttpHelp httpHelp = null;
    private LayoutLoading lLoading = null;
    /**
     * Body of the most recent download or launch log post; it is rebuilt on each event.
     */
    private JSONObject isObj = null;
    private final String scoreInt = "0";
    /**
     * Body of the most recent rating post, with action "3" for three or more stars and "4" for
     * fewer.
     */
    private JSONObject jsonReview;

    /**
     * Every server reply lands here on the thread that created the handler, and msg.what is the
     * code passed to getAllDataAndShowUI.
     */
    Handler mHandler = new Handler() {// 自定义Handler对象
        public void handleMessage(Message msg) {// handleMessage()方法用于处理消息
            // The reply body arrives in the message bundle under "jsonStr"; it is logged before
            // the switch reads it.
            String resultStr = msg.getData().getString("jsonStr");
            LogFactory.createLog("leba").e("resultStr----:" + resultStr);
            switch (msg.what) {
                case 90001:// 服务器请求的数据成功返回
                    lLoading.loadingSuccess();
                    httpRequestOk(resultStr);
                    break;
                // On a 10003 reply the page only flags loading as over and shows the failure
                // layout, whose retry area runs isOnClick.
                case 10003:
                    httpLogout();

                    lLoading.loadingFailure(isOnClick);
                    break;
                // Reply to a rating post: the rating is saved locally and the bar is locked only
                // once this arrives.
                case 90003:
                    CommentFunc();
                    break;
                // Both codes show the failure layout with isOnClick as the retry handler. Log
                // posts use code 90002, which matches no case here, so their replies are dropped.
                case 90004:
                case 90006:
                    lLoading.loadingFailure(isOnClick);
                    break;
            }
        }
    };

    /**
     * Ignores every broadcast whose cid is not this page's game, so progress for other downloads
     * does not change this button.
     */
    class UpdateReceiver extends BroadcastReceiver { // 用来修改UI
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // The filter also admits a scroll action, but only "updateUI" broadcasts get past
                // this check.
                if (intent.getAction().equals("updateUI")) {
                    String cid = intent.getStringExtra("cid");
                    int state = intent.getIntExtra("state", -1);
                    int percent = intent.getIntExtra("percent", 0);
                    // A broadcast without a cid throws here; the catch below swallows it and the
                    // UI is left as it was.
                    if (cid.equals(detail_Game_Model.id)) {
                        detail_Game_Introduction_progressbar.setProgress (percent);
                            changeBtnImage();
                            // When a broadcast reports 100 percent, the shared flag in
                            // Resources_GameFragment is set in the same way as when a download
                            // starts.
                            if (percent == 100){
                                Resources_GameFragment.isdownloading = true;
                            }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * One listener serves the back arrow, the download button, the review button and the retry
     * area handed to LayoutLoading.
     */
    private View.OnClickListener isOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img_base_title_layout_back:// 点击返回后执行的方法
                    finish();
                    break;
                // Branches on the stored state: -1 starts a download, 0 pauses it, 2 resumes it, 1
                // installs the package and 3 launches the installed app. Each else-if queries the
                // Dao again.
                case R.id.detail_Game_Introduction_DownLoad:
                    if (dao.selectState(detail_Game_Model.id) == -1) {
                        int priceInt = detail_Game_Model.price;
                        // Available points are total points minus consumed points, both held in
                        // AppData.getInfor.
                        int totoint = AppData.getInfor.returnTotTotalPoints() - AppData.getInfor.returnTotalConsumePoints();
                        // A negative price costs points. For example, with 100 total, 80 consumed
                        // and a price of -30, 20 + (-30) = -10, so the dialog is shown and nothing
                        // downloads.
                        if (totoint + priceInt < 0) {
                            dialogPrice();
                        } else {
                            // Built with the same arguments as in httpRequestOk; only CommentFunc
                            // differs, placing commentInt in the twentieth argument.
                            FileState fileState = new FileState(detail_Game_Model.id, DateHelp.getCurrentTime(), detail_Game_Model.imageUrl, Phrase, "", "", 0, detail_Game_Model.name, "", detail_Game_Model.resUrl,detail_Game_Model.price, FileHelper.setFileSize(detail_Game_Model.size), -1, 2, (int) detail_Game_Model.rate, 0, 0, 0, 0, 0, 0);
                            // Here, as in CommentFunc, a true result from isHasFile leads to
                            // inserting a fresh row, while false only refreshes the stored size.
                            if (dao.isHasFile(fileState.getCID())) {
                                dao.insertFileState(fileState);
                            } else {
                                dao.updateFileSize(fileState.getCID(), FileHelper.setFileSize(detail_Game_Model.size));
                            }
                            Intent intent = new Intent();
                            intent.setClass(context, DownloadService.class);
                            intent.putExtra("fileState", fileState);
                            intent.putExtra("flag", "startDownload");
                            // DownloadService receives the whole FileState and picks its action
                            // from the "flag" extra: "startDownload", "pauseDownload" or
                            // "restartDownload".
                            context.startService(intent);
                            Resources_GameFragment.isdownloading = true;

                            //-------------------logADD------------->
                            isObj = new JSONObject();
                            try {
                                isObj.put("id", fileState.getCID());
                                isObj.put("type", fileState.getType());
                                // Action "1" is posted when a download starts and "2" when the app
                                // is launched.
                                isObj.put("action", "1");
                            }catch(JSONException e) {
                                e.printStackTrace();
                            }
                            LogFactory.createLog("leba").e("上报日志----:" + isObj.toString());
                            // Sent with code 90002, which mHandler does not handle, so the reply
                            // is not shown to the user.
                            getAllDataAndShowUI(isObj, 4,
                                    90002, "/cs/logAction");
                            //---------------------logEND----------------->
                        }
                    } else if (dao.selectState(detail_Game_Model.id) == 0) {
                        // State 0: the stored FileState is sent back to the service with the pause
                        // flag.
                        FileState fileState = dao.getFileState(detail_Game_Model.id);
                        Intent intent = new Intent();
                        intent.setClass(context, DownloadService.class);
                        intent.putExtra("fileState", fileState);
                        intent.putExtra("flag", "pauseDownload");
                        context.startService(intent);
                    } else if (dao.selectState(detail_Game_Model.id) == 2) {
                        // State 2: resumes from the stored FileState and sets the shared
                        // downloading flag again.
                        FileState fileState = dao.getFileState(detail_Game_Model.id);
                        Intent intent = new Intent();
                        intent.setClass(context, DownloadService.class);
                        intent.putExtra("fileState", fileState);
                        intent.putExtra("flag", "restartDownload");
                        context.startService(intent);
                        Resources_GameFragment.isdownloading = true;
                    } else if (dao.selectState(detail_Game_Model.id) == 1) {
                        // State 1: the package is on disk, and only types 2 and 4 are opened as
                        // installers.
                        FileState fileState = dao.getFileState(detail_Game_Model.id);
                        if (fileState.getType() == 2 || fileState.getType() == 4) { // 如果是应用
                            String FileName = fileState.getName() + ".apk";
                            // The package name is read from the archive and stored only the first
                            // time, so state 3 can later launch the app by its cid.
                            if (!dao.hasCID(fileState.getCID())) {
                                PackageManager pm = getPackageManager();
                                // getPackageArchiveInfo returns null for a file it cannot parse;
                                // nothing is then recorded, and state 3 has no package name to
                                // launch.
                                PackageInfo info = pm.getPackageArchiveInfo(AppConstant.NetworkConstant.savePath
                                        + fileState.getName() + ".apk", PackageManager.GET_ACTIVITIES);
                                if (info != null) {
                                    ApplicationInfo appInfo = info.applicationInfo;
                                    String packageNameStr = appInfo.packageName;

                                    dao.insertPackageName(fileState.getCID(), packageNameStr);
                                }
                            }
                            // The path is trimmed before the existence check, so a name with
                            // surrounding spaces still matches the saved file.
                            String fileIsPath = AppConstant.NetworkConstant.savePath + FileName;
                            File fileIS = new File(fileIsPath.trim());
                            if (fileIS.exists()) { // 判断是否存在这个文件
                                FileHelper.openFile(Detail_GameFragment.this, AppConstant.NetworkConstant.savePath, FileName, 2);
                            } else {
                                Toast.makeText(Detail_GameFragment.this, "找不到安装包，请检查文件是否存在！", 5).show();
                            }
                        }
                    } else if (dao.selectState(detail_Game_Model.id) == 3) {
                        // State 3: launches the app, posts a launch log and grants the game's
                        // price as points once.
                        FileState fileState = dao.getFileState(detail_Game_Model.id);
                        if (fileState != null) {
                            try {
                                String cid = fileState.getCID();

                                String packageNameStr = dao.selectPNByCID(cid);
                                try {
                                    Intent intent = new Intent();
                                    // getLaunchIntentForPackage returns null for a package with no
                                    // launcher activity; startActivity then throws, the empty
                                    // catch swallows it, and the log and point steps below still
                                    // run.
                                    Intent i = getPackageManager().getLaunchIntentForPackage(packageNameStr);
                                    startActivity(i);
                                    LogFactory.createLog("leba").e("packageNameStr  "+packageNameStr + "id  " +cid);
                                }catch (Exception e){
                                }
                                //-------------------logADD------------->
                                if (logaction == null)
                                    logaction = new logAction(Detail_GameFragment.this);
                                isObj = new JSONObject();
                                isObj.put("id", fileState.getCID());
                                isObj.put("type", fileState.getType());
                                isObj.put("action", "2");
                                LogFactory.createLog("leba").e("上报日志----isobj---:" + isObj.toString());
                                getAllDataAndShowUI(isObj, 4,
                                        90002, "/cs/logAction");
                                //---------------------logEND----------------->
                                String file_cid = fileState.getCID();
                                // The per-cid give-point flag makes the credit a one-time event.
                                // For example, with 50 total points and a price of 20, the total
                                // becomes 70 and the flag is set to 1, so later launches add
                                // nothing.
                                boolean isPoint = dao.fileHasGivePoint(file_cid);
                                if (isPoint == false) {
                                    int infoPoint = AppData.getInfor.returnTotTotalPoints();
                                    int points = dao.getFileState(file_cid).getPrice();
                                    infoPoint += points;

                                    AppData.getInfor.setTotTotalPoints(infoPoint);

                                    dao.updateIsGivePoint(1, file_cid);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Runs after every branch so the button at once reflects any state the Dao
                    // already holds; progress broadcasts refresh it again later.
                    changeBtnImage();
                    break;
                // Only ratings above zero are sent. The server gets score "0" in every case, and
                // the star count is kept locally in commentInt.
                case R.id.detail_Game_Introduction_Button_review:
                    float barNum = reviewRBar.getRating();
                    commentInt = (int) barNum;
                    try {
                        // An untouched bar gives 0, which only shows a hint.
                        if (barNum == 0) {
                            Toast.makeText(Detail_GameFragment.this, "请选择星星后，再提交评分！", 5).show();
                        } else if (barNum >= 3 &&
                                barNum < 6) {
                            // Ratings from 3 up to, but not including, 6 post action "3"; a value
                            // of 6 or more matches no branch and sends nothing.
                            jsonReview = new JSONObject();
                            LogFactory.createLog("ds11").e("detail_Game_id" + " " + detail_Game_Model.id);
                            jsonReview.put("id", detail_Game_Model.id);
                            jsonReview.put("type", 2);
                            jsonReview.put("score", "0");
                            jsonReview.put("action", "3");
                            getAllDataAndShowUI(jsonReview, 4,
                                    90003, "/cs/logAction");
                        } else if (barNum > 0 &&
                                barNum < 3) {
                            // Ratings above 0 and below 3, such as 0.5 or 2.5, post action "4".
                            jsonReview = new JSONObject();
                            jsonReview.put("id", detail_Game_Model.id);
                            jsonReview.put("type", 2);
                            jsonReview.put("score", "0");
                            jsonReview.put("action", "4");
                            getAllDataAndShowUI(jsonReview, 4,
                                    90003, "/cs/logAction");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Retry from the failure layout reruns the same game-data request.
                case R.id.loading_data_loading_afresh_lin://重新加载数据
                    dataRequest();
                    break;
            }
        }
    };

    /**
     * Updates the label next to the review bar while the user drags it.
     */
    private RatingBar.OnRatingBarChangeListener onRatingBarChangerLin = new RatingBar.OnRatingBarChangeListener() {
        public void onRatingChanged(RatingBar ratingBar, float rating,
                                    boolean fromUser)
        {
            // The rating is truncated, so 3.5 shows the label for 3; 1 and 2 share the same text.
            switch((int)rating)
            {
                case 0:
                    detail_Game_Introduction_RatingBar_text.setText(R.string.please_comment);
                    break;
                case 1:
                    detail_Game_Introduction_RatingBar_text.setText("不喜欢");
                    break;
                case 2:
                    detail_Game_Introduction_RatingBar_text.setText("不喜欢");
                    break;
                case 3:
                    detail_Game_Introduction_RatingBar_text.setText("还可以");
                    break;
                case 4:
                    detail_Game_Introduction_RatingBar_text.setText("很不错");
                    break;
                case 5:
                    detail_Game_Introduction_RatingBar_text.setText("好极了");
                    break;
                default:break;
            }
        }
    };

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_game_layout);
        context = this;
        loading_data_loading_pro = (ProgressBar) findViewById(R.id.loading_data_loading_pro);
        SetLayoutMargin setmoney = new SetLayoutMargin();
        // The loading spinner is sized through SetLayoutMargin with 40 by 40.
        setmoney.setSize(loading_data_loading_pro, 40, 40);

        // All three extras must be read before dataRequest, because its reply handler uses Phrase
        // and downFlag.
        Phrase = this.getIntent().getStringExtra("Phrase");
        resourcesid = this.getIntent().getStringExtra("ID");
        downFlag = this.getIntent().getBooleanExtra("downFlag", false);
        LogFactory.createLog("leba").e("Phrase---:" + Phrase +"-----resourcesid-----:" + resourcesid + "-----downFlag----:" + downFlag);




        // The deprecated Display getters return raw pixels; init and httpRequestOk scale views
        // from these values.
        Display display = getWindowManager().getDefaultDisplay();
        height = display.getHeight(); // 手机屏幕的高度
        width = display.getWidth(); // 手机屏幕的宽度
        logaAction = new logAction(this);
        resolveData = new ResolveData();
        dao = new Dao(this);
        detail_Game_Model = new Detail_Game_Model();
        // Created here because dialogPrice relies on it when points run short.
        dialogShow = new DialogShow(this);
        // Must run after width and height are set, because init sizes the button, the progress
        // ring and the gallery from them.
        this.init();

        lin_scroll = (ScrollView) this.findViewById(R.id.detail_app_scroll);
        // The loading wrapper has to exist before dataRequest, which calls loadingShow on it.
        lLoading = new LayoutLoading(lin_scroll);
        lLoading.ininLayout(this);

        this.dataRequest();
    }

    /**
     * Only marks loading as finished; the failure layout is shown by the caller in mHandler.
     */
    private void httpLogout() {
        ifLodingOver = true;
    }

    protected void onDestroy(){
        super.onDestroy();
    }

    //	 *************************************请求服务器数据**************************************************
    private void dataRequest() {
        // An absent or empty id skips the request entirely, so no loading view or failure layout
        // ever appears.
        if (resourcesid != null && !"".equals(resourcesid)) {
            lLoading.loadingShow();

            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put("id", resourcesid);
                LogFactory.createLog("leba").e("dataRequest_resourcesid----:" + resourcesid);
                // The reply returns to mHandler as 90001, which hides the loader and renders the
                // page.
                getAllDataAndShowUI(jsonObj, 4,
                        90001, "/cs/game");

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Wraps the body, the function number, the reply code and the path into one JSON string for
     * AsyncTaskHttpRequest. Its reply is delivered to mHandler under handleMessageWhat, which is
     * how callers choose which handler case runs.
     */
    private void getAllDataAndShowUI(JSONObject jsonObj, int FuncInteger,
                                     int handleMessageWhat, String urlPath) {
        new AsyncTaskHttpRequest(this, mHandler, GsonUtil
                .bean2json(GsonUtil.asyncTaskJsonObjectParameters(jsonObj,
                        FuncInteger, handleMessageWhat, urlPath)));
    }

    @SuppressWarnings("deprecation")
    private void init() {
        // Only these three lookups sit inside the try; the listener on reviewRBar below is set
        // after it.
        try {
            detail_Game_Introduction_RatingBar_text = (TextView) findViewById(R.id.detail_Game_Introduction_RatingBar_text);
            reviewBtn = (Button) findViewById(R.id.detail_Game_Introduction_Button_review);
            reviewRBar = (RatingBar) findViewById(R.id.detail_Game_Introduction_RatingBar_review);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        // The bitmap loader is built only once, even if init runs again.
        if (finalBitmapGame == null) {
            finalBitmapGame = FinalBitmap.create(this);
            finalBitmapGame.configLoadingImage(R.drawable.game_image);
            finalBitmapGame.configLoadfailImage(R.drawable.game_image);
        }

        reviewRBar.setOnRatingBarChangeListener(onRatingBarChangerLin);

        detail_Game_Introduction_Image = (ImageView) this
                .findViewById(R.id.detail_Game_Introduction_Image);
        detail_Game_Introduction_Image_view = (TextView) this
                .findViewById(R.id.detail_Game_Introduction_Image_view);
        detail_Game_Introduction_Download = (ImageView) this
                .findViewById(R.id.detail_Game_Introduction_DownLoad);
        // One converted 78 by 78 size is applied to both the download image and the ring progress
        // bar, so the two share one size in their FrameLayout.
        int[] conversionllDownLoadImge = UIHelper.resolutionRatioConversionFont(this.width, this.height, 78, 78);
        FrameLayout.LayoutParams llDownLoadImge = new FrameLayout.LayoutParams(
                conversionllDownLoadImge[0], conversionllDownLoadImge[1]);
        detail_Game_Introduction_Download.setLayoutParams(llDownLoadImge);

        detail_Game_Introduction_progressbar = (ResourcesRoundProgressBar) this
                .findViewById(R.id.detail_Game_Introduction_progressbar);
        FrameLayout.LayoutParams rlProgressBar = new FrameLayout.LayoutParams(
                conversionllDownLoadImge[0], conversionllDownLoadImge[1]);
        detail_Game_Introduction_progressbar.setLayoutParams(rlProgressBar);
        informatinolayout = (LinearLayout) this
                .findViewById(R.id.informatinolayout);
        detail_Game_Introduction_lin = (LinearLayout) this.findViewById(R.id.detail_Game_Introduction_lin);

        detail_Game_Back_Image = (ImageView) this
                .findViewById(R.id.img_base_title_layout_back);
        detail_Game_Introduction_Download_Text = (TextView) this
                .findViewById(R.id.detail_Game_Introduction_DownLoad_Text);


        // 标题
        detail_Game_Introduction_Tittle = (TextView) this
                .findViewById(R.id.detail_Game_Introduction_Tittle);
        detail_Game_Introduction_Text = (TextView) this
                .findViewById(R.id.detail_Game_Text);
        detail_Game_Tittle = (TextView) findViewById(R.id.tv_base_title_layout_title);
        detail_GameInfo_Text = (TextView) findViewById(R.id.detail_GameInfo_Text);
        Introduction_downloads = (TextView) this
                .findViewById(R.id.detail_Game_Introduction_downloads); // 下载
        RatingBar_price = (TextView) this.findViewById(R.id.detail_Game_Introduction_RatingBar_price);
        detail_Game_introduce_Text = (TextView) findViewById(R.id.detail_Game_introduce_Text);
        detail_Game_introduce_Text.setText("功能");
        detail_Game_txt_version = (TextView) findViewById(R.id.detail_Game_txt_version);
        detail_Game_txt_size = (TextView) this.findViewById(R.id.detail_Game_txt_size);
        detail_Game_txt_time = (TextView) this.findViewById(R.id.detail_Game_txt_time);
        detail_Game_txt_lable_time = (TextView) findViewById(R.id.detail_Game_txt_lable_time);
        detail_Game_txt_lable_version = (TextView) findViewById(R.id.detail_Game_txt_lable_version);


        mHorizontalScrollView = (MyHorizontalScrollView) this.findViewById(R.id.id_horizontalScrollView);
        // The screenshot strip is half the screen height; for example, 1920 pixels gives 960.
        LinearLayout.LayoutParams RL_Gallery = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height / 2);
        mHorizontalScrollView.setLayoutParams(RL_Gallery);
        SetLayoutMargin setmargin = new SetLayoutMargin();
        setmargin.setLinearLayoutMargin(mHorizontalScrollView, 5, 0, 5, 0);

        detail_Game_Introduction_Price = (TextView) this
                .findViewById(R.id.detail_Game_Introduction_Price);
        detail_Game_Introduction_RatingBar = (RatingBar) this.findViewById(R.id.detail_Game_Introduction_RatingBar);

        BannerRelativeLayout = (LinearLayout) this.findViewById(R.id.BannerRelativeLayout);
        // The banner keeps a 720:320 ratio of the screen width; for example, a width of 1080 gives
        // 1080 * 320 / 720 = 480.
        viewgroupLayout = new LinearLayout.LayoutParams(width, width * 320 / 720);


        detail_Game_txt_developers = (TextView) findViewById(R.id.detail_Game_txt_developers);
        detail_Game_txt_type = (TextView) findViewById(R.id.detail_Game_txt_type);
        detail_Game_txt_lable_size_valeu = (TextView) findViewById(R.id.detail_Game_txt_lable_size_valeu);




        // The retry area is not bound here; LayoutLoading receives isOnClick when a failure is
        // shown.
        detail_Game_Introduction_Download.setOnClickListener(isOnClick);
        detail_Game_Back_Image.setOnClickListener(isOnClick);
        reviewBtn.setOnClickListener(isOnClick);

        detail_Game_Tittle.setText("游戏");
    }

    /**
     * Reads the state fresh from the Dao on each call and restyles the button. A value outside -1
     * to 4 leaves it unchanged, and state 0 sets no text color, so it keeps the previous one.
     */
    public void changeBtnImage(){
                statusInt = dao.selectState(detail_Game_Model.id);
                switch (statusInt) {
                    case -1:
                        detail_Game_Introduction_Download.setVisibility(View.VISIBLE);
                        detail_Game_Introduction_progressbar.setVisibility(View.GONE);
                        detail_Game_Introduction_Download.setEnabled(true);
                        detail_Game_Introduction_Download.setImageResource(R.drawable.resources_no_download);
                        detail_Game_Introduction_Download_Text.setText("下载");
                        detail_Game_Introduction_Download_Text.setTextColor(context.getResources().getColor(R.color.download_no_download));

                        break;
                    case 0:
                        detail_Game_Introduction_progressbar.setVisibility(View.VISIBLE);
                        detail_Game_Introduction_Download.setVisibility(View.VISIBLE);
                        detail_Game_Introduction_Download.setEnabled(true);
                        detail_Game_Introduction_Download.setImageResource(R.drawable.resources_downloading);
                        detail_Game_Introduction_Download_Text.setText("下载中");
                        break;
                    case 1:
                    case 3:
                        detail_Game_Introduction_progressbar.setVisibility(View.GONE);
                        detail_Game_Introduction_Download.setVisibility(View.VISIBLE);
                        detail_Game_Introduction_Download.setEnabled(true);
                        detail_Game_Introduction_Download_Text.setText("打开");
                        detail_Game_Introduction_Download_Text.setTextColor(getResources().getColor(R.color.download_downloaded_downloadeding));
                        detail_Game_Introduction_Download.setImageResource(R.drawable.resources_openapp);
                        break;
                    case 2:
                        detail_Game_Introduction_Download.setVisibility(View.VISIBLE);
                        detail_Game_Introduction_progressbar.setVisibility(View.VISIBLE); // 显示出来
                        detail_Game_Introduction_Download.setEnabled(true);
                        detail_Game_Introduction_Download.setImageResource(R.drawable.resources_continue);
                        detail_Game_Introduction_Download_Text.setText("继续");
                        detail_Game_Introduction_Download_Text
                                .setTextColor(getResources().getColor(R.color.download_no_download));

                        break;
                    case 4:
                        detail_Game_Introduction_progressbar.setVisibility(View.VISIBLE);
                        detail_Game_Introduction_Download.setVisibility(View.VISIBLE);
                        detail_Game_Introduction_Download.setEnabled(true);
                        detail_Game_Introduction_Download.setImageResource(R.drawable.resources_downloading);
                        detail_Game_Introduction_Download_Text.setText("排队中");
                        detail_Game_Introduction_Download_Text
                                .setTextColor(context.getResources()
                                        .getColor(R.color.download_downloaded_downloadeding));
                        break;
                }
    }

    /**
     * The receiver is registered here and unregistered in onPause, so progress broadcasts reach
     * this page only while it is in the foreground.
     */
    @Override
    public void onResume() {
        myReceiver = new UpdateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.norririx.MoveStation_Android.Util.BannerLayout.Scroll");
        filter.addAction("updateUI");
        registerReceiver(myReceiver, filter);
        super.onResume();
    }

    /**
     * Unregistering must pair with the registration in onResume. The Dao is closed here while the
     * same instance is used again after the page resumes.
     */
    public void onPause() {
        unregisterReceiver(myReceiver);
        dao.closeDb();
        super.onPause();
    }
    private DialogShow dialogShow = null;

    private void dialog(){
        dialogShow.checkWiFiDialog(getResources().getString(R.string.wifi_connect_exception), getResources().getString(R.string.dialog_hint));
    }
    /**
     * Shown when a download would take the available points below zero.
     */
    private void dialogPrice(){
        dialogShow.existTitleMessageStyleDailog("提示：无足够积分下载当前应用!",
                "请下载正(+)积分的应用赚取积分");
    }

    /**
     * Fills every view from the game JSON and then applies the stored download and rating state.
     * Exceptions are printed and swallowed, so a bad field stops filling at that point.
     */
    private void httpRequestOk(String jsonStr) {
        try {
            LogFactory.createLog("leba").e("httpRequest_jsonStr----:" + jsonStr);
            // On an unparsable reply the parsed model can be null. The whole block is then skipped and
            // the previous model, with an empty id, stays in place.
            Detail_Game_Model parsedModel = resolveData.returnGame(jsonStr);

            /*detail页面*/
            if (parsedModel != null){
                // The field is replaced only after a successful parse, so later Dao lookups key on
                // the new id.
                detail_Game_Model = parsedModel;
                finalBitmapGame.display(detail_Game_Introduction_Image,
                        detail_Game_Model.imageUrl);

                int width = detail_Game_Introduction_Image.getLayoutParams().width;
                int height = detail_Game_Introduction_Image.getLayoutParams().height;
                // The icon becomes 140 by 140 design units scaled to this screen, and its margin
                // is the first element of a 20-unit font conversion.
                int[] conversionWH = UIHelper.resolutionRatioConversion(this,this.width,this.height,140,140);
                conversion = UIHelper.resolutionRatioConversionFont(this.width,this.height,20,0);
                LinearLayout.LayoutParams rlDetail_Game = new LinearLayout.LayoutParams(
                        conversionWH[0],conversionWH[1]);
                rlDetail_Game.setMargins(conversion[0], conversion[0], conversion[0], conversion[0]);
                detail_Game_Introduction_Image.setLayoutParams(rlDetail_Game);

                // The view under the icon is set to the margin value minus 5 pixels.
                detail_Game_Introduction_Image_view.setHeight(conversion[0] - 5);

                LinearLayout.LayoutParams rlDetail_Tittle = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                rlDetail_Tittle.setMargins(0,conversion[0],0,0);
                detail_Game_Introduction_Tittle.setLayoutParams(rlDetail_Tittle);
                detail_Game_Introduction_Tittle.setText(detail_Game_Model.name);

                // The server rate is halved for the star bar; for example, a rate of 8 shows 4
                // stars. The bar is display only.
                detail_Game_Introduction_RatingBar.setRating(detail_Game_Model.rate/2.0F);
                detail_Game_Introduction_RatingBar.setEnabled(false);

                RatingBar_price.setText(detail_Game_Model.rate + "分");
                detail_Game_txt_developers.setText(detail_Game_Model.developers);//developers
                detail_Game_txt_type.setText(detail_Game_Model.categoryName);
                detail_Game_txt_lable_size_valeu.setText(FileHelper.setFileSize(detail_Game_Model.size));
                detail_Game_Introduction_Text.setText(detail_Game_Model.description);
                detail_Game_txt_size.setText("大小：" + FileHelper.setFileSize(detail_Game_Model.size));

                // Counts are shortened by truncation. For example, 250000 becomes "25万" and
                // 150000000 becomes "1亿 ". The checks are strict, so exactly 10000 stays "10000".
                String isDownloadStr = detail_Game_Model.downloads+"";
                if (detail_Game_Model.downloads > 100000000){
                    float floats = detail_Game_Model.downloads/100000000;
                    isDownloadStr = (int)Math.floor(floats) + "亿 ";
                }else if(detail_Game_Model.downloads > 10000){
                    float floats = detail_Game_Model.downloads/10000;
                    isDownloadStr = (int)Math.floor(floats) + "万";
                }

                Introduction_downloads.setText(" | " + isDownloadStr + "次下载");

                // Every branch builds the same text; for example, a price of 5 ends up as
                // "试玩30秒，立送5积分！".
                String priceStr = detail_Game_Model.price+"积分！";
                if(detail_Game_Model.price > 0){
                    priceStr = detail_Game_Model.price+"积分！";
                } else if(detail_Game_Model.price < 0){
                    priceStr = detail_Game_Model.price+"积分！";
                }
                detail_Game_Introduction_Price.setText("试玩30秒，立送"+priceStr);
                detail_Game_txt_version.setText(detail_Game_Model.version);
                detail_Game_txt_time.setText(detail_Game_Model.date);

                // The adapter gets the screenshot list, and the same list goes to ShowDetailPic
                // when a shot is tapped.
                HorizontalScrollViewAdapter mAdapter = new HorizontalScrollViewAdapter(this, detail_Game_Model.screenshot);
                mHorizontalScrollView.setCurrentImageChangeListener(new MyHorizontalScrollView.CurrentImageChangeListener() {
                    @Override
                    public void onCurrentImgChanged(int position, View viewIndicator) {
                    }
                });

                // 点击截图后打开大图浏览
                mHorizontalScrollView.setOnItemClickListener(new MyHorizontalScrollView.OnItemClickListener() {
                    @Override
                    public void onClick(View view, int position) {
                        // The full-size viewer opens at the tapped position through the "sel_posi"
                        // extra.
                        Intent intent2 = new Intent(getApplicationContext(), ShowDetailPic.class);
                        intent2.putStringArrayListExtra("imagsList",detail_Game_Model.screenshot);
                        intent2.putExtra("sel_posi", position);
                        startActivity(intent2);
                    }

                });

                // Called after both listeners are set.
                mHorizontalScrollView.initDatas(mAdapter);

                // Auto-start applies only to states -1 and 2; installed or downloaded games are
                // left as they are. Unlike a tap, this path does not check points and posts no log
                // action.
                if (downFlag) {
                    if (dao.selectState(detail_Game_Model.id) == -1) {
                        Log.i("Phrase","下载="+Phrase);
                        // Same arguments as the tap path, so a download started either way stores
                        // an identical record.
                        FileState fileState = new FileState(detail_Game_Model.id, DateHelp.getCurrentTime(), detail_Game_Model.imageUrl, Phrase, "", "", 0, detail_Game_Model.name, "", detail_Game_Model.resUrl, detail_Game_Model.price, FileHelper.setFileSize(detail_Game_Model.size), -1, 2, (int) detail_Game_Model.rate, 0, 0, 0, 0, 0, 0);
                        if (dao.isHasFile(fileState.getCID())) {
                            dao.insertFileState(fileState);
                        } else {
                            dao.updateFileSize(fileState.getCID(), FileHelper.setFileSize(detail_Game_Model.size));
                        }
                            Intent intent = new Intent();
                            intent.setClass(context, DownloadService.class);
                            intent.putExtra("fileState", fileState);
                            intent.putExtra("flag", "startDownload");
                            context.startService(intent);
                            Resources_GameFragment.isdownloading = true;
                    } else if (dao.selectState(detail_Game_Model.id) == 2) {
                        FileState fileState = dao.getFileState(detail_Game_Model.id);
                        Intent intent = new Intent();
                        intent.setClass(context, DownloadService.class);
                        intent.putExtra("fileState", fileState);
                        intent.putExtra("flag", "restartDownload");
                        context.startService(intent);
                        Resources_GameFragment.isdownloading = true;
                    } else if (dao.selectState(detail_Game_Model.id) == 1) {
                    } else if (dao.selectState(detail_Game_Model.id) == 3) {

                    }
                    // Refreshes the button at once; changeBtnImage also runs after this block.
                    changeBtnImage();
                }


                // A rating stored earlier is shown locked. Otherwise the bar and button stay
                // enabled so the user can rate.
                if (!dao.isHasFile(detail_Game_Model.id)) {
                    if (dao.hasComment(detail_Game_Model.id)) {
                        // This local shadows the field, so the field keeps its last value until a
                        // new rating is submitted.
                        int commentInt = dao.selectComment(detail_Game_Model.id);
                        if (commentInt > 0) {
                            reviewRBar.setRating(commentInt);
                            reviewBtn.setVisibility(View.GONE);
                            reviewRBar.setEnabled(false);
                        }
                    } else {

                        reviewRBar.setEnabled(true);
                        reviewBtn.setVisibility(View.VISIBLE);
                    }
                }


                changeBtnImage();
            }
            // Set after the try body runs, whether or not parsing produced a model.
            ifLodingOver = true;
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * Runs only on a 90003 reply, so a rating is saved locally only after the server acknowledges
     * it.
     */
    private void CommentFunc() {
        Toast.makeText(context, "点评成功!", Toast.LENGTH_SHORT).show();
        if (!dao.isHasFile(detail_Game_Model.id)) {
            dao.updataComment(detail_Game_Model.id, commentInt);
            LogFactory.createLog("leba").e("更新的comment=" + dao.getFileState(detail_Game_Model.id).getComment() + "CID="+dao.getFileState(detail_Game_Model.id).getCID());
        } else {
            // Creates the row with commentInt in the comment position and -1 as state, which
            // leaves the download button at its not-downloaded look.
            FileState fileState = new FileState(detail_Game_Model.id, DateHelp.getCurrentTime(), detail_Game_Model.imageUrl, Phrase, "", "", 0, detail_Game_Model.name, "", detail_Game_Model.resUrl, detail_Game_Model.price,FileHelper.setFileSize(detail_Game_Model.size), -1, 2, (int) detail_Game_Model.rate, 0, 0, 0, 0, commentInt, 0);
            dao.insertFileState(fileState);
            LogFactory.createLog("leba").e("插入的comment=" + dao.getFileState(detail_Game_Model.id).getComment() + "CID="+dao.getFileState(detail_Game_Model.id).getCID());
        }
        reviewRBar.setRating(commentInt);
        // The bar is left a non-indicator but disabled, and the button is hidden, so the submitted
        // rating can no longer be changed.
        reviewRBar.setIsIndicator(false);
        reviewRBar.setEnabled(false);
        reviewBtn.setVisibility(View.GONE);

    }

    private boolean actionLoginBool = true;
    private ImageView imageViewFailed = null;

    /**
     * Set after each game-data reply and on a 10003 reply.
     */
    private boolean ifLodingOver = true;

}
