package com.norririx.Move_Android.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norririx.Move_Android.AppTestRunner;
import com.norririx.Move_Android.BroadCast.InstallReceiver;
import com.norririx.Move_Android.Dao.Dao;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Service.DownloadService;
import com.norririx.Move_Android.Util.BannerLayout;
import com.norririx.Move_Android.View.MyHorizontalScrollView;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/**
 * 游戏详情：截图点开大图；盒子出错时显示重新加载，点一下再取
 */
@RunWith(AppTestRunner.class)
public class GameDetailScreensTest {

    private BoxFixture box;
    private final AtomicBoolean boxFails = new AtomicBoolean();

    @Before
    public void setUp() throws Exception {
        box = new BoxFixture();
        final JSONObject game = new JSONObject().put("id", "g7").put("name", "飞车").put("resUrl", "/files/g7.apk")
                .put("imageUrl", "/img/g7.png").put("introduction", "赛车游戏").put("versionName", "1.2")
                .put("releaseDate", "2015-03-01").put("developers", JSONObject.NULL).put("points", 0)
                .put("category", "竞速").put("size", 2048000)
                .put("screenshots", new JSONArray().put("/img/s1.png").put("/img/s2.png").put("/img/s3.png"));
        box.on("/manager/game", body -> boxFails.get() ? "{\"errorCode\":10010,\"errorMessage\":\"busy\"}"
                : "{\"errorCode\":0,\"result\":" + game + "}");
    }

    @After
    public void tearDown() {
        box.close();
    }

    private Intent detailIntent() {
        return new Intent(RuntimeEnvironment.getApplication(), Detail_GameFragment1.class).putExtra("ID", "g7");
    }

    @Test
    public void tappingAScreenshotShowsItLarge() throws Exception {
        Detail_GameFragment1 detail = Robolectric.buildActivity(Detail_GameFragment1.class, detailIntent()).setup().get();
        final TextView name = (TextView) detail.findViewById(R.id.detail_Game_Introduction_Tittle);
        BoxFixture.waitFor(() -> "飞车".equals(name.getText().toString()));
        assertEquals("", ((TextView) detail.findViewById(R.id.detail_Game_txt_developers)).getText().toString());

        MyHorizontalScrollView shots = (MyHorizontalScrollView) detail.findViewById(R.id.id_horizontalScrollView);
        LinearLayout row = (LinearLayout) shots.getChildAt(0);
        assertEquals(3, row.getChildCount());
        row.getChildAt(1).performClick();
        Intent big = shadowOf(detail).getNextStartedActivity();
        assertEquals(ShowDetailPic.class.getName(), big.getComponent().getClassName());
        assertEquals(1, big.getIntExtra("sel_posi", -1));

        ShowDetailPic pic = Robolectric.buildActivity(ShowDetailPic.class, big).setup().get();
        assertEquals(3, ((BannerLayout) pic.findViewById(R.id.showDetail_pic)).getChildCount());
        assertEquals(3, ((LinearLayout) pic.findViewById(R.id.resoures_App_Banner_ScreenPoint1)).getChildCount());
        // 点大图回到详情
        BannerLayout banner = (BannerLayout) pic.findViewById(R.id.showDetail_pic);
        banner.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        banner.onTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 100, 100, 0));
        assertTrue(pic.isFinishing());
    }

    @Test
    public void whenTheBoxFailsTheRetryFetchesTheGameAgain() throws Exception {
        boxFails.set(true);
        Detail_GameFragment1 detail = Robolectric.buildActivity(Detail_GameFragment1.class, detailIntent()).setup().get();
        final View retry = detail.findViewById(R.id.loading_data_loading_afresh_lin);
        BoxFixture.waitFor(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.detail_app_scroll).getVisibility());

        boxFails.set(false);
        retry.performClick();
        final TextView name = (TextView) detail.findViewById(R.id.detail_Game_Introduction_Tittle);
        BoxFixture.waitFor(() -> "飞车".equals(name.getText().toString()));
        assertEquals(2, box.count("/manager/game"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.detail_app_scroll).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.loadinglayout).getVisibility());
    }

    @Test
    public void aDownloadedGameOnceInstalledOpensItsPackage() throws Exception {
        box.close(); // this case downloads the box stand-in's game, at Constant.HOST_PIC's default
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, Detail_GameFragment1.class).putExtra("ID", "101");
        Detail_GameFragment1 detail = Robolectric.buildActivity(Detail_GameFragment1.class, intent).setup().get();
        final TextView name = (TextView) detail.findViewById(R.id.detail_Game_Introduction_Tittle);
        BoxFixture.waitFor(() -> "跳跳小鸟".equals(name.getText().toString()));

        detail.findViewById(R.id.detail_Game_Introduction_DownLoad).performClick();
        Robolectric.buildService(DownloadService.class, shadowOf(detail).getNextStartedService()).create().startCommand(0, 1);
        final Dao dao = new Dao(app);
        BoxFixture.waitFor(() -> dao.selectState("101") == 1);
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());

        // as Android's installer: the file's package is installed with its launcher activity, and the system says so
        PackageManager pm = app.getPackageManager();
        PackageInfo game = pm.getPackageArchiveInfo(installer.getData().getPath(), PackageManager.GET_ACTIVITIES);
        ComponentName main = new ComponentName(game.packageName, game.activities[0].name);
        shadowOf(pm).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(pm).addIntentFilterForActivity(main, launcher);
        // the system's broadcast goes to the manifest's InstallReceiver (Robolectric's copy of its filter drops the package: data)
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + game.packageName));
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            if (wrapper.getBroadcastReceiver() instanceof InstallReceiver) {
                wrapper.getBroadcastReceiver().onReceive(app, added);
            }
        }
        BoxFixture.waitFor(() -> dao.selectState("101") == 3);
        assertEquals("打开", ((TextView) detail.findViewById(R.id.detail_Game_Introduction_DownLoad_Text)).getText().toString());

        TabRun.tap(detail, R.id.detail_Game_Introduction_DownLoad);
        Intent opened = shadowOf(detail).getNextStartedActivity();
        assertEquals(new ComponentName("com.example.box.game101", "com.example.box.game101.MainActivity"), opened.getComponent());
    }
}
