package com.norririx.Move_Android.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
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
 * 老盒子的游戏频道“更多”列表 → 详情 → 下载，并向盒子报下载行为
 */
@RunWith(AppTestRunner.class)
public class OldBoxGameTest {

    private BoxFixture box;

    @Before
    public void setUp() throws Exception {
        box = new BoxFixture();
        final JSONArray games = new JSONArray().put(new JSONObject().put("resId", "og5").put("name", "围棋").put("rate", "8")
                .put("downloads", "300").put("price", "0").put("resUrl", "/files/og5.apk").put("phrase", "对弈")
                .put("imageUrl", "/img/og5.png").put("isRecommend", 0).put("size", "1048576"));
        final JSONObject game = new JSONObject().put("id", "og5").put("name", "围棋").put("resUrl", "/files/og5.apk")
                .put("imageUrl", "/img/og5.png").put("description", "对弈").put("version", "3.1").put("releaseDate", "2014-12-01")
                .put("rate", 8).put("developers", "某棋社").put("downloads", 300).put("price", 0).put("categoryName", "棋牌")
                .put("size", 1048576).put("screenshots", new JSONArray());
        box.on("/cs/findGames", body -> "c4".equals(body.optString("categoryIds"))
                ? "{\"errorCode\":0,\"result\":" + games + "}" : "{\"errorCode\":0,\"result\":[]}");
        box.on("/cs/game", body -> "og5".equals(body.optString("id"))
                ? "{\"errorCode\":0,\"result\":" + game + "}" : "{\"errorCode\":10010,\"errorMessage\":\"no game\"}");
        box.on("/cs/logAction", body -> "{\"errorCode\":0}");
    }

    @After
    public void tearDown() {
        box.close();
    }

    /** The chess list, opened with the extras the channel page's "更多" gives. */
    private static ResourcesGameMoreListFragment openTheChessList() {
        Intent more = new Intent(RuntimeEnvironment.getApplication(), ResourcesGameMoreListFragment.class)
                .putExtra("typebig", "2").putExtra("typesamil", "c4").putExtra("typeorderby", "1")
                .putExtra("isVedioMore", true).putExtra("screenRefresh", "false").putExtra("titleStr", "棋牌");
        return Robolectric.buildActivity(ResourcesGameMoreListFragment.class, more).setup().get();
    }

    @Test
    public void aGameOfTheChannelListDownloadsAndIsReportedToTheBox() throws Exception {
        ResourcesGameMoreListFragment list = openTheChessList();
        final ListView lv = (ListView) list.findViewById(R.id.game_list_id);
        BoxFixture.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 2);
        assertEquals("棋牌", ((TextView) list.findViewById(R.id.tv_base_title_layout_title)).getText().toString());
        lv.performItemClick(null, 1, 0);
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(Detail_GameFragment.class.getName(), opened.getComponent().getClassName());

        final Detail_GameFragment detail = Robolectric.buildActivity(Detail_GameFragment.class, opened).setup().get();
        final TextView name = (TextView) detail.findViewById(R.id.detail_Game_Introduction_Tittle);
        BoxFixture.waitFor(() -> "围棋".equals(name.getText().toString()));
        detail.findViewById(R.id.detail_Game_Introduction_DownLoad).performClick();
        Intent service = shadowOf(detail).getNextStartedService();
        assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());
        assertEquals("startDownload", service.getStringExtra("flag"));
        BoxFixture.waitFor(() -> box.count("/cs/logAction") == 1);
        JSONObject report = box.requests.get(box.requests.size() - 1);
        assertEquals("og5", report.optString("id"));
        assertEquals("1", report.optString("action"));
    }

    @Test
    public void aGameWithoutRateOrSizeDownloadsFromItsRowInTheList() throws Exception {
        // 盒子对没评分、没大小的游戏给 null
        final JSONArray games = new JSONArray().put(new JSONObject().put("resId", "og6").put("name", "象棋")
                .put("rate", JSONObject.NULL).put("downloads", "20").put("price", "0").put("resUrl", "/files/og6.apk")
                .put("phrase", "楚河汉界").put("imageUrl", "/img/og6.png").put("isRecommend", 0).put("size", JSONObject.NULL));
        box.on("/cs/findGames", body -> "{\"errorCode\":0,\"result\":" + games + "}");
        ResourcesGameMoreListFragment list = openTheChessList();
        final ListView lv = (ListView) list.findViewById(R.id.game_list_id);
        BoxFixture.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 2);
        View row = BoxFixture.rowTitled(lv, "象棋");
        assertNotNull(row);
        row.findViewById(R.id.resources_List_Item_Download_Image).performClick();
        Intent service = shadowOf(list).getNextStartedService();
        assertNotNull("the tap started no download", service);
        assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());
        assertEquals("startDownload", service.getStringExtra("flag"));
    }
}
