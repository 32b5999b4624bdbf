package com.midero.lebamanager.activity;

import static com.midero.lebamanager.TravelFixture.await;
import static com.midero.lebamanager.TravelFixture.popup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.midero.lebamanager.TravelFixture;
import com.norririx.Move_Android.AppTestRunner;
import com.norririx.Move_Android.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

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
    }

    @After
    public void tearDown() {
        fixture.close();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void aCoachIsBookedAndItsChargeOpensThePaymentUnpaid() throws Exception {
        StandIns.cloud().travel().addPassenger(PHONE, "张三", "110105199003071239", "13900000302");
        TravelLineActivity lines = TravelFixture.searchFromTravelTab("广州", "深圳");
        lines.travelLinesAdapter.getView(0, null, lines.travelLinesListView).performClick();

        Intent book = shadowOf(lines).getNextStartedActivity();
        assertEquals(C03_BookingActivity.class.getName(), book.getComponent().getClassName());
        C03_BookingActivity booking = Robolectric.buildActivity(C03_BookingActivity.class, book).setup().get();
        await("fees and passengers", () -> text(booking, R.id.service_fee_money).length() > 0
                && text(booking, R.id.ticket_holder).length() > 0);
        assertEquals("广州省汽车客运站", text(booking, R.id.departure_station_name));
        assertEquals("张三", text(booking, R.id.ticket_holder));
        // 票价60+5，保险3，服务费5
        assertEquals("¥73", text(booking, R.id.total_money));

        booking.findViewById(R.id.to_pay).performClick();
        popup().getContentView().findViewById(R.id.c04_to_pay_weixin).performClick();
        await("the payment", () -> shadowOf(booking).peekNextStartedActivity() != null);

        Intent pay = shadowOf(booking).getNextStartedActivity();
        assertEquals(booking.getPackageName() + ".wxapi.WXPayEntryActivity", pay.getComponent().getClassName());
        JSONObject charge = new JSONObject(pay.getStringExtra("com.pingplusplus.android.PaymentActivity.CHARGE"));
        assertEquals(7300, charge.getInt("amount"));
        assertFalse(charge.getBoolean("paid"));
        int orderId = Integer.parseInt(charge.getString("order_no"));
        assertEquals(0, new JSONObject(StandIns.cloud().travel().order(orderId)).getInt("payStatus"));
    }
}
