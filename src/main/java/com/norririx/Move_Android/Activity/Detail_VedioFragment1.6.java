package com.norririx.Move_Android.Activity;

import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.norririx.Move_Android.BaseClass.BaseUmengCountFragmentActivity;
import com.norririx.Move_Android.Fragment.ResourcesVideoSeriesFragment1;
import com.norririx.Move_Android.Model.Detail_Vedio_Model;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.AppData;
import com.norririx.Move_Android.Util.CallBack;
import com.norririx.Move_Android.Util.CheckNetworkCallBack;
import com.norririx.Move_Android.Util.LogFactory;
import com.norririx.Move_Android.Util.ResolveData1;
import com.norririx.Move_Android.Util.SetLayoutMargin;
import com.seltalio.BeeFramework.model.BusinessResponse;
import com.midero.lebamanager.model.GetReportVedioUseModel;
import java.util.ArrayList;

public class Detail_VedioFragment1 extends BaseUmengCountFragmentActivity implements View.OnClickListener, ResourcesVideoSeriesFragment1.OnArticleSelectedListener, BusinessResponse, CheckNetworkCallBack, CallBack{

	private MediaPlayer mediaPlayer;
	private SurfaceView surfaceView;
	private SeekBar voiceSeekBar;
	SeekBar videoSeekBar;
	private ViewPager detail_Vedio_viewpager_id = null;
	private TextView tv_no1 = null;
	private TextView tv_no2 = null;
	private TextView videoBgTitle;
	//标题
	private TextView videoTitle;
	private ImageView detail_Vedio_Back_Image = null;
	//显示选集view画廊和推荐view画廊的数据集
	private ArrayList<Fragment> fragments = null;
	//得到从视屏地址得到的数据
	private Detail_Vedio_Model detail_Vedio_Model;
	private ResolveData1 resolveData;
	//点击播放按钮是否暂停视频
	private boolean PasueFlag = false;
	//当视频暂停的时候记录的时间
	private int currentPosition = 0;
	//当前选中的剧集序号
	public static int videoSelectFlag = 0;
	//点击播放按钮是否播放视频
	private boolean playFlag = false;
	//高度
	private int height = 0;
	//宽度
	private int width = 0;
	//标题是否显示
	private boolean titleFlag = false;
	//是否全屏播放
	public static  boolean isFullOrNot = false;
	//当是全屏播放的时候是否回退键将退出客户端
	private boolean isReturnBtn = false;
	private TextView album_name_text;
	//在全屏播放的时候当点击播放按钮是否播放视频
	private boolean pFlag = false;
	//全屏播放的时候是否重新设置全屏播放
	private boolean setWH = true;
	//当是多部影片时 是否播放前一个 后一个  选集检测播放
	private boolean vsbFlag = false;
	/**
	 * Index 1 holds the selected zero-based episode index, which httpRequestOk sets.
	 */
	private int [] vg = {0,0};
	private int [] lg = {0,0};
	private LinearLayout lly_ad = null;
	
	private LinearLayout propaganda_phrase_linear;
	//广告语
	private TextView propaganda_phrase_text;
	//视频横屏播放的时候标题上下文显示的LInearLayout
	private LinearLayout videoTitleLinearLayout;
	private TextView videoUpdatepisde;
	//全屏播放的大的SeekBar区域
	private LinearLayout bigSeekBarLinear;
	//全屏播放的下面的LayLayout的区域
	private LinearLayout controlLayout;
	
	private RelativeLayout playerLayout;
	
	private LinearLayout smallLinearLayout;
	//实际的屏幕的高度
	private int displayHeight = 1280;
	//实际的屏幕的宽度
	private int displayWidth = 720;
	//视频的高度
	private int videoHeight = 240;
	//视频的宽度
	private int videoWidth = 320;
	//进行SeekBar的显示和隐藏 seekBarFlag
	private boolean seekBarFlag = false;
	//在全屏播放的时候用户点击播放还是暂停 rPlayFlag
	private boolean rPlayFlag = false;
	//记录把整个控制层显示和隐藏  videoPlayFlag
	private boolean videoPlayFlag = false;
	private LinearLayout titltCache;
	private Button nextVideoBtn;
	private Button beforeVideoBtn;
	private Button selectBtn;
	private Button playPauseBtn;
	private Button voiceBtn;
	//全屏播放按钮
	private Button playFullScreenBtn;
	//根据showtype来调用不同的播放方式
	private int showType;
	private RelativeLayout videoRelativeLayout;
	private GetReportVedioUseModel getReportVedioUseModel;
	private ImageView cacheTextBtn;  //缓存
	private LinearLayout ll_album_name_text;
	private Handler videoHandler;
	//是否需要重新设置全屏播放时SeekBar的大小
	private boolean seekbarFlag;


