package com.norririx.Move_Android.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.norririx.Move_Android.BaseClass.BaseUmengCountFragmentActivity;
import com.norririx.Move_Android.Fragment.ResourcesVideoSeriesFragment1;
import com.norririx.Move_Android.Util.AppData;
import com.norririx.Move_Android.Util.CallBack;
import com.norririx.Move_Android.Util.CheckNetworkCallBack;
import com.norririx.Move_Android.Util.LogFactory;
import com.seltalio.BeeFramework.model.BusinessResponse;

public class Detail_VedioFragment1 extends BaseUmengCountFragmentActivity implements
        View.OnClickListener, ResourcesVideoSeriesFragment1.OnArticleSelectedListener, BusinessResponse , CheckNetworkCallBack, CallBack {

    public static boolean isFullOrNot = false;// 是否全屏
    private String isVideoTime;// 获取上一次播放时间
    private long remainTime;// 剩余时长
    public static boolean showTimeDialogFlag = true;//是否能显示时长购买弹框

    private String seekTime;
    private String totalTime;
    private String seekhour;
    private String seekminute;
    private String seeksecond;
    private String totalhour;
    private String totalminute;
    private String totalsecond;
    private int duration;

    private int videoMills = 0;

    private float startY;
    private float endY;
    private boolean seekBarFlag = false;
    private boolean videoPlayFlag = false;//当前视频是否在播放

    SeekBar videoSeekBar;
    private SeekBar smallVideoSeekBar;// 小进度
    private LinearLayout titltCache;// 头部标题以及缓存按钮
    private Handler videoHandler = null;
    private int currentProgress;
    private MediaPlayer mediaPlayer;
    private TextView videoSeekTime;
    private TextView videoTotalTime;
    private TextView videoSeekTotalTime;

    private int currentPosition = 0;



    /**
     * Polls the player for position and duration off the main thread, formats both as h:mm:ss, and
     * updates the seek bars and time labels in onPostExecute.
     */
    private class AsycnVedioShowSeekBarTimeTask extends
            AsyncTask<Object, Integer, Integer> {

        /**
         * 开启异步任务
         */
        @Override
        protected Integer doInBackground(Object... params) {
            if (mediaPlayer != null) {
                try {

                    // On IllegalStateException only the position is read again, so duration keeps
                    // its value from the previous run.
                    currentPosition = mediaPlayer.getCurrentPosition();
                    duration = mediaPlayer.getDuration();

                } catch (IllegalStateException e) {
                    try {

                        currentPosition = mediaPlayer.getCurrentPosition();
                    } catch (IllegalStateException e1) {
                        e.printStackTrace();
                    }
                }
            }

            // 判断视频总时长
            if (duration < 60 * 60 * 1000 * 10) {

                // A zero duration is skipped here so the progress division below cannot divide by
                // zero.
                if (mediaPlayer != null && videoSeekBar != null && duration != 0) {
                    try {

                        // Scales the position onto the seek bar range, e.g. max 100, position
                        // 30,000 ms, duration 120,000 ms gives 25.
                        currentProgress = videoSeekBar.getMax()
                                * currentPosition / duration;

                        // Hours are not padded while minutes and seconds always get two digits,
                        // e.g. 3,725,000 ms becomes "1:02:05".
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

                        // "yes" marks playback as finished; any other value is the last formatted
                        // position.
                        if (currentPosition != duration) {
                            isVideoTime = seekTime;

                        } else {
                            // 播放完毕
                            isVideoTime = "yes";
                        }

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

            if (mediaPlayer != null) {

                // seekBarFlag selects the full-screen controls; otherwise the small bar and the
                // combined "seek/total" label are updated.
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

                // Message 101 is rescheduled after 1000 ms only while a player exists, which keeps
                // the once-a-second polling going; with no player the updates stop.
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
            if (SCREEN_ON.equals(intent.getAction())) {
            } else if (SCREEN_OFF.equals(intent.getAction())) {
                // Playback stops as soon as the screen turns off.
                stopVideo();
            } else if (USER_PRESENT.equals(intent.getAction())) {
                // Playback resumes on unlock only if a video was playing, and full-screen layout
                // is applied again when it was active.
                if(videoPlayFlag){
                    play();
                    if(isFullOrNot){
                        setVideoFullPlay();
                    }
                }
            }else if("com.norririx.MoveStation_Android.SHOW_RENT_3D_GLASSES_DIALOG".equals(intent.getAction())){
                // Code 1 closes this screen; any other code, including a missing extra (-1), goes
                // on to the time-dialog handling.
                if(intent.getIntExtra("code",-1)==1){
                    Detail_VedioFragment1.this.finish();
                }else{
                    LogFactory.createLog("leba").e("Constant.SHOW_RENT_3D_GLASSES_DIALOG");
                    // The flag is static, so after the first broadcast clears it, later broadcasts
                    // do not reach this block again, even in other instances, until something sets
                    // it back to true.
                    if (showTimeDialogFlag) {
                        showTimeDialogFlag = false;

                        LogFactory.createLog("leba").e("IsBuyPrevious---"+AppData.sp().getBoolean("IsBuyPrevious", false));
                        if (AppData.sp()
                                .getBoolean("IsBuyPrevious", false)) {
                            remainTime = 0;

                            // The extra defaults to true, so the time-over dialog appears only
                            // when the caller passed "ispersonaluser" as false.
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

    public class ShowCacheReiceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

        }
    }

    /***
     * 上下滑动时显示或隐藏头部标题栏
     */
    public class MySimpleOnGestureListener extends
            GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2,
                               float velocityX, float velocityY) {

            float x1 = e1.getRawX();
            float x2 = e2.getRawX();
            float y1 = e1.getRawY();
            float y2 = e2.getRawY();
            // Raw screen coordinates are compared; a fling that moves more than 2 pixels down
            // shows the title bar and one that moves more than 2 pixels up hides it.
            if (y2 - y1 > 2) {
                titltCache.setVisibility(View.VISIBLE);
                // 向下滑动
            }
            if (y1 - y2 > 2) {
                titltCache.setVisibility(View.GONE);
                // 向上滑动
            }

            // Returning true consumes every fling, including ones that change nothing.
            return true;
        }

    }


}
