package com.midero.lebamanager.activity;

import static com.midero.lebamanager.activity.CloudSession.login;
import static com.midero.lebamanager.activity.CloudSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norririx.Move_Android.AppTestRunner;
import com.norririx.Move_Android.PaymentScreen;
import com.norririx.Move_Android.R;
import com.pingplusplus.android.PaymentActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.CloudServer;
import standin.StandIns;

/**
 * 订单：WiFi订单列表显示云端保存的订单及其状态，未支付的订单从列表去支付；3D眼镜订单详情按订单号显示。
 */
@RunWith(AppTestRunner.class)
public class OrdersTest {

    private static ListAdapter rows(ListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /** A valid Wi-Fi order of the phone on the cloud (status 0 unpaid, 1 paid; amount in fen): its id. */
    /** Taps the first order, picks Alipay in its pay popup and pays; returns the payment screen's intent. */
    private static Intent payTheFirstRowByAlipay(Wifi_OrderActivity orders, ListView list) throws Exception {
        list.performItemClick(null, 1, 1);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.zhifubao_select_btn).performClick();
        popup.getContentView().findViewById(R.id.btn_pay).performClick();
        waitFor(() -> shadowOf(orders).peekNextStartedActivityForResult() != null);
        return shadowOf(orders).getNextStartedActivityForResult().intent;
    }

    private static String placeWifiOrder(String phone, int status, int amount) {
        Map<String, Object> order = new HashMap<>();
        order.put("status", status);
        order.put("isValid", 1);
        order.put("amount", amount);
        return StandIns.cloud().placeOrder(phone, CloudServer.WIFI, order);
    }

    @Test
    public void theWifiOrdersTheCloudHoldsAreListedWithTheirState() throws Exception {
        String phone = "13900002001";
        login(phone);
        placeWifiOrder(phone, 0, 500);

        Wifi_OrderActivity orders = Robolectric.buildActivity(Wifi_OrderActivity.class, new Intent()).setup().get();
        ListView list = (ListView) orders.findViewById(R.id.wifi_order_listview);
        waitFor(() -> rows(list).getCount() == 1);
        View row = rows(list).getView(0, null, list);
        assertEquals(orders.getString(R.string.wifi_order_not_pay), ((TextView) row.findViewById(R.id.wifi_order_state)).getText().toString());
        assertEquals("5" + orders.getString(R.string.c04_yuan), ((TextView) row.findViewById(R.id.tv_price)).getText().toString());
    }

    @Test
    public void anUnpaidWifiOrderIsPaidFromItsRowAndThePaymentScreenAnswersUnpaid() throws Exception {
        String phone = "13900002003";
        login(phone);
        String orderId = placeWifiOrder(phone, 0, 300);

        Wifi_OrderActivity orders = Robolectric.buildActivity(Wifi_OrderActivity.class, new Intent()).setup().get();
        ListView list = (ListView) orders.findViewById(R.id.wifi_order_listview);
        waitFor(() -> rows(list).getCount() == 1);
        Intent payment = payTheFirstRowByAlipay(orders, list);
        JSONObject charge = new JSONObject(payment.getStringExtra("com.pingplusplus.android.PaymentActivity.CHARGE"));
        assertEquals(orderId, charge.getString("order_no"));
        assertEquals(300, charge.getInt("amount"));

        assertEquals("cancel", PaymentScreen.answer(orders, payment));
        View row = rows(list).getView(0, null, list);
        assertEquals(orders.getString(R.string.wifi_order_not_pay), ((TextView) row.findViewById(R.id.wifi_order_state)).getText().toString());
    }

    @Test
    public void aWifiOrderPaidFromItsRowIsListedOnceOnTheReturn() throws Exception {
        String phone = "13900002004";
        login(phone);
        placeWifiOrder(phone, 0, 300);

        ActivityController<Wifi_OrderActivity> screen = Robolectric.buildActivity(Wifi_OrderActivity.class, new Intent()).setup();
        Wifi_OrderActivity orders = screen.get();
        ListView list = (ListView) orders.findViewById(R.id.wifi_order_listview);
        waitFor(() -> rows(list).getCount() == 1);
        Intent payment = payTheFirstRowByAlipay(orders, list);
        PaymentActivity.answerNextWith("success");
        screen.pause();
        assertEquals("success", PaymentScreen.answer(orders, payment));
        // back from the payment screen: its result refreshes the list, and so does the resume
        screen.resume();
        long settled = System.currentTimeMillis() + 3000;
        waitFor(() -> System.currentTimeMillis() > settled);
        assertEquals(1, rows(list).getCount());
    }

    @Test
    public void theNextPageOfWifiOrdersIsAddedBelowTheFirst() throws Exception {
        String phone = "13900002002";
        login(phone);
        for (int i = 0; i < 16; i++) {
            placeWifiOrder(phone, 1, 100 * (i + 1));
        }

        Wifi_OrderActivity orders = Robolectric.buildActivity(Wifi_OrderActivity.class, new Intent()).setup().get();
        ListView list = (ListView) orders.findViewById(R.id.wifi_order_listview);
        waitFor(() -> rows(list).getCount() == 15);
        // 列表滑到底时加载下一页
        orders.onLoad();
        waitFor(() -> rows(list).getCount() == 16);
        View last = rows(list).getView(15, null, list);
        assertEquals("1" + orders.getString(R.string.c04_yuan), ((TextView) last.findViewById(R.id.tv_price)).getText().toString());
    }

    @Test
    public void aGlassesOrderShowsItsLeaseAndPrice() throws Exception {
        String phone = "13900002201";
        login(phone);
        Map<String, Object> rented = new HashMap<>();
        rented.put("status", 1);
        rented.put("leaseTime", "2");
        rented.put("buyNumber", 1);
        rented.put("amount", 1500);
        rented.put("payType", 1);
        String orderId = StandIns.cloud().placeOrder(phone, CloudServer.GLASSES, rented);

        Intent i = new Intent(RuntimeEnvironment.getApplication(), C04_Rent3DGlassesActivity.class);
        i.putExtra("orderId", orderId);
        i.putExtra("ID", 7);
        C04_Rent3DGlassesActivity detail = Robolectric.buildActivity(C04_Rent3DGlassesActivity.class, i).setup().get();
        TextView number = (TextView) detail.findViewById(R.id.order_number);
        waitFor(() -> number.getText().length() > 0);
        assertEquals(orderId, number.getText().toString());
        assertEquals("¥  15元", ((TextView) detail.findViewById(R.id.total_price)).getText().toString());
        assertEquals(detail.getString(R.string.rent_time) + "2" + detail.getString(R.string.hour_once) + "1"
                + detail.getString(R.string.hour_once1), ((TextView) detail.findViewById(R.id.rent_time)).getText().toString());
    }
}
