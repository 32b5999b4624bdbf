package com.norririx.Move_Android.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.midero.lebamanager.model.ReportPointModel;
import com.norririx.Move_Android.AppTestRunner;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.Constant;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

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

/**
 * 旧盒子视频详情（/cs/video）：盒子推荐的剧集被选中
 */
@RunWith(AppTestRunner.class)
public class OldBoxVideoDetailTest {

    private BoxFixture box;
    private JSONObject video;

    @Before
    public void setUp() throws Exception {
        box = new BoxFixture();
        JSONArray segments = new JSONArray();
        for (int i = 1; i <= 3; i++) {
            segments.put(new JSONObject().put("id", "seg" + i).put("name", String.valueOf(i)).put("num", i)
                    .put("resUrl", "/video/hlm_" + i + ".mp4").put("imageUrl", "/img/hlm_" + i + ".jpg")
                    .put("lastModify", "2014-01-0" + i).put("price", 0).put("synopsis", "第" + i + "回"));
        }
        video = new JSONObject().put("id", "hlm").put("name", "红楼梦").put("phrase", "")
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
        Constant.VIDEO_IS_BUY = 0;
    }

    @Test
    public void theRecommendedEpisodeOfTheBoxIsSelected() throws Exception {
        Detail_VedioFragment detail = openPlayer("hlm");
        assertEquals("红楼梦", ((TextView) detail.findViewById(R.id.album_name_text)).getText().toString());
        assertEquals(2, ((ViewPager) detail.findViewById(R.id.detail_Vedio_viewpager_id)).getAdapter().getCount());
        assertEquals(1, Detail_VedioFragment.videoSelectFlag);
    }

    @Test
    public void anEpisodeOfThePlayersGridPlaysBeforeAnyPlay() throws Exception {
        video.put("displayType", 1);
        Constant.VIDEO_IS_BUY = 1;
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // as on a phone, prepare() on a started player throws (the player's seek listener calls it)
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Detail_VedioFragment.class).putExtra("ID", "hlm");
        Detail_VedioFragment detail = Robolectric.buildActivity(Detail_VedioFragment.class, intent).setup().get();
        final GridView grid = (GridView) detail.findViewById(R.id.video_gridview);
        BoxFixture.waitFor(() -> grid.getAdapter() != null);
        detail.findViewById(R.id.select_btn).performClick();
        assertEquals(View.VISIBLE, grid.getVisibility());

