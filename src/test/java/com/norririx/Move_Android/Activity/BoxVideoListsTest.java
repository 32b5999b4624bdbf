package com.norririx.Move_Android.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.norririx.Move_Android.AppTestRunner;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.Constant;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * 盒子的视频列表：新盒子的列表打开播放页；上网型盒子的频道“更多”列表打开网页视频
 */
@RunWith(AppTestRunner.class)
public class BoxVideoListsTest {

    private BoxFixture box;
    private int oldType;

    @Before
    public void setUp() throws Exception {
        box = new BoxFixture();
        oldType = Constant.CS_TYPE;
    }

    @After
    public void tearDown() {
        Constant.CS_TYPE = oldType;
        box.close();
    }

    /** From the launcher on the new box's Wi-Fi, the box page's video list with its two videos. */
    private MyResourcesVedioListFragment boxVideoList() throws Exception {
        box.on("/manager/getDevStatus", body -> "{\"errorCode\":0,\"result\":{\"devId\":\"dev-8\"}}");
        box.on("/manager/lebaCheck", body -> "{\"errorCode\":0,\"result\":1}");
        box.on("/manager/getPayTraffic", body -> "{\"errorCode\":0}");
        box.on("/manager/getDevServiceType", body -> "{\"errorCode\":0,\"result\":{\"serviceType\":1,\"price\":300,"
                + "\"roamingPrice\":0,\"leaseTime\":120,\"leasePrice\":0,\"maxUseFlow\":100}}");
        box.on("/manager/getVideoList", body -> "{\"errorCode\":0,\"result\":{\"videos\":["
                + "{\"id\":\"71\",\"name\":\"西游记\",\"phrase\":\"经典\",\"imageUrl\":\"/img/v1.jpg\",\"segmentNum\":25},"
                + "{\"id\":\"72\",\"name\":\"红楼梦\",\"phrase\":\"名著\",\"imageUrl\":\"/img/v2.jpg\",\"segmentNum\":36}]}}");
        TabRun.joined("lewifi_bus8");
        MainTabhostFragment launcher = TabRun.launch();
        TabRun.waitFor(() -> launcher.findViewById(R.id.lly_video) != null);
        TabRun.tap(launcher, R.id.lly_video);
        Intent videos = TabRun.started(MyResourcesVedioListFragment.class);

        MyResourcesVedioListFragment list = Robolectric.buildActivity(MyResourcesVedioListFragment.class, videos).setup().get();
        final ListView lv = (ListView) list.findViewById(R.id.video_lsit_id);
        BoxFixture.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 2);
        return list;
    }

    @Test
    public void aVideoOfTheBoxListOpensThePlayer() throws Exception {
        MyResourcesVedioListFragment list = boxVideoList();
        ListView lv = (ListView) list.findViewById(R.id.video_lsit_id);
        lv.performItemClick(null, 2, 0);
        Intent player = shadowOf(list).getNextStartedActivity();
        assertEquals(Detail_VedioFragment1.class.getName(), player.getComponent().getClassName());
        assertEquals("72", player.getStringExtra("ID"));
    }

    @Test
    public void aTapOnTheFirstRowOfTheBoxListOpensThatRowsVideo() throws Exception {
        MyResourcesVedioListFragment list = boxVideoList();
        ListView lv = (ListView) list.findViewById(R.id.video_lsit_id);
        View first = rowShowing(lv, "西游记");
        lv.performItemClick(first, lv.getPositionForView(first), 0);
        assertEquals("71", shadowOf(list).getNextStartedActivity().getStringExtra("ID"));
    }

    /** The row of the list on screen that shows this text. */
    private static View rowShowing(ListView lv, String text) {
        for (int i = 0; i < lv.getChildCount(); i++) {
            ArrayList<View> found = new ArrayList<View>();
            lv.getChildAt(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                return lv.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    @Test
    public void onAnInternetBoxAVideoOfAChannelListPlaysItsWebPage() throws Exception {
        Constant.CS_TYPE = Constant.INTERNET_TYPE;
        final JSONArray videos = new JSONArray().put(new JSONObject().put("resId", "w1").put("name", "纪录片")
                .put("sourceUrl", "http://127.0.0.1:9/play/w1.html").put("rate", 8.5).put("downloads", 10).put("phrase", "自然")
                .put("imageUrl", "/img/w1.jpg").put("episodes", 1).put("price", 0).put("updateEpisodes", 1)
                .put("segmentDisplayType", 1).put("displayType", "1").put("lastModify", "2015-06-01").put("actor", "")
                .put("subjectMatter", JSONObject.NULL).put("year", "2014").put("region", "内地").put("category", "纪录")
                .put("segmentLength", "45"));
        box.on("/cs/findVideos", body -> "c9".equals(body.optString("categoryIds"))
                ? "{\"errorCode\":0,\"result\":{\"narrowVideos\":" + videos + ",\"wideVideos\":[]}}"
                : "{\"errorCode\":0,\"result\":{\"narrowVideos\":[],\"wideVideos\":[]}}");
        // 频道页“更多”给的参数
        Intent more = new Intent(RuntimeEnvironment.getApplication(), ResourcesVedioListFragment.class)
                .putExtra("typebig", "1").putExtra("typesamil", "c9").putExtra("typeorderby", "1").putExtra("displayType", 1)
                .putExtra("queryName", "").putExtra("isVedioMore", true).putExtra("typeTitle", "纪录").putExtra("screenRefresh", "false");
        ResourcesVedioListFragment list = Robolectric.buildActivity(ResourcesVedioListFragment.class, more).setup().get();
        final ListView lv = (ListView) list.findViewById(R.id.video_lsit_id);
        BoxFixture.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 2);
        lv.performItemClick(null, 1, 0);
        Intent web = shadowOf(list).getNextStartedActivity();
        assertEquals(Detail_Web_VideoViewFragment.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1:9/play/w1.html", web.getStringExtra("weburl"));

        Detail_Web_VideoViewFragment page = Robolectric.buildActivity(Detail_Web_VideoViewFragment.class, web).setup().get();
        WebView view = (WebView) page.findViewById(R.id.webview);
        assertEquals("http://127.0.0.1:9/play/w1.html", shadowOf(view).getLastLoadedUrl());
        assertEquals(View.GONE, page.findViewById(R.id.webview_bottom_title).getVisibility());
    }
}
