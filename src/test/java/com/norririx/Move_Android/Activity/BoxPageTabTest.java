package com.norririx.Move_Android.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.midero.lebamanager.activity.A1_SigninActivity;
import com.midero.lebamanager.activity.Glasses_OrderActivity;
import com.midero.lebamanager.fragment.Video_3D_Fragment;
import com.norririx.Move_Android.AppTestRunner;
import com.norririx.Move_Android.PaymentScreen;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.Constant;
import com.norririx.Move_Android.Util.CustomDialog;
import com.norririx.Move_Android.View.Movie3DPopuwindow;
import com.norririx.Move_Android.View.ZhifubaoAndWeixinPopuwindow;
import com.pingplusplus.android.PaymentActivity;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.CloudServer;
import standin.StandIns;

/**
 * The box page (tab_three, Video_3D_Fragment): finding and joining the bus Wi-Fi, the 3D cinema,
 * free and bought internet time, points for data on the old box, renting 3D glasses, and the
 * links to the box's screens.
 */
@RunWith(AppTestRunner.class)
public class BoxPageTabTest {

    private BoxFixture box;
    private MainTabhostFragment launcher;

    @Before
    public void setUp() throws Exception {
        box = new BoxFixture();
        box.on("/manager/getDevStatus", body -> "{\"errorCode\":0,\"result\":{\"devId\":\"dev-8\"}}");
        box.on("/manager/lebaCheck", body -> "{\"errorCode\":0,\"result\":1}");
        box.on("/manager/getPayTraffic", body -> "{\"errorCode\":0}");
        box.on("/manager/getVideoList", body -> "{\"errorCode\":0,\"result\":{\"videos\":["
                + "{\"id\":\"7\",\"name\":\"阿凡达\",\"imageUrl\":\"" + Constant.HOST_PIC + "/img/7.jpg\"},"
                + "{\"id\":\"9\",\"name\":\"少年派\",\"imageUrl\":\"" + Constant.HOST_PIC + "/img/9.jpg\"}]}}");
    }

    @After
    public void tearDown() {
        box.close();
    }

    private String text(int id) {
        return ((TextView) launcher.findViewById(id)).getText().toString();
    }

    private String string(int id) {
        return launcher.getString(id);
    }

    /** On the bus Wi-Fi the page opens first; the user taps through the three hints over it. */
    private void onTheBusPastTheHints() throws Exception {
        launcher = TabRun.pastTheHints("lewifi_bus8");
    }

    private void serviceType(int serviceType, int leasePrice) {
        box.on("/manager/getDevServiceType", body -> "{\"errorCode\":0,\"result\":{\"serviceType\":" + serviceType
                + ",\"price\":300,\"roamingPrice\":0,\"leaseTime\":2,\"leasePrice\":" + leasePrice + ",\"maxUseFlow\":100}}");
    }

    @Test
    public void searchingFindsTheBusWifiAndJoiningItShowsItJoined() throws Exception {
        TabRun.inRange("home", "lewifi_bus8");
        launcher = TabRun.launch();
        TabRun.tap(launcher, R.id.toolbar_tabthree);
        assertEquals(string(R.string.no_lewifi) + string(R.string.lewifi), text(R.id.tv_no_lewifi));

        TabRun.tap(launcher, R.id.btn_serach_lewifi);
        assertEquals(string(R.string.find_lewifi) + "\"lewifi_bus8\"", text(R.id.tv_no_lewifi));
        assertEquals(string(R.string.connect_lewifi), text(R.id.btn_serach_lewifi));

        TabRun.tap(launcher, R.id.btn_serach_lewifi);
        TabRun.joined("lewifi_bus8");
        TabRun.waitFor(() -> string(R.string.access_to_Internet).equals(text(R.id.btn_serach_lewifi)));
        assertEquals(string(R.string.lewifi_connected) + "\"lewifi_bus8\"", text(R.id.tv_no_lewifi));
        assertTrue(((Button) launcher.findViewById(R.id.btn_serach_lewifi)).isEnabled());
    }

