/*
 * Runs a full-screen start page that hands off to the next screen after a delay. onCreate lays out
 * the page and posts message 101 to myHandler five seconds later. On the first 101, myHandler
 * opens BannerLayoutActivity when the isShowBanner preference allows it, and in both cases asks
 * handler to finish this activity. handler also answers SHOW_IMAGE by sizing firstImage to the
 * screen width from the cached picture's aspect ratio, then queues FINISH four seconds later,
 * which feeds back into the same 101 path. Both handlers share finishFlag and showImageFlag, which
 * keep each step from running twice.
 */
package com.norririx.Move_Android.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norririx.Move_Android.Model.RecommendModel;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.AppData;
import com.norririx.Move_Android.Util.AsyncTaskHttpRequest;
import com.norririx.Move_Android.Util.CommonLog;
import com.norririx.Move_Android.Util.Constant;
import com.norririx.Move_Android.Util.GsonUtil;
import com.norririx.Move_Android.Util.HttpHelp;
import com.norririx.Move_Android.Util.LogFactory;
import com.norririx.Move_Android.Util.ResolveData;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

public class MainFirstPageActivity extends Activity {

    private HttpHelp httpHelp = null;

    /**
     * One fixed file under external storage: the download step deletes and rewrites it, and the
     * SHOW_IMAGE branch and AnimationImpl read it back.
     */
    private String localPath = Environment.getExternalStorageDirectory().toString()
            + File.separator + "FirstPageImage" + File.separator + "firstPageImage.jpg";

    private ImageView firstImage;

    private Context context = null;

    private CommonLog clog = null;

    private ArrayList<RecommendModel> recommendModelList;

    private ResolveData resolveData = null;

    private String CS_POSTERADS = "/cs/posterAds";

    /**
     * Message codes for handler; they must stay distinct from 90001, the request code handled in
     * the same switch.
     */
    private final int FINISH = 50001;

    private final int SHOW_IMAGE = 50002;

    private final int QUICK_FINISH = 50003;//快速跳转

    /**
     * Cleared after the first 101 is handled. The 5-second timer from onCreate and a FINISH
     * message can each post 101, so without this flag the next screen could be opened twice.
     */
    private boolean finishFlag = true;

    public static boolean bl_flag = true;

    /**
     * Cleared on the first SHOW_IMAGE, so a repeated message neither decodes the bitmap again nor
     * queues a second FINISH timer.
     */
    private boolean showImageFlag = true;

    private int count = 0;

    /**
     * 接收数据后处理的handler
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {

            // getData() returns an empty Bundle when none was attached, so resultStr is null for
            // messages sent with sendEmptyMessage; it is used by the 90001 case.
            String resultStr = msg.getData().getString("jsonStr");

            switch (msg.what) {

                case FINISH:// 继续往后执行

                    // FINISH does not close the page itself; it goes through myHandler's 101 so
                    // the finishFlag guard and the banner choice still apply.
                    myHandler.sendEmptyMessage(101);

                    break;

                case SHOW_IMAGE:// 继续往后执行

                    if (showImageFlag) {

                        showImageFlag = false;

                        File file = new File(localPath);

                        clog.e("file.exists " + file.exists());

                        // No cached picture: reserve a 640x960 portrait area scaled to the screen
                        // width. On a 720-pixel-wide screen the height is 720*960/640 = 1080;
                        // multiplying before dividing keeps integer precision.
                        if (!file.exists()) {
                            try {

                                RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
                                        RelativeLayout.LayoutParams.FILL_PARENT, Constant.PHONE_SCREEN_WIDTH * 960 / 640);
                                firstImage.setLayoutParams(rl);

                            } catch (OutOfMemoryError e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                clog.e("file.exists " + localPath);

                                Bitmap bit = BitmapFactory.decodeFile(localPath);

                                // Fallback size for when decodeFile returns null, so the division
                                // below still has a non-zero divisor. On a 720-pixel screen this
                                // gives 720*853/480 = 1279.
                                int width = 480;
                                int height = 853;

                                if (bit != null) {

                                    width = bit.getWidth();
                                    height = bit.getHeight();
                                }


                                // Height keeps the picture's aspect ratio at full screen width: a
                                // 1080x1920 image on a 720-pixel screen gives 720*1920/1080 =
                                // 1280.
                                RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
                                        RelativeLayout.LayoutParams.FILL_PARENT, Constant.PHONE_SCREEN_WIDTH * height / width);
                                firstImage.setLayoutParams(rl);

                                firstImage.setImageBitmap(bit);

                                clog.e("file.exists " + localPath);
                            } catch (OutOfMemoryError e) {
                                e.printStackTrace();
                            }

                        }

                        // Four seconds after the picture is shown, FINISH leads to the 101
                        // hand-off. If the onCreate timer has already fired, finishFlag turns this
                        // into a no-op.
                        handler.sendEmptyMessageDelayed(FINISH, 4000);

                    }

                    break;

                case QUICK_FINISH:

                    // QUICK_FINISH is what actually closes the page; myHandler posts it whether or
                    // not the banner screen was started.
                    finish();

                    break;

                case 90001://获取轮播图数据

                    // Reply to the poster-ad request; the parsed list replaces recommendModelList,
                    // whose first entry supplies the image URL for the download.
                    recommendModelList = resolveData.returnRecommeds(resultStr);

                    break;
                default:
                    break;
            }
        }

        ;
    };

    /**
     * 下载图片的Thread
     */
    private Thread thread = new Thread() {
        public void run() {

            File file = new File(localPath);

            // The old picture is removed first, so if no new file gets written, the SHOW_IMAGE
            // branch finds none and falls back to the default size.
            if (file.exists()) {
                file.delete();
            }

            // get(0) requires the poster-ad reply to be parsed already and to hold at least one
            // entry; an empty list throws IndexOutOfBoundsException here.
            LogFactory.createLog()
                    .e("MainFirstPageActivity---serverImageUrl::" + recommendModelList.get(0).imageUriStr  +" ---LocalPath::" +localPath);

            // SHOW_IMAGE is passed as the message code that handler will receive.
            HttpHelp.getHttpDownLoadImageFullPath(localPath,
                    recommendModelList.get(0).imageUriStr,
                    handler, SHOW_IMAGE);

        }

        ;
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature has to run before setContentView; the framework throws if content
        // has already been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        context = MainFirstPageActivity.this;
        clog = LogFactory.createLog("MFP");
        httpHelp = new HttpHelp(context);

        recommendModelList = new ArrayList<>();

        setContentView(R.layout.main_first_page);

        firstImage = (ImageView) this.findViewById(R.id.image);

        resolveData = new ResolveData();

        // Starts the timeout: five seconds later myHandler receives 101 and leaves this page,
        // whether or not a picture arrived.
        myHandler.sendEmptyMessageDelayed(101, 5000);

    }

