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

/**
 * Screen that hosts the video player. It also acts as the click listener, the episode-selection
 * listener, the business-response, network-check and generic callback target, so these callbacks
 * all arrive on this one object.
 */
public class Detail_VedioFragment1 extends BaseUmengCountFragmentActivity implements
        View.OnClickListener, ResourcesVideoSeriesFragment1.OnArticleSelectedListener
,BusinessResponse
,CheckNetworkCallBack,CallBack{

	/**
	 * Short log tag used by this screen.
	 */
	public static final String TAG = "dvf";
	private Context context;

	private RelativeLayout videoRelativeLayout;
	private LinearLayout ll_album_name_text;
	private TextView album_name_text;

	private String resultStr;
	private String getLoginStr;
	private String getRecommendGamesStr;
	private String getsyncPointStr;
	private String getTicketStr;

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
	 * These static flags are shared by every instance of this screen and keep their values for the
	 * life of the process. A value set while one video is open is still seen when the screen is
	 * opened again, unless it is reset explicitly.
	 */
	public static int videoSelectFlag=0;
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
	private Timer pointTimer,videoTimer;

	/**
	 * Static dialog and tab flags. Like the other statics here, they are shared across instances,
	 * and they start as true or false only once per process, not once per screen.
	 */
	public static boolean MainTabFlag=false;
	public static boolean showDialogFlag=true;
	public static boolean showTimeDialogFlag=true;
	public static boolean videoListClickFlag=false;
	private Dialog dialog;
	/**
	 * The field shares its name with the logAction type. Inside this class, a bare logAction in an
	 * expression refers to this field.
	 */
	private logAction logAction;
	private Login login;

    private GetMyPayTrafficModel getPayTraffic;
    private GetMy3DGlassesOrderModel getMy3DGlassesOrder;
    private GetMyGlassesCountDownModel getTimecountdown;
    private GetPayOnlineUseModel getPayOnlineUseModel;

    private Movie3DPopuwindow moviePop;
    private GetLebaCheckModel getLebaCheckModel;

    private String 	getResources_VedioStr;
	private ResolveData1 resolveData;
	private Detail_Vedio_Model detail_Vedio_Model;
	private ArrayList<Detail_Vedio_Segments_Model> segmentsList;
	private ArrayList<Resources_GamesModel> recommendGamesList;
	private ArrayList<Resources_GamesModel> recommendGamesListResult;
	/**
	 * Two-element arrays that both start at {0, 0}.
	 */
	private int[] vg={0,0};
	private int[] lg={0,0};
	private int videoNum=0;
	private int videoMills=0;
	private float f;

	private GetReportVedioUseModel getReportVedioUseModel;
	private LinearLayout propaganda_phrase_linear;
	private TextView propaganda_phrase_text;
		private boolean controlFlag=true;
	/**
	 * 返回的标识
	 */
private boolean isReturnBtn=false;
	private boolean flag=true;

    private float endY;
    private int moveY;
    private int moveX;
    private float startY;
    private int startX;

    private int maxVolume;
    private int currentVolume;

	private PowerManager.WakeLock mWakeLock;//屏幕锁
	private ScreenReceiver screenReveiver;

    private int backPosition=0;
    private TextView tv_no1=null;
    private TextView tv_no2=null;
    private ViewPager detail_Vedio_viewpager_id;
    private LinearLayout series_linear_text_id;
    private boolean rPlayFlag=false;
    private boolean rFinishFlag=false;
    private boolean PasueFlag=false;
    private int currentPosition=0;
    private String errorMessageStr;
    private WanPuAd wanPuAd;
    private long videoPlayStartTime;
    private int videoPalyTime;
	public static boolean iShow=false;
    private HttpHelp httpHelp;
    private CheckNetwork checkNetwork;
    /**
     * Payment channel identifiers. The exact strings matter wherever they are compared or sent, so
     * they should not be altered.
     */
    private static final String CHANNEL_WECHAT = "wx";
	private static final String CHANNEL_ALIPAY = "alipay";
	private static final String CHANNEL_BFB="bfb";
	private static  final  String CHANNEL_UPACP="upacp";
	private static final String CHANNEL_JDPAY_WAP="jdpay_wap";
    private static  final  String CHANNEL_LEBIPAY="lebi";
    private Handler handler;
    private boolean islepay;
    private boolean isPlayFlag;
    private int showType;
    private String WX_PAY;
    private int REQUEST_CODE_PAYMENT;
    int buyTypeValue;
    int networkType;

    /**
     * This field has the same simple name as the CommonLog type. Inside this class, a bare
     * CommonLog in an expression resolves to the field, not the class.
     */
    private CommonLog CommonLog;
    private TextView albumNameText;
    private LinearLayout content_lin;
    private int currentProgress;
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
    private ReportPointModel reportPointModel;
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
    /**
     * Both first-time flags start as true. Any logic that should run only once depends on them
     * being cleared afterwards.
     */
    private boolean isFirst=true;
    private boolean isFirst_up=true;
    private boolean showFlag=true;
    private boolean isBuyFromVedio=false;
    private String passifscreen="";
    private ArrayList<Fragment> fragments=null;
    private ResourcesVideoDetailFragmentPagerAdapter adapter=null;
    private String path="";
    /**
     * Starts at -1, which no real playback position can have. This keeps "never paused" apart from
     * a pause at position 0.
     */
    private int mPositionWhenPaused=-1;
    private boolean playFlag=false;
    private int videosFlag=0;
    private int height=0;
    private int width=0;
    private boolean up_scroll=true;
    private boolean down_scroll=true;
    private boolean titleFlag=false;
    private boolean pFlag=false;
    private boolean setWH=true;
    private boolean videoLinearFlag=true;
    private boolean voiceFlag=false;
    private boolean vsbFlag=false;
    private int eposides=0;
    private int tFlag=0;
    private boolean vFlag=false;
    private boolean isPointFlag=true;
    /**
     * Defaults to a 720 by 1280 display and a 320 by 240 video until real sizes are read.
     */
    private int displayHeight=1280;
    private int displayWidth=720;
    private int videoHeight=240;
    private int videoWidth=320;
    private boolean seekBarFlag=false;
    /**
     * Starts at the origin, 0.0.
     */
    private float x=0.0F;
    private float y=0.0F;
    private int currentPos=0;
    private int voicePer=0;
    private boolean videoSeekFlag=false;
    private boolean videoPlayFlag=false;
    /**
     * Relative path. It only forms a full address once it is joined to a base.
     */
    private String CS_VIDEO_WATCH_TIME="/manager/video";
    /**
     * Blank final field. Every constructor must assign it exactly once, or the class will not
     * compile. The same rule applies to GET_TYPE_TAB_DATA and DIALOG_TYPE.
     */
    private final int SEND__VIDEO_TIME;
    private int minutes;
    private boolean sendVideoTimeFlag;
    private FileDao sqliteService;
    private boolean IS_LEBACHECK;
    private boolean givePointFlag;
    private final int GET_TYPE_TAB_DATA;
    private final int DIALOG_TYPE;
    private long remainTime;
    private BroadcastReceiver dialogpopupReceiver;
    private String isVideoTime;
    private int duration;
    private Handler videoHandler;
    private boolean pointFlag;
    private String time;
    private int smallSize;
    private int standSize;
    private String videoId;
    private String logActionStr;
    private boolean seekbarFlag;
    private boolean isPrepare;
    private ImageView imageViewFailed;
    private LinearLayout lin_failed;
    private LinearLayout lin_title;
    private FileState fileState;
    private AlertDialog alertDialog;
    private View.OnClickListener onClickListener;
    private boolean videoIsFirstPlay;
    private View.OnClickListener isOnClick;
    private boolean mediaPrepareFlag;
    /**
     * Player listeners kept in fields so the same instances can be attached to the MediaPlayer
     * again after it is recreated.
     */
    private MediaPlayer.OnPreparedListener onPreparedListener;
    private MediaPlayer.OnCompletionListener onCompletionListener;
    private MediaPlayer.OnErrorListener onErrorListener;
    private MediaPlayer.OnSeekCompleteListener onSeekCompleteListener;
    private MediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener;


}
