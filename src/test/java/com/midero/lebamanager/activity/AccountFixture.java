package com.midero.lebamanager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;

import com.external.androidquery.callback.AjaxStatus;
import com.midero.lebamanager.model.GetVerifyCodeModel;
import com.midero.lebamanager.model.LoginModel;
import com.norririx.Move_Android.Activity.MainTabhostFragment;
import com.norririx.Move_Android.R;
import com.seltalio.BeeFramework.model.BusinessResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import standin.StandIns;

/**
 * What the account tests share: the launcher with its left menu open, taps a user makes (far
 * enough apart for CommonUtils not to drop them), waits for cloud replies, and signing in against
 * the cloud stand-in.
 */
public final class AccountFixture {

    private AccountFixture() {
    }

    /** Taps the view; first waits out the screens' double-tap guard (CommonUtils: 500 ms of the wall clock). */
    public static void tap(View v) {
        try {
            Thread.sleep(600);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("not clickable", v.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, where the cloud replies arrive, until the condition holds (at most 15 s). */
    public static void await(String what, Condition condition) throws Exception {
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(15);
        while (!condition.holds()) {
            if (System.nanoTime() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    public interface Condition {
        boolean holds() throws Exception;
    }

    /** Lets a side menu's slide run to its end (the drawer moves on computeScroll, which drawing calls). */
    public static void settle(DrawerLayout drawer) {
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
    }

    private static final List<ActivityController<MainTabhostFragment>> launchers = new ArrayList<>();

    /** The launcher, started as the user starts it (the splash it opens is left aside). */
    public static MainTabhostFragment startLauncher() {
        ActivityController<MainTabhostFragment> controller = Robolectric.buildActivity(MainTabhostFragment.class).setup();
        launchers.add(controller);
        MainTabhostFragment main = controller.get();
        shadowOf(main).getNextStartedActivity();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * Closes the launchers the test started, as the system does when the user leaves: the tab pages
     * stay cached (AppData.softReferenceMap) for the next launcher, which can only take them once
     * the old one has let them go.
     */
    public static void closeLaunchers() {
        for (ActivityController<MainTabhostFragment> controller : launchers) {
            controller.pause().stop().destroy();
        }
        launchers.clear();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The launcher with the left menu opened by the travel tab's menu button. */
    public static MainTabhostFragment openLeftMenu() {
        MainTabhostFragment main = startLauncher();
        tap(main.findViewById(R.id.toolbar_tabone));
        View travel = main.getSupportFragmentManager().findFragmentByTag("tab_one").getView();
        tap(travel.findViewById(R.id.top_menu));
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.main_drawer);
        settle(drawer);
        assertTrue("left menu not open", drawer.isDrawerOpen(Gravity.LEFT));
        return main;
    }

    /** Taps the view and returns the screen it starts, built as the system would build it. */
    public static Activity tapToOpen(Activity from, View v, Class<? extends Activity> expected) {
        tap(v);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** Signs the phone in through the app's models (a verify code by SMS, then login); returns the token. */
    public static String signIn(Activity activity, String phone) throws Exception {
        final JSONObject[] reply = new JSONObject[1];
        final boolean[] done = new boolean[1];
        BusinessResponse listener = new BusinessResponse() {
            @Override
            public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) {
                reply[0] = jo;
                done[0] = true;
            }
        };
        GetVerifyCodeModel code = new GetVerifyCodeModel(activity);
        code.addResponseListener(listener);
        code.getVerifyCode(phone);
        await("verify code", () -> done[0]);
        assertNotNull("verify code request failed", reply[0]);
        done[0] = false;
        LoginModel login = new LoginModel(activity);
        login.addResponseListener(listener);
        login.Login(phone, StandIns.cloud().sentCode(phone), "mobile-" + phone, null, "");
        await("login", () -> done[0]);
        assertEquals(0, login.responseStatus.errorCode);
        return new JSONObject(login.responseStatus.result).getString("token");
    }
}