    @Test
    public void searchingWithNoBusWifiInRangeSaysSo() throws Exception {
        TabRun.inRange("home");
        launcher = TabRun.launch();
        TabRun.tap(launcher, R.id.toolbar_tabthree);
        TabRun.tap(launcher, R.id.btn_serach_lewifi);
        assertEquals("没有找到热点,请稍后再试!", ShadowToast.getTextOfLatestToast());
        assertEquals(string(R.string.serach_lewifi), text(R.id.btn_serach_lewifi));
    }

    @Test
    public void theCinemaShowsTheBoxFilmsAndAFilmOpensThePlayer() throws Exception {
        serviceType(2, 500);
        onTheBusPastTheHints();
        final AdapterView<?> films = (AdapterView<?>) launcher.findViewById(R.id.fancyCoverFlow);
        TabRun.waitFor(() -> films.getAdapter() != null);
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.lly_cinema_3d).getVisibility());
        assertEquals(2, films.getAdapter().getCount());

        Thread.sleep(600);
        films.performItemClick(null, 1, 1);
        Intent player = TabRun.started(Detail_VedioFragment1.class);
        assertNotNull(player);
        assertEquals("9", player.getStringExtra("ID"));
    }

    /** Opens the rent popup (5 yuan a pair for 2 hours on this box), which asks the box first: the popup's view. */
    private View rentPopup() throws Exception {
        final View rent = launcher.findViewById(R.id.btn_rent_glass);
        TabRun.waitFor(() -> rent.getVisibility() == View.VISIBLE);
        int asked = box.count("/manager/getPayTraffic");

        TabRun.tap(launcher, R.id.btn_rent_glass);
        TabRun.waitFor(() -> TabRun.latestPopup() instanceof Movie3DPopuwindow && TabRun.latestPopup().isShowing());
        assertEquals(asked + 1, box.count("/manager/getPayTraffic"));
        return TabRun.latestPopup().getContentView();
    }

    /** Rents a pair of glasses on the rent popup, by Alipay: the payment screen's intent. */
    private Intent rentGlassesByAlipay() throws Exception {
        View popup = rentPopup();
        popup.findViewById(R.id.zhifubao_select_btn).performClick();
        popup.findViewById(R.id.btn_pay).performClick();
        final Intent[] payment = new Intent[1];
        TabRun.waitFor(() -> (payment[0] = TabRun.started(launcher.getPackageName() + ".wxapi.WXPayEntryActivity")) != null);
        return payment[0];
    }

    @Test
    public void rentingGlassesOpensTheRentPopupAndThePaymentScreenAnswersUnpaid() throws Exception {
        TabRun.signIn("13900000034");
        serviceType(2, 5);
        onTheBusPastTheHints();
        Intent payment = rentGlassesByAlipay();
        JSONObject charge = new JSONObject(payment.getStringExtra("com.pingplusplus.android.PaymentActivity.CHARGE"));
        assertEquals(500, charge.getInt("amount"));
        assertFalse(charge.getBoolean("paid"));

        assertEquals("cancel", PaymentScreen.answer(launcher, payment));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.btn_rent_glass).getVisibility());
        assertEquals(View.GONE, launcher.findViewById(R.id.lly_have_rent_glass).getVisibility());
    }

    @Test
    public void theRentPopupOpenedAgainAfterPlusRentsTheOnePairItShows() throws Exception {
        TabRun.signIn("13900000036");
        serviceType(2, 5);
        onTheBusPastTheHints();
        View popup = rentPopup();
        popup.findViewById(R.id.img_add).performClick();
        assertEquals("2", ((TextView) popup.findViewById(R.id.tv_num)).getText().toString());
        popup.findViewById(R.id.to_down_btn).performClick();

        Intent payment = rentGlassesByAlipay();
        assertEquals("1", ((TextView) TabRun.latestPopup().getContentView().findViewById(R.id.tv_num)).getText().toString());
        assertEquals(500, new JSONObject(payment.getStringExtra("com.pingplusplus.android.PaymentActivity.CHARGE")).getInt("amount"));
    }

    @Test
    public void theRentPopupOpenedAfterAnOrdersPayPopupChargesItsOwnPairs() throws Exception {
        String phone = "13900000037";
        TabRun.signIn(phone);
        Map<String, Object> unpaid = new HashMap<>();
        unpaid.put("status", 0);
        unpaid.put("leaseTime", "2");
        unpaid.put("buyNumber", 3);
        unpaid.put("amount", 1500);
        unpaid.put("payType", 2);
        StandIns.cloud().placeOrder(phone, CloudServer.GLASSES, unpaid);
        Glasses_OrderActivity orders = Robolectric.buildActivity(Glasses_OrderActivity.class).setup().get();
        final AdapterView<?> list = (AdapterView<?>) orders.findViewById(R.id.glasses_order_listview);
        TabRun.waitFor(() -> list.getAdapter().getCount() > 2);
        list.performItemClick(null, 1, 1);
        TabRun.waitFor(() -> TabRun.latestPopup() instanceof Movie3DPopuwindow && TabRun.latestPopup().isShowing());
        TabRun.latestPopup().getContentView().findViewById(R.id.to_down_btn).performClick();

        serviceType(2, 5);
        onTheBusPastTheHints();
        View popup = rentPopup();
        assertEquals(View.VISIBLE, popup.findViewById(R.id.lly_mov_num).getVisibility());
        popup.findViewById(R.id.img_add).performClick();
        popup.findViewById(R.id.zhifubao_select_btn).performClick();
        popup.findViewById(R.id.btn_pay).performClick();
        final Intent[] payment = new Intent[1];
        TabRun.waitFor(() -> (payment[0] = TabRun.started(launcher.getPackageName() + ".wxapi.WXPayEntryActivity")) != null);
        assertEquals(1000, new JSONObject(payment[0].getStringExtra("com.pingplusplus.android.PaymentActivity.CHARGE")).getInt("amount"));
    }

    @Test
    public void aPaidGlassesOrderShowsItsLeaseAndTheTimeLeft() throws Exception {
        TabRun.signIn("13900000035");
        serviceType(2, 5);
        onTheBusPastTheHints();
        Intent payment = rentGlassesByAlipay();
        String orderId = new JSONObject(payment.getStringExtra("com.pingplusplus.android.PaymentActivity.CHARGE")).getString("order_no");
        assertTrue(StandIns.cloud().markGlassesPaid(orderId));
        PaymentActivity.answerNextWith("success");
        assertEquals("success", PaymentScreen.answer(launcher, payment));

        TabRun.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_order_scucess_glass) != null);
        Dialog order = ShadowDialog.getLatestDialog();
        assertEquals("租用时长：2小时，1副眼镜,", ((TextView) order.findViewById(R.id.tv_order_scucess__time)).getText().toString());
        assertEquals("支付金额：5元", ((TextView) order.findViewById(R.id.tv_order_scucess_price)).getText().toString());
        assertEquals(View.GONE, launcher.findViewById(R.id.btn_rent_glass).getVisibility());

        order.findViewById(R.id.btn_order_scucess_glass).performClick();
        TabRun.waitFor(() -> text(R.id.tv_rent_glass).startsWith(string(R.string.have_rent_glass)));
        String left = text(R.id.tv_rent_glass).substring(string(R.string.have_rent_glass).length());
        assertTrue(left, left.equals("02:00") || left.equals("01:59"));
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.lly_have_rent_glass).getVisibility());
    }

    @Test
    public void aBoxWithoutGlassesToRentShowsNoRentButton() throws Exception {
        serviceType(2, 0);
        onTheBusPastTheHints();
        TabRun.waitFor(() -> box.count("/manager/getInternetStatus") == 1);
        assertEquals(View.GONE, launcher.findViewById(R.id.btn_rent_glass).getVisibility());
        assertEquals(View.GONE, launcher.findViewById(R.id.lly_have_rent_glass).getVisibility());
        assertTrue(Video_3D_Fragment.ispersonaluser);
    }

    @Test
    public void afterSignInTheBoxGivesFreeInternetTime() throws Exception {
        TabRun.signIn("13900000031");
        serviceType(1, 500);
        box.on("/manager/getInternetStatus", body -> "{\"errorCode\":0,\"result\":{\"isPassed\":0,\"expireTime\":0,\"totalQuota\":0}}");
        box.on("/manager/askForInternet", body -> "13900000031".equals(body.optString("phone"))
                ? "{\"errorCode\":0,\"result\":{\"expireTime\":5400}}"
                : "{\"errorCode\":2,\"errorMessage\":\"没有免费时长\"}");
        onTheBusPastTheHints();
        final View reward = launcher.findViewById(R.id.tv_reward);
        TabRun.waitFor(() -> reward.getVisibility() == View.VISIBLE);
        assertEquals(string(R.string.free_time) + "  1小时30分钟", text(R.id.tv_reward));
        assertEquals(string(R.string.buy_time), text(R.id.land));
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.lly_validate_login).getVisibility());
        // the box is asked again a minute later, not at once
        long shown = SystemClock.uptimeMillis();
        int asked = box.count("/manager/getInternetStatus");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(55));
        TabRun.waitFor(() -> box.count("/manager/getInternetStatus") > asked);
        assertTrue(SystemClock.uptimeMillis() - shown >= 59000);
    }

    @Test
    public void onTheFreeBoxStandInTheSignedInPhoneShowsConnectedAndItsFreeTime() throws Exception {
        box.close(); // this case asks the box stand-in, at Constant.HOST_PIC's default
        TabRun.signIn("13900000038");
        launcher = TabRun.pastTheHints("leba_bus1");
        final View reward = launcher.findViewById(R.id.tv_reward);
        TabRun.waitFor(() -> reward.getVisibility() == View.VISIBLE);
        assertEquals(string(R.string.connected_lewifi) + "\"leba_bus1\"", text(R.id.tv_isLogin));
        assertEquals(string(R.string.free_time) + "  1小时0分钟", text(R.id.tv_reward));
    }

    @Test
    public void withNoFreeTimeLeftBuyingTimeOpensThePayPopup() throws Exception {
        TabRun.signIn("13900000032");
        serviceType(2, 500);
        box.on("/manager/getInternetStatus", body -> "{\"errorCode\":0,\"result\":{\"isPassed\":0,\"expireTime\":0,\"totalQuota\":0}}");
        onTheBusPastTheHints();
        TabRun.waitFor(() -> string(R.string.No_free_time).equals(text(R.id.tv_isLogin)));
        assertEquals(string(R.string.buy_time), text(R.id.land));

        int before = box.count("/manager/getPayTraffic");
        TabRun.tap(launcher, R.id.land);
        TabRun.waitFor(() -> box.count("/manager/getPayTraffic") == before + 1);
        PopupWindow popup = TabRun.latestPopup();
        assertTrue(popup instanceof ZhifubaoAndWeixinPopuwindow);
        assertTrue(popup.isShowing());
        // the popup is one for the process: closed, it opens again on the next screen that asks
        popup.dismiss();
    }

    @Test
    public void aSignedOutUserOnABoxWithoutTasksIsAskedToSignIn() throws Exception {
        serviceType(2, 500);
        box.on("/manager/lebaCheck", body -> "{\"errorCode\":0,\"result\":2}");
        onTheBusPastTheHints();
        TabRun.waitFor(() -> string(R.string.validata_login).equals(text(R.id.tv_isLogin)));
        assertEquals(string(R.string.land), text(R.id.land));
        assertEquals(0, box.count("/manager/getInternetStatus"));

        TabRun.tap(launcher, R.id.land);
        assertNotNull(TabRun.started(A1_SigninActivity.class));
    }

    @Test
    public void theBoxLinksOpenTheBoxScreensAndTheBusHelpPage() throws Exception {
        serviceType(2, 500);
        onTheBusPastTheHints();
        TabRun.tap(launcher, R.id.lly_game_3d);
        assertNotNull(TabRun.started(MyResourcesGameMoreListFragment.class));
        TabRun.tap(launcher, R.id.lly_wapaper_3d);
        assertNotNull(TabRun.started(MyResources_PicFragment.class));
        TabRun.tap(launcher, R.id.title_right_text);
        Intent help = TabRun.started(Detail_WebViewFragment.class);
        assertEquals("http://www.help-portal.example/html/internet/rhsw.html", help.getStringExtra("weburl"));
    }

    @Test
    public void onTheOldBoxPointsBuyMoreFreeData() throws Exception {
        TabRun.signIn("13900000033");
        TabRun.credit(100);
        MainTabhostFragment.rFlowFlag = true; // the one purse refresh the launcher skips is past
        final long[] freeFlow = {50L * 1024 * 1024};
        box.on("/im/renewLease", body -> "{\"errorCode\":0,\"result\":{\"surplusFlow\":" + freeFlow[0]
                + ",\"freeFlow\":0,\"totalUsedFlow\":0,\"points\":10}}");
        box.on("/user/exchangeInternetQuota", body -> {
            int points = body.optInt("points");
            freeFlow[0] += points / 10 * 1024L * 1024;
            return "{\"errorCode\":0,\"result\":{\"points\":" + (100 - points) + "}}";
        });
        TabRun.joined("yulehui_bus3");
        launcher = TabRun.launch();
        TabRun.waitFor(() -> (string(R.string.oldbox_free_flux) + "50MB").equals(text(R.id.tv_time)));
        assertEquals(string(R.string.dui_flux), text(R.id.land));
        TabRun.waitFor(() -> box.count("/im/renewLease") == 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        TabRun.tap(launcher, R.id.land);
        Dialog convert = ShadowDialog.getLatestDialog();
        assertTrue(convert instanceof CustomDialog);
        assertEquals("5", ((TextView) convert.findViewById(R.id.custom_dialog_convert_integral)).getText().toString());
        assertEquals(string(R.string.surplus_integral) + "50", ((TextView) convert.findViewById(R.id.custom_dialog_left_integral)).getText().toString());
        convert.findViewById(R.id.custom_dialog_true_btn).performClick();
        TabRun.waitFor(() -> (string(R.string.oldbox_free_flux) + "55MB").equals(text(R.id.tv_time)));
        assertEquals(50, box.requests.stream().filter(r -> "/user/exchangeInternetQuota".equals(r.optString("path")))
                .findFirst().get().optInt("points"));
    }

    @Test
    public void onTheOldBoxACountTypedAboveThePointsIsRefused() throws Exception {
        TabRun.signIn("13900000039");
        TabRun.credit(100);
        MainTabhostFragment.rFlowFlag = true;
        box.on("/im/renewLease", body -> "{\"errorCode\":0,\"result\":{\"surplusFlow\":" + (50L * 1024 * 1024)
                + ",\"freeFlow\":0,\"totalUsedFlow\":0,\"points\":10}}");
        box.on("/user/exchangeInternetQuota", body -> "{\"errorCode\":0,\"result\":{\"points\":0}}");
        TabRun.joined("yulehui_bus3");
        launcher = TabRun.launch();
        TabRun.waitFor(() -> (string(R.string.oldbox_free_flux) + "50MB").equals(text(R.id.tv_time)));
        TabRun.waitFor(() -> box.count("/im/renewLease") == 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        TabRun.tap(launcher, R.id.land);
        Dialog convert = ShadowDialog.getLatestDialog();
        // 20 packets at 10 points each is more than the 100 points held
        ((TextView) convert.findViewById(R.id.custom_dialog_convert_integral)).setText("20");
        convert.findViewById(R.id.custom_dialog_true_btn).performClick();
        assertEquals("积分不够,请下载游戏或应用赚取积分", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, box.count("/user/exchangeInternetQuota"));
    }

    @Test
    public void offTheBusTheAmusementLinksOpenTheirPages() throws Exception {
        launcher = TabRun.launch();
        TabRun.tap(launcher, R.id.toolbar_tabthree);
        final View amusement = launcher.findViewById(R.id.lly_amusement_center);
        TabRun.waitFor(() -> amusement.getVisibility() == View.VISIBLE);
        AdapterView<?> grid = (AdapterView<?>) launcher.findViewById(R.id.gridview);
        assertEquals(3, grid.getAdapter().getCount());

        View second = grid.getAdapter().getView(1, null, grid);
        assertEquals("看小说", ((TextView) second.findViewById(R.id.tv_item)).getText().toString());
        second.performClick();
        Intent page = TabRun.started(Detail_WebViewFragment.class);
        assertEquals("http://cms.example/e/app/novel.php", page.getStringExtra("weburl"));
        assertEquals("看小说", page.getStringExtra("micro"));
    }
}