    /**
     * 开启服务获取网络数据
     */
    private void getDataAndShowUI() {

        JSONObject jsonObj = new JSONObject();

        // Sends an empty JSON body to CS_POSTERADS; the reply comes back to handler under code
        // 90001.
        new AsyncTaskHttpRequest(MainFirstPageActivity.this, handler, GsonUtil.bean2json(GsonUtil
                .asyncTaskJsonObjectParameters(jsonObj,
                        3, 90001, CS_POSTERADS)));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed, so the user cannot leave the start page before the hand-off.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private class AnimationImpl implements Animation.AnimationListener {
        public void onAnimationEnd(Animation animation) {
            // Same 4-second FINISH delay as the SHOW_IMAGE path, counted here from the end of the
            // animation.
            handler.sendEmptyMessageDelayed(FINISH, 4000);
        }

        public void onAnimationRepeat(Animation animation) {
            // do nothing
        }

        public void onAnimationStart(Animation animation) {

            File file = new File(localPath);

            clog.e("file.exists " + file.exists());

            if (!file.exists()) {
                try {

                    RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.FILL_PARENT, Constant.PHONE_SCREEN_WIDTH * 960 / 640);
                    firstImage.setLayoutParams(rl);

                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    clog.e("file.exists " + localPath);

                    Bitmap bit = BitmapFactory.decodeFile(localPath);

                    int width = 480;
                    int height = 853;

                    if (bit != null) {

                        width = bit.getWidth();
                        height = bit.getHeight();
                    }


                    RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.FILL_PARENT, Constant.PHONE_SCREEN_WIDTH * height / width);
                    firstImage.setLayoutParams(rl);

                    firstImage.setScaleType(ImageView.ScaleType.FIT_XY); // 调成铺满屏幕

                    firstImage.setImageBitmap(bit);

                    clog.e("file.exists " + localPath);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }

            }
        }
    }

    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 101:

                // Only the first 101 gets through; later ones, from the timer or from FINISH, fall
                // through to break.
                if (finishFlag) {

        	        // A missing isShowBanner key reads as true, so the banner screen is shown by
        	        // default.
        	        if (AppData.sp.getBoolean("isShowBanner", true)) {
                        Intent bannerIntent = new Intent(MainFirstPageActivity.this, BannerLayoutActivity.class);
                        context.startActivity(bannerIntent);
                        handler.sendEmptyMessage(QUICK_FINISH);
                    } else {

                        handler.sendEmptyMessage(QUICK_FINISH);
                    }

                    // Set whether or not the banner was opened, together with clearing finishFlag.
                    Constant.showTabFlag = true;
                    finishFlag = false;
                }

                    break;

                default:
                    break;
            }

        }
    };




}
