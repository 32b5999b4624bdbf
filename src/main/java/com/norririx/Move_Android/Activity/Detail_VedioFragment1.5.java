package com.norririx.Move_Android.Activity;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import com.norririx.Move_Android.BaseClass.BaseUmengCountFragmentActivity;
import com.norririx.Move_Android.Dao.Dao;
import com.norririx.Move_Android.Fragment.ResourcesVideoSeriesFragment1;
import com.norririx.Move_Android.Model.Detail_Vedio_Model;
import com.norririx.Move_Android.Model.Detail_Vedio_Segments_Model;
import com.norririx.Move_Android.Model.FileState;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.AppData;
import com.norririx.Move_Android.Util.AsyncTaskHttpRequest;
import com.norririx.Move_Android.Util.CallBack;
import com.norririx.Move_Android.Util.CheckNetworkCallBack;
import com.norririx.Move_Android.Util.GsonUtil;
import com.norririx.Move_Android.Util.LogFactory;
import com.seltalio.BeeFramework.model.BusinessResponse;
import com.midero.lebamanager.model.GetReportVedioUseModel;
import com.midero.lebamanager.model.ReportPointModel;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import org.json.JSONObject;

public class Detail_VedioFragment1 extends BaseUmengCountFragmentActivity implements View.OnClickListener, ResourcesVideoSeriesFragment1.OnArticleSelectedListener, BusinessResponse, CheckNetworkCallBack, CallBack {

    private LinearLayout bigSeekBarLinear;
    private RelativeLayout playerLayout;
    private Dao dao;


    private LinearLayout controlLayout;
    private RelativeLayout videoRelativeLayout;
    private LinearLayout smallLinearLayout;

    private MediaPlayer mediaPlayer;
    private SurfaceView surfaceView;



    private Button beforeVideoBtn;
    private Button nextVideoBtn;
    private Button selectBtn;
    private Button playPauseBtn;
    private Button playFullScreenBtn;
    private Button smallPlayPauseBtn;
    private Button voiceBtn;

    private LinearLayout lly_play;
    SeekBar videoSeekBar;
    private SeekBar voiceSeekBar;


    private ArrayList<Detail_Vedio_Segments_Model> segmentsList;

    private GridView videoGridView;
    private ListView videoListView;

    public static int videoSelectFlag = 0;
    private LinearLayout videoTitleLinearLayout;


    private int height = 0;
    private int width = 0;
    public static boolean isFullOrNot = false;
    private boolean titleFlag = false;
    private boolean isReturnBtn = false;
    private boolean pFlag = false;
    private boolean setWH = true;
    private int eposides = 0;
    private int tFlag = 0;
    private boolean vFlag = false;
    private boolean isPointFlag = true;

    private Detail_Vedio_Model detail_Vedio_Model;


    private int displayHeight = 1280;
    private int displayWidth = 720;
    private int videoHeight = 240;
    private int videoWidth = 320;
    private ReportPointModel reportPointModel;
    private boolean seekBarFlag = false;

    private boolean givePointFlag;

    private GetReportVedioUseModel getReportVedioUseModel;
    private long videoPlayStartTime;
    private int videoPalyTime;
    private boolean isPlayFlag;
    private int duration;
    private Handler videoHandler;
    private boolean pointFlag;
    private String time;
    private Timer videoTimer;
    private int smallSize;
    private int standSize;
    private FileState fileState;


