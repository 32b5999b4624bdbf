package com.midero.lebamanager.activity;

import static com.midero.lebamanager.activity.AccountFixture.await;
import static com.midero.lebamanager.activity.AccountFixture.openLeftMenu;
import static com.midero.lebamanager.activity.AccountFixture.settle;
import static com.midero.lebamanager.activity.AccountFixture.tap;
import static com.midero.lebamanager.activity.AccountFixture.tapToOpen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.norririx.Move_Android.Activity.Detail_WebViewFragment;
import com.norririx.Move_Android.Activity.MainTabhostFragment;
import com.norririx.Move_Android.AppTestRunner;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.AppData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.StandIns;

/**
 * Signing in with a verify code: left menu, phone number (A1), the code sent by SMS (A2), and the
 * finish screen (A3) with the links the cloud gives it, against the cloud stand-in.
 */
@RunWith(AppTestRunner.class)
public class SigninTest {

    @After
    public void closeLaunchers() {
        AccountFixture.closeLaunchers();
    }

    @Test
    public void smsLoginFromTheLeftMenuSignsInWithTheCodeSent() throws Exception {
        String phone = "13700001001";
        MainTabhostFragment main = openLeftMenu();
        final A1_SigninActivity a1 = (A1_SigninActivity) tapToOpen(main, main.findViewById(R.id.sms_verify_btn),
                A1_SigninActivity.class);
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.main_drawer);
        settle(drawer);
        assertFalse(drawer.isDrawerVisible(Gravity.LEFT));

        ((EditText) a1.findViewById(R.id.a1_et_phone)).setText(phone);
        tap(a1.findViewById(R.id.a1_LL_btn_next));
        await("the verify screen", () -> shadowOf(a1).peekNextStartedActivity() != null);
        Intent next = shadowOf(a1).getNextStartedActivity();
        assertEquals(A2_SigninVerificationActivity.class.getName(), next.getComponent().getClassName());
        final A2_SigninVerificationActivity a2 = Robolectric.buildActivity(A2_SigninVerificationActivity.class, next).setup().get();
        assertEquals("+86 137 0000 1001", ((TextView) a2.findViewById(R.id.a2_tv_sign_phone)).getText().toString());

        ((EditText) a2.findViewById(R.id.a2_et_sign_number)).setText(StandIns.cloud().sentCode(phone));
        Button verify = (Button) a2.findViewById(R.id.a2_btn_again_or_time);
        assertEquals(a2.getString(R.string.verity_me), verify.getText().toString());
        tap(verify);
        await("the finish screen", () -> shadowOf(a2).peekNextStartedActivity() != null);

        Intent finish = shadowOf(a2).getNextStartedActivity();
        assertEquals(A3_SigninFinishActivity.class.getName(), finish.getComponent().getClassName());
        assertEquals(phone, AppData.sp().getString("phone", ""));
        assertFalse(AppData.sp().getString("token", "").isEmpty());

        final A3_SigninFinishActivity a3 = Robolectric.buildActivity(A3_SigninFinishActivity.class, finish).setup().get();
        await("the finish screen's links", () -> ((TextView) a3.findViewById(R.id.a3_train_ticket)).getText().length() > 0);
        assertEquals("火车票", ((TextView) a3.findViewById(R.id.a3_train_ticket)).getText().toString());
    }

    @Test
    public void aTicketTappedBeforeTheFinishScreensLinksArriveOpensNothing() throws Exception {
        ActivityController<A3_SigninFinishActivity> opening = Robolectric.buildActivity(A3_SigninFinishActivity.class, new Intent()).create();
        final A3_SigninFinishActivity a3 = opening.get();
        Thread.sleep(600);
        // the links are still on their way
        a3.findViewById(R.id.a3_imgbtn_car_ticket).performClick();
        assertNull(shadowOf(a3).getNextStartedActivity());

        opening.start().postCreate(null).resume().visible();
        await("the finish screen's links", () -> ((TextView) a3.findViewById(R.id.a3_car_ticket)).getText().length() > 0);
        tap(a3.findViewById(R.id.a3_imgbtn_car_ticket));
        Intent page = shadowOf(a3).getNextStartedActivity();
        assertEquals(Detail_WebViewFragment.class.getName(), page.getComponent().getClassName());
        assertEquals(((TextView) a3.findViewById(R.id.a3_car_ticket)).getText().toString(), page.getStringExtra("micro"));
    }

    @Test
    public void aWrongCodeShowsTheServersMessageAndStaysOnTheVerifyScreen() throws Exception {
        Intent intent = new Intent().putExtra("sign_phone", "13700001002").putExtra("sign_time", 60);
        final A2_SigninVerificationActivity a2 = Robolectric.buildActivity(A2_SigninVerificationActivity.class, intent).setup().get();

        ((EditText) a2.findViewById(R.id.a2_et_sign_number)).setText("0000");
        tap(a2.findViewById(R.id.a2_btn_again_or_time));
        await("the server's refusal", () -> "验证码或密码错误".equals(ShadowToast.getTextOfLatestToast()));

        assertNull(shadowOf(a2).getNextStartedActivity());
        assertFalse(a2.isFinishing());
        assertEquals("", AppData.sp().getString("token", ""));
    }

    @Test
    public void aPhoneNumberOfWrongFormIsRefusedBeforeAnyCodeIsSent() throws Exception {
        A1_SigninActivity a1 = Robolectric.setupActivity(A1_SigninActivity.class);

        ((EditText) a1.findViewById(R.id.a1_et_phone)).setText("1370000100");
        tap(a1.findViewById(R.id.a1_LL_btn_next));

        assertEquals("请输入正确的电话号码", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a1).getNextStartedActivity());
        assertNull(StandIns.cloud().sentCode("1370000100"));
    }

    @Test
    public void theCodeIsFilledInFromTheNewestRecentSms() throws Exception {
        Robolectric.setupContentProvider(SmsInbox.class, "sms");
        Intent intent = new Intent().putExtra("sign_phone", "13700001004").putExtra("sign_time", 60);
        A2_SigninVerificationActivity a2 = Robolectric.buildActivity(A2_SigninVerificationActivity.class, intent).setup().get();
        long now = System.currentTimeMillis();

        EditText code = (EditText) a2.findViewById(R.id.a2_et_sign_number);

        SmsInbox.add(a2, "654321 是您的验证码（旧）", now - 11 * 60 * 1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", code.getText().toString());
        SmsInbox.add(a2, "123456 是您的验证码", now - 60 * 1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("123456", code.getText().toString());
        SmsInbox.add(a2, "4321", now);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("123456", code.getText().toString());
    }

    /** The phone's SMS store (content://sms/): a table of body and date, queried as the system's is. */
    public static class SmsInbox extends ContentProvider {
        private SQLiteDatabase db;

        static void add(android.content.Context context, String body, long date) {
            ContentValues v = new ContentValues();
            v.put("body", body);
            v.put("date", date);
            context.getContentResolver().insert(Uri.parse("content://sms/"), v);
        }

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE sms (_id INTEGER PRIMARY KEY, body TEXT, date INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return db.query("sms", projection, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            long id = db.insert("sms", null, values);
            getContext().getContentResolver().notifyChange(uri, null);
            return Uri.withAppendedPath(uri, String.valueOf(id));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
