package com.norririx.Move_Android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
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
import com.norririx.Move_Android.Activity.TabRun;
import com.norririx.Move_Android.Util.AppData;
import com.norririx.Move_Android.Util.BannerLayout;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The README's start command: starts the launcher under Robolectric as a user does, follows the
 * screens it opens and prints what each one shows, then its four tabs and its two side menus.
 * With -Dmove.wifi=<SSID> the phone is on that Wi-Fi: on the bus Wi-Fi (leba_..., yulehui_...) it
 * then opens the box's video list, game list and a picture album from the box tab.
 * Not part of the test suite (see pom.xml).
 */
@RunWith(AppTestRunner.class)
public class ProgramRun {

    @Test
    public void run() throws InterruptedException {
        String wifi = System.getProperty("move.wifi");
        if (wifi != null) {
            TabRun.joined(wifi);
        }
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
            settle();
            tapPastHints(launcher);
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
        if (AppData.getCheckWIFI().isConnectLeWifi() || AppData.getCheckWIFI().isConnectYulehui()) {
            openFromTheBoxTab(launcher);
        }
    }

    /** Lets the screens' requests come back: three seconds of the main looper, its clock going on. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }

    /** The box page shows three hints over it on the first run; the user taps through them. */
    private static void tapPastHints(Activity launcher) throws InterruptedException {
        for (int hint : new int[] {R.id.img_hint1, R.id.img_hint2, R.id.img_hint3}) {
            View v = launcher.findViewById(hint);
            if (v != null && v.getVisibility() == View.VISIBLE) {
                System.out.println("  (taps the hint " + launcher.getResources().getResourceEntryName(hint) + ")");
                v.performClick();
                settle();
            }
        }
    }

    /** From the box tab, as the user taps them: the video list, the game list, the pictures and an album. */
    private static void openFromTheBoxTab(Activity launcher) throws InterruptedException {
        launcher.findViewById(R.id.toolbar_tabthree).performClick();
        settle();
        boolean newBox = AppData.getCheckWIFI().isConnectLeWifi();
        int[] links = {R.id.lly_video, newBox ? R.id.lly_game_3d : R.id.lly_game, newBox ? R.id.lly_wapaper_3d : R.id.lly_wapaper};
        for (int link : links) {
            Thread.sleep(1600); // the box page drops a tap within 1.5 s of the last one
            launcher.findViewById(link).performClick();
            Activity screen = openNext();
            if (screen != null && link != R.id.lly_video && link != R.id.lly_game && link != R.id.lly_game_3d) {
                View album = findTagged(screen.getWindow().getDecorView());
                if (album == null) {
                    System.out.println("  (no album to tap)");
                } else {
                    System.out.println("  (taps the first album)");
                    album.performClick();
                    openNext();
                }
            }
        }
    }

    /** Opens the screen the program started last, lets it load and prints it; null if none. */
    private static Activity openNext() throws InterruptedException {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            System.out.println("  (nothing opened" + (dialog != null && dialog.isShowing() ? "; a dialog shows:)" : ")"));
            if (dialog != null && dialog.isShowing()) {
                printViews(dialog.getWindow().getDecorView(), "    ");
            }
            return null;
        }
        Activity screen = Robolectric.buildActivity(classOf(next), next).setup().get();
        settle();
        print(screen);
        return screen;
    }

    /** The first picture of a picture grid: the view that holds its album in its tag. */
    private static View findTagged(View v) {
        if (v.getTag(R.string.image_data) != null && v.hasOnClickListeners()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findTagged(g.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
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
