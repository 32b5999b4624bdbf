package com.midero.lebamanager.activity;

import static com.midero.lebamanager.activity.CloudSession.login;
import static com.midero.lebamanager.activity.CloudSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.midero.lebamanager.model.GetAddTicketOrderModel;
import com.norririx.Move_Android.AppTestRunner;
import com.norririx.Move_Android.R;

import java.time.LocalDate;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * 我的订单（左侧菜单“订单”打开）：订单分类由云端给出，汽车票订单列出账号的订单，未支付的去支付。
 */
@RunWith(AppTestRunner.class)
public class OrderHubTest {

    @Test
    public void theCategoriesOpenTheirOrderScreens() throws Exception {
        login("13900003601");
        A10_OrderActivity hub = Robolectric.buildActivity(A10_OrderActivity.class, new Intent()).setup().get();
        ListView list = (ListView) hub.findViewById(R.id.a10_listview_order);
        waitFor(() -> list.getAdapter().getCount() == 3);

        View wifi = list.getAdapter().getView(1, null, list);
        assertEquals("WiFi订单", ((TextView) wifi.findViewById(R.id.a6_listitem_tv_allorder_title)).getText().toString());
        wifi.findViewById(R.id.a6_listitem_RL_allorder_item).performClick();
        assertEquals(Wifi_OrderActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());

        list.getAdapter().getView(0, null, list).findViewById(R.id.a6_listitem_RL_allorder_item).performClick();
        assertEquals(A10_CarOrderActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aBookedCoachTicketIsListedAndAnUnpaidOneGoesToPayment() throws Exception {
        login("13900001501");
        // 乘客在订票页下的单（尚未支付）
        JSONObject ticket = new JSONObject();
        ticket.put("coachNo", "G101");
        ticket.put("departure", "广州");
        ticket.put("dptStation", "广州省汽车客运站");
        ticket.put("destination", "深圳");
        ticket.put("arrStation", "罗湖汽车站");
        ticket.put("dptDate", LocalDate.now().plusDays(2).toString());
        ticket.put("dptTime", "08:30");
        ticket.put("ticketPrice", "60");
        JSONObject passenger = new JSONObject();
        passenger.put("name", "张三");
        passenger.put("IDCard", "11010519491231002X");
        passenger.put("mobileNo", "13800138000");
        final boolean[] placed = {false};
        android.app.Activity booking = Robolectric.setupActivity(android.app.Activity.class);
        GetAddTicketOrderModel addOrder = new GetAddTicketOrderModel("5", booking, "", "");
        addOrder.addResponseListener((url, jo, status) -> placed[0] = true);
        addOrder.GetCheckSumModel(new JSONArray().put(ticket), new JSONArray().put(passenger), "70", "0", 1);
        waitFor(() -> placed[0]);
        assertEquals(0, addOrder.responseStatus.errorCode);

        A10_CarOrderActivity orders = Robolectric.buildActivity(A10_CarOrderActivity.class, new Intent()).setup().get();
        ListView list = (ListView) orders.findViewById(R.id.a10_listview_car_order);
        waitFor(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("广州省汽车客运站 - 罗湖汽车站", ((TextView) row.findViewById(R.id.a6_listitem_tv_recentlyorder_title)).getText().toString());
        assertEquals(orders.getString(R.string.A10_car_to_pay_status), ((TextView) row.findViewById(R.id.a6_listitem_tv_recentlyorder_status)).getText().toString());

        row.findViewById(R.id.a6_listitem_RL_recentlyorder_item).performClick();
        Intent pay = shadowOf(orders).getNextStartedActivity();
        assertEquals(C03_BookingActivity.class.getName(), pay.getComponent().getClassName());
    }
}
