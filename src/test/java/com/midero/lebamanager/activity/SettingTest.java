package com.midero.lebamanager.activity;

import static com.midero.lebamanager.activity.CloudSession.login;
import static com.midero.lebamanager.activity.CloudSession.tap;
import static com.midero.lebamanager.activity.CloudSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.norririx.Move_Android.AppTestRunner;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.AppData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.StandIns;

/**
 * 设置（左侧菜单“设置”打开）：显示云端的设置信息，退出登录后云端和本地都不再有登录。
 */
@RunWith(AppTestRunner.class)
public class SettingTest {

    private static boolean refreshSent() {
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("com.midero.lebamanger.refreshAction".equals(sent.getAction())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void loggingOutEndsTheLoginAtTheCloudAndOnThePhone() throws Exception {
        String phone = "13900001001";
        login(phone);
        A13_SettingActivity setting = Robolectric.buildActivity(A13_SettingActivity.class, new Intent()).setup().get();
        TextView site = (TextView) setting.findViewById(R.id.a13_tv_official_site);
        waitFor(() -> site.getText().length() > 0);

        tap(setting.findViewById(R.id.a13_btn_logout));
        waitFor(setting::isFinishing);
        assertNull(StandIns.cloud().token(phone));
        assertEquals("", AppData.sp().getString("token", ""));
        assertTrue(refreshSent());
    }

    @Test
    public void aLoginTheCloudNoLongerKnowsIsClearedOnThePhoneToo() throws Exception {
        String phone = "13900001002";
        login(phone);
        String stale = AppData.sp().getString("token", "");
        String current = login(phone);
        AppData.sp().edit().putString("token", stale).commit();
        A13_SettingActivity setting = Robolectric.buildActivity(A13_SettingActivity.class, new Intent()).setup().get();

        tap(setting.findViewById(R.id.a13_btn_logout));
        waitFor(setting::isFinishing);
        assertEquals("", AppData.sp().getString("token", ""));
        // 另一台手机上的登录不受影响
        assertEquals(current, StandIns.cloud().token(phone));
    }
}