	/**
	 * 全屏播放
	 */
	private void setVideoFullPlay() {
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
			// The seek bars are resized only while seekbarFlag is true. setVideoFirstFullPlay sets
			// it to false after sizing them, so later calls keep that sizing unless the flag is
			// set true again.
			if(seekbarFlag){
				if(pFlag){
					playPauseBtn.setBackgroundResource(R.drawable.pause_btn);
				}else{
					playPauseBtn.setBackgroundResource(R.drawable.play_btn);
				}
				android.widget.LinearLayout.LayoutParams viewgroupLayout = null;
				// Seek bar sizes are matched on the exact pixel height of the screen, with a
				// fallback for any other value. For example, 1280 gives a progress bar 1280 - 200
				// = 1080 wide and a volume bar 1280 / 4 = 320 wide, both 40 high.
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
					// At 1824 only the progress bar is resized; the volume bar keeps its current
					// layout.
					viewgroupLayout =  new LinearLayout.LayoutParams(displayHeight - 160, 40);  //videoSeekBarLayout
				}else if(displayHeight == 1024){
					// At 1024 the progress bar is wider than the screen height (1024 + 60 = 1084),
					// unlike every other branch.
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
			// Previous, next and episode-select controls appear only when there is more than one
			// segment. vsbFlag records that these controls are active.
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
		// The orientation is requested before the background images are set, so an
		// OutOfMemoryError while loading them still leaves the screen in landscape.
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
		// Marks the seek bars as sized, so setVideoFullPlay skips resizing them while this stays
		// false.
		seekbarFlag =  false;
		// 获取屏幕宽高像素
		Display  display = getWindowManager().getDefaultDisplay();
		width = display.getWidth();
		height = display.getHeight();
		titleFlag =  true;
		LinearLayout.LayoutParams rlay = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		playerLayout.setLayoutParams(rlay);
		// On the first full-screen switch the surface fills the layout without the aspect-ratio
		// margins that setVideoFullPlay applies.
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
		// Resume path: seek back to the position saved by pasueVideo before starting. Clearing
		// PasueFlag afterwards stops a later call from seeking to the old position again.
		if (PasueFlag) {// 实现播放暂停功能
			if (mediaPlayer != null) {
				mediaPlayer.seekTo(currentPosition);
				mediaPlayer.start();
				videoSeekBar.setEnabled(true); //滚动条可以用
			}
			PasueFlag = false;
			
		} else {
			// With an existing player nothing happens here. Only a missing player posts message
			// 116 and starts judgePointTask.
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
		
		// A usage report is sent only on the network that isConnectLeWifi checks. It passes 1 as
		// the second argument, where httpRequestOk passes 0.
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
		
		// Only a playing player is paused. The millisecond position is saved so videoPlay can
		// resume from it.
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
		
		try {
			// Only a playing player is stopped. The order stop, reset, release follows the
			// MediaPlayer state machine. Nulling the field makes the next videoPlay take the
			// creation path. A paused player is left untouched here.
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
				//重置状态 mediaplayer将从任何状态返回idle状态
				mediaPlayer.reset();
				//调用release方法 mediaplayer将进入end 状态
				mediaPlayer.release();
				mediaPlayer = null;
				// Cleared so the next play does not seek to a position from the released player.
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
		
		// Restarts from zero only while playing; a paused or missing player is left unchanged.
		if(mediaPlayer != null && mediaPlayer.isPlaying()){
			mediaPlayer.seekTo(0);
			mediaPlayer.start();
		}
	}

	/**
	 * 设置布局边距
	 */
	private void initMargin(){
		// The margins are passed as left, top, right, bottom, and the calls chain because each
		// returns the helper.
		new SetLayoutMargin().setLinearLayoutMargin(ll_album_name_text, 20, 30, 0, 15)
				.setLinearLayoutMargin(propaganda_phrase_linear, 20, 0, 0, 30)
				.setLinearLayoutMargin(cacheTextBtn, 0, 0, 30, 0);
	}
	
	/**
	 * 初始化
	 */
	private void init(){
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
		// The list starts empty here; nothing in this method adds pages to it.
		fragments = new ArrayList<Fragment>();
		
			
		// The back image closes the activity directly instead of leaving full screen first.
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
			// The parsed model must be non-null for the report and segment access below. Any
			// exception here is caught and printed at the end of this method.
			detail_Vedio_Model = resolveData.returnVedio(dataStr);
			
			if (AppData.getCheckWIFI().isConnectLeWifi()) {
				getReportVedioUseModel = new GetReportVedioUseModel(this);
				getReportVedioUseModel.addResponseListener(this);
				getReportVedioUseModel.GetTravelInfoFir(detail_Vedio_Model.id, 0, 0);
			}
			if(getIntent().getBooleanExtra("isPlay", false)){
				// "num" is one-based. Both 0 and 1 mark the first segment, and num 3 marks index 2
				// and unmarks index 0. A num larger than the segment count throws, and the rest of
				// this method is skipped.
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
			// The first segment with flag 1 wins and turns videoSelectFlag into a zero-based
			// index. If none is flagged, videoSelectFlag keeps its earlier value and vg and lg are
			// not updated.
			for (int i = 0; i < detail_Vedio_Model.segmentsList.size(); i++) {
				//找到被选中的剧集
				if (detail_Vedio_Model.segmentsList.get(i).flag == 1) { 
					videoSelectFlag = i;
					vg[1] = videoSelectFlag; 
					lg[1] = videoSelectFlag;
					break;
				}
			}
			// This check comes after the model has already been dereferenced above.
			if (detail_Vedio_Model != null) {
				//播放选集类型
				showType = detail_Vedio_Model.displayType;
				// The segment count overrides displayType: more than one segment selects layout 1,
				// otherwise 0.
				if(detail_Vedio_Model.segmentsList.size() > 1){
					showType = 1;
				}else{
					showType = 0;
				}
				setView(showType);
				// Opened with isPlay, message 104 is posted. Otherwise message 105 is posted only
				// if playFlag is already set.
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


}
