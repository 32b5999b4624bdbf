package com.norririx.Move_Android.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norririx.Move_Android.AppTestRunner;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Service.FindOrderStatusService;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * 我的特权：列出盒子上的特权商品，购买后生成未支付的订单，在历史订单中查看
 */
@RunWith(AppTestRunner.class)
public class PrivilegeAndOrdersTest {

    private BoxFixture box;
    private final List<JSONObject> orders = new CopyOnWriteArrayList<>();

    private static JSONObject product(int serviceId, String name, int money, int... types) throws Exception {
        JSONArray res = new JSONArray();
        for (int t : types) {
            res.put(new JSONObject().put("type", t));
        }
        return new JSONObject().put("serviceId", serviceId).put("name", name).put("money", money)
                .put("num", "50").put("validity", "30天").put("remark", name + "说明").put("containResource", res);
    }

    @Before
    public void setUp() throws Exception {
        box = new BoxFixture();
        final JSONArray products = new JSONArray().put(product(7, "视频特权", 5, 3)).put(product(8, "流量特权", 2, 7));
        box.on("/cs/findProduct", body -> "{\"errorCode\":0,\"result\":" + products + "}");
        box.on("/cs/createOrder", body -> {
            try {
                for (int i = 0; i < products.length(); i++) {
                    JSONObject p = products.getJSONObject(i);
                    if (p.getInt("serviceId") == body.optInt("serviceId", -1)) {
                        JSONObject order = new JSONObject(p.toString()).put("orderId", "O" + (orders.size() + 1))
                                .put("status", 1).put("create_date", String.valueOf(System.currentTimeMillis()));
                        orders.add(order);
                        return "{\"errorCode\":0,\"result\":{\"orderId\":\"" + order.getString("orderId") + "\"}}";
                    }
                }
                return "{\"errorCode\":10014,\"errorMessage\":\"该特权已下架\"}";
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        box.on("/cs/findOrderList", body -> "{\"errorCode\":0,\"result\":" + new JSONArray(orders) + "}");
    }

    @After
    public void tearDown() {
        box.close();
    }

    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 720, 4000);
    }

    private static View rowWithName(ListView list, String name) {
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView tv = (TextView) list.getChildAt(i).findViewById(R.id.commodity_name_tv);
            if (tv != null && name.equals(tv.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void buyingAPrivilegeMakesAnUnpaidOrderShownInTheHistory() throws Exception {
        MyPrivilegeActivity privilege = Robolectric.buildActivity(MyPrivilegeActivity.class).setup().get();
        final ListView products = (ListView) privilege.findViewById(R.id.commodity_style_listview);
        BoxFixture.waitFor(() -> products.getAdapter().getCount() == 3);
        View row = rowWithName(products, "视频特权");
        assertNotNull(row);

        row.findViewById(R.id.bay_btn_im).performClick();
        BoxFixture.waitFor(() -> shadowOf(privilege).peekNextStartedActivity() != null);
        assertEquals(7, box.requests.get(box.requests.size() - 1).getInt("serviceId"));
        Intent history = shadowOf(privilege).getNextStartedActivity();
        assertEquals(QueryOrderHistoryActivity.class.getName(), history.getComponent().getClassName());
        boolean polling = false;
        Intent service;
        while ((service = shadowOf(privilege).getNextStartedService()) != null) {
            polling |= FindOrderStatusService.class.getName().equals(service.getComponent().getClassName());
        }
        assertTrue(polling);

        Activity orders = Robolectric.buildActivity(QueryOrderHistoryActivity.class, history).setup().get();
        final ListView list = (ListView) orders.findViewById(R.id.listview);
        BoxFixture.waitFor(() -> list.getAdapter().getCount() == 1);
        layout(list);
        View order = list.getChildAt(0);
        assertEquals("O1", ((TextView) order.findViewById(R.id.product_order_id)).getText().toString());
        assertEquals(orders.getString(R.string.no_pay), ((TextView) order.findViewById(R.id.product_pay_tv)).getText().toString());
        assertEquals(orders.getString(R.string.history_tips), ((TextView) order.findViewById(R.id.product_pay_tip)).getText().toString());
        assertEquals("视频特权", ((TextView) order.findViewById(R.id.commodity_name_tv)).getText().toString());
    }

    @Test
    public void aProductTheBoxRefusesShowsItsMessageAndStaysOnThePage() throws Exception {
        MyPrivilegeActivity privilege = Robolectric.buildActivity(MyPrivilegeActivity.class).setup().get();
        final ListView products = (ListView) privilege.findViewById(R.id.commodity_style_listview);
        BoxFixture.waitFor(() -> products.getAdapter().getCount() == 3);
        View row = rowWithName(products, "流量特权");
        // 盒子已下架该特权
        box.on("/cs/createOrder", body -> "{\"errorCode\":10014,\"errorMessage\":\"该特权已下架\"}");
        row.findViewById(R.id.bay_btn_im).performClick();
        BoxFixture.waitFor(() -> "该特权已下架".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertNull(shadowOf(privilege).peekNextStartedActivity());
    }

    @Test
    public void anOrderTheBoxFailsForAnotherReasonSaysSoAndOpensNoHistory() throws Exception {
        MyPrivilegeActivity privilege = Robolectric.buildActivity(MyPrivilegeActivity.class).setup().get();
        final ListView products = (ListView) privilege.findViewById(R.id.commodity_style_listview);
        BoxFixture.waitFor(() -> products.getAdapter().getCount() == 3);
        box.on("/cs/createOrder", body -> "{\"errorCode\":10020,\"errorMessage\":\"下单失败\"}");
        rowWithName(products, "视频特权").findViewById(R.id.bay_btn_im).performClick();
        final String failed = privilege.getString(R.string.submitfail);
        BoxFixture.waitFor(() -> failed.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertNull(shadowOf(privilege).peekNextStartedActivity());
    }

    @Test
    public void anEmptyHistoryShowsTheNoRecordPage() throws Exception {
        Activity history = Robolectric.buildActivity(QueryOrderHistoryActivity.class).setup().get();
        BoxFixture.waitFor(() -> history.findViewById(R.id.tip_tv) != null);
        assertEquals(history.getString(R.string.NoRecord), ((TextView) history.findViewById(R.id.tip_tv)).getText().toString());
        assertEquals(history.getString(R.string.QueryOrderHistory),
                ((TextView) history.findViewById(R.id.tv_base_title_layout_title)).getText().toString());
        assertEquals(View.GONE, history.findViewById(R.id.request_data_failed_imabtn).getVisibility());
    }
}
