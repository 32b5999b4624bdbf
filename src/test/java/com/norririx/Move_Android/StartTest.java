package com.norririx.Move_Android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.norririx.Move_Android.Activity.BannerLayoutActivity;
import com.norririx.Move_Android.Util.AppData;
import com.norririx.Move_Android.Util.BannerLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

@RunWith(AppTestRunner.class)
public class StartTest {

    @Test
    public void guideShowsThreePagesAndTheEnterButtonOnTheLastClosesIt() {
        ActivityController<BannerLayoutActivity> controller =
                Robolectric.buildActivity(BannerLayoutActivity.class).setup();
        BannerLayoutActivity guide = controller.get();
        assertFalse(AppData.sp().getBoolean("isShowBanner", true));

        BannerLayout banner = (BannerLayout) guide.findViewById(R.id.recommend_Banner);
        Button enter = (Button) guide.findViewById(R.id.btn_enter);
        assertEquals(3, banner.getChildCount());
        assertEquals(View.GONE, enter.getVisibility());

        banner.setScrollToScreen(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, enter.getVisibility());

        enter.performClick();
        assertTrue(guide.isFinishing());
    }
}
