package com.norririx.Move_Android.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.norririx.Move_Android.AppTestRunner;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.Constant;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * 发现页（上网秘籍只在非上网盒子上显示）和旅游页（左右滑出面板）
 */
@RunWith(AppTestRunner.class)
public class DiscoveryAndTravelTest {

    private final int csType = Constant.CS_TYPE;

    @After
    public void tearDown() {
        Constant.CS_TYPE = csType;
    }

    @Test
    public void theInternetTipsRowIsHiddenOnAnInternetBox() {
        Constant.CS_TYPE = Constant.INTERNET_TYPE;
        DiscoveryActivity discovery = Robolectric.buildActivity(DiscoveryActivity.class).setup().get();
        assertEquals(View.GONE, discovery.findViewById(R.id.rlayout_discovery_activity_internet_cheats).getVisibility());
        assertEquals(View.VISIBLE, discovery.findViewById(R.id.rlayout_discovery_activity_web_games).getVisibility());

        Constant.CS_TYPE = Constant.INTERNET_TYPE + 1;
        discovery = Robolectric.buildActivity(DiscoveryActivity.class).setup().get();
        assertEquals(View.VISIBLE, discovery.findViewById(R.id.rlayout_discovery_activity_internet_cheats).getVisibility());
    }

    private static void fling(TravelActivity travel, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        travel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 400, 0));
        travel.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 400, 0));
        travel.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, 400, 0));
    }

    @Test
    public void aSwipeOnEachHalfOfTheScreenOpensThatSidesPanel() {
        TravelActivity travel = Robolectric.buildActivity(TravelActivity.class).setup().get();
        int half = Constant.PHONE_SCREEN_WIDTH / 2;

        fling(travel, half - 100, half + 100);
        assertTrue(travel.ftoRwindow.isShowing());
        assertFalse(travel.rtoLeftwindow.isShowing());

        travel.ftoRwindow.dismiss();
        fling(travel, half + 40, half - 100);
        assertTrue(travel.rtoLeftwindow.isShowing());
        assertFalse(travel.ftoRwindow.isShowing());
    }
}
