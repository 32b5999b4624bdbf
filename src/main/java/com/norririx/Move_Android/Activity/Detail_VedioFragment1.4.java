package com.norririx.Move_Android.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.norririx.Move_Android.Adapter.PlayerVideoGridAdapter;
import com.norririx.Move_Android.Adapter.PlayerVideoListAdapter;
import com.norririx.Move_Android.BaseClass.BaseUmengCountFragmentActivity;
import com.norririx.Move_Android.Fragment.ResourcesVideoSeriesFragment1;
import com.norririx.Move_Android.Model.Detail_Vedio_Model;
import com.norririx.Move_Android.Model.Detail_Vedio_Segments_Model;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.AppData;
import com.norririx.Move_Android.Util.CallBack;
import com.norririx.Move_Android.Util.CheckNetworkCallBack;
import com.norririx.Move_Android.Util.CommonUtils;
import com.norririx.Move_Android.Util.Constant;
import com.norririx.Move_Android.Util.LogFactory;
import com.norririx.Move_Android.Util.ToastUtil;
import com.seltalio.BeeFramework.model.BusinessResponse;
import com.midero.lebamanager.volley_model.GetMyPayTrafficModel;
import java.util.ArrayList;
import java.util.Timer;

import org.json.JSONException;

/**
 * Video detail screen. It plays a show's episodes in one SurfaceView, switches between the small
 * portrait layout and full screen, and handles gestures, purchase checks and remaining-time
 * checks.
 */
public class Detail_VedioFragment1 extends BaseUmengCountFragmentActivity implements View.OnClickListener, ResourcesVideoSeriesFragment1.OnArticleSelectedListener, BusinessResponse, CheckNetworkCallBack, CallBack {

    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private MediaPlayer mediaPlayer;
    private Timer videoTimer;

    private Button playPauseBtn, returnBtn, selectBtn, voiceBtn;
    private Button smallPlayPauseBtn, playFullScreenBtn;
    private LinearLayout videoTitleLinearLayout;
    private Button beforeVideoBtn, nextVideoBtn;
    private GridView videoGridView;
    private ListView videoListView;
    private SeekBar smallVideoSeekBar;

    private TextView videoBgTitle; // 视频标题
    private String path = "";
    private boolean PasueFlag = false;
    private int currentPosition = 0;
    private int backPosition = 0; // 退出时，视频断点
    private int mPositionWhenPaused = -1;

    private LinearLayout bigSeekBarLinear, controlLayout, smallLinearLayout;
    private RelativeLayout playerLayout;
    private RelativeLayout videoRelativeLayout;
    private int height = 0, width = 0;
    private boolean titleFlag = false;

    private Context context;

    private boolean isReturnBtn = false;
    // 视频的状态 ，true 尚未开始播放
    private boolean flag = true;
    // 是否正在播放
    private boolean pFlag = false;
    private boolean setWH = true;
    // 选集列表是否处于隐藏状态
    private boolean videoLinearFlag = true;
    // 是否是静音
    private boolean voiceFlag = false;
    // 控制栏是否处于隐藏状态
    private boolean controlFlag = true;
    // 视频播放 状态 ，false 未播放 true 已播放 ， rFinishFlag 播放是否完成，做返回处理
    private boolean vFlag = false, rPlayFlag = false, rFinishFlag = false;
    // 判断是否全屏还是半屏
    public static boolean isFullOrNot = false;
    public static boolean iShow = false;
    // 当前选中的集数索引
    public static int videoSelectFlag = 0, videoSelectFlag1 = 0;
    // 屏幕触摸按下的位置
    private float x = 0, y = 0;
    // 获取当前视频播放位置 ，
    private int currentPos = 0;
    // 获取播放时间
    private TextView videoSeekTime, gobackTime, goforwardTime, videoSeekTotalTime;
    // 音量处理
    private AudioManager audioManager;
    private TextView voicePercent;
    private LinearLayout goforwardLinear, gobackLinear, voiceLinear;
    // voicePer : 当前音量，与系统音量 match , currentVolume : 系统音量
    private int voicePer = 0, currentVolume;
    // 屏幕触摸，判断为调节音量 、视频 前进与后退
    private boolean isPointFlag = true, videoSeekFlag = false;

