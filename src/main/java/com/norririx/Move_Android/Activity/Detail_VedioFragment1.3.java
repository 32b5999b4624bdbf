package com.norririx.Move_Android.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.norririx.Move_Android.BaseClass.BaseUmengCountFragmentActivity;
import com.norririx.Move_Android.Dao.Dao;
import com.norririx.Move_Android.Download.FileDao;
import com.norririx.Move_Android.Fragment.ResourcesVideoSeriesFragment1;
import com.norririx.Move_Android.Logic.logAction;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.AppData;
import com.norririx.Move_Android.Util.AsyncTaskHttpRequest;
import com.norririx.Move_Android.Util.CallBack;
import com.norririx.Move_Android.Util.CheckNetworkCallBack;
import com.norririx.Move_Android.Util.CommonLog;
import com.norririx.Move_Android.Util.DialogShow;
import com.norririx.Move_Android.Util.GsonUtil;
import com.norririx.Move_Android.Util.HttpHelp;
import com.norririx.Move_Android.Util.LayoutLoading;
import com.norririx.Move_Android.Util.LogFactory;
import com.norririx.Move_Android.Util.ResolveData1;
import com.norririx.Move_Android.Util.UIHelper;
import com.norririx.Move_Android.View.Movie3DPopuwindow;
import com.seltalio.BeeFramework.model.BusinessResponse;
import com.midero.lebamanager.model.GetLebaCheckModel;
import com.midero.lebamanager.model.GetMy3DGlassesOrderModel;
import com.midero.lebamanager.model.GetPayOnlineUseModel;
import com.midero.lebamanager.model.ReportPointModel;
import com.midero.lebamanager.util.WanPuAd;
import com.midero.lebamanager.volley_model.GetMyGlassesCountDownModel;
import com.midero.lebamanager.volley_model.GetMyPayTrafficModel;

import org.json.JSONException;
import org.json.JSONObject;

