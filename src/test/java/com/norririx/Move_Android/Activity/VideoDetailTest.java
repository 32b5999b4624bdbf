package com.norririx.Move_Android.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.norririx.Move_Android.AppTestRunner;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.Constant;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 新盒子视频详情：按id向盒子要视频信息，显示专辑名、选集页和简介页
 */
@RunWith(AppTestRunner.class)
public class VideoDetailTest {

    private BoxFixture box;

    @Before
    public void setUp() throws Exception {
        box = new BoxFixture();
        final JSONObject catalogue = new JSONObject();
        JSONArray segments = new JSONArray();
        for (int i = 1; i <= 3; i++) {
            segments.put(new JSONObject().put("num", i).put("name", String.valueOf(i)).put("synopsis", "第" + i + "集")
                    .put("resUrl", "http://127.0.0.1:9/v1_" + i + ".mp4").put("resType", "mp4"));
        }
        catalogue.put("v1", new JSONObject().put("id", "v1").put("name", "西游记").put("phrase", "经典重温")
                .put("synopsis", "唐僧师徒取经").put("segmentNum", 3).put("updateEpisodes", 3).put("year", "1986")
                .put("region", "内地").put("theme", "神话").put("downloads", 25000).put("segments", segments));
        box.on("/manager/video", body -> {
            JSONObject video = catalogue.optJSONObject(body.optString("id"));
            return video == null ? "{\"errorCode\":10010,\"errorMessage\":\"视频不存在\"}"
                    : "{\"errorCode\":0,\"result\":" + video + "}";
        });
    }

    @After
    public void tearDown() {
        box.close();
        Constant.VIDEO_IS_BUY = 0;
    }

