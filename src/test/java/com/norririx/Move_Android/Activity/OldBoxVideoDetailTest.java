package com.norririx.Move_Android.Activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.norririx.Move_Android.AppTestRunner;
import com.norririx.Move_Android.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * 旧盒子视频详情（/cs/video）：盒子推荐的剧集被选中
 */
@RunWith(AppTestRunner.class)
public class OldBoxVideoDetailTest {

    private BoxFixture box;

    @Before
    public void setUp() throws Exception {
        box = new BoxFixture();
        JSONArray segments = new JSONArray();
        for (int i = 1; i <= 3; i++) {
            segments.put(new JSONObject().put("id", "seg" + i).put("name", String.valueOf(i)).put("num", i)
                    .put("resUrl", "/video/hlm_" + i + ".mp4").put("imageUrl", "/img/hlm_" + i + ".jpg")
                    .put("lastModify", "2014-01-0" + i).put("price", 0).put("synopsis", "第" + i + "回"));
        }
        final JSONObject video = new JSONObject().put("id", "hlm").put("name", "红楼梦").put("phrase", "")
                .put("director", "王扶林").put("actor", "陈晓旭").put("imageUrl", "/img/hlm.jpg").put("synopsis", "贾府兴衰")
                .put("episodes", 3).put("updateEpisodes", 3).put("rate", 9.0).put("category", "").put("downloads", 120)
                .put("displayType", 2).put("avgSize", 1024).put("subjectMatter", "古装").put("year", "1987")
                .put("region", "内地").put("price", 0).put("recommendSegmentId", "seg2").put("highPraise", 1)
                .put("badPraise", 0).put("segments", segments);
        box.on("/cs/video", body -> "hlm".equals(body.optString("id"))
                ? "{\"errorCode\":0,\"result\":" + video + "}"
                : "{\"errorCode\":10010,\"errorMessage\":\"视频不存在\"}");
    }

    @After
    public void tearDown() {
        box.close();
    }

    @Test
    public void theRecommendedEpisodeOfTheBoxIsSelected() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Detail_VedioFragment.class).putExtra("ID", "hlm");
        Detail_VedioFragment detail = Robolectric.buildActivity(Detail_VedioFragment.class, intent).setup().get();
        final ViewPager pages = (ViewPager) detail.findViewById(R.id.detail_Vedio_viewpager_id);
        BoxFixture.waitFor(() -> pages.getAdapter() != null);

        assertEquals("红楼梦", ((TextView) detail.findViewById(R.id.album_name_text)).getText().toString());
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals(1, Detail_VedioFragment.videoSelectFlag);
    }
}
