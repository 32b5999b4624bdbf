package com.norririx.Move_Android.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.norririx.Move_Android.AppTestRunner;
import com.norririx.Move_Android.Bean.ProductsBean;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Service.FindOrderStatusService;
import com.norririx.Move_Android.Util.GsonUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * 提交订单：选数量、看总价，向盒子下单（/cs/createOrder）后去历史订单
 */
@RunWith(AppTestRunner.class)
public class SubmitOrderFormTest {

    private BoxFixture box;

    @Before
    public void setUp() throws Exception {
        box = new BoxFixture();
        box.on("/cs/createOrder", body -> body.optInt("serviceId") == 7
                ? "{\"errorCode\":0,\"result\":{\"orderId\":\"O1\"}}"
                : "{\"errorCode\":10014,\"errorMessage\":\"该特权已下架\"}");
    }

    @After
    public void tearDown() {
        box.close();
    }

    /** 盒子 /cs/findProduct 列出的一件商品 */
    private static Intent withProduct(int serviceId) {
        ProductsBean product = GsonUtil.json2bean("{\"serviceId\":" + serviceId
                + ",\"name\":\"视频特权\",\"money\":5,\"num\":\"50\",\"validity\":\"30天\",\"remark\":\"看全部付费视频\"}", ProductsBean.class);
        return new Intent(RuntimeEnvironment.getApplication(), SubmitOrderFormActivity.class).putExtra("product", product);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void orderingThreeShowsTheTotalAndTheBoxOrderLeadsToTheHistory() throws Exception {
        SubmitOrderFormActivity form = Robolectric.buildActivity(SubmitOrderFormActivity.class, withProduct(7)).setup().get();
        assertEquals("视频特权", text(form, R.id.name_tv));
        assertEquals("￥5.0", text(form, R.id.unitPrice_tv));

        form.findViewById(R.id.add_tv).performClick();
        form.findViewById(R.id.add_tv).performClick();
        assertEquals("3", text(form, R.id.number));
        assertEquals("￥\t15.0", text(form, R.id.totalPrice_tv));

        form.findViewById(R.id.submit_btn).performClick();
        BoxFixture.waitFor(form::isFinishing);
        assertEquals(7, box.requests.get(0).getInt("serviceId"));
        assertEquals(QueryOrderHistoryActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        assertEquals(FindOrderStatusService.class.getName(), shadowOf(form).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void theCountStaysBetweenZeroAndNinetyNine() throws Exception {
        SubmitOrderFormActivity form = Robolectric.buildActivity(SubmitOrderFormActivity.class, withProduct(7)).setup().get();
        form.findViewById(R.id.decrease_tv).performClick();
        form.findViewById(R.id.decrease_tv).performClick();
        assertEquals("0", text(form, R.id.number));
        assertEquals("￥\t0.0", text(form, R.id.totalPrice_tv));

        ((TextView) form.findViewById(R.id.number)).setText("99");
        form.findViewById(R.id.add_tv).performClick();
        assertEquals("99", text(form, R.id.number));
    }

    @Test
    public void aProductTheBoxRefusesShowsItsMessageAndStays() throws Exception {
        SubmitOrderFormActivity form = Robolectric.buildActivity(SubmitOrderFormActivity.class, withProduct(8)).setup().get();
        form.findViewById(R.id.submit_btn).performClick();
        BoxFixture.waitFor(() -> "该特权已下架".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(form.isFinishing());
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void anOrderTheBoxFailsForAnotherReasonIsNotTakenAsMade() throws Exception {
        box.on("/cs/createOrder", body -> "{\"errorCode\":10020,\"errorMessage\":\"下单失败\"}");
        SubmitOrderFormActivity form = Robolectric.buildActivity(SubmitOrderFormActivity.class, withProduct(7)).setup().get();
        form.findViewById(R.id.submit_btn).performClick();
        final String failed = form.getString(R.string.submitfail);
        BoxFixture.waitFor(() -> failed.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(form.isFinishing());
        assertNull(shadowOf(form).getNextStartedActivity());
        assertNull(shadowOf(form).getNextStartedService());
    }

    @Test
    public void withoutAProductTheScreenCloses() {
        Activity form = Robolectric.buildActivity(SubmitOrderFormActivity.class).setup().get();
        assertTrue(form.isFinishing());
    }
}
