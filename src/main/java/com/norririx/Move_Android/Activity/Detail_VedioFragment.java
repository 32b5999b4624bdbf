/*
 * Loads one video album by the "ID" extra, shows its intro and episode pages in a ViewPager, and
 * plays the chosen episode in a SurfaceView through a MediaPlayer, with a small 16:9 layout and a
 * landscape full-screen layout. Server replies and most internal steps arrive in videoHandler by
 * message code: 90001 parses the album, 104 and 105 start playback, 101 polls position and
 * duration every second, and 108 and 111 size the surface. The click handlers, lifecycle methods,
 * player listeners and screen receiver all read and write a shared set of playback flags (flag,
 * pFlag, rPlayFlag, PasueFlag, isFullOrNot, videoSelectFlag). After playback starts, judgePoint
 * starts a one-second Timer that counts watched seconds so givePointFlag can report points. A
 * second handler posts a watch-time request every minute, and onPause stores the position reached
 * in the Dao.
 */
package com.norririx.Move_Android.Activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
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
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.norririx.Move_Android.Fragment.ResourcesVideoIntroFragment;
import com.norririx.Move_Android.Fragment.ResourcesVideoSeriesFragment;
import com.norririx.Move_Android.Fragment.ResourcesVideoSeriesFragment.OnArticleSelectedListener;
import com.norririx.Move_Android.Logic.Login;
import com.norririx.Move_Android.Logic.logAction;
import com.norririx.Move_Android.Model.Detail_Vedio_Model;
import com.norririx.Move_Android.Model.Detail_Vedio_Segments_Model;
import com.norririx.Move_Android.Model.FileState;
import com.norririx.Move_Android.Model.Resources_GamesModel;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Service.DownloadServiceOfVedio;
import com.norririx.Move_Android.Util.AppData;
import com.norririx.Move_Android.Util.AsyncTaskHttpRequest;
import com.norririx.Move_Android.Util.CacheUitl;
import com.norririx.Move_Android.Util.CommonLog;
import com.norririx.Move_Android.Util.Constant;
import com.norririx.Move_Android.Util.DialogShow;
import com.norririx.Move_Android.Util.GameDownLoadDataFilter;
import com.norririx.Move_Android.Util.GsonUtil;
import com.norririx.Move_Android.Util.HttpHelp;
import com.norririx.Move_Android.Util.JsonUtil;
import com.norririx.Move_Android.Util.LayoutLoading;
import com.norririx.Move_Android.Util.LogFactory;
import com.norririx.Move_Android.Util.ResolveData;
import com.norririx.Move_Android.Util.SetLayoutMargin;
import com.norririx.Move_Android.Util.ToastUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.seltalio.BeeFramework.model.BusinessResponse;
import com.midero.lebamanager.model.ReportPointModel;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener for the two pager tabs, OnArticleSelectedListener so the series
 * fragment can start an episode, and BusinessResponse to receive the result of the point report
 * sent through reportPointModel.
 */
