package com.norririx.Move_Android.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TabHost;
import android.widget.TextView;

import com.norririx.Move_Android.AppTestRunner;
import com.norririx.Move_Android.Dao.Dao;
import com.norririx.Move_Android.Model.FileState;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Service.DownloadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;

/**
 * 左侧菜单 → 我的下载：游戏页列出暂停的下载，点一下从断点继续
 */
@RunWith(AppTestRunner.class)
public class GameAndAppDownloadsTest {

    /** A game download of 飞车 (g7), paused at 0%. */
    private static void insertPausedGame(Dao dao) {
        dao.insertFileState(new FileState("g7", "2015-03-01 10:00", "/img/g7.png", "", "", "", 0, "飞车", "", "/files/g7.apk",
                0, "2.0M", -1, 2, 8, 0, 0, 0, 0, 0, 0));
        dao.updateFileState("g7", 2);
    }

    /** The left menu's 下载, then its game page. */
    private static Download_GameFragment openGameDownloads() throws Exception {
        MainTabhostFragment launcher = TabRun.launch();
        TabRun.tap(launcher, R.id.a0_RL_download);
        Intent downloads = TabRun.started(GameAndAppTabActivity.class);
        GameAndAppTabActivity tabs = Robolectric.buildActivity(GameAndAppTabActivity.class, downloads).setup().get();
        // 游戏页是第一页；Robolectric的TabHost不启动页里的Activity，这里按页的Intent启动，父Activity是标签页
        TabHost host = tabs.getTabHost();
        assertEquals(0, host.getCurrentTab());
        ShadowTabHost shadowHost = Shadow.extract(host);
        ShadowTabHost.ShadowTabSpec spec = Shadow.extract(shadowHost.getSpecByTag("Download_Game"));
        ActivityController<Download_GameFragment> page = Robolectric.buildActivity(Download_GameFragment.class, spec.getContentAsIntent());
        shadowOf(page.get()).setParent(tabs);
        return page.setup().get();
    }

    @Test
    public void aPausedGameIsListedAndATapResumesIt() throws Exception {
        insertPausedGame(new Dao(RuntimeEnvironment.getApplication()));

        final Download_GameFragment games = openGameDownloads();
        final GridView grid = (GridView) games.findViewById(R.id.download_downloaded_gridview);
        BoxFixture.waitFor(() -> grid.getAdapter() != null && grid.getChildCount() == 1);
        assertEquals("继续", ((TextView) grid.getChildAt(0).findViewById(R.id.download_List_Item_TittleText)).getText().toString());

        grid.getChildAt(0).performClick();
        Intent service = shadowOf(games).getNextStartedService();
        assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());
        assertEquals("restartDownload", service.getStringExtra("flag"));
        assertEquals("g7", ((FileState) service.getParcelableExtra("fileState")).getCID());
    }

    @Test
    public void aPausedGameStaysListedWhenAnotherGameFinishesInstalling() throws Exception {
        Dao dao = new Dao(RuntimeEnvironment.getApplication());
        insertPausedGame(dao);
        dao.insertFileState(new FileState("g8", "2015-03-01 11:00", "/img/g8.png", "", "", "", 0, "跑酷", "", "/files/g8.apk",
                0, "3.0M", -1, 2, 8, 0, 0, 0, 0, 0, 100));
        dao.updateFileState("g8", 3);

        final Download_GameFragment games = openGameDownloads();
        final GridView grid = (GridView) games.findViewById(R.id.download_downloaded_gridview);
        BoxFixture.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);

        // 装好一个游戏时安装广播（InstallReceiver）发出install_over：暂停的下载仍在列表里
        games.sendBroadcast(new Intent("install_over").putExtra("cid", "g8"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("g7", ((FileState) grid.getAdapter().getItem(0)).getCID());
    }

    @Test
    public void aGameStillDownloadingShowsNoOpenActionInTheRowAFinishedGameLeft() throws Exception {
        Dao dao = new Dao(RuntimeEnvironment.getApplication());
        dao.insertFileState(new FileState("g8", "2015-03-01 11:00", "/img/g8.png", "", "", "", 0, "跑酷", "", "/files/g8.apk",
                0, "3.0M", -1, 2, 8, 0, 0, 0, 0, 0, 100));
        dao.updateFileState("g8", 3);
        final Download_GameFragment games = openGameDownloads();
        final GridView grid = (GridView) games.findViewById(R.id.download_downloaded_gridview);
        BoxFixture.waitFor(() -> grid.getAdapter() != null && grid.getChildCount() == 1);
        assertEquals("打开", ((TextView) grid.getChildAt(0).findViewById(R.id.download_List_Item_Download_status_Text)).getText().toString());

        // 又开始下载一个游戏：它排在最前，用上了装好的那一行的视图
        insertPausedGame(dao);
        dao.updateFileState("g7", 0);
        games.sendBroadcast(new Intent("install_over").putExtra("cid", "g8"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("g7", ((FileState) grid.getAdapter().getItem(0)).getCID());
        assertEquals("下载中", ((TextView) grid.getChildAt(0).findViewById(R.id.download_List_Item_TittleText)).getText().toString());
        assertEquals("", ((TextView) grid.getChildAt(0).findViewById(R.id.download_List_Item_Download_status_Text)).getText().toString());
    }
}
