package com.midero.lebamanager;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.midero.lebamanager.activity.TravelLineActivity;
import com.norririx.Move_Android.Activity.MainTabhostFragment;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.AppData;
import com.norririx.Move_Android.Util.SoftReferenceMap;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.StandIns;

/**
 * What the coach-ticket tests share: a time zone where it is midday (tickets are not sold from
 * 23:00 to 08:00), waiting for the stand-in's replies on the main looper, signing in, and finding
 * rows and popups on screen.
 */
public final class TravelFixture {

    private final TimeZone saved = TimeZone.getDefault();

    /** Puts the whole JVM (app and stand-in) into a zone where it is now about midday. */
    public TravelFixture() {
        int hour = (int) ((System.currentTimeMillis() / 3600000L) % 24);
        int offset = 12 - hour;
        if (offset < -12) {
            offset += 24;
        }
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", offset)));
    }

    public void close() {
        TimeZone.setDefault(saved);
        // the tab pages this test's launcher kept are not the next test's
        AppData.softReferenceMap = new SoftReferenceMap<String, Object>();
    }

    /** Runs the main looper, its clock going on 50 ms a turn, until the condition holds (at most 15 s). */
    public static void await(String what, BooleanSupplier until) {
        long end = System.currentTimeMillis() + 15000;
        while (!until.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        assertTrue("timed out waiting for " + what, until.getAsBoolean());
    }

    /** Signs the phone in at the cloud stand-in (code by SMS) and keeps phone and token as the app does. */
    public static void signIn(String phone) throws Exception {
        post("http://manager.portal.example/user/getVerifyCode", new JSONObject().put("phone", phone));
        String code = StandIns.cloud().sentCode(phone);
        JSONObject reply = post("http://manager.portal.example/user/login",
                new JSONObject().put("phone", phone).put("verifyCode", code));
        AppData.sp().edit().putString("phone", phone)
                .putString("token", reply.getJSONObject("result").getString("token")).commit();
    }

    /** Adds a common traveller to the signed-in account, as the travellers screen does (once: a name is kept once). */
    public static void addTraveller(String name, String idCard, String tel) throws Exception {
        post("http://service.example/user/addPassenger", new JSONObject()
                .put("phone", AppData.sp().getString("phone", "")).put("token", AppData.sp().getString("token", ""))
                .put("name", name).put("id", idCard).put("tel", tel));
    }

    private static JSONObject post(String url, JSONObject body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setConnectTimeout(5000);
        c.setReadTimeout(5000);
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** Starts the launcher and taps the travel tab in its tab bar; the launcher, showing the tab. */
    public static FragmentActivity openTravelTab() {
        // the tab pages kept from an earlier test's launcher belong to that run
        AppData.softReferenceMap = new SoftReferenceMap<String, Object>();
        MainTabhostFragment launcher = Robolectric.buildActivity(MainTabhostFragment.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        launcher.findViewById(R.id.toolbar_tabone).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // what the launcher started before (the splash page) is not the travel tab's
        while (shadowOf(launcher).getNextStartedActivity() != null) {
        }
        return launcher;
    }

    /** Searches the route on the travel tab (departure and arrival as the pickers keep them); the lines screen, its list shown. */
    public static TravelLineActivity searchFromTravelTab(String departure, String arrival) {
        AppData.sp().edit().putString("departure", departure).putString("destion", arrival).commit();
        FragmentActivity host = openTravelTab();
        host.findViewById(R.id.search_travel_ticket_line).performClick();
        Intent search = shadowOf(host).getNextStartedActivity();
        TravelLineActivity lines = Robolectric.buildActivity(TravelLineActivity.class, search).setup().get();
        await("the coaches", () -> lines.travelLinesAdapter != null);
        return lines;
    }

    /** The popup window shown last. */
    public static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Taps the row of the list whose text is the given one, as a finger would. */
    public static void tapRow(AdapterView<?> list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (text.equals(textOf(row))) {
                list.performItemClick(row, i, list.getAdapter().getItemId(i));
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** All the texts in the view, joined by spaces. */
    public static String textOf(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        StringBuilder s = new StringBuilder();
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                String t = textOf(g.getChildAt(i));
                if (t.length() > 0) {
                    s.append(s.length() > 0 ? " " : "").append(t);
                }
            }
        }
        return s.toString();
    }
}
