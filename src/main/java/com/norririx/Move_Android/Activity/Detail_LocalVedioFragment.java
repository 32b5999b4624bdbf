/*
 * Plays one locally stored video file in a SurfaceView through MediaPlayer, switching between a
 * portrait small-player layout and a landscape full-screen layout through the full-screen button,
 * the return button, the back key and the unlock broadcast. Intent extras supply the file path,
 * the resource ids and whether to start at once. play() either resumes a paused player or runs
 * judgePointTask, which writes the playback record, builds and prepares a new player off the UI
 * thread and starts it at backPosition. Background work reaches the views only through numbered
 * messages to videoHandler, and code 101 drives a once-a-second loop that refreshes the seek bars
 * and labels and keeps videoMills and isVideoTime current. onPause saves the last position to the
 * database and onStop releases the player, so the next play() builds a fresh one.
 */
package com.norririx.Move_Android.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteConstraintException;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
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
import android.widget.Toast;

import com.norririx.Move_Android.Adapter.PlayerVideoGridAdapter;
import com.norririx.Move_Android.Adapter.PlayerVideoListAdapter;
import com.norririx.Move_Android.Adapter.ResourcesVideoDetailFragmentPagerAdapter;
import com.norririx.Move_Android.BaseClass.BaseUmengCountFragmentActivity;
import com.norririx.Move_Android.Dao.Dao;
import com.norririx.Move_Android.Download.FileDao;
import com.norririx.Move_Android.Fragment.ResourcesVideoSeriesFragment;
import com.norririx.Move_Android.Logic.Login;
import com.norririx.Move_Android.Logic.logAction;
import com.norririx.Move_Android.Model.Detail_Vedio_Model;
import com.norririx.Move_Android.Model.Detail_Vedio_Segments_Model;
import com.norririx.Move_Android.Model.FileState;
import com.norririx.Move_Android.Model.Resources_GamesModel;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Service.DownloadServiceOfVedio;
import com.norririx.Move_Android.Util.AsyncTaskHttpRequest;
import com.norririx.Move_Android.Util.CacheUitl;
import com.norririx.Move_Android.Util.Constant;
import com.norririx.Move_Android.Util.DialogShow;
import com.norririx.Move_Android.Util.GameDownLoadDataFilter;
import com.norririx.Move_Android.Util.GsonUtil;
import com.norririx.Move_Android.Util.HttpHelp;
import com.norririx.Move_Android.Util.LayoutLoading;
import com.norririx.Move_Android.Util.LogFactory;
import com.norririx.Move_Android.Util.ResolveData;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class Detail_LocalVedioFragment extends BaseUmengCountFragmentActivity implements
        View.OnClickListener, ResourcesVideoSeriesFragment.OnArticleSelectedListener {
    /**
     * Static, so shared by every instance of this activity. videoSelectFlag is the index into
     * detail_Vedio_Model.segmentsList of the segment being played; the previous and next buttons,
     * httpRequestOk and onArticleSelected move it, and videoSelectFlag1 gets a copy after each
     * button press.
     */
    public static int  videoFlag=0,videoSelectFlag=0,videoSelectFlag1=0;
    /**
     * Static state flags. isFullOrNot is true while the landscape full-screen layout is shown, and
     * onResume, onRestart, code 108 and judgePointTask read it to pick the layout. MainTabFlag is
     * set in onSaveInstanceState and cleared in onResume. videoListClickFlag is false while
     * judgePointTask is building a player.
     */
    public static boolean iShow = false,isFullOrNot = false,MainTabFlag=false,videoListClickFlag=false;
    private TextView albumNameText;
    private TextView album_name_text;
    private AudioManager audioManager;
    private Button beforeVideoBtn;
    private LinearLayout bigSeekBarLinear;
    private LinearLayout content_lin;
    private Context context;
    private LinearLayout controlLayout;
    private int currentProgress;
    private int currentVolume;
    private Dao dao;
    private ImageView detail_Vedio_Back_Image;
    private Detail_Vedio_Model detail_Vedio_Model;
    private GestureDetector detector;
    private  DialogShow dialogShow;
    private String errorMessageStr;
    private GameDownLoadDataFilter gameDownLoadDataFilter;
    private String getLoginStr;
    private String getRecommendGamesStr;
    private String getResources_VedioStr;
    private String getTicketStr;
    private String getsyncPointStr;
    private LinearLayout gobackLinear;
    private TextView gobackTime;
    private LinearLayout goforwardLinear;
    private TextView goforwardTime;
    private LayoutLoading lLoading;
    private LinearLayout layout;
    private LinearLayout layoutCustom;
    private LinearLayout layoutXml;
    private LinearLayout loadingLinear;
    private logAction logAction;
    private String logVideoStr;
    private Login login;
    private MediaController mMediaController;
    private ProgressDialog  mProgressDialogDownload;
    private Uri mUri;
    private PowerManager.WakeLock mWakeLock;
    private int maxVolume;
    private MediaPlayer mediaPlayer;
    private String movie_phrase;
    private int needPoints;
    private Button nextVideoBtn;
    private Button playFullScreenBtn;
    private Button playPauseBtn;
    private RelativeLayout playerLayout;
    private Timer pointTimer;
    private TextView propagandaPhraseText;
    private LinearLayout propaganda_phrase_linear;
    private TextView propaganda_phrase_text;
    private PlayerVideoGridAdapter pvga;
    private PlayerVideoListAdapter pvla;
    private ArrayList<Resources_GamesModel> recommendGamesList;
    private ArrayList<Resources_GamesModel> recommendGamesListResult;
    private ResolveData resolveData;
    private String resourcesid;
    private String resultStr;
    private Button returnBtn;
    private ScreenReceiver screenReveiver;
    private String seekTime;
    private String seekhour;
    private String seekminute;
    private String seeksecond;
    private ArrayList<Detail_Vedio_Segments_Model> segmentsList;
    private Button selectBtn;
    private int showType;
    private LinearLayout smallLinearLayout;
    private Button smallPlayPauseBtn;
    private LinearLayout smallSeekBarLinear;
    private SeekBar smallVideoSeekBar;
    private SurfaceHolder surfaceHolder;
    private SurfaceView surfaceView;
    private LinearLayout titltCache;
    private String totalTime;
    private String totalhour;
    private String totalminute;
    private String totalsecond;
    private TextView videoBgTitle;
    private GridView videoGridView;
    private LinearLayout videoLiear;
    private ListView videoListView;
    private RelativeLayout videoRelativeLayout;
    private SeekBar videoSeekBar;
    private TextView videoSeekTime;
    private TextView videoSeekTotalTime;
    private Timer videoTimer;
    private TextView videoTitle;
    private LinearLayout videoTitleLinearLayout;
    private TextView videoTotalTime;
    private TextView videoUpdatepisde;
    private LinearLayout video_layout;
    private Button voiceBtn;
    private ImageView voiceImageView;
    private LinearLayout voiceLinear;
    private TextView voicePercent;
    private SeekBar voiceSeekBar;
    private BitmapFactory.Options options = null;
    private boolean showFlag = true;
    private String passifscreen = "";
    private ViewPager detail_Vedio_viewpager_id = null;
    private TextView tv_no1 = null;
    private TextView tv_no2 = null;
    private ArrayList<Fragment> fragments = null;
    private ResourcesVideoDetailFragmentPagerAdapter adapter = null;
    /**
     * Source handed to the player. judgePointTask sets it to localPath just before setDataSource,
     * so the file opened is always localPath, whatever the buttons or the fragment assigned here
     * before.
     */
    private String path = "";
    /**
     * True after pasueVideo paused a live player; videoPlay then resumes that same player at
     * currentPosition instead of building a new one. onStop, the return button, the track buttons
     * and onArticleSelected clear it.
     */
    private boolean PasueFlag = false;
    /**
     * currentPosition is the last position in ms, read by the progress task or at pause.
     * backPosition is where judgePointTask seeks a newly built player; swipe release, surface
     * destruction, onSaveInstanceState and track changes set it.
     */
    private int currentPosition = 0,backPosition = 0;
    private int mPositionWhenPaused = -1;
    /**
     * Value of the playFlag intent extra; when true, onCreate and onRestart switch straight to
     * full screen and start playback, and httpRequestOk sends 105 for it.
     */
    private boolean playFlag = false;
    private int videosFlag=0,height=0,width=0;
    /**
     * flag is true until the first play press. pFlag is true while playback should run and picks
     * pause or resume on the next press. setWH is true in the small layout and false in full
     * screen. controlFlag and videoLinearFlag are true while the control bar and episode list are
     * hidden, so the next tap or select press shows them. titleFlag lets a tap show the title bar
     * too. voiceFlag is true while muted. isReturnBtn lets hiding the controls also hide the
     * return button.
     */
    private boolean titleFlag = false ,isReturnBtn = false, flag = true,pFlag = true ,
            setWH= true,videoLinearFlag = true,voiceFlag = false,controlFlag = true,vsbFlag = false;
    private int eposides = 0;
    private int tFlag = 0;
    private boolean vFlag = true,isPointFlag = true;
    /**
     * vg holds the previous (index 0) and current (index 1) selected segment. The track buttons
     * clear flag on the previous one and set flag 1 on the current one, so the list adapters
     * highlight it. lg gets the current index after the data loads.
     */
    private int[] vg = { 0, 0 };
    private int[] lg = { 0, 0 };
    /**
     * videoMills is the playback position in ms. The progress loop copies it each second, the
     * swipe seek measures from it and onPause saves it. Codes 104 and 105 reset it from the
     * videoMills intent extra.
     */
    private int videoNum=0,videoMills=0;
    /**
     * Defaults until onCreate reads the real display; all layout formulas read displayWidth as the
     * portrait width and displayHeight as the portrait height.
     */
    private int displayHeight=1280,displayWidth=720;
    /**
     * Frame size of the current video, read from the player after prepare. Until then the defaults
     * give a 4:3 box. Code 108 puts 240 back when the height reads 0, so its division by
     * videoHeight does not divide by zero.
     */
    private int videoHeight=240,videoWidth =320;
    /**
     * True in full screen. The progress loop then updates the large seek bar and its two labels;
     * otherwise it updates the small bar and its combined label.
     */
    private boolean seekBarFlag = false;
    private LinearLayout series_linear_text_id=null;
    private boolean rPlayFlag = false,rFinishFlag = false;
    private float x = 0,y=0;
    private int currentPos = 0,voicePer = 0;
    private boolean videoSeekFlag = false;
    private boolean videoPlayFlag = true;
    private HttpHelp httpHelp = null;
    /**
     * Server path of the watch-time report that sendVideoPlayTime sends.
     */
    private String CS_VIDEO_WATCH_TIME="/cs/videoWatchTime";
    /**
     * Message code of the report loop that runs on handler.
     */
    private final int SEND__VIDEO_TIME = 40001;
    /**
     * Report interval in seconds; handler multiplies it by 1000, so 60 gives one report a minute.
     */
    private int minutes = 60;
    /**
     * Gates each report. It is true from onResume until onPause or a pause press, and the loop
     * keeps rescheduling itself even while it is false.
     */
    private boolean sendVideoTimeFlag = false;
    /**
     * File to play, from the LocalPath extra. judgePointTask builds a player only when it is
     * non-null, and the completion listener finishes the activity when it is non-null.
     */
    private String localPath="";
    private FileDao sqliteService = null;
    private String fid="";
    private String imgUrl="";
    private String synopSis="";
    private String albumName="";
    private String segmentName="";
    private String resUrl="";
    /**
     * Vedio_index extra; judgePoint stores it plus one in a new playback record.
     */
    private int vedioIndex=-1;
    private int diaplayType=-1;
    /**
     * insertFlag extra; when false, judgePointTask skips judgePoint and no playback record is
     * written.
     */
    private boolean insertFlag=true;
    /**
     * Position text from the progress loop, such as 0:01:30, or "yes" once the position equals the
     * length. onPause saves it unless it is empty or 0:00:00.
     */
    private String isVideoTime = "";
    /**
     * Media length in ms, set after prepare. The progress task does nothing while it is 0 or at
     * least 10 hours.
     */
    private int duration = 1;
    private boolean pointFlag = true;
    private String time="",videoId="";
    private String logActionStr = "";
    /**
     * Cleared by setVideoFirstFullPlay; after that, setVideoFullPlay leaves the seek bar and
     * volume bar sizes as that first entry set them.
     */
    private boolean seekbarFlag = true;
    private boolean isPrepare = true;
    private ImageView imageViewFailed=null;
    private LinearLayout lin_failed=null;
    private LinearLayout lin_title=null;
    private FileState fileState = null;
    private AlertDialog alertDialog = null;
    /**
     * Set in onResume. The first player built afterwards with the isPlay extra starts at
     * videoMills, and the flag is then cleared.
     */
    private boolean videoIsFirstPlay = false;

    /**
     * Report loop: each SEND__VIDEO_TIME message schedules the next before doing anything else, so
     * once started it keeps running at that interval. Reply bodies arrive in the jsonStr bundle
     * entry and are only logged here.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String resultStrMsg = "";

            if(msg.getData().getString("jsonStr")!=null){
                resultStrMsg = msg.getData().getString("jsonStr");
            }
            LogFactory.createLog("leba").e("resultStrMsg----:" + resultStrMsg);

            switch (msg.what) {
                case SEND__VIDEO_TIME:
                    // report the watch time again after the interval
                    handler.sendEmptyMessageDelayed(SEND__VIDEO_TIME, minutes * 1000);
                    // The report is skipped but the loop carries on, so reports resume by
                    // themselves once onResume sets the flag again.
                    if(sendVideoTimeFlag) {
                        sendVideoPlayTime();
                    }

                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Runs on the UI thread. It is the only route by which judgePointTask, the progress task and
     * the delayed timers touch views. Each what code is one UI step, and code 90001 carries an
     * HTTP reply in the jsonStr bundle entry.
     */
    private Handler videoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String resultStrMsg = "";
            if(msg.getData().getString("jsonStr")!=null){
                resultStrMsg = msg.getData().getString("jsonStr");
            }
            LogFactory.createLog("leba").e("resultStrMsg----:" + resultStrMsg);
            switch (msg.what) {
                // Progress tick: starts one progress task, whose onPostExecute posts the next 101
                // a second later for as long as a player exists.
                case 101:
                    new AsycnVedioShowSeekBarTimeTask().execute(0);
                    break;
                // Arrives 10 s after the episode list was shown, unless a touch on the list
                // removed it, and hides the list again.
                case 102:
                    videoGridView.setVisibility(View.GONE);
                    videoListView.setVisibility(View.GONE);
                    videoTitleLinearLayout.setVisibility(View.GONE);
                    videoLinearFlag = true;
                    break;
                // Auto-hide for the control bar 10 s after it was shown or touched. The return
                // button is hidden only in full screen (isReturnBtn).
                case 103:
                    controlLayout.setVisibility(View.GONE);
                    videoRelativeLayout.setVisibility(View.GONE);
                    if (isReturnBtn)returnBtn.setVisibility(View.GONE);
                    controlFlag = true;
                    break;
                // Plays the segment chosen in httpRequestOk for the isPlay extra. It resets
                // videoMills from the extra and releases any current player, so videoPlay builds a
                // new one, then shows the pause icon on both buttons.
                case 104:
                    videoMills = Detail_LocalVedioFragment.this.getIntent().getIntExtra("videoMills", 0);
                    path=detail_Vedio_Model.segmentsList.get(videoSelectFlag).resUrl;
                    if(videoTimer!=null){
                        videoTimer = null;
                    }
                    if(mediaPlayer!=null){
                        mediaPlayer.reset();
                        mediaPlayer.release();
                        mediaPlayer = null;
                    }
                    play();
                    flag = false;
                    playPauseBtn
                            .setBackgroundResource(R.drawable.pause_btn);
                    smallPlayPauseBtn
                            .setBackgroundResource(R.drawable.pause_btn);
                    break;
                // Same restart as 104 without touching path or the timer. onCreate, onRestart and
                // httpRequestOk use it to start playback directly.
                case 105:
                    videoMills = Detail_LocalVedioFragment.this.getIntent().getIntExtra("videoMills",0);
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
                    break;
                case 106:
                    playPauseBtn.setBackgroundResource(R.drawable.pause_btn);
                    smallPlayPauseBtn.setBackgroundResource(R.drawable.pause_btn);
                    break;
                case 107:
                    videoSeekBar.setEnabled(true);
                    break;
                case 108:
                    // Runs after prepare. In the small layout the box gets a 16:9 height and the
                    // surface keeps the video's aspect, centred by equal side margins. With
                    // displayWidth 720 and a 320x240 video the box is 405 high, the surface 540
                    // wide and each margin 90.
                    if(!isFullOrNot){
                        LinearLayout.LayoutParams videolay = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, displayWidth*9/16);
                        playerLayout.setLayoutParams(videolay);
                        if(videoHeight==0){
                            videoHeight=240;
                        }
                        RelativeLayout.LayoutParams videorl = new RelativeLayout.LayoutParams((int)(videoWidth*(displayWidth*9.0f/16))/videoHeight,(int)(displayWidth*9.0f/16));
                        videorl.setMargins((displayWidth-(int)(videoWidth*(displayWidth*9.0f/16)/videoHeight))/2, 0, (displayWidth-(int)(videoWidth*(displayWidth*9.0f/16)/videoHeight))/2, 0);
                        surfaceView.setLayoutParams(videorl);
                    }
                    // Re-enables the buttons that 116 disabled before the player was built.
                    playFullScreenBtn.setEnabled(true);
                    playPauseBtn.setEnabled(true);
                    smallPlayPauseBtn.setEnabled(true);
                    break;
                // Initial small-layout size sent from onCreate before any video size is known: box
                // and surface both take the full width and a 16:9 height, 405 px on a 720 px wide
                // display.
                case 109:
                    LinearLayout.LayoutParams zvideolay = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, displayWidth*9/16);
                    playerLayout.setLayoutParams(zvideolay);
                    RelativeLayout.LayoutParams zvideorl = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,displayWidth*9/16);
                    surfaceView.setLayoutParams(zvideorl);
                    break;
                case 110:
                    dialog();
                    break;
                // Full-screen fit, reading displayWidth as the landscape height and displayHeight
                // as the landscape width. A video that is narrower than the screen when scaled to
                // that height is pillarboxed; otherwise it is fitted to the width and letterboxed.
                // On 720x1280 a 320x240 video gets 960 px width with 160 px side margins, and a
                // 1920x800 video gets 533 px height with 93 px top and bottom.
                case 111:
                    titleFlag = true;
                    LinearLayout.LayoutParams rlay = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.FILL_PARENT,
                            LinearLayout.LayoutParams.FILL_PARENT);
                    playerLayout.setLayoutParams(rlay);
                    if ((int) ((float) displayWidth / videoHeight * videoWidth) < displayHeight) {
                        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
                                (int) ((float) displayWidth / videoHeight * videoWidth),
                                LinearLayout.LayoutParams.FILL_PARENT);
                        rl.setMargins(
                                (displayHeight - (int) ((float) displayWidth / videoHeight * videoWidth)) / 2,
                                0, (displayHeight - (int) ((float) displayWidth / videoHeight * videoWidth)) / 2,
                                0);
                        surfaceView.setLayoutParams(rl);
                    } else {
                        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
                                LinearLayout.LayoutParams.FILL_PARENT,
                                (int) ((float) displayHeight / videoWidth * videoHeight));
                        rl.setMargins(
                                0,
                                (displayWidth - (int) ((float) displayHeight / videoWidth * videoHeight)) / 2,
                                0,
                                (displayWidth - (int) ((float) displayHeight / videoWidth * videoHeight)) / 2);
                        surfaceView.setLayoutParams(rl);
                    }
                    break;
                // Codes 112 to 115 re-enable controls that a handler disabled. 114 and 115 arrive
                // 5 s after a previous or next press, keeping that button disabled in between.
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
                // Sent by videoPlay before a player is built; 108 enables the buttons again after
                // prepare.
                case 116:
                    playPauseBtn.setEnabled(false);
                    smallPlayPauseBtn.setEnabled(false);
                    break;
                case 117:
                    setVideoFullPlay();
                    break;
                // Loading view shown while judgePointTask prepares the player, with the surface
                // disabled so taps are ignored; 119 reverses both after start.
                case 118:
                    loadingLinear.setVisibility(View.VISIBLE);
                    surfaceView.setEnabled(false);
                    break;
                case 119:
                    loadingLinear.setVisibility(View.GONE);
                    surfaceView.setEnabled(true);
                    break;
                // First full-screen entry for a playFlag start, sent ahead of 105.
                case 120:
                    setVideoFirstFullPlay();
                    break;
                // Reply to a request sent through getAllDataAndShowUI: it is kept in resultStr and
                // parsed into the segment model.
                case 90001:
                    resultStr = resultStrMsg;
                    httpRequestOk(resultStrMsg);
                    break;
                case 90005:
                    Toast.makeText(context, getResources().getString(R.string.comment_failed),Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Confirm action of the purchase dialog from openDownLoadService: it closes the dialog and
     * opens MyPrivilegeActivity. alertDialog is set by dialogNeedBuyVideo, which has to run first.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            alertDialog.dismiss();
            Intent intent = new Intent(Detail_LocalVedioFragment.this,
                    MyPrivilegeActivity.class);
            startActivity(intent);
        }
    };

    private void sendVideoPlayTime(){
        // Builds the JSON body {resId: resourcesid} and gives it to AsyncTaskHttpRequest with
        // request type 4, reply code 90001 and the watch-time path. The reply is posted to
        // handler, not videoHandler, so it is logged and not parsed.
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("resId", resourcesid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogFactory.createLog("leba").e("resourcesid----:" + resourcesid);
        new AsyncTaskHttpRequest(Detail_LocalVedioFragment.this, handler,
                GsonUtil.bean2json(GsonUtil.asyncTaskJsonObjectParameters(jsonObj, 4, 90001, CS_VIDEO_WATCH_TIME)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature has to be requested before setContentView, or the window call throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.detail_vedio_layout);
        detector = new GestureDetector(this, new MySimpleOnGestureListener());
        // Keeps the screen bright while the activity starts; onResume and onPause release the lock
        // and null the field.
        PowerManager pm = (PowerManager) this
                .getSystemService(Context.POWER_SERVICE);
        mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK,
                "XYTEST");
        mWakeLock.acquire();

        // Views have to be found before the display size is read. Message 109 is only queued, so
        // it sizes the player box after onCreate returns.
        findVedioViewByIdOrCreateVedioLay();
        Display display = getWindowManager().getDefaultDisplay();
        displayWidth = display.getWidth();
        displayHeight = display.getHeight();
        videoHandler.sendEmptyMessage(109);
        context=this;
        httpHelp=new HttpHelp(context);
        dao=new Dao(this);
        sqliteService = new FileDao(Detail_LocalVedioFragment.this);
        // All playback parameters come from intent extras. A missing string extra stays null, and
        // a null localPath means judgePointTask builds no player.
        fid = this.getIntent().getStringExtra("FID");
        resourcesid = this.getIntent().getStringExtra("ID");
        playFlag = this.getIntent().getBooleanExtra("playFlag", false);
        LogFactory.createLog("leba").e("fid-----:"+fid+"----resourcesid----:"+resourcesid+"-----playFlag-----:"+playFlag);
        localPath=this.getIntent().getStringExtra("LocalPath");
        insertFlag=this.getIntent().getBooleanExtra("insertFlag", true);
        imgUrl=this.getIntent().getStringExtra("ImgUrl");
        synopSis=this.getIntent().getStringExtra("SynopSis");
        albumName=this.getIntent().getStringExtra("AlbumName");
        segmentName=this.getIntent().getStringExtra("segmetName");
        resUrl=this.getIntent().getStringExtra("ResUrl");
        vedioIndex=this.getIntent().getIntExtra("Vedio_index", -1);
        diaplayType=this.getIntent().getIntExtra("DisPlayType", -1);
        logAction = new logAction(this);

        // Needs maxVolume and currentVolume, which findVedioViewByIdOrCreateVedioLay read from the
        // audio service.
        setViewTextOrImage();

        /** 监听事件  **/
        new Thread() {
            @Override
            public void run() {
                videoPlayOrPause();
            }
        }.start();

        mProgressDialogDownload = new ProgressDialog(this);
        mProgressDialogDownload.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        dialogShow=new DialogShow(this);
        resolveData=new ResolveData();
        passifscreen=this.getIntent().getStringExtra("ifscreen");
        movie_phrase=this.getIntent().getStringExtra("phrase");
        // init finds the title views, so it has to run before videoBgTitle is used just below.
        init();
        if(segmentName !=null){
            videoBgTitle.setText(segmentName);
        }
        lLoading=new LayoutLoading(content_lin);
        lLoading.ininLayout(this);
        //-------监听屏幕
        screenReveiver =new ScreenReceiver();
        IntentFilter screenFilter = new IntentFilter();
        screenFilter.addAction(Intent.ACTION_SCREEN_ON); //开屏
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF); //锁屏
        screenFilter.addAction(Intent.ACTION_USER_PRESENT); //解锁
        registerReceiver(screenReveiver, screenFilter);
        //--------播放保存过来的
        if(playFlag){
            rFinishFlag=true;
            videoHandler.sendEmptyMessage(120);
            videoHandler.sendEmptyMessage(105);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(screenReveiver);
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void findVedioViewByIdOrCreateVedioLay() {
        // Locks portrait first, then looks up every control view, hides the swipe overlays and the
        // loading view, and reads the music stream's maximum and current volume for the volume
        // bar. The main seek bar stays disabled until code 107 after the first start.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        videoListView = (ListView) findViewById(R.id.video_listview);
        videoGridView = (GridView) findViewById(R.id.video_gridview);
        // 初始化布局
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        controlLayout = (LinearLayout) findViewById(R.id.control_lay);
        smallLinearLayout = (LinearLayout) findViewById(R.id.small_linear);
        bigSeekBarLinear = (LinearLayout) findViewById(R.id.big_seekbar_linear);
        smallSeekBarLinear = (LinearLayout) findViewById(R.id.small_seekbar_linear);
        goforwardLinear = (LinearLayout)findViewById(R.id.goforward_linear);
        gobackLinear = (LinearLayout)findViewById(R.id.goback_linear);
        goforwardTime = (TextView)findViewById(R.id.goforward_time);
        gobackTime = (TextView)findViewById(R.id.goback_time);
        voiceLinear = (LinearLayout)findViewById(R.id.voice_linear);
        voiceImageView = (ImageView)findViewById(R.id.voice_image);
        voicePercent = (TextView)findViewById(R.id.voice_percent);
        loadingLinear = (LinearLayout)findViewById(R.id.loading_linear);
        gobackLinear.setVisibility(View.GONE);
        goforwardLinear.setVisibility(View.GONE);
        voiceLinear.setVisibility(View.GONE);
        loadingLinear.setVisibility(View.GONE);
        smallVideoSeekBar = (SeekBar) findViewById(R.id.small_video_seekbar);
        videoSeekTotalTime = (TextView) findViewById(R.id.video_seek_total_time);
        playerLayout = (RelativeLayout) findViewById(R.id.player_lay);
        surfaceView = (SurfaceView) findViewById(R.id.videoplayer);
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
        videoSeekBar.setEnabled(false);
        videoSeekTime = (TextView) findViewById(R.id.video_seek_time);
        videoTotalTime = (TextView) findViewById(R.id.video_total_time);
        surfaceHolder = surfaceView.getHolder();
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        mMediaController = new MediaController(this);
        series_linear_text_id = (LinearLayout)findViewById(R.id.detail_Vedio_series_linear_text_id);
    }

    private void setViewTextOrImage() {
        // Resets the labels to zero time, gives the volume bar the stream's range and level, and
        // shows play icons, since nothing is playing yet.
        videoSeekTime.setText("0:00:00");
        videoTotalTime.setText("0:00:00");
        videoSeekTotalTime.setText("0:00:00/0:00:00");
        voiceSeekBar.setMax(maxVolume);
        voiceSeekBar.setProgress(currentVolume);
        playPauseBtn.setBackgroundResource(R.drawable.play_btn);
        smallPlayPauseBtn.setBackgroundResource(R.drawable.play_btn);
        voiceBtn.setBackgroundResource(R.drawable.voice_open);
    }

    private void videoPlayOrPause() {

        // Touching the visible control bar pushes the 103 auto-hide back by another 10 s.
        controlLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                videoHandler.removeMessages(103);
                videoHandler.sendEmptyMessageDelayed(
                        103, 10000);
            }
        });
        // A tap toggles the controls through controlFlag. Showing them arms a 10 s hide, and
        // hiding them also closes the episode list.
        surfaceView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (controlFlag) {
                    controlLayout.setVisibility(View.VISIBLE);
                    if (titleFlag)
                        videoRelativeLayout.setVisibility(View.VISIBLE);
                    returnBtn.setVisibility(View.VISIBLE);
                    controlFlag = false;
                    videoHandler.removeMessages(103);
                    videoHandler.sendEmptyMessageDelayed(
                            103, 10000);
                } else {
                    controlLayout.setVisibility(View.GONE);
                    videoRelativeLayout.setVisibility(View.GONE);
                    videoGridView.setVisibility(View.GONE);
                    videoListView.setVisibility(View.GONE);
                    videoTitleLinearLayout.setVisibility(View.GONE);
                    if (isReturnBtn)
                        returnBtn.setVisibility(View.GONE);
                    videoLinearFlag = true;
                    controlFlag = true;
                }

            }
        });
        // Returns false so the tap still reaches the surface's click listener above.
        surfaceView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch(event.getAction()){
                    // Records the start point and the base position and volume that the swipe is
                    // measured from.
                    case MotionEvent.ACTION_DOWN:
                        x = event.getX();
                        y = event.getY();
                        currentPos = currentPosition;
                        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // horizontal swipe seeks, vertical swipe changes the volume
                        if (Math.abs(event.getX() - x) > Math.abs(event.getY() - y)) {
                            // Needs at least 50 px of horizontal travel. Each 2 px is 200 ms
                            // counted from videoMills: a 150 px swipe right gives 75 x 200 =
                            // 15,000 ms, 15 s ahead, capped at 5 ms before the end.
                            if (event.getX() - x > 50) {
                                videoSeekFlag = true;
                                goforwardLinear.setVisibility(View.VISIBLE);
                                gobackLinear.setVisibility(View.GONE);
                                voiceLinear.setVisibility(View.GONE);
                                currentPos = videoMills + (int)(Math.abs(event.getX() - x) / 2) * (200);
                                if (currentPos > duration - 5)
                                    currentPos = duration - 5;
                                Log.e("dfv","currentPos " + currentPos + "  seekTime " + getVideoTimeStr(currentPos));
                                goforwardTime.setText(getVideoTimeStr(currentPos));
                            } else if (event.getX() - x < -50) {
                                videoSeekFlag = true;
                                gobackLinear.setVisibility(View.VISIBLE);
                                goforwardLinear.setVisibility(View.GONE);
                                voiceLinear.setVisibility(View.GONE);
                                currentPos = videoMills - (int)(Math.abs(event.getX() - x) / 2) * (200);
                                if (currentPos < 0)
                                    currentPos = 0;
                                gobackTime.setText(getVideoTimeStr(currentPos));
                            }
                        } else {
                            videoSeekFlag = false;
                            voiceLinear.setVisibility(View.VISIBLE);
                            gobackLinear.setVisibility(View.GONE);
                            goforwardLinear.setVisibility(View.GONE);
                            // Vertical moves under 10 px are ignored, and moving down lowers the
                            // volume. The percent text assumes 15 steps: level 9 shows (int)(9 /
                            // 15 * 100) = 60%.
                            if (event.getY() - y > 10) {
                                // Volume is recomputed from a base level, first captured at
                                // ACTION_DOWN, one step per 60 px of vertical travel. After each
                                // whole step, y moves to the finger and the base takes the new level.
                                if (voicePer >= 0 && currentVolume - (int)Math.abs(event.getY() - y) / 60 >= 0) {
                                    voicePer = currentVolume - (int)(Math.abs(event.getY() - y) / 60);
                                    if ((int)(Math.abs(event.getY() - y) / 60) >= 1) {
                                        y = event.getY();
                                        currentVolume = voicePer;
                                    }
                                } else {
                                    voicePer = 0;
                                }
                                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, voicePer, 0);
                                voicePercent.setText(((int)(voicePer / 15.0f * 100)) + "%");
                                voiceSeekBar.setProgress(voicePer);
                            } else if (event.getY() - y < -10) {
                                if (voicePer < 15) {
                                    voicePer = currentVolume + (int)Math.abs(event.getY() - y) / 60;
                                    if ((int)Math.abs(event.getY() - y) / 60 >= 1) {
                                        y = event.getY();
                                        currentVolume = voicePer;
                                    }
                                } else {
                                    voicePer = 15;
                                }
                                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, voicePer, 0);
                                voicePercent.setText(((int)(voicePer / 15.0f * 100)) + "%");
                                voiceSeekBar.setProgress(voicePer);
                            }
                        }
                        break;
                    // Only a horizontal swipe seeks. backPosition is set either way, to the swipe
                    // target or to the position captured at touch down, so a player rebuilt later
                    // starts there.
                    case MotionEvent.ACTION_UP:
                        if (videoSeekFlag) {
                            if (mediaPlayer != null)
                                mediaPlayer.seekTo(currentPos);
                        }
                        backPosition = currentPos;
                        goforwardLinear.setVisibility(View.GONE);
                        gobackLinear.setVisibility(View.GONE);
                        voiceLinear.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        // Mute toggle. Muting zeroes the stream and locks the volume bar; unmuting only unlocks
        // the bar and leaves the volume at 0 until it is moved.
        voiceBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (voiceFlag) {
                    voiceBtn.setBackgroundResource(R.drawable.voice_open);
                    voiceFlag = false;
                    voiceSeekBar.setEnabled(true);
                } else {
                    voiceBtn.setBackgroundResource(R.drawable.voice_close);
                    voiceFlag = true;
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
                    voiceSeekBar.setProgress(0);
                    voiceSeekBar.setEnabled(false);
                    Log.e("dfv", "576");
                }
            }
        });
        // Shows the episode list in place of the control bar, as a grid when showType is 1 and as
        // a list otherwise; an open list closes after 10 s through 102, or at once on a second
        // press.
        selectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoLinearFlag) {
                    controlFlag = false;
                    videoLinearFlag = false;
                    videoTitleLinearLayout.setVisibility(View.VISIBLE);
                    videoHandler.removeMessages(102);
                    videoHandler.sendEmptyMessageDelayed(
                            102, 10000);
                    controlLayout.setVisibility(View.GONE);
                    videoRelativeLayout.setVisibility(View.GONE);
                    if (showType == 1) {
                        videoGridView.setVisibility(View.VISIBLE);
                        videoListView.setVisibility(View.GONE);
                    } else {
                        videoGridView.setVisibility(View.GONE);
                        videoListView.setVisibility(View.VISIBLE);
                    }
                } else {
                    videoGridView.setVisibility(View.GONE);
                    videoListView.setVisibility(View.GONE);
                    videoTitleLinearLayout.setVisibility(View.GONE);
                    videoLinearFlag = true;
                    controlFlag = true;
                }

            }
        });
        // While a finger is on the grid the pending 102 is removed, and lifting it restarts the 10
        // s hide. Returning false lets scrolling and item clicks work as usual.
        videoGridView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        videoHandler.removeMessages(102);
                        break;

                    case MotionEvent.ACTION_UP:
                        videoHandler.sendEmptyMessageDelayed(
                                102, 10000);
                        break;
                }

                return false;
            }
        });

        // Same hold-open rule for the list view.
        videoListView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        videoHandler.removeMessages(102);
                        break;

                    case MotionEvent.ACTION_UP:
                        videoHandler.sendEmptyMessageDelayed(
                                102, 10000);
                        break;
                }

                return false;
            }
        });

        // 播放上一个
        beforeVideoBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Previous segment, wrapping from the first to the last: with 5 segments, index 0
                // goes to 4. The button stays disabled until 114 arrives 5 s later.
                beforeVideoBtn.setEnabled(false);
                rPlayFlag = true;
                isPointFlag = true;
                PasueFlag = false;
                flag = false;
                pFlag = true;
                if (videoSelectFlag > 0) {
                    videoSelectFlag--;
                } else {
                    videoSelectFlag = detail_Vedio_Model.segmentsList
                            .size() - 1;
                }
                videoSelectFlag1 = videoSelectFlag;
                path = detail_Vedio_Model.segmentsList
                        .get(videoSelectFlag).resUrl;
                // Grid mode shows the album name with a 1-based episode number; list mode shows
                // the segment's synopsis.
                if (showType == 1) {
                    videoBgTitle.setText(detail_Vedio_Model.name
                            + "  第 "
                            + (videoSelectFlag + 1) + " 集");
                } else {
                    videoBgTitle.setText(detail_Vedio_Model.segmentsList
                            .get(videoSelectFlag).synopsis);
                }
                if (videoTimer != null) {
                    videoTimer = null;
                }
                // Releasing the player makes play() build a new one. backPosition 1 is non-zero,
                // so a recreated surface restarts playback, and the new player starts at 1 ms.
                if (mediaPlayer != null) {
                    mediaPlayer.reset();
                    mediaPlayer.release();
                    mediaPlayer = null;
                    backPosition =1;
                }
                play();
                flag = false;
                iShow = true;
                playPauseBtn.setBackgroundResource(R.drawable.pause_btn);
                // Moves the highlight: the old current index becomes the previous one and loses
                // flag 1, the new index gets it, then the adapter in view redraws.
                vg[0] = vg[1];
                vg[1] = videoSelectFlag;
                detail_Vedio_Model.segmentsList.get(vg[0]).flag = 0;
                detail_Vedio_Model.segmentsList.get(vg[1]).flag = 1;
                if (showType == 1) {
                    if (pvga != null) {
                        pvga.notifyDataSetChanged();
                    }
                } else {
                    if (pvla != null) {
                        pvla.notifyDataSetChanged();
                    }
                }
                videoHandler.sendEmptyMessageDelayed(
                        114, 5000);
            }
        });

        // 播放下一个
        nextVideoBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Next segment, wrapping from the last back to 0, re-enabled by 115 after 5 s; the
                // rest matches the previous button.
                nextVideoBtn.setEnabled(false);
                rPlayFlag = true;
                isPointFlag = true;
                PasueFlag = false;
                flag = false;
                pFlag = true;
                iShow = true;
                if (videoSelectFlag < detail_Vedio_Model.segmentsList
                        .size() - 1) {
                    videoSelectFlag++;
                } else {
                    videoSelectFlag = 0;
                }
                videoSelectFlag1 = videoSelectFlag;
                path = detail_Vedio_Model.segmentsList
                        .get(videoSelectFlag).resUrl;
                if (showType == 1) {
                    videoBgTitle.setText(detail_Vedio_Model.name
                            + "  第 "
                            + (videoSelectFlag + 1) + " 集");
                } else {
                    videoBgTitle.setText(detail_Vedio_Model.segmentsList
                            .get(videoSelectFlag).synopsis);
                }
                if (videoTimer != null) {
                    videoTimer = null;
                }
                if (mediaPlayer != null) {
                    mediaPlayer.reset();
                    mediaPlayer.release();
                    mediaPlayer = null;
                    backPosition = 1;
                }
                play();
                flag = false;
                playPauseBtn.setBackgroundResource(R.drawable.pause_btn);
                vg[0] = vg[1];
                vg[1] = videoSelectFlag;
                detail_Vedio_Model.segmentsList.get(vg[0]).flag = 0;
                detail_Vedio_Model.segmentsList.get(vg[1]).flag = 1;
                if (showType == 1) {
                    if (pvga != null) {
                        pvga.notifyDataSetChanged();
                    }
                } else {
                    if (pvla != null) {
                        pvla.notifyDataSetChanged();
                    }
                }
                videoHandler.sendEmptyMessageDelayed(
                        115, 5000);
            }
        });

        // The player draws into this surface, so the surface lifetime drives pausing and
        // restarting.
        surfaceHolder.addCallback(new SurfaceHolder.Callback() {

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                try {
                    if (mediaPlayer != null) {
                        if (mediaPlayer.isPlaying()) {
                            backPosition = mediaPlayer.getCurrentPosition();
                            mediaPlayer.pause();
                        }
                    }
                } catch (IllegalStateException exc) {

                }

            }

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // Restarts only when a position was saved and playback was wanted (rPlayFlag), so
                // the first surface created at launch does nothing.
                if (backPosition != 0 && rPlayFlag) {
                    play();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }
        });
        // Output type for MediaPlayer drawing; newer Android versions set this by themselves and
        // ignore the call.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        returnBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // In the small layout (setWH) it stops and releases the player and closes. In full
                // screen it closes too when a playFlag start set rFinishFlag; otherwise it goes
                // back to the small layout and the portrait lock.
                if (setWH) {
                    try {
                        if (mediaPlayer != null) {
                            mediaPlayer.stop();
                            mediaPlayer.reset();
                            mediaPlayer.release();
                            mediaPlayer = null;
                            PasueFlag = false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    finish();
                } else {
                    // finish() only schedules the close, so the layout restore below still runs in
                    // this branch.
                    if(rFinishFlag){
                        try {
                            if (mediaPlayer != null) {
                                mediaPlayer.reset();
                                mediaPlayer.stop();
                                mediaPlayer.release();
                                mediaPlayer = null;
                                PasueFlag = false;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        finish();
                    }
                    // Loading the background images can run out of memory; the error is caught so
                    // the rest of the switch still runs.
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
                    // 108 resizes the player box for the small layout and re-enables its buttons.
                    videoHandler.sendEmptyMessage(108);
                    // The small button's icon follows pFlag, so it shows pause while playback is
                    // running.
                    if (pFlag) {
                        smallPlayPauseBtn
                                .setBackgroundResource(R.drawable.pause_btn);
                    } else {
                        smallPlayPauseBtn
                                .setBackgroundResource(R.drawable.play_btn);
                    }
                    // Seek-bar sizes depend on the width and height recorded when full screen was
                    // entered: a width of 720 or a height of 1824 gets fixed sizes, and any other
                    // size gets a 300x30 seek bar.
                    if (width == 720) {
                        videoRelativeLayout.setVisibility(View.GONE);
                        setWH = true;
                        LinearLayout.LayoutParams viewgroupLayout = new LinearLayout.LayoutParams(
                                width - 960, 55);
                        videoSeekBar.setLayoutParams(viewgroupLayout);
                        LinearLayout.LayoutParams voiceSeekBarLayout = new LinearLayout.LayoutParams(
                                width / 4, 55);
                        voiceSeekBar.setLayoutParams(voiceSeekBarLayout);
                    } else if (height == 1824) {
                        LinearLayout.LayoutParams rlay = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.FILL_PARENT,
                                600);
                        playerLayout.setLayoutParams(rlay);
                        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
                                LinearLayout.LayoutParams.FILL_PARENT,
                                600);
                        surfaceView.setLayoutParams(rl);
                        videoRelativeLayout.setVisibility(View.GONE);
                        setWH = true;
                        LinearLayout.LayoutParams viewgroupLayout = new LinearLayout.LayoutParams(
                                width - 360, 40);
                        videoSeekBar.setLayoutParams(viewgroupLayout);
                        LinearLayout.LayoutParams voiceSeekBarLayout = new LinearLayout.LayoutParams(
                                width / 4, 40);
                        voiceSeekBar.setLayoutParams(voiceSeekBarLayout);
                    } else {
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
        });

        playFullScreenBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Enters full screen with the aspect-fitting layout.
                setVideoFullPlay();
            }
        });
        voiceSeekBar
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar,
                                                  int progress, boolean fromUser) {

                        // Each change sets the music stream to the new progress; before that, the
                        // bar is set to the level read from the stream.
                        currentVolume = audioManager
                                .getStreamVolume(AudioManager.STREAM_MUSIC);
                        seekBar.setProgress(currentVolume);
                        audioManager.setStreamVolume(
                                AudioManager.STREAM_MUSIC, progress, 0);

                    }
                });

        videoSeekBar
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    // Drag position kept as a 0 to 1 fraction. The seek happens only on release,
                    // and only while playing. With max 1000, progress 500 and a 120,000 ms video,
                    // the label reads 0:01:00 and release seeks to 60,000 ms.
                    float progress = 0;

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                            mediaPlayer.seekTo(((int) (progress * mediaPlayer
                                    .getDuration())));

                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress,
                                                  boolean fromUser) {

                        if (mediaPlayer != null) {
                            if (mediaPlayer.isPlaying()) {
                                this.progress = ((float) progress)
                                        / seekBar.getMax();
                                videoSeekTime
                                        .setText(getVideoTimeStr((int) (duration * this.progress)));
                            }

                        }
                    }
                });

        smallVideoSeekBar
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    // Same as the main bar, for the small layout, where one label shows position
                    // and total together.
                    float progress = 0;

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                            mediaPlayer.seekTo(((int) (progress * mediaPlayer
                                    .getDuration())));

                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress,
                                                  boolean fromUser) {

                        if (mediaPlayer != null) {
                            if (mediaPlayer.isPlaying()) {
                                this.progress = ((float) progress)
                                        / seekBar.getMax();
                                videoSeekTotalTime
                                        .setText(getVideoTimeStr((int) (duration * this.progress))
                                                + "/" + totalTime);
                            }

                        }
                    }
                });

        playPauseBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(localPath!=""){
                    path=localPath;
                }
                // Three states: flag true means nothing has played yet, so it starts; otherwise
                // pFlag picks pause or resume. Pausing also stops watch-time reports, and resuming
                // goes through play(), which restarts a paused player at currentPosition.
                if (flag) {
                    flag = false;
                    rPlayFlag = true;
                    playPauseBtn
                            .setBackgroundResource(R.drawable.pause_btn);
                    play();
                } else {
                    if (pFlag) {
                        pFlag = false;
                        rPlayFlag = false;
                        playPauseBtn
                                .setBackgroundResource(R.drawable.play_btn);
                        pasueVideo();
                        vFlag = false;
                        sendVideoTimeFlag=false;
                    } else {
                        pFlag = true;
                        vFlag = true;
                        rPlayFlag = true;
                        playPauseBtn
                                .setBackgroundResource(R.drawable.pause_btn);
                        surfaceView.setVisibility(View.VISIBLE);
                        play();
                        if (mPositionWhenPaused >= 0) {
                            mPositionWhenPaused = -1;
                        }
                    }
                }
            }
        });

        smallPlayPauseBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The small button takes the first segment's URL when the detail model has been
                // loaded, and plays or pauses either way.
                segmentsList = new ArrayList<Detail_Vedio_Segments_Model>();
                if (detail_Vedio_Model != null) {
                    segmentsList = detail_Vedio_Model.segmentsList;
                    path = segmentsList.get(0).resUrl;
                }
                // Same three states as the large button, but rPlayFlag is left as it is.
                if (flag) {
                    flag = false;
                    smallPlayPauseBtn
                            .setBackgroundResource(R.drawable.pause_btn);
                    play();
                } else {
                    if (pFlag) {
                        pFlag = false;
                        smallPlayPauseBtn
                                .setBackgroundResource(R.drawable.play_btn);
                        pasueVideo();
                        vFlag = false;
                        sendVideoTimeFlag=false;
                    } else {
                        pFlag = true;
                        vFlag = true;
                        smallPlayPauseBtn
                                .setBackgroundResource(R.drawable.pause_btn);
                        surfaceView.setVisibility(View.VISIBLE);
                        play();
                        if (mPositionWhenPaused >= 0) {
                            mPositionWhenPaused = -1;
                        }
                    }
                }

            }
        });
    }

    private String getVideoTimeStr(int totalMills) {
        int seekhour;
        String seekMinute;
        String seekSecond;
        // Formats ms as h:mm:ss with unpadded hours. 3,725,000 ms is 3725 s, which is 1 hour, 2
        // minutes and 5 seconds, so 1:02:05. Hours do not wrap, and fractions of a second are
        // dropped.
        if ((totalMills/1000/3600)!=0) {
            seekhour = (totalMills/1000/3600);
        } else {
            seekhour = 0;
        }
        if ((totalMills/1000/60)%60>=10) {
            seekMinute = "" + (totalMills/1000/60)%60;
        } else {
            seekMinute = "0"+ (totalMills/1000/60)%60;
        }
        if ((totalMills/1000%60) >=10) {
            seekSecond = "" + (totalMills/1000%60);
        } else {
            seekSecond = "0" + (totalMills/1000%60);
        }
        return seekhour + ":" + seekMinute + ":" + seekSecond;
    }

    private void getAllDataAndShowUI(JSONObject jsonObj, int FuncInteger, int handleMessageWhat, String urlPath) {
        // Sends a request through AsyncTaskHttpRequest with videoHandler as the reply target, so a
        // handleMessageWhat of 90001 ends in httpRequestOk.
        new AsyncTaskHttpRequest(this, videoHandler,
                GsonUtil.bean2json(GsonUtil.asyncTaskJsonObjectParameters(jsonObj, FuncInteger, handleMessageWhat,
                        urlPath)));
    }

    //    ---------------------插入播放记录-----------------------
    private void judgePoint(String sid) {
        // Writes the playback record for sid. If the download lookup throws, the file is treated
        // as downloaded. A file that is not downloaded gets a new FileState with state 3 and
        // Vedio_index plus one, but only when isHasFile is true. A downloaded one has its video
        // state set to 3.
        boolean fileDownloadFlag;
        try {
            fileDownloadFlag = dao.fileHasDownLoad(sid);

        } catch (Exception e) {
            e.printStackTrace();
            fileDownloadFlag = true;
        }
        if (fileDownloadFlag == false) {
            if (dao.isHasFile(sid)) {
                FileState fileState = new FileState(sid, fid, imgUrl, synopSis, time,
                        "", 0, albumName, segmentName, resUrl,
                        0, localPath, -1, 3, 0, eposides, vedioIndex + 1, 100, 1, 0, 0);
                try {
                    dao.insertFileState(fileState);
                } catch (SQLiteConstraintException exc) {
                    exc.printStackTrace();
                }
            }
        } else {
            dao.updataVideoState(resourcesid, 3);
        }
    }

    private void setVideoFullPlay() {
        // Switches to landscape full screen. It swaps the bar backgrounds, shows the large seek
        // bar, volume controls and title, hides the full-screen button and sets setWH false so
        // back returns to the small layout. The surface is fitted as in code 111.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        controlLayout
                .setBackgroundResource(R.drawable.player_botom_bg);
        smallLinearLayout.setBackgroundResource(R.drawable.small_player_bg);
        isFullOrNot = true;
        isReturnBtn = true;
        seekBarFlag = true;
        rPlayFlag = true;
        bigSeekBarLinear.setVisibility(View.VISIBLE);
        smallLinearLayout.setVisibility(View.GONE);
        playPauseBtn.setVisibility(View.VISIBLE);
        // Sizes come from a table of known display heights: 1280 gives a 1080x40 seek bar and a
        // 320x40 volume bar, and other heights fall to the default row. The block is skipped once
        // setVideoFirstFullPlay has cleared seekbarFlag.
        if (seekbarFlag) {
            if (pFlag) {
                playPauseBtn.setBackgroundResource(R.drawable.pause_btn);
            } else {
                playPauseBtn.setBackgroundResource(R.drawable.play_btn);
            }
            ViewGroup.LayoutParams viewgroupLayout;
            if (displayHeight == 1920) {
                viewgroupLayout = new LinearLayout.LayoutParams(
                        displayHeight - 210, 42);
                LinearLayout.LayoutParams voiceSeekBarLayout = new LinearLayout.LayoutParams(
                        displayHeight / 4, 42);
                voiceSeekBar.setLayoutParams(voiceSeekBarLayout);
            } else if (displayHeight == 1280) {
                viewgroupLayout = new LinearLayout.LayoutParams(
                        displayHeight - 200, 40);
                LinearLayout.LayoutParams voiceSeekBarLayout = new LinearLayout.LayoutParams(
                        displayHeight / 4, 40);
                voiceSeekBar.setLayoutParams(voiceSeekBarLayout);
            } else if (displayHeight == 1188) {
                viewgroupLayout = new LinearLayout.LayoutParams(
                        displayHeight - 200, 40);
                LinearLayout.LayoutParams voiceSeekBarLayout = new LinearLayout.LayoutParams(
                        displayHeight / 4, 40);
                voiceSeekBar.setLayoutParams(voiceSeekBarLayout);
            } else if (displayHeight == 1824) {
                viewgroupLayout = new LinearLayout.LayoutParams(
                        displayHeight - 220, 48);
                LinearLayout.LayoutParams voiceSeekBarLayout = new LinearLayout.LayoutParams(
                        displayHeight / 4, 52);
            } else if (displayHeight == 1024) {
                viewgroupLayout = new LinearLayout.LayoutParams(
                        displayHeight + 60, 5);
                LinearLayout.LayoutParams voiceSeekBarLayout = new LinearLayout.LayoutParams(
                        displayHeight / 4, 5);
                voiceSeekBar.setLayoutParams(voiceSeekBarLayout);
            } else if (displayHeight == 1680) {
                viewgroupLayout = new LinearLayout.LayoutParams(
                        displayHeight - 210, 42);
                LinearLayout.LayoutParams voiceSeekBarLayout = new LinearLayout.LayoutParams(
                        displayHeight / 4, 42);
                voiceSeekBar.setLayoutParams(voiceSeekBarLayout);
            } else {
                viewgroupLayout = new LinearLayout.LayoutParams(
                        displayHeight - 180, 22);
                LinearLayout.LayoutParams voiceSeekBarLayout = new LinearLayout.LayoutParams(
                        displayHeight / 4, 21);
                voiceSeekBar.setLayoutParams(voiceSeekBarLayout);
            }
            videoSeekBar.setLayoutParams(viewgroupLayout);

        }
        // width and height record the display at entry; the return button and back key later pick
        // seek-bar sizes from them.
        Display display = getWindowManager().getDefaultDisplay();
        width = display.getWidth();
        height = display.getHeight();
        titleFlag = true;

        LinearLayout.LayoutParams rlay = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        playerLayout.setLayoutParams(rlay);
        if ((int) ((float) displayWidth / videoHeight * videoWidth) < displayHeight) {
            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
                    (int) ((float) displayWidth / videoHeight * videoWidth),
                    LinearLayout.LayoutParams.FILL_PARENT);
            rl.setMargins(
                    (displayHeight - (int) ((float) displayWidth / videoHeight * videoWidth)) / 2,
                    0, (displayHeight - (int) ((float) displayWidth / videoHeight * videoWidth)) / 2,
                    0);
            surfaceView.setLayoutParams(rl);
        } else {
            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    (int) ((float) displayHeight / videoWidth * videoHeight));
            rl.setMargins(
                    0,
                    (displayWidth - (int) ((float) displayHeight / videoWidth * videoHeight)) / 2,
                    0,
                    (displayWidth - (int) ((float) displayHeight / videoWidth * videoHeight)) / 2);
            surfaceView.setLayoutParams(rl);
        }
        setWH = false;
        videoRelativeLayout.setVisibility(View.VISIBLE);
        voiceBtn.setVisibility(View.VISIBLE);
        voiceSeekBar.setVisibility(View.VISIBLE);
        playFullScreenBtn.setVisibility(View.GONE);
    }

    private void setVideoFirstFullPlay() {
        // Full-screen entry for a playFlag start. It works like setVideoFullPlay, but the surface
        // fills the whole box without aspect fitting, a background out-of-memory error is caught,
        // and seekbarFlag is cleared so later entries keep these bar sizes.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        try {
            controlLayout
                    .setBackgroundResource(R.drawable.player_botom_bg);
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
        if (pFlag) {
            playPauseBtn.setBackgroundResource(R.drawable.pause_btn);
        } else {
            playPauseBtn.setBackgroundResource(R.drawable.play_btn);
        }
        ViewGroup.LayoutParams viewgroupLayout;
        if (displayHeight == 1920) {
            viewgroupLayout = new LinearLayout.LayoutParams(
                    displayHeight - 210, 42);
            LinearLayout.LayoutParams voiceSeekBarLayout = new LinearLayout.LayoutParams(
                    displayHeight / 4, 42);
            voiceSeekBar.setLayoutParams(voiceSeekBarLayout);
        } else if (displayHeight == 1280) {
            viewgroupLayout = new LinearLayout.LayoutParams(
                    displayHeight - 200, 40);
            LinearLayout.LayoutParams voiceSeekBarLayout = new LinearLayout.LayoutParams(
                    displayHeight / 4, 40);
            voiceSeekBar.setLayoutParams(voiceSeekBarLayout);
        } else if (displayHeight == 1188) {
            viewgroupLayout = new LinearLayout.LayoutParams(
                    displayHeight - 200, 40);
            LinearLayout.LayoutParams voiceSeekBarLayout = new LinearLayout.LayoutParams(
                    displayHeight / 4, 40);
            voiceSeekBar.setLayoutParams(voiceSeekBarLayout);
        } else if (displayHeight == 1824) {
            viewgroupLayout = new LinearLayout.LayoutParams(
                    displayHeight - 220, 48);
            LinearLayout.LayoutParams voiceSeekBarLayout = new LinearLayout.LayoutParams(
                    displayHeight / 4, 52);
            voiceSeekBar.setLayoutParams(voiceSeekBarLayout);
        } else if (displayHeight == 1024) {
            viewgroupLayout = new LinearLayout.LayoutParams(
                    displayHeight + 60, 5);
            LinearLayout.LayoutParams voiceSeekBarLayout = new LinearLayout.LayoutParams(
                    displayHeight / 4, 5);
            voiceSeekBar.setLayoutParams(voiceSeekBarLayout);
        } else if (displayHeight == 1680) {
            viewgroupLayout = new LinearLayout.LayoutParams(
                    displayHeight - 210, 42);
            LinearLayout.LayoutParams voiceSeekBarLayout = new LinearLayout.LayoutParams(
                    displayHeight / 4, 42);
            voiceSeekBar.setLayoutParams(voiceSeekBarLayout);
        } else {
            viewgroupLayout = new LinearLayout.LayoutParams(
                    displayHeight - 180, 22);
            LinearLayout.LayoutParams voiceSeekBarLayout = new LinearLayout.LayoutParams(
                    displayHeight / 4, 21);
            voiceSeekBar.setLayoutParams(voiceSeekBarLayout);
        }
        videoSeekBar.setLayoutParams(viewgroupLayout);
        seekbarFlag = false;

        Display display = getWindowManager().getDefaultDisplay();
        width = display.getWidth();
        height = display.getHeight();
        titleFlag = true;

        LinearLayout.LayoutParams rlay = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        playerLayout.setLayoutParams(rlay);
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        surfaceView.setLayoutParams(rl);
        setWH = false;
        videoRelativeLayout.setVisibility(View.VISIBLE);
        voiceBtn.setVisibility(View.VISIBLE);
        voiceSeekBar.setVisibility(View.VISIBLE);
        playFullScreenBtn.setVisibility(View.GONE);
    }

    private void videoPlay() {
        // Resume path: a paused player seeks back to currentPosition and starts again. Otherwise,
        // when no player exists, the buttons are disabled and judgePointTask builds one. A player
        // that exists but is not paused is left as it is.
        if (PasueFlag) {
            if (mediaPlayer != null) {
                mediaPlayer.seekTo(currentPosition);
                mediaPlayer.start();
                videoSeekBar.setEnabled(true);
            }
            PasueFlag = false;
        } else {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                }
            } else {
                videoHandler.sendEmptyMessage(116);
                new judgePointTask().execute(0);
            }
        }
    }

    public void play() {
        // Entry point for every start and resume; the surface is made visible first so the player
        // has somewhere to draw.
        surfaceView.setVisibility(View.VISIBLE);
        videoPlay();
    }

    public void pasueVideo() {
        // Pauses only a playing player, keeping the position in currentPosition and setting
        // PasueFlag so the next play() resumes it. videoPlayFlag false stops the unlock handler
        // from restarting it.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            videoPlayFlag = false;
            currentPosition = mediaPlayer.getCurrentPosition();
            PasueFlag = true;
        }
    }

    public void stopVideo() {
        // Releases the player only while it is playing, so a paused player stays. The screen-off
        // receiver and AsyncStopVideo call it.
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer.release();

                mediaPlayer = null;
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

    }

    public void resetVideo() {
        // Restarts from 0, and only while playing.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.seekTo(0);
            mediaPlayer.start();
        }
    }

    /**
     * 初始化控件
     */
    private void init() {
        // Finds the title, tab and pager views, wires the tab clicks to onClick and the back image
        // to finish; fragments starts empty.
        videoBgTitle = (TextView) findViewById(R.id.video_bg_title);
        videoTitle = (TextView) findViewById(R.id.video_title);
        titltCache = (LinearLayout) findViewById(R.id.cache_title);
        propaganda_phrase_text = (TextView) this
                .findViewById(R.id.propaganda_phrase_text);
        propaganda_phrase_linear = (LinearLayout) this
                .findViewById(R.id.propaganda_phrase_linear);
        album_name_text = (TextView) this.findViewById(R.id.album_name_text);
        albumNameText = (TextView) this.findViewById(R.id.album_name_text);
        propagandaPhraseText = (TextView) this
                .findViewById(R.id.propaganda_phrase_text);
        videoRelativeLayout = (RelativeLayout) findViewById(R.id.video_title_bg);
        videoTitleLinearLayout = (LinearLayout) findViewById(R.id.video_title_update_epis_linear);
        videoUpdatepisde = (TextView) findViewById(R.id.video_update_epis);
        detail_Vedio_Back_Image = (ImageView) this
                .findViewById(R.id.detail_Vedio_Back_Image);
        detail_Vedio_viewpager_id = (ViewPager) this
                .findViewById(R.id.detail_Vedio_viewpager_id);
        tv_no1 = (TextView) this.findViewById(R.id.detail_Vedio_tab_Text1);
        tv_no2 = (TextView) this.findViewById(R.id.detail_Vedio_tab_Text2);
        tv_no1.setOnClickListener(Detail_LocalVedioFragment.this);
        tv_no2.setOnClickListener(Detail_LocalVedioFragment.this);
        fragments = new ArrayList<Fragment>();
        detail_Vedio_Back_Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
    }
    //-----------------------HTTP请求成功-------------------------
    private void httpRequestOk(String dataStr){
        try {
            // Parses the reply into detail_Vedio_Model and picks the segment to play. With the
            // isPlay extra and more than one segment, num 0 or 1 flags segment 0, while a larger
            // num n clears all flags and flags index n - 1, so num 3 selects index 2.
            detail_Vedio_Model = resolveData.returnVedio(dataStr);
            if (getIntent().getBooleanExtra("isPlay", false)) {
                videoSelectFlag = getIntent().getIntExtra("num", 0);
                if (detail_Vedio_Model.segmentsList.size() > 1) {
                    if (videoSelectFlag == 0 || videoSelectFlag == 1) {
                        detail_Vedio_Model.segmentsList.get(0).flag = 1;
                    } else if (videoSelectFlag > 1) {
                        // The box's recommended episode is unmarked too, so the watched one is picked.
                        for (Detail_Vedio_Segments_Model segment : detail_Vedio_Model.segmentsList) {
                            segment.flag = 0;
                        }
                        detail_Vedio_Model.segmentsList.get(videoSelectFlag - 1).flag = 1;
                    }
                }
            }

            // The first flagged index becomes videoSelectFlag and the current entry of vg and lg;
            // with no flag set the earlier value stays.
            for (int i = 0; i < detail_Vedio_Model.segmentsList.size(); i++) {
                if (detail_Vedio_Model.segmentsList.get(i).flag == 1) {
                    videoSelectFlag = i;
                    vg[1] = videoSelectFlag;
                    lg[1] = videoSelectFlag;
                    break;
                }
            }
            if (detail_Vedio_Model != null) {
                // isPlay plays the chosen segment through 104; otherwise a playFlag start restarts
                // through 105.
                showType = detail_Vedio_Model.displayType;
                if (getIntent().getBooleanExtra("isPlay", false)) {
                    videoHandler.sendEmptyMessage(104);
                } else if(playFlag){
                    videoHandler.sendEmptyMessage(105);
                }
            }
        } catch (Exception e) {
            // Any exception, including a failed parse, is printed and nothing is played.
            e.printStackTrace();
        }
    }

    private void openDownLoadService() {
        // Queues the video for download only when Constant.VIDEO_IS_BUY is 1; otherwise it opens
        // the purchase dialog. A free storage path is needed, or a no-card toast is shown.
        if (detail_Vedio_Model != null) {
            if (Constant.VIDEO_IS_BUY == 1) {
                String localPath = CacheUitl.getInternalAndExternalSDCardIdle(this);
                if(!"".equals(localPath)){
                    fileState = new FileState(detail_Vedio_Model.id, resourcesid,
                            detail_Vedio_Model.imageUrl,
                            detail_Vedio_Model.name,
                            detail_Vedio_Model.imageUrl, localPath + "/localDown/", 0,
                            detail_Vedio_Model.name,
                            detail_Vedio_Model.resUrl, 0L, 0L, 4,
                            detail_Vedio_Model.displayType, detail_Vedio_Model.synopsis);
                    // If findSubsetExist returns true, a new record is added. An existing record
                    // at state 100 is reset to state 4 with size 0, and any other existing record
                    // is set to state 4.
                    if (sqliteService.findSubsetExist(fileState.getCID())) {// 判断是否从未下载
                        sqliteService.add(fileState);
                        Toast.makeText(context, getResources().getString(R.string.add_cache_list), Toast.LENGTH_LONG).show();
                    } else if (100 == sqliteService.selectState(fileState.getCID())) {
                        Toast.makeText(context, getResources().getString(R.string.exists_cache_list), Toast.LENGTH_LONG).show();
                        sqliteService.updateFileStateAndSize(fileState.getCID(), 4, 0L);
                    } else {
                        Toast.makeText(context, getResources().getString(R.string.exists_cache_list), Toast.LENGTH_LONG).show();
                        sqliteService.updateFileState(fileState.getCID(), 4);
                    }

                    // In every branch that had storage, DownloadServiceOfVedio starts with the
                    // record and the continueDownload flag.
                    Intent intent = new Intent();
                    intent.setClass(context, DownloadServiceOfVedio.class);
                    intent.putExtra("fileState", fileState);
                    intent.putExtra("flag", "continueDownload");
                    context.startService(intent);
                }else{
                    Toast.makeText(context, getResources().getString(R.string.no_sd_card), Toast.LENGTH_LONG).show();
                }
            } else {
                dialogNeedBuyVideo(onClickListener);
            }
        }
    }

    /**
     * 改变字体颜色
     */
    private void changeTextColor(int location) {

        // Highlights tab location, 0 or 1, by swapping text colours and backgrounds; other values
        // change nothing.
        switch (location) {
            case 0:// 第一个
                tv_no2.setTextColor(getResources().getColor(
                        R.color.DetaileVideoTabTwo));
                tv_no1.setTextColor(getResources().getColor(
                        R.color.DetaileVideoTabOne));

                tv_no2.setBackgroundResource(R.drawable.my_tab_default_bg);
                tv_no1.setBackgroundResource(R.drawable.my_tab_select_bg);

                break;
            case 1:// 第二个
                tv_no1.setTextColor(getResources().getColor(
                        R.color.DetaileVideoTabTwo));
                tv_no2.setTextColor(getResources().getColor(
                        R.color.DetaileVideoTabOne));

                tv_no1.setBackgroundResource(R.drawable.my_tab_default_bg);
                tv_no2.setBackgroundResource(R.drawable.my_tab_select_bg);

                break;
            default:
                break;
        }
    }

    private void dialog() {
        // Shows a titled message dialog built from the two escaped literals.
        dialogShow.existTitleMessageStyleDailog("\u63d0\u793a\uff1a\u65e0\u8db3\u591f\u79ef\u5206\u4e0b\u8f7d\u5f53\u524d\u5e94\u7528!",
                "\u8bf7\u4e0b\u8f7d\u6b63(+)\u79ef\u5206\u7684\u5e94\u7528\u8d5a\u53d6\u79ef\u5206");
    }

    private void dialogWIFI() {
        // Connection warning dialog built from string resources.
        dialogShow.checkWiFiDialog(
                getResources().getString(
                        R.string.wifi_connect_exception), getResources()
                        .getString(R.string.dialog_hint));
    }

    private void dialogNeedBuyVideo(View.OnClickListener onClick) {
        // Keeps the returned dialog in alertDialog, so that onClickListener can dismiss it.
        alertDialog = dialogShow.noTitleConfirmStyleDailog(getResources()
                .getString(R.string.video_need_buy_flag), onClick);
    }

    /**
     * 获取当前时间
     * @return yyyy-MM-dd HH:mm
     */
    private String getCurrentTime() {
        // Formats the wall clock to the minute in the yyyy-MM-dd HH:mm pattern, such as 14:05 for
        // the time part.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date curDate = new Date(System.currentTimeMillis());
        return formatter.format(curDate);
    }

    @Override
    public void onResume() {
        // Turns watch-time reports back on, releases the wake lock taken in onCreate, sizes the
        // small seek bar by display width, and restores the controls and surface fit for the
        // current mode. With displayWidth 720 the small bar is 390x55.
        sendVideoTimeFlag = true;
        videoIsFirstPlay = true;
        videoListClickFlag = true;
        MainTabFlag = false;
        if (mWakeLock != null) {
            mWakeLock.release();
            mWakeLock = null;
        }
        isPointFlag = true;
        LinearLayout.LayoutParams viewgroupLayout;
        if (displayHeight == 1920) {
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
        } else {
            viewgroupLayout = new LinearLayout.LayoutParams(
                    displayWidth - 245, 40);
        }
        smallVideoSeekBar.setLayoutParams(viewgroupLayout);
        if (!isFullOrNot || localPath!="") {
            bigSeekBarLinear.setVisibility(View.GONE);
            playPauseBtn.setVisibility(View.GONE);
            selectBtn.setVisibility(View.GONE);
        }
        try {
            controlLayout
                    .setBackgroundResource(R.drawable.small_player_bg);
            smallLinearLayout
                    .setBackgroundResource(R.drawable.player_botom_bg);
        } catch (OutOfMemoryError e) {

        }

        // Navigation and volume controls show only when vsbFlag and full screen are both set. The
        // next block shows the volume controls in full screen either way.
        if (vsbFlag && isFullOrNot) {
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
        // Same aspect fit as code 111, for a return while in full screen.
        if (isFullOrNot) {
            voiceBtn.setVisibility(View.VISIBLE);
            voiceSeekBar.setVisibility(View.VISIBLE);
            Display display = getWindowManager().getDefaultDisplay();
            width = display.getWidth();
            height = display.getHeight();
            titleFlag = true;

            LinearLayout.LayoutParams rlay = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.FILL_PARENT);
            playerLayout.setLayoutParams(rlay);
            if ((int) ((float) displayWidth / videoHeight * videoWidth) < displayHeight) {
                RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
                        (int) ((float) displayWidth / videoHeight * videoWidth),
                        LinearLayout.LayoutParams.FILL_PARENT);
                rl.setMargins(
                        (displayHeight - (int) ((float) displayWidth / videoHeight * videoWidth)) / 2,
                        0, (displayHeight - (int) ((float) displayWidth / videoHeight * videoWidth)) / 2,
                        0);
                surfaceView.setLayoutParams(rl);
            } else {
                RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
                        LinearLayout.LayoutParams.FILL_PARENT,
                        (int) ((float) displayHeight / videoWidth * videoHeight));
                rl.setMargins(
                        0,
                        (displayWidth - (int) ((float) displayHeight / videoWidth * videoHeight)) / 2,
                        0,
                        (displayWidth - (int) ((float) displayHeight / videoWidth * videoHeight)) / 2);
                surfaceView.setLayoutParams(rl);
            }
        }
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Keeps the live position as backPosition, so the player rebuilt after onStop resumes
        // there, and records the current segment in vg.
        MainTabFlag=true;
        if (mediaPlayer != null) {
            backPosition = currentPosition;
        }
        isPrepare = true;
        vg[1] = videoSelectFlag;
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestart() {
        // Runs on return after onStop released the player. A playFlag start repeats the onCreate
        // sequence. Otherwise, when playback was wanted, 105 rebuilds the player and the layout
        // and orientation of the last mode come back.
        if(playFlag){
            rFinishFlag=true;
            videoHandler.sendEmptyMessage(120);
            videoHandler.sendEmptyMessage(105);
        }
        if(rPlayFlag){
            if(!playFlag){
                videoHandler.sendEmptyMessage(105);
            }
            if(isFullOrNot){
                LinearLayout.LayoutParams rlay = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
                playerLayout.setLayoutParams(rlay);
                if((int)((float)displayWidth/videoHeight*videoWidth)<displayHeight){
                    RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams((int)((float)displayWidth/videoHeight*videoWidth),LinearLayout.LayoutParams.FILL_PARENT);
                    rl.setMargins((displayHeight-(int)((float)displayWidth/videoHeight*videoWidth))/2, 0, (displayHeight-(int)((float)displayWidth/videoHeight*videoWidth))/2, 0);
                    surfaceView.setLayoutParams(rl);
                }else{
                    RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,(int)((float)displayHeight/videoWidth*videoHeight));
                    rl.setMargins(0, (displayWidth-(int)((float)displayHeight/videoWidth*videoHeight))/2, 0, (displayWidth-(int)((float)displayHeight/videoWidth*videoHeight))/2);
                    surfaceView.setLayoutParams(rl);
                }
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

            }else{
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
        // Stops reports and releases the wake lock.
        super.onPause();
        if (mWakeLock != null) {
            mWakeLock.release();
            mWakeLock = null;
        }

        sendVideoTimeFlag = false;
        // Saves the position when isVideoTime holds a real time or "yes": videoMills, that text
        // and a year, dash, day-of-year stamp go to the database under resourcesid; day 45 gives a
        // stamp ending in -45.
        if (!"".equals(isVideoTime) && !"0:00:00".equals(isVideoTime)) {
            Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int dayOfYear = c.get(Calendar.DAY_OF_YEAR);
            time = year+"-"+dayOfYear;
            LogFactory.e("isVideoTime " + isVideoTime);
            dao.updateVideoMillsEposides(resourcesid, videoMills, isVideoTime, 0, time);

        }
    }

    @Override
    protected void onStop() {
        try {
            // Releases any existing player and clears PasueFlag, so the next play() builds a new
            // one through judgePointTask instead of resuming.
            if (mediaPlayer != null) {

                mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
                PasueFlag = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        // Tab text clicks move the pager to page 0 or 1.
        switch (v.getId()) {
            case R.id.detail_Vedio_tab_Text1:
                detail_Vedio_viewpager_id
                        .setCurrentItem(0);
                break;
            case R.id.detail_Vedio_tab_Text2:
                detail_Vedio_viewpager_id
                        .setCurrentItem(1);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Consumes every back key event, down and up alike, and acts only on the first down. In
        // the small layout it finishes; in full screen it runs the same restore as the return
        // button.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
            if (event.getAction() == KeyEvent.ACTION_DOWN
                    && event.getRepeatCount() == 0) {
                if (setWH) {
                    finish();
                } else {
                    if(rFinishFlag){
                        finish();
                    }
                    controlLayout.setBackgroundResource(R.drawable.small_player_bg);
                    smallLinearLayout.setBackgroundResource(R.drawable.player_botom_bg);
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
                    } else {
                        smallPlayPauseBtn
                                .setBackgroundResource(R.drawable.play_btn);
                    }
                    if (width == 720) {
                        videoHandler.sendEmptyMessage(108);
                        videoRelativeLayout.setVisibility(View.GONE);
                        setWH = true;
                        LinearLayout.LayoutParams viewgroupLayout = new LinearLayout.LayoutParams(
                                width - 960, 55);
                        videoSeekBar.setLayoutParams(viewgroupLayout);
                        LinearLayout.LayoutParams voiceSeekBarLayout = new LinearLayout.LayoutParams(
                                width / 4, 55);
                        voiceSeekBar.setLayoutParams(voiceSeekBarLayout);
                    } else if (height == 1824) {
                        LinearLayout.LayoutParams rlay = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.FILL_PARENT,
                                600);
                        playerLayout.setLayoutParams(rlay);
                        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
                                LinearLayout.LayoutParams.FILL_PARENT,
                                600);
                        surfaceView.setLayoutParams(rl);
                        videoRelativeLayout.setVisibility(View.GONE);
                        setWH = true;
                        LinearLayout.LayoutParams viewgroupLayout = new LinearLayout.LayoutParams(
                                width - 360, 40);
                        videoSeekBar.setLayoutParams(viewgroupLayout);
                        LinearLayout.LayoutParams voiceSeekBarLayout = new LinearLayout.LayoutParams(
                                width / 4, 40);
                        voiceSeekBar.setLayoutParams(voiceSeekBarLayout);
                    } else {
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
            return true;
        } else
            return super.dispatchKeyEvent(event);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    //--------------------------------提供给Fragment的方法
    @Override
    public void onArticleSelected(int position) {
        // Series fragment callback with a segment index. backPosition 0 makes the fresh player
        // start that segment from the beginning.
        rPlayFlag = true;
        videoSelectFlag = position;
        backPosition = 0;
        vg[1] = videoSelectFlag;
        path = detail_Vedio_Model.segmentsList
                .get(position).resUrl;
        PasueFlag = false;
        flag = false;
        pFlag = true;
        if (showType == 1) {
            videoBgTitle.setText(detail_Vedio_Model.name + "  "+"第 "
                    + (videoSelectFlag + 1) + " 集");
        } else {
            videoBgTitle.setText(detail_Vedio_Model.segmentsList
                    .get(videoSelectFlag).synopsis);
        }
        isPointFlag = true;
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
    }

    public void setFlag(boolean isShow) {
        // Shows or hides the cache title bar; the fling listener toggles the same view.
        if (isShow) {
            titltCache.setVisibility(View.VISIBLE);
        } else {
            titltCache.setVisibility(View.GONE);
        }
    }

    //--------选项卡-----
    private class MyVPageChangeListener implements ViewPager.OnPageChangeListener{

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int location) {
            // Keeps the tab colours in step with the page shown.
            changeTextColor(location);
        }

    }

    /**
     * Runs stopVideo on a background thread.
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

    /**
     * Builds and starts the player off the UI thread, with every visual step sent through
     * videoHandler codes. Listeners and the data source are set before the blocking prepare. The
     * video size is read after it, the start position is chosen, then seek and start run, and only
     * then does the loading view hide and the progress loop begin.
     */
    private class judgePointTask extends AsyncTask<Object, Integer, Integer> {

        @Override
        protected Integer doInBackground(Object... params) {
            // Marks that a player is being built; it turns true again after a successful start.
            videoListClickFlag = false;
            videoHandler.sendEmptyMessage(118);
            if (insertFlag) {
                judgePoint(resourcesid);
            }
            path = localPath;
            if (path != null && pointFlag) {
                // Drops any pending progress tick while the old player is released.
                videoHandler.removeMessages(101);
                if (mediaPlayer != null) {
                    mediaPlayer.reset();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
                mediaPlayer = new MediaPlayer();
                mediaPlayer
                        .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                // Reaching the end of the file closes the activity whenever a
                                // local path is set.
                                if (localPath != null) {
                                    finish();
                                }
                            }

                        });
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                    @Override
                    public boolean onError(MediaPlayer mp, int what,
                                           int extra) {
                        // Releases the failed player. Returning false makes MediaPlayer call the
                        // completion listener next, which finishes the activity.
                        if (mediaPlayer != null) {
                            mediaPlayer.reset();
                            mediaPlayer.release();
                            mediaPlayer = null;
                        }
                        return false;
                    }
                });

                mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {

                    @Override
                    public void onSeekComplete(MediaPlayer mp) {
                        if (mp != null) {
                            try {
                                mp.prepare();
                            } catch (IllegalStateException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                });
                mediaPlayer
                        .setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {

                            @Override
                            public void onBufferingUpdate(MediaPlayer mp,
                                                          int percent) {

                                // The buffering percent goes straight into the secondary progress
                                // of the main seek bar.
                                videoSeekBar.setSecondaryProgress(percent);
                            }
                        });
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                try {
                    mediaPlayer.setDataSource(path);

                    // The holder is fetched again if it was lost, since the player needs a surface
                    // before prepare.
                    if (surfaceHolder == null) {
                        surfaceHolder = surfaceView.getHolder();
                    }
                    mediaPlayer.setDisplay(surfaceHolder);
                    isPrepare = false;
                    // prepare blocks until the file is ready, which is why this work runs in an
                    // AsyncTask.
                    mediaPlayer.prepare();
                    videoWidth = mediaPlayer.getVideoWidth();
                    videoHeight = mediaPlayer.getVideoHeight();
                    videoHandler.sendEmptyMessage(108);
                    // The first build after onResume with the isPlay extra resumes from the saved
                    // videoMills. Later builds use backPosition as swipes, pauses or track changes
                    // left it.
                    if (getIntent().getBooleanExtra("isPlay", false)
                            && videoIsFirstPlay) {
                        videoIsFirstPlay = false;
                        backPosition = videoMills;
                    }
                    // In full screen, 111 refits the surface to the size just read.
                    if (isFullOrNot) {
                        videoHandler.sendEmptyMessage(111);
                    }
                    mediaPlayer.seekTo(backPosition);
                    mediaPlayer.start();
                    // Marks the play state in both stores for resourcesid.
                    dao.updataVideoTime(resourcesid, 3);
                    sqliteService.updatePlayState(resourcesid);

                    // Hides the loading view and enables the main seek bar; 101 then starts the
                    // progress loop once the length is known.
                    videoHandler.sendEmptyMessage(119);
                    videoHandler.sendEmptyMessage(107);
                    PasueFlag = false;
                    videoPlayFlag = true;
                    if (mediaPlayer != null) {
                        duration = mediaPlayer.getDuration();
                        videoHandler
                                .sendEmptyMessage(101);
                    }
                    videoListClickFlag = true;
                } catch (IllegalStateException e) {
                    new judgePointTask().execute(0);
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (SecurityException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
            return 0;
        }

        @Override
        protected void onPostExecute(Integer result) {

        }

    }

    private class AsycnVedioShowSeekBarTimeTask extends AsyncTask<Object, Integer, Integer> {

        /**
         * One tick of the progress loop. It reads the position in the background, computes the
         * progress and the h:mm:ss strings for position and length, and keeps videoMills and
         * isVideoTime current for onPause. onPostExecute writes them to the bar for the current
         * mode and schedules the next tick.
         */
        @Override
        protected Integer doInBackground(Object... params) {
            // The UI thread may release and null mediaPlayer meanwhile; a released player throws
            // IllegalStateException, which is caught below.
            MediaPlayer player = mediaPlayer;
            if (player != null) {
                try {
                    currentPosition = player.getCurrentPosition();

                } catch (IllegalStateException e) {
                    // A failed read is tried once more on the same player.
                    try {
                        currentPosition = player.getCurrentPosition();
                    } catch (IllegalStateException e1) {
                        e.printStackTrace();
                    }

                }
            }
            // Skips the maths for a length of 10 hours (36,000,000 ms) or more, or 0. With bar max
            // 1000, position 30,000 and length 120,000, progress is 1000 x 30000 / 120000 = 250,
            // and the labels read 0:00:30 and 0:02:00.
            if (duration < 36000000 && mediaPlayer != null && videoSeekBar != null && duration != 0) {
                try {
                    currentProgress = (videoSeekBar.getMax() * currentPosition / duration);
                    if ((currentPosition / 1000 / 3600) != 0) {
                        seekhour = "" + (currentPosition / 1000 / 3600);
                    } else {
                        seekhour = "0";
                    }
                    if ((currentPosition / 1000 / 60) % 60 >= 10) {
                        seekminute = "" + (currentPosition / 1000 / 60) % 60;
                    } else {
                        seekminute = "0" + (currentPosition / 1000 / 60) % 60;
                    }
                    if ((currentPosition / 1000 % 60) >= 10) {
                        seeksecond = "" + currentPosition / 1000 % 60;
                    } else {
                        seeksecond = "0" + (currentPosition / 1000 % 60);
                    }
                    seekTime = seekhour + ":" + seekminute + ":" + seeksecond;
                    if ((duration / 1000 / 3600) != 0) {
                        totalhour = "" + (duration / 1000 / 3600);
                    } else {
                        totalhour = "0";
                    }
                    if ((duration / 1000 / 60) % 60 >= 10) {
                        totalminute = "" + (duration / 1000 / 60) % 60;
                    } else {
                        totalminute = "0" + (duration / 1000 / 60) % 60;
                    }
                    if ((duration / 1000 % 60) >= 10) {
                        totalsecond = "" + duration / 1000 % 60;
                    } else {
                        totalsecond = "0" + (duration / 1000 % 60);
                    }
                    totalTime = totalhour + ":" + totalminute + ":" + totalsecond;
                    // Reaching the exact end stores "yes", so onPause saves the finished state
                    // instead of a time.
                    if (currentPosition != duration) {
                        isVideoTime = seekTime;
                    } else {
                        isVideoTime = "yes";
                    }
                    videoMills = currentPosition;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return 0;
        }

        @Override
        protected void onPostExecute(Integer result) {
            // The loop stops once the player is null; the next successful start sends 101 again.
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

    public class ScreenReceiver extends BroadcastReceiver {
        String SCREEN_ON = "android.intent.action.SCREEN_ON";
        String SCREEN_OFF = "android.intent.action.SCREEN_OFF";
        String USER_PRESENT = "android.intent.action.USER_PRESENT";
        @Override
        public void onReceive(Context context, Intent intent) {
            // Screen off stops playback. Unlock goes back to full screen and resumes only when
            // playback was wanted and the user had not paused it.
            if (SCREEN_ON.equals(intent.getAction())) {  // 开屏

            } else if (SCREEN_OFF.equals(intent.getAction())) { // 锁屏
                // stopVideo releases only a playing player, so one paused before the lock survives
                // it.
                stopVideo();
            } else if (USER_PRESENT.equals(intent.getAction())) { // 解锁
                setVideoFullPlay();
                if(rPlayFlag && videoPlayFlag){
                    play();
                }
            }
        }
    }

    /**
     * 滑动
     */
    public class MySimpleOnGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Only vertical travel counts: a fling more than 2 px down shows the cache title bar,
            // and more than 2 px up hides it.
            e1.getRawX();
            e2.getRawX();

            float y1 = e1.getRawY();
            float y2 = e2.getRawY();

            if (y2 - y1 > 2) {// 向下滑动
                titltCache.setVisibility(View.VISIBLE);
            }
            if (y1 - y2 > 2) {// 向上滑动
                titltCache.setVisibility(View.GONE);
            }
            return true;
        }

    }

    public class ShowCacheReiceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
        }

    }
}
