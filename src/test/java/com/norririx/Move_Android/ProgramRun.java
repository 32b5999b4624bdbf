package com.norririx.Move_Android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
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
 * screens it opens and prints what each one shows. Not part of the test suite (see pom.xml).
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
