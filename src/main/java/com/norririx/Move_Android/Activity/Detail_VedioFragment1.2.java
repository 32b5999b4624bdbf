package com.norririx.Move_Android.Activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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
import android.widget.Toast;

import com.norririx.Move_Android.Adapter.PlayerVideoGridAdapter;
import com.norririx.Move_Android.Adapter.PlayerVideoListAdapter;
import com.norririx.Move_Android.BaseClass.BaseUmengCountFragmentActivity;
import com.norririx.Move_Android.Download.FileDao;
import com.norririx.Move_Android.Fragment.ResourcesVideoSeriesFragment1;
import com.norririx.Move_Android.Model.Detail_Vedio_Model;
import com.norririx.Move_Android.Model.Detail_Vedio_Segments_Model;
import com.norririx.Move_Android.Model.FileState;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.AppData;
import com.norririx.Move_Android.Util.CallBack;
import com.norririx.Move_Android.Util.CheckNetwork;
import com.norririx.Move_Android.Util.CheckNetworkCallBack;
import com.norririx.Move_Android.Util.DialogShow;
import com.norririx.Move_Android.Util.LayoutLoading;
import com.norririx.Move_Android.Util.LogFactory;
import com.seltalio.BeeFramework.model.BusinessResponse;
import com.midero.lebamanager.model.GetPayOnlineUseModel;
import com.midero.lebamanager.model.GetReportVedioUseModel;
import com.midero.lebamanager.util.WanPuAd;
import com.midero.lebamanager.volley_model.GetMyPayTrafficModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

