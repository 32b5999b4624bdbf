package com.norririx.Move_Android.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.norririx.Move_Android.AppTestRunner;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Service.DownloadService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * 新盒子的游戏：盒子页 → 游戏列表 → 详情 → 下载
 */
@RunWith(AppTestRunner.class)
public class MyResourcesGameDetailTest {

    private BoxFixture box;

    @Before
    public void setUp() throws Exception {
        box = new BoxFixture();
        final JSONObject game = new JSONObject().put("id", "g7").put("name", "飞车").put("resUrl", "/files/g7.apk")
                .put("imageUrl", "/img/g7.png").put("introduction", "赛车游戏").put("versionName", "1.2")
                .put("releaseDate", "2015-03-01").put("developers", "某工作室").put("points", 0)
                .put("category", "竞速").put("size", 2048000).put("screenshots", new JSONArray().put("/img/s1.png"));
        final JSONObject row = new JSONObject().put("id", "g7").put("name", "飞车").put("phrase", "赛车游戏")
                .put("imageUrl", "/img/g7.png").put("points", 0).put("rate", 8).put("resUrl", "/files/g7.apk").put("size", 2048000);
        box.on("/manager/getGameList", body -> "{\"errorCode\":0,\"result\":{\"games\":[" + row + "]}}");
        box.on("/manager/game", body -> body.optString("id").equals(game.optString("id"))
                ? "{\"errorCode\":0,\"result\":" + game + "}" : "{\"errorCode\":10010,\"errorMessage\":\"no game\"}");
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

    @Test
    public void pickingAGameOpensItsDetailAndDownloadStartsTheService() throws Exception {
        MainTabhostFragment launcher = boxPage("lewifi_bus8");
        TabRun.tap(launcher, R.id.lly_game_3d);
        Intent games = TabRun.started(MyResourcesGameMoreListFragment.class);
        MyResourcesGameMoreListFragment list = Robolectric.buildActivity(MyResourcesGameMoreListFragment.class, games).setup().get();
        final ListView lv = (ListView) list.findViewById(R.id.game_list_id);
        // the list's header, the row and its footer
        BoxFixture.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 2);
        lv.performItemClick(null, 1, 0);
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(Detail_GameFragment1.class.getName(), opened.getComponent().getClassName());
        assertEquals("g7", opened.getStringExtra("ID"));

        final Detail_GameFragment1 detail = Robolectric.buildActivity(Detail_GameFragment1.class, opened).setup().get();
        final TextView name = (TextView) detail.findViewById(R.id.detail_Game_Introduction_Tittle);
        BoxFixture.waitFor(() -> "飞车".equals(name.getText().toString()));
        assertEquals("竞速", ((TextView) detail.findViewById(R.id.detail_Game_txt_type)).getText().toString());
        detail.findViewById(R.id.detail_Game_Introduction_DownLoad).performClick();
        Intent service = shadowOf(detail).getNextStartedService();
        assertNotNull(service);
        assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());
        assertEquals("startDownload", service.getStringExtra("flag"));
    }
}
