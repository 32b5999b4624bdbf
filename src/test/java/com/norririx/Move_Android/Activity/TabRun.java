package com.norririx.Move_Android.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

import com.external.androidquery.callback.AjaxStatus;
import com.midero.lebamanager.fragment.G0_IntegeralFragment;
import com.midero.lebamanager.fragment.Video_3D_Fragment;
import com.midero.lebamanager.model.GetVerifyCodeModel;
import com.midero.lebamanager.model.LoginModel;
import com.midero.lebamanager.model.YoumiEventModel;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.AppData;
import com.norririx.Move_Android.Util.Constant;
import com.norririx.Move_Android.Util.SoftReferenceMap;
import com.seltalio.BeeFramework.model.BusinessResponse;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

import standin.StandIns;

/**
 * The launcher run to its tabs for the tab screens' tests: the phone's Wi-Fi, a signed-in account
 * on the cloud stand-in, and what the program started.
 */
public final class TabRun {

    private TabRun() {
    }

    /**
     * Starts the launcher (its TabsFragment opens the start tab) as in a new process: the tab pages
     * that an earlier test's launcher left in the shared soft-reference map are gone, and the
     * statics the tab screens keep for the process start again from their first values.
     */
    static MainTabhostFragment launch() throws Exception {
        AppData.softReferenceMap = new SoftReferenceMap<String, Object>();
        Constant.DevId = "";
        G0_IntegeralFragment.sendPointFlag = true;
        Video_3D_Fragment.isShowFlow = false;
        Video_3D_Fragment.ispersonaluser = false;
        setStatic(Video_3D_Fragment.class, "outState", null);
        setStatic(Video_3D_Fragment.class, "index", -1);
        setStatic(Video_3D_Fragment.class, "mark", -1);
        setStatic(Video_3D_Fragment.class, "location", 1);
        setStatic(Video_3D_Fragment.class, "initFlag", false);
        MainTabhostFragment launcher = Robolectric.buildActivity(MainTabhostFragment.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return launcher;
    }

    private static void setStatic(Class<?> c, String name, Object value) throws Exception {
        Field field = c.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** A tap on a control; first waits out the screens' double-tap guards (at most 1.5 s). */
    static void tap(Activity activity, int id) throws InterruptedException {
        Thread.sleep(1600);
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity the program started of that class (others started before are skipped), or null. */
    static Intent started(Class<?> screen) {
        return started(screen.getName());
    }

    /** The next activity the program started under that class name (others started before are skipped), or null. */
    static Intent started(String screen) {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && screen.equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    /** The popup window the program showed last. */
    static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The phone sees these access points when it scans. */
    static void inRange(String... ssids) {
        List<ScanResult> results = new ArrayList<ScanResult>();
        for (int i = 0; i < ssids.length; i++) {
            results.add(ShadowScanResult.newInstance(ssids[i], "00:11:22:33:44:5" + i, "[WPA2-PSK-CCMP]", -40 - i, 2412));
        }
        shadowOf(AppData.getWifiManager()).setScanResults(results);
    }

    /** The phone is on this Wi-Fi network. */
    public static void joined(String ssid) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setNetworkId(1);
        shadowOf(AppData.getWifiManager()).setConnectionInfo(info);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** On the bus Wi-Fi the launcher opens the box page first; the user taps through the three hints over it. */
    static MainTabhostFragment pastTheHints(String ssid) throws Exception {
        joined(ssid);
        final MainTabhostFragment launcher = launch();
        waitFor(() -> launcher.findViewById(R.id.img_hint1) != null
                && launcher.findViewById(R.id.img_hint1).getVisibility() == View.VISIBLE);
        launcher.findViewById(R.id.img_hint1).performClick();
        launcher.findViewById(R.id.img_hint2).performClick();
        launcher.findViewById(R.id.img_hint3).performClick();
        return launcher;
    }

    /** Signs the phone in on the cloud stand-in with the code it was sent, as the sign-in screen does. */
    static void signIn(String phone) throws InterruptedException {
        Activity activity = Robolectric.setupActivity(Activity.class);
        final List<JSONObject> replies = new ArrayList<JSONObject>();
        BusinessResponse listener = new BusinessResponse() {
            @Override
            public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) {
                replies.add(jo);
            }
        };
        GetVerifyCodeModel verifyCode = new GetVerifyCodeModel(activity);
        verifyCode.addResponseListener(listener);
        verifyCode.getVerifyCode(phone);
        waitFor(() -> replies.size() == 1);
        LoginModel login = new LoginModel(activity);
        login.addResponseListener(listener);
        login.Login(phone, StandIns.cloud().sentCode(phone), "mobile-1", null, "");
        waitFor(() -> replies.size() == 2);
        assertEquals(0, login.responseStatus.errorCode);
    }

    /**
     * Credits points to the signed-in phone's account the way the offer walls report them
     * (YoumiEventModel; the report goes to the cloud stand-in on this machine).
     */
    static void credit(int points) throws InterruptedException {
        final List<JSONObject> replies = new ArrayList<JSONObject>();
        YoumiEventModel report = new YoumiEventModel(Robolectric.setupActivity(Activity.class));
        report.addResponseListener(new BusinessResponse() {
            @Override
            public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) {
                replies.add(jo);
            }
        });
        report.sendYoumiPointToServer(points);
        waitFor(() -> replies.size() == 1);
        assertEquals(0, report.responseStatus.errorCode);
    }

    /** Runs the main looper, its clock going on 100 ms a turn, until the condition holds (at most 15 s). */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