public class Detail_VedioFragment extends BaseUmengCountFragmentActivity
		implements OnClickListener, OnArticleSelectedListener,
		BusinessResponse {

	public static final String TAG = "dvf";
	public static int videoFlag = 0;
	/**
	 * Index into detail_Vedio_Model.segmentsList of the current episode. It is static, so its
	 * value carries over into the next instance of this activity, and several readers clamp it to
	 * size - 1 before use.
	 */
	public static int videoSelectFlag = 0;
	public static int videoSelectFlag1 = 0;
	public static boolean iShow = false;
	/**
	 * True while the landscape full-screen layout is active, and static like the other flags here.
	 * onResume, onRestart, the screen receiver and getAndSetVideoSize read it to choose
	 * full-screen sizing over the 16:9 box.
	 */
	public static boolean isFullOrNot = false;
	public static boolean MainTabFlag = false;

	/**
	 * Lets dialogNeedBuyVideo open at most one purchase dialog. It is cleared when a dialog is
	 * shown and set again only by onClickListener when the user confirms that dialog.
	 */
	public static boolean showDialogFlag = true;

	/**
	 * Cleared when judgePointTask starts building a player and in onPause; set again in onPrepared
	 * and onResume.
	 */
	public static boolean videoListClickFlag = false;
	private CommonLog CommonLog;

	private TextView videoUpdatepisde;
	private ImageView detail_Vedio_Back_Image;

	private BitmapFactory.Options options = null;

	private ViewPager detail_Vedio_viewpager_id = null;
	private TextView tv_no1 = null;
	private TextView tv_no2 = null;
	private ArrayList<Fragment> fragments = null;
	private ResourcesVideoDetailFragmentPagerAdapter adapter = null;

	private Detail_Vedio_Model detail_Vedio_Model;
	private ArrayList<Detail_Vedio_Segments_Model> segmentsList;
	private ArrayList<Resources_GamesModel> recommendGamesList;
	private ArrayList<Resources_GamesModel> recommendGamesListResult;
	private Context context;
	private String resourcesid;
	private String errorMessageStr;
	private LinearLayout content_lin;
	private String resultStr;
	private TextView propagandaPhraseText;
	private LinearLayout propaganda_phrase_linear;
	private TextView propaganda_phrase_text;
	private LinearLayout ll_album_name_text;
	private TextView album_name_text;
	private ImageView cacheTextBtn;
	private String getResources_VedioStr;
	private String getLoginStr;
	private String getRecommendGamesStr;
	private String getsyncPointStr;
	private String getTicketStr;
	private Login login;
	private RelativeLayout videoRelativeLayout;
	private LinearLayout videoTitleLinearLayout;
	private TextView videoTitle;
	private TextView videoBgTitle;
	private LinearLayout titltCache;
	private GridView videoGridView;
	private ListView videoListView;
	private float f;
	private PlayerVideoListAdapter pvla;
	private PlayerVideoGridAdapter pvga;

	private AlertDialog alertDialog = null;

	private TextView albumNameText;
	private LinearLayout detail_Vedio_series_1;
	private GameDownLoadDataFilter gameDownLoadDataFilter;
	private LinearLayout layout;
	private LinearLayout layoutCustom;
	private LinearLayout layoutXml;
	private String logVideoStr;
	private Uri mUri;
	private int moveX;
	private int moveY;
	private String movie_phrase;
	private int needPoints;
	private Timer pointTimer;
	private int startX;
	private float startY;
	private float endY;
	private LinearLayout video_layout;
	private int videoNum = 0;

	/**
	 * Stops playback when the screen turns off and restarts it when the user unlocks. A bare
	 * SCREEN_ON does nothing, so playback waits for USER_PRESENT, which comes after the keyguard
	 * is dismissed.
	 */
	public class ScreenReceiver extends BroadcastReceiver {

		String SCREEN_ON = "android.intent.action.SCREEN_ON";
		String SCREEN_OFF = "android.intent.action.SCREEN_OFF";
		String USER_PRESENT = "android.intent.action.USER_PRESENT";

		@Override
		public void onReceive(Context context, Intent intent) {

			if (SCREEN_ON.equals(intent.getAction())) {
			} else if (SCREEN_OFF.equals(intent.getAction())) {
				// stopVideo releases the player only if it is playing; a paused player is left as
				// it is.
				stopVideo();
			} else if (USER_PRESENT.equals(intent.getAction())) {

				// videoPlayFlag is set in onPrepared and cleared only by pasueVideo, and stopVideo
				// leaves it alone. A video that was running when the screen went off is therefore
				// restarted here, while one the user had paused stays stopped. If full screen was
				// active, setVideoFullPlay reapplies its sizing and orientation.
				if (videoPlayFlag) {
					play();
					if (isFullOrNot) {
						setVideoFullPlay();
					}
				}
			}
		}
	};

	private ScreenReceiver screenReveiver;

	/**
	 * Builds the screen in a fixed order: views are looked up before their text is set, the screen
	 * size is read before message 109 sizes the player box, the data helpers exist before the
	 * request goes out, and the screen receiver is registered last. onDestroy undoes the wake lock
	 * and the receiver.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.detail_vedio_layout);

		// A screen-bright wake lock held for the whole life of the activity, so the display does
		// not dim during playback; onDestroy releases it.
		mWakeLock = ((PowerManager) this.getSystemService(POWER_SERVICE))
				.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "XYTEST");
		mWakeLock.acquire();
		detector = new GestureDetector(this, new MySimpleOnGestureListener());
		findVedioViewByIdOrCreateVedioLay();
		Display display = getWindowManager().getDefaultDisplay();
		// The screen size is read only here and never reassigned. Later full-screen code therefore
		// treats displayHeight as the long side: a 720x1280 portrait screen keeps displayWidth 720
		// and displayHeight 1280 after rotating.
		displayWidth = display.getWidth();
		displayHeight = display.getHeight();
		// Message 109 gives the player a 16:9 box across the full width before any video size is
		// known. For example, a width of 720 gives 720 * 9 / 16 = 405 px of height.
		videoHandler.sendEmptyMessage(109);
		context = this;
		reportPointModel = new ReportPointModel(context);
		reportPointModel.addResponseListener(this);

		httpHelp = new HttpHelp(context);

		dao = new Dao(this);
		sqliteService = new FileDao(this);
		Intent intent = this.getIntent();
		// resourcesid is the album ID that dataRequest sends. playFlag asks for immediate
		// full-screen playback: onResume then sends message 120, and onPrepared sends 117 once and
		// clears it.
		resourcesid = intent.getStringExtra("ID");
		playFlag = intent.getBooleanExtra("playFlag", false);
		LogFactory.createLog("rp").e("resourcesId " + resourcesid);
		logAction = new logAction(this);
		setViewTextOrImage();

		// videoPlayOrPause only attaches listeners; it runs on a separate thread here instead of
		// inline.
		new Thread() {
			@Override
			public void run() {
				videoPlayOrPause();
			}
		}.start();

		mProgressDialogDownload = new ProgressDialog(this);
		mProgressDialogDownload.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialogShow = new DialogShow(this);
		this.resolveData = new ResolveData();
		this.passifscreen = intent.getStringExtra("ifscreen");
		this.CommonLog = LogFactory.createLog(TAG);
		// init finds the views that initMargin adjusts, so the two calls must stay in this order.
		init();
		initMargin();
		lLoading = new LayoutLoading(this.content_lin);
		lLoading.ininLayout(this);

		// The album reply arrives later in videoHandler case 90001, which parses it and may start
		// playback.
		dataRequest();

		IntentFilter screenFilter = new IntentFilter();
		screenReveiver = new ScreenReceiver();
		screenFilter.addAction(Intent.ACTION_SCREEN_ON);
		screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
		screenFilter.addAction(Intent.ACTION_USER_PRESENT);
		// Registered here and unregistered in onDestroy. The filter covers the three actions that
		// ScreenReceiver compares against.
		registerReceiver(screenReveiver, screenFilter);
	}

	/**
	 * Posts the album request only when an ID was passed; with a missing or empty ID nothing is
	 * sent. The retry button of the failure layout calls this again through isOnClick.
	 */
	private void dataRequest() {
		if (resourcesid != null && !("").equals(resourcesid)) {
			CommonLog.debug("resourcesid:" + resourcesid);
			Log.i("test_1", "" + this.resourcesid);
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("id", this.resourcesid);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Function code 4 and reply code 90001 go into the request parameters. 90001 is the
			// videoHandler case that handles the album JSON.
			getAllDataAndShowUI(jsonObject, 4, 90001, "/cs/video");
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	@Override
	protected void onDestroy() {
		if (mWakeLock != null) {
			mWakeLock.release();
			mWakeLock = null;
		}
		unregisterReceiver(screenReveiver);
		handler.removeMessages(SEND__VIDEO_TIME);
		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onPause() {
		super.onPause();
		sendVideoTimeFlag = false;
		if (null != mediaPlayer) {
			// videoSelectFlag is static and may point past a shorter list, so it is clamped before
			// indexing.
			if (videoSelectFlag > segmentsList.size() - 1) {
				videoSelectFlag = segmentsList.size() - 1;
			}
			// remember the watched position unless nothing has been played yet
			if (!"".equals(isVideoTime) && !"0:00:00".equals(isVideoTime)) {
				// The stored day stamp is the year and the day of the year joined by a dash, taken
				// at the moment the position is saved.
				Calendar c = Calendar.getInstance();
				time = c.get(Calendar.YEAR) + "-" + c.get(Calendar.DAY_OF_YEAR);
				dao.updateVideoMillsEposides(segmentsList.get(videoSelectFlag).id, videoMills,
						isVideoTime, videoSelectFlag, time);
			}
		}
		videoListClickFlag = false;
		// Resetting tFlag restarts the watched-seconds count from zero when the activity comes
		// back.
		tFlag = 0;
		if (videoTimer != null)
			videoTimer.cancel();
	}

	@Override
	protected void onStop() {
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
		super.onStop();
	}

	@Override
	public void onResume() {
		surfaceView.setVisibility(View.VISIBLE);
		sendVideoTimeFlag = true;
		videoIsFirstPlay = true;
		videoListClickFlag = true;
		MainTabFlag = false;
		// For a launch with playFlag: rFinishFlag makes back finish the activity, and message 120
		// applies the first full-screen layout.
		if (playFlag) {
			rFinishFlag = true;
			videoHandler.sendEmptyMessage(120);
		}
		isPointFlag = true;
		LinearLayout.LayoutParams viewgroupLayout = null;

		// The seek bar size is picked by exact screen dimensions, with heights 2560 and 1920
		// checked before the widths. For example, a 720-wide screen gets a 390 by 55 px bar (720 -
		// 330), and a size that matches no branch gets width - 245 by 40 px.
		if (displayHeight == 2560) {
			viewgroupLayout = new LinearLayout.LayoutParams(displayWidth - 700,
					75);
		} else if (displayHeight == 1920) {
			viewgroupLayout = new LinearLayout.LayoutParams(displayWidth - 500,
					55);
		} else if (displayWidth == 720) {
			viewgroupLayout = new LinearLayout.LayoutParams(displayWidth - 330,
					55);
		} else if (displayWidth == 1200) {
			viewgroupLayout = new LinearLayout.LayoutParams(displayWidth - 340,
					55);
		} else if (displayWidth == 600) {
			viewgroupLayout = new LinearLayout.LayoutParams(displayWidth - 160,
					25);
		} else if (displayWidth == 1080) {
			viewgroupLayout = new LinearLayout.LayoutParams(displayWidth - 450,
					55);
		} else if (displayHeight == 854) {
			viewgroupLayout = new LinearLayout.LayoutParams(displayWidth - 245,
					32);
		} else {
			viewgroupLayout = new LinearLayout.LayoutParams(displayWidth - 245,
					40);
		}
		smallVideoSeekBar.setLayoutParams(viewgroupLayout);
		if (!isFullOrNot) {
			bigSeekBarLinear.setVisibility(View.GONE);
			playPauseBtn.setVisibility(View.GONE);
			selectBtn.setVisibility(View.GONE);
		}
		try {
			controlLayout.setBackgroundResource(R.drawable.small_player_bg);
			smallLinearLayout.setBackgroundResource(R.drawable.player_botom_bg);
		} catch (OutOfMemoryError oom) {
		}
		// vsbFlag is set only for multi-episode albums in setVideoFullPlay, so the volume and
		// previous/next controls come back here only in that case.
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
		if (isFullOrNot) {
			voiceBtn.setVisibility(View.VISIBLE);
			voiceSeekBar.setVisibility(View.VISIBLE);
			Display display = getWindowManager().getDefaultDisplay();
			width = display.getWidth();
			height = display.getHeight();
			titleFlag = true;
			android.widget.LinearLayout.LayoutParams rlay = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			playerLayout.setLayoutParams(rlay);
			// Letterboxes the video in landscape, using displayWidth as the screen height and
			// displayHeight as its width. With 720x1280, a 640x480 video scaled to 720 high is 720
			// / 480 * 640 = 960 wide, less than 1280, so it gets side margins of (1280 - 960) / 2
			// = 160. A 640x360 video scales to 1280 wide, so the other branch runs: height 1280 /
			// 640 * 360 = 720, and the margins are 0.
			if ((int) (displayWidth / (float) videoHeight * videoWidth) < displayHeight) {

				android.widget.RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
						(int) (displayWidth / (float) videoHeight * videoWidth),
						RelativeLayout.LayoutParams.MATCH_PARENT);

				rl.setMargins((displayHeight - (int) (displayWidth
						/ (float) videoHeight * videoWidth)) / 2, 0,
						(displayHeight - (int) (displayWidth
								/ (float) videoHeight * videoWidth)) / 2, 0);

				surfaceView.setLayoutParams(rl);
			} else {
				android.widget.RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						(int) (displayHeight / (float) videoWidth * videoHeight));

				rl.setMargins(
						0,
						(displayWidth - (int) (displayHeight
								/ (float) videoWidth * videoHeight)) / 2,
						0,
						(displayWidth - (int) (displayHeight
								/ (float) videoWidth * videoHeight)) / 2);
				surfaceView.setLayoutParams(rl);
			}

		}

		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		MainTabFlag = true;
		if (mediaPlayer != null) {
			backPosition = currentPosition;
		}
		isPrepare = true;
		Log.e("dvf", "onSaveInstanceState  backPosition " + backPosition);
		vg[1] = videoSelectFlag;
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestart() {
		CommonLog.e("onRestart_rPlayFlag " + rPlayFlag);
		if (rPlayFlag) {
			videoHandler.sendEmptyMessage(105);
			if (isFullOrNot) {
				android.widget.LinearLayout.LayoutParams rlay = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT);
				playerLayout.setLayoutParams(rlay);
				if ((int) (displayWidth / (float) videoHeight * videoWidth) < displayHeight) {
					android.widget.RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
							(int) (displayWidth / (float) videoHeight * videoWidth),
							RelativeLayout.LayoutParams.MATCH_PARENT);
					rl.setMargins((displayHeight - (int) (displayWidth
							/ (float) videoHeight * videoWidth)) / 2, 0,
							(displayHeight - (int) (displayWidth
									/ (float) videoHeight * videoWidth)) / 2, 0);
					surfaceView.setLayoutParams(rl);
				} else {
					android.widget.RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,
							(int) (displayHeight / (float) videoWidth * videoHeight));
					rl.setMargins(
							0,
							(displayWidth - (int) (displayHeight
									/ (float) videoWidth * videoHeight)) / 2,
							0,
							(displayWidth - (int) (displayHeight
									/ (float) videoWidth * videoHeight)) / 2);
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
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean isConsumed = true;

		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN
					&& event.getRepeatCount() == 0) {
				if (setWH) {
					finish();
					Log.d("dv", "returnBtn onClick finish");
				} else {
					// After a launch with playFlag, back finishes the activity even from full
					// screen, and the layout reset below still runs.
					if (rFinishFlag) {
						finish();
					}
					controlLayout.setBackgroundResource(R.drawable.small_player_bg);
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
					// pFlag tells whether playback is wanted, so the small button shows pause
					// while playing and play otherwise.
					if (pFlag) {
						smallPlayPauseBtn
								.setBackgroundResource(R.drawable.pause_btn);
					} else {
						smallPlayPauseBtn
								.setBackgroundResource(R.drawable.play_btn);
					}
					// The sizes depend on the exact width or height recorded when full screen was
					// entered. Each branch sets setWH, so the next back press finishes the
					// activity.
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
						android.widget.LinearLayout.LayoutParams rlay = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT, 600);
						playerLayout.setLayoutParams(rlay);
						android.widget.RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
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
			isConsumed = super.dispatchKeyEvent(event);
		}
		return isConsumed;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.d("dfv", " 2791 " + "keyCode " + keyCode + "kb4");
		return super.onKeyDown(keyCode, event);
	}

	private void findVedioViewByIdOrCreateVedioLay() {

		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		videoListView = (ListView) findViewById(R.id.video_listview);
		videoGridView = (GridView) findViewById(R.id.video_gridview);
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		controlLayout = (LinearLayout) findViewById(R.id.control_lay);
		smallLinearLayout = (LinearLayout) findViewById(R.id.small_linear);
		bigSeekBarLinear = (LinearLayout) findViewById(R.id.big_seekbar_linear);
		smallSeekBarLinear = (LinearLayout) findViewById(R.id.small_seekbar_linear);

		goforwardLinear = (LinearLayout) findViewById(R.id.goforward_linear);
		gobackLinear = (LinearLayout) findViewById(R.id.goback_linear);
		goforwardTime = (TextView) findViewById(R.id.goforward_time);
		gobackTime = (TextView) findViewById(R.id.goback_time);
		voiceLinear = (LinearLayout) findViewById(R.id.voice_linear);
		voiceImageView = (ImageView) findViewById(R.id.voice_image);
		voicePercent = (TextView) findViewById(R.id.voice_percent);
		loadingLinear = (LinearLayout)findViewById(R.id.loading_linear);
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
		// The big seek bar stays disabled until message 107, which onPrepared sends.
		videoSeekBar.setEnabled(false);
		videoSeekTime = (TextView) findViewById(R.id.video_seek_time);
		videoTotalTime = (TextView) findViewById(R.id.video_total_time);

		surfaceHolder = surfaceView.getHolder();
		maxVolume = audioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		currentVolume = audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		mMediaController = new MediaController(this);
		series_linear_text_id = (LinearLayout) findViewById(R.id.detail_Vedio_series_linear_text_id);

		lly_play = (LinearLayout) findViewById(R.id.lly_play);
		iv_play = (ImageView) findViewById(R.id.iv_play);
		tv_play = (TextView) findViewById(R.id.tv_play);
		iv_play.setVisibility(View.GONE);
		iv_play.setOnClickListener(this);
	}

	private void setViewTextOrImage() {
		// Resets the time labels to the H:MM:SS form that getVideoTimeStr produces, and shows the
		// play overlay and play icons, matching the state before anything has started.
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

	private void videoPlayOrPause() {
		// Any touch on the control bar restarts the 10-second auto-hide, which message 103
		// performs.
		controlLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				videoHandler.removeMessages(103);
				videoHandler.sendEmptyMessageDelayed(103, 10000);
			}
		});
		LogFactory.createLog("dv").e("surfaceView.setOnClickListener");
		surfaceView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// controlFlag true means the controls are hidden, so a tap shows them and arms the
				// auto-hide. Otherwise the tap hides them together with the episode chooser; the
				// return button is hidden only in full screen.
				if (controlFlag) {
					LogFactory.createLog("dv").e("controlLayout setVisible");
					controlLayout.setVisibility(View.VISIBLE);
					if (titleFlag) {
						videoRelativeLayout.setVisibility(View.VISIBLE);
					}
					returnBtn.setVisibility(View.VISIBLE);
					controlFlag = false;
					videoHandler.removeMessages(103);
					videoHandler.sendEmptyMessageDelayed(103, 10000);
				} else {
					LogFactory.createLog("dv").e("controlLayout setGone");
					controlLayout.setVisibility(View.GONE);
					videoRelativeLayout.setVisibility(View.GONE);
					videoGridView.setVisibility(View.GONE);
					videoListView.setVisibility(View.GONE);
					videoTitleLinearLayout.setVisibility(View.GONE);
					if (isReturnBtn) {
						returnBtn.setVisibility(View.GONE);
					}
					videoLinearFlag = true;
					controlFlag = true;
				}
			}
		});

		// horizontal drags seek, vertical drags change the volume
		surfaceView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					x = event.getX();
					y = event.getY();
					// currentPos starts at the last polled position, but the seek target during a
					// drag is computed from videoMills instead.
					currentPos = currentPosition;
					currentVolume = audioManager
							.getStreamVolume(AudioManager.STREAM_MUSIC);
					LogFactory.createLog("dv")
							.e("MotionEvent.ACTION_DOWN");
					break;
				case MotionEvent.ACTION_MOVE:
					// The larger axis wins: a mostly horizontal move seeks and anything else
					// changes the volume. A seek needs more than 50 px of horizontal travel.
					if (Math.abs(event.getX() - x) > Math.abs(event.getY() - y)) {
						if ((event.getX() - x) > 50) {
							videoSeekFlag = true;
							goforwardLinear.setVisibility(View.VISIBLE);
							gobackLinear.setVisibility(View.GONE);
							voiceLinear.setVisibility(View.GONE);
							// Each 2 px of drag moves the target by 200 ms. For example, 300 px to
							// the right from a videoMills of 60000 gives 60000 + 150 * 200 = 90000
							// ms, shown as 0:01:30. The target is capped 5 ms before the duration.
							currentPos = videoMills
									+ (int) ((Math.abs(event.getX() - x) / (float) 2)) * 200;
							if ((currentPos) > (duration - 5)) {
								currentPos = (duration - 5);
							}
							Log.e("dfv", "currentPos " + currentPos + "  seekTime " + getVideoTimeStr(currentPos));
							goforwardTime
									.setText(getVideoTimeStr(currentPos));
						} else if ((event.getX() - x) < -50) {
							videoSeekFlag = true;
							gobackLinear.setVisibility(View.VISIBLE);
							goforwardLinear.setVisibility(View.GONE);
							voiceLinear.setVisibility(View.GONE);
							currentPos = videoMills
									- (int) ((Math.abs(event.getX() - x) / (float) 2)) * 200;
							// The backward target is floored at zero.
							if (currentPos < 0) {
								currentPos = 0;
							}

							gobackTime.setText(getVideoTimeStr(currentPos));
						}
					} else {
						videoSeekFlag = false;
						voiceLinear.setVisibility(View.VISIBLE);
						gobackLinear.setVisibility(View.GONE);
						goforwardLinear.setVisibility(View.GONE);
						// Screen y grows downwards, so dragging down lowers the volume. voicePer
						// is currentVolume minus one step per 60 px below y, and y moves to the
						// finger once a full step is counted. If the drag exceeds currentVolume *
						// 10 px, the else branch sets the volume to 0. Example: currentVolume 9
						// and an 80 px drag pass the check (9 - 8 = 1) and give 9 - 1 = 8.
						if (event.getY() - y > 10) {
							if (voicePer >= 0
									&& (currentVolume - (int) (Math
											.abs((event.getY() - y)) / 10) >= 0)) {
								voicePer = currentVolume
										- (int) (Math.abs((event.getY() - y)) / (float) 60);
								if ((int) (Math.abs((event.getY() - y)) / (float) 60) >= 1) {
									y = event.getY();
								}
							} else {
								voicePer = 0;
							}
							audioManager.setStreamVolume(
									AudioManager.STREAM_MUSIC, voicePer, 0);
							// The percentage uses a fixed scale of 15 steps, so voicePer 9 shows
							// 60%.
							voicePercent.setText((int) (voicePer / (float) 15 * 100)
									+ "%");
							voiceSeekBar.setProgress(voicePer);
						} else if (event.getY() - y < -10) {
							// Dragging up adds one step per 60 px to currentVolume. When the
							// previous voicePer is already 15 or more, it is set to 15.
							if (voicePer < 15) {
								voicePer = currentVolume
										+ (int) Math.abs((event.getY() - y)) / 60;
								if (((int) Math.abs((event.getY() - y))) / 60 >= 1) {
									y = event.getY();
								}
							} else {
								voicePer = 15;
							}
							audioManager.setStreamVolume(
									AudioManager.STREAM_MUSIC, voicePer, 0);
							voicePercent.setText((int) (voicePer / (float) 15 * 100)
									+ "%");
							voiceSeekBar.setProgress(voicePer);
						}
					}

					LogFactory.createLog("dv")
							.e("MotionEvent.ACTION_MOVE");
					break;
				case MotionEvent.ACTION_UP:
					// The seek happens only on release, and only if the last move was horizontal.
					// backPosition also takes currentPos, so a rebuilt player resumes from there.
					if (videoSeekFlag) {
						if (mediaPlayer != null) {
							mediaPlayer.seekTo(currentPos);
						}
					}
					backPosition = currentPos;
					goforwardLinear.setVisibility(View.GONE);
					gobackLinear.setVisibility(View.GONE);
					voiceLinear.setVisibility(View.GONE);
					LogFactory.createLog("dv").e("MotionEvent.ACTION_UP");
					break;
				}
				// Returning false leaves the event unconsumed, so the surface's click listener
				// still sees the tap.
				return false;
			}
		});

		voiceBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Muting forces the music stream to 0 and locks the bar. Unmuting unlocks the bar
				// but does not restore the earlier volume.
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

		selectBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// videoLinearFlag true means the chooser is hidden. Showing it hides the controls
				// and arms a 10-second auto-hide (message 102); showType 1 uses the grid and other
				// types use the list.
				if (videoLinearFlag) {
					controlFlag = false;
					videoLinearFlag = false;
					videoTitleLinearLayout.setVisibility(View.VISIBLE);
					videoHandler.removeMessages(102);
					videoHandler.sendEmptyMessageDelayed(102, 10000);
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

		// While a finger is on the chooser the pending auto-hide is removed, and lifting the
		// finger arms a new 10-second one.
		videoGridView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					videoHandler.removeMessages(102);
					break;
				case MotionEvent.ACTION_UP:
					videoHandler.sendEmptyMessageDelayed(102, 10000);
					break;
				}
				return false;
			}
		});

		videoListView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					videoHandler.removeMessages(102);
					break;
				case MotionEvent.ACTION_UP:
					videoHandler.sendEmptyMessageDelayed(102, 10000);
					break;
				}
				return false;
			}
		});

		beforeVideoBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Switching episodes requires rPlayFlag, that is, a play request since the last
				// pause; otherwise a toast is shown. Constant.VIDEO_IS_BUY must also be 1, or the
				// purchase dialog opens.
				if (rPlayFlag) {
					if (Constant.VIDEO_IS_BUY == 1) {
						// The button stays disabled until message 114 re-enables it 5 seconds
						// later.
						beforeVideoBtn.setEnabled(false);
						rPlayFlag = true;
						isPointFlag = true;
						PasueFlag = false;
						flag = false;
						pFlag = true;
						// Wraps around: from the first episode it goes to the last.
						if (videoSelectFlag > 0) {
							videoSelectFlag = videoSelectFlag - 1;
						} else {
							videoSelectFlag = detail_Vedio_Model.segmentsList.size() - 1;
						}
						videoSelectFlag1 = videoSelectFlag;
						path = detail_Vedio_Model.segmentsList.get(videoSelectFlag).resUrl;
						if (showType == 1) {
							videoBgTitle.setText(detail_Vedio_Model.name
									+ "  \u7b2c " + (videoSelectFlag + 1) + " \u96c6");
						} else {
							videoBgTitle
									.setText(detail_Vedio_Model.segmentsList
											.get(videoSelectFlag).synopsis);
						}
						// Nulling videoTimer stops the old watch timer through the self-check in
						// judgePoint's task.
						if (videoTimer != null) {
							videoTimer = null;
						}
						if (mediaPlayer != null) {
							mediaPlayer.reset();
							mediaPlayer.release();
							mediaPlayer = null;
							// A non-zero backPosition passes surfaceCreated's check, and
							// onPrepared seeks to this 1 ms, so the new episode plays from its
							// start.
							backPosition = 1;

						}
						play();
						flag = false;
						iShow = true;
						playPauseBtn
								.setBackgroundResource(R.drawable.pause_btn);
						// vg holds the previous and current grid index. Their segment flags move
						// the highlight in the adapter, which is then refreshed.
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
						videoHandler.sendEmptyMessageDelayed(114, 5000);
					} else {
						dialogNeedBuyVideo(onClickListener);
					}
				} else {
					ToastUtil.showToast(context,
							getResources().getString(R.string.befor_next_btn));
				}
			}
		});

		nextVideoBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				if (rPlayFlag) {
					if (Constant.VIDEO_IS_BUY == 1) {
						nextVideoBtn.setEnabled(false);
						rPlayFlag = true;
						isPointFlag = true;
						PasueFlag = false;
						flag = false;
						pFlag = true;
						iShow = true;
						// Wraps around: after the last episode it returns to the first.
						if (videoSelectFlag < detail_Vedio_Model.segmentsList
								.size() - 1) {
							videoSelectFlag = videoSelectFlag + 1;
						} else {
							videoSelectFlag = 0;
						}
						videoSelectFlag1 = videoSelectFlag;
						path = detail_Vedio_Model.segmentsList.get(videoSelectFlag).resUrl;
						if (showType == 1) {
							videoBgTitle.setText(detail_Vedio_Model.name
									+ "  \u7b2c " + (videoSelectFlag + 1) + " \u96c6");
						} else {
							videoBgTitle
									.setText(detail_Vedio_Model.segmentsList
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
						playPauseBtn
								.setBackgroundResource(R.drawable.pause_btn);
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
						// Message 115 re-enables the button after 5 seconds.
						videoHandler.sendEmptyMessageDelayed(115, 5000);
					} else {
						dialogNeedBuyVideo(onClickListener);
					}
				} else {
					ToastUtil.showToast(context,
							getResources().getString(R.string.befor_next_btn));
				}
			}
		});


		surfaceHolder.addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				// Saves the position and pauses when the surface goes away. A released player
				// throws IllegalStateException, which ends the callback.
				try {
					if (mediaPlayer != null && mediaPlayer.isPlaying()) {
						backPosition = mediaPlayer.getCurrentPosition();
						mediaPlayer.pause();
					}
				} catch (IllegalStateException e) {
					return;
				}
			}

			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				// A new surface restarts playback only when there is a position to return to and
				// the user had asked to play.
				if (backPosition != 0 && rPlayFlag) {
					play();
				}
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format,
									   int width, int height) {
			}
		});

		// The push-buffer type is needed for video output on older Android versions and is ignored
		// on newer ones.
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		returnBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The same exit path as the back key in dispatchKeyEvent. Here the play overlay
				// also follows pFlag, and message 108 fits the surface back into the small box.
				if (setWH) {
					finish();
					Log.d("dv", "returnBtn onClick finish");
				} else {
					if (rFinishFlag) {
						finish();
					}
					videoGridView.setVisibility(View.GONE);
					videoListView.setVisibility(View.GONE);
					videoTitleLinearLayout.setVisibility(View.GONE);
					try {
						controlLayout
								.setBackgroundResource(R.drawable.small_player_bg);
						smallLinearLayout
								.setBackgroundResource(R.drawable.player_botom_bg);
					} catch (OutOfMemoryError oom) {
						oom.printStackTrace();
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
						android.widget.LinearLayout.LayoutParams rlay = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT, 600);
						playerLayout.setLayoutParams(rlay);
						android.widget.RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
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
		});

		playFullScreenBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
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

						// The callback first snaps the bar back to the current stream volume,
						// which re-enters this listener with that value, and then sets the stream
						// to the requested progress.
						currentVolume = audioManager
								.getStreamVolume(AudioManager.STREAM_MUSIC);
						seekBar.setProgress(currentVolume);
						Log.e("df", "currentVolume " + currentVolume + " progress "
								+ progress);
						audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
								progress, 0);
					}
				});

		videoSeekBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					// Fraction of the bar, kept between callbacks so that onStopTrackingTouch can
					// seek to it.
					float progress = 0;

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						// Seeks only while playing, to the fraction times the duration. For
						// example, 25 of 100 on a 600000 ms video seeks to 150000 ms. Drags while
						// paused move the bar but do not seek.
						if (mediaPlayer != null) {
							if (mediaPlayer.isPlaying()) {
								mediaPlayer.seekTo((int) (progress * mediaPlayer
										.getDuration()));
							}
						}
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
												  int progress, boolean fromUser) {
						if (mediaPlayer != null) {
							if (mediaPlayer.isPlaying()) {
								this.progress = progress * 1.0f
										/ seekBar.getMax();
								videoSeekTime
										.setText(getVideoTimeStr((int) (duration * this.progress)));
							}
						}
					}
				});

		smallVideoSeekBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					float progress = 0;

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						if (mediaPlayer != null) {
							if (mediaPlayer.isPlaying()) {
								mediaPlayer.seekTo((int) (progress * mediaPlayer
										.getDuration()));
							}
						}
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
												  int progress, boolean fromUser) {
						if (mediaPlayer != null) {
							if (mediaPlayer.isPlaying()) {
								this.progress = progress * 1.0f
										/ seekBar.getMax();
								// The small layout shows the position and the total in one label.
								videoSeekTotalTime
										.setText(getVideoTimeStr((int) (duration * this.progress))
												+ "/" + totalTime);
							}
						}
					}
				});

		playPauseBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Three states: flag true means nothing has started yet, pFlag true means playing,
				// and otherwise playback is paused. Each click first refreshes segmentsList and
				// path from the model for the current episode.
				if (Constant.VIDEO_IS_BUY == 1) {
					segmentsList = new ArrayList<Detail_Vedio_Segments_Model>();
					if (detail_Vedio_Model.segmentsList != null) {
						segmentsList = detail_Vedio_Model.segmentsList;
						path = segmentsList.get(videoSelectFlag).resUrl;
					}
					if (flag) {
						rPlayFlag = true;
						pFlag = true;
						flag = false;
						playPauseBtn
								.setBackgroundResource(R.drawable.pause_btn);
						lly_play.setVisibility(View.GONE);
						play();
					} else if (pFlag) {
						pFlag = false;
						rPlayFlag = false;
						playPauseBtn
								.setBackgroundResource(R.drawable.play_btn);
						lly_play.setVisibility(View.VISIBLE);
						pasueVideo();
						vFlag = false;
						sendVideoTimeFlag = false;
					} else {
						pFlag = true;
						vFlag = true;
						rPlayFlag = true;
						playPauseBtn
								.setBackgroundResource(R.drawable.pause_btn);
						lly_play.setVisibility(View.GONE);
						surfaceView.setVisibility(View.VISIBLE);
						play();
						// mPositionWhenPaused goes back to -1 on resume.
						if (mPositionWhenPaused >= 0) {
							mPositionWhenPaused = -1;
						}
					}
				} else {
					dialogNeedBuyVideo(onClickListener);
				}
			}
		});
		// The overlay play icon works like playPauseBtn but updates the icons of both buttons.
		iv_play.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				lly_play.setVisibility(View.GONE);
				if (Constant.VIDEO_IS_BUY == 1) {
					segmentsList = new ArrayList<Detail_Vedio_Segments_Model>();
					if (detail_Vedio_Model.segmentsList != null) {
						segmentsList = detail_Vedio_Model.segmentsList;
						path = segmentsList.get(videoSelectFlag).resUrl;
					}
					if (flag) {
						rPlayFlag = true;
						pFlag = true;
						flag = false;
						playPauseBtn
								.setBackgroundResource(R.drawable.pause_btn);
						smallPlayPauseBtn
								.setBackgroundResource(R.drawable.pause_btn);
						play();
					} else if (pFlag) {
						pFlag = false;
						rPlayFlag = false;
						playPauseBtn
								.setBackgroundResource(R.drawable.play_btn);
						smallPlayPauseBtn
								.setBackgroundResource(R.drawable.play_btn);
						pasueVideo();
						vFlag = false;
						sendVideoTimeFlag = false;
					} else {
						pFlag = true;
						vFlag = true;
						rPlayFlag = true;
						playPauseBtn
								.setBackgroundResource(R.drawable.pause_btn);
						smallPlayPauseBtn
								.setBackgroundResource(R.drawable.pause_btn);
						surfaceView.setVisibility(View.VISIBLE);
						play();
						if (mPositionWhenPaused >= 0) {
							mPositionWhenPaused = -1;
						}
					}
				} else {
					dialogNeedBuyVideo(onClickListener);
				}
			}
		});
		smallPlayPauseBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				if (Constant.VIDEO_IS_BUY == 1) {
					segmentsList = new ArrayList<Detail_Vedio_Segments_Model>();
					// Unlike the other two play buttons, this one checks the model itself rather
					// than its segment list for null.
					if (detail_Vedio_Model != null) {
						segmentsList = detail_Vedio_Model.segmentsList;
						path = segmentsList.get(videoSelectFlag).resUrl;
						if (flag) {
							flag = false;
							rPlayFlag = true;
							pFlag = true;
							smallPlayPauseBtn
									.setBackgroundResource(R.drawable.pause_btn);
							lly_play.setVisibility(View.GONE);
							play();
							LogFactory.createLog("dv")
									.e("smallPlayPauseBtn play");
						} else if (pFlag) {
							pFlag = false;
							rPlayFlag = false;
							smallPlayPauseBtn
									.setBackgroundResource(R.drawable.play_btn);
							lly_play.setVisibility(View.VISIBLE);
							pasueVideo();
							vFlag = false;
							sendVideoTimeFlag = false;
						} else {
							pFlag = true;
							vFlag = true;
							rPlayFlag = true;
							smallPlayPauseBtn
									.setBackgroundResource(R.drawable.pause_btn);
							lly_play.setVisibility(View.GONE);
							surfaceView.setVisibility(View.VISIBLE);
							play();
							if (mPositionWhenPaused >= 0) {
								mPositionWhenPaused = -1;
							}
						}
					}
				} else {
					dialogNeedBuyVideo(onClickListener);
				}
			}
		});

	}

	/**
	 * Formats milliseconds as H:MM:SS, with unpadded hours and zero-padded minutes and seconds.
	 * Example: 3725000 ms is 3725 s, giving hours 1, minutes 62 % 60 = 2 and seconds 5, so
	 * 1:02:05.
	 */
	private String getVideoTimeStr(int totalMills) {
		String videoSeekhour = "0";
		String videoSeekMinute = "00";
		String videoSeekSecond = "00";
		String videoSeekStr = "";
		if (totalMills / 1000 / 3600 != 0) {
			videoSeekhour = (totalMills / 1000 / 3600) + "";
		}
		if (totalMills / 1000 / 60 % 60 >= 10) {
			videoSeekMinute = (totalMills / 1000 / 60 % 60) + "";
		} else {
			videoSeekMinute = "0" + (totalMills / 1000 / 60 % 60);
		}
		if (totalMills / 1000 % 60 >= 10) {
			videoSeekSecond = totalMills / 1000 % 60 + "";
		}else{
			videoSeekSecond = "0" + totalMills / 1000 % 60;
		}
		videoSeekStr = videoSeekhour + ":" + videoSeekMinute + ":"
				+ videoSeekSecond;
		return videoSeekStr;
	}


	/**
	 * Packs the JSON body, function code, reply code and path through GsonUtil and hands them to
	 * AsyncTaskHttpRequest with videoHandler. The reply is handled in videoHandler under the given
	 * reply code, for example 90001 for the album.
	 */
	private void getAllDataAndShowUI(JSONObject jsonObj, int FuncInteger,
									 int handleMessageWhat, String urlPath) {
		new AsyncTaskHttpRequest(Detail_VedioFragment.this, videoHandler,
				GsonUtil.bean2json(GsonUtil.asyncTaskJsonObjectParameters(
						jsonObj, FuncInteger, handleMessageWhat, urlPath)));
	}

	/**
	 * Fits the surface to the video inside the small 16:9 box or the full landscape screen,
	 * keeping the video's aspect ratio.
	 */
	private void getAndSetVideoSize() {
		videoWidth = mediaPlayer.getVideoWidth();
		videoHeight = mediaPlayer.getVideoHeight();
		// The size can still be 0 right after prepare; message 108 then tries again after 100 ms.
		if (videoWidth == 0 || videoHeight == 0) {
			videoHandler.sendEmptyMessageDelayed(108, 100);

		}
		LogFactory.createLog("leba").e("Detail_VedioFragment1 --videoName " + detail_Vedio_Model.name);
		// Takes the second- and third-last characters of the name. For example, a 9-character name
		// ending in (3D) gives substring(6, 8), which is "3D".
		if (detail_Vedio_Model.name.length() > 4) {
			LogFactory.createLog("leba").e("Detail_VedioFragment1 --videoName " + detail_Vedio_Model.name.substring(detail_Vedio_Model.name.length()-3, detail_Vedio_Model.name.length()-1));
			// side-by-side 3D sources are shown at double width
			if (detail_Vedio_Model.name.substring(detail_Vedio_Model.name.length()-3, detail_Vedio_Model.name.length()-1).equals("3D")) {
				// Doubling applies only when the frame is taller than 16:9: 960x1080 becomes
				// 1920x1080, while 1920x1080 is exactly 9/16 and is left as it is.
				if (videoHeight/(float)videoWidth > 9f/16) {
					videoWidth = 2 * videoWidth;
				}
			}
		}
		LogFactory.createLog("leba").e("Detail_VedioFragment1-----videoWidth " + videoWidth +"videoHeight " +videoHeight);
		if (!isFullOrNot) {
			// A frame wider than 16:9 fills the box width and is centred vertically. With
			// displayWidth 720 the box is 405 px high; a 1920x800 video becomes 720 * 800 / 1920 =
			// 300 px high, with top and bottom margins of (405 - 300) / 2 = 52.
			if (videoHeight / (float) videoWidth < 9f / 16) {
				LogFactory.createLog("leba").e("Detail_VedioFragment1 smallscreen-----videoWidth " + videoWidth +"videoHeight " +videoHeight  +"videoHeight/videoWidth<9/16");
				android.widget.LinearLayout.LayoutParams videolay = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						displayWidth * 9 / 16);
				playerLayout.setLayoutParams(videolay);
				if (videoHeight == 0) {
					videoHeight = 240;
				}
				android.widget.RelativeLayout.LayoutParams videorl = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						(int) ((float) displayWidth * videoHeight / videoWidth));
				int t = (int) ((displayWidth * 9 / 16f - (float) displayWidth
						* videoHeight / videoWidth)) / 2;
				videorl.setMargins(0, t, 0, t);
				surfaceView.setLayoutParams(videorl);
			} else {
				// Otherwise the frame fills the box height and is centred horizontally. For
				// example, a 640x480 video in the 405 px box is 405 * 640 / 480 = 540 wide, with
				// side margins of (720 - 540) / 2 = 90.
				LogFactory.createLog("leba").e("Detail_VedioFragment1 smallscreen-----videoWidth " + videoWidth +"videoHeight " +videoHeight  +"videoHeight/videoWidth>=9/16");
				android.widget.LinearLayout.LayoutParams videolay = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						displayWidth * 9 / 16);
				playerLayout.setLayoutParams(videolay);
				if (videoHeight == 0) {
					videoHeight = 240;
				}
				android.widget.RelativeLayout.LayoutParams videorl = new RelativeLayout.LayoutParams(
						(int) (displayWidth * 9 / 16f * videoWidth / videoHeight),
						displayWidth * 9 / 16);
				int t = (int) ((displayWidth - displayWidth * 9 / 16f
						* videoWidth / videoHeight)) / 2;
				videorl.setMargins(t, 0, t, 0);
				surfaceView.setLayoutParams(videorl);
			}
		} else {
			// Full screen uses displayHeight as the landscape width and displayWidth as its
			// height. A wide frame fills the width: 1920x800 on 1280 by 720 becomes 1280 * 800 /
			// 1920 = 533 high, with margins of (720 - 533) / 2 = 93.
			if (videoHeight / (float) videoWidth < 9f / 16) {
				LogFactory.createLog("leba").e("Detail_VedioFragment1 fullscreen-----videoWidth " + videoWidth +"videoHeight " +videoHeight  +"videoHeight/videoWidth<9/16");
				android.widget.LinearLayout.LayoutParams videolay = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT);
				playerLayout.setLayoutParams(videolay);
				if (videoHeight == 0) {
					videoHeight = 240;
				}
				android.widget.RelativeLayout.LayoutParams videorl = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						(int) ((float) displayHeight * videoHeight / videoWidth));
				int t = (int) ((displayWidth - (float) displayHeight * videoHeight
						/ videoWidth)) / 2;
				videorl.setMargins(0, t, 0, t);
				surfaceView.setLayoutParams(videorl);
			} else {
				LogFactory.createLog("leba").e("Detail_VedioFragment1 fullscreen-----videoWidth " + videoWidth +"videoHeight " +videoHeight  +"videoHeight/videoWidth>9/16");
				android.widget.LinearLayout.LayoutParams videolay = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT);
				playerLayout.setLayoutParams(videolay);
				if (videoHeight == 0) {
					videoHeight = 240;
				}
				android.widget.RelativeLayout.LayoutParams videorl = new RelativeLayout.LayoutParams(
						(int) ((float) displayWidth * videoWidth / videoHeight),
						RelativeLayout.LayoutParams.MATCH_PARENT);
				int t = (int) ((displayHeight - (float) displayWidth * videoWidth
						/ videoHeight)) / 2;
				videorl.setMargins(t, 0, t, 0);
				surfaceView.setLayoutParams(videorl);
			}
		}
	}

	/**
	 * Runs 3 seconds after playback starts, through message 123. Checks the download records and
	 * points for the current episode, records a playable episode in the Dao, and starts the
	 * watched-seconds timer that calls givePointFlag.
	 */
	private void judgePoint(int flag) {
		int totalPoints = AppData.getInfor.returnTotTotalPoints();
		int totalConsumePoints = AppData.getInfor.returnTotalConsumePoints();
		segmentsList = new ArrayList<Detail_Vedio_Segments_Model>();
		segmentsList = detail_Vedio_Model.segmentsList;
		// eposides keeps its earlier value for a single-episode album.
		if (segmentsList.size() > 1) {
			eposides = segmentsList.size();
		}
		boolean fileDownloadFidFlag = false;
		try {
			fileDownloadFidFlag = dao.getFileFidState(detail_Vedio_Model.id);
		} catch (IllegalStateException e1) {
			e1.printStackTrace();
		}
		// If the Dao holds a record for this album whose CID is a different episode, that
		// episode's state is set to -1.
		if (fileDownloadFidFlag) {
			FileState fileFidState = dao.fileFidState;
			if (videoSelectFlag > segmentsList.size() - 1) {
				videoSelectFlag = segmentsList.size() - 1;
			}
			if (!(fileFidState.getCID().equals(null))
					&& !fileFidState.getCID().equals(
					detail_Vedio_Model.segmentsList.get(videoSelectFlag).id)) {
				dao.updataVideoState(fileFidState.getCID(), -1);
			}
		}
		boolean fileDownloadFlag = false;
		try {
			// A Dao failure counts as downloaded, which skips both point checks below.
			fileDownloadFlag = dao.fileHasDownLoad(segmentsList
					.get(videoSelectFlag).id);
		} catch (Exception e) {
			e.printStackTrace();
			fileDownloadFlag = true;
		}
		if (flag >= segmentsList.size() - 1)
			flag = segmentsList.size() - 1;
		// If the price plus the remaining points (total minus consumed) is below zero, message 110
		// shows the insufficient-points dialog and pointFlag is cleared, which stops
		// judgePointTask from building a new player. Example: price -50 with 100 total and 80
		// consumed gives -50 + 20 = -30.
		if (!fileDownloadFlag
				&& (segmentsList.get(videoSelectFlag).price
				+ (totalPoints - totalConsumePoints)) < 0) {
			videoHandler.sendEmptyMessage(110);
			pointFlag = false;
		} else if (!fileDownloadFlag
				&& (segmentsList.get(videoSelectFlag).price
				+ (totalPoints - totalConsumePoints)) >= 0
				&& dao.isHasFile(segmentsList.get(videoSelectFlag).id)) {
			// Otherwise, when the points suffice and isHasFile is true for the episode, a
			// FileState row is inserted with the stamp in time and the album's episode count.
			FileState fileState = new FileState(
					segmentsList.get(videoSelectFlag).id,
					detail_Vedio_Model.id,
					detail_Vedio_Model.imageUrl,
					detail_Vedio_Model.segmentsList
							.get(videoSelectFlag).synopsis,
					time, "", 0, detail_Vedio_Model.name,
					detail_Vedio_Model.segmentsList
							.get(videoSelectFlag).nameStr,
					segmentsList.get(videoSelectFlag).resUrl,
					segmentsList.get(videoSelectFlag).price,
					"0M", -1, 3, (int) detail_Vedio_Model.rate,
					eposides, videoSelectFlag,
					detail_Vedio_Model.displayType, 1, 0, 0);
			try {
				dao.insertFileState(fileState);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		tFlag = 0;
		if (videoTimer != null) {
			videoTimer.cancel();
			videoTimer = null;
		}
		// counts watched seconds while playing, used to award points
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
	 * Called each second from the watch timer's thread while vFlag is set. Reports the episode's
	 * points once, when the Dao percent is still 0 and enough seconds have been counted.
	 */
	private void givePointFlag() {
		int flag1 = 0;
		try {
			flag1 = dao.getPercent(segmentsList.get(videoSelectFlag).id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The threshold is standSize (1800 seconds) for long videos and 90% of the length
		// otherwise. Example: a duration of 600000 ms is 600 s, less than 1800, so smallSize is
		// 600 * 9 / 10 = 540 seconds.
		if (duration / 1000 >= standSize) {
			smallSize = standSize;
		} else {
			smallSize = duration / 1000 * 9 / 10;
		}
		LogFactory.createLog("dfv")
				.e("tFlag " + tFlag + "smallSize " + smallSize
						+ "isPointFlag " + isPointFlag
						+ "  flag  "
						+ (tFlag >= smallSize && isPointFlag));
		if (flag1 == 0 && tFlag >= smallSize && isPointFlag) {
			LogFactory.createLog("dfv")
					.e("FirstsendPoint "
							+ segmentsList.get(videoSelectFlag).price);
			if (videoSelectFlag > segmentsList.size() - 1) {
				videoSelectFlag = segmentsList.size() - 1;
			}
			try {
				// Setting the percent to 1 and isPointFlag to false keeps later ticks from
				// reporting again. Starting a new episode sets isPointFlag back to true.
				dao.updatePercent(segmentsList.get(videoSelectFlag).id, 1);
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
			isPointFlag = false;
			LogFactory.createLog("CL").e("Video_SecondsendPoint " + segmentsList.get(videoSelectFlag).price);
			// Sends the price through reportPointModel, whose result comes back to
			// OnMessageResponse; message 122 then syncs the point totals with the server.
			reportPointModel.GetPassangers(segmentsList.get(videoSelectFlag).price);
			givePointFlag = true;
			LogFactory.createLog("dfv")
					.e("ThirdsendPoint "
							+ segmentsList.get(videoSelectFlag).price);
			videoHandler.sendEmptyMessage(122);
		}
	}

	/**
	 * Switches to the landscape full-screen layout. Any exception in the body ends the method
	 * early without any report.
	 */
	private void setVideoFullPlay() {
		try {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			controlLayout
					.setBackgroundResource(R.drawable.player_botom_bg);
			smallLinearLayout.setBackgroundResource(R.drawable.small_player_bg);
			isFullOrNot = true;
			isReturnBtn = true;
			seekBarFlag = true;
			bigSeekBarLinear.setVisibility(View.VISIBLE);
			smallLinearLayout.setVisibility(View.GONE);
			playPauseBtn.setVisibility(View.VISIBLE);
			// seekbarFlag (lower-case b) stays true until setVideoFirstFullPlay clears it. After
			// that, this method no longer resizes the bars or sets the button icon.
			if (seekbarFlag) {
				if (pFlag) {
					playPauseBtn
							.setBackgroundResource(R.drawable.pause_btn);
				} else {
					playPauseBtn
							.setBackgroundResource(R.drawable.play_btn);
				}

				LinearLayout.LayoutParams viewgroupLayout = null;
				// Sizes the full-screen seek bar and volume bar by the long screen side. For
				// example, displayHeight 1280 gives a 1080 by 40 seek bar and a 320-wide volume
				// bar; the 1824 branch leaves the volume bar as it was.
				if (displayHeight == 2560) {
					viewgroupLayout = new LinearLayout.LayoutParams(
							displayHeight - 270, 55);
					LinearLayout.LayoutParams voiceSeekBarLayout = new LinearLayout.LayoutParams(
							displayHeight / 4, 55);
					voiceSeekBar.setLayoutParams(voiceSeekBarLayout);
				} else if (displayHeight == 1920) {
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
							displayHeight - 160, 40);
				} else if (displayHeight == 1024) {
					viewgroupLayout = new LinearLayout.LayoutParams(
							displayHeight + 60, 5);
					LinearLayout.LayoutParams voiceSeekBarLayout = new LinearLayout.LayoutParams(
							displayHeight / 4, 5);
					voiceSeekBar.setLayoutParams(voiceSeekBarLayout);

				} else if (displayHeight == 1680) {
					viewgroupLayout = new LinearLayout.LayoutParams(
							displayHeight - 210, 70);
					LinearLayout.LayoutParams voiceSeekBarLayout = new LinearLayout.LayoutParams(
							displayHeight / 4, 55);
					voiceSeekBar.setLayoutParams(voiceSeekBarLayout);

				} else if (displayHeight == 854) {
					viewgroupLayout = new LinearLayout.LayoutParams(
							displayHeight - 180, 32);
					LinearLayout.LayoutParams voiceSeekBarLayout = new LinearLayout.LayoutParams(
							displayHeight / 4, 34);
					voiceSeekBar.setLayoutParams(voiceSeekBarLayout);
				} else {
					viewgroupLayout = new LinearLayout.LayoutParams(
							displayHeight - 180, 38);
					LinearLayout.LayoutParams voiceSeekBarLayout = new LinearLayout.LayoutParams(
							displayHeight / 4, 42);
					voiceSeekBar.setLayoutParams(voiceSeekBarLayout);
				}
				videoSeekBar.setLayoutParams(viewgroupLayout);
			}
			Display display = getWindowManager().getDefaultDisplay();
			width = display.getWidth();
			height = display.getHeight();
			titleFlag = true;
			android.widget.LinearLayout.LayoutParams rlay = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			playerLayout.setLayoutParams(rlay);
			if ((int) (displayWidth / (float) videoHeight * videoWidth) < displayHeight) {

				android.widget.RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
						(int) (displayWidth / (float) videoHeight * videoWidth),
						RelativeLayout.LayoutParams.MATCH_PARENT);

				rl.setMargins(
						(displayHeight - (int) (displayWidth
								/ (float) videoHeight * videoWidth)) / 2,
						0,
						(displayHeight - (int) (displayWidth
								/ (float) videoHeight * videoWidth)) / 2, 0);

				surfaceView.setLayoutParams(rl);
			} else {
				android.widget.RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						(int) (displayHeight / (float) videoWidth * videoHeight));

				rl.setMargins(
						0,
						(displayWidth - (int) (displayHeight
								/ (float) videoWidth * videoHeight)) / 2,
						0,
						(displayWidth - (int) (displayHeight
								/ (float) videoWidth * videoHeight)) / 2);
				surfaceView.setLayoutParams(rl);
			}
			setWH = false;
			videoRelativeLayout.setVisibility(View.VISIBLE);
			voiceBtn.setVisibility(View.VISIBLE);
			voiceSeekBar.setVisibility(View.VISIBLE);
			playFullScreenBtn.setVisibility(View.GONE);
			// The episode chooser and previous/next buttons appear only for albums with more than
			// one segment, and vsbFlag records that for onResume.
			if (detail_Vedio_Model.segmentsList.size() > 1) {
				selectBtn.setVisibility(View.VISIBLE);
				beforeVideoBtn.setVisibility(View.VISIBLE);
				nextVideoBtn.setVisibility(View.VISIBLE);
				vsbFlag = true;
			}
		} catch (Exception e) {
			return;
		}
	}

	/**
	 * Full-screen layout for a launch with playFlag, run by message 120. The surface fills the
	 * screen in both directions, and rPlayFlag is set so that surfaceCreated and previous/next
	 * treat playback as requested.
	 */
	private void setVideoFirstFullPlay() {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		try {
			controlLayout.setBackgroundResource(R.drawable.player_botom_bg);
			smallLinearLayout.setBackgroundResource(R.drawable.small_player_bg);
		} catch (OutOfMemoryError oom) {
			oom.printStackTrace();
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
		LinearLayout.LayoutParams viewgroupLayout = null;

		if (displayHeight == 2560) {
			viewgroupLayout = new LinearLayout.LayoutParams(
					displayHeight - 270, 55);
			LinearLayout.LayoutParams voiceSeekBarLayout = new LinearLayout.LayoutParams(
					displayHeight / 4, 55);
			voiceSeekBar.setLayoutParams(voiceSeekBarLayout);
		} else if (displayHeight == 1920) {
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
					displayHeight - 160, 40);
		} else if (displayHeight == 1024) {
			viewgroupLayout = new LinearLayout.LayoutParams(
					displayHeight + 60, 5);
			LinearLayout.LayoutParams voiceSeekBarLayout = new LinearLayout.LayoutParams(
					displayHeight / 4, 5);
			voiceSeekBar.setLayoutParams(voiceSeekBarLayout);

		} else if (displayHeight == 1680) {
			viewgroupLayout = new LinearLayout.LayoutParams(
					displayHeight - 210, 70);
			LinearLayout.LayoutParams voiceSeekBarLayout = new LinearLayout.LayoutParams(
					displayHeight / 4, 55);
			voiceSeekBar.setLayoutParams(voiceSeekBarLayout);

		} else if (displayHeight == 854) {
			viewgroupLayout = new LinearLayout.LayoutParams(
					displayHeight - 180, 32);
			LinearLayout.LayoutParams voiceSeekBarLayout = new LinearLayout.LayoutParams(
					displayHeight / 4, 34);
			voiceSeekBar.setLayoutParams(voiceSeekBarLayout);
		} else {
			viewgroupLayout = new LinearLayout.LayoutParams(
					displayHeight - 180, 38);
			LinearLayout.LayoutParams voiceSeekBarLayout = new LinearLayout.LayoutParams(
					displayHeight / 4, 42);
			voiceSeekBar.setLayoutParams(voiceSeekBarLayout);
		}
		videoSeekBar.setLayoutParams(viewgroupLayout);
		// Clearing seekbarFlag stops setVideoFullPlay from resizing the bars again.
		seekbarFlag = false;
		Display display = getWindowManager().getDefaultDisplay();
		width = display.getWidth();
		height = display.getHeight();
		titleFlag = true;
		android.widget.LinearLayout.LayoutParams rlay = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		playerLayout.setLayoutParams(rlay);
		android.widget.RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		surfaceView.setLayoutParams(rl);
		setWH = false;
		videoRelativeLayout.setVisibility(View.VISIBLE);
		voiceBtn.setVisibility(View.VISIBLE);
		voiceSeekBar.setVisibility(View.VISIBLE);
		playFullScreenBtn.setVisibility(View.GONE);
		Log.d("dv", "setWH");

	}

	/**
	 * Resumes a paused player by seeking to currentPosition, which pasueVideo saved. With no
	 * player, it starts judgePointTask to build one. A player that exists and is not paused is
	 * left as it is.
	 */
	private void videoPlay() {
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
					Log.d("dv", "videdo is playing");
				}
			} else {
				Log.d("dv", "videoHandler.sendEmptyMessage(116)");
				videoHandler.sendEmptyMessage(116);
				new judgePointTask().execute(0);
			}
		}
	}

	/**
	 * Builds and prepares the MediaPlayer off the UI thread. prepare blocks until the source is
	 * ready, and then onPreparedListener seeks, starts playback and sets up the rest. Nothing is
	 * built when path is null or when judgePoint cleared pointFlag.
	 */
	private class judgePointTask extends AsyncTask<Object, Integer, Integer> {
		@Override
		protected Integer doInBackground(Object... params) {
			videoListClickFlag = false;
			// Message 118 shows the loading overlay, which message 119 hides after onPrepared.
			videoHandler.sendEmptyMessage(118);
			if (path != null && pointFlag) {
				// Removes any queued position poll before the new player is assigned.
				videoHandler.removeMessages(101);
				if (mediaPlayer != null) {
					mediaPlayer = null;
				}
				// The listeners are attached before setDataSource and prepare, so onPrepared is in
				// place when preparation finishes.
				mediaPlayer = new MediaPlayer();
				mediaPlayer.setOnPreparedListener(onPreparedListener);
				mediaPlayer.setOnCompletionListener(onCompletionListener);
				mediaPlayer.setOnErrorListener(onErrorListener);
				mediaPlayer.setOnSeekCompleteListener(onSeekCompleteListener);
				mediaPlayer.setOnBufferingUpdateListener(onBufferingUpdateListener);
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				try {
					LogFactory.createLog("dv").e("path " + path);
					mediaPlayer.setDataSource(path);
					if (surfaceHolder == null) {
						surfaceHolder = surfaceView.getHolder();
					}
					mediaPlayer.setDisplay(surfaceHolder);
					LogFactory.createLog("dv").e("mediaPlayer.setDisplay(surfaceHolder) ");
					isPrepare = false;
					mediaPlayer.prepare();
					LogFactory.createLog("dv").e("mediaPlayer.prepare() ");
				} catch (IllegalStateException e1) {
					// On IllegalStateException, another task is started to try again.
					new judgePointTask().execute(0);
					e1.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
					// The address could not be read: the player is released, so the next play
					// builds a new one.
					mediaPlayer.release();
					mediaPlayer = null;
				}catch (NullPointerException e) {
					e.printStackTrace();
				}

			}
			return 0;

		}

		@Override
		protected void onPostExecute(Integer result) {
		}
	}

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
	 * Starts or resumes playback: makes the surface visible, then videoPlay either resumes the
	 * paused player or builds a new one.
	 */
	public void play() {
		LogFactory.createLog("dv").e("videoSelectFlag " + videoSelectFlag);
		surfaceView.setVisibility(View.VISIBLE);
		videoPlay();
	}

	/**
	 * Pauses only a playing player and saves its position with PasueFlag, so the next play resumes
	 * by seeking back instead of building a new player.
	 */
	public void pasueVideo() {
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
				videoPlayFlag = false;
				currentPosition = mediaPlayer.getCurrentPosition();
				PasueFlag = true;
			}
		}
	}

	/**
	 * Stops and releases the player only if it is playing; a paused player is kept. A state error
	 * is printed and ignored.
	 */
	public void stopVideo() {
		try {
			if (mediaPlayer != null) {
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
					mediaPlayer.reset();
					mediaPlayer.release();
					mediaPlayer = null;
					PasueFlag = false;
				}
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();

		}
	}

	/**
	 * Restarts from zero, and only while playing.
	 */
	public void resetVideo() {
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.seekTo(0);
				mediaPlayer.start();
			}
		}
	}

	private LinearLayout gobackLinear;
	private LinearLayout goforwardLinear;
	private TextView goforwardTime;
	private TextView gobackTime;

	private MediaPlayer mediaPlayer;
	private SurfaceHolder surfaceHolder;
	private SurfaceView surfaceView;
	private ResolveData resolveData;
	private ProgressDialog mProgressDialogDownload;

	private LinearLayout ll_cache_title;

	/**
	 * Path of the watch-time report that sendVideoPlayTime posts.
	 */
	private String CS_VIDEO_WATCH_TIME = "/cs/videoWatchTime";

	/**
	 * Message code of the watch-time loop on handler.
	 */
	private final int SEND__VIDEO_TIME = 40001;
	/**
	 * Seconds between watch-time reports: minutes * 1000 ms is 60 s.
	 */
	private int minutes = 60;
	/**
	 * Set by onPrepared and onResume, and cleared by onPause and the pause clicks. The loop keeps
	 * running, but it sends only while this is true.
	 */
	private boolean sendVideoTimeFlag = false;

	private HttpHelp httpHelp = null;
	private Dao dao;
	private FileDao sqliteService = null;

	private DialogShow dialogShow;
	private boolean isFirst = true;
	private boolean isFirst_up = true;

	private boolean showFlag = true;
	private PowerManager.WakeLock mWakeLock;
	private String passifscreen = "";
	private boolean givePointFlag = false;
	private logAction logAction;

	private final int GET_TYPE_TAB_DATA = 80001;

	// reports the watch time periodically while the video plays
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();

			String jsonStr = null;

			if (bundle.getString("jsonStr") != null) {
				jsonStr = bundle.getString("jsonStr");
			}
			switch (msg.what) {
				case SEND__VIDEO_TIME:
					// Re-posts itself before checking the flag, so the loop keeps going while
					// paused. onDestroy removes it and onPrepared restarts it.
					handler.sendEmptyMessageDelayed(SEND__VIDEO_TIME, minutes * 1000);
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
	 * Posts the album ID to the watch-time path. The reply goes to handler with code 90001, which
	 * falls to its default branch.
	 */
	private void sendVideoPlayTime() {

		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("resId", resourcesid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new AsyncTaskHttpRequest(this, handler, GsonUtil
				.bean2json(GsonUtil.asyncTaskJsonObjectParameters(jsonObj,
						4, 90001,
						CS_VIDEO_WATCH_TIME)));

	}

	/**
	 * Last polled position as H:MM:SS, "yes" once the position equals the duration, or empty
	 * before the first poll.
	 */
	private String isVideoTime = "";
	private String time = "";
	/**
	 * Video length in ms from the poll task; it is 120 until the first poll.
	 */
	private int duration = 120;
	private AudioManager audioManager;
	private int currentVolume;
	private int maxVolume;
	private RelativeLayout playerLayout;
	private SeekBar smallVideoSeekBar;
	private TextView videoSeekTotalTime;
	private TextView videoSeekTime;
	private TextView videoTotalTime;
	private Button selectBtn;
	private Button voiceBtn;
	private Button beforeVideoBtn;
	private Button nextVideoBtn;
	private Button playFullScreenBtn;
	private SeekBar voiceSeekBar;
	private LinearLayout videoLiear;

	/**
	 * True while playback is wanted; picks the play or pause icon when the layout changes.
	 */
	private boolean pFlag = false;

	/**
	 * True until the first start; the three play buttons treat it as nothing started yet.
	 */
	private boolean flag = true;
	private Button playPauseBtn;
	private Button smallPlayPauseBtn;
	private LinearLayout smallLinearLayout;
	private LinearLayout bigSeekBarLinear;
	private LinearLayout smallSeekBarLinear;
	private LinearLayout loadingLinear;

	private Button returnBtn;

	/**
	 * Watched seconds needed for points: standSize for long videos, with smallSize recomputed in
	 * givePointFlag.
	 */
	private int smallSize = 300;
	private int standSize = 1800;

	/**
	 * Separate from seekBarFlag: setVideoFirstFullPlay clears it to stop setVideoFullPlay from
	 * resizing the bars.
	 */
	private boolean seekbarFlag = true;
	private int voicePer = 0;
	private String videoId = "";
	private String logActionStr = "";
	private String seekhour, seekminute, seeksecond, seekTime;
	private String totalhour, totalminute, totalsecond, totalTime;
	private boolean isPrepare = true;
	private MediaController mMediaController;
	private ImageView iv_play;
	private LinearLayout lly_play;
	private TextView tv_play;

	private ImageView imageViewFailed = null;
	private LayoutLoading lLoading;
	private LinearLayout lin_failed = null;
	private LinearLayout lin_title = null;
	private FileState fileState = null;

	/**
	 * Slides series_linear_text_id to endY when isShow is true and back to startY otherwise. Both
	 * values are captured at the end of setView.
	 */
	public void setFlag(boolean isShow) {

		if (isShow) {
			imageSelectTranslateAnimation(series_linear_text_id, 0, 0, endY,
					startY);
		} else {
			imageSelectTranslateAnimation(series_linear_text_id, 0, 0, startY,
					endY);
		}
	}

	private void imageSelectTranslateAnimation(final LinearLayout imageSelect,
											   float startX, float endX, float startY, float endY) {

		// x is animated from 0 to 0, which holds the view at the left edge while y moves. Both
		// animations run together for 200 ms.
		ValueAnimator bounceAnimX = ObjectAnimator.ofFloat(imageSelect, "x",
				startX, endX);
		bounceAnimX.setDuration(200);
		ValueAnimator bounceAnimY = ObjectAnimator.ofFloat(imageSelect, "y",
				startY, endY);
		bounceAnimY.setDuration(200);
		AnimatorSet mv = new AnimatorSet();
		mv.play(bounceAnimX).with(bounceAnimY);
		mv.start();

	}

	/**
	 * Slides a visible bar 30 px down over 300 ms with a slight overshoot, then sets it GONE when
	 * the animation ends.
	 */
	private void hideBottomBar(final LinearLayout mBottomBar) {
		if (mBottomBar != null && mBottomBar.getVisibility() == View.VISIBLE) {
			Animation translateAnimation = new TranslateAnimation(
					mBottomBar.getLeft(), mBottomBar.getLeft(), 0, 30);
			translateAnimation.setDuration(300);
			translateAnimation.setInterpolator(new OvershootInterpolator(0.6f));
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

	public void showBottomBar(final LinearLayout mBottomBar) {
		// Shows only a bar that is GONE: it is INVISIBLE during the 300 ms slide up from 30 px and
		// becomes VISIBLE when the animation ends.
		if (mBottomBar != null && mBottomBar.getVisibility() == View.GONE) {
			mBottomBar.setVisibility(View.INVISIBLE);
			Animation translateAnimation = new TranslateAnimation(
					mBottomBar.getLeft(), mBottomBar.getLeft(), 30, 0);
			translateAnimation.setDuration(300);
			translateAnimation.setInterpolator(new OvershootInterpolator(0.6f));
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

	private void initMargin() {

		new SetLayoutMargin()
				.setLinearLayoutMargin(ll_album_name_text, 20, 30, 0, 15)
				.setLinearLayoutMargin(propaganda_phrase_linear, 20, 0, 0, 30)
				.setLinearLayoutMargin(cacheTextBtn, 0, 0, 30, 0);

	}

	/**
	 * Finds the title, tab, pager and cache views. The cache button starts hidden, and setView
	 * gives it its click action.
	 */
	private void init() {

		videoBgTitle = (TextView) findViewById(R.id.video_bg_title);
		videoTitle = (TextView) findViewById(R.id.video_title);
		titltCache = (LinearLayout) findViewById(R.id.cache_title);
		propaganda_phrase_text = (TextView) findViewById(R.id.propaganda_phrase_text);
		propaganda_phrase_text.setTextColor(getResources().getColor(
				R.color.propaganda_phrase_text));
		propaganda_phrase_linear = (LinearLayout) findViewById(R.id.propaganda_phrase_linear);

		album_name_text = (TextView) findViewById(R.id.album_name_text);
		album_name_text.setTextColor(getResources().getColor(
				R.color.album_name_text));
		ll_album_name_text = (LinearLayout) findViewById(R.id.ll_album_name_text);
		cacheTextBtn = (ImageView) findViewById(R.id.cache_btn);
		cacheTextBtn.setVisibility(View.GONE);
		videoRelativeLayout = (RelativeLayout) findViewById(R.id.video_title_bg);
		videoTitleLinearLayout = (LinearLayout) findViewById(R.id.video_title_update_epis_linear);

		videoUpdatepisde = (TextView) findViewById(R.id.video_update_epis);

		detail_Vedio_Back_Image = (ImageView) findViewById(R.id.detail_Vedio_Back_Image);
		detail_Vedio_viewpager_id = (ViewPager) findViewById(R.id.detail_Vedio_viewpager_id);
		tv_no1 = (TextView) findViewById(R.id.detail_Vedio_tab_Text1);
		tv_no2 = (TextView) findViewById(R.id.detail_Vedio_tab_Text2);
		tv_no1.setOnClickListener(this);
		tv_no2.setOnClickListener(this);
		fragments = new ArrayList<Fragment>();

		detail_Vedio_Back_Image.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}


	/**
	 * Parses the album JSON, chooses the starting episode and builds the pages. With the isPlay
	 * extra it starts playback at once through message 104, and with playFlag through message 105.
	 * Any exception is printed and the remaining steps are skipped.
	 */
	private void httpRequestOk(String dataStr)  {

		try {
			detail_Vedio_Model = resolveData.returnVedio(dataStr);

			if (getIntent().getBooleanExtra("isPlay", false)) {
				// num picks the starting episode when isPlay is set. For num 0 or 1 the first
				// segment is marked; above 1, all marks are cleared and segment num - 1 is marked,
				// so num counts from 1.
				videoSelectFlag = getIntent().getIntExtra("num", 0);

				if (detail_Vedio_Model.segmentsList.size() > 1)
	            {
	                if (videoSelectFlag == 0 || videoSelectFlag == 1) {
	                	detail_Vedio_Model.segmentsList.get(0).flag=1;
					}else {
						if (videoSelectFlag > 1) {
							// The box's recommended episode is unmarked too, so the watched one is picked.
							for (Detail_Vedio_Segments_Model segment : detail_Vedio_Model.segmentsList) {
								segment.flag = 0;
							}
							detail_Vedio_Model.segmentsList.get(videoSelectFlag-1).flag=1;
						}
					}
	            }
			}

			// The first marked segment becomes the current one. For example, num 3 marks index 2,
			// so videoSelectFlag goes from 3 to 2. With no mark, videoSelectFlag keeps its earlier
			// value.
			for (int i = 0 ; i<detail_Vedio_Model.segmentsList.size(); i++) {
				if (detail_Vedio_Model.segmentsList.get(i).flag == 1) {
					videoSelectFlag = i;
					vg[1] = videoSelectFlag;
					lg[1] = videoSelectFlag;
					break;
				}
			}

			if (detail_Vedio_Model != null) {
				showType = detail_Vedio_Model.displayType;
				setView(showType);
				if (getIntent().getBooleanExtra("isPlay", false)) {

					videoHandler.sendEmptyMessage(104);
				}else if (playFlag) {

					videoHandler.sendEmptyMessage(105);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	/**
	 * Fills the pager and the player's episode chooser. showType 0 has only an intro page, and its
	 * cache button downloads directly; other types add a series page, and their cache button opens
	 * TitleCacheFragment. Among those, showType 1 uses the grid with a numbered title and any
	 * other type uses the list with the synopsis.
	 */
	public void setView(int showType) {

		try {
			fragments.clear();
			propaganda_phrase_text.setText(detail_Vedio_Model.phrase);
			// The phrase row is hidden when the phrase is empty or is the text "null".
			if (detail_Vedio_Model.phrase.equals(null)
					|| detail_Vedio_Model.phrase.equals("")
					|| detail_Vedio_Model.phrase.equals("null")) {
				propaganda_phrase_linear.setVisibility(View.GONE);
			} else {
				propaganda_phrase_linear.setVisibility(View.VISIBLE);
			}
			if (showType == 0) {
				tv_no1.setVisibility(View.GONE);

				ResourcesVideoIntroFragment resourcesVideoShortFragment = new ResourcesVideoIntroFragment();
				fragments.add(ResourcesVideoIntroFragment.newInstance(detail_Vedio_Model));

				adapter = new ResourcesVideoDetailFragmentPagerAdapter(
						getSupportFragmentManager(), fragments);
				detail_Vedio_viewpager_id.setAdapter(adapter);
				detail_Vedio_viewpager_id.setCurrentItem(0);

				cacheTextBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						openDownLoadService();
					}
				});

				changeTextColor(0);
				videoBgTitle.setText(detail_Vedio_Model.name);
				album_name_text.setText(detail_Vedio_Model.name);

				detail_Vedio_viewpager_id
						.setOnPageChangeListener(new MyVPageChangeListener());
				selectBtn.setVisibility(View.GONE);
			} else {
				ResourcesVideoSeriesFragment resourcesVideoSeriesFragment = new ResourcesVideoSeriesFragment();
				fragments.add(ResourcesVideoSeriesFragment.newInstanceSeries(
						detail_Vedio_Model, detail_Vedio_Model.displayType + "",
						displayWidth, displayHeight));
				ResourcesVideoIntroFragment resourcesVideoIntroFragment = new ResourcesVideoIntroFragment();
				fragments.add(ResourcesVideoIntroFragment.newInstance(detail_Vedio_Model));
				album_name_text.setText(detail_Vedio_Model.name);

				cacheTextBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

						Intent intent = new Intent(
								getApplicationContext(),
								TitleCacheFragment.class);
						intent.putExtra("album_name", detail_Vedio_Model.name);
						intent.putExtra("resultStr", resultStr);
						intent.putExtra("isFlag", videoSelectFlag);
						intent.putExtra("resourcesid", resourcesid);
						intent.putExtra("albumImageUrl",detail_Vedio_Model.imageUrl);
						intent.putExtra("displayType",detail_Vedio_Model.displayType);
						intent.putExtra("synopsis",detail_Vedio_Model.name);

						startActivity(intent);

					}
				});

				adapter = new ResourcesVideoDetailFragmentPagerAdapter(
						getSupportFragmentManager(), fragments);
				detail_Vedio_viewpager_id.setAdapter(adapter);
				detail_Vedio_viewpager_id.setCurrentItem(0);
				changeTextColor(0);

				detail_Vedio_viewpager_id
						.setOnPageChangeListener(new MyVPageChangeListener());
				if (showType == 1)
				{
					pvga = new PlayerVideoGridAdapter(context,
							detail_Vedio_Model.segmentsList, videoGridView);
					videoGridView.setAdapter(pvga);
					videoBgTitle.setText(detail_Vedio_Model.name + "  \u7b2c "
							+ (videoSelectFlag + 1) + " \u96c6");
					videoTitle.setText(detail_Vedio_Model.name);
					Log.d("dv", "gengxin " + detail_Vedio_Model.updateEpisodes);
					// One label is used when episodes equals updateEpisodes, and another that
					// shows both counts otherwise.
					if (detail_Vedio_Model.episodes == detail_Vedio_Model.updateEpisodes) {
						videoUpdatepisde.setText("\u5168" + detail_Vedio_Model.episodes
								+ "\u96c6");
					} else {
						videoUpdatepisde.setText(detail_Vedio_Model.episodes+ "\u96c6  / " +
								"\u66f4\u65b0\u81f3" + detail_Vedio_Model.updateEpisodes + "\u96c6");
					}
				} else
				{
					pvla = new PlayerVideoListAdapter(context,
							detail_Vedio_Model.segmentsList, videoListView);
					videoListView.setAdapter(pvla);

					videoBgTitle
							.setText(detail_Vedio_Model.segmentsList
									.get(videoSelectFlag).synopsis);
					videoTitle.setText(detail_Vedio_Model.name);
					Log.d("dv", "gengxin " + detail_Vedio_Model.updateEpisodes);
					if (detail_Vedio_Model.episodes == detail_Vedio_Model.updateEpisodes) {
						videoUpdatepisde.setText("\u5168" + detail_Vedio_Model.episodes
								+ "\u96c6");
					} else {
						videoUpdatepisde.setText(detail_Vedio_Model.episodes+ "\u96c6  / " +
									"\u66f4\u65b0\u81f3" + detail_Vedio_Model.updateEpisodes + "\u96c6");
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The chooser listeners are attached even if building the pages failed above.
		videoGridView.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id)
			{
				// Picking from the grid starts the chosen episode from its beginning (backPosition
				// 0) and disables the grid until message 112 re-enables it 5 seconds later.
				if (Constant.VIDEO_IS_BUY == 1)
				{
					rPlayFlag=true;
					backPosition = 0;
					videoGridView.setEnabled(false);
					// vg[1] records the outgoing episode, so the highlight can move from it to
					// position below.
					vg[1] = videoSelectFlag;
					isPointFlag = true;
					PasueFlag = false;
					flag = false;
					pFlag = true;
					segmentsList = detail_Vedio_Model.segmentsList;
					path = detail_Vedio_Model.segmentsList.get(position).resUrl;
					videoSelectFlag = position;
					videoSelectFlag1 = videoSelectFlag;
					if (videoTimer != null)
					{
						videoTimer = null;
					}
					if (mediaPlayer != null)
					{
						mediaPlayer.reset();
						mediaPlayer.release();
						mediaPlayer = null;
					}
					play();
					flag = false;
					playPauseBtn.setBackgroundResource(R.drawable.pause_btn);
					smallPlayPauseBtn.setBackgroundResource(R.drawable.pause_btn);
					videoBgTitle.setText(detail_Vedio_Model.name + "  \u7b2c "
							+ (position + 1) + " \u96c6");
					vg[0] = vg[1];
					vg[1] = position;
					detail_Vedio_Model.segmentsList.get(vg[0]).flag = 0;
					detail_Vedio_Model.segmentsList.get(vg[1]).flag = 1;
					pvga.notifyDataSetChanged();
					videoHandler.sendEmptyMessageDelayed(112, 5000);

					iShow = true;
				}else{
					dialogNeedBuyVideo(onClickListener);
				}
			}
		});

		videoListView.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id)
			{
				// The list works like the grid, with its own lg array and message 113.
				if (Constant.VIDEO_IS_BUY == 1)
				{
					rPlayFlag = true;
					backPosition = 0;
					videoListView.setEnabled(false);
					lg[1] = videoSelectFlag;
					isPointFlag = true;
					PasueFlag = false;
					flag = false;
					pFlag = true;
					segmentsList = detail_Vedio_Model.segmentsList;
					path = detail_Vedio_Model.segmentsList.get(position).resUrl;
					videoBgTitle.setText(detail_Vedio_Model.segmentsList
							.get(position).synopsis);
					videoSelectFlag = position;
					videoSelectFlag1 = videoSelectFlag;
					if (videoTimer != null)
					{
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
					lg[1] = position;
					Log.e("rv", "videoSelectFlag " + videoSelectFlag);
					detail_Vedio_Model.segmentsList.get(lg[0]).flag = 0;
					detail_Vedio_Model.segmentsList.get(lg[1]).flag = 1;
					pvla.notifyDataSetChanged();
					videoHandler.sendEmptyMessageDelayed(113, 5000);
					iShow = true;
				}else{
					dialogNeedBuyVideo(onClickListener);
				}

			}
		});
		// Albums with a single episode lose the previous/next buttons.
		if (detail_Vedio_Model.segmentsList.size()<= 1) {
			beforeVideoBtn.setVisibility(View.GONE);
			nextVideoBtn.setVisibility(View.GONE);
		}
		// Positions for setFlag's slide: endY is startY moved up by the cache title's height.
		startY = series_linear_text_id.getY();
		endY = startY - ll_cache_title.getHeight();
	}


	/**
	 * Confirm action of the purchase dialog: allows a new dialog again, closes this one and opens
	 * MyPrivilegeActivity.
	 */
	private OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View view) {
			showDialogFlag = true;
			alertDialog.dismiss();
			Intent intent = new Intent(Detail_VedioFragment.this, MyPrivilegeActivity.class);
			startActivity(intent);
		}
	};


	/**
	 * Queues the album's first segment for download into the storage path that CacheUitl reports,
	 * then starts DownloadServiceOfVedio.
	 */
	private void openDownLoadService() {
		if (detail_Vedio_Model != null) {
			if (Constant.VIDEO_IS_BUY == 1) {
				JSONObject sdCardObj = CacheUitl
						.getInternalAndExternalSDCardIdleObj(this);
				String localPath = JsonUtil.GetJsonItemDataToString(sdCardObj,
						"path");

				String modelUrlDownloadPath = "", itemisID = "";
				if (detail_Vedio_Model.segmentsList != null
						&& detail_Vedio_Model.segmentsList.size() > 0) {
					Detail_Vedio_Segments_Model segments = detail_Vedio_Model.segmentsList
							.get(0);
					modelUrlDownloadPath = segments.resUrl;
					itemisID = segments.id;
				}

				// Does nothing when FileDao's state for the album is 1. A new CID is added; an
				// existing one gets state 4, and its size is also reset to 0 when its state was
				// 100. Both existing cases show the same toast.
				if (!"".equals(localPath)
						&& 1 != sqliteService
						.selectState(detail_Vedio_Model.id)) {
					fileState = new FileState(itemisID, detail_Vedio_Model.id,
							detail_Vedio_Model.imageUrl, detail_Vedio_Model.name,
							detail_Vedio_Model.imageUrl, localPath + "/localDown/",
							0, detail_Vedio_Model.name,
							modelUrlDownloadPath, 0L, 0L, 4,
							detail_Vedio_Model.displayType, detail_Vedio_Model.phrase);

					if (sqliteService.findSubsetExist(fileState.getCID())) {
						sqliteService.add(fileState);
						Toast.makeText(context,getResources().getString(R.string.add_cache_list), Toast.LENGTH_LONG).show();
					} else {
						if (100 == sqliteService.selectState(fileState.getCID())) {
							Toast.makeText(context,
									getResources().getString(R.string.exists_cache_list),
									Toast.LENGTH_LONG).show();
							sqliteService.updateFileStateAndSize(fileState.getCID(), 4, 0L);
						} else {
							Toast.makeText(context,
									getResources().getString(R.string.exists_cache_list),
									Toast.LENGTH_LONG).show();
							sqliteService.updateFileState(fileState.getCID(), 4);
						}
					}
					Intent intent = new Intent();
					intent.setClass(context, DownloadServiceOfVedio.class);
					intent.putExtra("fileState", fileState);
					intent.putExtra("flag", "restartAllDownload");
					intent.putExtra("sdcardSpace",
							JsonUtil.GetJsonItemDataToLong(sdCardObj, "size"));
					context.startService(intent);

				} else if (localPath == null || "".equals(localPath)) {
					Toast.makeText(context,
							getResources().getString(R.string.no_sd_card1),
							Toast.LENGTH_LONG).show();
				}
			} else {

				dialogNeedBuyVideo(onClickListener);
			}

		}
	}


	/**
	 * Defaults used until onCreate reads the screen; they are not reassigned afterwards.
	 */
	private int displayHeight = 1280;
	private int displayWidth = 720;
	/**
	 * Defaults used until getAndSetVideoSize reads the player, which can replace a zero height
	 * with 240 and double the width for 3D.
	 */
	private int videoHeight = 240;
	private int videoWidth = 320;
	/**
	 * True in full screen; decides which bar and labels the poll task updates.
	 */
	private boolean seekBarFlag = false;
	private LinearLayout series_linear_text_id = null;

	private class MyVPageChangeListener implements OnPageChangeListener {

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
	 * rPlayFlag marks that playback was requested and not paused since; surfaceCreated, onRestart
	 * and previous/next check it. rFinishFlag is set by onResume for playFlag launches, so back
	 * finishes the activity even from full screen.
	 */
	private boolean rPlayFlag = false;
	private boolean rFinishFlag = false;

	/**
	 * Highlights the first tab for page 0 and the second tab for page 1; other pages change
	 * nothing.
	 */
	private void changeTextColor(int location) {

		switch (location) {
			case 0:
				tv_no2.setTextColor(getResources()
						.getColor(R.color.DetaileVideoTabTwo));
				tv_no1.setTextColor(getResources()
						.getColor(R.color.DetaileVideoTabOne));
				tv_no2.setBackgroundResource(R.drawable.my_tab_default_bg);
				tv_no1.setBackgroundResource(R.drawable.my_tab_select_bg);
				break;
			case 1:
				tv_no1.setTextColor(getResources()
						.getColor(R.color.DetaileVideoTabTwo));
				tv_no2.setTextColor(getResources()
						.getColor(R.color.DetaileVideoTabOne));
				tv_no1.setBackgroundResource(R.drawable.my_tab_default_bg);
				tv_no2.setBackgroundResource(R.drawable.my_tab_select_bg);
				break;
			default:
				break;
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.detail_Vedio_tab_Text1:
				detail_Vedio_viewpager_id.setCurrentItem(0);
				break;
			case R.id.detail_Vedio_tab_Text2:
				detail_Vedio_viewpager_id.setCurrentItem(1);
				break;
			default:
				break;
		}
	}

	/**
	 * Seconds counted by the watch timer while vFlag is set; reset in judgePoint and onPause.
	 */
	private int tFlag = 0;

	/**
	 * Episode count that judgePoint writes into the FileState row.
	 */
	private int eposides = 0;

	/**
	 * Shown by message 110 when the points check in judgePoint fails.
	 */
	private void dialog() {
		dialogShow.existTitleMessageStyleDailog(
				"\u63d0\u793a\uff1a\u65e0\u8db3\u591f\u79ef\u5206\u4e0b\u8f7d\u5f53\u524d\u5e94\u7528!",
				"\u8bf7\u4e0b\u8f7d\u6b63(+)\u79ef\u5206\u7684\u5e94\u7528\u8d5a\u53d6\u79ef\u5206");

	}

	private void dialogWIFI() {
		dialogShow.checkWiFiDialog(getResources().getString(
						R.string.wifi_connect_exception),
				getResources().getString(R.string.dialog_hint));
	}

	/**
	 * Opens the purchase dialog unless one is already open, with onClick as its confirm action.
	 */
	private void dialogNeedBuyVideo(OnClickListener onClick) {
		if(showDialogFlag){
			showDialogFlag = false;
			alertDialog = dialogShow.noTitleConfirmStyleDailog(
					getResources().getString(R.string.video_need_buy_flag), onClick);
		}
	}

	private String getCurrentTime() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date curDate = new Date(System.currentTimeMillis());
		return formatter.format(curDate);
	}

	/**
	 * Receives the point report result and only logs success or failure.
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if (url.equals(reportPointModel.getPassangersPath)) {
			LogFactory.createLog().e("sendPoints result " + jo.toString());
			if (reportPointModel.responseStatus.errorCode == 0) {
				LogFactory.createLog().e("sendPoints success");
			}else {
				LogFactory.createLog().e("sendPoints failed");
			}
		}
	}

	/**
	 * Called by the series fragment: starts the chosen episode from its beginning, replacing the
	 * current player.
	 */
	@Override
	public void onArticleSelected(int position) {
		rPlayFlag = true;
		videoSelectFlag = position;
		backPosition = 0;
		vg[1] = videoSelectFlag;
		segmentsList = detail_Vedio_Model.segmentsList;
		path = detail_Vedio_Model.segmentsList.get(position).resUrl;
		PasueFlag = false;
		flag = false;
		pFlag = true;
		if (showType == 1) {
			videoBgTitle.setText(detail_Vedio_Model.name + "  \u7b2c "
					+ (videoSelectFlag + 1) + " \u96c6");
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
		lly_play.setVisibility(View.GONE);
	}

	/**
	 * Set in onResume; onPrepared uses it once to resume at the launch's videoMills.
	 */
	private boolean videoIsFirstPlay = false;

	/**
	 * True in the small layout, where back and the return button finish the activity.
	 */
	private boolean setWH = true;
	private String path = "";
	/**
	 * Set by pasueVideo so that videoPlay resumes the existing player. Cleared in onPrepared,
	 * onStop, stopVideo and on episode switches.
	 */
	private boolean PasueFlag = false;
	private int videosFlag = 0;
	private int height = 0;
	private int width = 0;
	private ReportPointModel reportPointModel;
	private boolean up_scroll = true;
	private boolean down_scroll = true;
	private boolean titleFlag = false;
	private boolean isReturnBtn = false;

	private boolean voiceFlag = false;
	/**
	 * Playback position in ms, from the poll task or saved by pasueVideo.
	 */
	private int currentPosition = 0;
	/**
	 * Position in ms that onPrepared seeks to; 0 starts the episode at its beginning.
	 */
	private int backPosition = 0;
	/**
	 * True when the control bar is hidden.
	 */
	private boolean controlFlag = true;

	private LinearLayout controlLayout;
	SeekBar videoSeekBar;

	/**
	 * Set by setVideoFullPlay for multi-episode albums.
	 */
	private boolean vsbFlag = false;
	/**
	 * Last polled position in ms. Drag seeking starts from it, and onPause stores it.
	 */
	private int videoMills = 0;
	private Timer videoTimer;
	/**
	 * Display type from the album model: 0 shows only the intro, 1 the episode grid, and other
	 * values the episode list.
	 */
	private int showType;
	/**
	 * Previous and current selected index for the grid (vg) and the list (lg).
	 */
	private int[] vg = {0, 0};
	private int[] lg = {0, 0};
	/**
	 * Runs on the main thread. Request replies arrive under their reply codes with the body in the
	 * jsonStr bundle entry, and internal steps use codes 101 to 123.
	 */
	private Handler videoHandler = new Handler() {

		@Override
		public void handleMessage(final Message msg) {
			Bundle bundle = msg.getData();

			String jsonStr = "";
			if (bundle.getString("jsonStr") != null) {
				jsonStr = bundle.getString("jsonStr");
			}
			switch (msg.what) {

				case 101:
					// Runs one poll of position and duration. The task's onPostExecute sends 101
					// again a second later, so polling continues while a player exists.
					new AsycnVedioShowSeekBarTimeTask().execute(0);
					if(videoSelectFlag > segmentsList.size()-1){
						videoSelectFlag = segmentsList.size()-1;
					}
					break;

				case 102:
					Log.d("dv2", "videoHandler_grideView_GONE");
					videoGridView.setVisibility(View.GONE);
					videoListView.setVisibility(View.GONE);
					videoTitleLinearLayout.setVisibility(View.GONE);
					videoLinearFlag = true;
					break;
				case 106:

					playPauseBtn.setBackgroundResource(R.drawable.pause_btn);
					smallPlayPauseBtn.setBackgroundResource(R.drawable.pause_btn);
					break;

				case 103:

					controlLayout.setVisibility(View.GONE);
					videoRelativeLayout.setVisibility(View.GONE);

					if (isReturnBtn) {
						returnBtn.setVisibility(View.GONE);
					}
					controlFlag = true;
					break;
				case 104:
					// Resumes the episode launched with isPlay: the videoMills extra becomes
					// backPosition in onPrepared.
					videoMills = getIntent().getIntExtra("videoMills", 0);
					segmentsList = detail_Vedio_Model.segmentsList;
					path = detail_Vedio_Model.segmentsList
							.get(videoSelectFlag).resUrl;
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
					playPauseBtn
							.setBackgroundResource(R.drawable.pause_btn);
					smallPlayPauseBtn
							.setBackgroundResource(R.drawable.pause_btn);
					break;
				// Restarts the current episode with a new player, then clears rPlayFlag.
				case 105:
					Log.e(TAG, "105");
					segmentsList = detail_Vedio_Model.segmentsList;
					// Keeps the previous path when the index is out of range.
					if (videoSelectFlag < detail_Vedio_Model.segmentsList.size()) {
						path = detail_Vedio_Model.segmentsList
								.get(videoSelectFlag).resUrl;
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
					playPauseBtn
							.setBackgroundResource(R.drawable.pause_btn);
					smallPlayPauseBtn
							.setBackgroundResource(R.drawable.pause_btn);
					break;
				case 107:
					videoSeekBar.setEnabled(true);

					break;

				case 108:

					// No player yet (e.g. back from full screen before playing): onPrepared sends 108
					// again once there is one.
					if (mediaPlayer != null)
						getAndSetVideoSize();

					break;
				// Initial 16:9 player box across the full width.
				case 109:
					android.widget.LinearLayout.LayoutParams zvideolay = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, displayWidth
							* 9 / 16);
					playerLayout.setLayoutParams(zvideolay);

					android.widget.RelativeLayout.LayoutParams zvideorl = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT, displayWidth
							* 9 / 16);
					surfaceView.setLayoutParams(zvideorl);
					break;

				case 110:

					dialog();
					break;
				// The same letterboxing as setVideoFullPlay, sent by onPrepared when the activity
				// is already in full screen.
				case 111:

					titleFlag = true;
					android.widget.LinearLayout.LayoutParams rlay = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.MATCH_PARENT);
					playerLayout.setLayoutParams(rlay);
					int scaleWidth = (int) (((float) displayWidth / videoHeight) * videoWidth);
					if (scaleWidth < displayHeight) {

						android.widget.RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
								scaleWidth,
								RelativeLayout.LayoutParams.MATCH_PARENT);

						rl.setMargins((displayHeight - scaleWidth) / 2, 0,
								(displayHeight - scaleWidth) / 2, 0);

						surfaceView.setLayoutParams(rl);
					} else {
						android.widget.RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.MATCH_PARENT,
								(int) (((float) displayHeight)
										/ videoWidth * videoHeight));

						rl.setMargins(
								0,
								(displayWidth - (int) (((float) displayHeight)
										/ videoWidth * videoHeight)) / 2,
								0,
								(displayWidth - (int) (((float) displayHeight)
										/ videoWidth * videoHeight)) / 2);
						surfaceView.setLayoutParams(rl);
					}

					break;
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
				case 117:
					setVideoFullPlay();
					break;
				// Loading overlay shown while judgePointTask prepares the player.
				case 118:
					loadingLinear.setVisibility(View.VISIBLE);
					surfaceView.setEnabled(true);
					break;

				case 119:
					// Sends the playback log action built in onPrepared and hides the loading
					// overlay. If the JSON fails to parse, null is passed on.
					JSONObject json = null;
					try {
						json = new JSONObject((String) msg.obj);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					getAllDataAndShowUI(json, 4, 90002,
							"/cs/logAction");
					loadingLinear.setVisibility(View.GONE);
					surfaceView.setEnabled(true);
					break;

				case 120:

					setVideoFirstFullPlay();
					break;
				// Shows the failure layout, whose retry click runs dataRequest through isOnClick.
				case 121:
					try {
						if(lLoading != null){
							lLoading.loadingFailure(isOnClick);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;

				// Syncs points after an award: type 3, the episode price as the score, and the
				// current totals.
				case 122:
					JSONObject jsonObject = new JSONObject();
					try {
						jsonObject.put("id", detail_Vedio_Model.id);
						jsonObject.put("type", 3);
						jsonObject
								.put("score",
										segmentsList.get(videoSelectFlag).price);
						jsonObject.put("totalPoints",
								AppData.getInfor.returnTotTotalPoints());
						jsonObject.put("totalConsumePoints",
								AppData.getInfor.returnTotalConsumePoints());
					} catch (JSONException e) {
						e.printStackTrace();
					}
					getAllDataAndShowUI(jsonObject, 4,
							90007, "/cs/syncPoint");
					break;
				// Runs the points and download check 3 seconds after playback starts.
				case 123:
					judgePoint(videoSelectFlag);
					break;
				// Album reply: the play icon appears, the raw JSON is kept for the cache screen,
				// and httpRequestOk builds the page.
				case 90001:
					iv_play.setVisibility(View.VISIBLE);
					resultStr = jsonStr;
					httpRequestOk(jsonStr);

					break;
				case 90005:
					Toast.makeText(context, getResources().getString(R.string.comment_failed), Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Cleared by judgePoint when points are insufficient; judgePointTask then builds no player.
	 */
	private boolean pointFlag = true;

	private OnClickListener isOnClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.loading_data_loading_afresh_lin:
					dataRequest();
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Runs after prepare. It restarts the watch-time loop, resumes at backPosition, and schedules
	 * sizing (108 after 100 ms), the points check (123 after 3 s), the control auto-hide (103
	 * after 10 s) and position polling (101 after 1 s). It also logs the play.
	 */
	private MediaPlayer.OnPreparedListener onPreparedListener = new MediaPlayer.OnPreparedListener() {
		@Override
		public void onPrepared(MediaPlayer mp) {
			sendVideoTimeFlag = true;
			handler.removeMessages(SEND__VIDEO_TIME);
			handler.sendEmptyMessageDelayed(SEND__VIDEO_TIME, minutes * 1000);
			LogFactory.createLog("dv").e("width " + width + "height  " + height);
			// Only the first prepare after a launch with isPlay jumps to the intent's videoMills.
			if (getIntent().getBooleanExtra("isPlay", false) && videoIsFirstPlay) {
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
			mediaPlayer.seekTo(backPosition);
			mediaPlayer.start();
			videoHandler.sendEmptyMessageDelayed(108, 100);
			videoHandler.sendEmptyMessageDelayed(123, 3000);
			vFlag = true;
			videoId = segmentsList.get(videoSelectFlag).id;
			// Records state 3 for the episode in the Dao.
			dao.updataVideoTime(segmentsList.get(videoSelectFlag).id, 3);
			JSONObject logActionJson = new JSONObject();
			try {
				logActionJson.put("type", "3");
				logActionJson.put("action", "16");
				logActionJson.put("id", resourcesid);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Message msg = new Message();
			msg.what = 119;
			msg.obj = logActionJson.toString();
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
	};

	/**
	 * Moves to the next episode with a new player, wrapping to the first after the last. With 3
	 * episodes, finishing index 2 gives 3, which wraps to 0, and the mark moves from the last
	 * segment to the first.
	 */
	private MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mp) {
			videoSelectFlag++;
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
					videoBgTitle.setText(detail_Vedio_Model.name
							+ "  \u7b2c " + (videoSelectFlag + 1) + " \u96c6");
				} else {
					videoBgTitle.setText(detail_Vedio_Model.segmentsList
							.get(videoSelectFlag).synopsis);
				}
				playPauseBtn.setBackgroundResource(R.drawable.pause_btn);
				smallPlayPauseBtn.setBackgroundResource(R.drawable.pause_btn);
				lly_play.setVisibility(View.GONE);
				// At index 0 the previous episode is the last one, so its mark is cleared instead.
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
	 * Releases the failed player and returns false, which makes MediaPlayer also call the
	 * completion listener; that listener then moves on to the next episode.
	 */
	private MediaPlayer.OnErrorListener onErrorListener = new MediaPlayer.OnErrorListener() {
		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			if (mediaPlayer != null) {
				mediaPlayer.reset();
				mediaPlayer.release();
				mediaPlayer = null;
			}
			return false;
		}
	};

	private MediaPlayer.OnSeekCompleteListener onSeekCompleteListener = new MediaPlayer.OnSeekCompleteListener() {
		// Calls prepare and then start on the player after each completed seek. State and I/O
		// errors are printed and ignored.
		@Override
		public void onSeekComplete(MediaPlayer mp) {
			if (mp != null) {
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

	private MediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {
		// Shows the buffered percentage as the big bar's secondary progress.
		@Override
		public void onBufferingUpdate(MediaPlayer mp, int percent) {
			videoSeekBar.setSecondaryProgress(percent);
		}
	};

	public class ShowCacheReiceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

		}
	}

	/**
	 * True when a new episode starts; cleared once its points are reported.
	 */
	private boolean isPointFlag = true;

	private int mPositionWhenPaused = -1;
	/**
	 * Touch-down point used as the drag reference; y moves during volume drags.
	 */
	private float x = 0, y = 0;
	private int currentPos = 0;
	private LinearLayout voiceLinear;
	private ImageView voiceImageView;
	private TextView voicePercent;
	/**
	 * True when the last drag move was horizontal, so release seeks.
	 */
	private boolean videoSeekFlag = false;
	/**
	 * Set in onPrepared and by the resume clicks, cleared on pause; the watch timer counts only
	 * while it is true.
	 */
	private boolean vFlag = false;
	/**
	 * True when the episode chooser is hidden.
	 */
	private boolean videoLinearFlag = true;
	/**
	 * Set in onPrepared and cleared by pasueVideo; the screen receiver resumes playback only when
	 * it is true.
	 */
	private boolean videoPlayFlag = false;

	private GestureDetector detector;
	/**
	 * Taken from the playFlag extra; onPrepared clears it after triggering the full-screen layout.
	 */
	private boolean playFlag = false;

	// swiping down shows the cache title bar, swiping up hides it
	public class MySimpleOnGestureListener extends SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			e1.getRawX();
			e2.getRawX();
			float startY = e1.getRawY();
			float endY = e2.getRawY();
			// A vertical fling of more than 2 px is enough.
			if (endY - startY > 2) {
				titltCache.setVisibility(View.VISIBLE);
			}
			if (startY - endY > 2) {
				titltCache.setVisibility(View.GONE);
			}
			return true;
		}
	}

	/**
	 * One poll of position and duration, run for each message 101. The background part computes
	 * the progress and labels, and onPostExecute shows them and schedules the next poll.
	 */
	private class AsycnVedioShowSeekBarTimeTask extends
			AsyncTask<Object, Integer, Integer> {

		@Override
		protected Integer doInBackground(Object... params) {

			// The UI thread may release and null mediaPlayer meanwhile; a released player throws
			// IllegalStateException, which is caught below.
			MediaPlayer player = mediaPlayer;
			if (player != null) {
				try {
					currentPosition = player.getCurrentPosition();
					duration = player.getDuration();
					LogFactory.createLog("dv").e("duration =" + duration + "   currentPosition  " + currentPosition);
				} catch (IllegalStateException e) {
					try {
						currentPosition = player.getCurrentPosition();
					} catch (IllegalStateException e1) {
						e.printStackTrace();
					}
					// After a state error a retry poll is scheduled, and the computation below is
					// skipped.
					videoHandler.sendEmptyMessageDelayed(101, 1000);
					LogFactory.createLog("dv").e("duration 1 =" + duration + "   currentPosition  " + currentPosition);
					return 1;
				}
			}
			LogFactory.createLog("dv").e("duration 2 =" + duration + "   currentPosition  " + currentPosition);
			// A duration of ten hours or more shows the failure layout through message 121 instead
			// of updating the labels.
			if (duration < MILLS_VEDIO_ERROR) {

				if (mediaPlayer != null && videoSeekBar != null && duration != 0 ) {
					try {

						// Progress is the position's share of the bar: with max 100, a position of
						// 150000 ms in 600000 ms gives 25.
						currentProgress = videoSeekBar.getMax()
								* currentPosition / duration;

						if (currentPosition / 1000 / 3600 != 0) {
							seekhour = (currentPosition / 1000 / 3600) + "";
						} else {
							seekhour = "0";
						}
						if (currentPosition / 1000 / 60 % 60 >= 10) {
							seekminute = (currentPosition / 1000 / 60 % 60) + "";
						} else {
							seekminute = "0"
									+ (currentPosition / 1000 / 60 % 60);
						}
						if ((currentPosition / 1000 % 60) >= 10) {
							seeksecond = (currentPosition / 1000 % 60) + "";
						} else {
							seeksecond = "0" + (currentPosition / 1000 % 60);
						}
						seekTime = seekhour + ":" + seekminute
								+ ":" + seeksecond;

						if (duration / 1000 / 3600 != 0) {
							totalhour = (duration / 1000 / 3600) + "";
						} else {
							totalhour = "0";
						}
						if ((duration / 1000 / 60) % 60 >= 10) {
							totalminute = (duration / 1000 / 60 % 60) + "";
						} else {
							totalminute = "0"
									+ (duration / 1000 / 60 % 60);
						}
						if ((duration / 1000 % 60) >= 10) {
							totalsecond = (duration / 1000 % 60) + "";
						} else {
							totalsecond = "0" + (duration / 1000 % 60);
						}
						totalTime = totalhour + ":" + totalminute
								+ ":" + totalsecond;
						// At the exact end isVideoTime becomes "yes", which onPause stores like
						// any other value.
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
			} else {

				videoHandler.sendEmptyMessage(121);
			}
			return 0;

		}

		@Override
		protected void onPostExecute(Integer result) {
			// Runs on the main thread: updates the full-screen or small bar and labels, and
			// schedules the next poll only while a player exists.
			if (mediaPlayer != null ) {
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
	 * Seek bar progress from the last poll.
	 */
	private int currentProgress;

	// durations of 10 hours or more are treated as a broken stream
	private static final int MILLS_VEDIO_ERROR = 10 * 60 * 60 * 1000;

}
