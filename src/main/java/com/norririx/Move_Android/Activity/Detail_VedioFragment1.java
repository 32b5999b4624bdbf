/*
 * Fetches one video's details, lists its episodes and plays the selected one with a MediaPlayer
 * drawn on a SurfaceView, either in a portrait small player or in a landscape full-screen player.
 * dataRequest posts the id, and the reply reaches videoHandler as message 90001. There
 * httpRequestOk parses it, setView builds the tabs and episode lists, and message 104 or 105
 * starts playback. play and videoPlay hand off to judgePointTask, which builds and prepares the
 * player off the main thread. It then calls mediaonPrepared to seek, start and queue the progress,
 * sizing, points and auto-hide messages. The episode index videoSelectFlag and the flags flag,
 * pFlag, rPlayFlag and PasueFlag are shared by the buttons, gestures, lifecycle methods and player
 * callbacks.
 */
package com.norririx.Move_Android.Activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Toast;

import com.norririx.Move_Android.Adapter.PlayerVideoGridAdapter;
import com.norririx.Move_Android.Adapter.PlayerVideoListAdapter;
import com.norririx.Move_Android.Adapter.ResourcesVideoDetailFragmentPagerAdapter;
import com.norririx.Move_Android.BaseClass.BaseUmengCountFragmentActivity;
import com.norririx.Move_Android.Dao.Dao;
import com.norririx.Move_Android.Download.FileDao;
import com.norririx.Move_Android.Fragment.ResourcesVideoSeriesFragment1;
import com.norririx.Move_Android.Logic.Login;
import com.norririx.Move_Android.Logic.logAction;
import com.norririx.Move_Android.Model.Detail_Vedio_Model;
import com.norririx.Move_Android.Model.Detail_Vedio_Segments_Model;
import com.norririx.Move_Android.Model.FileState;
import com.norririx.Move_Android.Model.Resources_GamesModel;
import com.norririx.Move_Android.Util.CallBack;
import com.norririx.Move_Android.Util.CheckNetwork;
import com.norririx.Move_Android.Util.CheckNetworkCallBack;
import com.norririx.Move_Android.Util.CommonLog;
import com.norririx.Move_Android.Util.DialogShow;
import com.norririx.Move_Android.Util.GameDownLoadDataFilter;
import com.norririx.Move_Android.Util.HttpHelp;
import com.norririx.Move_Android.Util.LayoutLoading;
import com.norririx.Move_Android.Util.ResolveData1;
import com.norririx.Move_Android.View.Movie3DPopuwindow;
import com.seltalio.BeeFramework.model.BusinessResponse;
import com.midero.lebamanager.model.GetLebaCheckModel;
import com.midero.lebamanager.model.GetMy3DGlassesOrderModel;
import com.midero.lebamanager.model.GetPayOnlineUseModel;
import com.midero.lebamanager.model.GetReportVedioUseModel;
import com.midero.lebamanager.model.ReportPointModel;
import com.midero.lebamanager.util.WanPuAd;
import com.midero.lebamanager.volley_model.GetMyGlassesCountDownModel;
import com.midero.lebamanager.volley_model.GetMyPayTrafficModel;
import java.util.ArrayList;
import java.util.Timer;
import com.external.androidquery.callback.AjaxStatus;
import com.norririx.Move_Android.Fragment.ResourcesVideoIntroFragment1;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Service.DownloadServiceOfVedio;
import com.norririx.Move_Android.Util.AppData;
import com.norririx.Move_Android.Util.AsyncTaskHttpRequest;
import com.norririx.Move_Android.Util.CacheUitl;
import com.norririx.Move_Android.Util.CommonUtils;
import com.norririx.Move_Android.Util.Constant;
import com.norririx.Move_Android.Util.GsonUtil;
import com.norririx.Move_Android.Util.JsonUtil;
import com.norririx.Move_Android.Util.LogFactory;
import com.norririx.Move_Android.Util.SetLayoutMargin;
import com.norririx.Move_Android.Util.ToastUtil;
import com.norririx.Move_Android.Util.UIHelper;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimerTask;
import org.json.JSONException;
import org.json.JSONObject;

public class Detail_VedioFragment1 extends BaseUmengCountFragmentActivity implements
        View.OnClickListener, ResourcesVideoSeriesFragment1.OnArticleSelectedListener
