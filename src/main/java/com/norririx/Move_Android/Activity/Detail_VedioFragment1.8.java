package com.norririx.Move_Android.Activity;
import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.norririx.Move_Android.BaseClass.BaseUmengCountFragmentActivity;
import com.norririx.Move_Android.Dao.Dao;
import com.norririx.Move_Android.Fragment.ResourcesVideoSeriesFragment1;
import com.norririx.Move_Android.Model.Detail_Vedio_Model;
import com.norririx.Move_Android.Model.Detail_Vedio_Segments_Model;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.AppData;
import com.norririx.Move_Android.Util.CallBack;
import com.norririx.Move_Android.Util.CheckNetworkCallBack;
import com.norririx.Move_Android.Util.CommonLog;
import com.norririx.Move_Android.Util.DialogShow;
import com.norririx.Move_Android.Util.LogFactory;
import com.norririx.Move_Android.View.Movie3DPopuwindow;
import com.seltalio.BeeFramework.model.BusinessResponse;
import com.midero.lebamanager.model.GetLebaCheckModel;
import com.midero.lebamanager.volley_model.GetMyGlassesCountDownModel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;

import org.json.JSONException;


public class Detail_VedioFragment1 extends BaseUmengCountFragmentActivity implements View.OnClickListener, ResourcesVideoSeriesFragment1.OnArticleSelectedListener, BusinessResponse, CheckNetworkCallBack ,CallBack{
	public static int videoSelectFlag = 0; // 视频选集是哪一个标记
	private MediaPlayer mediaPlayer;
	private SurfaceView surfaceView;
	private Button playFullScreenBtn, smallPlayPauseBtn;
	public static boolean isFullOrNot = false;
	private String path = "";
	private boolean PasueFlag = false;
	private int currentPosition = 0;
	private int backPosition = 0;
	private boolean playFlag = false;
	SeekBar videoSeekBar;
	private SeekBar voiceSeekBar, smallVideoSeekBar;
	private LinearLayout controlLayout, lly_play;
	private int height = 0, width = 0;
	private Button playPauseBtn, selectBtn, voiceBtn, beforeVideoBtn, nextVideoBtn;
	private ViewPager detail_Vedio_viewpager_id = null;
	private boolean titleFlag = false;
	private boolean isReturnBtn = false;
	private RelativeLayout playerLayout, videoRelativeLayout;
	private LinearLayout videoTitleLinearLayout, bigSeekBarLinear, smallLinearLayout;
	private ListView videoListView;
	private GridView videoGridView;
	private TextView videoBgTitle;
	private AlertDialog alertDialog;
	private boolean flag = true;
	private boolean pFlag = false;
	private boolean setWH = true;
	private boolean vsbFlag = false;
	private int tFlag = 0; // 定时 用来判断重新定时器被调用的次数
	private Timer videoTimer;
	private boolean isPointFlag = true;
	private int[] vg = {0,0};
	private int videoMills = 0; // 视频播放的时间
	private int displayHeight = 1280;
	private int displayWidth = 720;
	private int videoHeight = 240;
	private int videoWidth = 320;
	private boolean seekBarFlag = false;
	private boolean rPlayFlag = false;
	private boolean rFinishFlag = false;
	private boolean sendVideoTimeFlag;
	private int showType; // 表示唯白的详细内容1还是视屏详情2
	private String isVideoTime;
	private ArrayList<Detail_Vedio_Segments_Model> segmentsList;
	private Dao dao;
	private Handler videoHandler;
	private String time;
	private Detail_Vedio_Model detail_Vedio_Model;
	private GetLebaCheckModel getLebaCheckModel;
	private GetMyGlassesCountDownModel getTimecountdown;
	private boolean isPrepare = false;
	private CommonLog CommonLog;
	private DialogShow dialogShow;
	private Movie3DPopuwindow moviePop;
	public static boolean MainTabFlag = false;

	/* 需要用户购买 */
	private void dialogNeedBuyVideo(android.view.View.OnClickListener onClick) {
		// The dialog is shown at most once while the static flag stays false. Because the flag is
		// static, it is shared by every instance of this screen.
		if (showDialogFlag) {
			showDialogFlag = false;
			alertDialog = dialogShow.noTitleConfirmStyleDailog(getResources()
					.getString(R.string.video_need_buy_flag), onClick);
		} else {
			return;
		}
	}

	public static boolean showDialogFlag = true;
	private boolean videoIsFirstPlay;

	public static boolean videoListClickFlag = false;

