package com.norririx.Move_Android.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.norririx.Move_Android.AppTestRunner;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.AppData;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * 手机号登录：协议页、获取验证码、用验证码登录
 */
@RunWith(AppTestRunner.class)
public class LoginTest {

    private BoxFixture box;
    private final Map<String, String> codes = new ConcurrentHashMap<>();

    @Before
    public void setUp() throws Exception {
        box = new BoxFixture();
        box.on("/cs/getSecurityCode", body -> {
            String code = String.valueOf(1000 + codes.size());
            codes.put(body.optString("bindMobile"), code);
            return "{\"errorCode\":0}";
        });
        box.on("/cs/userLogin", body -> body.optString("securityCode").equals(codes.get(body.optString("bindMobile")))
                ? "{\"errorCode\":0,\"result\":{}}"
                : "{\"errorCode\":10016,\"errorMessage\":\"验证码错误\"}");
    }

    @After
    public void tearDown() {
        box.close();
    }

    @Test
    public void theAgreementOpensTheServiceTermsPage() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_login_activity_layout_wifi_agreement).performClick();
        Intent page = shadowOf(login).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());

        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        assertEquals(login.getString(R.string.login_wifi_agreement_no_brackets),
                ((TextView) web.findViewById(R.id.tv_base_title_layout_title)).getText().toString());
        assertEquals(LoginActivity.WIFI_AGREENTION_URL, shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void aShortNumberAsksForNoCode() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_activity_phone_number)).setText("1380013");
        login.findViewById(R.id.bt_login_activity_get_verification).performClick();
        Thread.sleep(200);
        assertEquals(0, box.requests.size());
        assertEquals(login.getString(R.string.phone_number_no_empty), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theCodeFromTheBoxLogsTheNumberIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_activity_phone_number)).setText("13800138000");
        final Button getCode = (Button) login.findViewById(R.id.bt_login_activity_get_verification);
        getCode.performClick();
        BoxFixture.waitFor(() -> !getCode.isEnabled());
        assertTrue(getCode.getText().toString().startsWith(login.getString(R.string.resend)));

        EditText code = (EditText) login.findViewById(R.id.et_login_activity_verification_code);
        code.setText("0000");
        login.findViewById(R.id.bt_login_activity_sure).performClick();
        BoxFixture.waitFor(() -> "验证码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(AppData.sp().getBoolean("login_station", false));

        code.setText(codes.get("13800138000"));
        login.findViewById(R.id.bt_login_activity_sure).performClick();
        BoxFixture.waitFor(login::isFinishing);
        assertEquals("13800138000", AppData.sp().getString("bindMobile", ""));
        assertTrue(AppData.sp().getBoolean("login_station", false));
    }
}
