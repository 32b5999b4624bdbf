package com.norririx.Move_Android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.norririx.Move_Android.Activity.BannerLayoutActivity;
import com.norririx.Move_Android.Activity.MainFirstPageActivity;
import com.norririx.Move_Android.Activity.MainTabhostFragment;
import com.norririx.Move_Android.Util.BannerLayout;
import com.midero.lebamanager.fragment.TabsFragment;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(AppTestRunner.class)
public class StartTest {

    /** Starts the launcher and the splash it opens; returns the splash after its five seconds. */
    private MainFirstPageActivity startAndWaitForSplash(MainTabhostFragment launcher) {
        Intent splashIntent = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MainFirstPageActivity.class.getName(), splashIntent.getComponent().getClassName());
        MainFirstPageActivity splash = Robolectric.buildActivity(MainFirstPageActivity.class, splashIntent).setup().get();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertTrue(splash.isFinishing());
        return splash;
    }

    @Test
    public void launcherShowsTheSplashThenTheGuideOnlyOnTheFirstRun() {
        ActivityController<MainTabhostFragment> first = Robolectric.buildActivity(MainTabhostFragment.class).setup();
        MainTabhostFragment launcher = first.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(launcher.getSupportFragmentManager().findFragmentById(R.id.main_tabs) instanceof TabsFragment);
        assertTrue(launcher.findViewById(R.id.fragment_container) != null);
        assertTrue(launcher.findViewById(R.id.toolbar_tabone) != null);
        MainFirstPageActivity splash = startAndWaitForSplash(launcher);

        Intent guideIntent = shadowOf(splash).getNextStartedActivity();
        assertEquals(BannerLayoutActivity.class.getName(), guideIntent.getComponent().getClassName());
        BannerLayoutActivity guide = Robolectric.buildActivity(BannerLayoutActivity.class, guideIntent).setup().get();
        BannerLayout banner = (BannerLayout) guide.findViewById(R.id.recommend_Banner);
        Button enter = (Button) guide.findViewById(R.id.btn_enter);
        assertEquals(3, banner.getChildCount());
        assertEquals(3, ((LinearLayout) guide.findViewById(R.id.recommend_Banner_Screen_Point)).getChildCount());
        assertEquals(View.GONE, enter.getVisibility());

        banner.setScrollToScreen(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, enter.getVisibility());
        enter.performClick();
        assertTrue(guide.isFinishing());
        assertFalse(launcher.isFinishing());

        first.pause().stop().destroy();
        ActivityController<MainTabhostFragment> second = Robolectric.buildActivity(MainTabhostFragment.class).setup();
        assertNull(shadowOf(startAndWaitForSplash(second.get())).getNextStartedActivity());
        second.pause().stop().destroy();
    }
}