        grid.performItemClick(null, 2, 2);
        // the player is prepared: it reports the play (action 16) and hides its loading view
        BoxFixture.waitFor(() -> box.count("/cs/logAction") == 1);
        assertEquals("16", sent("/cs/logAction").getString("action"));
        assertEquals(View.GONE, detail.findViewById(R.id.loading_linear).getVisibility());
        assertEquals(2, Detail_VedioFragment.videoSelectFlag);
    }

    @Test
    public void watchingAnEpisodeReportsItsPointsToTheBox() throws Exception {
        playAShortEpisode("hlm");
        // the points go to the cloud (ReportPointModel) from the player's timer, then the box syncs them
        TabRun.waitFor(() -> box.count("/cs/syncPoint") == 1);
        assertEquals("hlm", sent("/cs/syncPoint").getString("id"));
    }

    @Test
    public void afterAnEpisodeRollsIntoTheNextAMinuteOfPlayReportsTheWatchTimeOnce() throws Exception {
        Constant.VIDEO_IS_BUY = 1;
        // the first episode the player opens ends after a second and a half, the next one plays on
        final int[] opened = {0};
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(opened[0]++ == 0 ? 1500 : 600000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
            // as on a phone, a prepared player knows its frame size (the player asks for it until it does)
            ReflectionHelpers.setField(shadow, "videoWidth", 640);
            ReflectionHelpers.setField(shadow, "videoHeight", 360);
        });
        openPlayer("hlm").findViewById(R.id.iv_play).performClick();
        // each prepared episode reports its play (action 16)
        TabRun.waitFor(() -> box.count("/cs/logAction") == 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        TabRun.waitFor(() -> box.count("/cs/videoWatchTime") > 0);
        Thread.sleep(1000); // a second report, if any, has reached the box by now
        assertEquals(1, box.count("/cs/videoWatchTime"));
    }

    @Test
    public void aWatchedEpisodesPointsReachTheSignedInAccount() throws Exception {
        box.close(); // this case plays the box stand-in's catalogue, at Constant.HOST_PIC's default
        TabRun.signIn("13900000037");
        Detail_VedioFragment detail = playAShortEpisode("1");
        Field report = Detail_VedioFragment.class.getDeclaredField("reportPointModel");
        report.setAccessible(true);
        final ReportPointModel points = (ReportPointModel) report.get(detail);
        TabRun.waitFor(() -> points.responseStatus != null);
        assertEquals(0, points.responseStatus.errorCode);
        // the points tab shows the account's balance
        final MainTabhostFragment launcher = TabRun.launch();
        TabRun.tap(launcher, R.id.toolbar_tabfour);
        TabRun.waitFor(() -> "5".equals(((TextView) launcher.findViewById(R.id.integral_count)).getText().toString()));
    }

    @Test
    public void anEpisodeResumedFromTheWatchHistoryPlays() throws Exception {
        resumeFromTheWatchHistory(3);
        // the third episode, not the second that the box recommends
        assertEquals(2, Detail_VedioFragment.videoSelectFlag);
    }

    @Test
    public void anEpisodeTheBoxCouldNotServePlaysWhenPlayIsPressedAgain() throws Exception {
        Constant.VIDEO_IS_BUY = 1;
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
            players.add(shadow);
        });
        DataSource episode = DataSource.toDataSource(Constant.HOST_PIC + "/video/hlm_2.mp4");
        ShadowMediaPlayer.addException(episode, new IOException("unreachable"));
        Detail_VedioFragment detail = openPlayer("hlm");
        View play = detail.findViewById(R.id.iv_play);
        play.performClick();
        // the player that could not open the address is released
        BoxFixture.waitFor(() -> players.size() == 1 && players.get(0).getState() == ShadowMediaPlayer.State.END);
        assertEquals(0, box.count("/cs/logAction"));

        // the box serves it again; pause, play
        Map<DataSource, Exception> failures = ReflectionHelpers.getStaticField(ShadowMediaPlayer.class, "exceptions");
        failures.clear();
        play.performClick();
        play.performClick();
        BoxFixture.waitFor(() -> box.count("/cs/logAction") == 1);
    }

    @Test
    public void closingThePlayerEndsItsWatchTimeReports() throws Exception {
        ActivityController<Detail_VedioFragment> player = resumeFromTheWatchHistory(1);
        player.pause().stop().destroy();
        // the minute-by-minute report no longer holds the closed screen
        Handler reports = ReflectionHelpers.getField(player.get(), "handler");
        assertFalse(reports.hasMessages(40001));
    }

    @Test
    public void fullScreenAndBackBeforeAnyPlayReturnsToTheSmallPlayer() throws Exception {
        Detail_VedioFragment detail = openPlayer("hlm");
        View fullScreen = detail.findViewById(R.id.play_full_screen_btn);
        assertEquals(View.VISIBLE, fullScreen.getVisibility());
        fullScreen.performClick();
        detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, fullScreen.getVisibility());
    }

    /**
     * Opens the video's episode num (1-based) as the watch history (Download_VedioFragment) does,
     * until it plays.
     */
    private ActivityController<Detail_VedioFragment> resumeFromTheWatchHistory(int num) throws Exception {
        Constant.VIDEO_IS_BUY = 1;
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Detail_VedioFragment.class).putExtra("ID", "hlm")
                .putExtra("isPlay", true).putExtra("num", num).putExtra("videoMills", 5000);
        ActivityController<Detail_VedioFragment> player = Robolectric.buildActivity(Detail_VedioFragment.class, intent).setup();
        // the player is prepared: it reports the play (action 16)
        BoxFixture.waitFor(() -> box.count("/cs/logAction") == 1);
        return player;
    }

    /** The old player of this video, its details loaded. */
    private static Detail_VedioFragment openPlayer(String id) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Detail_VedioFragment.class).putExtra("ID", id);
        Detail_VedioFragment detail = Robolectric.buildActivity(Detail_VedioFragment.class, intent).setup().get();
        final ViewPager pages = (ViewPager) detail.findViewById(R.id.detail_Vedio_viewpager_id);
        BoxFixture.waitFor(() -> pages.getAdapter() != null);
        return detail;
    }

    /**
     * Plays the video in the old player: a short episode, whose points are due after the first
     * second watched; it stalls while the test runs.
     */
    private static Detail_VedioFragment playAShortEpisode(String id) throws Exception {
        Constant.VIDEO_IS_BUY = 1;
        final ShadowMediaPlayer.MediaInfo episode = new ShadowMediaPlayer.MediaInfo(1500, 0);
        episode.scheduleBufferUnderrunAtOffset(1000, 600000);
        ShadowMediaPlayer.setMediaInfoProvider(source -> episode);
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        Detail_VedioFragment detail = openPlayer(id);
        detail.findViewById(R.id.iv_play).performClick();
        return detail;
    }

    /** The first request the box got on that path. */
    private JSONObject sent(String path) {
        return box.requests.stream().filter(r -> path.equals(r.optString("path"))).findFirst().get();
    }
}
