package com.midero.lebamanager.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.external.androidquery.callback.AjaxStatus;
import com.norririx.Move_Android.AppTestRunner;
import com.norririx.Move_Android.Util.AppData;
import com.seltalio.BeeFramework.model.BusinessResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import standin.StandIns;

/**
 * The account job against the cloud stand-in, through the models as the screens call them: a
 * verify code is sent to the phone, a wrong code is refused, the right one registers, and the
 * password then logs in.
 */
@RunWith(AppTestRunner.class)
public class AccountModelsTest {

    private static final String PHONE = "13812345678";

    /** The replies the models hand their listeners (null for a failed request). */
    static class Replies implements BusinessResponse {
        final List<JSONObject> list = new ArrayList<JSONObject>();

        @Override
        public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) {
            list.add(jo);
        }
    }

    @Test
    public void wrongCodeIsRefusedRightCodeRegistersAndThePasswordLogsIn() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        Replies replies = new Replies();

        GetVerifyCodeModel verifyCode = new GetVerifyCodeModel(activity);
        verifyCode.addResponseListener(replies);
        verifyCode.getVerifyCode(PHONE);
        await(replies, 1);
        assertEquals(0, verifyCode.responseStatus.errorCode);
        String code = StandIns.cloud().sentCode(PHONE);
        assertNotNull("no code sent", code);

        RegisterModel register = new RegisterModel(activity);
        register.addResponseListener(replies);
        register.Register(PHONE, "pass1234", String.format("%04d", (Integer.parseInt(code) + 1) % 10000));
        await(replies, 2);
        assertNotEquals(0, register.responseStatus.errorCode);

        register.Register(PHONE, "pass1234", code);
        await(replies, 3);
        assertEquals(0, register.responseStatus.errorCode);

        LoginModel login = new LoginModel(activity);
        login.addResponseListener(replies);
        login.Login(PHONE, "pass1234", "mobile-1", null, "");
        await(replies, 4);
        assertEquals(0, login.responseStatus.errorCode);
        JSONObject result = new JSONObject(login.responseStatus.result);
        assertEquals(result.getString("token"), AppData.sp().getString("token", ""));
        assertEquals(PHONE, AppData.sp().getString("phone", ""));
        assertEquals(0, AppData.sp().getInt("isNewUser", -1));
    }

    /** Runs the main looper, where the replies arrive, until the listener has n of them (at most 15 s). */
    private static void await(Replies replies, int n) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (replies.list.size() < n && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("replies", n, replies.list.size());
        assertNotNull("the request failed", replies.list.get(n - 1));
    }
}