	/**
	 * Returns the current local time to the minute, for example "2020-01-05 14:30".
	 */
	private String getCurrentTime() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String str = formatter.format(curDate);
		return str;
	}

	@Override
	public void onResume() {
		surfaceView.setVisibility(View.VISIBLE);
		sendVideoTimeFlag = true;
		videoIsFirstPlay = true;
		videoListClickFlag = true;
		MainTabFlag = false;

		// Once playback has started, coming back to the screen marks it as able to finish on back,
		// and asks the handler to resume.
		if (playFlag) {
			rFinishFlag = true;
			videoHandler.sendEmptyMessage(120);
		}

		isPointFlag = true;

		LinearLayout.LayoutParams viewgroupLayout;
		// These are per-resolution widths and heights for the small seek bar. Height checks come
		// before width checks, so a 1920-high screen takes the 1920 branch even when its width
		// also matches a later case.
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
		// An OutOfMemoryError while decoding the background images is caught and ignored, so the
		// screen still resumes without them.
		try {
			controlLayout.setBackgroundResource(R.drawable.small_player_bg);

			smallLinearLayout
					.setBackgroundResource(R.drawable.player_botom_bg);
		} catch (OutOfMemoryError e) {

		}

		// The extra controls are shown only when full screen and vsbFlag are both set. The
		// full-screen block below shows the volume controls again whatever vsbFlag is.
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
			// In landscape the short display side (displayWidth) is the available height, so the
			// video is scaled to fill that height first. With the defaults 720/240 × 320 = 960,
			// which is less than 1280, so the surface is 960 wide with (1280 − 960) / 2 = 160
			// margin on each side.
			if ((int) (((float) displayWidth / (float) videoHeight) * videoWidth) < displayHeight) {
				RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams((int)(((float) displayWidth / (float) videoHeight) * videoWidth),  RelativeLayout.LayoutParams.MATCH_PARENT);
				rl.setMargins((displayHeight - (int)(((float) displayWidth / (float) videoHeight) * videoWidth)) / 2, 0, (displayHeight - (int)(((float) displayWidth / (float) videoHeight) * videoWidth)) / 2, 0);
				surfaceView.setLayoutParams(rl);
			} else {
				// The scaled width would overflow, so the video is fitted to the long side
				// (displayHeight) instead, and the leftover height is split equally into top and
				// bottom margins.
				RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int)(((float) displayHeight / (float) videoWidth) * videoHeight));
				rl.setMargins(0, (displayWidth - (int)(((float) displayHeight / (float) videoWidth) * videoHeight)) / 2, 0, (displayWidth - (int)(((float) displayHeight / (float) videoWidth) * videoHeight)) / 2);
				surfaceView.setLayoutParams(rl);
			}
		}

		// Travel info and the countdown are requested only on the matching Wi-Fi connection. A
		// JSON failure is logged and does not stop the resume.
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
		MainTabFlag = true;
		// Position is only carried over while a player exists. onStop releases the player and sets
		// it to null, so after that backPosition keeps its earlier value.
		if (mediaPlayer != null) {
			backPosition = currentPosition;
		}
		// Marked as prepared so the restore path can tell that state was saved.
		isPrepare = true;
		Log.e("dvf", "onSaveInstanceState " + " backPosition " + backPosition);

		// The selected episode is mirrored into vg[1] here and in onArticleSelected, so both entry
		// points keep it in step.
		vg[1] = videoSelectFlag;
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestart() {
		CommonLog.e("onRestart_rPlayFlag " + rPlayFlag);
		// The player is only rebuilt on restart after an episode has been picked at least once,
		// since onArticleSelected is what sets rPlayFlag.
		if(rPlayFlag){
			videoHandler.sendEmptyMessage(105);
			if (isFullOrNot) {
				LinearLayout.LayoutParams rlay = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				playerLayout.setLayoutParams(rlay);
				// This is the same fit-to-height or fit-to-width letterbox as in onResume. Both
				// copies must be changed together, or the surface size will differ after a
				// restart.
				if ((int) (((float) displayWidth / (float) videoHeight) * videoWidth) < displayHeight) {
					RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams((int)(((float) displayWidth / (float) videoHeight) * videoWidth),  RelativeLayout.LayoutParams.MATCH_PARENT);
					rl.setMargins((displayHeight - (int)(((float) displayWidth / (float) videoHeight) * videoWidth)) / 2, 0, (displayHeight - (int)(((float) displayWidth / (float) videoHeight) * videoWidth)) / 2, 0);
					surfaceView.setLayoutParams(rl);
				} else {
					RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int)(((float) displayHeight / (float) videoWidth) * videoHeight));
					rl.setMargins(0, (displayWidth - (int)(((float) displayHeight / (float) videoWidth) * videoHeight)) / 2, 0, (displayWidth - (int)(((float) displayHeight / (float) videoWidth) * videoHeight)) / 2);
					surfaceView.setLayoutParams(rl);
				}
				// The orientation request comes after the layout change, so the surface already
				// has its landscape size when the rotation happens.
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
		if(moviePop != null){
			// The popup is dismissed only when the activity is not finishing.
			if(!isFinishing()){
				moviePop.dismiss();
			}
		}
		sendVideoTimeFlag = false;
		if (mediaPlayer != null) {
			// Clamping to the last index keeps segmentsList.get(videoSelectFlag) below in range
			// when the selected episode number is past the end of the list.
			if(videoSelectFlag > segmentsList.size()-1){
				videoSelectFlag = segmentsList.size()-1;
			}
			if(isVideoTime!= "" && isVideoTime!="0:00:00"){
				Calendar c = Calendar.getInstance();
				// The saved day key is year plus day-of-year, with no zero padding.
				time = c.get(Calendar.YEAR)+"-"+c.get(Calendar.DAY_OF_YEAR);
				// Progress is stored per episode id together with the episode index, so playback
				// can resume on that episode.
				dao.updateVideoMillsEposides(segmentsList.get(videoSelectFlag).id, videoMills, isVideoTime, videoSelectFlag, time);	
			}
		}
		videoListClickFlag = false;
		// The timer-restart counter goes back to zero and the timer is cancelled, so nothing keeps
		// firing while the screen is in the background.
		tFlag = 0;
		if (videoTimer != null) {
			videoTimer.cancel();
		}
	}

	@Override
	protected void onStop() {
		try {
			if (mediaPlayer != null) {
				LogFactory.l().e("mediaPlayer stop");
				// The order stop, reset, release, then null means no later lifecycle call touches
				// a released player. Any exception is swallowed so that the network cancel below
				// always runs.
				mediaPlayer.stop();
				mediaPlayer.reset();
				mediaPlayer.release();
				mediaPlayer = null;
				PasueFlag = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Pending countdown requests are dropped, so their callbacks cannot arrive after the
		// screen has stopped.
		getTimecountdown.cancelAll();    // 取消当前的网络请求
		super.onStop();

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
		}

	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean flag = true;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN
					&& event.getRepeatCount() == 0) {
				// While setWH is true the screen is in its small layout, so back closes the
				// activity. Otherwise back first leaves full screen and restores the small player
				// controls.
				if (setWH) {
					finish();
					Log.d("dv", "returnBtn onClick finish");
				} else {
					// When rFinishFlag is set, finish() is called but the layout reset below still
					// runs.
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
					// The small play/pause icon follows pFlag. The play overlay is shown only
					// while paused.
					if (pFlag) {
						smallPlayPauseBtn
								.setBackgroundResource(R.drawable.pause_btn);
						lly_play.setVisibility(View.GONE);

					} else {
						smallPlayPauseBtn
								.setBackgroundResource(R.drawable.play_btn);
						lly_play.setVisibility(View.VISIBLE);
					}
					// The reset layout is chosen from the width and height captured when full
					// screen was entered in onResume. Each branch sets setWH back to true, so the
					// next back press finishes.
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
			// Only the back key is consumed here. Every other key goes to the normal dispatch.
			flag = super.dispatchKeyEvent(event);
		}
		return flag;
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.d("dfv", " 2791" + " keyCode " + keyCode +"kb4");
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onArticleSelected(int position) {
		rPlayFlag = true;
		videoSelectFlag = position;
		// A newly chosen episode starts from the beginning, not from the last saved position.
		backPosition = 0;
		vg[1] = videoSelectFlag;
		path = detail_Vedio_Model.segmentsList.get(position).resUrl;
		PasueFlag = false;
		flag = false;
		pFlag = true;
		// Show type 1 titles the episode by series name and episode number (index + 1). Other
		// types use the segment synopsis.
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
		// The previous player is released before play() so that two players never exist at once.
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
	 * The bar slides down 30 px over 300 ms and is set to GONE only when the animation ends. It is
	 * only hidden if it is currently visible.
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

	public void showBottomBar(final LinearLayout mBottomBar) {
		if (mBottomBar != null && mBottomBar.getVisibility() == View.GONE) {
			// The bar is made INVISIBLE first, so it takes up layout space while sliding in. It
			// becomes VISIBLE when the animation ends, and nothing happens unless it was GONE.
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

}