//视频详细页面
public class Detail_VedioFragment1 extends BaseUmengCountFragmentActivity implements View.OnClickListener, ResourcesVideoSeriesFragment1.OnArticleSelectedListener,
        BusinessResponse, CheckNetworkCallBack, CallBack {
    public static int videoSelectFlag = 0;//当前播放的集数下标，最初从第一集开始
    public static boolean showDialogFlag = true;//显示弹窗标识 ，是否显示弹窗

    private GridView videoGridView;//九宫格视频
    private ListView videoListView;//列表视频
    private ArrayList<Detail_Vedio_Segments_Model> segmentsList;//视频集数
    private PlayerVideoGridAdapter pvga;//展示样式adapter
    private PlayerVideoListAdapter pvla;//展示样式adapter

    private RelativeLayout playerLayout, videoRelativeLayout;//播放        视频屏幕点击布局
    private LinearLayout videoTitleLinearLayout;//视频选集        九宫格布局
    private LinearLayout controlLayout, lly_play, loadingLinear;//控件布局                     暂停
    private ImageView iv_play;
    private Button returnBtn, nextVideoBtn, beforeVideoBtn, playPauseBtn, smallPlayPauseBtn;//各个控件           返回按钮               后一集按钮     右边按钮
    private TextView videoBgTitle;//视频背景标题-播放几集          这个视频   标题

    SeekBar videoSeekBar;
    int buyTypeValue;
    int networkType;//网络类型
    private LayoutLoading lLoading;
    private SurfaceView surfaceView;//播放界面视图
    private MediaPlayer mediaPlayer;//多媒体播放器
    private Detail_Vedio_Model detail_Vedio_Model;
    private String path = "";
    private int showType;//可以显示的类型--视频/列表
    private Timer videoTimer;
    private int backPosition = 0;//返回状态
    private boolean titleFlag = false;
    private boolean isReturnBtn = false;//暂时判断有没有返回按钮

    private boolean flag = true;
    private boolean videoLinearFlag = true;//视频布局的物品  播放，开始，停止，
    private boolean controlFlag = true;

    private int videoMills = 0;
    private int displayHeight = 1280;//获得手机的宽度和高度
    private int displayWidth = 720;
    private int videoHeight = 240;//播放的高度或宽度
    private int videoWidth = 320;
    private boolean rPlayFlag = false;

    private String resultStr;

    private final int SEND__VIDEO_TIME = 40001;
    private int minutes = 60;//发送视频时间的间隔（秒）
    private boolean sendVideoTimeFlag = false;//发送视频时间标识
    private FileDao sqliteService = null;
    
    private boolean IS_LEBACHECK = false;

    private boolean givePointFlag = false;
    private final int GET_TYPE_TAB_DATA = 80001;


    /**
     * Entering full screen. The surface is fitted into a landscape area that is displayHeight wide
     * and displayWidth tall. With the defaults (720 by 1280 screen, 320 by 240 video), scaleWidth
     * = 720 / 240 * 320 = 960. That is less than 1280, so the surface is 960 wide with 160-pixel
     * side margins.
     */
    private GetReportVedioUseModel getReportVedioUseModel = null;
    private final int DIALOG_TYPE = 120;
    private long videoPlayStartTime = 0;//视频播放开始时间
    private int videoPalyTime = 0;//视频播放时长
    private long remainTime = -1;

    private GetMyPayTrafficModel getPayTraffic = null;


    private WanPuAd wanPuAd = null;

    private CheckNetwork checkNetwork = null;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String jsonString = "";


            // Messages without a "jsonStr" entry leave jsonString empty instead of null.
            if (msg.getData().getString("jsonStr") != null) {
                jsonString = msg.getData().getString("jsonStr");
            }


            switch (msg.what) {
                case SEND__VIDEO_TIME://循环发送视频时间
                    // The next tick is rescheduled before the flag check. The loop keeps running
                    // every minutes * 1000 ms (60 seconds by default) even while sending is
                    // disabled. Only sendVideoTimeFlag decides whether a report goes out.
                    handler.sendEmptyMessageDelayed(SEND__VIDEO_TIME, minutes * 1000);
                    if (sendVideoTimeFlag) {

                        sendVideoPlayTime();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private boolean isPlayFlag = true;
    private String WX_PAY = "wx_pay";
    private boolean islepay = false;

    private BroadcastReceiver dialogpopupReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {

            LogFactory.createLog().e("getAction " + intent.getAction());

            // Every payment broadcast sets buy type 2. The network type follows IS_LEBACHECK: 1
            // when it is set, 2 otherwise.
            buyTypeValue = 2;
            networkType = -1;

            if (IS_LEBACHECK) {
                networkType = 1;
            } else {
                networkType = 2;
            }

            LogFactory.createLog("leba").e("type---" + intent.getIntExtra("type", -1));
            // Only broadcasts tagged with DIALOG_TYPE (120) start a payment. Other broadcasts only
            // overwrite buyTypeValue and networkType.
            if (intent.getIntExtra("type", -1) == DIALOG_TYPE) {

                if ("com.midero.lebamanger.wxPayAction".equals(intent.getAction())) {

                    islepay = false;
                    // WeChat and Alipay payments take the amount from the "money" extra,
                    // defaulting to 0. islepay is cleared because these are not 乐币 payments.
                    getPayOnlineUseModel.GetTravelInfoFir("wx", 0, intent.getIntExtra("money", 0), buyTypeValue, "0", networkType);

                } else if ("com.midero.lebamanger.zfbPayAction".equals(intent.getAction())) {

                    islepay = false;
                    getPayOnlineUseModel.GetTravelInfoFir("alipay", 0, intent.getIntExtra("money", 0), buyTypeValue, "0", networkType);

                } else if ("com.midero.lebamanger.lebiPayAction".equals(intent.getAction())) {

                    LogFactory.createLog("leba").e("intent.getAction()---" + intent.getAction());

                    // 乐币 payment needs confirmation first. The request is sent only from the
                    // confirm button, and the amount comes from the "lebi" extra.
                    dialog = dialogShow.simpleLayoutDalog(null, "确认将用乐币支付吗?", false, false, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            // islepay is set before the request, so the response handler can tell
                            // a 乐币 payment apart.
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
    private int REQUEST_CODE_PAYMENT = 5001;

    private Dialog dialog;
    private DialogShow dialogShow;
    private String isVideoTime = "";
    private Context context;
    private GetPayOnlineUseModel getPayOnlineUseModel;
    private int duration = 120;


    private Handler videoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String jsonString = "";

            LogFactory.l().e("detail _ resultStr " + msg.getData().getString("jsonStr"));


            // Messages without a "jsonStr" entry leave jsonString empty instead of null.
            if (msg.getData().getString("jsonStr") != null) {
                jsonString = msg.getData().getString("jsonStr");
                LogFactory.l().e("detail _ resultStr " + jsonString);
            }

            switch (msg.what) {
                case 101:
                    new AsycnVedioShowSeekBarTimeTask().execute(0);

                    // Clamps the current episode index to the last valid position in segmentsList.
                    // An index left over from a longer list then cannot go past the end.
                    if (videoSelectFlag > segmentsList.size() - 1) {
                        videoSelectFlag = segmentsList.size() - 1;
                    }

                    break;
                case 102://GridView消失
                    Log.d("dv2", "videoHandler_grideView_GONE");
                    videoGridView.setVisibility(View.GONE);
                    videoListView.setVisibility(View.GONE);
                    videoTitleLinearLayout.setVisibility(View.GONE);
                    // Marks the episode picker as hidden for the next toggle.
                    videoLinearFlag = true;
                    break;
                case 103://controlLayout、videoRelativeLayout、returnButton都消失
                    controlLayout.setVisibility(View.GONE);
                    videoRelativeLayout.setVisibility(View.GONE);


                    // The return button is hidden only on layouts that show one.
                    if (isReturnBtn) {
                        returnBtn.setVisibility(View.GONE);

                    }

                    // Marks the controls as hidden, so the next tap shows them again.
                    controlFlag = true;
                    break;
                case 104:
                    // Case 104 restarts playback at the episode in videoSelectFlag. The start
                    // position comes from the launching intent and defaults to 0.
                    videoMills = getIntent().getIntExtra("videoMills", 0);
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
                    break;
                case 105:
                    Log.e("dvf","105");
                    // Case 105 only changes path when the index is in range. Otherwise the
                    // previous path is played again.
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
                    // Clears the replay flag, so the next restart is treated as a fresh play.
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
                case 107://设置进度条
                    videoSeekBar.setEnabled(true);
                    break;
                case 108://获取并设置视视频大小
                    getAndSetVideoSize();
                    break;
                case 109://设置小屏幕的显示类型
                    // Small-screen mode gives the player a 16:9 box sized from the display width.
                    // For example, 720 * 9 / 16 = 405 pixels high. The multiplication comes before
                    // the division, so integer math does not truncate the ratio to 0.
                    LinearLayout.LayoutParams zvideolay = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, displayWidth * 9 / 16);
                    playerLayout.setLayoutParams(zvideolay);
                    RelativeLayout.LayoutParams zvideorl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, displayWidth * 9 / 16);
                    surfaceView.setLayoutParams(zvideorl);
                    break;
                case 110:
                    dialog();
                    break;
                case 111://进入全屏状态，同样两个控件都设置
                    titleFlag = true;
                    LinearLayout.LayoutParams rlay = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.MATCH_PARENT);
                    playerLayout.setLayoutParams(rlay);
                    // Float division keeps the aspect ratio exact before truncating to int. If
                    // videoHeight were 0 the float result would be infinite and the cast would
                    // give Integer.MAX_VALUE, so the else branch would be taken.
                    int scaleWidth = (int) (((float) displayWidth / videoHeight) * videoWidth);
                    if (scaleWidth < displayHeight) {
                        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(scaleWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
                        rl.setMargins((displayHeight - scaleWidth) / 2, 0, (displayHeight - scaleWidth) / 2, 0);
                        surfaceView.setLayoutParams(rl);

                    } else {
                        // If the video is relatively wider than the screen, the width fills the
                        // screen. The height is scaled from displayHeight / videoWidth, and the
                        // leftover vertical space is split evenly into top and bottom margins.
                        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (((float) displayHeight / videoWidth) * videoHeight));
                        rl.setMargins(0, (displayWidth - (int) (((float) displayHeight / videoWidth) * videoHeight)) / 2, 0, (displayWidth - (int) (((float) displayHeight / videoWidth) * videoHeight)) / 2);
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
                case 116:
                    playPauseBtn.setEnabled(false);
                    smallPlayPauseBtn.setEnabled(false);
                    lly_play.setEnabled(false);
                    break;
                case 117:
                    setVideoFullPlay();
                    break;
                case 118:
                    loadingLinear.setVisibility(View.VISIBLE);
                    surfaceView.setEnabled(true);
                    break;
                case 119:
                    // If the payload is not valid JSON, json stays null and is still passed on to
                    // the request.
                    JSONObject json = null;
                    try {
                        json = new JSONObject((String) msg.obj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                    // Sends the log action for the video. The loading indicator is hidden once the
                    // request has been issued.
                    getAllDataAndShowUI(json, 4, 90002, "/cs/logAction");
                    loadingLinear.setVisibility(View.GONE);
                    surfaceView.setEnabled(true);
                    break;
                case 120:
                    setVideoFirstFullPlay();
                    break;
                case 121://无网路络、
                    try {
                        if (lLoading != null) {
                            lLoading.loadingFailure(isOnClick);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 122:
                    // Point sync payload: the video id, type 3, the current episode's price as the
                    // score, and the user's point totals. It is posted to /cs/syncPoint with
                    // request code 90007.
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("id", detail_Vedio_Model.id);
                        jsonObject.put("type", 3);
                        // videoSelectFlag must be a valid index into segmentsList here.
                        jsonObject.put("score", segmentsList.get(videoSelectFlag).price);
                        jsonObject.put("totalPoints", AppData.getInfor.returnTotTotalPoints());
                        jsonObject.put("totalConsumePoints", AppData.getInfor.returnTotalConsumePoints());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    getAllDataAndShowUI(jsonObject, 4, 90007, "/cs/syncPoint");

                    break;
                case 123:

                    judgePoint(videoSelectFlag);

                    break;
                // Successful data response. The raw JSON is kept in resultStr before it is parsed.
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
    private int smallSize = 300, standSize = 1800;
    private String videoId = "";//视频id

    private String logActionStr = "";
    private boolean seekbarFlag = true;
    private boolean isPrepare = true;
    private ImageView imageViewFailed = null;//失败
    private LinearLayout lin_failed = null;//失败
    private LinearLayout lin_title = null;
    private FileState fileState = null;

    private AlertDialog alertDialog = null;//提示对话框

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {

            // Resets the dialog flag before leaving for MyPrivilegeActivity, so the prompt can
            // appear again on return.
            showDialogFlag = true;
            alertDialog.dismiss();
            Intent intent = new Intent(Detail_VedioFragment1.this, MyPrivilegeActivity.class);
            startActivity(intent);
        }
    };

    private boolean videoIsFirstPlay = false;
    private View.OnClickListener isOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Only the reload area of the failure layout triggers a new data request.
                case R.id.loading_data_loading_afresh_lin://重新加载页面
                    dataRequest();
                    break;
                default:
                    break;
            }
        }
    };
    private boolean mediaPrepareFlag = true;

    private MediaPlayer.OnPreparedListener onPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            mediaonPrepared();
        }
    };
    private MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // The finished episode's play time is reported before the index moves on. The report
            // then still refers to the episode that just ended.
            reportVideoPalyTime();
            videoSelectFlag++;
            backPosition = 0;

            // Wraps around after the last episode, so playback restarts from the first one. For
            // example, with 5 segments, index 5 becomes 0.
            if (videoSelectFlag == detail_Vedio_Model.segmentsList.size()) {
                videoSelectFlag = 0;
            }
            playPauseBtn.setBackgroundResource(R.drawable.play_btn);
            smallPlayPauseBtn.setBackgroundResource(R.drawable.play_btn);
            lly_play.setVisibility(View.VISIBLE);
            // After the wrap this check holds whenever the list is not empty. The else branch is
            // reached only when segmentsList is empty.
            if (videoSelectFlag < detail_Vedio_Model.segmentsList.size()) {
                path = detail_Vedio_Model.segmentsList.get(videoSelectFlag).resUrl;
                if (videoTimer != null) {
                    videoTimer = null;
                }
                // The old player is reset and released before play() creates a new one. Releasing
                // frees the native decoder. Setting the field to null stops later callbacks from
                // using a released instance.
                if (mediaPlayer != null) {
                    mediaPlayer.reset();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
                play();

                flag = false;
                if (showType == 1) {
                    videoBgTitle.setText(detail_Vedio_Model.name + "  第 " + (videoSelectFlag + 1) + " 集");
                } else {
                    videoBgTitle.setText(detail_Vedio_Model.segmentsList.get(videoSelectFlag).synopsis);
                }
                playPauseBtn.setBackgroundResource(R.drawable.pause_btn);
                smallPlayPauseBtn.setBackgroundResource(R.drawable.pause_btn);
                lly_play.setVisibility(View.GONE);

                // Moves the highlight flag from the previous episode to the current one. When the
                // index has wrapped to 0, the previous episode is the last element of the list.
                if (videoSelectFlag > 0) {
                    detail_Vedio_Model.segmentsList.get(videoSelectFlag - 1).flag = 0;
                    detail_Vedio_Model.segmentsList.get(videoSelectFlag).flag = 1;
                } else {
                    detail_Vedio_Model.segmentsList.get(detail_Vedio_Model.segmentsList.size() - 1).flag = 0;
                    detail_Vedio_Model.segmentsList.get(0).flag = 1;
                }
                // showType decides which adapter is on screen. Only the adapter of the visible
                // view is refreshed.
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
    private MediaPlayer.OnErrorListener onErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            LogFactory.l().e("onError");
            // The player is released on error and the field is cleared. Returning false lets
            // MediaPlayer go on to call the completion listener, as it does by default.
            if (mediaPlayer != null) {
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            }

            return false;
        }
    };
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
    private MediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            // percent is 0 to 100. It is shown directly as secondary progress, which matches a
            // seek bar whose max is 100.
            videoSeekBar.setSecondaryProgress(percent);
        }
    };
}
