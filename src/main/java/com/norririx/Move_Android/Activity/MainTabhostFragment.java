package com.norririx.Move_Android.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.norririx.Move_Android.R;

/**
 * 主界面：启动时先显示启动页，底部四个Tab放在 fragment_container 中
 */
public class MainTabhostFragment extends FragmentActivity {

    /** 主界面的Activity，弹出对话框时使用 */
    public static Activity myActivity;

    /** 是否弹出“连接盒子WIFI”的对话框 */
    public static boolean showDialogFlag = true;

    /** true 乐吧盒子，false WIFI */
    public static boolean isBoxOrWifi = false;

    /** 跳过一次钱包刷新 */
    public static boolean rFlowFlag = false;

    /** token过期后提示验证 */
    public static boolean iShowVerifyFlag = false;

    public static boolean isReceiverBrocast = false;

    /** 更新包下载完成时为1 */
    public static int isDownloaded = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myActivity = this;
        setContentView(R.layout.main_tabhost);
        if (savedInstanceState == null) {
            startActivity(new Intent(this, MainFirstPageActivity.class));
        }
    }

    @Override
    protected void onDestroy() {
        if (myActivity == this) {
            myActivity = null;
        }
        super.onDestroy();
    }
}
