package com.norririx.Move_Android.Util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import com.norririx.Move_Android.AppTestRunner;
import com.norririx.Move_Android.Dao.Dao;
import com.norririx.Move_Android.Model.FileState;
import com.norririx.Move_Android.Model.Resources_GamesModel;
import com.norririx.Move_Android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import java.util.ArrayList;

/**
 * The games offered when points are short for a video, and the per-view click lock of the
 * offline-caching screens.
 */
@RunWith(AppTestRunner.class)
public class PointsAndClickRulesTest {

    private static Resources_GamesModel game(String id, int price) {
        Resources_GamesModel g = new Resources_GamesModel();
        g.resId = id;
        g.name = "game" + id;
        g.price = price;
        return g;
    }

    @Test
    public void offeredGamesAreUndownloadedPointEarnersTakenUntilTheyCoverTheShortfall() {
        Context context = RuntimeEnvironment.getApplication();
        new Dao(context).insertFileState(new FileState("g2", DateHelp.getCurrentTime(), "", "", "", "", 0,
                "game2", "", "", 10, "1M", 3, 2, 0, 0, 0, 0, 0, 0, 0));
        ArrayList<Resources_GamesModel> games = new ArrayList<Resources_GamesModel>();
        games.add(game("g1", 5));
        games.add(game("g2", 10));
        games.add(game("g3", -3));
        games.add(game("g4", 8));
        games.add(game("g5", 4));

        GameDownLoadDataFilter enough = new GameDownLoadDataFilter(context, games, 12);
        assertEquals("", enough.returnErrorMsg());
        assertEquals(2, enough.returnFilterList().size());
        assertEquals("g1", enough.returnFilterList().get(0).resId);
        assertEquals("g4", enough.returnFilterList().get(1).resId);

        GameDownLoadDataFilter tooFew = new GameDownLoadDataFilter(context, games, 100);
        assertEquals(context.getString(R.string.game_filter_not_enough), tooFew.returnErrorMsg());
        assertTrue(tooFew.returnFilterList().isEmpty());

        ArrayList<Resources_GamesModel> none = new ArrayList<Resources_GamesModel>();
        none.add(game("g2", 10));
        none.add(game("g3", -3));
        assertEquals(context.getString(R.string.game_filter_no_game),
                new GameDownLoadDataFilter(context, none, 1).returnErrorMsg());
    }

    /** The lock's clock here is the host's (its package instrumented), which runs only when the test runs it. */
    @Test
    @Config(instrumentedPackages = "com.norririx.Move_Android.Util")
    public void aViewOpensOnceUntilTheScreenClearsTheRecord() {
        View header = new View(RuntimeEnvironment.getApplication());
        View other = new View(RuntimeEnvironment.getApplication());
        ClickIntervalUtil clicks = ClickIntervalUtil.getInstance();
        clicks.cleanHashMap();
        assertTrue(clicks.isClickAbleByFlag(header));
        assertFalse(clicks.isClickAbleByFlag(header));
        assertTrue(clicks.isClickAbleByFlag(other));
        clicks.cleanHashMap();
        assertTrue(clicks.isClickAbleByFlag(header));

        View pause = new View(RuntimeEnvironment.getApplication());
        assertTrue(clicks.isClickAbleByFlage(pause));
        assertFalse(clicks.isClickAbleByFlage(pause));
        ShadowSystemClock.advanceBy(Duration.ofMillis(1000));
        assertTrue(clicks.isClickAbleByFlage(pause));
    }
}