    /**
     * 设置竖屏的具体方法
     */
    private void setVerticalLayout() {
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
        // Message 108 resizes the video surface for the portrait state that has just been set, so
        // isFullOrNot must be false before this point.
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

        // The layout branches on exact pixel sizes: width 720 and height 1824. Any other screen
        // falls to the fixed 300x30 seek bar. With width 720, width - 960 is negative.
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

        // The orientation change comes last, after all the portrait flags and views have been set.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }




    /**
     * 把播放时间长度转化为时分秒的格式
     *
     * @param totalMills 总播放时间长度
     * @return 时分秒的字符串
     */
    private String getVideoTimeStr(int totalMills) {
        String videoSeekhour;
        // Hours are not zero-padded and are not capped. For example, 3725000 ms gives "1:02:05",
        // and 45000 ms gives "0:00:45".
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
        // The request object is only constructed here, and its results return to the UI through
        // videoHandler with the given what code.
        new AsyncTaskHttpRequest(Detail_VedioFragment1.this, videoHandler, GsonUtil.bean2json(GsonUtil.asyncTaskJsonObjectParameters(jsonObj, FuncInteger, handleMessageWhat, urlPath)));

    }

    /**
     * 获得视频宽和高的具体方法，并设置视频画面的位置和横向相对于屏幕的的大小
     */
    private void getAndSetVideoSize() {
        if (mediaPlayer != null) {
            videoWidth = mediaPlayer.getVideoWidth();
            videoHeight = mediaPlayer.getVideoHeight();
            // When the player does not know the size yet, message 108 is posted again after 100
            // ms. The layout below still runs, with a 0 height replaced by 240.
            if (videoWidth == 0 || videoHeight == 0) {
                videoHandler.sendEmptyMessageDelayed(108, 100);
            }
            LogFactory.createLog("leba").e("Detail_VedioFragment1 --videoName " + detail_Vedio_Model.name);
            // Takes the two characters just before the last one, so a name ending in "3D)" or
            // "3D]" matches. A 3D video taller than 16:9 is treated as side-by-side and has its
            // width doubled.
            if (detail_Vedio_Model.name.length() > 4) {
                LogFactory.createLog("leba").e("Detail_VedioFragment1 --videoName " + detail_Vedio_Model.name.substring(detail_Vedio_Model.name.length() - 3,
                        detail_Vedio_Model.name.length() - 1));
                if (detail_Vedio_Model.name.substring(detail_Vedio_Model.name.length() - 3,
                        detail_Vedio_Model.name.length() - 1).equals("3D") && videoHeight / (float) videoWidth > 9.0f / 16.0f) {
                    videoWidth = videoWidth * 2;
                }
            }
            LogFactory.createLog("leba").e("Detail_VedioFragment1-----videoWidth " + videoWidth + "videoHeight " + videoHeight);
            if (isFullOrNot) {
                // Frames wider than 16:9 are fitted to the long side and centered with equal top
                // and bottom margins. For example, with displayHeight 1280, displayWidth 720 and a
                // 1920x800 video, the height is 533 and the margin is (720-533)/2 = 93.
                if (videoHeight / (float) videoWidth < 9.0f / 16.0f) {
                    LogFactory.createLog("leba").e("Detail_VedioFragment1 fullscreen-----videoWidth " + videoWidth + "videoHeight " + videoHeight + "videoHeight/videoWidth<9/16");
                    LinearLayout.LayoutParams videolay = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.FILL_PARENT,
                            LinearLayout.LayoutParams.FILL_PARENT);
                    playerLayout.setLayoutParams(videolay);
                    if (videoHeight == 0) {
                        videoHeight = 240;
                    }
                    RelativeLayout.LayoutParams videorl = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.FILL_PARENT,
                            (int) (((float) displayHeight) * videoHeight / videoWidth));
                    // Uses the full-screen landscape axes, where displayHeight is the horizontal
                    // extent and displayWidth the vertical one.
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
                    // Taller frames are fitted to the short side and centered horizontally. For
                    // example, with a 640x480 video the width is 720*640/480 = 960 and the margin
                    // is (1280-960)/2 = 160.
                    int t = (int) (displayHeight - ((float) displayWidth) * videoWidth / videoHeight) / 2;
                    videorl.setMargins(t, 0, t, 0);
                    surfaceView.setLayoutParams(videorl);
                }
            } else {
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
            // The play controls are enabled only after the first sizing once playback has begun.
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
        if (videoPlayStartTime > 0) {
            // The cast to int applies before the division by 1000, so very long intervals
            // overflow. Negative results from clock changes are clamped to 0.
            videoPalyTime = (int) (System.currentTimeMillis() - videoPlayStartTime) / 1000;
            if (videoPalyTime < 0){
                videoPalyTime = 0;
            }
            LogFactory.createLog("jl").e("report videoPalyTime " + videoPalyTime);
            getReportVedioUseModel = new GetReportVedioUseModel(Detail_VedioFragment1.this);
            getReportVedioUseModel.addResponseListener(Detail_VedioFragment1.this);
            // Reports usage type 4 with the seconds watched. Nothing is sent if the start time was
            // never set.
            getReportVedioUseModel.GetTravelInfoFir(detail_Vedio_Model.id, 4, videoPalyTime);
        }
    }

    /**
     * 播放视频时候，判断点数是否可以播放,并设置关于文件下载的状态。
     *
     * @param flag 当前播放的视频索引
     */
    private void judgePoint(int flag) {
        int totalPoints = AppData.getInfor.returnTotTotalPoints();
        int totalConsumePoints = AppData.getInfor.returnTotalConsumePoints();

        segmentsList = new ArrayList<Detail_Vedio_Segments_Model>();
        // segmentsList becomes the model's own list, so the ArrayList created just above is
        // discarded; every later index into segmentsList reads the model's segments.
        segmentsList = detail_Vedio_Model.segmentsList;
        if (segmentsList.size() > 1) {
            eposides = segmentsList.size();
        }

        boolean fileDownloadFidFlag = false;
        try {
            fileDownloadFidFlag = dao.getFileFidState(detail_Vedio_Model.id);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        if (fileDownloadFidFlag) {
            FileState fileFidState = dao.fileFidState;
            // Clamps the shared static selection to the last segment so the get() calls below stay
            // in range when this video has fewer segments than the previous one. An empty list
            // would make the index -1.
            if(videoSelectFlag > segmentsList.size()-1){
                videoSelectFlag = segmentsList.size() - 1;
            }
            // The stored download record is kept only when it belongs to the segment about to
            // play; a record for any other segment has its state set to -1.
            if (fileFidState.getCID().equals(null) || fileFidState.getCID().equals(detail_Vedio_Model.segmentsList.get(videoSelectFlag).id)) {
            } else {
                dao.updataVideoState(fileFidState.getCID(), -1);
            }
        }

        // If the download lookup throws, the default of true treats the segment as already
        // downloaded, so neither the point check nor the insert below runs.
        boolean fileDownloadFlag = true;
        try {
            fileDownloadFlag = dao.fileHasDownLoad(segmentsList.get(videoSelectFlag).id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This clamps the parameter only; everything below indexes by videoSelectFlag, not by
        // flag.
        if(flag >= segmentsList.size() - 1){
            flag = segmentsList.size()-1;
        }
        // Playback is refused when the price plus the remaining balance is negative. For example,
        // a price of -30 with 100 total and 80 consumed gives -30 + 20 = -10, so message 110 is
        // sent and pointFlag is cleared.
        if (!fileDownloadFlag && segmentsList.get(videoSelectFlag).price + (totalPoints - totalConsumePoints) < 0) {
            videoHandler.sendEmptyMessage(110);
            pointFlag = false;
        } else if (!fileDownloadFlag && segmentsList.get(videoSelectFlag).price + (totalPoints - totalConsumePoints) >= 0) {
            // A FileState record is inserted only when isHasFile reports true for this segment.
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
        tFlag = 0;
        // Dropping the reference does not cancel the earlier Timer, so its task keeps firing every
        // second alongside the new one.
        if (videoTimer != null) {
            videoTimer = null;
        }
        // The ticker starts after 1 s and fires every 1 s on the timer thread. tFlag counts only
        // the seconds in which vFlag is set, and givePointFlag is checked on every such tick.
        videoTimer = new Timer();
        videoTimer.schedule(new TimerTask() {

            @Override
            public void run() {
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
        // A percent of 0 means no points have been given yet for this segment. If the lookup
        // throws, flag stays 0 and the segment is treated as not yet rewarded.
        int flag = 0;

        try {
            flag = dao.getPercent(segmentsList.get(videoSelectFlag).id);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Seconds that must be watched before points are given: standSize when the video is at
        // least that long, otherwise 90% of its length. For example, a 120 s video with standSize
        // 300 gives smallSize 108.
        if (duration/1000 >= standSize) {
            smallSize = standSize;
        } else {
            smallSize = (duration/1000 ) * 9 / 10;
        }
        LogFactory.createLog("dfv").e("tFlag " + tFlag + "smallSize " + smallSize + "isPointFlag " + isPointFlag + "  flag  " + (tFlag >= smallSize && isPointFlag));
        // The reward fires at most once per segment because percent is set to 1 in the database,
        // and at most once per player session because isPointFlag is cleared.
        if (flag == 0 && tFlag >= smallSize && isPointFlag) {
            LogFactory.createLog("jpl").e("FirstsendPoint " + segmentsList.get(videoSelectFlag).price);
            if(videoSelectFlag > segmentsList.size() - 1){
                videoSelectFlag = segmentsList.size() - 1;
            }
            try {
                dao.updatePercent(segmentsList.get(videoSelectFlag).id, 1);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            isPointFlag = false;
            LogFactory.createLog("CL").e("Video_SecondsendPoint " + segmentsList.get(videoSelectFlag).price);

            // Sends the segment price to the points model; the usage report of type 3 follows only
            // when isConnectLeWifi reports a connection.
            reportPointModel.GetPassangers(segmentsList.get(videoSelectFlag).price);
            if (AppData.getCheckWIFI().isConnectLeWifi()) {
                getReportVedioUseModel = new GetReportVedioUseModel(this);
                getReportVedioUseModel.addResponseListener(this);
                getReportVedioUseModel.GetTravelInfoFir(detail_Vedio_Model.id, 3,0);
            }
            givePointFlag = true;
            LogFactory.createLog("dfv").e("ThirdsendPoint " + segmentsList.get(videoSelectFlag).price);
            // Runs on the timer thread, so the UI follow-up goes through videoHandler with message
            // 122.
            videoHandler.sendEmptyMessage(122);

        }
    }

}
