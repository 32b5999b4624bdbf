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

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import standin.StandIns;

/**
 * Signing in against the cloud stand-in through LoginModel as A2_SigninVerificationActivity calls
 * it: a wrong verify code is refused and stores nothing, the code sent to the phone logs it in.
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
    public void wrongCodeIsRefusedAndTheSentCodeLogsIn() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        Replies replies = new Replies();
        String code = sendCode(PHONE);

        LoginModel login = new LoginModel(activity);
        login.addResponseListener(replies);
        login.Login(PHONE, String.format("%04d", (Integer.parseInt(code) + 1) % 10000), "mobile-1", null, "");
        await(replies, 1);
        assertNotEquals(0, login.responseStatus.errorCode);
        assertEquals("", AppData.sp().getString("token", ""));

        login.Login(PHONE, code, "mobile-1", null, "");
        await(replies, 2);
        assertEquals(0, login.responseStatus.errorCode);
        JSONObject result = new JSONObject(login.responseStatus.result);
        assertEquals(result.getString("token"), AppData.sp().getString("token", ""));
        assertEquals(PHONE, AppData.sp().getString("phone", ""));
        assertEquals(1, AppData.sp().getInt("isNewUser", -1));
    }

    /** Has the cloud send the phone a verify code (the request GetVerifyCodeModel makes) and reads the SMS. */
    private static String sendCode(String phone) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://api.service.example/user/getVerifyCode").openConnection();
        c.setConnectTimeout(5000);
        c.setReadTimeout(5000);
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("{\"phone\":\"" + phone + "\"}").getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
        c.disconnect();
        String code = StandIns.cloud().sentCode(phone);
        assertNotNull("no code sent", code);
        return code;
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
