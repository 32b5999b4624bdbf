package com.midero.lebamanager.activity;

import static com.midero.lebamanager.TravelFixture.await;
import static com.midero.lebamanager.TravelFixture.popup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.midero.lebamanager.TravelFixture;
import com.midero.lebamanager.adapter.A6_Recently_Order_ListAdapter;
import com.norririx.Move_Android.AppTestRunner;
import com.norririx.Move_Android.PaymentScreen;
import com.norririx.Move_Android.R;
import com.pingplusplus.android.PaymentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.StandIns;

/**
 * 订票：从车次列表进入订票页，填好乘车人，下单并去支付
 */
@RunWith(AppTestRunner.class)
public class C03_BookingActivityTest {

    private static final String PHONE = "13900000301";
    private TravelFixture fixture;

    @Before
    public void setUp() throws Exception {
        fixture = new TravelFixture();
        TravelFixture.signIn(PHONE);
        TravelFixture.addTraveller("张三", "110105199003071239", "13900000302");
    }

    @After
    public void tearDown() {
        fixture.close();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Searches 广州 to 深圳 on the travel tab and books the first coach: the booking page, its fees loaded. */
    private C03_BookingActivity openBooking() {
        TravelLineActivity lines = TravelFixture.searchFromTravelTab("广州", "深圳");
        lines.travelLinesAdapter.getView(0, null, lines.travelLinesListView).performClick();
        Intent book = shadowOf(lines).getNextStartedActivity();
        assertEquals(C03_BookingActivity.class.getName(), book.getComponent().getClassName());
        C03_BookingActivity booking = Robolectric.buildActivity(C03_BookingActivity.class, book).setup().get();
        await("fees and passengers", () -> text(booking, R.id.service_fee_money).length() > 0
                && text(booking, R.id.ticket_holder).length() > 0);
        return booking;
    }

    /** Pays for the booking page's order by WeChat: the payment screen's intent. */
    private static Intent pay(C03_BookingActivity booking) {
        booking.findViewById(R.id.to_pay).performClick();
        popup().getContentView().findViewById(R.id.c04_to_pay_weixin).performClick();
        await("the payment", () -> shadowOf(booking).peekNextStartedActivity() != null);
        return shadowOf(booking).getNextStartedActivity();
    }

    @Test
    public void aCoachIsBookedAndItsChargeOpensThePaymentUnpaid() throws Exception {
        C03_BookingActivity booking = openBooking();
        assertEquals("广州省汽车客运站", text(booking, R.id.departure_station_name));
        assertEquals("张三", text(booking, R.id.ticket_holder));
        // 票价60+5，保险3，服务费5
        assertEquals("¥73", text(booking, R.id.total_money));

        Intent pay = pay(booking);
        assertEquals(booking.getPackageName() + ".wxapi.WXPayEntryActivity", pay.getComponent().getClassName());
        JSONObject charge = new JSONObject(pay.getStringExtra("com.pingplusplus.android.PaymentActivity.CHARGE"));
        assertEquals(7300, charge.getInt("amount"));
        assertFalse(charge.getBoolean("paid"));
        int orderId = Integer.parseInt(charge.getString("order_no"));
        assertEquals(0, new JSONObject(StandIns.cloud().travel().order(orderId)).getInt("payStatus"));

        // the payment screen answers unpaid
        assertEquals("cancel", PaymentScreen.answer(booking, pay));
        assertEquals("已取消支付", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theTicketCountAndTheInsuranceMakeTheTotal() {
        C03_BookingActivity booking = openBooking();
        booking.findViewById(R.id.ticket_cout_add).performClick();
        booking.findViewById(R.id.ticket_cout_add).performClick();
        assertEquals("3", text(booking, R.id.ticket_cout));
        assertEquals(View.VISIBLE, booking.findViewById(R.id.booking_layout1).getVisibility());
        assertEquals(View.VISIBLE, booking.findViewById(R.id.booking_layout2).getVisibility());
        assertEquals("¥219", text(booking, R.id.total_money));

        booking.findViewById(R.id.ticket_cout_add).performClick();
        assertEquals("每单最多购买3张车票", ShadowToast.getTextOfLatestToast());
        assertEquals("3", text(booking, R.id.ticket_cout));

        booking.findViewById(R.id.traffic_accident_insurance_select_checkbox).performClick();
        assertEquals("¥210", text(booking, R.id.total_money));
    }

    @Test
    public void aTicketAddedBeforeTheFeesArriveCountsInTheTotal() {
        TravelLineActivity lines = TravelFixture.searchFromTravelTab("广州", "深圳");
        lines.travelLinesAdapter.getView(0, null, lines.travelLinesListView).performClick();
        ActivityController<C03_BookingActivity> opening = Robolectric.buildActivity(C03_BookingActivity.class,
                shadowOf(lines).getNextStartedActivity()).create();
        C03_BookingActivity booking = opening.get();
        // the fees are still on their way
        booking.findViewById(R.id.ticket_cout_add).performClick();
        opening.start().postCreate(null).resume().visible();
        assertEquals("2", text(booking, R.id.ticket_cout));

        await("the fees", () -> text(booking, R.id.service_fee_money).length() > 0);
        assertEquals("¥146", text(booking, R.id.total_money));
    }

    @Test
    public void twoPassengersWithOneIdCardAreRefused() {
        C03_BookingActivity booking = openBooking();
        booking.findViewById(R.id.ticket_cout_add).performClick();
        ((EditText) booking.findViewById(R.id.ticket_holder2)).setText("李四");
        ((EditText) booking.findViewById(R.id.phone_number2)).setText("13900000303");
        ((EditText) booking.findViewById(R.id.id_card2)).setText("110105199003071239");
        PopupWindow before = popup();
        booking.findViewById(R.id.to_pay).performClick();
        assertEquals("乘车人的身份证号码不能相同", ShadowToast.getTextOfLatestToast());
        assertSame(before, popup());
    }

    @Test
    public void aWrongIdCardIsRefused() {
        C03_BookingActivity booking = openBooking();
        ((EditText) booking.findViewById(R.id.id_card)).setText("110105199003071230");
        PopupWindow before = popup();
        booking.findViewById(R.id.to_pay).performClick();
        assertEquals("身份证号码输入有误", ShadowToast.getTextOfLatestToast());
        assertSame(before, popup());
    }

    @Test
    public void aPaidOrderGetsItsTicketsAndTheOrderShowsThem() throws Exception {
        C03_BookingActivity booking = openBooking();
        Intent payment = pay(booking);
        int orderId = Integer.parseInt(new JSONObject(payment.getStringExtra("com.pingplusplus.android.PaymentActivity.CHARGE")).getString("order_no"));
        assertTrue(StandIns.cloud().travel().markPaid(orderId));
        PaymentActivity.answerNextWith("success");
        assertEquals("success", PaymentScreen.answer(booking, payment));
        await("the tickets", () -> "支付成功，正在出票".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject order = new JSONObject(StandIns.cloud().travel().order(orderId));
        assertEquals(2102, order.getInt("status"));

        // 订单列表里这一单打开车票订单页
        Map<String, String> row = new HashMap<String, String>();
        row.put("orderId", "" + orderId);
        row.put("isValid", "1");
        row.put("payStatus", "1");
        row.put("status", "2102");
        row.put("dptStation", "广州省汽车客运站");
        row.put("arrStation", "罗湖汽车站");
        row.put("coachNo", "G101");
        row.put("dptDate", order.getJSONArray("ticketInfo").getJSONObject(0).getString("dptDate"));
        row.put("dptTime", "08:30");
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        rows.add(row);
        View item = new A6_Recently_Order_ListAdapter(rows, booking).getView(0, null, new FrameLayout(booking));
        assertEquals("出票成功", ((TextView) item.findViewById(R.id.a6_listitem_tv_recentlyorder_status)).getText().toString());
        item.findViewById(R.id.a6_listitem_RL_recentlyorder_item).performClick();
        Intent open = shadowOf(booking).getNextStartedActivity();
        assertEquals(C04_CarTicketOrderActivity.class.getName(), open.getComponent().getClassName());
        C04_CarTicketOrderActivity detail = Robolectric.buildActivity(C04_CarTicketOrderActivity.class, open).setup().get();
        await("the order", () -> text(detail, R.id.ticket_status).length() > 0);
        assertEquals("出票成功", text(detail, R.id.ticket_status));
        assertEquals(order.getString("sysOrderNo"), text(detail, R.id.order_number));
        assertEquals(order.getString("takeTicket"), text(detail, R.id.hold_ticket_information_content));
    }

    @Test
    public void aPaymentResultWithoutPaymentIssuesNoTicket() throws Exception {
        C03_BookingActivity booking = openBooking();
        Intent payment = pay(booking);
        int orderId = Integer.parseInt(new JSONObject(payment.getStringExtra("com.pingplusplus.android.PaymentActivity.CHARGE")).getString("order_no"));
        PaymentActivity.answerNextWith("success");
        assertEquals("success", PaymentScreen.answer(booking, payment));
        await("the refusal", () -> "订单未支付".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2100, new JSONObject(StandIns.cloud().travel().order(orderId)).getInt("status"));
    }

    @Test
    public void aCommonTravellerFillsTheSecondPassenger() {
        C03_BookingActivity booking = openBooking();
        booking.findViewById(R.id.ticket_cout_add).performClick();
        booking.findViewById(R.id.holder_ticket_image_open2).performClick();
        ListView travellers = (ListView) popup().getContentView().findViewById(R.id.c04_common_passangers_list);
        await("the travellers", () -> travellers.getAdapter() != null && travellers.getAdapter().getCount() > 0);
        travellers.getAdapter().getView(0, null, travellers).findViewById(R.id.a4_1_listitem_RL_normaltraveller_item).performClick();
        assertEquals("张三", text(booking, R.id.ticket_holder2));
        assertEquals("110105199003071239", text(booking, R.id.id_card2));
        assertEquals("13900000302", text(booking, R.id.phone_number2));
    }

    @Test
    public void anUnpaidOrderInTheOrderListReopensItsBooking() throws Exception {
        C03_BookingActivity booking = openBooking();
        booking.findViewById(R.id.ticket_cout_add).performClick();
        ((EditText) booking.findViewById(R.id.ticket_holder2)).setText("李四");
        ((EditText) booking.findViewById(R.id.id_card2)).setText("44010619920101123X");
        ((EditText) booking.findViewById(R.id.phone_number2)).setText("13900000303");
        Intent payment = pay(booking);
        String orderId = new JSONObject(payment.getStringExtra("com.pingplusplus.android.PaymentActivity.CHARGE")).getString("order_no");
        Map<String, String> row = new HashMap<String, String>();
        row.put("orderId", orderId);
        row.put("isValid", "1");
        row.put("payStatus", "0");
        row.put("status", "2100");
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        rows.add(row);
        View item = new A6_Recently_Order_ListAdapter(rows, booking).getView(0, null, new FrameLayout(booking));
        assertEquals("待支付", ((TextView) item.findViewById(R.id.a6_listitem_tv_recentlyorder_status)).getText().toString());
        item.findViewById(R.id.a6_listitem_RL_recentlyorder_item).performClick();

        Intent again = shadowOf(booking).getNextStartedActivity();
        assertEquals(C03_BookingActivity.class.getName(), again.getComponent().getClassName());
        C03_BookingActivity reopened = Robolectric.buildActivity(C03_BookingActivity.class, again).setup().get();
        await("the order", () -> text(reopened, R.id.departure_station_name).length() > 0);
        assertEquals("广州省汽车客运站", text(reopened, R.id.departure_station_name));
        assertEquals("张三", text(reopened, R.id.ticket_holder));
        assertEquals("广州 - 深圳", text(reopened, R.id.title_left_text));
        // both passengers, two tickets, and the total and the new order for two
        assertEquals("李四", text(reopened, R.id.ticket_holder2));
        assertEquals("2", text(reopened, R.id.ticket_cout));
        await("the fees", () -> text(reopened, R.id.total_money).equals("¥146"));
        assertEquals(14600, new JSONObject(pay(reopened).getStringExtra("com.pingplusplus.android.PaymentActivity.CHARGE")).getInt("amount"));
    }
}
