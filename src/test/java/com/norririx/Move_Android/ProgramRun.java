package com.norririx.Move_Android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norririx.Move_Android.Activity.MainTabhostFragment;
import com.norririx.Move_Android.Util.BannerLayout;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/**
 * The README's start command: starts the launcher under Robolectric as a user does, follows the
 * screens it opens and prints what each one shows, then its four tabs and its two side menus.
 * Not part of the test suite (see pom.xml).
 */
@RunWith(AppTestRunner.class)
public class ProgramRun {

    @Test
    public void run() {
        Activity launcher = Robolectric.buildActivity(MainTabhostFragment.class).setup().get();
        print(launcher);
        Activity current = launcher;
        for (int i = 0; i < 5; i++) {
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next == null) {
                ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
                next = shadowOf(current).getNextStartedActivity();
            }
            if (next == null) {
                break;
            }
            current = Robolectric.buildActivity(classOf(next), next).setup().get();
            print(current);
            BannerLayout banner = findBanner(current.getWindow().getDecorView());
            if (banner != null) {
                for (int page = 1; page < banner.getChildCount(); page++) {
                    banner.setScrollToScreen(page);
                    shadowOf(Looper.getMainLooper()).idle();
                    System.out.println("  -- page " + (page + 1) + " of " + banner.getChildCount());
                    printViews(current.getWindow().getDecorView(), "  ");
                }
                View enter = current.findViewById(R.id.btn_enter);
                if (enter != null && enter.getVisibility() == View.VISIBLE) {
                    System.out.println("  (taps " + ((Button) enter).getText() + ")");
                    enter.performClick();
                }
            }
        }
        System.out.println("== back on " + launcher.getClass().getSimpleName()
                + (launcher.isFinishing() ? " (finished)" : " (running)"));

        // the four tabs, as the user taps them, and the two side menus
        int[] tabs = {R.id.toolbar_tabone, R.id.toolbar_tabtwo, R.id.toolbar_tabthree, R.id.toolbar_tabfour};
        for (int tab : tabs) {
            launcher.findViewById(tab).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Fragment page = ((FragmentActivity) launcher).getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            System.out.println("== tab " + launcher.getResources().getResourceEntryName(tab) + ": "
                    + (page == null ? "-" : page.getClass().getSimpleName()));
            printViews(launcher.findViewById(R.id.fragment_container), "  ");
        }
        String[][] menus = {{"com.midero.lebamanger.menuAction", "left"}, {"com.midero.lebamanger.infoAction", "right"}};
        for (String[] menu : menus) {
            launcher.sendBroadcast(new Intent(menu[0]));
            shadowOf(Looper.getMainLooper()).idle();
            DrawerLayout drawer = (DrawerLayout) launcher.findViewById(R.id.main_drawer);
            for (int i = 0; i < 100; i++) {
                ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
                drawer.computeScroll();
            }
            int gravity = menu[1].equals("left") ? Gravity.LEFT : Gravity.RIGHT;
            System.out.println("== " + menu[1] + " menu" + (drawer.isDrawerOpen(gravity) ? " (open)" : " (closed)"));
            printViews(launcher.findViewById(menu[1].equals("left") ? R.id.main_left_menu : R.id.main_right_menu), "  ");
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static BannerLayout findBanner(View v) {
        if (v instanceof BannerLayout) {
            return (BannerLayout) v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                BannerLayout b = findBanner(g.getChildAt(i));
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    private static void print(Activity activity) {
        System.out.println("== screen " + activity.getClass().getSimpleName());
        printViews(activity.getWindow().getDecorView(), "  ");
    }

    private static void printViews(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = "";
        if (v.getId() != View.NO_ID && (v.getId() >>> 24) != 0) {
            try {
                id = " #" + v.getResources().getResourceEntryName(v.getId());
            } catch (Resources.NotFoundException e) {
                id = " #" + v.getId();
            }
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println(indent + (v instanceof Button ? "[" + ((TextView) v).getText() + "]" : "\"" + ((TextView) v).getText() + "\"") + id);
        } else if (v instanceof ImageView || v instanceof BannerLayout) {
            System.out.println(indent + v.getClass().getSimpleName() + id);
        }
        if (v instanceof BannerLayout) {
            BannerLayout banner = (BannerLayout) v;
            if (banner.getCurrentScreenIndex() < banner.getChildCount()) {
                printViews(banner.getChildAt(banner.getCurrentScreenIndex()), indent + "  ");
            }
        } else if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                printViews(g.getChildAt(i), indent);
            }
        }
    }
}
