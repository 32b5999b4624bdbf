package com.midero.lebamanager.activity;

import static com.midero.lebamanager.activity.CloudSession.login;
import static com.midero.lebamanager.activity.CloudSession.tap;
import static com.midero.lebamanager.activity.CloudSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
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
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * 常用地址（个人资料页进入）：添加的地址保存在云端；删除后再次打开不再出现。
 */
@RunWith(AppTestRunner.class)
public class AddressesTest {

    private static A4_2_NormalAddressActivity open() throws Exception {
        A4_PersonalInfoActivity info = Robolectric.buildActivity(A4_PersonalInfoActivity.class, new Intent()).setup().get();
        tap(info.findViewById(R.id.a4_RL_normaladdress));
        Intent next = shadowOf(info).getNextStartedActivity();
        A4_2_NormalAddressActivity page = Robolectric.buildActivity(A4_2_NormalAddressActivity.class, next).setup().get();
        waitFor(() -> rows(page) != null);
        return page;
    }

    private static ListView list(A4_2_NormalAddressActivity page) {
        return (ListView) page.findViewById(R.id.a4_2_listview_normaladdress);
    }

    private static ListAdapter rows(A4_2_NormalAddressActivity page) {
        ListAdapter adapter = list(page).getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    @Test
    public void anAddressIsKeptUntilItIsDeleted() throws Exception {
        login("13900000801");
        A4_2_NormalAddressActivity page = open();
        assertEquals(0, rows(page).getCount());
        ((EditText) page.findViewById(R.id.a4_1_tv_name)).setText("王五");
        ((EditText) page.findViewById(R.id.a4_1_tv_tel)).setText("13800138001");
        ((EditText) page.findViewById(R.id.a4_1_tv_address)).setText("深圳市南山区科技园1号");
        tap(page.findViewById(R.id.add_btn_address));
        waitFor(() -> rows(page).getCount() == 1);

        View row = rows(page).getView(0, null, list(page));
        assertEquals("深圳市南山区科技园1号", ((TextView) row.findViewById(R.id.a4_2_listitem_tv_address)).getText().toString());
        row.findViewById(R.id.delect_tv_btn).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.findViewById(R.id.confirm_btn).performClick();
        waitFor(() -> rows(page).getCount() == 0);

        assertEquals(0, rows(open()).getCount());
    }
}