    @Test
    public void theVideoFromTheBoxShowsItsNameEpisodesAndIntro() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Detail_VedioFragment1.class).putExtra("ID", "v1");
        Detail_VedioFragment1 detail = Robolectric.buildActivity(Detail_VedioFragment1.class, intent).setup().get();
        final ViewPager pages = (ViewPager) detail.findViewById(R.id.detail_Vedio_viewpager_id);
        BoxFixture.waitFor(() -> pages.getAdapter() != null);

        assertEquals("v1", box.requests.get(0).getString("id"));
        assertEquals("西游记", ((TextView) detail.findViewById(R.id.album_name_text)).getText().toString());
        assertEquals("经典重温", ((TextView) detail.findViewById(R.id.propaganda_phrase_text)).getText().toString());
        // 选集页在前，简介页在后
        assertEquals(2, pages.getAdapter().getCount());
        TextView count = (TextView) detail.findViewById(R.id.resourcesvideointrofragment_text_playCount_value_id);
        if (count == null) {
            pages.setCurrentItem(1);
            BoxFixture.waitFor(() -> detail.findViewById(R.id.resourcesvideointrofragment_text_playCount_value_id) != null);
            count = (TextView) detail.findViewById(R.id.resourcesvideointrofragment_text_playCount_value_id);
        }
        assertEquals("2 万次", count.getText().toString());
        assertEquals("全3集", ((TextView) detail.findViewById(R.id.resourcesvideointrofragment_text_series_value_id)).getText().toString());
    }

    @Test
    public void pickingAnEpisodeMarksItAndTitlesThePlayer() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Detail_VedioFragment1.class).putExtra("ID", "v1");
        Detail_VedioFragment1 detail = Robolectric.buildActivity(Detail_VedioFragment1.class, intent).setup().get();
        BoxFixture.waitFor(() -> detail.findViewById(R.id.resources_video_fragment_grid) != null);
        GridView grid = (GridView) detail.findViewById(R.id.resources_video_fragment_grid);
        assertEquals(3, grid.getAdapter().getCount());
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 720, 1000);
        assertNotNull(grid.getChildAt(2));

        grid.performItemClick(grid.getChildAt(2), 2, 2);
        assertEquals(2, Detail_VedioFragment1.videoSelectFlag);
        assertEquals("西游记  第 3 集", ((TextView) detail.findViewById(R.id.video_bg_title)).getText().toString());
    }

    @Test
    public void theWatchTimeGoesToTheBoxOnceAMinuteAfterTheNextEpisodeAndAPause() throws Exception {
        Constant.VIDEO_IS_BUY = 1;
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        // as on a phone, prepare() on a started player throws (the player's seek listener calls it)
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Detail_VedioFragment1.class).putExtra("ID", "v1");
        Detail_VedioFragment1 detail = Robolectric.buildActivity(Detail_VedioFragment1.class, intent).setup().get();
        BoxFixture.waitFor(() -> detail.findViewById(R.id.resources_video_fragment_grid) != null);
        // each prepared episode reports its play (/cs/logAction)
        detail.findViewById(R.id.iv_play).performClick();
        BoxFixture.waitFor(() -> box.count("/cs/logAction") == 1);
        detail.findViewById(R.id.next_btn).performClick();
        BoxFixture.waitFor(() -> box.count("/cs/logAction") == 2);
        detail.findViewById(R.id.play_pause_btn).performClick();
        detail.findViewById(R.id.play_pause_btn).performClick();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        // the video's details, then its heartbeats (resId)
        BoxFixture.waitFor(() -> box.count("/manager/video") > 1);
        // the app's requests run one after another on AsyncTask's executor: once this has run,
        // every heartbeat sent before it has reached the box
        final AtomicBoolean sent = new AtomicBoolean();
        AsyncTask.execute(() -> sent.set(true));
        BoxFixture.waitFor(sent::get);
        assertEquals(2, box.count("/manager/video"));
        assertEquals("v1", box.requests.stream().filter(r -> r.has("resId")).findFirst().get().getString("resId"));
    }

    @Test
    public void anEpisodeTheBoxCouldNotServePlaysWhenPlayIsPressedAgain() throws Exception {
        Constant.VIDEO_IS_BUY = 1;
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
            players.add(shadow);
        });
        ShadowMediaPlayer.addException(DataSource.toDataSource("http://127.0.0.1:9/v1_1.mp4"), new IOException("unreachable"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Detail_VedioFragment1.class).putExtra("ID", "v1");
        Detail_VedioFragment1 detail = Robolectric.buildActivity(Detail_VedioFragment1.class, intent).setup().get();
        BoxFixture.waitFor(() -> detail.findViewById(R.id.resources_video_fragment_grid) != null);
        detail.findViewById(R.id.iv_play).performClick();
        // the player that could not open the address is released
        BoxFixture.waitFor(() -> players.size() == 1 && players.get(0).getState() == ShadowMediaPlayer.State.END);
        assertEquals(0, box.count("/cs/logAction"));

        // the box serves it again; pause, play
        Map<DataSource, Exception> failures = ReflectionHelpers.getStaticField(ShadowMediaPlayer.class, "exceptions");
        failures.clear();
        detail.findViewById(R.id.play_pause_btn).performClick();
        detail.findViewById(R.id.play_pause_btn).performClick();
        BoxFixture.waitFor(() -> box.count("/cs/logAction") == 1);
    }

    @Test
    public void aPickedEpisodePlaysAgainAfterLeavingTheScreenAndComingBack() throws Exception {
        Constant.VIDEO_IS_BUY = 1;
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Detail_VedioFragment1.class).putExtra("ID", "v1");
        ActivityController<Detail_VedioFragment1> page = Robolectric.buildActivity(Detail_VedioFragment1.class, intent).setup();
        Detail_VedioFragment1 detail = page.get();
        BoxFixture.waitFor(() -> detail.findViewById(R.id.resources_video_fragment_grid) != null);
        GridView grid = (GridView) detail.findViewById(R.id.resources_video_fragment_grid);
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 720, 1000);
        // 选第3集播放，暂停，离开页面（不在车载Wi-Fi上），回来再点播放
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        BoxFixture.waitFor(() -> players.size() == 1 && players.get(0).getDataSource() != null);
        detail.findViewById(R.id.play_pause_btn).performClick();
        page.pause().stop();
        page.restart().start().resume();
        detail.findViewById(R.id.play_pause_btn).performClick();

        BoxFixture.waitFor(() -> players.size() == 2 && players.get(1).getDataSource() != null);
        assertEquals("回来后播放的应是第3集的地址", DataSource.toDataSource("http://127.0.0.1:9/v1_3.mp4"), players.get(1).getDataSource());
        assertEquals("西游记  第 3 集", ((TextView) detail.findViewById(R.id.video_bg_title)).getText().toString());
    }
}
