package com.norririx.Move_Android.Util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.wifi.WifiManager;
import android.util.DisplayMetrics;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.norririx.Move_Android.afinal.FinalDb;
import com.midero.lebamanager.model.SRCallModel;
import com.midero.lebamanager.protocol.USERINFO;
import com.midero.lebamanager.util.UserManagerLookTimeReport;

/**
 * 应用程序类：保存全局的配置、WIFI检查和请求队列
 */
public class AppData extends Application {

    private static final String SP_NAME = "Move_Android";

    private static AppData instance;

    public static SharedPreferences sp;

    public static Editor editor;

    public static GetInfor getInfor;

    public static SoftReferenceMap<String, Object> softReferenceMap = new SoftReferenceMap<String, Object>();

    private static WifiManager wifiManager;

    private static CheckWIFI checkWIFI;

    private static RequestQueue httpQueue;

    public static FinalDb finalDb;

    /** 登录用户的资料（/user/getBaseInfo） */
    public static USERINFO userInfo = new USERINFO();

    public static SRCallModel srCallModel = new SRCallModel();

    /** 各页面浏览时长的统计和上报 */
    public static UserManagerLookTimeReport userManagerLookTimeReport;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        sp = getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        editor = sp.edit();
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        checkWIFI = new CheckWIFI(wifiManager);
        finalDb = FinalDb.create(this);
        getInfor = new GetInfor(this);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        Constant.PHONE_SCREEN_WIDTH = dm.widthPixels;
        Constant.PHONE_SCREEN_HEIGHT = dm.heightPixels;
        userManagerLookTimeReport = UserManagerLookTimeReport.getInstance(this);
        // 图片加载器：导游证书等页面直接用ImageLoader.getInstance()显示图片
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this).threadPoolSize(3).build());
        }
    }

    public static SharedPreferences sp() {
        return sp;
    }

    public static WifiManager getWifiManager() {
        return wifiManager;
    }

    public static CheckWIFI getCheckWIFI() {
        return checkWIFI;
    }

    public static RequestQueue getHttpQueue() {
        if (httpQueue == null) {
            httpQueue = Volley.newRequestQueue(instance);
        }
        return httpQueue;
    }
}
