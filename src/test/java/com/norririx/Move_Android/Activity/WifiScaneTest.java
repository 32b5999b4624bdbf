package com.norririx.Move_Android.Activity;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.TextView;

import com.norririx.Move_Android.AppTestRunner;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.AppData;
import com.norririx.Move_Android.Util.Constant;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 旧盒子WIFI页：从盒子取兑换比率（/im/getRate）和剩余流量，用积分兑换上网流量（/im/renewLease）
 */
@RunWith(AppTestRunner.class)
public class WifiScaneTest {

    private static final long MB = 1048576;

    private BoxFixture box;
    private final AtomicLong surplus = new AtomicLong(20 * MB);
    private final int csType = Constant.CS_TYPE;

    @Before
    public void setUp() throws Exception {
        box = new BoxFixture();
        // 每份流量10积分、10MB
        box.on("/im/getRate", body -> "{\"errorCode\":0,\"result\":\"10\"}");
        box.on("/im/renewLease", body -> {
            try {
                long left = surplus.addAndGet(body.getInt("flowPackets") * 10 * MB);
                JSONObject result = new JSONObject().put("surplusFlow", left).put("freeFlow", 50 * MB).put("totalUsedFlow", 5 * MB);
                return new JSONObject().put("errorCode", 0).put("result", result).toString();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        Constant.CS_TYPE = Constant.BUS_TYPE;
        AppData.sp().edit().putBoolean("login_station", true).commit();
        AppData.getInfor.setTotalConsumePoints(0);
    }

    @After
    public void tearDown() {
        box.close();
        Constant.CS_TYPE = csType;
        AppData.sp().edit().remove("login_station").remove("TotalPoints").remove("TotalConsumePoints").commit();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static WifiScaneFragment openWithRate() throws InterruptedException {
        final WifiScaneFragment wifi = Robolectric.buildActivity(WifiScaneFragment.class).setup().get();
        BoxFixture.waitFor(() -> "20MB".equals(text(wifi, R.id.surfing_time)));
        return wifi;
    }

    @Test
    public void pointsBuyFlowPacketsFromTheBox() throws Exception {
        AppData.getInfor.setTotTotalPoints(100);
        WifiScaneFragment wifi = openWithRate();
        assertEquals("5MB", text(wifi, R.id.save_surf_time));
        assertEquals(" 100分", text(wifi, R.id.user_integral));

        wifi.findViewById(R.id.wifi_scane_convert_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.add_btn).performClick();
        dialog.findViewById(R.id.add_btn).performClick();
        assertEquals("2", ((TextView) dialog.findViewById(R.id.convert_time_edit)).getText().toString());
        dialog.findViewById(R.id.yes).performClick();

        BoxFixture.waitFor(() -> "40MB".equals(text(wifi, R.id.surfing_time)));
        assertEquals(2, box.requests.get(box.requests.size() - 1).getInt("flowPackets"));
        assertEquals(20, AppData.getInfor.returnTotalConsumePoints());
        assertEquals(" 80分", text(wifi, R.id.user_integral));
        assertEquals(wifi.getString(R.string.convert_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noMorePacketsThanThePointsCover() throws Exception {
        AppData.getInfor.setTotTotalPoints(15);
        WifiScaneFragment wifi = openWithRate();
        wifi.findViewById(R.id.wifi_scane_convert_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.add_btn).performClick();
        dialog.findViewById(R.id.add_btn).performClick();
        assertEquals("1", ((TextView) dialog.findViewById(R.id.convert_time_edit)).getText().toString());
        assertEquals("积分不够,请下载游戏或应用赚取积分", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aBoxThatNoLongerKnowsThePhoneRegistersItAndThenGivesTheRate() throws Exception {
        AppData.getInfor.setTotTotalPoints(100);
        final AtomicInteger asked = new AtomicInteger();
        // 盒子第一次答“设备不存在”（10005），重新注册后照常给兑换比率
        box.on("/im/getRate", body -> asked.getAndIncrement() == 0
                ? "{\"errorCode\":10005,\"errorMessage\":\"设备不存在\"}" : "{\"errorCode\":0,\"result\":\"10\"}");
        box.on("/cs/register", body -> "{\"errorCode\":0,\"result\":{\"ticket\":\"t-again\"}}");
        WifiScaneFragment wifi = openWithRate();
        assertEquals(1, box.count("/cs/register"));
        assertEquals(2, box.count("/im/getRate"));
        assertEquals("5MB", text(wifi, R.id.save_surf_time));
    }
}