    private ImageView iv_play;

    /**
     * 上一次与当前选中的集数索引
     */
    private int[] vg = {0, 0};
    /**
     * 视频时间和比例
     */
    private String totalTime;
    private int duration;
    private Handler videoHandler;
    private int videoMills = 0;
    private ArrayList<Detail_Vedio_Segments_Model> segmentsList;
    private Detail_Vedio_Model detail_Vedio_Model;

    /**
     * 播放进度条
     */
    SeekBar videoSeekBar;
    private SeekBar voiceSeekBar;
    private LinearLayout lly_play;
    /**
     * 选集列表的显示方式，1 为网格，否则为列表
     */
    private int showType;
    /**
     * 购买提示框的点击回调
     */
    private View.OnClickListener onClickListener;

    private boolean seekBarFlag = false;
    private PlayerVideoGridAdapter pvga;
    private PlayerVideoListAdapter pvla;
    private boolean sendVideoTimeFlag;
    private long videoPlayStartTime;
    private long remainTime;
    private GetMyPayTrafficModel getPayTraffic;

    /**
     * Wires up every player control. Taps toggle the control bars, surface drags seek or change
     * the volume, and the buttons play, pause, change episode and switch layout. Delayed handler
     * messages 102 and 103 are re-posted with a 10 s delay on each interaction.
     */
    private void videoPlayOrPause() {
        this.controlLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // Each tap on the control bar removes message 103 and posts it again 10 s later,
                // so every touch pushes it back.
                Detail_VedioFragment1.this.videoHandler.removeMessages(103);
                Detail_VedioFragment1.this.videoHandler.sendEmptyMessageDelayed(103, 10000);

            }
        });

        this.surfaceView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // controlFlag true means the controls are hidden, so a tap shows them and arms the
                // delayed message 103. A tap while they are shown hides everything.
                if (Detail_VedioFragment1.this.controlFlag) {
                    Detail_VedioFragment1.this.controlLayout.setVisibility(View.VISIBLE);
                    // The title bar is shown only when titleFlag is set. The
                    // return-to-small-screen code clears it.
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
                    // The return button is hidden only when isReturnBtn is set. Otherwise it stays
                    // on screen.
                    if (Detail_VedioFragment1.this.isReturnBtn) {
                        Detail_VedioFragment1.this.returnBtn.setVisibility(View.GONE);
                    }
                    // Hiding the controls also closes the episode list, so its flag is reset to
                    // hidden as well.
                    Detail_VedioFragment1.this.videoLinearFlag = true;
                    Detail_VedioFragment1.this.controlFlag = true;
                }
            }
        });
        this.surfaceView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(final View v, final MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        Detail_VedioFragment1.this.x = event.getX();
                        Detail_VedioFragment1.this.y = event.getY();
                        // The seek preview starts from the last known position, so a touch with no
                        // move keeps the current point.
                        Detail_VedioFragment1.this.currentPos = Detail_VedioFragment1.this.currentPosition;
                        Log.e("dfv", "down -x " + event.getX() + "  -y " + event.getY());
                        // The stream volume at touch-down is the base that vertical drags count
                        // from.
                        Detail_VedioFragment1.this.currentVolume = Detail_VedioFragment1.this.audioManager
                                .getStreamVolume(AudioManager.STREAM_MUSIC); // 获取音量
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        // Whichever axis moved more since touch-down decides the gesture. A mostly
                        // horizontal drag seeks and a mostly vertical drag changes the volume.
                        if (Math.abs(event.getX() - Detail_VedioFragment1.this.x) > Math
                                .abs(event.getY() - Detail_VedioFragment1.this.y)) {
                            // 判断水平方向滑动 或者垂直方向滑动
                            if (event.getX() - Detail_VedioFragment1.this.x > 50) {
                                Detail_VedioFragment1.this.videoSeekFlag = true;
                                Detail_VedioFragment1.this.goforwardLinear.setVisibility(View.VISIBLE);
                                Detail_VedioFragment1.this.gobackLinear.setVisibility(View.GONE);
                                Detail_VedioFragment1.this.voiceLinear.setVisibility(View.GONE);
                                // Each 2 px of horizontal drag moves the target by 200 ms from the
                                // position at touch-down (videoMills). For example, a 100 px drag
                                // gives (100 / 2) * 200 = 10000 ms, so a drag from 60000 ms lands
                                // on 70000 ms.
                                Detail_VedioFragment1.this.currentPos = Detail_VedioFragment1.this.videoMills
                                        + (int) (Math.abs(event.getX() - Detail_VedioFragment1.this.x) / 2) * 200;
                                // Forward seek is capped 5 units short of duration, so the target
                                // stays just inside the clip and never points past its end.
                                if (Detail_VedioFragment1.this.currentPos > (Detail_VedioFragment1.this.duration - 5)) {
                                    Detail_VedioFragment1.this.currentPos = Detail_VedioFragment1.this.duration - 5;
                                }
                                Log.e("dfv", "currentPos " + Detail_VedioFragment1.this.currentPos + "  seekTime "
                                        + getVideoTimeStr(Detail_VedioFragment1.this.currentPos));
                                Detail_VedioFragment1.this.goforwardTime.setText(getVideoTimeStr(Detail_VedioFragment1.this.currentPos));
                            } else if (event.getX() - Detail_VedioFragment1.this.x < -50) {
                                Detail_VedioFragment1.this.videoSeekFlag = true;
                                Detail_VedioFragment1.this.gobackLinear.setVisibility(View.VISIBLE);
                                Detail_VedioFragment1.this.goforwardLinear.setVisibility(View.GONE);
                                Detail_VedioFragment1.this.voiceLinear.setVisibility(View.GONE);
                                // Backward seek uses the same scale, 2 px for every 200 ms. A 300
                                // px drag from 20000 ms gives 20000 - 30000, which the check below
                                // clamps to 0.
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
                            // Vertical moves under 10 px either way do nothing. Moving down lowers
                            // the volume and moving up raises it.
                            if (event.getY() - Detail_VedioFragment1.this.y > 10) {
                                if (Detail_VedioFragment1.this.voicePer >= 0
                                        && Detail_VedioFragment1.this.currentVolume
                                        - (int) Math.abs(event.getY() - Detail_VedioFragment1.this.y)
                                        / 10 >= 0) { // 下滑，声音慢慢变小
                                    // The volume changes by one step for every full 60 px of drag,
                                    // counted from the volume read at touch-down.
                                    Detail_VedioFragment1.this.voicePer = Detail_VedioFragment1.this.currentVolume
                                            - (int) (Math.abs(event.getY() - Detail_VedioFragment1.this.y) / 60);
                                    // Once at least one step has been applied, y is reset to the
                                    // current point. Later steps are then measured from here, so a
                                    // long slow drag keeps changing the volume step by step.
                                    if ((int) (Math.abs(event.getY() - Detail_VedioFragment1.this.y) / 60) >= 1) {
                                        Detail_VedioFragment1.this.y = event.getY();
                                    }
                                } else {
                                    // When the move would take the volume below zero, it is pinned
                                    // at 0.
                                    Detail_VedioFragment1.this.voicePer = 0;
                                }
                                Detail_VedioFragment1.this.audioManager.setStreamVolume(
                                        AudioManager.STREAM_MUSIC,
                                        Detail_VedioFragment1.this.voicePer, 0);
                                // The percentage assumes 15 volume steps. For example, 9 steps
                                // shows (int)(9 / 15f * 100) = 60%.
                                Detail_VedioFragment1.this.voicePercent.setText((int) (Detail_VedioFragment1.this.voicePer / 15f * 100) + "%");
                                Detail_VedioFragment1.this.voiceSeekBar.setProgress(Detail_VedioFragment1.this.voicePer);
                            } else if (event.getY() - Detail_VedioFragment1.this.y < -10) {
                                // 上滑，声音慢慢变大
                                if (Detail_VedioFragment1.this.voicePer < 15) {
                                    // Raising the volume works the same way as lowering it, one
                                    // step for every 60 px moved up.
                                    Detail_VedioFragment1.this.voicePer = Detail_VedioFragment1.this.currentVolume
                                            + (int) Math.abs(event.getY()
                                            - Detail_VedioFragment1.this.y)
                                            / 60;
                                    if ((int) Math.abs(event.getY() - Detail_VedioFragment1.this.y) / 60 >= 1) {
                                        Detail_VedioFragment1.this.y = event.getY();
                                    }
                                } else {
                                    // At 15 steps or more the volume is held at 15, the same top
                                    // value the percentage text divides by.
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
                        // A seek is applied only on finger up, and only if the last move was a
                        // horizontal seek. During the drag, only the preview time text changes.
                        if (Detail_VedioFragment1.this.videoSeekFlag) {
                            if (Detail_VedioFragment1.this.mediaPlayer != null) {
                                Detail_VedioFragment1.this.mediaPlayer.seekTo(Detail_VedioFragment1.this.currentPos);
                            }
                        }
                        // backPosition takes the drag target on every finger up, including volume
                        // drags, where currentPos still holds the position copied at touch-down.
                        Detail_VedioFragment1.this.backPosition = Detail_VedioFragment1.this.currentPos;
                        Detail_VedioFragment1.this.goforwardLinear.setVisibility(View.GONE);
                        Detail_VedioFragment1.this.gobackLinear.setVisibility(View.GONE);
                        Detail_VedioFragment1.this.voiceLinear.setVisibility(View.GONE);
                        break;
                    }
                }

                // Returning false leaves the event unconsumed, so the surface's click listener
                // still runs and toggles the controls on a tap.
                return false;
            }

        });

        // 声音控制按钮
        this.voiceBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) { // 声音是否为静音的显示
                // Turning mute off only swaps the icon back and re-enables the bar. The stream
                // volume stays at whatever it is now.
                if (Detail_VedioFragment1.this.voiceFlag) {
                    Detail_VedioFragment1.this.voiceBtn
                            .setBackgroundResource(R.drawable.voice_open);
                    Detail_VedioFragment1.this.voiceFlag = false;
                    Detail_VedioFragment1.this.voiceSeekBar.setEnabled(true);
                } else {
                    Detail_VedioFragment1.this.voiceBtn
                            .setBackgroundResource(R.drawable.voice_close);
                    Detail_VedioFragment1.this.voiceFlag = true;
                    // Muting sets the music stream to 0 and disables the bar, so it cannot be
                    // dragged while muted.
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
                // videoLinearFlag true means the episode list is hidden. Opening it hides the
                // toolbar and arms message 102 for 10 s.
                if (Detail_VedioFragment1.this.videoLinearFlag) {
                    // controlFlag is set to false here, so the next tap on the surface takes the
                    // hide-everything path, which closes the list too.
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

                    // showType 1 picks the grid. Any other value picks the list. Only one of the
                    // two is visible at a time.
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
                        // While a finger is on the grid, message 102 is cancelled. It is posted
                        // again with a fresh 10 s delay on finger up, so it never fires
                        // mid-scroll.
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
                        // Same handling for the list view: message 102 is cancelled on touch-down
                        // and posted again 10 s after finger up.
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
                // Changing episode only works while playback is active (rPlayFlag). Otherwise a
                // toast is shown.
                if (Detail_VedioFragment1.this.rPlayFlag) {
                    // Constant.VIDEO_IS_BUY must be 1. Otherwise the purchase dialog opens with
                    // onClickListener as its callback.
                    if (Constant.VIDEO_IS_BUY == 1) {
                        // The button is disabled at once, so repeated taps cannot start several
                        // players. Message 114 is posted 5 s later.
                        Detail_VedioFragment1.this.beforeVideoBtn.setEnabled(false);
                        Detail_VedioFragment1.this.rPlayFlag = true;
                        Detail_VedioFragment1.this.isPointFlag = true;
                        Detail_VedioFragment1.this.PasueFlag = false;
                        Detail_VedioFragment1.this.flag = false;
                        Detail_VedioFragment1.this.pFlag = true;
                        // Going back from the first episode wraps around to the last one in
                        // segmentsList.
                        if (videoSelectFlag > 0) {
                            videoSelectFlag--;
                        } else {
                            videoSelectFlag = Detail_VedioFragment1.this.detail_Vedio_Model.segmentsList.size() - 1;
                        }
                        // videoSelectFlag1 mirrors the new index, and both are static, so other
                        // screens read the same selection.
                        videoSelectFlag1 = videoSelectFlag;
                        Detail_VedioFragment1.this.path = Detail_VedioFragment1.this.detail_Vedio_Model.segmentsList
                                .get(videoSelectFlag).resUrl;
                        // With grid display (showType 1) the title is the show name plus the
                        // episode number, so index 2 shows as episode 3. List display shows the
                        // segment synopsis instead.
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
                        // The old player is reset and released before play() runs, so only one
                        // MediaPlayer holds the surface at a time.
                        if (Detail_VedioFragment1.this.mediaPlayer != null) {
                            Detail_VedioFragment1.this.mediaPlayer.reset();
                            Detail_VedioFragment1.this.mediaPlayer.release();
                            Detail_VedioFragment1.this.mediaPlayer = null;
                            // backPosition is set to 1, a nonzero value. When the surface is
                            // recreated, surfaceCreated then calls play() again, provided
                            // rPlayFlag is still true.
                            Detail_VedioFragment1.this.backPosition = 1;
                        }
                        Detail_VedioFragment1.this.play();
                        Detail_VedioFragment1.this.flag = false;
                        Detail_VedioFragment1.iShow = true;
                        Detail_VedioFragment1.this.playPauseBtn
                                .setBackgroundResource(R.drawable.pause_btn);

                        // vg keeps the previous and the current episode index. The item marker
                        // (flag) is cleared on the old index and set on the new one, then the
                        // adapter in use is refreshed. If the index did not change, both writes
                        // hit the same item and it ends up marked 1.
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
                if (Detail_VedioFragment1.this.rPlayFlag) {
                    if (Constant.VIDEO_IS_BUY == 1) {
                        // The button is disabled at once, so repeated taps cannot start several
                        // players. Message 115 is posted 5 s later.
                        Detail_VedioFragment1.this.nextVideoBtn.setEnabled(false);
                        Detail_VedioFragment1.this.rPlayFlag = true;
                        Detail_VedioFragment1.this.isPointFlag = true;
                        Detail_VedioFragment1.this.PasueFlag = false;
                        Detail_VedioFragment1.this.flag = false;
                        Detail_VedioFragment1.this.pFlag = true;
                        Detail_VedioFragment1.iShow = true;
                        // Going forward from the last episode wraps around to index 0.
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

                        // Same bookkeeping as for the previous-episode button: clear the old
                        // item's flag, set the new one's, and refresh the adapter that matches
                        // showType.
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
                try {
                    // The position is saved before pausing so that playback can resume from the
                    // same point when the surface comes back.
                    if (Detail_VedioFragment1.this.mediaPlayer != null && Detail_VedioFragment1.this.mediaPlayer.isPlaying()) {
                        Detail_VedioFragment1.this.backPosition = Detail_VedioFragment1.this.mediaPlayer.getCurrentPosition();
                        Detail_VedioFragment1.this.mediaPlayer.pause();

                    }
                } catch (IllegalStateException e) {
                }
            }

            @Override
            public void surfaceCreated(final SurfaceHolder holder) {
                // The player is restarted on a new surface only when there is a saved position
                // (nonzero) and playback was active. After a user pause rPlayFlag is false, so the
                // video does not start by itself.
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

        // Push-buffer type is what older Android versions need before MediaPlayer can draw into a
        // SurfaceView. Newer versions ignore the call.
        this.surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        // 竖屏时直接返回前页面，否则从全屏切回小屏幕，改变页面布局
        this.returnBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View view) {
                // setWH true means the small portrait layout is showing, so return closes the
                // activity.
                if (Detail_VedioFragment1.this.setWH) {
                    Detail_VedioFragment1.this.finish();
                    Log.d("dv", "returnBtn onClick finish");
                } else {
                    // When playback has finished, finish() is called, but the rest of this handler
                    // still runs during this click.
                    if (Detail_VedioFragment1.this.rFinishFlag) {
                        Detail_VedioFragment1.this.finish();
                    }

                    Detail_VedioFragment1.this.videoGridView.setVisibility(View.GONE);
                    Detail_VedioFragment1.this.videoListView.setVisibility(View.GONE);
                    Detail_VedioFragment1.this.videoTitleLinearLayout
                            .setVisibility(View.GONE);
                    // If loading the background images runs out of memory, the error is printed
                    // and the layout switch continues without them.
                    try {
                        Detail_VedioFragment1.this.controlLayout.setBackgroundResource(R.drawable.small_player_bg);
                        Detail_VedioFragment1.this.smallLinearLayout.setBackgroundResource(R.drawable.player_botom_bg);
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    }
                    Detail_VedioFragment1.this.bigSeekBarLinear.setVisibility(LinearLayout.GONE);
                    Detail_VedioFragment1.this.playPauseBtn.setVisibility(Button.GONE);
                    Detail_VedioFragment1.this.smallLinearLayout.setVisibility(LinearLayout.VISIBLE);

                    // isFullOrNot is static, so other classes see that full screen is now off.
                    Detail_VedioFragment1.isFullOrNot = false;
                    Detail_VedioFragment1.this.titleFlag = false;

                    Detail_VedioFragment1.this.seekBarFlag = false;
                    Detail_VedioFragment1.this.voiceBtn.setVisibility(Button.INVISIBLE);
                    Detail_VedioFragment1.this.voiceSeekBar.setVisibility(SeekBar.INVISIBLE);
                    Detail_VedioFragment1.this.beforeVideoBtn.setVisibility(Button.INVISIBLE);
                    Detail_VedioFragment1.this.nextVideoBtn.setVisibility(Button.INVISIBLE);
                    Detail_VedioFragment1.this.playFullScreenBtn.setVisibility(Button.VISIBLE);
                    Detail_VedioFragment1.this.selectBtn.setVisibility(Button.GONE);

                    // isReturnBtn is cleared here, so in small mode the surface tap no longer
                    // hides the return button.
                    Detail_VedioFragment1.this.isReturnBtn = false;
                    Detail_VedioFragment1.this.videoHandler.sendEmptyMessage(108);
                    // The small play button and overlay copy the current play state: pause icon
                    // while playing, play icon plus overlay while paused.
                    if (Detail_VedioFragment1.this.pFlag) {
                        Detail_VedioFragment1.this.smallPlayPauseBtn
                                .setBackgroundResource(R.drawable.pause_btn);
                        Detail_VedioFragment1.this.lly_play.setVisibility(LinearLayout.GONE);
                    } else {
                        Detail_VedioFragment1.this.smallPlayPauseBtn
                                .setBackgroundResource(R.drawable.play_btn);
                        Detail_VedioFragment1.this.lly_play.setVisibility(LinearLayout.VISIBLE);
                    }
                    // Seek bar sizes depend on the measured screen size. Width 720 and height 1824
                    // each get fixed values, and all other sizes share a 300x30 seek bar.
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

                    // The portrait request comes after all layout changes, so the rotation happens
                    // with the small layout already in place.
                    Detail_VedioFragment1.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        });
        this.playFullScreenBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // 非散客且剩余时长用完时不允许全屏
                if (Detail_VedioFragment1.this.remainTime <= 0 && !getIntent().getBooleanExtra("ispersonaluser", true)) {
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
                Detail_VedioFragment1.this.currentVolume = Detail_VedioFragment1.this.audioManager
                        .getStreamVolume(AudioManager.STREAM_MUSIC);
                seekBar.setProgress(Detail_VedioFragment1.this.currentVolume);
                Log.e("df", "currentVolume " + Detail_VedioFragment1.this.currentVolume + " progress " + progress);
                Detail_VedioFragment1.this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
            }
        });

        this.videoSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // 拖动进度占总长的比例
            float progress = 0;

            @Override
            public void onStopTrackingTouch(final SeekBar seekBar) {
                // Dragging is applied only while the player is playing. A drag while paused is
                // dropped.
                if (Detail_VedioFragment1.this.mediaPlayer != null && Detail_VedioFragment1.this.mediaPlayer.isPlaying()) {
                    // The seek target is ratio times duration. For example, progress 250 of max
                    // 1000 gives 0.25, and with a 120000 ms clip that is 30000 ms.
                    Detail_VedioFragment1.this.mediaPlayer.seekTo((int) (progress
                            * Detail_VedioFragment1.this.mediaPlayer.getDuration()));
                }
            }

            @Override
            public void onStartTrackingTouch(final SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
                // The ratio is stored only during playback, so the time preview is updated only
                // then.
                if (Detail_VedioFragment1.this.mediaPlayer != null && Detail_VedioFragment1.this.mediaPlayer.isPlaying()) {
                    this.progress = (float) progress / seekBar.getMax();
                    Detail_VedioFragment1.this.videoSeekTime.setText(getVideoTimeStr(
                            (int) (Detail_VedioFragment1.this.duration * this.progress)));
                }
            }
        });

        this.smallVideoSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // 拖动进度占总长的比例
            float progress = 0;

            @Override
            public void onStopTrackingTouch(final SeekBar seekBar) {
                if (Detail_VedioFragment1.this.mediaPlayer != null && Detail_VedioFragment1.this.mediaPlayer.isPlaying()) {
                    // The small seek bar uses the same ratio-times-duration rule as the large one.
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
                    // The small bar's text shows the drag position and the total time, as
                    // "position/total".
                    Detail_VedioFragment1.this.videoSeekTotalTime.setText(getVideoTimeStr(
                            (int) (Detail_VedioFragment1.this.duration * this.progress))
                            + "/" + Detail_VedioFragment1.this.totalTime);
                }
            }
        });

        this.playPauseBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // A remainTime of -1 means it has not been read yet. It is loaded from shared
                // preferences, and 0 is used when no value is stored.
                if (Detail_VedioFragment1.this.remainTime == -1) {
                    Detail_VedioFragment1.this.remainTime = AppData.sp().getLong("remainTime", 0);
                }
                // The ispersonaluser extra defaults to true, so a missing extra takes this branch
                // and skips the remaining-time check.
                if (getIntent().getBooleanExtra("ispersonaluser", true)) {
                    Detail_VedioFragment1.this.lly_play.setVisibility(View.GONE);
                    if (Constant.VIDEO_IS_BUY == 1) {
                        LogFactory.createLog("mk").e("Constant.VIDEO_IS_BUY---playPauseBtn---" + Constant.VIDEO_IS_BUY);
                        Detail_VedioFragment1.this.segmentsList = new ArrayList<Detail_Vedio_Segments_Model>();
                        if (Detail_VedioFragment1.this.detail_Vedio_Model.segmentsList != null) {
                            Detail_VedioFragment1.this.segmentsList = Detail_VedioFragment1.this.detail_Vedio_Model.segmentsList;
                            // Every press points path at the first segment again, whatever episode
                            // was selected before.
                            Detail_VedioFragment1.this.path = Detail_VedioFragment1.this.segmentsList.get(0).resUrl;
                        }
                        // flag true means nothing has played yet, so this press starts playback
                        // for the first time.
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
                            // sendVideoTimeFlag is cleared before reportVideoPalyTime runs.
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
                            // A stored pause position is cleared after resuming, so it is not used
                            // a second time.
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
                            Detail_VedioFragment1.this.path = Detail_VedioFragment1.this.segmentsList.get(0).resUrl;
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

        // The big overlay play icon follows the same rules as playPauseBtn, and it also keeps
        // smallPlayPauseBtn's icon in step.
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
                            Detail_VedioFragment1.this.path = Detail_VedioFragment1.this.segmentsList.get(0).resUrl;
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
                            Detail_VedioFragment1.this.path = Detail_VedioFragment1.this.segmentsList.get(0).resUrl;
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

        // The small-screen button follows the same rules, but it tests detail_Vedio_Model for null
        // rather than its segment list, and it also toggles lly_play itself.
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
                        // When detail_Vedio_Model is null, nothing is played and the flags stay
                        // unchanged.
                        if (Detail_VedioFragment1.this.detail_Vedio_Model != null) {
                            Detail_VedioFragment1.this.segmentsList = Detail_VedioFragment1.this.detail_Vedio_Model.segmentsList;
                            Detail_VedioFragment1.this.path = Detail_VedioFragment1.this.segmentsList.get(0).resUrl;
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
                            Detail_VedioFragment1.this.path = Detail_VedioFragment1.this.segmentsList.get(0).resUrl;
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
}
