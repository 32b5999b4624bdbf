package com.norririx.Move_Android.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.norririx.Move_Android.AppTestRunner;
import com.norririx.Move_Android.Dao.Dao;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Service.DownloadService;
import com.norririx.Move_Android.Util.AppData;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * 新盒子的应用：盒子页 → 应用列表 → 详情 → 下载；积分不够时不下载
 */
@RunWith(AppTestRunner.class)
public class MyResourcesAppDetailTest {

    private BoxFixture box;
    private JSONObject app;

    @Before
    public void setUp() throws Exception {
        box = new BoxFixture();
        app = new JSONObject().put("id", "a3").put("name", "记账本").put("versionName", "2.0").put("resUrl", "/files/a3.apk")
                .put("imageUrl", "/img/a3.png").put("introduction", "每天记账").put("releaseDate", "2015-05-01")
                .put("points", 0).put("developers", "某公司").put("category", "工具")
                .put("screenshots", new JSONArray().put("/img/a3s.png")).put("rate", 8).put("downloads", 120000).put("size", 1024000);
        final JSONObject row = new JSONObject().put("id", "a3").put("name", "记账本").put("phrase", "每天记账")
                .put("imageUrl", "/img/a3.png").put("points", 0).put("rate", 8).put("resUrl", "/files/a3.apk").put("size", 1024000);
        box.on("/manager/getAppList", body -> "{\"errorCode\":0,\"result\":{\"apps\":[" + row + "]}}");
        box.on("/manager/app", body -> body.optString("id").equals(app.optString("id"))
                ? "{\"errorCode\":0,\"result\":" + app + "}" : "{\"errorCode\":10010,\"errorMessage\":\"no app\"}");
    }

    @After
    public void tearDown() {
        box.close();
    }

    /** On the bus Wi-Fi the launcher opens the box page; the user taps past its hints. */
    private MainTabhostFragment boxPage(String ssid) throws Exception {
        box.on("/manager/getDevStatus", body -> "{\"errorCode\":0,\"result\":{\"devId\":\"dev-8\"}}");
        box.on("/manager/lebaCheck", body -> "{\"errorCode\":0,\"result\":1}");
        box.on("/manager/getPayTraffic", body -> "{\"errorCode\":0}");
        box.on("/manager/getVideoList", body -> "{\"errorCode\":0,\"result\":{\"videos\":[]}}");
        box.on("/manager/getDevServiceType", body -> "{\"errorCode\":0,\"result\":{\"serviceType\":2,\"price\":300,"
                + "\"roamingPrice\":0,\"leaseTime\":120,\"leasePrice\":500,\"maxUseFlow\":100}}");
        return TabRun.pastTheHints(ssid);
    }

    private Detail_AppFragment1 openDetail(Intent intent) throws Exception {
        final Detail_AppFragment1 detail = Robolectric.buildActivity(Detail_AppFragment1.class, intent).setup().get();
        final TextView name = (TextView) detail.findViewById(R.id.detail_Game_Introduction_Tittle);
        BoxFixture.waitFor(() -> "记账本".equals(name.getText().toString()));
        return detail;
    }

    @Test
    public void pickingAnAppOpensItsDetailAndDownloadStartsTheService() throws Exception {
        MainTabhostFragment launcher = boxPage("lewifi_bus8");
        TabRun.tap(launcher, R.id.lly_app_3d);
        Intent apps = TabRun.started(MyResourcesAppMoreListFragment.class);
        MyResourcesAppMoreListFragment list = Robolectric.buildActivity(MyResourcesAppMoreListFragment.class, apps).setup().get();
        final ListView lv = (ListView) list.findViewById(R.id.app_lsit_id);
        // the list's header, the row and its footer
        BoxFixture.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 2);
        lv.performItemClick(null, 1, 0);
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(Detail_AppFragment1.class.getName(), opened.getComponent().getClassName());

        Detail_AppFragment1 detail = openDetail(opened);
        assertTrue(((TextView) detail.findViewById(R.id.detail_Game_Introduction_downloads)).getText().toString().contains("12万"));
        detail.findViewById(R.id.detail_Game_Introduction_DownLoad).performClick();
        Intent service = shadowOf(detail).getNextStartedService();
        assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());
        assertEquals("startDownload", service.getStringExtra("flag"));
        assertEquals(-1, new Dao(detail).selectState("a3"));
    }

    @Test
    public void anAppCostingMorePointsThanAreLeftIsNotDownloaded() throws Exception {
        // 挣了10分，花了5分，应用要8分
        app.put("points", -8);
        AppData.sp().edit().putString("TotalPoints", "10").putString("TotalConsumePoints", "5").commit();
        Detail_AppFragment1 detail = openDetail(new Intent(RuntimeEnvironment.getApplication(), Detail_AppFragment1.class).putExtra("ID", "a3"));
        detail.findViewById(R.id.detail_Game_Introduction_DownLoad).performClick();
        assertNull(shadowOf(detail).getNextStartedService());
        assertEquals(-1, new Dao(detail).selectState("a3"));
        assertEquals(0, new Dao(detail).getFileState(0, 2, 4, 4).size());
    }
}