public class Detail_VedioFragment1 extends BaseUmengCountFragmentActivity
        implements View.OnClickListener, ResourcesVideoSeriesFragment1.OnArticleSelectedListener, BusinessResponse,
        CheckNetworkCallBack, CallBack {
    /**
     * Static, so the flag is shared by every instance of this page and survives after it is
     * closed.
     */
    public static boolean showTimeDialogFlag = true;
    private CommonLog CommonLog;
    private MediaController mMediaController;
    private Context context;
    private WanPuAd wanPuAd;
    private boolean isBuyFromVedio = false;
    private GetPayOnlineUseModel getPayOnlineUseModel;
    private GetMy3DGlassesOrderModel getMy3DGlassesOrder;
    private GetLebaCheckModel getLebaCheckModel;
    private GetMyGlassesCountDownModel getTimecountdown;
    private GetMyPayTrafficModel getPayTraffic;
    private PowerManager.WakeLock mWakeLock;
    private String passifscreen = "";
    private boolean playFlag = false;
    private boolean pFlag = false;
    private boolean vFlag = false;//全局变量，判断视频是否已加载完成
    private int displayHeight = 1280;
    private int displayWidth = 720;
    private LinearLayout lly_ad;
    private LinearLayout series_linear_text_id = null;
    private boolean rPlayFlag = false;
    private HttpHelp httpHelp = null;
    private String CS_VIDEO_WATCH_TIME = "/manager/video";
    private ResolveData1 resolveData;
    private boolean sendVideoTimeFlag;
    private FileDao sqliteService;//数据操作
    private logAction logAction;//输入流量记录
    private Dao dao;
    private ProgressDialog mProgressDialogDownload;
    private DialogShow dialogShow;
    private Dialog dialog;
    private RelativeLayout playerLayout;
    private SurfaceView surfaceView;
    private String orderId;
    private LinearLayout controlLayout;
    private LinearLayout videoLiear;
    private LinearLayout gobackLinear;
    private LinearLayout goforwardLinear;
    private LinearLayout voiceLinear;
    private LinearLayout loadingLinear;
    private TextView goforwardTime;
    private TextView gobackTime;
    private TextView voicePercent;
    private TextView videoSeekTime;
    private TextView videoTotalTime;
    private TextView videoSeekTotalTime;
    private Button playPauseBtn;
    private Button smallPlayPauseBtn;
    private Button voiceBtn;
    private Button beforeVideoBtn;
    private Button nextVideoBtn;
    private Button playFullScreenBtn;//按钮  切换到全屏播放
    private Button returnBtn;
    private Button selectBtn;
    SeekBar videoSeekBar;
    private SeekBar smallVideoSeekBar;
    private SeekBar voiceSeekBar;
    private ImageView voiceImageView;
    private int currentVolume;
    private int maxVolume;
    private LinearLayout bigSeekBarLinear;
    private LinearLayout smallSeekBarLinear;
    private LinearLayout smallLinearLayout;
    private AudioManager audioManager;
    private SurfaceHolder surfaceHolder;
    private Handler videoHandler;
    private boolean isPlayFlag;
    private ListView videoListView;
    private GridView videoGridView;
    private Movie3DPopuwindow moviePop;
    private LinearLayout layout;
    private BroadcastReceiver dialogpopupReceiver;
    private int REQUEST_CODE_PAYMENT;
    private Handler handler;
    private ReportPointModel reportPointModel;
    private LayoutLoading lLoading;
    private LinearLayout ll_cache_title;
    private LinearLayout content_lin;
    private GestureDetector detector;
    private String resourcesid;
    private ScreenReceiver screenReveiver;
    /**
     * Posts the resource id to CS_VIDEO_WATCH_TIME; if putting the id into the JSON fails, the
     * request still goes out, without "resId".
     */
    private void sendVideoPlayTime() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("resId", resourcesid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 声明一个数据请求的对象
        new AsyncTaskHttpRequest(this, handler, GsonUtil.bean2json(GsonUtil
                .asyncTaskJsonObjectParameters(jsonObj, 4,
                        90001, CS_VIDEO_WATCH_TIME)));
    }

    /**
     * Only defers to the superclass. The gesture detector is not fed from here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.detail_vedio_layout);
        /**
         * 进入该点播页面时，屏幕常亮
         */
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Acquired as soon as the page opens so the screen stays bright during playback; onDestroy
        // releases it and clears the field, so it is held for the whole life of this page.
        mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "XYTEST");
        mWakeLock.acquire();
        detector = new GestureDetector(this, new MySimpleOnGestureListener());
        findVedioViewByIdOrCreateVedioLay();

        Display display = getWindowManager().getDefaultDisplay();
        displayWidth = display.getWidth();
        displayHeight = display.getHeight();
        // Sent after the views have been looked up and the display size read, so whatever handles
        // message 109 sees the real width and height instead of the 720x1280 defaults.
        videoHandler.sendEmptyMessage(109);
        this.context = this;
        this.reportPointModel = new ReportPointModel(this.context);
        this.reportPointModel.addResponseListener(this);
        httpHelp = new HttpHelp(context);
        wanPuAd = WanPuAd.getInstance(context);
        dao = new Dao(this);// 数据库操作
        sqliteService = new FileDao(this);
        Intent intent1 = getIntent();// 点播传递的id
        resourcesid = intent1.getStringExtra("ID");
        playFlag = intent1.getBooleanExtra("playFlag", false);

        logAction = new logAction(this);// 输入流量记录
        setViewTextOrImage();
        // 开个线程播放视频
        new Thread() {
            @Override
            public void run() {
                videoPlayOrPause();
            }
        }.start();
        mProgressDialogDownload = new ProgressDialog(this);
        mProgressDialogDownload.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialogShow = new DialogShow(this, 0);
        resolveData = new ResolveData1();
        // These models exist only when the device is on the Leba WiFi; otherwise they stay null,
        // and code that uses them relies on that check having passed.
        if (AppData.getCheckWIFI().isConnectLeWifi()) {
            getPayOnlineUseModel = new GetPayOnlineUseModel(context);
            getPayOnlineUseModel.addResponseListener(this);
            getMy3DGlassesOrder = new GetMy3DGlassesOrderModel(context);
            getMy3DGlassesOrder.addResponseListener(this);
            getTimecountdown = new GetMyGlassesCountDownModel(context,
                    Detail_VedioFragment1.this);
            getPayTraffic = new GetMyPayTrafficModel(context, Detail_VedioFragment1.this);
            getLebaCheckModel = new GetLebaCheckModel(context);
            getLebaCheckModel.addResponseListener(this);
        }
        passifscreen = getIntent().getStringExtra("ifscreen");
        this.CommonLog = LogFactory.createLog("dvf");
        init();
        initMargin();
        // content_lin must already be set by init() before the loading layout wraps it.
        lLoading = new LayoutLoading(content_lin);
        lLoading.ininLayout(this);
        dataRequest();
        registerDialogReceiver();
        // 判断锁屏状态
        screenReveiver = new ScreenReceiver();
        IntentFilter screenFilter = new IntentFilter();
        screenFilter.addAction(Intent.ACTION_SCREEN_ON);
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenFilter.addAction(Intent.ACTION_USER_PRESENT);
        screenFilter.addAction("com.norririx.MoveStation_Android.SHOW_RENT_3D_GLASSES_DIALOG");
        // Besides the screen on, off and unlock events, this receiver also gets the custom rent 3D
        // glasses dialog action.
        registerReceiver(screenReveiver, screenFilter);
        LogFactory.createLog("leba").e("detail---onCreate");
    }

    /**
     * 数据加载
     */
    private void dataRequest() {
        // A null or empty id sends no request, so the page keeps its loading layout with no data.
        if (this.resourcesid != null && !"".equals(resourcesid)) {
            CommonLog.debug("resourcesid:" + resourcesid);
            Log.i("test_1", resourcesid + "");
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("id", this.resourcesid);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            this.getAllDataAndShowUI(jsonObject, 4,
                    90001, "/manager/video");
        }
    }

    @Override
    protected void onDestroy() {
        LogFactory.l().e("mediaPlayer onDestroy ");
        // The null check and reset keep the wake lock from being released twice.
        if (mWakeLock != null) {
            mWakeLock.release();
            mWakeLock = null;
        }
        // Both receivers are registered in onCreate, so they are unregistered here in pairs;
        // moving either registration elsewhere needs this to move with it.
        unregisterReceiver(this.screenReveiver); // 页面关闭时注销屏幕监听
        unregisterReceiver(dialogpopupReceiver);
        reportVideoPalyTime();
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void findVedioViewByIdOrCreateVedioLay() {
        // Forces portrait while the views are looked up; full screen is switched elsewhere.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        this.videoListView = (ListView) this.findViewById(R.id.video_listview);
        this.videoGridView = (GridView) this.findViewById(R.id.video_gridview);
        audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        controlLayout = (LinearLayout) findViewById(R.id.control_lay);
        smallLinearLayout = (LinearLayout) findViewById(R.id.small_linear);
        // seekbar布局
        bigSeekBarLinear = (LinearLayout) findViewById(R.id.big_seekbar_linear);
        smallSeekBarLinear = (LinearLayout) findViewById(R.id.small_seekbar_linear);
        // 快进快退布局
        goforwardLinear = (LinearLayout) findViewById(R.id.goforward_linear);
        gobackLinear = (LinearLayout) findViewById(R.id.goback_linear);
        // 快进快退时间
        goforwardTime = (TextView) findViewById(R.id.goforward_time);
        gobackTime = (TextView) findViewById(R.id.goback_time);
        // 声音布局
        voiceLinear = (LinearLayout) findViewById(R.id.voice_linear);
        voiceImageView = (ImageView) findViewById(R.id.voice_image);
        voicePercent = (TextView) findViewById(R.id.voice_percent);

        loadingLinear = (LinearLayout) findViewById(R.id.loading_linear);

        gobackLinear.setVisibility(View.GONE);
        goforwardLinear.setVisibility(View.GONE);
        voiceLinear.setVisibility(View.GONE);
        loadingLinear.setVisibility(View.GONE);

        smallVideoSeekBar = (SeekBar) findViewById(R.id.small_video_seekbar);
        videoSeekTotalTime = (TextView) findViewById(R.id.video_seek_total_time);

        playerLayout = (RelativeLayout) findViewById(R.id.player_lay);
        surfaceView = (SurfaceView) findViewById(R.id.videoplayer);
        ll_cache_title = (LinearLayout) findViewById(R.id.ll_cache_title);
        playPauseBtn = (Button) findViewById(R.id.play_pause_btn);
        smallPlayPauseBtn = (Button) findViewById(R.id.small_play_pause_btn);

        selectBtn = (Button) findViewById(R.id.select_btn);
        voiceBtn = (Button) findViewById(R.id.set_voice_btn);
        beforeVideoBtn = (Button) findViewById(R.id.before_btn);
        nextVideoBtn = (Button) findViewById(R.id.next_btn);
        voiceSeekBar = (SeekBar) findViewById(R.id.voice_seekbar);
        videoLiear = (LinearLayout) findViewById(R.id.video_linear);
        playFullScreenBtn = (Button) findViewById(R.id.play_full_screen_btn);
        returnBtn = (Button) findViewById(R.id.return_btn);
        videoSeekBar = (SeekBar) findViewById(R.id.video_seekbar);
        // Seeking stays disabled at start, before any video length is known.
        videoSeekBar.setEnabled(false);
        videoSeekTime = (TextView) findViewById(R.id.video_seek_time);
        videoTotalTime = (TextView) findViewById(R.id.video_total_time);
        surfaceHolder = surfaceView.getHolder();

        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // The MediaController is cached in AppData.softReferenceMap under "mMediaController", so
        // later pages reuse the same instance instead of building a new one. The cached one keeps
        // the context of the page that first created it.
        if (AppData.softReferenceMap.get("mMediaController") != null) {
            LogFactory.l().e("mediaController is not null");
            mMediaController = (MediaController) AppData.softReferenceMap
                    .get("mMediaController");
        } else {
            LogFactory.l().e("mediaController is null");
            mMediaController = new MediaController(Detail_VedioFragment1.this);
            AppData.softReferenceMap.put("mMediaController", mMediaController);
        }
        series_linear_text_id = (LinearLayout) findViewById(R.id.detail_Vedio_series_linear_text_id);
        lly_play = (LinearLayout) findViewById(R.id.lly_play);
        iv_play = (ImageView) findViewById(R.id.iv_play);
        tv_play = (TextView) findViewById(R.id.tv_play);
        tv_play.setVisibility(View.GONE);
        iv_play.setVisibility(View.GONE);
        iv_play.setOnClickListener(this);
    }

    /**
     * 观看时间用完，暂停播放并弹出提示
     */
    protected void showTimeOverDialog() {
        // commit() writes the preference synchronously, so "IsBuyPrevious" is false before the
        // dialog appears.
        AppData.sp().edit().putBoolean("IsBuyPrevious", false).commit();
        LogFactory.createLog("mk").e("IsBuyPrevious---false");
        // Playback flags are cleared and both play buttons are shown as "play" and enabled before
        // pausing, so the user can resume after buying more time.
        pFlag = false;
        rPlayFlag = false;
        playPauseBtn.setBackgroundResource(R.drawable.play_btn);
        smallPlayPauseBtn.setBackgroundResource(R.drawable.play_btn);
        lly_play.setVisibility(View.VISIBLE);
        tv_play.setVisibility(View.VISIBLE);
        playPauseBtn.setEnabled(true);
        smallPlayPauseBtn.setEnabled(true);
        pasueVideo();
        vFlag = false;
        sendVideoTimeFlag = false;
        LogFactory.createLog("jpl").e("\u76ee\u6807: pause ");
        dialog = dialogShow.showTimeOverDialog(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setVerticalLayout();
                showMoviePopupWindow();
                // dialog is a shared field, so this dismisses whatever dialog the field holds at
                // click time, not necessarily the one that was shown.
                dialog.dismiss();
                isPlayFlag = false;
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() comes first and dismiss() second; the static flag is reset so the next
                // page can show the time-over dialog again.
                finish();
                dialog.dismiss();
                showTimeDialogFlag = true;
            }
        });
    }

    protected void showOrdersuccessDialog(int paytype, int amount, int buyNumber, String leaseTime, String phone) {
        dialog = dialogShow.showOrdersuccessDialog(paytype, amount, buyNumber, leaseTime, phone,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // Marks this purchase as made from the video page before the countdown
                        // request is posted.
                        isBuyFromVedio = true;
                        try {
                            getTimecountdown.postRequest();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        showTimeDialogFlag = true;
                    }
                });
    }

    protected void showMoviePopupWindow() {
        // The popup height is one fifth of the display height; on a 1280 pixel tall screen it is
        // 256 pixels. The 120 is passed as given.
        moviePop = Movie3DPopuwindow.getInstance(this, getWindowManager().getDefaultDisplay().getHeight() / 5, 120);
        ColorDrawable dw = new ColorDrawable(0xff000000);
        moviePop.setBackgroundDrawable(dw);
        moviePop.setAnimationStyle(R.style.mypopwindow_anim_style);
        UIHelper.setWindowAttributes(this, 0.5f, 0.7f);
        LogFactory.l().e("UIHelper.setWindowAttributes");
        // The y offset equals the full display height, so the popup is anchored at the bottom edge
        // of the screen.
        moviePop.showAtLocation(findViewById(R.id.detail_Vedio_viewpager_id), Gravity.LEFT | Gravity.TOP, 0,
                getWindowManager().getDefaultDisplay().getHeight());
    }

    // 注册支付结果广播
    private void registerDialogReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.midero.lebamanger.wxPayAction");
        filter.addAction("com.midero.lebamanger.zfbPayAction");
        filter.addAction("com.midero.lebamanger.lebiPayAction");
        // dialogpopupReceiver is passed exactly as it is when this runs.
        context.registerReceiver(dialogpopupReceiver, filter);
    }

    public void showMsg(String title, String msg1, String msg2) {
        String str = title;
        // Lines are joined with newlines, and null or empty parts are skipped. For example, title
        // "A", msg1 null and msg2 "B" give "A\nB".
        if (null != msg1 && msg1.length() != 0) {
            str += "\n" + msg1;
        }
        if (null != msg2 && msg2.length() != 0) {
            str += "\n" + msg2;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(str);
        builder.setTitle("\u63d0\u793a");
        builder.setPositiveButton("OK", null);
        builder.create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 支付页面返回处理
        if (requestCode == REQUEST_CODE_PAYMENT && resultCode == RESULT_OK) {
            String result = data.getExtras().getString("pay_result");
            data.getExtras().getString("error_msg");
            data.getExtras().getString("extra_msg");
            LogFactory.createLog("jpl")
                    .e("\u76ee\u6807:  " + data.getExtras().getString("com.pingplusplus.android.PaymentActivity.CHARGE"));
            // Only the exact string "success" refreshes the order and lets the time dialog show
            // again. Any other result leaves the state unchanged.
            if (result.equals("success")) {
                getMy3DGlassesOrder.getOrders(orderId);
                showTimeDialogFlag = true;
            }
        }
    }

    private void setViewTextOrImage() {
        // Times start at zero in H:MM:SS form; the combined label uses "played/total".
        videoSeekTime.setText("0:00:00");
        videoTotalTime.setText("0:00:00");
        videoSeekTotalTime.setText("0:00:00/0:00:00");
        // The volume bar uses the music stream's range, so its progress maps one to one onto
        // stream volume steps.
        voiceSeekBar.setMax(maxVolume);
        voiceSeekBar.setProgress(currentVolume);
        playPauseBtn.setBackgroundResource(R.drawable.play_btn);
        smallPlayPauseBtn.setBackgroundResource(R.drawable.play_btn);
        lly_play.setVisibility(View.VISIBLE);
        voiceBtn.setBackgroundResource(R.drawable.voice_open);
    }

    private LinearLayout lly_play;// 播放提示
    private ImageView iv_play;
    private TextView tv_play;
    public class MySimpleOnGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            e1.getRawX();
            e2.getRawX();
            float start_y = e1.getRawY();// 起始点y坐标
            float end_y = e2.getRawY();// 结束点y坐标
            // A fling moving down more than 2 pixels shows the cache title, and one moving up more
            // than 2 pixels hides it. Movement within 2 pixels either way changes nothing. The
            // fling is always consumed.
            if (end_y - start_y > 2) {
                titltCache.setVisibility(View.VISIBLE);
            }
            if (start_y - end_y > 2) {
                titltCache.setVisibility(View.GONE);
            }
            return true;
        }
    }

    @Override
    public void networkIsConnected() {
        wanPuAd.showBannerPopAd(lly_ad);
    }

    @Override
    public void networkNotConnected() {
    }
}
