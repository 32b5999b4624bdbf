package com.midero.lebamanager.activity;

import static com.midero.lebamanager.activity.CloudSession.login;
import static com.midero.lebamanager.activity.CloudSession.tap;
import static com.midero.lebamanager.activity.CloudSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norririx.Move_Android.AppTestRunner;
import com.norririx.Move_Android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * 常用旅客（个人资料页进入）：添加的旅客保存在云端并列出；身份证号不对时不提交。
 */
@RunWith(AppTestRunner.class)
public class TravellersTest {

    /** From the profile screen, as the user goes. */
    private static A4_1_NormalTravellerActivity open() throws Exception {
        A4_PersonalInfoActivity info = Robolectric.buildActivity(A4_PersonalInfoActivity.class, new Intent()).setup().get();
        tap(info.findViewById(R.id.a4_RL_traveller));
        Intent next = shadowOf(info).getNextStartedActivity();
        return Robolectric.buildActivity(A4_1_NormalTravellerActivity.class, next).setup().get();
    }

    private static ListAdapter rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    private static void fill(A4_1_NormalTravellerActivity page, String name, String tel, String idCard) {
        ((EditText) page.findViewById(R.id.a4_1_tv_name)).setText(name);
        ((EditText) page.findViewById(R.id.a4_1_tv_tel)).setText(tel);
        ((EditText) page.findViewById(R.id.a4_1_tv_userid)).setText(idCard);
    }

    @Test
    public void anAddedTravellerIsKeptByTheCloudAndListed() throws Exception {
        login("13900000701");
        A4_1_NormalTravellerActivity page = open();
        ListView list = (ListView) page.findViewById(R.id.a4_1_listview_normaltraveller);
        waitFor(() -> rows(list) != null);
        assertEquals(0, rows(list).getCount());

        fill(page, "张三", "13800138000", "11010519491231002X");
        tap(page.findViewById(R.id.add_btn));
        waitFor(() -> rows(list).getCount() == 1);
        TextView name = (TextView) rows(list).getView(0, null, list).findViewById(R.id.a4_1_listitem_tv_name);
        assertEquals("张三", name.getText().toString());
        // 添加后输入框清空
        assertEquals("", ((EditText) page.findViewById(R.id.a4_1_tv_name)).getText().toString());
    }

    @Test
    public void aWrongIdCardNumberIsNotSent() throws Exception {
        login("13900000702");
        A4_1_NormalTravellerActivity page = open();
        ListView list = (ListView) page.findViewById(R.id.a4_1_listview_normaltraveller);
        waitFor(() -> rows(list) != null);

        fill(page, "李四", "13800138000", "110105194912310021");
        tap(page.findViewById(R.id.add_btn));
        assertEquals(page.getString(R.string.c03_idcard_error), ShadowToast.getTextOfLatestToast());
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, rows(list).getCount());
    }
}