,BusinessResponse
,CheckNetworkCallBack,CallBack{

	public static final String TAG = "dvf";
	private Context context;

	private RelativeLayout videoRelativeLayout;
	private LinearLayout ll_album_name_text;
	private TextView album_name_text;

	/**
	 * Raw JSON text of the detail reply, stored when message 90001 arrives. The series cache
	 * button built in setView hands it unchanged to TitleCacheFragment, so that screen can rebuild
	 * the episode list without asking the server again.
	 */
	private String resultStr;
	private String getLoginStr;
	private String getRecommendGamesStr;
	private String getsyncPointStr;
	private String getTicketStr;

	/**
	 * Dialog helper built in onCreate. showTimeOverDialog, showOrdersuccessDialog,
	 * dialogNeedBuyVideo, the lebi confirmation and the points dialog go through it, so none of
	 * them can run before onCreate has reached the line that creates it.
	 */
	private DialogShow dialogShow;

	private String movie_phrase;
	private ImageView detail_Vedio_Back_Image;
	private TextView videoTitle;
	private GridView videoGridView;
	private ListView videoListView;
	private Button selectBtn;
	private PlayerVideoListAdapter pvla;
	private PlayerVideoGridAdapter pvga;
	/**
	 * Index of the selected episode in detail_Vedio_Model.segmentsList. Because it is static, its
	 * value outlives this activity object and is seen by the next one until httpRequestOk sets it
	 * again. httpRequestOk, the episode lists, the previous and next buttons, the completion
	 * listener and onArticleSelected write it. Much of the playback code indexes the list with it
	 * directly, and several places clamp it to size - 1 before reading.
	 */
	public static int videoSelectFlag=0;
	/**
	 * Static copy of videoSelectFlag, written together with it when an episode is picked from the
	 * grid, the list, or the previous and next buttons.
	 */
	public static int videoSelectFlag1=0;
	public static int videoFlag=0;
	private GestureDetector detector;
	private LinearLayout layout;
	private LinearLayout smallLinearLayout;


	private Button playPauseBtn;
	private Button smallPlayPauseBtn;
	SeekBar videoSeekBar;
	private Button playFullScreenBtn;
	private LinearLayout controlLayout;
	private LinearLayout voiceLinear;
	private ImageView voiceImageView;
	private Button voiceBtn;
	private SeekBar voiceSeekBar;
	private AudioManager audioManager;
	private LinearLayout bigSeekBarLinear;
	private LinearLayout smallSeekBarLinear;
	private SeekBar smallVideoSeekBar;
	private TextView videoBgTitle;
	private LinearLayout video_layout;
	private Button returnBtn;
	private LinearLayout titltCache;
	/**
	 * 是否全屏显示
	 */
	public static boolean isFullOrNot=false;
	/**
	 * 缓存
	 */
	private ImageView cacheTextBtn;
	private LinearLayout ll_cache_title;
	private TextView videoUpdatepisde;

	private LinearLayout detail_Vedio_series_1;
	private int needPoints;
	private Button nextVideoBtn,beforeVideoBtn;
	/**
	 * videoTimer holds the per-second ticker that judgePoint installs. The episode-switch paths
	 * set it to null, and onPause cancels it.
	 */
	private Timer pointTimer,videoTimer;

	public static boolean MainTabFlag=false;
	/**
	 * Static guard for the purchase prompt. dialogNeedBuyVideo shows the prompt only while this is
	 * true and clears it at once, and onClickListener sets it back when the prompt's button is
	 * pressed. Repeated taps while the prompt is open therefore do not stack several dialogs.
	 */
	public static boolean showDialogFlag=true;
	/**
	 * Static guard for the rent broadcast handled in ScreenReceiver, which acts once and clears
	 * it. The time-over dialog's finish button, the order success dialog's confirm button and a
	 * successful payment result set it back to true.
	 */
	public static boolean showTimeDialogFlag=true;
	/**
	 * Static flag cleared when judgePointTask starts building a player and set again at the end of
	 * mediaonPrepared; onResume raises it and onPause lowers it.
	 */
	public static boolean videoListClickFlag=false;
	private Dialog dialog;
	private logAction logAction;
	private Login login;

    /**
     * These payment, order, countdown, traffic and box-check models are created in onCreate only
     * when the isConnectLeWifi check passes, and stay null otherwise. The play handlers test
     * getPayTraffic for null before using it, and onResume calls getLebaCheckModel and
     * getTimecountdown only under the same check.
     */
    private GetMyPayTrafficModel getPayTraffic = null;
    private GetMy3DGlassesOrderModel getMy3DGlassesOrder;
    private GetMyGlassesCountDownModel getTimecountdown;
    private GetPayOnlineUseModel getPayOnlineUseModel;

    /**
     * Rent popup, fetched from Movie3DPopuwindow.getInstance each time showMoviePopupWindow runs,
     * and dismissed in onPause unless the activity is finishing.
     */
    private Movie3DPopuwindow moviePop;
    private GetLebaCheckModel getLebaCheckModel;

    private String 	getResources_VedioStr;
	/**
	 * Parser that httpRequestOk uses to turn the detail reply text into detail_Vedio_Model.
	 */
	private ResolveData1 resolveData;
	/**
	 * Parsed video detail. It stays null until message 90001 has been handled, so the handlers and
	 * buttons that index its segment list assume the detail request has already come back.
	 */
	private Detail_Vedio_Model detail_Vedio_Model;
	/**
	 * After a play button, judgePoint or mediaonPrepared has run, this points at the same list
	 * object as detail_Vedio_Model.segmentsList. onPause, givePointFlag and the progress handler
	 * read its size and items.
	 */
	private ArrayList<Detail_Vedio_Segments_Model> segmentsList;
	private ArrayList<Resources_GamesModel> recommendGamesList;
	private ArrayList<Resources_GamesModel> recommendGamesListResult;
	/**
	 * Two-slot records of the highlighted episode: slot 1 holds the current index and slot 0 the
	 * one before it. A switch shifts slot 1 into slot 0, stores the new index in slot 1, then sets
	 * flag 0 on the old item and flag 1 on the new one, so the adapter redraws the highlight. vg
	 * serves the grid and the previous and next buttons; lg serves the list.
	 */
	private int[] vg={0,0};
	private int[] lg={0,0};
	private int videoNum=0;
	/**
	 * Playback position in milliseconds last sampled by the progress task; message 104 seeds it
	 * from the videoMills extra. Horizontal swipes measure their seek target from it,
	 * mediaonPrepared resumes from it on an isPlay start, and onPause saves it to the database.
	 */
	private int videoMills=0;
	private float f;

	private GetReportVedioUseModel getReportVedioUseModel = null;
	private LinearLayout propaganda_phrase_linear;
	private TextView propaganda_phrase_text;
		/**
		 * True while the control bar is hidden. A tap on the video shows the controls and clears
		 * it; message 103 or a second tap hides them and sets it back. Opening the episode chooser
		 * also clears it so a tap closes the controls state cleanly.
		 */
		private boolean controlFlag=true;
	/**
	 * 返回的标识
	 */
private boolean isReturnBtn=false;
	/**
	 * True until the first play from a play button. The play and pause handlers treat it as a
	 * first state that starts playback, then move on to alternating pause and resume decided by
	 * pFlag. The list picks and episode switches clear it as well.
	 */
	private boolean flag=true;

    /**
     * startY and endY are the two vertical positions setFlag animates the series header between;
     * setView reads them after building the lists.
     */
    private float endY;
    private int moveY;
    private int moveX;
    private float startY;
    private int startX;

    /**
     * Range and level of the music stream, read in findVedioViewByIdOrCreateVedioLay.
     * setViewTextOrImage uses them as the volume bar's max and starting progress, and each
     * touch-down refreshes currentVolume as the base for swipe volume changes.
     */
    private int maxVolume;
    private int currentVolume;

	/**
	 * Acquired in onCreate with SCREEN_BRIGHT_WAKE_LOCK to keep the screen on while this screen is
	 * open, then released and cleared in onDestroy.
	 */
	private PowerManager.WakeLock mWakeLock;//屏幕锁
	/**
	 * Listens for screen on, screen off, unlock and the rent dialog action; registered in onCreate
	 * and unregistered in onDestroy.
	 */
	private ScreenReceiver screenReveiver;

    /**
     * Position in milliseconds that mediaonPrepared seeks to after a new player is prepared. 0
     * starts at the beginning, and the previous and next buttons set 1 when they release a player.
     * surfaceDestroyed, the swipe release and onSaveInstanceState store the current position here
     * so a rebuilt player resumes there, and surfaceCreated rebuilds only when this is non-zero.
     */
    private int backPosition=0;
    private TextView tv_no1=null;
    private TextView tv_no2=null;
    private ViewPager detail_Vedio_viewpager_id;
    private LinearLayout series_linear_text_id;
    /**
     * True once playback has been started from a play button, a list, a full-screen entry or
     * onArticleSelected. The previous and next buttons refuse to switch episodes while it is
     * false. onRestart rebuilds the player only when it is true, and surfaceCreated additionally
     * needs a saved position.
     */
    private boolean rPlayFlag=false;
    /**
     * Set by onResume when the screen was opened with playFlag. The back key and the return button
     * then finish the activity even from full screen, instead of only returning to portrait.
     */
    private boolean rFinishFlag=false;
    /**
     * True after pasueVideo has stored currentPosition on a live player. videoPlay then resumes
     * that same player instead of building a new one. stopVideo, onStop, mediaonPrepared and the
     * episode switches clear it.
     */
    private boolean PasueFlag=false;
    /**
     * Milliseconds into the current episode, updated each second by the progress task and by
     * pasueVideo. videoPlay seeks here on resume, and onSaveInstanceState copies it to
     * backPosition.
     */
    private int currentPosition=0;
    private String errorMessageStr;
    private WanPuAd wanPuAd = null;
    /**
     * 0 means no watch interval is open. The play paths set it, and reportVideoPalyTime reports
     * the elapsed seconds and resets it to 0, so one interval is reported once.
     */
    private long videoPlayStartTime = 0;//视频播放开始时间
    private int videoPalyTime = 0;//视频播放时长
	public static boolean iShow=false;
    private HttpHelp httpHelp;
    private CheckNetwork checkNetwork = null;
    private static final String CHANNEL_WECHAT = "wx";
	private static final String CHANNEL_ALIPAY = "alipay";
	private static final String CHANNEL_BFB="bfb";
	private static  final  String CHANNEL_UPACP="upacp";
	private static final String CHANNEL_JDPAY_WAP="jdpay_wap";
    private static  final  String CHANNEL_LEBIPAY="lebi";
    /**
     * Runs on the main thread and serves the watch-time loop. mediaonPrepared posts the first
     * SEND__VIDEO_TIME message. Each run posts the next one before deciding whether to report, so
     * the loop keeps going through pauses and stops when onDestroy removes the message. With
     * minutes at 60 the period is 60 * 1000 = 60 000 ms.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String jsonString = "";


            // Some bundles carry no jsonStr; the empty default lets the switch run anyway.
            if (msg.getData().getString("jsonStr") != null) {
                jsonString = msg.getData().getString("jsonStr");
            }


            switch (msg.what) {
                case SEND__VIDEO_TIME://循环发送视频时间
                    handler.sendEmptyMessageDelayed(SEND__VIDEO_TIME, minutes * 1000);
                    // sendVideoTimeFlag is false while paused or in the background, so those ticks
                    // send nothing but keep the loop scheduled.
                    if (sendVideoTimeFlag) {

                        sendVideoPlayTime();
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * True only for a lebi payment. OnMessageResponse uses it to fetch the order directly instead
     * of opening the payment activity, and to force payType 1 on the success dialog.
     */
    private boolean islepay = false;
    /**
     * Cleared when the user picks the rent option in the time-over dialog. getAndSetVideoSize
     * re-enables the play and full-screen buttons after each prepare only while it is true.
     */
    private boolean isPlayFlag = true;
    /**
     * 1 when the video has more than one episode and 0 otherwise. httpRequestOk sets it from the
     * segment count, replacing the displayType value it first copies. It chooses between the grid
     * and the list, the title text for each episode, and which adapter is refreshed after a
     * switch.
     */
    private int showType;
    private String WX_PAY = "wx_pay";
    /**
     * Request code for the payment activity started in OnMessageResponse and matched in
     * onActivityResult.
     */
    private int REQUEST_CODE_PAYMENT = 5001;
    /**
     * Filled by dialogpopupReceiver before each payment request. buyTypeValue is set to 2, and
     * networkType is 1 when the box check set IS_LEBACHECK and 2 otherwise.
     */
    int buyTypeValue;
    int networkType;

    private CommonLog CommonLog;
    private TextView albumNameText;
    private LinearLayout content_lin;
    /**
     * Seek bar value computed by the progress task as bar max times position divided by duration.
     */
    private int currentProgress;
    /**
     * Local store used for per-episode download state, the points-awarded mark, saved positions
     * and play records.
     */
    private Dao dao;
    private GameDownLoadDataFilter gameDownLoadDataFilter;
    private LinearLayout gobackLinear;
    private TextView gobackTime;
    private LinearLayout goforwardLinear;
    private TextView goforwardTime;
    private ImageView iv_play;
    private LayoutLoading lLoading;
    private LinearLayout layoutCustom;
    private LinearLayout layoutXml;
    private LinearLayout lly_ad;
    private LinearLayout lly_play;
    private LinearLayout loadingLinear;
    private String logVideoStr;
    private MediaController mMediaController;
    private ProgressDialog mProgressDialogDownload;
    private Uri mUri;
    private MediaPlayer mediaPlayer;
    private String orderId;
    private RelativeLayout playerLayout;
    private TextView propagandaPhraseText;
    /**
     * Reports awarded points. Its reply comes back through OnMessageResponse, which logs success
     * or failure from errorCode.
     */
    private ReportPointModel reportPointModel;
    /**
     * Video id from the ID extra. The detail request, the watch-time reports and the log action
     * message are keyed on it.
     */
    private String resourcesid;
    private String seekTime;
    private String seekhour;
    private String seekminute;
    private String seeksecond;
    private SurfaceHolder surfaceHolder;
    private SurfaceView surfaceView;
    private String totalTime;
    private String totalhour;
    private String totalminute;
    private String totalsecond;
    private TextView tv_play;
    private LinearLayout videoLiear;
    private TextView videoSeekTime;
    private TextView videoSeekTotalTime;
    private LinearLayout videoTitleLinearLayout;
    private TextView videoTotalTime;
    private TextView voicePercent;
    private boolean isFirst=true;
    private boolean isFirst_up=true;
    private boolean showFlag=true;
    private boolean isBuyFromVedio=false;
    private String passifscreen="";
    private ArrayList<Fragment> fragments=null;
    private ResourcesVideoDetailFragmentPagerAdapter adapter=null;
    /**
     * Address of the episode to play. judgePointTask hands it to setDataSource and builds no
     * player while it is null.
     */
    private String path="";
    private int mPositionWhenPaused=-1;
    /**
     * From the playFlag extra. When true, httpRequestOk starts playback with message 105 and
     * onResume goes full screen with message 120. mediaonPrepared clears it after posting 117, so
     * the automatic full-screen step happens once.
     */
    private boolean playFlag=false;
    private int videosFlag=0;
    /**
     * Display size recorded when full screen is entered, in setVideoFullPlay,
     * setVideoFirstFullPlay and onResume. The return paths compare it with 720 and 1824 to pick
     * portrait seek bar sizes.
     */
    private int height=0;
    private int width=0;
    private boolean up_scroll=true;
    private boolean down_scroll=true;
    private boolean titleFlag=false;
    private boolean pFlag=false;
    /**
     * True in the portrait layout. The back key and return button finish the activity when it is
     * true and return to portrait when it is false; both full-screen setups clear it.
     */
    private boolean setWH=true;
    /**
     * True while the episode chooser is hidden; selectBtn opens or closes the chooser according to
     * it, and message 102 sets it back.
     */
    private boolean videoLinearFlag=true;
    /**
     * Mute state of the volume button.
     */
    private boolean voiceFlag=false;
    /**
     * Set when full screen was entered with more than one episode. onResume uses it with
     * isFullOrNot to show the volume and previous and next controls again.
     */
    private boolean vsbFlag=false;
    /**
     * Episode count stored in the FileState record that judgePoint inserts; judgePoint updates it
     * only when there is more than one episode.
     */
    private int eposides=0;
    /**
     * Seconds counted by the judgePoint ticker while vFlag is set. givePointFlag compares it with
     * smallSize, and judgePoint and onPause reset it to 0.
     */
    private int tFlag=0;
    /**
     * True while an episode is actually playing: set on prepare and resume, cleared on pause, so
     * paused seconds do not count toward the points award.
     */
    private boolean vFlag=false;
    /**
     * Allows one points award per episode start. givePointFlag clears it after awarding, and
     * starting or switching episodes and onResume set it again.
     */
    private boolean isPointFlag=true;
    /**
     * Fallback sizes until onCreate reads the display and getAndSetVideoSize reads the video. The
     * display values are read in portrait, so in landscape displayWidth is the short side and
     * displayHeight the long side, and the full-screen fitting uses them that way.
     */
    private int displayHeight=1280;
    private int displayWidth=720;
    private int videoHeight=240;
    private int videoWidth=320;
    /**
     * True in full screen. The progress task then writes to videoSeekBar and its two labels;
     * otherwise it writes to smallVideoSeekBar and its combined label.
     */
    private boolean seekBarFlag=false;
    /**
     * Touch-down point of the current swipe. y is moved forward each time a whole 60 px volume
     * step is applied, so the next step is measured from the finger's new place.
     */
    private float x=0.0F;
    private float y=0.0F;
    /**
     * Seek target in milliseconds computed while swiping; the release seeks to it and stores it as
     * backPosition.
     */
    private int currentPos=0;
    /**
     * Volume step set by vertical swipes. The swipe code keeps it between 0 and 15 and shows it as
     * a percentage of 15.
     */
    private int voicePer=0;
    /**
     * True when the latest move was a horizontal swipe past 50 px, so the release seeks; a
     * vertical move clears it.
     */
    private boolean videoSeekFlag=false;
    /**
     * True from prepare until the next pause. ScreenReceiver restarts playback on unlock only when
     * it is true. stopVideo leaves it unchanged, so a video that was playing when the screen
     * turned off is restarted after unlock.
     */
    private boolean videoPlayFlag=false;
    /**
     * Path of the periodic watch-time report sent by sendVideoPlayTime; it is the same path
     * dataRequest uses for the detail request.
     */
    private String CS_VIDEO_WATCH_TIME="/manager/video";
    /**
     * mediaonPrepared posts and removes the literal 40001, which equals this value.
     */
    private final int SEND__VIDEO_TIME = 40001;
    private int minutes = 60;//发送视频时间的间隔（秒）
    private boolean sendVideoTimeFlag = false;//发送视频时间标识
    private FileDao sqliteService = null;
    /**
     * Set when the box check reply reports boxConnectType 1. dialogpopupReceiver then sends
     * networkType 1 with each payment request.
     */
    private boolean IS_LEBACHECK = false;
    private boolean givePointFlag = false;
    private final int GET_TYPE_TAB_DATA = 80001;
    /**
     * Value the payment broadcasts must carry in their type extra for dialogpopupReceiver to act
     * on them.
     */
    private final int DIALOG_TYPE = 120;
    /**
     * Remaining viewing time, -1 while not yet loaded. The play buttons fill it from the
     * SharedPreferences key remainTime (default 0) on first use, and the countdown reply replaces
     * it. Users whose ispersonaluser extra is false may play only while it is above 0.
     */
    private long remainTime = -1;
    /**
     * Handles the three payment actions registered in registerDialogReceiver, and acts only when
     * the type extra equals DIALOG_TYPE. The wx and alipay actions request payment at once with
     * the money extra. The lebi action first asks for confirmation and then uses the lebi extra.
     * The reply arrives in OnMessageResponse.
     */
    private BroadcastReceiver dialogpopupReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {

            LogFactory.createLog().e("getAction " + intent.getAction());

            // Both values are recomputed on each broadcast, so a box check that finished after the
            // previous payment is taken into account.
            buyTypeValue = 2;
            networkType = -1;

            if (IS_LEBACHECK) {
                networkType = 1;
            } else {
                networkType = 2;
            }

            LogFactory.createLog("leba").e("type---" + intent.getIntExtra("type", -1));
            if (intent.getIntExtra("type", -1) == DIALOG_TYPE) {

                if ("com.midero.lebamanger.wxPayAction".equals(intent.getAction())) {

                    islepay = false;
                    getPayOnlineUseModel.GetTravelInfoFir("wx", 0, intent.getIntExtra("money", 0), buyTypeValue, "0", networkType);

                } else if ("com.midero.lebamanger.zfbPayAction".equals(intent.getAction())) {

                    islepay = false;
                    getPayOnlineUseModel.GetTravelInfoFir("alipay", 0, intent.getIntExtra("money", 0), buyTypeValue, "0", networkType);

                } else if ("com.midero.lebamanger.lebiPayAction".equals(intent.getAction())) {

                    LogFactory.createLog("leba").e("intent.getAction()---" + intent.getAction());

                    dialog = dialogShow.simpleLayoutDalog(null, "确认将用乐币支付吗?", false, false, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            // islepay is set before the request, so OnMessageResponse takes the
                            // direct order path when this reply arrives.
                            islepay = true;
                            getPayOnlineUseModel.GetTravelInfoFir("lebi", 0, intent.getIntExtra("lebi", 0), buyTypeValue, "0", networkType);
                            dialog.dismiss();
                        }
                    }, new View.OnClickListener() {
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }
            }
        }
    };
    /**
     * Position text from the progress task in H:MM:SS form, or yes when the position reached the
     * duration. onPause saves it together with videoMills when it has been set.
     */
    private String isVideoTime = "";
    /**
     * Episode length in milliseconds from the player; it holds 120 until the progress task reads
     * the real value. It bounds forward swipes to duration - 5 ms, scales the seek bar labels, and
     * sets the points threshold in givePointFlag.
     */
    private int duration = 120;
    /**
     * Main-thread dispatcher for the player screen. judgePointTask, the progress task, the
     * judgePoint ticker and HTTP replies post numbered messages here, so their view changes happen
     * on the UI thread. Codes 101 to 123 are internal steps, and 90001 and 90005 are request
     * results.
     */
    private Handler videoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String jsonString = "";

            LogFactory.l().e("detail _ resultStr " + msg.getData().getString("jsonStr"));


            if (msg.getData().getString("jsonStr") != null) {
                jsonString = msg.getData().getString("jsonStr");
                LogFactory.l().e("detail _ resultStr " + jsonString);
            }

            switch (msg.what) {
                // Progress loop: the task samples the player off the main thread, and its
                // onPostExecute posts 101 again after 1 s while a player exists.
                case 101:
                    new AsycnVedioShowSeekBarTimeTask().execute(0);

                    // Keeps the shared index inside the list after either has changed. Example:
                    // with 3 episodes, index 3 becomes 2.
                    if (videoSelectFlag > segmentsList.size() - 1) {
                        videoSelectFlag = segmentsList.size() - 1;
                    }

                    break;
                // Auto-hide of the episode chooser, posted 10 s after it opens and pushed back
                // while it is being touched.
                case 102://GridView消失
                    Log.d("dv2", "videoHandler_grideView_GONE");
                    videoGridView.setVisibility(View.GONE);
                    videoListView.setVisibility(View.GONE);
                    videoTitleLinearLayout.setVisibility(View.GONE);
                    videoLinearFlag = true;
                    break;
                // Auto-hide of the controls, posted 10 s after they show or after prepare. The
                // return button is hidden only in full screen, where isReturnBtn is set.
                case 103://controlLayout、videoRelativeLayout、returnButton都消失
                    controlLayout.setVisibility(View.GONE);
                    videoRelativeLayout.setVisibility(View.GONE);


                    if (isReturnBtn) {
                        returnBtn.setVisibility(View.GONE);

                    }

                    controlFlag = true;
                    break;
                // Start from a resume point: the screen was opened with isPlay, so the videoMills
                // extra is kept and mediaonPrepared seeks there on the first prepare.
                case 104:
                    videoMills = getIntent().getIntExtra("videoMills", 0);
                    path = detail_Vedio_Model.segmentsList.get(videoSelectFlag).resUrl;
                    // Clearing the reference is enough to stop the old ticker: on its next run it
                    // finds it is no longer videoTimer and cancels itself.
                    if (videoTimer != null) {
                        videoTimer = null;
                    }
                    // The old player is released first, so videoPlay finds none and builds a new
                    // one for path through judgePointTask.
                    if (mediaPlayer != null) {
                        mediaPlayer.reset();
                        mediaPlayer.release();
                        mediaPlayer = null;
                    }

                    play();

                    flag = false;
                    playPauseBtn.setBackgroundResource(R.drawable.pause_btn);
                    smallPlayPauseBtn.setBackgroundResource(R.drawable.pause_btn);
                    lly_play.setVisibility(View.GONE);
                    break;
                // Start or restart of the selected episode, used by httpRequestOk when playFlag is
                // set and by onRestart. Unlike 104 it checks the index before reading the address,
                // and it clears rPlayFlag.
                case 105:
                    Log.e("dvf","105");
                    if (videoSelectFlag < detail_Vedio_Model.segmentsList.size()) {

                        path = detail_Vedio_Model.segmentsList.get(videoSelectFlag).resUrl;
                    }

                    if (videoTimer != null) {
                        videoTimer = null;
                    }
                    if (mediaPlayer != null) {
                        mediaPlayer.reset();
                        mediaPlayer.release();
                        mediaPlayer = null;
                    }
                    play();

                    flag = false;
                    rPlayFlag = false;
                    playPauseBtn.setBackgroundResource(R.drawable.pause_btn);
                    smallPlayPauseBtn.setBackgroundResource(R.drawable.pause_btn);
                    lly_play.setVisibility(View.GONE);
                    break;
                case 106://改变播放按钮样式
                    playPauseBtn.setBackgroundResource(R.drawable.pause_btn);
                    smallPlayPauseBtn.setBackgroundResource(R.drawable.pause_btn);
                    lly_play.setVisibility(View.GONE);
                    break;
                // The seek bar starts disabled in findVedioViewByIdOrCreateVedioLay and is enabled
                // here once a player has prepared.
                case 107://设置进度条
                    videoSeekBar.setEnabled(true);
                    break;
                // Re-fits the surface to the video; getAndSetVideoSize repeats this every 100 ms
                // until the player reports a size.
                case 108://获取并设置视视频大小
                    getAndSetVideoSize();
                    break;
                case 109://设置小屏幕的显示类型
                    // Portrait player height is 9/16 of the screen width. Example: width 720 gives
                    // 720 * 9 / 16 = 405 px for both the container and the surface.
                    LinearLayout.LayoutParams zvideolay = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, displayWidth * 9 / 16);
                    playerLayout.setLayoutParams(zvideolay);
                    RelativeLayout.LayoutParams zvideorl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, displayWidth * 9 / 16);
                    surfaceView.setLayoutParams(zvideorl);
                    break;
                case 110:
                    dialog();
                    break;
                // Fits the video to the landscape screen, using the portrait width as the
                // landscape height. Example on a 720 x 1280 display: a 480 x 360 video gives
                // scaleWidth 720 / 360 * 480 = 960, which is under 1280, so the surface is 960
                // wide with 160 px on each side. A 640 x 360 video gives 1280, so the other branch
                // makes it full width and 1280 / 640 * 360 = 720 tall with no margins.
                case 111://进入全屏状态，同样两个控件都设置
                    titleFlag = true;
                    LinearLayout.LayoutParams rlay = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.MATCH_PARENT);
                    playerLayout.setLayoutParams(rlay);
                    int scaleWidth = (int) (((float) displayWidth / videoHeight) * videoWidth);
                    if (scaleWidth < displayHeight) {
                        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(scaleWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
                        rl.setMargins((displayHeight - scaleWidth) / 2, 0, (displayHeight - scaleWidth) / 2, 0);
                        surfaceView.setLayoutParams(rl);

                    } else {
                        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (((float) displayHeight / videoWidth) * videoHeight));
                        rl.setMargins(0, (displayWidth - (int) (((float) displayHeight / videoWidth) * videoHeight)) / 2, 0, (displayWidth - (int) (((float) displayHeight / videoWidth) * videoHeight)) / 2);
                        surfaceView.setLayoutParams(rl);
                    }
                    break;
                // Messages 112 to 115 re-enable the grid, list, previous and next controls 5 s
                // after a switch disabled them, so rapid taps cannot start several players.
                case 112:
                    videoGridView.setEnabled(true);
                    break;
                case 113:
                    videoListView.setEnabled(true);
                    break;
                case 114:
                    beforeVideoBtn.setEnabled(true);
                    break;
                case 115:
                    nextVideoBtn.setEnabled(true);
                    break;
                // The play buttons are disabled while a player is being built; getAndSetVideoSize
                // enables them after prepare when isPlayFlag is set.
                case 116:
                    playPauseBtn.setEnabled(false);
                    smallPlayPauseBtn.setEnabled(false);
                    lly_play.setEnabled(false);
                    break;
                case 117:
                    setVideoFullPlay();
                    break;
                // Posted from mediaonPrepared when the screen was opened with playFlag, so the
                // first prepared episode goes full screen.
                case 118:
                    // Shows the loading spinner at the start of judgePointTask; message 119 from
                    // mediaonPrepared hides it again.
                    loadingLinear.setVisibility(View.VISIBLE);
                    surfaceView.setEnabled(true);
                    break;
                case 119:
                    // msg.obj carries the JSON text built in mediaonPrepared. It is sent to the
                    // log action path with reply code 90002, after which the spinner hides.
                    JSONObject json = null;
                    try {
                        json = new JSONObject((String) msg.obj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                    getAllDataAndShowUI(json, 4, 90002, "/cs/logAction");
                    loadingLinear.setVisibility(View.GONE);
                    surfaceView.setEnabled(true);
                    break;
                case 120:
                    setVideoFirstFullPlay();
                    break;
                // Posted by the progress task when the duration is ten hours or more. It shows the
                // failed-loading layout with the reload listener isOnClick.
                case 121://无网路络、
                    try {
                        if (lLoading != null) {
                            lLoading.loadingFailure(isOnClick);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Syncs the award after givePointFlag: the episode price is sent as score together
                // with the running point totals.
                case 122:
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("id", detail_Vedio_Model.id);
                        jsonObject.put("type", 3);
                        jsonObject.put("score", segmentsList.get(videoSelectFlag).price);
                        jsonObject.put("totalPoints", AppData.getInfor.returnTotTotalPoints());
                        jsonObject.put("totalConsumePoints", AppData.getInfor.returnTotalConsumePoints());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    getAllDataAndShowUI(jsonObject, 4, 90007, "/cs/syncPoint");

                    break;
                // Posted 3 s after prepare. judgePoint checks points and download state and starts
                // the per-second ticker.
                case 123:

                    judgePoint(videoSelectFlag);

                    break;
                // Detail reply from dataRequest: the play icon is shown, the text is kept in
                // resultStr, and httpRequestOk parses it.
                case 90001://数据请求回
                    iv_play.setVisibility(View.VISIBLE);
                    resultStr = jsonString;
                    httpRequestOk(jsonString);
                    break;

                case 90005:
                    //服务请求失败
                    Toast.makeText(context, getResources().getString(R.string.comment_failed), Toast.LENGTH_SHORT).show();
                    break;

            }
        }

        ;
    };
    private boolean pointFlag = true;
    private String time = "";
    private int smallSize = 300;
    private int standSize = 1800;
    private String videoId = "";//视频id
    private String logActionStr = "";
    private boolean seekbarFlag = true;
    private boolean isPrepare = true;
    private ImageView imageViewFailed = null;//失败
    private LinearLayout lin_failed = null;//失败
    private LinearLayout lin_title = null;
    private FileState fileState = null;
    private AlertDialog alertDialog = null;//提示对话框
    /**
     * Button handler for the purchase prompt. It re-arms showDialogFlag so the prompt can appear
     * again, closes it, and opens MyPrivilegeActivity.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {

            showDialogFlag = true;
            alertDialog.dismiss();
            Intent intent = new Intent(Detail_VedioFragment1.this, MyPrivilegeActivity.class);
            startActivity(intent);
        }
    };
    private boolean videoIsFirstPlay = false;
    /**
     * Reload handler for the failed-loading layout; it repeats the detail request.
     */
    private View.OnClickListener isOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.loading_data_loading_afresh_lin://重新加载页面
                    dataRequest();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Set when judgePointTask builds a player and cleared on the first pass through
     * mediaonPrepared. Both the direct call after prepare() and onPrepared lead there, and this
     * flag makes the start sequence run once per player.
     */
    private boolean mediaPrepareFlag = true;
    private MediaPlayer.OnPreparedListener onPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            mediaonPrepared();
        }
    };
    /**
     * On completion the watch interval is reported, the index moves on with wrap-around, and the
     * next episode is built from its beginning. Example with 4 episodes: finishing index 3 makes
     * the index 4, which equals the size, so it becomes 0.
     */
    private MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // Reported first, while videoPlayStartTime still marks the start of the episode that
            // just finished.
            reportVideoPalyTime();
            videoSelectFlag++;
            // The next episode starts from its beginning rather than from the finished one's
            // position.
            backPosition = 0;

            if (videoSelectFlag == detail_Vedio_Model.segmentsList.size()) {
                videoSelectFlag = 0;
            }
            playPauseBtn.setBackgroundResource(R.drawable.play_btn);
            smallPlayPauseBtn.setBackgroundResource(R.drawable.play_btn);
            lly_play.setVisibility(View.VISIBLE);
            if (videoSelectFlag < detail_Vedio_Model.segmentsList.size()) {
                path = detail_Vedio_Model.segmentsList.get(videoSelectFlag).resUrl;
                if (videoTimer != null) {
                    videoTimer = null;
                }
                if (mediaPlayer != null) {
                    mediaPlayer.reset();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
                play();

                flag = false;
                if (showType == 1) {
                    // Grid mode titles the episode by its number, list mode by its synopsis.
                    videoBgTitle.setText(detail_Vedio_Model.name + "  第 " + (videoSelectFlag + 1) + " 集");
                } else {
                    videoBgTitle.setText(detail_Vedio_Model.segmentsList.get(videoSelectFlag).synopsis);
                }
                playPauseBtn.setBackgroundResource(R.drawable.pause_btn);
                smallPlayPauseBtn.setBackgroundResource(R.drawable.pause_btn);
                lly_play.setVisibility(View.GONE);

                // Moves the highlight: the previous item is cleared and the new one marked. After
                // a wrap to 0 the cleared item is the last one.
                if (videoSelectFlag > 0) {
                    detail_Vedio_Model.segmentsList.get(videoSelectFlag - 1).flag = 0;
                    detail_Vedio_Model.segmentsList.get(videoSelectFlag).flag = 1;
                } else {
                    detail_Vedio_Model.segmentsList.get(detail_Vedio_Model.segmentsList.size() - 1).flag = 0;
                    detail_Vedio_Model.segmentsList.get(0).flag = 1;
                }
                if (showType == 1) {
                    if (pvga != null) {
                        pvga.notifyDataSetChanged();
                    }
                } else {
                    if (pvla != null) {
                        pvla.notifyDataSetChanged();
                    }
                }
            } else {
                videoSelectFlag--;
                path = detail_Vedio_Model.segmentsList.get(videoSelectFlag).resUrl;
                if (videoTimer != null) {
                    videoTimer = null;
                }
                if (mediaPlayer != null) {
                    mediaPlayer.reset();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
                play();

                flag = false;
                playPauseBtn.setBackgroundResource(R.drawable.pause_btn);
                smallPlayPauseBtn.setBackgroundResource(R.drawable.pause_btn);
                lly_play.setVisibility(View.GONE);
                Log.e("dfv", "pasueVideo");
            }
        }
    };
    /**
     * On a player error the player is released and dropped. Returning false tells the platform the
     * error was not handled, which makes it call the completion listener, and that moves on to the
     * next episode.
     */
    private MediaPlayer.OnErrorListener onErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            LogFactory.l().e("onError");
            if (mediaPlayer != null) {
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            }

            return false;
        }
    };
    /**
     * After a seek finishes, prepare and start are called on the player. IllegalStateException and
     * IOException are printed and the player is left in whatever state it is in.
     */
    private MediaPlayer.OnSeekCompleteListener onSeekCompleteListener = new MediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(MediaPlayer mp) {
            if (null != mp) {
                try {
                    mp.prepare();
                    mp.start();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
    };
    /**
     * The buffered percent, 0 to 100, is shown as the big bar's secondary progress.
     */
    private MediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            videoSeekBar.setSecondaryProgress(percent);
        }
    };

    /**
     * Sends the video id to the watch-time path. The reply comes back to handler, not
     * videoHandler, with what 90001; handler acts only on SEND__VIDEO_TIME.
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

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * Setup order matters. Views are found before the display size is used and before the listener
     * thread reads them, and context is set before registerDialogReceiver uses it. init supplies
     * the views that initMargin and httpRequestOk use, and dataRequest runs after them so the
     * reply finds those views in place.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.detail_vedio_layout);
        /**
         * 进入该点播页面时，屏幕常亮
         */
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "XYTEST");
        mWakeLock.acquire();
        detector = new GestureDetector(this, new MySimpleOnGestureListener());
        findVedioViewByIdOrCreateVedioLay();

        Display display = getWindowManager().getDefaultDisplay();
        // Read right after the orientation is locked to portrait. Later fitting code treats
        // displayWidth as the short side and displayHeight as the long side.
        displayWidth = display.getWidth();
        displayHeight = display.getHeight();
        // Handled on the main thread after onCreate returns, so the small-player size is applied
        // once the rest of the setup is done.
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
        // playFlag asks for automatic playback and full screen; the ID extra is needed for the
        // detail request.
        playFlag = intent1.getBooleanExtra("playFlag", false);

        logAction = new logAction(this);// 输入流量记录
        setViewTextOrImage();
        // 开个线程播放视频
        new Thread() {
            @Override
            public void run() {
                // videoPlayOrPause only attaches listeners, and it runs beside the rest of
                // onCreate rather than before it.
                videoPlayOrPause();
            }
        }.start();
        mProgressDialogDownload = new ProgressDialog(this);
        mProgressDialogDownload.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialogShow = new DialogShow(this, 0);
        resolveData = new ResolveData1();
        // The payment, order, countdown, traffic and box-check models exist only when this check
        // passes; later uses guard against null or repeat the check.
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
        // init must come before initMargin and dataRequest, which use the views it finds.
        init();
        initMargin();
        lLoading = new LayoutLoading(content_lin);
        lLoading.ininLayout(this);
        dataRequest();
        // Payment receiver, unregistered in onDestroy.
        registerDialogReceiver();
        // 判断锁屏状态
        screenReveiver = new ScreenReceiver();
        IntentFilter screenFilter = new IntentFilter();
        screenFilter.addAction(Intent.ACTION_SCREEN_ON);
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenFilter.addAction(Intent.ACTION_USER_PRESENT);
        // The rent dialog action shares the screen receiver; ScreenReceiver handles it next to the
        // screen events.
        screenFilter.addAction("com.norririx.MoveStation_Android.SHOW_RENT_3D_GLASSES_DIALOG");
        registerReceiver(screenReveiver, screenFilter);
        LogFactory.createLog("leba").e("detail---onCreate");
    }

    /**
     * 数据加载
     */
    private void dataRequest() {
        // Nothing is requested without an id. The reply reaches videoHandler as 90001 and is
        // parsed by httpRequestOk; the reload button calls this again after a failure.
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

    /**
     * Teardown mirrors onCreate: the wake lock is released, both receivers registered there are
     * removed, the watch-time loop is stopped, and any open watch interval is reported.
     */
    @Override
    protected void onDestroy() {
        LogFactory.l().e("mediaPlayer onDestroy ");
        if (mWakeLock != null) {
            mWakeLock.release();
            mWakeLock = null;
        }
        unregisterReceiver(this.screenReveiver); // 页面关闭时注销屏幕监听
        unregisterReceiver(dialogpopupReceiver);
        handler.removeMessages(SEND__VIDEO_TIME);
        // Reported before super.onDestroy, so an interval still open when the screen closes is
        // counted.
        reportVideoPalyTime();
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void findVedioViewByIdOrCreateVedioLay() {
        // Portrait is the starting layout; the two full-screen methods switch to landscape.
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
        // Disabled until message 107 after prepare, so it cannot be dragged before there is a
        // duration to seek against.
        videoSeekBar.setEnabled(false);
        videoSeekTime = (TextView) findViewById(R.id.video_seek_time);
        videoTotalTime = (TextView) findViewById(R.id.video_total_time);
        // The holder is given to the player in judgePointTask; its surface callbacks are added in
        // videoPlayOrPause.
        surfaceHolder = surfaceView.getHolder();

        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // The controller is shared through AppData.softReferenceMap: it is reused when present,
        // otherwise created and stored there for the next screen.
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
        // The play icon and the hint stay hidden until the detail reply shows iv_play or the
        // countdown result shows tv_play.
        tv_play.setVisibility(View.GONE);
        iv_play.setVisibility(View.GONE);
        iv_play.setOnClickListener(this);
    }

    /**
     * 观看时间用完，暂停播放并弹出提示
     */
    protected void showTimeOverDialog() {
        // Clears IsBuyPrevious, so the rent broadcast does not show this dialog again until a new
        // order sets it. Then it returns the buttons to the paused look, pauses and stops
        // watch-time sending before asking the user.
        AppData.sp().edit().putBoolean("IsBuyPrevious", false).commit();
        LogFactory.createLog("mk").e("IsBuyPrevious---false");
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
        // The first button returns to portrait, opens the rent popup and clears isPlayFlag, so
        // getAndSetVideoSize stops re-enabling the play buttons. The second button finishes the
        // screen and re-arms showTimeDialogFlag.
        dialog = dialogShow.showTimeOverDialog(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setVerticalLayout();
                showMoviePopupWindow();
                dialog.dismiss();
                isPlayFlag = false;
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                dialog.dismiss();
                showTimeDialogFlag = true;
            }
        });
    }

    /**
     * Shows the paid-order summary. Confirming sets isBuyFromVedio, so the countdown reply
     * requested here is broadcast by success(), and re-arms showTimeDialogFlag.
     */
    protected void showOrdersuccessDialog(int paytype, int amount, int buyNumber, String leaseTime, String phone) {
        dialog = dialogShow.showOrdersuccessDialog(paytype, amount, buyNumber, leaseTime, phone,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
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
        // The popup is built from a fifth of the display height and 120, shown from the top-left
        // at a y equal to the display height, with the window dimmed through UIHelper beforehand.
        moviePop = Movie3DPopuwindow.getInstance(this, getWindowManager().getDefaultDisplay().getHeight() / 5, 120);
        ColorDrawable dw = new ColorDrawable(0xff000000);
        moviePop.setBackgroundDrawable(dw);
        moviePop.setAnimationStyle(R.style.mypopwindow_anim_style);
        UIHelper.setWindowAttributes(this, 0.5f, 0.7f);
        LogFactory.l().e("UIHelper.setWindowAttributes");
        moviePop.showAtLocation((View) findViewById(R.id.detail_Vedio_viewpager_id), Gravity.LEFT | Gravity.TOP, 0,
                getWindowManager().getDefaultDisplay().getHeight());
    }

    // 注册支付结果广播
    private void registerDialogReceiver() {
        // Uses context, so onCreate must have set it first; onDestroy unregisters this receiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.midero.lebamanger.wxPayAction");
        filter.addAction("com.midero.lebamanger.zfbPayAction");
        filter.addAction("com.midero.lebamanger.lebiPayAction");
        // dialogpopupReceiver is passed exactly as it is when this runs.
        // These actions are sent from inside the app, so the receiver is not exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(dialogpopupReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(dialogpopupReceiver, filter);
        }
    }

    /**
     * Joins the title with msg1 and msg2 on new lines, skipping null or empty parts, and shows the
     * text in a dialog with one OK button. Example: ("Error", "", "Check URL") gives two lines.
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
        builder.setTitle("\u63d0\u793a");
        builder.setPositiveButton("OK", null);
        builder.create().show();
    }

    /**
     * Only a RESULT_OK return from the payment request is handled. On pay_result success the order
     * is fetched, and its reply in OnMessageResponse shows the success dialog.
     */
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
            if (result.equals("success")) {
                getMy3DGlassesOrder.getOrders(orderId);
                showTimeDialogFlag = true;
            }
        }
    }

    /**
     * Resets the time labels and the volume bar to their starting values. It runs after
     * findVedioViewByIdOrCreateVedioLay, which reads maxVolume and currentVolume.
     */
    private void setViewTextOrImage() {
        videoSeekTime.setText("0:00:00");
        videoTotalTime.setText("0:00:00");
        videoSeekTotalTime.setText("0:00:00/0:00:00");
        voiceSeekBar.setMax(maxVolume);
        voiceSeekBar.setProgress(currentVolume);
        playPauseBtn.setBackgroundResource(R.drawable.play_btn);
        smallPlayPauseBtn.setBackgroundResource(R.drawable.play_btn);
        lly_play.setVisibility(View.VISIBLE);
        voiceBtn.setBackgroundResource(R.drawable.voice_open);
    }

    /**
     * A downward fling of more than 2 px shows titltCache and an upward one hides it; it acts only
     * on events passed to detector.
     */
    public class MySimpleOnGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            e1.getRawX();
            e2.getRawX();
            float start_y = e1.getRawY();// 起始点y坐标
            float end_y = e2.getRawY();// 结束点y坐标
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
        // The banner is loaded into lly_ad when the network check reports a connection.
        wanPuAd.showBannerPopAd(lly_ad);
    }

    @Override
    public void networkNotConnected() {
    }

    /**
     * Attaches the player listeners; onCreate calls it once on a separate thread.
     */
    private void videoPlayOrPause() {
        this.controlLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // Touching the bar restarts the 10 s auto-hide.
                Detail_VedioFragment1.this.videoHandler.removeMessages(103);
                Detail_VedioFragment1.this.videoHandler.sendEmptyMessageDelayed(103, 10000);

            }
        });

        this.surfaceView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // A tap toggles the controls. Showing them also shows the title bar in full screen
                // and restarts the 10 s auto-hide; hiding them also closes the episode chooser.
                if (Detail_VedioFragment1.this.controlFlag) {
                    Detail_VedioFragment1.this.controlLayout.setVisibility(View.VISIBLE);
                    if (Detail_VedioFragment1.this.titleFlag) {
                        Detail_VedioFragment1.this.videoRelativeLayout.setVisibility(View.VISIBLE);
                    }
                    Detail_VedioFragment1.this.returnBtn.setVisibility(View.VISIBLE);
                    Detail_VedioFragment1.this.controlFlag = false;
                    Detail_VedioFragment1.this.videoHandler.removeMessages(103);
                    Detail_VedioFragment1.this.videoHandler.sendEmptyMessageDelayed(103, 10000);
                } else {
                    Detail_VedioFragment1.this.controlLayout.setVisibility(View.GONE);
                    Detail_VedioFragment1.this.videoRelativeLayout.setVisibility(View.GONE);
                    Detail_VedioFragment1.this.videoGridView.setVisibility(View.GONE);
                    Detail_VedioFragment1.this.videoListView.setVisibility(View.GONE);
                    Detail_VedioFragment1.this.videoTitleLinearLayout.setVisibility(View.GONE);
                    if (Detail_VedioFragment1.this.isReturnBtn) {
                        Detail_VedioFragment1.this.returnBtn.setVisibility(View.GONE);
                    }
                    Detail_VedioFragment1.this.videoLinearFlag = true;
                    Detail_VedioFragment1.this.controlFlag = true;
                }
            }
        });
        this.surfaceView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(final View v, final MotionEvent event) {
                // Swipe gestures: down records the start and the current volume, move decides
                // between seek and volume by the larger axis, and up applies a seek.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        Detail_VedioFragment1.this.x = event.getX();
                        Detail_VedioFragment1.this.y = event.getY();
                        // A gesture that never moves keeps the current position as its target.
                        Detail_VedioFragment1.this.currentPos = Detail_VedioFragment1.this.currentPosition;
                        Log.e("dfv", "down -x " + event.getX() + "  -y " + event.getY());
                        Detail_VedioFragment1.this.currentVolume = Detail_VedioFragment1.this.audioManager
                                .getStreamVolume(AudioManager.STREAM_MUSIC); // 获取音量
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        if (Math.abs(event.getX() - Detail_VedioFragment1.this.x) > Math
                                .abs(event.getY() - Detail_VedioFragment1.this.y)) {
                            // 判断水平方向滑动 或者垂直方向滑动
                            if (event.getX() - Detail_VedioFragment1.this.x > 50) {
                                // Every 2 px of travel adds 200 ms. Example: videoMills 60 000 and
                                // a 300 px swipe right give 60 000 + 150 * 200 = 90 000 ms, shown
                                // as 0:01:30; the target stops at duration - 5.
                                Detail_VedioFragment1.this.videoSeekFlag = true;
                                Detail_VedioFragment1.this.goforwardLinear.setVisibility(View.VISIBLE);
                                Detail_VedioFragment1.this.gobackLinear.setVisibility(View.GONE);
                                Detail_VedioFragment1.this.voiceLinear.setVisibility(View.GONE);
                                Detail_VedioFragment1.this.currentPos = Detail_VedioFragment1.this.videoMills
                                        + (int) (Math.abs(event.getX() - Detail_VedioFragment1.this.x) / 2) * 200;
                                if (Detail_VedioFragment1.this.currentPos > (Detail_VedioFragment1.this.duration - 5)) {
                                    Detail_VedioFragment1.this.currentPos = Detail_VedioFragment1.this.duration - 5;
                                }
                                Log.e("dfv", "currentPos " + Detail_VedioFragment1.this.currentPos + "  seekTime "
                                        + getVideoTimeStr(Detail_VedioFragment1.this.currentPos));
                                Detail_VedioFragment1.this.goforwardTime.setText(getVideoTimeStr(Detail_VedioFragment1.this.currentPos));
                            } else if (event.getX() - Detail_VedioFragment1.this.x < -50) {
                                // Backward mirror of the case above, floored at 0. Example:
                                // videoMills 10 000 and a 300 px swipe left give 10 000 - 30 000,
                                // which is clamped to 0.
                                Detail_VedioFragment1.this.videoSeekFlag = true;
                                Detail_VedioFragment1.this.gobackLinear.setVisibility(View.VISIBLE);
                                Detail_VedioFragment1.this.goforwardLinear.setVisibility(View.GONE);
                                Detail_VedioFragment1.this.voiceLinear.setVisibility(View.GONE);
                                Detail_VedioFragment1.this.currentPos = Detail_VedioFragment1.this.videoMills
                                        - (int) (Math.abs(event.getX() - Detail_VedioFragment1.this.x) / 2) * 200;
                                if (Detail_VedioFragment1.this.currentPos < 0) {
                                    Detail_VedioFragment1.this.currentPos = 0;
                                }
                                Detail_VedioFragment1.this.gobackTime.setText(getVideoTimeStr(Detail_VedioFragment1.this.currentPos));
                            }
                        } else {// 声音控制
                            Detail_VedioFragment1.this.videoSeekFlag = false;
                            Detail_VedioFragment1.this.voiceLinear.setVisibility(View.VISIBLE);
                            Detail_VedioFragment1.this.gobackLinear.setVisibility(View.GONE);
                            Detail_VedioFragment1.this.goforwardLinear.setVisibility(View.GONE);
                            // Each whole 60 px below the start lowers the volume one step from
                            // currentVolume. Example: volume 8 and a 70 px drag down give 8 - 1 =
                            // 7, and y moves to the finger so the next step is measured from here.
                            if (event.getY() - Detail_VedioFragment1.this.y > 10) {
                                if (Detail_VedioFragment1.this.voicePer >= 0
                                        && Detail_VedioFragment1.this.currentVolume
                                        - (int) Math.abs(event.getY() - Detail_VedioFragment1.this.y)
                                        / 10 >= 0) { // 下滑，声音慢慢变小
                                    Detail_VedioFragment1.this.voicePer = Detail_VedioFragment1.this.currentVolume
                                            - (int) (Math.abs(event.getY() - Detail_VedioFragment1.this.y) / 60);
                                    if ((int) (Math.abs(event.getY() - Detail_VedioFragment1.this.y) / 60) >= 1) {
                                        Detail_VedioFragment1.this.y = event.getY();
                                    }
                                } else {
                                    Detail_VedioFragment1.this.voicePer = 0;
                                }
                                Detail_VedioFragment1.this.audioManager.setStreamVolume(
                                        AudioManager.STREAM_MUSIC,
                                        Detail_VedioFragment1.this.voicePer, 0);
                                // The percentage assumes 15 steps: a value of 9 shows as 60%.
                                Detail_VedioFragment1.this.voicePercent.setText((int) (Detail_VedioFragment1.this.voicePer / 15f * 100) + "%");
                                Detail_VedioFragment1.this.voiceSeekBar.setProgress(Detail_VedioFragment1.this.voicePer);
                            } else if (event.getY() - Detail_VedioFragment1.this.y < -10) {
                                // 上滑，声音慢慢变大
                                if (Detail_VedioFragment1.this.voicePer < 15) {
                                    // An upward drag raises the volume one step per 60 px while
                                    // voicePer is under 15, and holds at 15 otherwise.
                                    Detail_VedioFragment1.this.voicePer = Detail_VedioFragment1.this.currentVolume
                                            + (int) Math.abs(event.getY()
                                            - Detail_VedioFragment1.this.y)
                                            / 60;
                                    if ((int) Math.abs(event.getY() - Detail_VedioFragment1.this.y) / 60 >= 1) {
                                        Detail_VedioFragment1.this.y = event.getY();
                                    }
                                } else {
                                    Detail_VedioFragment1.this.voicePer = 15;
                                }
                                Detail_VedioFragment1.this.audioManager.setStreamVolume(
                                        AudioManager.STREAM_MUSIC,
                                        Detail_VedioFragment1.this.voicePer, 0);
                                Detail_VedioFragment1.this.voicePercent.setText((int) (Detail_VedioFragment1.this.voicePer / 15f * 100) + "%");
                                Detail_VedioFragment1.this.voiceSeekBar.setProgress(Detail_VedioFragment1.this.voicePer);
                            }
                        }
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        // The seek happens only on release, so the video does not jump while the
                        // finger is still moving.
                        if (Detail_VedioFragment1.this.videoSeekFlag) {
                            if (Detail_VedioFragment1.this.mediaPlayer != null) {
                                Detail_VedioFragment1.this.mediaPlayer.seekTo(Detail_VedioFragment1.this.currentPos);
                            }
                        }
                        // Stored even after a volume gesture, so a rebuilt player resumes near the
                        // position shown.
                        Detail_VedioFragment1.this.backPosition = Detail_VedioFragment1.this.currentPos;
                        Detail_VedioFragment1.this.goforwardLinear.setVisibility(View.GONE);
                        Detail_VedioFragment1.this.gobackLinear.setVisibility(View.GONE);
                        Detail_VedioFragment1.this.voiceLinear.setVisibility(View.GONE);
                        break;
                    }
                }

                // Returning false leaves the event to the view, so a plain tap still reaches the
                // click listener.
                return false;
            }

        });

        // 声音控制按钮
        this.voiceBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) { // 声音是否为静音的显示
                // Muting sets the stream to 0 and locks the bar; unmuting only unlocks the bar and
                // does not bring back the earlier level.
                if (Detail_VedioFragment1.this.voiceFlag) {
                    Detail_VedioFragment1.this.voiceBtn
                            .setBackgroundResource(R.drawable.voice_open);
                    Detail_VedioFragment1.this.voiceFlag = false;
                    Detail_VedioFragment1.this.voiceSeekBar.setEnabled(true);
                } else {
                    Detail_VedioFragment1.this.voiceBtn
                            .setBackgroundResource(R.drawable.voice_close);
                    Detail_VedioFragment1.this.voiceFlag = true;
                    Detail_VedioFragment1.this.audioManager.setStreamVolume(
                            AudioManager.STREAM_MUSIC, 0, 0);
                    Detail_VedioFragment1.this.voiceSeekBar.setProgress(0);
                    // 静音
                    Detail_VedioFragment1.this.voiceSeekBar.setEnabled(false);
                    Log.e("dfv", "576");
                }
            }
        });
        // 选择选集，显示或隐藏选集列表
        this.selectBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // Opening the chooser hides the control bar and the title and starts its 10 s
                // auto-hide; showType picks the grid or the list.
                if (Detail_VedioFragment1.this.videoLinearFlag) {
                    Detail_VedioFragment1.this.controlFlag = false;
                    Detail_VedioFragment1.this.videoLinearFlag = false;
                    Detail_VedioFragment1.this.videoTitleLinearLayout
                            .setVisibility(LinearLayout.VISIBLE);// 显示视频选集
                    Detail_VedioFragment1.this.videoHandler.removeMessages(102);
                    Detail_VedioFragment1.this.videoHandler.sendEmptyMessageDelayed(102, 10000);
                    // 隐藏工具栏
                    Detail_VedioFragment1.this.controlLayout.setVisibility(LinearLayout.GONE);
                    Detail_VedioFragment1.this.videoRelativeLayout
                            .setVisibility(RelativeLayout.GONE);

                    if (Detail_VedioFragment1.this.showType == 1) {
                        Detail_VedioFragment1.this.videoGridView.setVisibility(GridView.VISIBLE);
                        Detail_VedioFragment1.this.videoListView.setVisibility(GridView.GONE);
                    } else {
                        Detail_VedioFragment1.this.videoGridView.setVisibility(GridView.GONE);
                        Detail_VedioFragment1.this.videoListView.setVisibility(ListView.VISIBLE);
                    }
                } else {
                    Detail_VedioFragment1.this.videoGridView.setVisibility(View.GONE);
                    Detail_VedioFragment1.this.videoListView.setVisibility(View.GONE);
                    Detail_VedioFragment1.this.videoTitleLinearLayout
                            .setVisibility(LinearLayout.GONE);
                    Detail_VedioFragment1.this.videoLinearFlag = true;
                    Detail_VedioFragment1.this.controlFlag = true;
                }
            }
        });
        this.videoGridView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(final View v, final MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        // Holding the grid cancels the auto-hide, and releasing it restarts the 10
                        // s count.
                        Detail_VedioFragment1.this.videoHandler.removeMessages(102);
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        Detail_VedioFragment1.this.videoHandler.sendEmptyMessageDelayed(102, 10000);
                        break;
                    }
                }
                return false;
            }
        });

        this.videoListView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(final View v, final MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        // Same auto-hide handling for the list.
                        Detail_VedioFragment1.this.videoHandler.removeMessages(102);
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        Detail_VedioFragment1.this.videoHandler.sendEmptyMessageDelayed(102, 10000);
                        break;
                    }
                }
                return false;
            }
        });

        // 上一集设置，将现在的视频回归初始值，并从新播放当前的视频
        this.beforeVideoBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // Switching needs playback to have started, otherwise a toast explains. An
                // unbought video gets the purchase prompt instead of a switch.
                if (Detail_VedioFragment1.this.rPlayFlag) {
                    if (Constant.VIDEO_IS_BUY == 1) {
                        // Disabled until message 114 re-enables it 5 s later.
                        Detail_VedioFragment1.this.beforeVideoBtn.setEnabled(false);
                        Detail_VedioFragment1.this.rPlayFlag = true;
                        Detail_VedioFragment1.this.isPointFlag = true;
                        Detail_VedioFragment1.this.PasueFlag = false;
                        Detail_VedioFragment1.this.flag = false;
                        Detail_VedioFragment1.this.pFlag = true;
                        // Previous wraps from the first to the last episode. Example: with 5
                        // episodes, index 0 becomes 4.
                        if (videoSelectFlag > 0) {
                            videoSelectFlag--;
                        } else {
                            videoSelectFlag = Detail_VedioFragment1.this.detail_Vedio_Model.segmentsList.size() - 1;
                        }
                        videoSelectFlag1 = videoSelectFlag;
                        Detail_VedioFragment1.this.path = Detail_VedioFragment1.this.detail_Vedio_Model.segmentsList
                                .get(videoSelectFlag).resUrl;
                        if (Detail_VedioFragment1.this.showType == 1) {
                            Detail_VedioFragment1.this.videoBgTitle.setText(Detail_VedioFragment1.this.detail_Vedio_Model.name + "  第 "
                                    + (videoSelectFlag + 1) + " 集");
                        } else {
                            Detail_VedioFragment1.this.videoBgTitle.setText(Detail_VedioFragment1.this.detail_Vedio_Model.segmentsList
                                    .get(videoSelectFlag).synopsis);
                        }
                        if (Detail_VedioFragment1.this.videoTimer != null) {
                            Detail_VedioFragment1.this.videoTimer = null;
                        }
                        if (Detail_VedioFragment1.this.mediaPlayer != null) {
                            Detail_VedioFragment1.this.mediaPlayer.reset();
                            Detail_VedioFragment1.this.mediaPlayer.release();
                            Detail_VedioFragment1.this.mediaPlayer = null;
                            // When a player was released, the new one seeks to 1 ms, which is the
                            // start of the episode.
                            Detail_VedioFragment1.this.backPosition = 1;
                        }
                        Detail_VedioFragment1.this.play();
                        Detail_VedioFragment1.this.flag = false;
                        Detail_VedioFragment1.iShow = true;
                        Detail_VedioFragment1.this.playPauseBtn
                                .setBackgroundResource(R.drawable.pause_btn);

                        // Highlight moves: slot 1 held the old index, which goes to slot 0 and is
                        // cleared.
                        Detail_VedioFragment1.this.vg[0] = Detail_VedioFragment1.this.vg[1];
                        Detail_VedioFragment1.this.vg[1] = videoSelectFlag;

                        Detail_VedioFragment1.this.detail_Vedio_Model.segmentsList
                                .get(Detail_VedioFragment1.this.vg[0]).flag = 0;
                        Detail_VedioFragment1.this.detail_Vedio_Model.segmentsList
                                .get(Detail_VedioFragment1.this.vg[1]).flag = 1;

                        if (Detail_VedioFragment1.this.showType == 1) {
                            if (Detail_VedioFragment1.this.pvga != null) {
                                Detail_VedioFragment1.this.pvga.notifyDataSetChanged();
                            }
                        } else {
                            if (Detail_VedioFragment1.this.pvla != null) {
                                Detail_VedioFragment1.this.pvla.notifyDataSetChanged();
                            }
                        }
                        Detail_VedioFragment1.this.videoHandler.sendEmptyMessageDelayed(114, 5 * 1000);

                    } else {
                        dialogNeedBuyVideo(Detail_VedioFragment1.this.onClickListener);
                    }
                } else {
                    ToastUtil.showToast(Detail_VedioFragment1.this.context, getResources().getString(R.string.befor_next_btn));
                }

            }
        });
        // 下一集功能，当前选集为最后一集时回到第一集，否则播放下一集
        this.nextVideoBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // Same checks as the previous button: playback started and video bought.
                if (Detail_VedioFragment1.this.rPlayFlag) {
                    if (Constant.VIDEO_IS_BUY == 1) {
                        Detail_VedioFragment1.this.nextVideoBtn.setEnabled(false);
                        Detail_VedioFragment1.this.rPlayFlag = true;
                        Detail_VedioFragment1.this.isPointFlag = true;
                        Detail_VedioFragment1.this.PasueFlag = false;
                        Detail_VedioFragment1.this.flag = false;
                        Detail_VedioFragment1.this.pFlag = true;
                        Detail_VedioFragment1.iShow = true;
                        // Next wraps from the last episode to the first. Example: with 5 episodes,
                        // index 4 becomes 0.
                        if (videoSelectFlag < Detail_VedioFragment1.this.detail_Vedio_Model.segmentsList
                                .size() - 1) {
                            videoSelectFlag++;
                        } else {
                            videoSelectFlag = 0;
                        }
                        videoSelectFlag1 = videoSelectFlag;
                        Detail_VedioFragment1.this.path = Detail_VedioFragment1.this.detail_Vedio_Model.segmentsList
                                .get(videoSelectFlag).resUrl;
                        if (Detail_VedioFragment1.this.showType == 1) {
                            Detail_VedioFragment1.this.videoBgTitle.setText(Detail_VedioFragment1.this.detail_Vedio_Model.name + "  第 "
                                    + (videoSelectFlag + 1) + " 集");
                        } else {
                            Detail_VedioFragment1.this.videoBgTitle.setText(Detail_VedioFragment1.this.detail_Vedio_Model.segmentsList
                                    .get(videoSelectFlag).synopsis);
                        }

                        if (Detail_VedioFragment1.this.videoTimer != null) {
                            Detail_VedioFragment1.this.videoTimer = null;
                        }
                        if (Detail_VedioFragment1.this.mediaPlayer != null) {
                            Detail_VedioFragment1.this.mediaPlayer.reset();
                            Detail_VedioFragment1.this.mediaPlayer.release();
                            Detail_VedioFragment1.this.mediaPlayer = null;
                            Detail_VedioFragment1.this.backPosition = 1;
                        }
                        Detail_VedioFragment1.this.play();
                        Detail_VedioFragment1.this.flag = false;
                        Detail_VedioFragment1.this.playPauseBtn
                                .setBackgroundResource(R.drawable.pause_btn);

                        Detail_VedioFragment1.this.vg[0] = Detail_VedioFragment1.this.vg[1];
                        Detail_VedioFragment1.this.vg[1] = videoSelectFlag;

                        Detail_VedioFragment1.this.detail_Vedio_Model.segmentsList
                                .get(Detail_VedioFragment1.this.vg[0]).flag = 0;
                        Detail_VedioFragment1.this.detail_Vedio_Model.segmentsList
                                .get(Detail_VedioFragment1.this.vg[1]).flag = 1;

                        if (Detail_VedioFragment1.this.showType == 1) {
                            if (Detail_VedioFragment1.this.pvga != null) {
                                Detail_VedioFragment1.this.pvga.notifyDataSetChanged();
                            }
                        } else {
                            if (Detail_VedioFragment1.this.pvla != null) {
                                Detail_VedioFragment1.this.pvla.notifyDataSetChanged();
                            }
                        }
                        Detail_VedioFragment1.this.videoHandler.sendEmptyMessageDelayed(115, 5 * 1000);
                    } else {
                        dialogNeedBuyVideo(Detail_VedioFragment1.this.onClickListener);
                    }
                } else {
                    ToastUtil.showToast(Detail_VedioFragment1.this.context, getResources().getString(R.string.befor_next_btn));
                }
            }
        });

        // 保存退出时的时间点
        this.surfaceHolder.addCallback(new SurfaceHolder.Callback() {

            @Override
            public void surfaceDestroyed(final SurfaceHolder holder) {
                // Remembers the position and pauses when the surface goes away while playing. A
                // player in a bad state throws IllegalStateException, which is ignored here.
                try {
                    if (Detail_VedioFragment1.this.mediaPlayer != null && Detail_VedioFragment1.this.mediaPlayer.isPlaying()) {
                        Detail_VedioFragment1.this.backPosition = Detail_VedioFragment1.this.mediaPlayer.getCurrentPosition();
                        Detail_VedioFragment1.this.mediaPlayer.pause();

                    }
                } catch (IllegalStateException e) {
                }
            }

            @Override
            public void surfaceCreated(final SurfaceHolder holder) {
                // When the surface returns with a saved position after playback was started, the
                // episode is rebuilt and mediaonPrepared seeks to backPosition.
                if (Detail_VedioFragment1.this.backPosition != 0 && Detail_VedioFragment1.this.rPlayFlag) {
                    Detail_VedioFragment1.this.play();
                }
            }

            @Override
            public void surfaceChanged(final SurfaceHolder holder,
                                       final int format, final int width,
                                       final int height) {
            }

        });

        // Push buffers was the type video surfaces needed on older platform versions; newer
        // versions set the type themselves and ignore this call.
        this.surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        // 竖屏时直接返回前页面，否则从全屏切回小屏幕，改变页面布局
        this.returnBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View view) {
                // In portrait the button closes the screen; in full screen it returns to the
                // portrait layout, the same steps setVerticalLayout performs. finish() only
                // schedules the closing, so the layout steps below still run after it.
                if (Detail_VedioFragment1.this.setWH) {
                    Detail_VedioFragment1.this.finish();
                    Log.d("dv", "returnBtn onClick finish");
                } else {
                    if (Detail_VedioFragment1.this.rFinishFlag) {
                        Detail_VedioFragment1.this.finish();
                    }

                    Detail_VedioFragment1.this.videoGridView.setVisibility(View.GONE);
                    Detail_VedioFragment1.this.videoListView.setVisibility(View.GONE);
                    Detail_VedioFragment1.this.videoTitleLinearLayout
                            .setVisibility(View.GONE);
                    try {
                        Detail_VedioFragment1.this.controlLayout.setBackgroundResource(R.drawable.small_player_bg);
                        Detail_VedioFragment1.this.smallLinearLayout.setBackgroundResource(R.drawable.player_botom_bg);
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    }
                    Detail_VedioFragment1.this.bigSeekBarLinear.setVisibility(LinearLayout.GONE);
                    Detail_VedioFragment1.this.playPauseBtn.setVisibility(Button.GONE);
                    Detail_VedioFragment1.this.smallLinearLayout.setVisibility(LinearLayout.VISIBLE);

                    Detail_VedioFragment1.isFullOrNot = false;
                    Detail_VedioFragment1.this.titleFlag = false;

                    Detail_VedioFragment1.this.seekBarFlag = false;
                    Detail_VedioFragment1.this.voiceBtn.setVisibility(Button.INVISIBLE);
                    Detail_VedioFragment1.this.voiceSeekBar.setVisibility(SeekBar.INVISIBLE);
                    Detail_VedioFragment1.this.beforeVideoBtn.setVisibility(Button.INVISIBLE);
                    Detail_VedioFragment1.this.nextVideoBtn.setVisibility(Button.INVISIBLE);
                    Detail_VedioFragment1.this.playFullScreenBtn.setVisibility(Button.VISIBLE);
                    Detail_VedioFragment1.this.selectBtn.setVisibility(Button.GONE);

                    Detail_VedioFragment1.this.isReturnBtn = false;
                    Detail_VedioFragment1.this.videoHandler.sendEmptyMessage(108);
                    if (Detail_VedioFragment1.this.pFlag) {
                        Detail_VedioFragment1.this.smallPlayPauseBtn
                                .setBackgroundResource(R.drawable.pause_btn);
                        Detail_VedioFragment1.this.lly_play.setVisibility(LinearLayout.GONE);
                    } else {
                        Detail_VedioFragment1.this.smallPlayPauseBtn
                                .setBackgroundResource(R.drawable.play_btn);
                        Detail_VedioFragment1.this.lly_play.setVisibility(LinearLayout.VISIBLE);
                    }
                    // Seek bar sizes are chosen by the display size recorded on entering full
                    // screen, with separate cases for width 720 and height 1824.
                    if (Detail_VedioFragment1.this.width == 720) {
                        Detail_VedioFragment1.this.videoRelativeLayout.setVisibility(View.GONE);
                        Detail_VedioFragment1.this.setWH = true;
                        Log.d("dv", "returnBtn onClick setWH");
                        LinearLayout.LayoutParams viewgroupLayout = new LinearLayout.LayoutParams(
                                Detail_VedioFragment1.this.width - 960, 55);
                        Detail_VedioFragment1.this.videoSeekBar.setLayoutParams(viewgroupLayout);

                        LinearLayout.LayoutParams voiceSeekBarLayout = new LinearLayout.LayoutParams(
                                Detail_VedioFragment1.this.width / 4, 55);
                        Detail_VedioFragment1.this.voiceSeekBar.setLayoutParams(voiceSeekBarLayout);
                    } else if (Detail_VedioFragment1.this.height == 1824) {
                        LinearLayout.LayoutParams lays = new LinearLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT,
                                600);
                        Detail_VedioFragment1.this.playerLayout.setLayoutParams(lays);

                        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT,
                                600);
                        Detail_VedioFragment1.this.surfaceView.setLayoutParams(rl);
                        Detail_VedioFragment1.this.videoRelativeLayout.setVisibility(RelativeLayout.GONE);
                        Detail_VedioFragment1.this.setWH = true;
                        Log.d("dv", "returnBtn onClick setWH");
                        LinearLayout.LayoutParams viewgroupLayout = new LinearLayout.LayoutParams(
                                Detail_VedioFragment1.this.width - 360, 40);
                        Detail_VedioFragment1.this.videoSeekBar.setLayoutParams(viewgroupLayout);

                        LinearLayout.LayoutParams voiceSeekBarLayout = new LinearLayout.LayoutParams(
                                Detail_VedioFragment1.this.width / 4, 40);
                        Detail_VedioFragment1.this.voiceSeekBar.setLayoutParams(voiceSeekBarLayout);
                    } else {
                        Log.d("dv", "returnBtn onClick setWH");
                        LinearLayout.LayoutParams viewgroupLayout = new LinearLayout.LayoutParams(
                                300, 30);
                        Detail_VedioFragment1.this.videoSeekBar.setLayoutParams(viewgroupLayout);
                        Detail_VedioFragment1.this.videoHandler.sendEmptyMessage(108);
                        Detail_VedioFragment1.this.videoRelativeLayout.setVisibility(View.GONE);
                        Detail_VedioFragment1.this.setWH = true;// 返回时 首先判断是否为竖屏
                    }

                    Detail_VedioFragment1.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        });
        this.playFullScreenBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // 非散客且剩余时长用完时不允许全屏
                if (Detail_VedioFragment1.this.remainTime <= 0 && !getIntent().getBooleanExtra("ispersonaluser", true)) {
                    // Disabled rather than hidden; getAndSetVideoSize enables it again after a
                    // later prepare while isPlayFlag is set.
                    playFullScreenBtn.setEnabled(false);
                } else {
                    playFullScreenBtn.setEnabled(true);
                    setVideoFullPlay();
                }
            }
        });

        this.voiceSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(final SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(final SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
                // The bar is first snapped to the current stream volume, then the stream is set to
                // the dragged value.
                Detail_VedioFragment1.this.currentVolume = Detail_VedioFragment1.this.audioManager
                        .getStreamVolume(AudioManager.STREAM_MUSIC);
                seekBar.setProgress(Detail_VedioFragment1.this.currentVolume);
                Log.e("df", "currentVolume " + Detail_VedioFragment1.this.currentVolume + " progress " + progress);
                Detail_VedioFragment1.this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
            }
        });

        // Keeps the drag as a fraction of the bar and seeks on release, only while playing.
        // Example: max 100, progress 25 and a 3 600 000 ms episode seek to 900 000 ms, labelled
        // 0:15:00.
        this.videoSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // 拖动进度占总长的比例
            float progress = 0;

            @Override
            public void onStopTrackingTouch(final SeekBar seekBar) {
                if (Detail_VedioFragment1.this.mediaPlayer != null && Detail_VedioFragment1.this.mediaPlayer.isPlaying()) {
                    Detail_VedioFragment1.this.mediaPlayer.seekTo((int) (progress
                            * Detail_VedioFragment1.this.mediaPlayer.getDuration()));
                }
            }

            @Override
            public void onStartTrackingTouch(final SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
                if (Detail_VedioFragment1.this.mediaPlayer != null && Detail_VedioFragment1.this.mediaPlayer.isPlaying()) {
                    this.progress = (float) progress / seekBar.getMax();
                    Detail_VedioFragment1.this.videoSeekTime.setText(getVideoTimeStr(
                            (int) (Detail_VedioFragment1.this.duration * this.progress)));
                }
            }
        });

        // Portrait bar: the same fraction and seek, with one label that shows the position and the
        // total together.
        this.smallVideoSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // 拖动进度占总长的比例
            float progress = 0;

            @Override
            public void onStopTrackingTouch(final SeekBar seekBar) {
                if (Detail_VedioFragment1.this.mediaPlayer != null && Detail_VedioFragment1.this.mediaPlayer.isPlaying()) {
                    Detail_VedioFragment1.this.mediaPlayer.seekTo((int) (progress
                            * Detail_VedioFragment1.this.mediaPlayer.getDuration()));
                }
            }

            @Override
            public void onStartTrackingTouch(final SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
                if (Detail_VedioFragment1.this.mediaPlayer != null && Detail_VedioFragment1.this.mediaPlayer.isPlaying()) {
                    this.progress = (float) progress / seekBar.getMax();
                    Detail_VedioFragment1.this.videoSeekTotalTime.setText(getVideoTimeStr(
                            (int) (Detail_VedioFragment1.this.duration * this.progress))
                            + "/" + Detail_VedioFragment1.this.totalTime);
                }
            }
        });

        this.playPauseBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // remainTime is loaded from preferences on the first press and kept afterwards;
                // the countdown reply may replace it.
                if (Detail_VedioFragment1.this.remainTime == -1) {
                    Detail_VedioFragment1.this.remainTime = AppData.sp().getLong("remainTime", 0);
                }
                // Users whose ispersonaluser extra is true (the default) play without the time
                // check; others need remainTime above 0. Without time, a fast second press is
                // ignored, serviceType 1 opens the rent popup, and otherwise the traffic request
                // runs, whose reply opens the popup through success().
                if (getIntent().getBooleanExtra("ispersonaluser", true)) {
                    Detail_VedioFragment1.this.lly_play.setVisibility(View.GONE);
                    if (Constant.VIDEO_IS_BUY == 1) {
                        LogFactory.createLog("mk").e("Constant.VIDEO_IS_BUY---playPauseBtn---" + Constant.VIDEO_IS_BUY);
                        Detail_VedioFragment1.this.segmentsList = new ArrayList<Detail_Vedio_Segments_Model>();
                        if (Detail_VedioFragment1.this.detail_Vedio_Model.segmentsList != null) {
                            Detail_VedioFragment1.this.segmentsList = Detail_VedioFragment1.this.detail_Vedio_Model.segmentsList;
                            // Every press points path at the episode selected in videoSelectFlag.
                            Detail_VedioFragment1.this.path = Detail_VedioFragment1.this.segmentsList.get(videoSelectFlag).resUrl;
                        }
                        // Three states: flag marks the first play, pFlag means playing so the
                        // press pauses, and otherwise the press resumes.
                        if (Detail_VedioFragment1.this.flag) {
                            Detail_VedioFragment1.this.rPlayFlag = true;
                            Detail_VedioFragment1.this.pFlag = true;
                            Detail_VedioFragment1.this.flag = false;
                            Detail_VedioFragment1.this.playPauseBtn.setBackgroundResource(R.drawable.pause_btn);
                            Detail_VedioFragment1.this.play();
                        } else if (Detail_VedioFragment1.this.pFlag) {
                            Detail_VedioFragment1.this.pFlag = false;
                            Detail_VedioFragment1.this.rPlayFlag = false;
                            Detail_VedioFragment1.this.playPauseBtn.setBackgroundResource(R.drawable.play_btn);
                            Detail_VedioFragment1.this.lly_play.setVisibility(View.VISIBLE);
                            Detail_VedioFragment1.this.pasueVideo();
                            Detail_VedioFragment1.this.vFlag = false;
                            Detail_VedioFragment1.this.sendVideoTimeFlag = false;
                            // Pausing closes the watch interval, so paused time is not reported.
                            Detail_VedioFragment1.this.reportVideoPalyTime();
                        } else {
                            Detail_VedioFragment1.this.pFlag = true;
                            Detail_VedioFragment1.this.vFlag = true;
                            Detail_VedioFragment1.this.rPlayFlag = true;
                            Detail_VedioFragment1.this.playPauseBtn.setBackgroundResource(R.drawable.pause_btn);
                            Detail_VedioFragment1.this.surfaceView.setVisibility(View.VISIBLE);
                            Detail_VedioFragment1.this.play();
                            // Resume opens a new interval; on a first play mediaonPrepared sets it
                            // instead.
                            Detail_VedioFragment1.this.videoPlayStartTime = System.currentTimeMillis();
                            if (Detail_VedioFragment1.this.mPositionWhenPaused >= 0) {
                                Detail_VedioFragment1.this.mPositionWhenPaused = -1;
                            }
                        }
                    } else {
                        dialogNeedBuyVideo(Detail_VedioFragment1.this.onClickListener);
                    }
                } else if (Detail_VedioFragment1.this.remainTime > 0) {
                    // Time-limited users go through the same three states once remainTime is above
                    // 0.
                    Detail_VedioFragment1.this.lly_play.setVisibility(View.GONE);
                    if (Constant.VIDEO_IS_BUY == 1) {
                        LogFactory.createLog("mk").e("Constant.VIDEO_IS_BUY---playPauseBtn---" + Constant.VIDEO_IS_BUY);
                        Detail_VedioFragment1.this.segmentsList = new ArrayList<Detail_Vedio_Segments_Model>();
                        if (Detail_VedioFragment1.this.detail_Vedio_Model.segmentsList != null) {
                            Detail_VedioFragment1.this.segmentsList = Detail_VedioFragment1.this.detail_Vedio_Model.segmentsList;
                            Detail_VedioFragment1.this.path = Detail_VedioFragment1.this.segmentsList.get(videoSelectFlag).resUrl;
                        }
                        if (Detail_VedioFragment1.this.flag) {
                            Detail_VedioFragment1.this.rPlayFlag = true;
                            Detail_VedioFragment1.this.pFlag = true;
                            Detail_VedioFragment1.this.flag = false;
                            Detail_VedioFragment1.this.playPauseBtn.setBackgroundResource(R.drawable.pause_btn);
                            Detail_VedioFragment1.this.play();
                        } else if (Detail_VedioFragment1.this.pFlag) {
                            Detail_VedioFragment1.this.pFlag = false;
                            Detail_VedioFragment1.this.rPlayFlag = false;
                            Detail_VedioFragment1.this.playPauseBtn.setBackgroundResource(R.drawable.play_btn);
                            Detail_VedioFragment1.this.lly_play.setVisibility(View.VISIBLE);
                            Detail_VedioFragment1.this.pasueVideo();
                            Detail_VedioFragment1.this.vFlag = false;
                            Detail_VedioFragment1.this.sendVideoTimeFlag = false;
                            Detail_VedioFragment1.this.reportVideoPalyTime();
                        } else {
                            Detail_VedioFragment1.this.pFlag = true;
                            Detail_VedioFragment1.this.vFlag = true;
                            Detail_VedioFragment1.this.rPlayFlag = true;
                            Detail_VedioFragment1.this.playPauseBtn.setBackgroundResource(R.drawable.pause_btn);
                            Detail_VedioFragment1.this.surfaceView.setVisibility(View.VISIBLE);
                            Detail_VedioFragment1.this.play();
                            Detail_VedioFragment1.this.videoPlayStartTime = System.currentTimeMillis();
                            if (Detail_VedioFragment1.this.mPositionWhenPaused >= 0) {
                                Detail_VedioFragment1.this.mPositionWhenPaused = -1;
                            }
                        }
                    } else {
                        dialogNeedBuyVideo(Detail_VedioFragment1.this.onClickListener);
                    }
                } else if (CommonUtils.isFastDoubleClickMoreLong()) {
                    // A quick second press ends here before any network request or popup.
                    LogFactory.createLog().e("频繁点击，第二次点击失效 return！");
                } else if (AppData.sp().getInt("serviceType", 0) == 1) {
                    showMoviePopupWindow();
                } else if (Detail_VedioFragment1.this.getPayTraffic != null) {
                    LogFactory.createLog().e("getPayTraffic.postRequest");
                    try {
                        Detail_VedioFragment1.this.getPayTraffic.postRequest();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Large play icon over the video: the same gate and three states as playPauseBtn, but both
        // play buttons change their image.
        this.iv_play.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                if (Detail_VedioFragment1.this.remainTime == -1) {
                    Detail_VedioFragment1.this.remainTime = AppData.sp().getLong("remainTime", 0);
                }
                LogFactory.createLog("leba").e("remainTime---iv_play---" + Detail_VedioFragment1.this.remainTime);
                if (getIntent().getBooleanExtra("ispersonaluser", true)) {
                    Detail_VedioFragment1.this.lly_play.setVisibility(View.GONE);
                    if (Constant.VIDEO_IS_BUY == 1) {
                        LogFactory.createLog("mk").e("Constant.VIDEO_IS_BUY---playPauseBtn---" + Constant.VIDEO_IS_BUY);
                        Detail_VedioFragment1.this.segmentsList = new ArrayList<Detail_Vedio_Segments_Model>();
                        if (Detail_VedioFragment1.this.detail_Vedio_Model.segmentsList != null) {
                            Detail_VedioFragment1.this.segmentsList = Detail_VedioFragment1.this.detail_Vedio_Model.segmentsList;
                            Detail_VedioFragment1.this.path = Detail_VedioFragment1.this.segmentsList.get(videoSelectFlag).resUrl;
                        }
                        if (Detail_VedioFragment1.this.flag) {
                            Detail_VedioFragment1.this.rPlayFlag = true;
                            Detail_VedioFragment1.this.pFlag = true;
                            Detail_VedioFragment1.this.flag = false;
                            Detail_VedioFragment1.this.playPauseBtn.setBackgroundResource(R.drawable.pause_btn);
                            Detail_VedioFragment1.this.smallPlayPauseBtn.setBackgroundResource(R.drawable.pause_btn);
                            Detail_VedioFragment1.this.play();
                        } else if (Detail_VedioFragment1.this.pFlag) {
                            Detail_VedioFragment1.this.pFlag = false;
                            Detail_VedioFragment1.this.rPlayFlag = false;
                            Detail_VedioFragment1.this.playPauseBtn.setBackgroundResource(R.drawable.play_btn);
                            Detail_VedioFragment1.this.smallPlayPauseBtn.setBackgroundResource(R.drawable.play_btn);
                            Detail_VedioFragment1.this.pasueVideo();
                            Detail_VedioFragment1.this.vFlag = false;
                            Detail_VedioFragment1.this.sendVideoTimeFlag = false;
                            Detail_VedioFragment1.this.reportVideoPalyTime();
                        } else {
                            Detail_VedioFragment1.this.pFlag = true;
                            Detail_VedioFragment1.this.vFlag = true;
                            Detail_VedioFragment1.this.rPlayFlag = true;
                            Detail_VedioFragment1.this.playPauseBtn.setBackgroundResource(R.drawable.pause_btn);
                            Detail_VedioFragment1.this.smallPlayPauseBtn.setBackgroundResource(R.drawable.pause_btn);
                            Detail_VedioFragment1.this.surfaceView.setVisibility(View.VISIBLE);
                            Detail_VedioFragment1.this.play();
                            Detail_VedioFragment1.this.videoPlayStartTime = System.currentTimeMillis();
                            if (Detail_VedioFragment1.this.mPositionWhenPaused >= 0) {
                                Detail_VedioFragment1.this.mPositionWhenPaused = -1;
                            }
                        }
                    } else {
                        dialogNeedBuyVideo(Detail_VedioFragment1.this.onClickListener);
                    }
                } else if (Detail_VedioFragment1.this.remainTime > 0) {
                    Detail_VedioFragment1.this.lly_play.setVisibility(View.GONE);
                    if (Constant.VIDEO_IS_BUY == 1) {
                        LogFactory.createLog("mk").e("Constant.VIDEO_IS_BUY---playPauseBtn---" + Constant.VIDEO_IS_BUY);
                        Detail_VedioFragment1.this.segmentsList = new ArrayList<Detail_Vedio_Segments_Model>();
                        if (Detail_VedioFragment1.this.detail_Vedio_Model.segmentsList != null) {
                            Detail_VedioFragment1.this.segmentsList = Detail_VedioFragment1.this.detail_Vedio_Model.segmentsList;
                            Detail_VedioFragment1.this.path = Detail_VedioFragment1.this.segmentsList.get(videoSelectFlag).resUrl;
                        }
                        if (Detail_VedioFragment1.this.flag) {
                            Detail_VedioFragment1.this.rPlayFlag = true;
                            Detail_VedioFragment1.this.pFlag = true;
                            Detail_VedioFragment1.this.flag = false;
                            Detail_VedioFragment1.this.playPauseBtn.setBackgroundResource(R.drawable.pause_btn);
                            Detail_VedioFragment1.this.smallPlayPauseBtn.setBackgroundResource(R.drawable.pause_btn);
                            Detail_VedioFragment1.this.play();
                        } else if (Detail_VedioFragment1.this.pFlag) {
                            Detail_VedioFragment1.this.pFlag = false;
                            Detail_VedioFragment1.this.rPlayFlag = false;
                            Detail_VedioFragment1.this.playPauseBtn.setBackgroundResource(R.drawable.play_btn);
                            Detail_VedioFragment1.this.smallPlayPauseBtn.setBackgroundResource(R.drawable.play_btn);
                            Detail_VedioFragment1.this.pasueVideo();
                            Detail_VedioFragment1.this.vFlag = false;
                            Detail_VedioFragment1.this.sendVideoTimeFlag = false;
                            Detail_VedioFragment1.this.reportVideoPalyTime();
                        } else {
                            Detail_VedioFragment1.this.pFlag = true;
                            Detail_VedioFragment1.this.vFlag = true;
                            Detail_VedioFragment1.this.rPlayFlag = true;
                            Detail_VedioFragment1.this.playPauseBtn.setBackgroundResource(R.drawable.pause_btn);
                            Detail_VedioFragment1.this.smallPlayPauseBtn.setBackgroundResource(R.drawable.pause_btn);
                            Detail_VedioFragment1.this.surfaceView.setVisibility(View.VISIBLE);
                            Detail_VedioFragment1.this.play();
                            Detail_VedioFragment1.this.videoPlayStartTime = System.currentTimeMillis();
                            if (Detail_VedioFragment1.this.mPositionWhenPaused >= 0) {
                                Detail_VedioFragment1.this.mPositionWhenPaused = -1;
                            }
                        }
                    } else {
                        dialogNeedBuyVideo(Detail_VedioFragment1.this.onClickListener);
                    }
                } else if (CommonUtils.isFastDoubleClickMoreLong()) {
                    LogFactory.createLog().e("频繁点击，第二次点击失效 return！");
                } else if (AppData.sp().getInt("serviceType", 0) == 1) {
                    showMoviePopupWindow();
                } else if (Detail_VedioFragment1.this.getPayTraffic != null) {
                    LogFactory.createLog().e("getPayTraffic.postRequest");
                    try {
                        Detail_VedioFragment1.this.getPayTraffic.postRequest();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Portrait play button with the same gate. Here the state changes sit inside the detail
        // check, so a press before the detail reply only hides lly_play.
        this.smallPlayPauseBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                if (Detail_VedioFragment1.this.remainTime == -1) {
                    Detail_VedioFragment1.this.remainTime = AppData.sp().getLong("remainTime", 0);
                }
                LogFactory.createLog("leba").e("Detail_VedioFragement1----remainTime---smallPlayPauseBtn---"
                        + Detail_VedioFragment1.this.remainTime);
                if (getIntent().getBooleanExtra("ispersonaluser", true)) {
                    Detail_VedioFragment1.this.lly_play.setVisibility(View.GONE);
                    if (Constant.VIDEO_IS_BUY == 1) {
                        LogFactory.createLog("leba").e("Detail_VedioFragement1----Constant.VIDEO_IS_BUY---smallPlayPauseBtn---"
                                + Constant.VIDEO_IS_BUY);
                        Detail_VedioFragment1.this.segmentsList = new ArrayList<Detail_Vedio_Segments_Model>();
                        if (Detail_VedioFragment1.this.detail_Vedio_Model != null) {
                            Detail_VedioFragment1.this.segmentsList = Detail_VedioFragment1.this.detail_Vedio_Model.segmentsList;
                            Detail_VedioFragment1.this.path = Detail_VedioFragment1.this.segmentsList.get(videoSelectFlag).resUrl;
                            if (Detail_VedioFragment1.this.flag) {
                                Detail_VedioFragment1.this.flag = false;
                                Detail_VedioFragment1.this.rPlayFlag = true;
                                Detail_VedioFragment1.this.pFlag = true;
                                Detail_VedioFragment1.this.smallPlayPauseBtn.setBackgroundResource(R.drawable.pause_btn);
                                Detail_VedioFragment1.this.lly_play.setVisibility(View.GONE);
                                Detail_VedioFragment1.this.play();
                            } else if (Detail_VedioFragment1.this.pFlag) {
                                Detail_VedioFragment1.this.pFlag = false;
                                Detail_VedioFragment1.this.rPlayFlag = false;
                                Detail_VedioFragment1.this.smallPlayPauseBtn.setBackgroundResource(R.drawable.play_btn);
                                Detail_VedioFragment1.this.lly_play.setVisibility(View.VISIBLE);
                                Detail_VedioFragment1.this.pasueVideo();
                                Detail_VedioFragment1.this.vFlag = false;
                                Detail_VedioFragment1.this.sendVideoTimeFlag = false;
                                Detail_VedioFragment1.this.reportVideoPalyTime();
                            } else {
                                Detail_VedioFragment1.this.pFlag = true;
                                Detail_VedioFragment1.this.vFlag = true;
                                Detail_VedioFragment1.this.rPlayFlag = true;
                                Detail_VedioFragment1.this.smallPlayPauseBtn.setBackgroundResource(R.drawable.pause_btn);
                                Detail_VedioFragment1.this.lly_play.setVisibility(View.GONE);
                                Detail_VedioFragment1.this.surfaceView.setVisibility(View.VISIBLE);
                                Detail_VedioFragment1.this.play();
                                if (Detail_VedioFragment1.this.mPositionWhenPaused >= 0) {
                                    Detail_VedioFragment1.this.mPositionWhenPaused = -1;
                                }
                                Detail_VedioFragment1.this.videoPlayStartTime = System.currentTimeMillis();
                            }
                        }
                    } else {
                        dialogNeedBuyVideo(Detail_VedioFragment1.this.onClickListener);
                    }
                } else if (Detail_VedioFragment1.this.remainTime > 0) {
                    Detail_VedioFragment1.this.lly_play.setVisibility(View.GONE);
                    if (Constant.VIDEO_IS_BUY == 1) {
                        LogFactory.createLog("leba").e("Detail_VedioFragement1----Constant.VIDEO_IS_BUY---smallPlayPauseBtn---"
                                + Constant.VIDEO_IS_BUY);
                        Detail_VedioFragment1.this.segmentsList = new ArrayList<Detail_Vedio_Segments_Model>();
                        if (Detail_VedioFragment1.this.detail_Vedio_Model != null) {
                            Detail_VedioFragment1.this.segmentsList = Detail_VedioFragment1.this.detail_Vedio_Model.segmentsList;
                            Detail_VedioFragment1.this.path = Detail_VedioFragment1.this.segmentsList.get(videoSelectFlag).resUrl;
                            if (Detail_VedioFragment1.this.flag) {
                                Detail_VedioFragment1.this.flag = false;
                                Detail_VedioFragment1.this.rPlayFlag = true;
                                Detail_VedioFragment1.this.pFlag = true;
                                Detail_VedioFragment1.this.smallPlayPauseBtn.setBackgroundResource(R.drawable.pause_btn);
                                Detail_VedioFragment1.this.lly_play.setVisibility(View.GONE);
                                Detail_VedioFragment1.this.play();
                            } else if (Detail_VedioFragment1.this.pFlag) {
                                Detail_VedioFragment1.this.pFlag = false;
                                Detail_VedioFragment1.this.rPlayFlag = false;
                                Detail_VedioFragment1.this.smallPlayPauseBtn.setBackgroundResource(R.drawable.play_btn);
                                Detail_VedioFragment1.this.lly_play.setVisibility(View.VISIBLE);
                                Detail_VedioFragment1.this.pasueVideo();
                                Detail_VedioFragment1.this.vFlag = false;
                                Detail_VedioFragment1.this.sendVideoTimeFlag = false;
                                Detail_VedioFragment1.this.reportVideoPalyTime();
                            } else {
                                Detail_VedioFragment1.this.pFlag = true;
                                Detail_VedioFragment1.this.vFlag = true;
                                Detail_VedioFragment1.this.rPlayFlag = true;
                                Detail_VedioFragment1.this.smallPlayPauseBtn.setBackgroundResource(R.drawable.pause_btn);
                                Detail_VedioFragment1.this.lly_play.setVisibility(View.GONE);
                                Detail_VedioFragment1.this.surfaceView.setVisibility(View.VISIBLE);
                                Detail_VedioFragment1.this.play();
                                if (Detail_VedioFragment1.this.mPositionWhenPaused >= 0) {
                                    Detail_VedioFragment1.this.mPositionWhenPaused = -1;
                                }
                                Detail_VedioFragment1.this.videoPlayStartTime = System.currentTimeMillis();
                            }
                        }
                    } else {
                        dialogNeedBuyVideo(Detail_VedioFragment1.this.onClickListener);
                    }
                } else if (CommonUtils.isFastDoubleClickMoreLong()) {
                    LogFactory.createLog().e("频繁点击，第二次点击不响应");
                } else if (AppData.sp().getInt("serviceType", 0) == 1) {
                    showMoviePopupWindow();
                } else if (Detail_VedioFragment1.this.getPayTraffic != null) {
                    LogFactory.createLog().e("getPayTraffic.postRequest");
                    try {
                        Detail_VedioFragment1.this.getPayTraffic.postRequest();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    /**
     * 设置竖屏的具体方法
     */
    private void setVerticalLayout() {
        // Returns from full screen to portrait with the same steps as the return button's
        // non-finishing branch; the time-over dialog's rent choice calls it.
        videoGridView.setVisibility(View.GONE);
        videoListView.setVisibility(View.GONE);
        videoTitleLinearLayout.setVisibility(View.GONE);
        // 背景图较大，内存不足时可能抛出OutOfMemoryError。
        try {
            controlLayout.setBackgroundResource(R.drawable.small_player_bg);
            smallLinearLayout.setBackgroundResource(R.drawable.player_botom_bg);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        bigSeekBarLinear.setVisibility(View.GONE);
        playPauseBtn.setVisibility(View.GONE);

        smallLinearLayout.setVisibility(View.VISIBLE);

        isFullOrNot = false;
        titleFlag = false;
        seekBarFlag = false;
        voiceBtn.setVisibility(View.INVISIBLE);
        voiceSeekBar.setVisibility(View.INVISIBLE);
        beforeVideoBtn.setVisibility(View.INVISIBLE);
        nextVideoBtn.setVisibility(View.INVISIBLE);
        playFullScreenBtn.setVisibility(View.VISIBLE);
        selectBtn.setVisibility(View.GONE);

        isReturnBtn = false;
        // Message 108 re-fits the video for the small player now that isFullOrNot is false.
        videoHandler.sendEmptyMessage(108);

        if (pFlag) {
            smallPlayPauseBtn
                    .setBackgroundResource(R.drawable.pause_btn);
            lly_play.setVisibility(View.GONE);
        } else {
            smallPlayPauseBtn
                    .setBackgroundResource(R.drawable.play_btn);
            lly_play.setVisibility(View.VISIBLE);
        }

        // Seek bar size depends on the display size recorded on entering full screen, with
        // separate cases for width 720 and height 1824.
        if (width == 720) {
            videoRelativeLayout.setVisibility(View.GONE);
            setWH = true;
            Log.d("dv", "returnBtn onClick setWH");
            LinearLayout.LayoutParams viewgroupLayout = new LinearLayout.LayoutParams(
                    width - 960, 55);
            videoSeekBar.setLayoutParams(viewgroupLayout);

            LinearLayout.LayoutParams voiceSeekBarLayout = new LinearLayout.LayoutParams(
                    width / 4, 55);
            voiceSeekBar.setLayoutParams(voiceSeekBarLayout);
        } else if (height == 1824) {
            LinearLayout.LayoutParams rlay = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, 600);
            playerLayout.setLayoutParams(rlay);
            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.FILL_PARENT, 600);
            surfaceView.setLayoutParams(rl);
            videoRelativeLayout.setVisibility(View.GONE);
            setWH = true;
            Log.d("dv", "returnBtn onClick setWH");
            LinearLayout.LayoutParams viewgroupLayout = new LinearLayout.LayoutParams(
                    width - 360, 40);
            videoSeekBar.setLayoutParams(viewgroupLayout);

            LinearLayout.LayoutParams voiceSeekBarLayout = new LinearLayout.LayoutParams(
                    width / 4, 40);
            voiceSeekBar.setLayoutParams(voiceSeekBarLayout);
        } else {
            Log.d("dv", "returnBtn onClick setWH");
            LinearLayout.LayoutParams viewgroupLayout = new LinearLayout.LayoutParams(
                    300, 30);
            videoSeekBar.setLayoutParams(viewgroupLayout);
            videoHandler.sendEmptyMessage(108);

            videoRelativeLayout.setVisibility(View.GONE);
            setWH = true;
        }

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }




    /**
     * 把播放时间长度转化为时分秒的格式
     *
     * @param totalMills 总播放时间长度
     * @return 时分秒的字符串
     */
    private String getVideoTimeStr(int totalMills) {
        // Hours are not padded; minutes and seconds are padded to two digits. Example: 3 725 000
        // ms gives 1:02:05, and 0 gives 0:00:00.
        String videoSeekhour;
        if (totalMills / 1000 / 3600 != 0) {
            videoSeekhour = totalMills / 1000 / 3600 + "";
        } else {
            videoSeekhour = 0 + "";
        }
        String videoSeekMinute;
        if (totalMills / 1000 / 60 % 60 >= 10) {
            videoSeekMinute = totalMills / 1000 / 60 % 60 + "";
        } else {
            videoSeekMinute = "0" + totalMills / 1000 / 60 % 60;
        }
        String videoSeekSecond;
        if (totalMills / 1000 % 60 >= 10) {
            videoSeekSecond = totalMills / 1000 % 60 + "";
        } else {
            videoSeekSecond = "0" + totalMills / 1000 % 60;
        }
        return videoSeekhour + ":" + videoSeekMinute + ":" + videoSeekSecond;
    }

    /**
     * 通过该方法产生获取数据的Async，并且执行返回UI的操作
     *
     * @param jsonObj           需要请求的访问参数
     * @param FuncInteger       类似于action类型
     * @param handleMessageWhat 需要返回的handler的what类型
     * @param urlPath           请求的地址路径
     */
    private void getAllDataAndShowUI(JSONObject jsonObj, int FuncInteger, int handleMessageWhat, String urlPath) {
        LogFactory.l().e("getAllDataAndShowUI");
        // The reply reaches videoHandler with handleMessageWhat as its what; the request object is
        // not kept.
        new AsyncTaskHttpRequest(Detail_VedioFragment1.this, videoHandler, GsonUtil.bean2json(GsonUtil.asyncTaskJsonObjectParameters(jsonObj, FuncInteger, handleMessageWhat, urlPath)));

    }

    /**
     * 获得视频宽和高的具体方法，并设置视频画面的位置和横向相对于屏幕的的大小
     */
    private void getAndSetVideoSize() {
        // Nothing is resized until a player exists.
        if (mediaPlayer != null) {
            videoWidth = mediaPlayer.getVideoWidth();
            videoHeight = mediaPlayer.getVideoHeight();
            // A zero size means the player has not reported it yet, so the message is queued again
            // in 100 ms. The code below still runs this time, with the zero-height fallback.
            if (videoWidth == 0 || videoHeight == 0) {
                videoHandler.sendEmptyMessageDelayed(108, 100);
            }
            LogFactory.createLog("leba").e("Detail_VedioFragment1 --videoName " + detail_Vedio_Model.name);
            // A name whose last three characters are 3D plus one more, with a picture taller than
            // 16:9, has its width doubled before fitting. Example: a 640 x 480 picture becomes
            // 1280 x 480, ratio 0.375.
            if (detail_Vedio_Model.name.length() > 4) {
                LogFactory.createLog("leba").e("Detail_VedioFragment1 --videoName " + detail_Vedio_Model.name.substring(detail_Vedio_Model.name.length() - 3,
                        detail_Vedio_Model.name.length() - 1));
                if (detail_Vedio_Model.name.substring(detail_Vedio_Model.name.length() - 3,
                        detail_Vedio_Model.name.length() - 1).equals("3D") && videoHeight / (float) videoWidth > 9.0f / 16.0f) {
                    videoWidth = videoWidth * 2;
                }
            }
            LogFactory.createLog("leba").e("Detail_VedioFragment1-----videoWidth " + videoWidth + "videoHeight " + videoHeight);
            // Full screen: a picture wider than 16:9 fills the long side and is centred
            // vertically, otherwise it fills the short side and is centred horizontally. Example
            // on a 720 x 1280 display: 1280 x 536 gives height 536 and top and bottom margins of
            // (720 - 536) / 2 = 92.
            if (isFullOrNot) {
                if (videoHeight / (float) videoWidth < 9.0f / 16.0f) {
                    LogFactory.createLog("leba").e("Detail_VedioFragment1 fullscreen-----videoWidth " + videoWidth + "videoHeight " + videoHeight + "videoHeight/videoWidth<9/16");
                    LinearLayout.LayoutParams videolay = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.FILL_PARENT,
                            LinearLayout.LayoutParams.FILL_PARENT);
                    playerLayout.setLayoutParams(videolay);
                    // A zero height falls back to 240 before it is used as a divisor.
                    if (videoHeight == 0) {
                        videoHeight = 240;
                    }
                    RelativeLayout.LayoutParams videorl = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.FILL_PARENT,
                            (int) (((float) displayHeight) * videoHeight / videoWidth));
                    int t = (int) (displayWidth - ((float) displayHeight) * videoHeight / videoWidth) / 2;
                    videorl.setMargins(0, t, 0, t);
                    surfaceView.setLayoutParams(videorl);
                } else {
                    LogFactory.createLog("leba").e("Detail_VedioFragment1 fullscreen-----videoWidth " + videoWidth + "videoHeight " + videoHeight + "videoHeight/videoWidth>9/16");
                    LinearLayout.LayoutParams videolay = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.FILL_PARENT,
                            LinearLayout.LayoutParams.FILL_PARENT);
                    playerLayout.setLayoutParams(videolay);
                    if (videoHeight == 0) {
                        videoHeight = 240;
                    }
                    RelativeLayout.LayoutParams videorl = new RelativeLayout.LayoutParams(
                            (int) (((float) displayWidth) * videoWidth / videoHeight),
                            RelativeLayout.LayoutParams.FILL_PARENT);
                    int t = (int) (displayHeight - ((float) displayWidth) * videoWidth / videoHeight) / 2;
                    videorl.setMargins(t, 0, t, 0);
                    surfaceView.setLayoutParams(videorl);
                }
            } else {
                // Portrait: the container is 9/16 of the width. Example with width 720: a 1280 x
                // 536 video gets height 301 and margins (int)(405 - 301.5) / 2 = 51. A 640 x 480
                // video gets width 405 * 640 / 480 = 540 and side margins of 90.
                if (videoHeight / (float) videoWidth < 9.0f / 16.0f) {
                    LogFactory.createLog("leba").e("Detail_VedioFragment1 smallscreen-----videoWidth " + videoWidth + "videoHeight " + videoHeight + "videoHeight/videoWidth<9/16");
                    LinearLayout.LayoutParams videolay = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.FILL_PARENT,
                            displayWidth * 9 / 16);
                    playerLayout.setLayoutParams(videolay);
                    if (videoHeight == 0) {
                        videoHeight = 240;
                    }
                    RelativeLayout.LayoutParams videorl = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.FILL_PARENT,
                            (int) (((float) displayWidth) * videoHeight / videoWidth));
                    int t = (int) (displayWidth * 9.0f / 16.0f - ((float) displayWidth) * videoHeight / videoWidth) / 2;
                    videorl.setMargins(0, t, 0, t);
                    surfaceView.setLayoutParams(videorl);
                } else {
                    LogFactory.createLog("leba").e("Detail_VedioFragment1 smallscreen-----videoWidth " + videoWidth + "videoHeight " + videoHeight + "videoHeight/videoWidth>=9/16");
                    LinearLayout.LayoutParams videolay = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.FILL_PARENT,
                            displayWidth * 9 / 16);
                    playerLayout.setLayoutParams(videolay);
                    if (videoHeight == 0) {
                        videoHeight = 240;
                    }
                    RelativeLayout.LayoutParams videorl = new RelativeLayout.LayoutParams(
                            (int) (displayWidth * 9.0f / 16.0f * videoWidth / videoHeight),
                            displayWidth * 9 / 16);
                    int t = (int) (displayWidth - displayWidth * 9.0f / 16.0f * videoWidth / videoHeight) / 2;
                    videorl.setMargins(t, 0, t, 0);
                    surfaceView.setLayoutParams(videorl);
                }
            }
            // The play and full-screen buttons return after the player is sized, unless the
            // time-over dialog's rent choice cleared isPlayFlag.
            if (isPlayFlag) {
                playFullScreenBtn.setEnabled(true);
                playPauseBtn.setEnabled(true);
                smallPlayPauseBtn.setEnabled(true);
            }
        }
    }

    /**
     * 上传当前视频播放的时间
     */
    private void reportVideoPalyTime() {
        LogFactory.createLog("jl").e("videoPlayStartTime  " + videoPlayStartTime + "   System.currentTimeMillis " + System.currentTimeMillis());
        // Seconds since the interval opened, floored at 0, reported with type 4. Example: 95 400
        // ms elapsed gives 95. Resetting the start to 0 keeps a second call from reporting the
        // same time.
        if (videoPlayStartTime > 0) {
            videoPalyTime = (int) (System.currentTimeMillis() - videoPlayStartTime) / 1000;
            if (videoPalyTime < 0){
                videoPalyTime = 0;
            }
            LogFactory.createLog("jl").e("report videoPalyTime " + videoPalyTime);
            getReportVedioUseModel = new GetReportVedioUseModel(Detail_VedioFragment1.this);
            getReportVedioUseModel.addResponseListener(Detail_VedioFragment1.this);
            getReportVedioUseModel.GetTravelInfoFir(detail_Vedio_Model.id, 4, videoPalyTime);
            videoPlayStartTime = 0;
        }
    }

    /**
     * 播放视频时候，判断点数是否可以播放,并设置关于文件下载的状态。
     *
     * @param flag 当前播放的视频索引
     */
    private void judgePoint(int flag) {
        // Point totals used below to decide whether an episode that is not downloaded may be
        // watched.
        int totalPoints = AppData.getInfor.returnTotTotalPoints();
        int totalConsumePoints = AppData.getInfor.returnTotalConsumePoints();

        segmentsList = new ArrayList<Detail_Vedio_Segments_Model>();
        segmentsList = detail_Vedio_Model.segmentsList;
        // eposides keeps its earlier value for single-episode videos.
        if (segmentsList.size() > 1) {
            eposides = segmentsList.size();
        }

        boolean fileDownloadFidFlag = false;
        try {
            fileDownloadFidFlag = dao.getFileFidState(detail_Vedio_Model.id);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        // When a download record exists for this video and its episode id differs from the
        // selected episode, that record's state is set to -1.
        if (fileDownloadFidFlag) {
            FileState fileFidState = dao.fileFidState;
            if(videoSelectFlag > segmentsList.size()-1){
                videoSelectFlag = segmentsList.size() - 1;
            }
            if (fileFidState.getCID().equals(null) || fileFidState.getCID().equals(detail_Vedio_Model.segmentsList.get(videoSelectFlag).id)) {
            } else {
                dao.updataVideoState(fileFidState.getCID(), -1);
            }
        }

        boolean fileDownloadFlag = true;
        try {
            fileDownloadFlag = dao.fileHasDownLoad(segmentsList.get(videoSelectFlag).id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(flag >= segmentsList.size() - 1){
            flag = segmentsList.size()-1;
        }
        // Episodes that are not downloaded are checked against price + (total - consumed).
        // Example: price -10, total 50 and consumed 45 give -5, so the points dialog shows and
        // pointFlag is cleared, which stops judgePointTask from building players. Otherwise a
        // FileState record is inserted when isHasFile reports true.
        if (!fileDownloadFlag && segmentsList.get(videoSelectFlag).price + (totalPoints - totalConsumePoints) < 0) {
            videoHandler.sendEmptyMessage(110);
            pointFlag = false;
        } else if (!fileDownloadFlag && segmentsList.get(videoSelectFlag).price + (totalPoints - totalConsumePoints) >= 0) {
            if (dao.isHasFile(segmentsList.get(videoSelectFlag).id)) {
                FileState fileState = new FileState(segmentsList.get(videoSelectFlag).id, detail_Vedio_Model.id,
                        detail_Vedio_Model.imageUrl, detail_Vedio_Model.segmentsList.get(videoSelectFlag).synopsis, time, "", 0,
                        detail_Vedio_Model.name, detail_Vedio_Model.segmentsList.get(videoSelectFlag).nameStr, segmentsList.get(videoSelectFlag).resUrl,
                        segmentsList.get(videoSelectFlag).price, "0M", -1, 3, (int) detail_Vedio_Model.rate,
                        eposides, videoSelectFlag, detail_Vedio_Model.displayType, 1,0,0);
                try {
                    dao.insertFileState(fileState);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        // Restarts the per-second count for this episode.
        tFlag = 0;
        // The earlier Timer is cancelled before its reference is dropped, so only the new one keeps
        // firing.
        if (videoTimer != null) {
            videoTimer.cancel();
            videoTimer = null;
        }
        // The ticker starts after 1 s and fires every 1 s on the timer thread. tFlag counts only
        // the seconds in which vFlag is set, and givePointFlag is checked on every such tick.
        // A timer that is no longer the current one stops itself on its next tick.
        final Timer timer = new Timer();
        videoTimer = timer;
        videoTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                if (videoTimer != timer) {
                    timer.cancel();
                    return;
                }
                if (vFlag) {
                    tFlag++;
                    givePointFlag();
                }
            }
        }, 1000, 1000);

    }

    /**
     * 用来判断视频播放是否达到赠送点数的条件并进行赠送
     */
    private void givePointFlag() {
        // Award mark from the database for this episode; 0 means points have not been given yet.
        int flag = 0;

        try {
            flag = dao.getPercent(segmentsList.get(videoSelectFlag).id);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Threshold in seconds: 90% of the episode length, capped at standSize. Example: 1 200 000
        // ms is 1200 s, under 1800, so 1080 s; 2 400 000 ms is 2400 s, so the cap of 1800 applies.
        if (duration/1000 >= standSize) {
            smallSize = standSize;
        } else {
            smallSize = (duration/1000 ) * 9 / 10;
        }
        LogFactory.createLog("dfv").e("tFlag " + tFlag + "smallSize " + smallSize + "isPointFlag " + isPointFlag + "  flag  " + (tFlag >= smallSize && isPointFlag));
        // One award per episode: the database mark must be 0, enough playing seconds must be
        // counted, and isPointFlag must still be set.
        if (flag == 0 && tFlag >= smallSize && isPointFlag) {
            LogFactory.createLog("jpl").e("FirstsendPoint " + segmentsList.get(videoSelectFlag).price);
            if(videoSelectFlag > segmentsList.size() - 1){
                videoSelectFlag = segmentsList.size() - 1;
            }
            try {
                // The episode is marked first, so later ticks do not award it again.
                dao.updatePercent(segmentsList.get(videoSelectFlag).id, 1);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            isPointFlag = false;
            LogFactory.createLog("CL").e("Video_SecondsendPoint " + segmentsList.get(videoSelectFlag).price);

            // Reports the episode price as points, then reports use type 3 when the
            // isConnectLeWifi check passes.
            reportPointModel.GetPassangers(segmentsList.get(videoSelectFlag).price);
            if (AppData.getCheckWIFI().isConnectLeWifi()) {
                getReportVedioUseModel = new GetReportVedioUseModel(this);
                getReportVedioUseModel.addResponseListener(this);
                getReportVedioUseModel.GetTravelInfoFir(detail_Vedio_Model.id, 3,0);
            }
            givePointFlag = true;
            LogFactory.createLog("dfv").e("ThirdsendPoint " + segmentsList.get(videoSelectFlag).price);
            // This runs on the timer thread; message 122 does the point sync from the main thread.
            videoHandler.sendEmptyMessage(122);

        }
    }


	/**
	 * 全屏播放
	 */
	private void setVideoFullPlay() {
		// Switches to landscape full screen. The whole body is inside a catch-all, so an exception
		// stops the remaining steps without any trace.
		try {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			controlLayout.setBackgroundResource(R.drawable.player_botom_bg);
			smallLinearLayout.setBackgroundResource(R.drawable.small_player_bg);
			isFullOrNot = true;
			isReturnBtn = true;
			seekBarFlag = true;
			bigSeekBarLinear.setVisibility(View.VISIBLE);
			smallLinearLayout.setVisibility(View.GONE);
			playPauseBtn.setVisibility(View.VISIBLE);
			// seekbarFlag stays true until setVideoFirstFullPlay has sized the bars; after that
			// this block is skipped.
			if(seekbarFlag){
				if(pFlag){
					playPauseBtn.setBackgroundResource(R.drawable.pause_btn);
				}else{
					playPauseBtn.setBackgroundResource(R.drawable.play_btn);
				}
				android.widget.LinearLayout.LayoutParams viewgroupLayout = null;
				// Bar sizes come from a table keyed on displayHeight, the long side. Example: 1280
				// gives a 1080 x 40 progress bar and a 320 x 40 volume bar; 1824 sets only the
				// progress bar.
				if(displayHeight == 2560){
					viewgroupLayout =  new LinearLayout.LayoutParams(displayHeight - 270, 55);  //videoSeekBarLayout
					android.widget.LinearLayout.LayoutParams voiceSeekBarLayout = new LinearLayout.LayoutParams(displayHeight / 4, 55);
					voiceSeekBar.setLayoutParams(voiceSeekBarLayout);
				}else if(displayHeight == 1920){
					viewgroupLayout =  new LinearLayout.LayoutParams(displayHeight - 210, 42);  //videoSeekBarLayout
					android.widget.LinearLayout.LayoutParams voiceSeekBarLayout = new LinearLayout.LayoutParams(displayHeight / 4, 42);
					voiceSeekBar.setLayoutParams(voiceSeekBarLayout);
				}else if(displayHeight == 1280){
					viewgroupLayout =  new LinearLayout.LayoutParams(displayHeight - 200, 40);  //videoSeekBarLayout
					android.widget.LinearLayout.LayoutParams voiceSeekBarLayout = new LinearLayout.LayoutParams(displayHeight / 4, 40);
					voiceSeekBar.setLayoutParams(voiceSeekBarLayout);
				}else if(displayHeight == 1188){
					viewgroupLayout =  new LinearLayout.LayoutParams(displayHeight - 200, 40);  //videoSeekBarLayout
					android.widget.LinearLayout.LayoutParams voiceSeekBarLayout = new LinearLayout.LayoutParams(displayHeight / 4, 40);
					voiceSeekBar.setLayoutParams(voiceSeekBarLayout);
				}else if(displayHeight == 1824){
					viewgroupLayout =  new LinearLayout.LayoutParams(displayHeight - 160, 40);  //videoSeekBarLayout
				}else if(displayHeight == 1024){
					viewgroupLayout =  new LinearLayout.LayoutParams(displayHeight + 60 , 5); //videoSeekBarLayout
					android.widget.LinearLayout.LayoutParams voiceSeekBarLayout = new LinearLayout.LayoutParams(displayHeight / 4, 5);
					voiceSeekBar.setLayoutParams(voiceSeekBarLayout);
				}else if(displayHeight == 1680){
					viewgroupLayout =  new LinearLayout.LayoutParams(displayHeight - 210, 70); //videoSeekBarLayout
					android.widget.LinearLayout.LayoutParams voiceSeekBarLayout = new LinearLayout.LayoutParams(displayHeight / 4, 55);
					voiceSeekBar.setLayoutParams(voiceSeekBarLayout);
				}else if(displayHeight == 854){
					viewgroupLayout =  new LinearLayout.LayoutParams(displayHeight - 180, 32);  //videoSeekBarLayout
					android.widget.LinearLayout.LayoutParams voiceSeekBarLayout = new LinearLayout.LayoutParams(displayHeight / 4, 34);
					voiceSeekBar.setLayoutParams(voiceSeekBarLayout);
				}else {
					viewgroupLayout =  new LinearLayout.LayoutParams(displayHeight - 180, 38);  //videoSeekBarLayout
					android.widget.LinearLayout.LayoutParams voiceSeekBarLayout = new LinearLayout.LayoutParams(displayHeight / 4, 42);
					voiceSeekBar.setLayoutParams(voiceSeekBarLayout);
				}
				videoSeekBar.setLayoutParams(viewgroupLayout);
			}
			// 获取屏幕宽高像素
			Display  display = getWindowManager().getDefaultDisplay();
			// Landscape size as recorded now; the return paths compare it with 720 and 1824.
			width = display.getWidth();
			height = display.getHeight();
			titleFlag =  true;
			LinearLayout.LayoutParams rlay = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
			playerLayout.setLayoutParams(rlay);
			//按视频宽高比例铺满屏幕，多余部分居中留边
			if((int)((float) displayWidth / videoHeight * videoWidth) < displayHeight){
				RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams((int)((float) displayWidth / videoHeight * videoWidth), ViewGroup.LayoutParams.FILL_PARENT);
				rl.setMargins((displayHeight - (int)((float) displayWidth / videoHeight * videoWidth)) / 2, 0, (displayHeight - (int)((float) displayWidth / videoHeight * videoWidth)) / 2, 0);
				surfaceView.setLayoutParams(rl);
			}else{
				RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, (int)((float) displayHeight / videoWidth * videoHeight));
				rl.setMargins(0, (displayWidth - (int)((float) displayHeight / videoWidth * videoHeight)) / 2, 0, (displayWidth - (int)((float) displayHeight / videoWidth * videoHeight)) / 2);
				surfaceView.setLayoutParams(rl);
			}
			setWH = false;
			videoRelativeLayout.setVisibility(View.VISIBLE);
			voiceBtn.setVisibility(View.VISIBLE);
			voiceSeekBar.setVisibility(View.VISIBLE);
			playFullScreenBtn.setVisibility(View.GONE);
			// The chooser and the previous and next buttons appear only for several episodes, and
			// vsbFlag remembers this for onResume.
			if(detail_Vedio_Model.segmentsList.size() > 1){
				selectBtn.setVisibility(View.VISIBLE);
				beforeVideoBtn.setVisibility(View.VISIBLE);
				nextVideoBtn.setVisibility(View.VISIBLE);
				vsbFlag = true;
			}
		} catch (Exception e) {}
	}

	/**
	 * 全屏播放首次全屏播放的
	 */
	private void setVideoFirstFullPlay() {
		// First full-screen entry, posted as 120 from onResume when playFlag is set. The surface
		// fills the parent without aspect fitting, rPlayFlag is set so previous and next work at
		// once, and seekbarFlag is cleared so setVideoFullPlay keeps these bar sizes.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		try {
			controlLayout.setBackgroundResource(R.drawable.player_botom_bg);
			smallLinearLayout.setBackgroundResource(R.drawable.small_player_bg);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		isFullOrNot = true;
		isReturnBtn = true;
		seekBarFlag = true;
		rPlayFlag = true;
		bigSeekBarLinear.setVisibility(View.VISIBLE);
		smallLinearLayout.setVisibility(View.GONE);
		playPauseBtn.setVisibility(View.VISIBLE);
		if(pFlag){
			playPauseBtn.setBackgroundResource(R.drawable.pause_btn);
		}else{
			playPauseBtn.setBackgroundResource(R.drawable.play_btn);
		}
		android.widget.LinearLayout.LayoutParams viewgroupLayout = null;
		if(displayHeight == 2560){
			viewgroupLayout =  new LinearLayout.LayoutParams(displayHeight - 270, 55);  //videoSeekBarLayout
			android.widget.LinearLayout.LayoutParams voiceSeekBarLayout = new LinearLayout.LayoutParams(displayHeight / 4, 55);
			voiceSeekBar.setLayoutParams(voiceSeekBarLayout);
		}else if(displayHeight == 1920){
			viewgroupLayout =  new LinearLayout.LayoutParams(displayHeight - 210, 42);  //videoSeekBarLayout
			android.widget.LinearLayout.LayoutParams voiceSeekBarLayout = new LinearLayout.LayoutParams(displayHeight / 4, 42);
			voiceSeekBar.setLayoutParams(voiceSeekBarLayout);
		}else if(displayHeight == 1280){
			viewgroupLayout =  new LinearLayout.LayoutParams(displayHeight - 200, 40);  //videoSeekBarLayout
			android.widget.LinearLayout.LayoutParams voiceSeekBarLayout = new LinearLayout.LayoutParams(displayHeight / 4, 40);
			voiceSeekBar.setLayoutParams(voiceSeekBarLayout);
		}else if(displayHeight == 1188){
			viewgroupLayout =  new LinearLayout.LayoutParams(displayHeight - 200, 40);  //videoSeekBarLayout
			android.widget.LinearLayout.LayoutParams voiceSeekBarLayout = new LinearLayout.LayoutParams(displayHeight / 4, 40);
			voiceSeekBar.setLayoutParams(voiceSeekBarLayout);
		}else if(displayHeight == 1824){
			viewgroupLayout =  new LinearLayout.LayoutParams(displayHeight - 160, 40);  //videoSeekBarLayout
		}else if(displayHeight == 1024){
			viewgroupLayout =  new LinearLayout.LayoutParams(displayHeight + 60 , 5); //videoSeekBarLayout
			android.widget.LinearLayout.LayoutParams voiceSeekBarLayout = new LinearLayout.LayoutParams(displayHeight / 4, 5);
			voiceSeekBar.setLayoutParams(voiceSeekBarLayout);
		}else if(displayHeight == 1680){
			viewgroupLayout =  new LinearLayout.LayoutParams(displayHeight - 210, 70); //videoSeekBarLayout
			android.widget.LinearLayout.LayoutParams voiceSeekBarLayout = new LinearLayout.LayoutParams(displayHeight / 4, 55);
			voiceSeekBar.setLayoutParams(voiceSeekBarLayout);
		}else if(displayHeight == 854){
			viewgroupLayout =  new LinearLayout.LayoutParams(displayHeight - 180, 32);  //videoSeekBarLayout
			android.widget.LinearLayout.LayoutParams voiceSeekBarLayout = new LinearLayout.LayoutParams(displayHeight / 4, 34);
			voiceSeekBar.setLayoutParams(voiceSeekBarLayout);
		}else {
			viewgroupLayout =  new LinearLayout.LayoutParams(displayHeight - 180, 38);  //videoSeekBarLayout
			android.widget.LinearLayout.LayoutParams voiceSeekBarLayout = new LinearLayout.LayoutParams(displayHeight / 4, 42);
			voiceSeekBar.setLayoutParams(voiceSeekBarLayout);
		}
		videoSeekBar.setLayoutParams(viewgroupLayout);
		seekbarFlag =  false;
		// 获取屏幕宽高像素
		Display  display = getWindowManager().getDefaultDisplay();
		width = display.getWidth();
		height = display.getHeight();
		titleFlag =  true;
		LinearLayout.LayoutParams rlay = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		playerLayout.setLayoutParams(rlay);
		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		surfaceView.setLayoutParams(rl);
		setWH = false;
		videoRelativeLayout.setVisibility(View.VISIBLE);
		voiceBtn.setVisibility(View.VISIBLE);
		voiceSeekBar.setVisibility(View.VISIBLE);
		playFullScreenBtn.setVisibility(View.GONE);
		Log.d("dv", "setWH");
	}

	/**
	 * 播放暂停视频
	 * 
	 */
	private void videoPlay() {
		// Resume path: after pasueVideo, the same player seeks to the stored position and
		// restarts, and watch-time sending resumes.
		if (PasueFlag) {// 实现播放暂停功能
			if (mediaPlayer != null) {
				mediaPlayer.seekTo(currentPosition);
				mediaPlayer.start();
				videoSeekBar.setEnabled(true); //滚动条可以用
			}
			PasueFlag = false;
			sendVideoTimeFlag = true;
			
		} else {
			// Otherwise a player is built only when none exists, and an existing one is left as it
			// is. Message 116 disables the play buttons while judgePointTask prepares.
			if(mediaPlayer != null){
				if(!mediaPlayer.isPlaying()){
				}
			}else{ 
					videoHandler.sendEmptyMessage(116);
				new judgePointTask().execute(0);
			}
			
		
		}
	}

	/**
	 * 播放影片
	 */
	public void play() {
		
		// Reports use type 1 when the isConnectLeWifi check passes, makes the surface visible so
		// the player has a display, and hands off to videoPlay.
		if (AppData.getCheckWIFI().isConnectLeWifi()) {
			getReportVedioUseModel = new GetReportVedioUseModel(this);
			getReportVedioUseModel.addResponseListener(this);
			getReportVedioUseModel.GetTravelInfoFir(detail_Vedio_Model.id, 1,0);
		}
		LogFactory.createLog("leba").e("videoSelectFlag " + videoSelectFlag);
		surfaceView.setVisibility(View.VISIBLE);
		videoPlay();
	}

	/**
	 * 暂停视频的播放
	 */
	public void pasueVideo() {
		
		// Pauses only a playing player and stores the position, so videoPlay can resume there.
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
			videoPlayFlag = false;
			currentPosition = mediaPlayer.getCurrentPosition(); //获取当前播放毫秒
			PasueFlag = true;
		}
	}

	/**
	 * 停止视屏播放
	 */
	public void stopVideo() {
		
		// Releases only a playing player and clears PasueFlag, so the next play builds a new one.
		try {
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
				//重置状态 mediaplayer将从任何状态返回idle状态
				mediaPlayer.reset();
				//调用release方法 mediaplayer将进入end 状态
				mediaPlayer.release();
				mediaPlayer = null;
				PasueFlag = false;
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 重新播放
	 */
	public void resetVideo(){
		
		// Restarts from 0 only while playing.
		if(mediaPlayer != null && mediaPlayer.isPlaying()){
			mediaPlayer.seekTo(0);
			mediaPlayer.start();
		}
	}

	/**
	 * 设置布局边距
	 */
	private void initMargin(){
		// Uses views found in init, so it runs after it.
		new SetLayoutMargin().setLinearLayoutMargin(ll_album_name_text, 20, 30, 0, 15)
				.setLinearLayoutMargin(propaganda_phrase_linear, 20, 0, 0, 30)
				.setLinearLayoutMargin(cacheTextBtn, 0, 0, 30, 0);
	}

	
	/**
	 * 初始化
	 */
	private void init(){
		// Finds the title, tab and pager views; the two tab titles share onClick to switch pages.
		videoBgTitle = (TextView)findViewById(R.id.video_bg_title);
		videoTitle = (TextView)findViewById(R.id.video_title);
		titltCache = (LinearLayout) findViewById(R.id.cache_title);
		propaganda_phrase_text = (TextView)findViewById(R.id.propaganda_phrase_text);
		propaganda_phrase_text.setTextColor(getResources().getColor(R.color.propaganda_phrase_text));
		propaganda_phrase_linear = (LinearLayout)findViewById(R.id.propaganda_phrase_linear);
		album_name_text = (TextView)findViewById(R.id.album_name_text);
		album_name_text.setTextColor(getResources().getColor(R.color.album_name_text));
		ll_album_name_text = (LinearLayout) findViewById(R.id.ll_album_name_text);
		cacheTextBtn = (ImageView) findViewById(R.id.cache_btn);
		cacheTextBtn.setVisibility(View.GONE);
		
		videoRelativeLayout = (RelativeLayout)findViewById(R.id.video_title_bg);
		 
		videoTitleLinearLayout = (LinearLayout)findViewById(R.id.video_title_update_epis_linear);
		videoUpdatepisde = (TextView)findViewById(R.id.video_update_epis);
		detail_Vedio_Back_Image = (ImageView)findViewById(R.id.detail_Vedio_Back_Image);
		detail_Vedio_viewpager_id = (ViewPager)findViewById(R.id.detail_Vedio_viewpager_id);
		lly_ad = (LinearLayout)findViewById(R.id.lly_ad);
		tv_no1 = (TextView)findViewById(R.id.detail_Vedio_tab_Text1);
		tv_no2 = (TextView)findViewById(R.id.detail_Vedio_tab_Text2);
		tv_no1.setOnClickListener(this);
		tv_no2.setOnClickListener(this);
		fragments = new ArrayList<Fragment>();
		
			
		detail_Vedio_Back_Image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
					finish();
			}
		});
	}

	 
	/**
	 *解析获取数据
	 */
	private void httpRequestOk(String dataStr) {
		try {
			// A parsing failure falls to the catch at the end, and nothing after the failing step
			// runs.
			detail_Vedio_Model = resolveData.returnVedio(dataStr);
			
			if (AppData.getCheckWIFI().isConnectLeWifi()) {
				getReportVedioUseModel = new GetReportVedioUseModel(this);
				getReportVedioUseModel.addResponseListener(this);
				getReportVedioUseModel.GetTravelInfoFir(detail_Vedio_Model.id, 0, 0);
			}
			// With isPlay, num selects the episode: 0 and 1 mark the first item, larger values
			// mark item num - 1. Example: num 3 marks index 2.
			if(getIntent().getBooleanExtra("isPlay", false)){
				videoSelectFlag = getIntent().getIntExtra("num", 0);
				if(detail_Vedio_Model.segmentsList.size() > 1){
					if(videoSelectFlag == 0 || videoSelectFlag == 1){
						detail_Vedio_Model.segmentsList.get(0).flag = 1;
					}else if(videoSelectFlag > 1){
						//点击的不是第一集
						detail_Vedio_Model.segmentsList.get(videoSelectFlag - 1).flag = 1;
						detail_Vedio_Model.segmentsList.get(0).flag = 0;
					}
					
				}
			}
			// The first flagged item becomes the selection and the starting value of both
			// highlight records; an item the server flagged earlier in the list wins over the one
			// marked above.
			for (int i = 0; i < detail_Vedio_Model.segmentsList.size(); i++) {
				//找到被选中的剧集
				if (detail_Vedio_Model.segmentsList.get(i).flag == 1) { 
					videoSelectFlag = i;
					vg[1] = videoSelectFlag; 
					lg[1] = videoSelectFlag;
					break;
				}
			}
			if (detail_Vedio_Model != null) {
				//播放选集类型
				showType = detail_Vedio_Model.displayType;
				// More than one episode means grid mode, replacing the displayType just copied.
				if(detail_Vedio_Model.segmentsList.size() > 1){
					showType = 1;
				}else{
					showType = 0;
				}
				setView(showType);
				// isPlay resumes from the saved position through 104; otherwise playFlag starts
				// the episode through 105.
				if (getIntent().getBooleanExtra("isPlay", false)) {
					videoHandler.sendEmptyMessage(104);
				}else if(playFlag){
					videoHandler.sendEmptyMessage(105);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Keeps the tab highlight in step with page swipes.
	 */
	private class MyVPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int location) {
			changeTextColor(location);
		}
	}

	/**
	 * Rebuilds the pager fragments and the episode chooser for showTypes. 0 gives only the intro
	 * page, hides the first tab and makes the cache button start a download. Other values add the
	 * series page, and the cache button opens TitleCacheFragment with the data it needs.
	 */
	public void setView(int showTypes) {

		try {
			fragments.clear();
			
			int showType = showTypes;

			propaganda_phrase_text.setText(detail_Vedio_Model.phrase);
			// The phrase bar hides for empty text or the literal text null.
			if (detail_Vedio_Model.phrase.equals(null) || detail_Vedio_Model.phrase.equals("")
					|| detail_Vedio_Model.phrase.equals("null")) {
				propaganda_phrase_linear.setVisibility(View.GONE);
			} else {
				propaganda_phrase_linear.setVisibility(View.VISIBLE);
			}
			if (showType == 0) {
				// gone title index 
				tv_no1.setVisibility(View.GONE);
				ResourcesVideoIntroFragment1 resourcesVideoIntroFragment = new ResourcesVideoIntroFragment1();
				fragments.add(resourcesVideoIntroFragment.newInstance(detail_Vedio_Model));
				adapter = new ResourcesVideoDetailFragmentPagerAdapter(getSupportFragmentManager(), fragments);
				detail_Vedio_viewpager_id.setAdapter(adapter);
				detail_Vedio_viewpager_id.setCurrentItem(0);
				cacheTextBtn.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						openDownLoadService();
					}
				});
				changeTextColor(0);
				videoBgTitle.setText(detail_Vedio_Model.name);
				album_name_text.setText(detail_Vedio_Model.name);
				detail_Vedio_viewpager_id.setOnPageChangeListener(new MyVPageChangeListener());
				selectBtn.setVisibility(View.GONE);
			} else {

				ResourcesVideoSeriesFragment1 resourcesVideoSeriesFragment = new ResourcesVideoSeriesFragment1();
				fragments.add(resourcesVideoSeriesFragment.newInstanceSeries(detail_Vedio_Model,
						detail_Vedio_Model.displayType + "", displayWidth, displayHeight));
				ResourcesVideoIntroFragment1 resourcesVideoIntroFragment = new ResourcesVideoIntroFragment1();
				fragments.add(resourcesVideoIntroFragment.newInstance(detail_Vedio_Model));
				album_name_text.setText(detail_Vedio_Model.name);
				cacheTextBtn.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Intent intent = new Intent(getApplicationContext(), TitleCacheFragment.class);
						intent.putExtra("album_name", detail_Vedio_Model.name);
						intent.putExtra("resultStr", resultStr);
						intent.putExtra("isFlag", videoSelectFlag);
						intent.putExtra("resourcesid", resourcesid);
						intent.putExtra("albumImageUrl", detail_Vedio_Model.imageUrl);
						intent.putExtra("displayType", detail_Vedio_Model.displayType);
						intent.putExtra("synopsis", detail_Vedio_Model.name);
						startActivity(intent);
					}
				});

				adapter = new ResourcesVideoDetailFragmentPagerAdapter(getSupportFragmentManager(), fragments);
				detail_Vedio_viewpager_id.setAdapter(adapter);
				detail_Vedio_viewpager_id.setCurrentItem(0);
				changeTextColor(0);
				detail_Vedio_viewpager_id.setOnPageChangeListener(new MyVPageChangeListener());

				if (showType == 1) {
					pvga = new PlayerVideoGridAdapter(context, detail_Vedio_Model.segmentsList, videoGridView);
					videoGridView.setAdapter(pvga);
					videoBgTitle.setText(detail_Vedio_Model.name + "  第 " + (videoSelectFlag + 1) + " 集");
					videoTitle.setText(detail_Vedio_Model.name);
					Log.d("dv", "gengxin " + detail_Vedio_Model.updateEpisodes);
					// A fully released series shows its total; otherwise the total and the
					// episodes updated so far are shown.
					if (detail_Vedio_Model.episodes == detail_Vedio_Model.updateEpisodes) {
						videoUpdatepisde.setText("全" + detail_Vedio_Model.episodes + "集");
					} else {
						videoUpdatepisde
								.setText(detail_Vedio_Model.episodes + "集  / 更新至" + detail_Vedio_Model.updateEpisodes + "集");
					}
				} else {
					pvla = new PlayerVideoListAdapter(context, detail_Vedio_Model.segmentsList, videoListView);
					videoListView.setAdapter(pvla);
					videoBgTitle.setText(detail_Vedio_Model.segmentsList.get(videoSelectFlag).synopsis);
					videoTitle.setText(detail_Vedio_Model.name);
					Log.d("dv", "gengxin " + detail_Vedio_Model.updateEpisodes);
					if (detail_Vedio_Model.episodes == detail_Vedio_Model.updateEpisodes) {
						videoUpdatepisde.setText("全" + detail_Vedio_Model.episodes + "集");
					} else {
						videoUpdatepisde
								.setText(detail_Vedio_Model.episodes + "集  / 更新至" + detail_Vedio_Model.updateEpisodes + "集");
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Grid pick: the purchase prompt shows when the video is not bought. Otherwise it starts
		// the chosen episode from the beginning, moves the highlight through vg and disables the
		// grid for 5 s.
		videoGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, final int arg2, long arg3) {
				if (Constant.VIDEO_IS_BUY != 1) {
					dialogNeedBuyVideo(onClickListener);
					return;
				}

				rPlayFlag = true;
				backPosition = 0;
				videoGridView.setEnabled(false);
				// Slot 1 is set to the old index here, so the shift below clears the right item.
				vg[1] = videoSelectFlag;
				isPointFlag = true;
				PasueFlag = false;
				flag = false;
				pFlag = true;
				path = detail_Vedio_Model.segmentsList.get(arg2).resUrl;
				videoSelectFlag = arg2;
				videoSelectFlag1 = arg2;
				if (videoTimer != null) {
					videoTimer = null;
				}
				if (mediaPlayer != null) {
					mediaPlayer.reset();
					mediaPlayer.release();
					mediaPlayer = null;
				}
				play();
				flag = false;
				playPauseBtn.setBackgroundResource(R.drawable.pause_btn);
				smallPlayPauseBtn.setBackgroundResource(R.drawable.pause_btn);
				lly_play.setVisibility(View.GONE);
				videoBgTitle.setText(detail_Vedio_Model.name + "  第 " + (arg2 + 1) + " 集");
				vg[0] = vg[1];
				vg[1] = arg2;
				detail_Vedio_Model.segmentsList.get(vg[0]).flag = 0;
				detail_Vedio_Model.segmentsList.get(vg[1]).flag = 1;
				pvga.notifyDataSetChanged();
				videoHandler.sendEmptyMessageDelayed(112, 5000);
				iShow = true;
			}
		});
		
		

		// List pick: the same steps as the grid, using lg and message 113.
		videoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, final int arg2, long arg3) {
				if (Constant.VIDEO_IS_BUY != 1) {
					dialogNeedBuyVideo(onClickListener);
					return;
				}

				rPlayFlag = true;
				backPosition = 0;
				videoListView.setEnabled(false);
				lg[1] = videoSelectFlag;
				isPointFlag = true;
				PasueFlag = false;
				flag = false;
				pFlag = true;
				path = detail_Vedio_Model.segmentsList.get(arg2).resUrl;
				videoBgTitle.setText(detail_Vedio_Model.segmentsList.get(arg2).synopsis);
				videoSelectFlag = arg2;

				videoSelectFlag1 = arg2;

				if (videoTimer != null) {
					videoTimer = null;
				}
				if (mediaPlayer != null) {
					mediaPlayer.reset();
					mediaPlayer.release();
					mediaPlayer = null;
				}
				play();
				flag = false;
				playPauseBtn.setBackgroundResource(R.drawable.pause_btn);
				smallPlayPauseBtn.setBackgroundResource(R.drawable.pause_btn);
				lg[0] = lg[1];
				lg[1] = arg2;
				Log.e("rv","videoSelectFlag "+videoSelectFlag);
				detail_Vedio_Model.segmentsList.get(lg[0]).flag = 0;
				detail_Vedio_Model.segmentsList.get(lg[1]).flag = 1;
				pvla.notifyDataSetChanged();
				videoHandler.sendEmptyMessageDelayed(113, 5000);
				iShow = true;
			}
		});
		// A single episode has no previous or next.
		if (detail_Vedio_Model.segmentsList.size() > 1) {
		} else {
			beforeVideoBtn.setVisibility(View.GONE);
			nextVideoBtn.setVisibility(View.GONE);
		}
		// Positions for setFlag: the series header's current y, and the same less the cache
		// title's height.
		startY = series_linear_text_id.getY();
		endY = startY - ll_cache_title.getHeight();

	}

	/**
	 * Queues the first episode for download. It needs the video bought, a storage path from
	 * CacheUitl, and a state other than 1 for this video. Then it adds or re-arms the record and
	 * starts DownloadServiceOfVedio with restartAllDownload and the free space.
	 */
	private void openDownLoadService() {
		if (detail_Vedio_Model != null) {
			if (Constant.VIDEO_IS_BUY == 1) {
				JSONObject tempObjs = CacheUitl.getInternalAndExternalSDCardIdleObj(this);
				String localPath = JsonUtil.GetJsonItemDataToString(tempObjs, "path");
					String modelUrlDownloadPath="";
					String itemisID ="";
					if(detail_Vedio_Model.segmentsList!=null && detail_Vedio_Model.segmentsList.size()>0){
						Detail_Vedio_Segments_Model vedio_model = detail_Vedio_Model.segmentsList.get(0);
						 modelUrlDownloadPath = vedio_model.resUrl;
						itemisID =vedio_model.id;
					}
				
				if (!"".equals(localPath)
						&& 1 != (sqliteService.selectState(detail_Vedio_Model.id))) {
					fileState = new FileState(itemisID,
							detail_Vedio_Model.id, detail_Vedio_Model.imageUrl,
							detail_Vedio_Model.name, detail_Vedio_Model.imageUrl,
							localPath + "/localDown/", 0,detail_Vedio_Model.name,modelUrlDownloadPath,0,0,4,detail_Vedio_Model.displayType,detail_Vedio_Model.phrase);
					
					// findSubsetExist true adds a new record; a record at state 100 is reset to 4
					// with size 0; any other record is set to 4. The last two cases toast that it
					// is already listed.
					if (sqliteService.findSubsetExist(fileState.getCID())) {
						sqliteService.add(fileState);
						Toast.makeText(
								context,
								this.getResources().getString(
										R.string.add_cache_list), Toast.LENGTH_LONG).show();
					} else if (100 == sqliteService
							.selectState(fileState.getCID())) {
						Toast.makeText(
								context,
								this.getResources()
										.getString(
												R.string.exists_cache_list),
								Toast.LENGTH_LONG).show();
						sqliteService.updateFileStateAndSize(
								fileState.getCID(), 4, 0);
					} else {
						Toast.makeText(
								context,
								this.getResources()
										.getString(
												R.string.exists_cache_list),
								Toast.LENGTH_LONG).show();
						sqliteService.updateFileState(fileState.getCID(), 4);
					}
					Intent intent = new Intent();
					intent.setClass(context, DownloadServiceOfVedio.class);
					intent.putExtra("fileState", fileState);
					intent.putExtra("flag", "restartAllDownload");
					intent.putExtra("sdcardSpace", JsonUtil.GetJsonItemDataToLong(tempObjs, "size"));
					context.startService(intent);

					
	
				} else {
					// A missing storage path gets a toast; a video already at state 1 is skipped
					// without a message.
					if (localPath == null || "".equals(localPath)) {
						Toast.makeText(
								context,
								this.getResources().getString(
										R.string.no_sd_card1),
								Toast.LENGTH_LONG).show();
					}
				}

			} else {
				dialogNeedBuyVideo(onClickListener);

			}
		}

	}

	
	

	/**
	 * Highlights the title of the selected tab.
	 */
	private void changeTextColor(int location) {
		// Only 0 and 1 change the colours; other values leave the tabs as they are.
		switch (location) {
		case 0:
			tv_no2.setTextColor(getResources().getColor(R.color.DetaileVideoTabTwo));
			tv_no1.setTextColor(getResources().getColor(R.color.DetaileVideoTabOne));
			tv_no2.setBackgroundResource(R.drawable.my_tab_default_bg);
			tv_no1.setBackgroundResource(R.drawable.my_tab_select_bg);
			break;
		case 1:
			int colorB3Gray1 = getResources().getColor(R.color.DetaileVideoTabOne);
			int colorBlack1 = getResources().getColor(R.color.DetaileVideoTabTwo);
			tv_no1.setTextColor(colorBlack1);
			tv_no2.setTextColor(colorB3Gray1);
			tv_no1.setBackgroundResource(R.drawable.my_tab_default_bg);
			tv_no2.setBackgroundResource(R.drawable.my_tab_select_bg);
			break;
		}
	}


	/**
	 * Shows the dialog for not having enough points to download.
	 */
	private void dialog() {
		// Shown through message 110 when judgePoint finds too few points.
		dialogShow.existTitleMessageStyleDailog(
				"提示：无足够积分下载当前应用!", "请下载正(+)积分的应用赚取积分");
	}

	/**
	 * Shows the Wi-Fi connection exception dialog.
	 */
	private void dialogWIFI() {
		dialogShow.checkWiFiDialog(getResources().getString(R.string.wifi_connect_exception),
				getResources().getString(R.string.dialog_hint));
	}

	/* 需要用户购买 */
	private void dialogNeedBuyVideo(android.view.View.OnClickListener onClick) {
		if (showDialogFlag) {
			showDialogFlag = false;
			alertDialog = dialogShow.noTitleConfirmStyleDailog(getResources()
					.getString(R.string.video_need_buy_flag), onClick);
		} else {
			return;
		}
	}

	/**
	 * Current time as year-month-day hour:minute.
	 */
	private String getCurrentTime() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		return formatter.format(curDate);
	}

	@Override
	public void onResume() {
		// Each return to the foreground re-enables watch-time sending and the click flags, and
		// re-arms the points award.
		surfaceView.setVisibility(View.VISIBLE);
		sendVideoTimeFlag = true;
		videoIsFirstPlay = true;
		videoListClickFlag = true;
		MainTabFlag = false;

		// With playFlag the resume goes full screen through message 120, and rFinishFlag makes
		// back close the screen.
		if (playFlag) {
			rFinishFlag = true;
			videoHandler.sendEmptyMessage(120);
		}

		isPointFlag = true;

		LinearLayout.LayoutParams viewgroupLayout;
		// Small seek bar width by display size, checked in this order. Example: a 720-wide display
		// that is not 2560 or 1920 tall gets 720 - 330 = 390 by 55.
		if (displayHeight == 2560) {
			viewgroupLayout = new LinearLayout.LayoutParams(
					displayWidth - 700, 75);
		} else if (displayHeight == 1920) {
			viewgroupLayout = new LinearLayout.LayoutParams(
					displayWidth - 500, 55);
		} else if (displayWidth == 720) {
			viewgroupLayout = new LinearLayout.LayoutParams(
					displayWidth - 330, 55);
		} else if (displayWidth == 1200) {
			viewgroupLayout = new LinearLayout.LayoutParams(
					displayWidth - 340, 55);
		} else if (displayWidth == 600) {
			viewgroupLayout = new LinearLayout.LayoutParams(
					displayWidth - 160, 25);
		} else if (displayWidth == 1080) {
			viewgroupLayout = new LinearLayout.LayoutParams(
					displayWidth - 450, 55);
		} else if (displayHeight == 854) {
			viewgroupLayout = new LinearLayout.LayoutParams(
					displayWidth - 245, 32);
		} else {
			viewgroupLayout = new LinearLayout.LayoutParams(
					displayWidth - 245, 40);
		}
		smallVideoSeekBar.setLayoutParams(viewgroupLayout);

		if (isFullOrNot == false) {
			bigSeekBarLinear.setVisibility(View.GONE);
			playPauseBtn.setVisibility(View.GONE);
			selectBtn.setVisibility(View.GONE);

		}
		try {
			controlLayout.setBackgroundResource(R.drawable.small_player_bg);

			smallLinearLayout
					.setBackgroundResource(R.drawable.player_botom_bg);
		} catch (OutOfMemoryError e) {

		}

		// vsbFlag and full screen together bring back the volume and previous and next controls;
		// the next block shows the volume again in full screen either way.
		if (vsbFlag
				&& isFullOrNot) {
			voiceBtn.setVisibility(View.VISIBLE);
			voiceSeekBar.setVisibility(View.VISIBLE);
			beforeVideoBtn.setVisibility(View.VISIBLE);
			nextVideoBtn.setVisibility(View.VISIBLE);
		} else {
			voiceBtn.setVisibility(View.INVISIBLE);
			voiceSeekBar.setVisibility(View.INVISIBLE);
			beforeVideoBtn.setVisibility(View.INVISIBLE);
			nextVideoBtn.setVisibility(View.INVISIBLE);
		}
		// Re-fits the video for full screen with the same formula as message 111.
		if (isFullOrNot) {
			voiceBtn.setVisibility(View.VISIBLE);
			voiceSeekBar.setVisibility(View.VISIBLE);
			Display display = getWindowManager().getDefaultDisplay();
			width = display.getWidth();
			height = display.getHeight();
			titleFlag = true;
			LinearLayout.LayoutParams rlay = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			playerLayout.setLayoutParams(rlay);
			if ((int) (((float) displayWidth / (float) videoHeight) * videoWidth) < displayHeight) {
				RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams((int)(((float) displayWidth / (float) videoHeight) * videoWidth),  RelativeLayout.LayoutParams.MATCH_PARENT);
				rl.setMargins((displayHeight - (int)(((float) displayWidth / (float) videoHeight) * videoWidth)) / 2, 0, (displayHeight - (int)(((float) displayWidth / (float) videoHeight) * videoWidth)) / 2, 0);
				surfaceView.setLayoutParams(rl);
			} else {
				RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int)(((float) displayHeight / (float) videoWidth) * videoHeight));
				rl.setMargins(0, (displayWidth - (int)(((float) displayHeight / (float) videoWidth) * videoHeight)) / 2, 0, (displayWidth - (int)(((float) displayHeight / (float) videoWidth) * videoHeight)) / 2);
				surfaceView.setLayoutParams(rl);
			}
		}

		// Refreshes the box check and the remaining-time countdown when the isConnectLeWifi check
		// passes; the countdown reply arrives in success() or failed().
		if(AppData.getCheckWIFI().isConnectLeWifi()){
			getLebaCheckModel.GetTravelInfoFir();
			try {
				LogFactory.l().e("getTimecountdown.postRequest()");
				getTimecountdown.postRequest();
			} catch (JSONException e) {
				LogFactory.l().e("Exception --" + e.getMessage());
			}
			LogFactory.createLog ( "leba" ).e("onresume---getTimecountdown.postRequest()");
		}
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Stores the position from the last sample or pause, so a rebuild resumes there, and
		// records the current episode in vg.
		MainTabFlag = true;
		if (mediaPlayer != null) {
			backPosition = currentPosition;
		}
		isPrepare = true;
		Log.e("dvf", "onSaveInstanceState " + " backPosition " + backPosition);

		vg[1] = videoSelectFlag;
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestart() {
		CommonLog.e("onRestart_rPlayFlag " + rPlayFlag);
		// A started video is rebuilt through 105, and the layout and orientation are put back as
		// they were.
		if(rPlayFlag){
			videoHandler.sendEmptyMessage(105);
			if (isFullOrNot) {
				LinearLayout.LayoutParams rlay = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				playerLayout.setLayoutParams(rlay);
				if ((int) (((float) displayWidth / (float) videoHeight) * videoWidth) < displayHeight) {
					RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams((int)(((float) displayWidth / (float) videoHeight) * videoWidth),  RelativeLayout.LayoutParams.MATCH_PARENT);
					rl.setMargins((displayHeight - (int)(((float) displayWidth / (float) videoHeight) * videoWidth)) / 2, 0, (displayHeight - (int)(((float) displayWidth / (float) videoHeight) * videoWidth)) / 2, 0);
					surfaceView.setLayoutParams(rl);
				} else {
					RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int)(((float) displayHeight / (float) videoWidth) * videoHeight));
					rl.setMargins(0, (displayWidth - (int)(((float) displayHeight / (float) videoWidth) * videoHeight)) / 2, 0, (displayWidth - (int)(((float) displayHeight / (float) videoWidth) * videoHeight)) / 2);
					surfaceView.setLayoutParams(rl);
				}
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				videoHandler.sendEmptyMessage(108);
				videoRelativeLayout.setVisibility(View.GONE);
			}
		}
		super.onRestart();

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onPause() {
		super.onPause();
		// The popup is dismissed only when the activity stays alive.
		if(moviePop != null){
			if(!isFinishing()){
				moviePop.dismiss();
			}
		}
		sendVideoTimeFlag = false;
		// Saves the episode position to the database, with a stamp of the year and the day of the
		// year, once the progress task has produced a time.
		if (mediaPlayer != null) {
			if(videoSelectFlag > segmentsList.size()-1){
				videoSelectFlag = segmentsList.size()-1;
			}
			if(isVideoTime!= "" && isVideoTime!="0:00:00"){
				Calendar c = Calendar.getInstance();
				time = c.get(Calendar.YEAR)+"-"+c.get(Calendar.DAY_OF_YEAR);
				dao.updateVideoMillsEposides(segmentsList.get(videoSelectFlag).id, videoMills, isVideoTime, videoSelectFlag, time);	
			}
		}
		videoListClickFlag = false;
		tFlag = 0;
		// The ticker is cancelled and tFlag reset, so background time does not count toward the
		// award.
		if (videoTimer != null) {
			videoTimer.cancel();
		}
	}

	@Override
	protected void onStop() {
		// The player is released when the screen is no longer visible; later playback builds a new
		// one.
		try {
			if (mediaPlayer != null) {
				LogFactory.l().e("mediaPlayer stop");
				mediaPlayer.stop();
				mediaPlayer.reset();
				mediaPlayer.release();
				mediaPlayer = null;
				PasueFlag = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Pending countdown requests are cancelled.
		if (getTimecountdown != null) {
			getTimecountdown.cancelAll();    // 取消当前的网络请求
		}
		super.onStop();

	}

	@Override
	public void onClick(View v) {
		// The tab titles switch the pager page.
		switch (v.getId()) {
		case R.id.detail_Vedio_tab_Text1:
			detail_Vedio_viewpager_id.setCurrentItem(0);
			break;
		case R.id.detail_Vedio_tab_Text2:
			detail_Vedio_viewpager_id.setCurrentItem(1);
			break;
		}

	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean flag = true;
		// Back is handled on the first key-down only: in portrait it closes the screen, in full
		// screen it returns to portrait. Back events return true, so the system does not act on
		// them; other keys go to the default dispatch.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN
					&& event.getRepeatCount() == 0) {
				if (setWH) {
					finish();
					Log.d("dv", "returnBtn onClick finish");
				} else {
					if(rFinishFlag){
						finish();
					}
					controlLayout
							.setBackgroundResource(R.drawable.small_player_bg);
					
					smallLinearLayout
							.setBackgroundResource(R.drawable.player_botom_bg);
					bigSeekBarLinear.setVisibility(View.GONE);
					playPauseBtn.setVisibility(View.GONE);
					smallLinearLayout.setVisibility(View.VISIBLE);
					isFullOrNot = false;
					titleFlag = false;
					seekBarFlag = false;
					videoListView.setVisibility(View.GONE);
					videoGridView.setVisibility(View.GONE);
					videoTitleLinearLayout.setVisibility(View.GONE);
					voiceBtn.setVisibility(View.INVISIBLE);
					voiceSeekBar.setVisibility(View.INVISIBLE);
					beforeVideoBtn.setVisibility(View.INVISIBLE);
					nextVideoBtn.setVisibility(View.INVISIBLE);
					playFullScreenBtn.setVisibility(View.VISIBLE);
					selectBtn.setVisibility(View.GONE);
					isReturnBtn = false;
					if (pFlag) {
						smallPlayPauseBtn
								.setBackgroundResource(R.drawable.pause_btn);
						lly_play.setVisibility(View.GONE);

					} else {
						smallPlayPauseBtn
								.setBackgroundResource(R.drawable.play_btn);
						lly_play.setVisibility(View.VISIBLE);
					}
					// Portrait sizes are chosen as in the return button.
					if (width == 720) {
						videoHandler.sendEmptyMessage(108);
						videoRelativeLayout.setVisibility(View.GONE);
						setWH = true;

						Log.d("dv", "returnBtn onClick setWH");
						LinearLayout.LayoutParams viewgroupLayout = new LinearLayout.LayoutParams(
								width - 960, 55);
						videoSeekBar.setLayoutParams(viewgroupLayout);
						LinearLayout.LayoutParams voiceSeekBarLayout = new LinearLayout.LayoutParams(
								width / 4, 55);
						voiceSeekBar.setLayoutParams(voiceSeekBarLayout);
					} else if (height == 1824) {
						LinearLayout.LayoutParams rlay = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT, 600);
						playerLayout.setLayoutParams(rlay);
						RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.MATCH_PARENT, 600);
						surfaceView.setLayoutParams(rl);
						videoRelativeLayout.setVisibility(View.GONE);
						setWH = true;
						Log.d("dv", "returnBtn onClick setWH");
						LinearLayout.LayoutParams viewgroupLayout = new LinearLayout.LayoutParams(
								width - 360, 40);
						videoSeekBar.setLayoutParams(viewgroupLayout);
						LinearLayout.LayoutParams voiceSeekBarLayout = new LinearLayout.LayoutParams(
								width / 4, 40);
						voiceSeekBar.setLayoutParams(voiceSeekBarLayout);
					} else {
						Log.d("dv", "returnBtn onClick setWH");
						LinearLayout.LayoutParams viewgroupLayout = new LinearLayout.LayoutParams(
								300, 30);
						videoSeekBar.setLayoutParams(viewgroupLayout);

						videoHandler.sendEmptyMessage(108);
						videoRelativeLayout.setVisibility(View.GONE);
						setWH = true;
					}
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

				}
			}
		} else {
			flag = super.dispatchKeyEvent(event);
		}
		return flag;
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.d("dfv", " 2791" + " keyCode " + keyCode +"kb4");
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Called by the series fragment when an episode is picked there; it starts that episode from
	 * the beginning with a new player.
	 */
	@Override
	public void onArticleSelected(int position) {
		rPlayFlag = true;
		videoSelectFlag = position;
		backPosition = 0;
		vg[1] = videoSelectFlag;
		path = detail_Vedio_Model.segmentsList.get(position).resUrl;
		PasueFlag = false;
		flag = false;
		pFlag = true;
		if (showType == 1) {
			videoBgTitle.setText(detail_Vedio_Model.name+"  第 "+(videoSelectFlag+1)+" 集");
		} else {
			videoBgTitle
					.setText(detail_Vedio_Model.segmentsList.get(videoSelectFlag).synopsis);
		}
		isPointFlag = true;
		if(videoTimer != null){
			videoTimer = null;
		}
		if (mediaPlayer != null) {
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		play();
		flag = false;
		playPauseBtn.setBackgroundResource(R.drawable.pause_btn);
		smallPlayPauseBtn.setBackgroundResource(R.drawable.pause_btn);
		lly_play.setVisibility(View.GONE);
	}

	/**
	 * Slides the bar 30 px down over 300 ms and hides it at the end; it does nothing unless the
	 * bar is visible.
	 */
	private void hideBottomBar(final LinearLayout mBottomBar) {
		if (mBottomBar != null && mBottomBar.getVisibility() == View.VISIBLE) {
			Animation translateAnimation = new TranslateAnimation(
					mBottomBar.getLeft(), mBottomBar.getLeft(), 0.0f, 30.0f);
			translateAnimation.setDuration(300);
			translateAnimation
					.setInterpolator(new OvershootInterpolator(0.6f));
			mBottomBar.startAnimation(translateAnimation);
			translateAnimation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					mBottomBar.setVisibility(View.GONE);
				}
			});
		}
	}

	/**
	 * Keeps the bar invisible while it slides up 30 px over 300 ms, then shows it; it does nothing
	 * unless the bar is gone.
	 */
	public void showBottomBar(final LinearLayout mBottomBar) {
		if (mBottomBar != null && mBottomBar.getVisibility() == View.GONE) {
			mBottomBar.setVisibility(View.INVISIBLE);
			Animation translateAnimation = new TranslateAnimation(
					mBottomBar.getLeft(), mBottomBar.getLeft(), 30.0f, 0.0f);
			translateAnimation.setDuration(300);
			translateAnimation
					.setInterpolator(new OvershootInterpolator(0.6f));
			mBottomBar.startAnimation(translateAnimation);
			translateAnimation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					mBottomBar.setVisibility(View.VISIBLE);
				}
			});
		}
	}

	/**
	 * Animates the view's x and y properties together over 200 ms.
	 */
	private void imageSelectTranslateAnimation(LinearLayout imageSelect,
			float fromXDelta, float toXDelta, float fromYDelta, float toYDelta) {
		ValueAnimator bounceAnimX = ObjectAnimator.ofFloat(imageSelect, "x",
				new float[] { fromXDelta, toXDelta });
		bounceAnimX.setDuration(200);

		ValueAnimator bounceAnimY = ObjectAnimator.ofFloat(imageSelect, "y",
				new float[] { fromYDelta, toYDelta });
		bounceAnimY.setDuration(200);

		AnimatorSet mv = new AnimatorSet();
		mv.play(bounceAnimX).with(bounceAnimY);
		mv.start();
	}

	/**
	 * true moves the series header from endY up to startY; false moves it back.
	 */
	public void setFlag(boolean flag) {
		if (flag) {
			imageSelectTranslateAnimation(series_linear_text_id, 0, 0, endY,
					startY);
		} else {
			imageSelectTranslateAnimation(series_linear_text_id, 0, 0, startY,
					endY);
		}
	}

	/**
	 * Replies from the request models, told apart by url. The parts after the points log each have
	 * their own try, so a failure in one does not stop the others, including a model left null
	 * when the isConnectLeWifi check failed.
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if (url.equals(reportPointModel.getPassangersPath)) {
			LogFactory.createLog().e("sendPoints result " + jo.toString());
			if (reportPointModel.responseStatus.errorCode == 0) {
				LogFactory.createLog().e("sendPoints success");
			} else {
				LogFactory.createLog().e("sendPoints failed");
			}
		}
		try {
			if (getLebaCheckModel != null) {
				if (url.equals(getLebaCheckModel.getTimeTablesPath)
						&& jo != null && getLebaCheckModel.boxConnectType == 1) {
					IS_LEBACHECK = true;
				}
			}
		} catch (Exception e) {
			LogFactory.createLog("CLNW").e("getLebaCheckModel---Exception");
		}

		try {
			if (url.equals(getPayOnlineUseModel.getTimeTablesPath)) {
				// A reply without a result shows an error message and ends the handling here.
				if (getPayOnlineUseModel.responseStatus.result == null) {
					showMsg("请求出错", "请检查URL", "URL无法获取charge");
					return;
				}
				// With errorCode 0 the order id is kept. Lebi orders are fetched at once; other
				// channels open the in-app payment activity with the charge text and wait for
				// onActivityResult.
				if (getPayOnlineUseModel.responseStatus.errorCode == 0) {
					orderId = new JSONObject(
							getPayOnlineUseModel.responseStatus.result)
							.optString("orderId");
					if (islepay) {
						getMy3DGlassesOrder.getOrders(orderId);
					} else {
						LogFactory
								.createLog("md")
								.e("getPayOnlineUseModel.responseStatus.result : "
										+ getPayOnlineUseModel.responseStatus.result);
						Intent intent = new Intent();
						String packageName = getPackageName();
						ComponentName componentName = new ComponentName(
								packageName, packageName
										+ ".wxapi.WXPayEntryActivity");

						intent.setComponent(componentName);
						intent.putExtra(
								"com.pingplusplus.android.PaymentActivity.CHARGE",
								new JSONObject(
										getPayOnlineUseModel.responseStatus.result)
										.optString("charge"));

						LogFactory
								.createLog("md")
								.e("getPayOnlineUseModel.responseStatus.result).optString orderId : "
										+ new JSONObject(
												getPayOnlineUseModel.responseStatus.result)
												.optString("orderId"));

						startActivityForResult(intent, REQUEST_CODE_PAYMENT);
						LogFactory.createLog("CLN").e(
								"get pay onLine start entryActivity success!");
					}
				}
			}
		} catch (Exception e) {
			LogFactory.createLog("CLNW").e("getPayOnlineUseModel---Exception");
		}

		try {
			if (url.equals(getMy3DGlassesOrder.relativePath)) {
				if (getMy3DGlassesOrder.responseStatus.errorCode == 0) {
					// Order reply: its details fill the success dialog, with payType forced to 1
					// for lebi, and IsBuyPrevious is stored as true.
					int amount = getMy3DGlassesOrder.orderMyRentGlassesDetail.amount;
					int buyNumber = getMy3DGlassesOrder.orderMyRentGlassesDetail.buyNumber;
					String leaseTime = getMy3DGlassesOrder.orderMyRentGlassesDetail.leaseTime;
					String phone = getMy3DGlassesOrder.orderMyRentGlassesDetail.phone;
					LogFactory.createLog("leba")
							.e("Detail_VedioFragment1---amount---" + amount
									+ "---buyNumber---" + buyNumber
									+ "---leaseTime---" + leaseTime
									+ "---phone---" + phone);

					int payType = getMy3DGlassesOrder.orderMyRentGlassesDetail.payType;
					if (islepay) {
						payType = 1;
						showOrdersuccessDialog(payType, amount, buyNumber,
								leaseTime, phone);
					} else {
						showOrdersuccessDialog(payType, amount, buyNumber,
								leaseTime, phone);
					}
					AppData.sp().edit().putBoolean("IsBuyPrevious", true)
							.commit();
				}
			}
		} catch (Exception e) {
			LogFactory.createLog("CLNN").e("getMy3DGlassesOrder---Exception");
		}

	}

	@Override
	public void success(String url, String content) {
		// Countdown reply: errorCode 0 or 1 stores remainTime in memory and in preferences, and
		// shows the no-time hint only for users whose ispersonaluser extra is false. The result is
		// broadcast only when the request came from an order confirmation.
		if (url.equals("http://api.example/user/getGlassesCountdown")) {
			if (getTimecountdown.responseStatus.errorCode == 0
					|| getTimecountdown.responseStatus.errorCode == 1) {
				remainTime = getTimecountdown.remainTime;
				AppData.sp().edit().putLong("remainTime", remainTime)
						.commit();
				LogFactory.createLog("leba")
						.e("remainTime---" + remainTime);
				Intent intent = new Intent();
				if (remainTime > 0) {
					tv_play.setVisibility(View.GONE);
					intent.setAction("com.norririx.MoveStation_Android.GET_TIME_COUNT_DOWN");
					intent.putExtra("time_3d", remainTime);
				} else {
					if (getIntent().getBooleanExtra("ispersonaluser", true)) {
						tv_play.setVisibility(View.GONE);
					} else {
						tv_play.setVisibility(View.VISIBLE);
					}
					intent.setAction("com.norririx.MoveStation_Android.SHOW_RENT_3D_GLASSES_DIALOG");
				}
				if (isBuyFromVedio) {
					sendBroadcast(intent);
				}
			}
		} else if (url.equals(Constant.HOST_PIC + "/manager/getPayTraffic")) {
			// The traffic reply opens the rent popup.
			showMoviePopupWindow();
		}
	}

	@Override
	public void failed(String url, String content) {
		LogFactory.createLog("leba").e("failed---" + url);
		if (url.equals("http://api.example/user/getGlassesCountdown")) {
			// On failure the last stored remainTime decides whether the hint shows.
			remainTime = AppData.sp().getLong("remainTime", 0);
			LogFactory.createLog("leba")
					.e("remainTime---" + remainTime);
			if (remainTime > 0) {
				tv_play.setVisibility(View.GONE);
			} else {
				if (getIntent().getBooleanExtra("ispersonaluser", true)) {
					tv_play.setVisibility(View.GONE);
				} else {
					tv_play.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	@Override
	public void start(String url) {
	}

	@Override
	public void finished(String url) {
		// Hides the hint for users whose ispersonaluser extra is true once the countdown request
		// ends.
		if (url.equals("http://api.example/user/getGlassesCountdown")) {
			LogFactory.createLog("leba").e(
					"ispersonaluser"
							+ getIntent().getBooleanExtra("ispersonaluser",
									true));
			if (getIntent().getBooleanExtra("ispersonaluser", true)) {
				tv_play.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Runs videoPlay on a background thread.
	 */
	private class VideoPlay extends AsyncTask<Integer, Integer, Integer> {
		@Override
		protected Integer doInBackground(Integer... params) {
			videoPlay();
			return 0;
		}

		@Override
		protected void onPostExecute(Integer result) {
		}
	}

	private void mediaonPrepared() {
		// Start sequence, run once per player. It can run on judgePointTask's background thread,
		// so view work is posted to videoHandler rather than done here.
		if (mediaPrepareFlag) {
			LogFactory.l().e("mp start");
			mediaPrepareFlag = false;
			sendVideoTimeFlag = true;
			// Restarts the watch-time loop one interval from now.
			handler.removeMessages(40001);
			handler.sendEmptyMessageDelayed(40001, minutes * 1000);
			LogFactory.l().e("width " + width + "height" + "  " + height);

			// The first prepare of a screen opened with isPlay resumes at the videoMills extra.
			if (getIntent().getBooleanExtra("isPlay", false)
					&& videoIsFirstPlay) {
				videoIsFirstPlay = false;
				backPosition = videoMills;
			}

			if (playFlag) {
				playFlag = false;
				flag = false;
				videoHandler.sendEmptyMessage(117);
			}
			if (isFullOrNot) {
				videoHandler.sendEmptyMessage(111);
			}
			// Seek, then start: backPosition is 0 for a fresh start, 1 after previous or next, or
			// a saved position.
			mediaPlayer.seekTo(backPosition);
			LogFactory.l().e("MediaPlayer start before");
			mediaPlayer.start();
			LogFactory.l().e("MediaPlayer start after");
			videoPlayStartTime = System.currentTimeMillis();
			LogFactory.l().e("videoPlayStartTime" + "  " + videoPlayStartTime);
			// Follow-ups: size after 100 ms, points check after 3 s, controls auto-hide after 10
			// s, log action, seek bar enable, and the progress loop after 1 s.
			videoHandler.sendEmptyMessageDelayed(108, 100);
			videoHandler.sendEmptyMessageDelayed(123, 3000);
			vFlag = true;
			segmentsList = detail_Vedio_Model.segmentsList;
			videoId = segmentsList.get(videoSelectFlag).id;
			dao.updataVideoTime(segmentsList.get(videoSelectFlag).id, 3);
			
			JSONObject AsycnVedioTaskJson = new JSONObject();
			try {
				AsycnVedioTaskJson.put("type", "3");
				AsycnVedioTaskJson.put("action", "16");
				AsycnVedioTaskJson.put("id", resourcesid);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Message msg = new Message();
			msg.what = 119;
			msg.obj = AsycnVedioTaskJson.toString();
			videoHandler.sendEmptyMessageDelayed(103, 10000);
			videoHandler.sendMessage(msg);
			videoHandler.sendEmptyMessage(107);
			
			PasueFlag = false;
			videoPlayFlag = true;
			if (mediaPlayer != null) {
				videoHandler.sendEmptyMessageDelayed(101, 1000);
			}
			videoListClickFlag = true;
		}
	}

	/**
	 * Stops the player on a background thread.
	 */
	private class AsyncStopVideo extends AsyncTask<Integer, Integer, Integer> {
		@Override
		protected Integer doInBackground(Integer... params) {
			stopVideo();
			return 0;
		}

		@Override
		protected void onPostExecute(Integer result) {
			
		}
	}

	private class judgePointTask extends AsyncTask<Object, Integer, Integer> {
		@Override
		protected Integer doInBackground(Object... params) {
			// Runs in the background; the spinner is shown through message 118.
			videoListClickFlag = false;
			videoHandler.sendEmptyMessage(118);

			// Nothing is built without an address, or when judgePoint cleared pointFlag for lack
			// of points.
			if (path != null && pointFlag) {
				try {
					// Stops the old progress loop; mediaonPrepared starts a new one.
					videoHandler.removeMessages(101);
					// Callers release the previous player before reaching here; only the reference
					// is replaced.
					if (mediaPlayer != null) {
						mediaPlayer = null;
					}
					mediaPlayer = new MediaPlayer();
					mediaPrepareFlag = true;
					LogFactory.l().e("onPreparedListener");
					mediaPlayer.setOnPreparedListener(onPreparedListener);
					mediaPlayer.setOnCompletionListener(onCompletionListener);
					mediaPlayer.setOnErrorListener(onErrorListener);
					mediaPlayer.setOnSeekCompleteListener(onSeekCompleteListener);
					mediaPlayer.setOnBufferingUpdateListener(onBufferingUpdateListener);
					mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
					LogFactory.createLog("leba").e("path  " + path);
					mediaPlayer.setDataSource(path);
					if (surfaceHolder == null) {
						surfaceHolder = surfaceView.getHolder();
					}
					mediaPlayer.setDisplay(surfaceHolder);
					isPrepare = false;
					LogFactory.l().e("mediaPlayer.prepare before");
					// prepare blocks this background thread until the source is ready, then the
					// start sequence runs directly.
					mediaPlayer.prepare();
					LogFactory.l().e("mediaPlayer.prepare after");
					mediaonPrepared();
				} catch (IllegalStateException e) {
					// An IllegalStateException starts another attempt with a fresh task.
					new judgePointTask().execute(0);
					LogFactory.l().e("mediaPlayer Exception " + e.getMessage());
				} catch (IllegalArgumentException e) {
					LogFactory.l().e("mediaPlayer Exception " + e.getMessage());
				} catch (SecurityException e) {
					LogFactory.l().e("mediaPlayer Exception " + e.getMessage());
				} catch (IOException e) {
					LogFactory.l().e("mediaPlayer Exception " + e.getMessage());
					// The address could not be read: the player is released, so the next play
					// builds a new one.
					mediaPlayer.release();
					mediaPlayer = null;
				} catch (NullPointerException e) {
					LogFactory.l().e("mediaPlayer Exception " + e.getMessage());
				}
			}
			return 0;
		}

		@Override
		protected void onPostExecute(Integer result) {
		}
	}



    private class AsycnVedioShowSeekBarTimeTask extends
            AsyncTask<Object, Integer, Integer> {

        /**
         * 开启异步任务
         */
        @Override
        protected Integer doInBackground(Object... params) {
            // The UI thread may release and null mediaPlayer meanwhile; a released player throws
            // IllegalStateException, which is caught below.
            MediaPlayer player = mediaPlayer;
            if (player != null) {
                try {

                    // Position and duration are read off the main thread; if reading both fails,
                    // the position is tried alone.
                    currentPosition = player.getCurrentPosition();
                    duration = player.getDuration();

                } catch (IllegalStateException e) {
                    try {

                        currentPosition = player.getCurrentPosition();
                    } catch (IllegalStateException e1) {
                        e.printStackTrace();
                    }
                }
            }

            // 判断视频总时长
            if (duration < 60 * 60 * 1000 * 10) {

                if (mediaPlayer != null && videoSeekBar != null && duration != 0) {
                    try {

                        // Example: max 100, position 90 000 and duration 3 600 000 give progress
                        // 2, seekTime 0:01:30 and totalTime 1:00:00.
                        currentProgress = videoSeekBar.getMax()
                                * currentPosition / duration;

                        if (currentPosition / 1000 / 60 / 60 != 0) {

                            seekhour = currentPosition / 1000 / 60 / 60 + "";
                        } else {

                            seekhour = "0";
                        }

                        if (currentPosition / 1000 / 60 % 60 >= 10) {
                            seekminute = currentPosition / 1000 / 60 % 60 + "";

                        } else {

                            seekminute = "0" + currentPosition / 1000 / 60 % 60;
                        }
                        if (currentPosition / 1000 % 60 >= 10) {
                            seeksecond = currentPosition / 1000 % 60 + "";

                        } else {

                            seeksecond = "0" + currentPosition / 1000 % 60;
                        }

                        seekTime = seekhour + ":" + seekminute + ":"
                                + seeksecond;

                        if (duration / 1000 / 60 / 60 != 0) {
                            totalhour = duration / 1000 / 60 / 60 + "";

                        } else {
                            totalhour = "0";
                        }

                        if (duration / 1000 / 60 % 60 >= 10) {
                            totalminute = duration / 1000 / 60 % 60 + "";

                        } else {
                            totalminute = "0" + duration / 1000 / 60 % 60;

                        }

                        if (duration / 1000 % 60 >= 10) {

                            totalsecond = duration / 1000 % 60 + "";
                        } else {
                            totalsecond = "0" + duration / 1000 % 60;
                        }

                        totalTime = totalhour + ":" + totalminute + ":"
                                + totalsecond;

                        // A position equal to the duration records yes, marking the episode as
                        // watched to the end.
                        if (currentPosition != duration) {
                            isVideoTime = seekTime;

                        } else {
                            // 播放完毕
                            isVideoTime = "yes";
                        }

                        // videoMills is the base for swipe seeks and the position onPause saves.
                        videoMills = currentPosition;

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            } else {
                // message发送给主线程提示用户
                videoHandler.sendEmptyMessage(121);
            }

            return 0;
        }

        @Override
        protected void onPostExecute(Integer result) {

            // Updates the full-screen or portrait bar and labels, then schedules the next sample
            // in 1 s while a player exists; this repost keeps the loop going.
            if (mediaPlayer != null) {

                if (seekBarFlag) {

                    videoSeekBar.setProgress(currentProgress);
                } else {

                    smallVideoSeekBar.setProgress(currentProgress);
                }
                if (seekBarFlag) {

                    videoSeekTime.setText(seekTime);
                    videoTotalTime.setText(totalTime);
                } else {
                    videoSeekTotalTime.setText(seekTime + "/" + totalTime);
                }

                videoHandler.sendEmptyMessageDelayed(101, 1000);
            }

        }
    }


    /**
     * Screen off stops the player, and unlock restarts it if it was playing and restores full
     * screen. The rent broadcast closes the screen on code 1. Otherwise, once, it zeroes the time
     * when a previous purchase is recorded and shows the time-over dialog for users whose
     * ispersonaluser extra is false.
     */
    public class ScreenReceiver extends BroadcastReceiver {

        String SCREEN_ON = "android.intent.action.SCREEN_ON";
        String SCREEN_OFF = "android.intent.action.SCREEN_OFF";
        String USER_PRESENT = "android.intent.action.USER_PRESENT";

        @Override
        public void onReceive(Context context, Intent intent) {
            if (SCREEN_ON.equals(intent.getAction())) {
            } else if (SCREEN_OFF.equals(intent.getAction())) {
                // stopVideo leaves videoPlayFlag set, which is what lets the unlock branch restart
                // playback.
                stopVideo();
            } else if (USER_PRESENT.equals(intent.getAction())) {
                if(videoPlayFlag){
                    play();
                    if(isFullOrNot){
                        setVideoFullPlay();
                    }
                }
            }else if("com.norririx.MoveStation_Android.SHOW_RENT_3D_GLASSES_DIALOG".equals(intent.getAction())){
                if(intent.getIntExtra("code",-1)==1){
                    Detail_VedioFragment1.this.finish();
                }else{
                    LogFactory.createLog("leba").e("Constant.SHOW_RENT_3D_GLASSES_DIALOG");
                    if (showTimeDialogFlag) {
                        showTimeDialogFlag = false;

                        LogFactory.createLog("leba").e("IsBuyPrevious---"+AppData.sp().getBoolean("IsBuyPrevious", false));
                        if (AppData.sp()
                                .getBoolean("IsBuyPrevious", false)) {
                            // The remaining time is zeroed, so the play buttons fall through to
                            // the rent path.
                            remainTime = 0;

                            if(!Detail_VedioFragment1.this.getIntent().getBooleanExtra("ispersonaluser",true)){
                                showTimeOverDialog();
                            }
                            LogFactory.createLog("leba").e("IsBuyPrevious----true");


                        }
                        LogFactory.createLog("leba").e("showTimeOverDialog");

                    }

                }

            }
        }
    }

    /**
     * Receiver whose onReceive body is empty.
     */
    public class ShowCacheReiceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

        }
    }



}
