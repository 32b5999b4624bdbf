package com.midero.lebamanager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.external.androidquery.callback.AjaxStatus;
import com.midero.lebamanager.model.GetVerifyCodeModel;
import com.midero.lebamanager.model.LoginModel;
import com.norririx.Move_Android.Util.AppData;
import com.seltalio.BeeFramework.model.BusinessResponse;

import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import standin.StandIns;

/**
 * Test helpers for the personal-centre screens: signs a phone in at the cloud stand-in through the
 * app's own login models (phone and token land in the app's preferences), waits on the main looper.
 */
final class CloudSession {

    private CloudSession() {
    }

    /** Signs the phone in with the SMS code the stand-in sent it; returns the token. */
    static String login(String phone) throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        final int[] replies = {0};
        BusinessResponse count = new BusinessResponse() {
            @Override
            public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) {
                replies[0]++;
            }
        };
        GetVerifyCodeModel verifyCode = new GetVerifyCodeModel(activity);
        verifyCode.addResponseListener(count);
        verifyCode.getVerifyCode(phone);
        waitFor(() -> replies[0] == 1);
        String code = StandIns.cloud().sentCode(phone);
        assertNotNull("no code sent", code);
        LoginModel login = new LoginModel(activity);
        login.addResponseListener(count);
        login.Login(phone, code, "mobile-1", null, "");
        waitFor(() -> replies[0] == 2);
        assertEquals(0, login.responseStatus.errorCode);
        return AppData.sp().getString("token", "");
    }

    /** Runs the main looper until done (at most 15 s). */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap as the user gives it: the screens drop a second tap within 500 ms. */
    static void tap(View v) throws InterruptedException {
        Thread.sleep(550);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
