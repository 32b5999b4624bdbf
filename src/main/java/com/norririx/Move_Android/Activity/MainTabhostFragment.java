package com.norririx.Move_Android.Activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;

import com.external.sync.http.AsyncHttpClient;
import com.external.sync.http.AsyncHttpResponseHandler;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Model.UpdateModel;
import com.norririx.Move_Android.Service.NotificationService;
import com.norririx.Move_Android.Util.AppData;
import com.norririx.Move_Android.Util.DialogShow;
import com.norririx.Move_Android.Util.ResolveData;
import com.midero.lebamanager.fragment.A0_LeftFragment;
import com.midero.lebamanager.fragment.B0_RightFragment;
import com.midero.lebamanager.fragment.TabsFragment;
import com.midero.lebamanager.protocol.ApiInterface;
import com.seltalio.BeeFramework.Utils.Utils;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;

/**
 * 主界面：启动时先显示启动页，底部四个Tab（TabsFragment）的页面放在 fragment_container 中，
 * 左侧菜单 A0_LeftFragment、右侧菜单 B0_RightFragment 由广播打开和关闭
 */
public class MainTabhostFragment extends FragmentActivity {

    /** 主界面的Activity，弹出对话框时使用 */
    public static Activity myActivity;

    /** 是否弹出“连接盒子WIFI”的对话框 */
    public static boolean showDialogFlag = true;

    /** true 车载盒子，false WIFI */
    public static boolean isBoxOrWifi = false;

    /** 跳过一次钱包刷新 */
    public static boolean rFlowFlag = false;

    /** token过期后提示验证 */
    public static boolean iShowVerifyFlag = false;

    public static boolean isReceiverBrocast = false;

    /** 更新包下载完成时为1 */
    public static int isDownloaded = 0;

    private DrawerLayout drawer;
    /** 悬浮的流量 */
    private View flowView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myActivity = this;
        setContentView(R.layout.main_tabhost);
        drawer = (DrawerLayout) findViewById(R.id.main_drawer);
        flowView = findViewById(R.id.main_flow);
        if (savedInstanceState == null) {
            // 缓存的Tab页还挂在上一个主界面上（如从通知栏再次打开时），新的主界面重新创建它们
            for (String page : new String[] {"homeFragment", "deviceFragment", "guideFragment", "personalFragment"}) {
                AppData.softReferenceMap.put(page, null);
            }
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.main_tabs, new TabsFragment())
                    .add(R.id.main_left_menu, new A0_LeftFragment())
                    .add(R.id.main_right_menu, new B0_RightFragment())
                    .commit();
            startActivity(new Intent(this, MainFirstPageActivity.class));
            checkUpdate();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.midero.lebamanger.menuAction");
        filter.addAction("com.midero.lebamanger.infoAction");
        filter.addAction("com.midero.lebamanger.flowHide");
        filter.addAction("com.midero.lebamanger.flowSHOW");
        filter.addAction("showTabs");
        filter.addAction("com.norririx.MoveStation_Android.ChangTab");
        filter.addAction("com.norririx.MoveStation_Android.DIALOG");
        filter.addAction("com.norririx.MoveStation_Android.DOWNLOAD_FAILED");
        registerReceiver(mainReceiver, filter);
    }

    /** 其他界面发来的广播：打开/关闭左右菜单、显示/隐藏流量、切换Tab、更新包下载结果 */
    private BroadcastReceiver mainReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.midero.lebamanger.menuAction".equals(action)) {
                toggleMenu(Gravity.LEFT, Gravity.RIGHT);
            } else if ("com.midero.lebamanger.infoAction".equals(action)) {
                toggleMenu(Gravity.RIGHT, Gravity.LEFT);
            } else if ("com.midero.lebamanger.flowHide".equals(action)) {
                flowView.setVisibility(View.GONE);
            } else if ("com.midero.lebamanger.flowSHOW".equals(action)) {
                flowView.setVisibility(View.VISIBLE);
            } else if ("showTabs".equals(action)) {
                drawer.closeDrawers();
            } else if ("com.norririx.MoveStation_Android.ChangTab".equals(action)) {
                // 连上盒子WIFI后切到盒子页
                sendBroadcast(new Intent("selectTab3"));
            } else if ("com.norririx.MoveStation_Android.DIALOG".equals(action)) {
                isDownloaded = 1;
            } else if ("com.norririx.MoveStation_Android.DOWNLOAD_FAILED".equals(action)) {
                isDownloaded = 0;
            }
        }
    };

    /** 检查更新：最新版本与已安装的不同时弹出更新对话框，确定后由 NotificationService 下载并安装 */
    private void checkUpdate() {
        try {
            new AsyncHttpClient().post(this, "https://www.busapp.example" + ApiInterface.USER_UPDATE, new StringEntity("", "utf-8"),
                    "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String content) {
                    final UpdateModel updateModel = new ResolveData().returnUpdate1(content);
                    if (TextUtils.isEmpty(updateModel.getVersion())
                            || updateModel.getVersion().equals(Utils.getAppVersionName(MainTabhostFragment.this))) {
                        return;
                    }
                    final boolean force = "1".equals(updateModel.getIsForcedUpgrade());
                    final DialogShow dialogShow = new DialogShow(MainTabhostFragment.this, "main");
                    OnClickListener confirm = new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 进度对话框由 NotificationService 的进度广播更新，强制更新时不能关闭
                            dialogShow.existTitleProgressConfirmStyleDailog(updateModel.getSize(), getString(R.string.update_downloading),
                                    getString(R.string.app_version) + updateModel.getVersion(), true, !force, null, null);
                            Intent intent = new Intent(MainTabhostFragment.this, NotificationService.class);
                            intent.putExtra("updateModel", updateModel);
                            intent.putExtra("register_flag", "main");
                            startService(intent);
                        }
                    };
                    if (force) {
                        dialogShow.existTitleConfirmStyleUpdateDailogOneButton(getString(R.string.update_title), updateModel, confirm);
                    } else {
                        dialogShow.existTitleConfirmStyleDailog(getString(R.string.update_title), updateModel, confirm);
                    }
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /** 菜单打开时关闭它，否则关闭另一侧菜单后打开它 */
    private void toggleMenu(int gravity, int otherGravity) {
        if (drawer.isDrawerVisible(gravity)) {
            drawer.closeDrawer(gravity);
        } else {
            drawer.closeDrawer(otherGravity);
            drawer.openDrawer(gravity);
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mainReceiver);
        if (myActivity == this) {
            myActivity = null;
        }
        super.onDestroy();
    }
}
