package com.midero.lebamanager.activity;

import static com.midero.lebamanager.activity.AccountFixture.await;
import static com.midero.lebamanager.activity.AccountFixture.openLeftMenu;
import static com.midero.lebamanager.activity.AccountFixture.signIn;
import static com.midero.lebamanager.activity.AccountFixture.tap;
import static com.midero.lebamanager.activity.AccountFixture.tapToOpen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.external.androidquery.callback.AjaxStatus;
import com.midero.lebamanager.model.YoumiEventModel;
import com.midero.lebamanager.protocol.MESSAGEITEM;
import com.norririx.Move_Android.Activity.Detail_WebViewFragment;
import com.norririx.Move_Android.Activity.MainTabhostFragment;
import com.norririx.Move_Android.AppTestRunner;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.AppData;
import com.seltalio.BeeFramework.model.BusinessResponse;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import standin.StandIns;

/**
 * The left menu's wallet, messages and feedback screens, opened from the menu as the user opens
 * them, with the account's data from the cloud stand-in.
 */
@RunWith(AppTestRunner.class)
public class LeftMenuScreensTest {

    @After
    public void closeLaunchers() {
        AccountFixture.closeLaunchers();
    }

    @Test
    public void walletShowsTheAccountsPurseAndPassesThePointsOn() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        signIn(activity, "13700001010");
        earnPoints(activity, 25);
        MainTabhostFragment main = openLeftMenu();

        final A5_MyPurseActivity purse = (A5_MyPurseActivity) tapToOpen(main, main.findViewById(R.id.a0_RL_wallet),
                A5_MyPurseActivity.class);
        final TextView points = (TextView) purse.findViewById(R.id.points_text);
        await("the purse", () -> points.getText().length() > 0);
        assertEquals("25", points.getText().toString());
        assertEquals("0", ((TextView) purse.findViewById(R.id.blance_text)).getText().toString());
        assertEquals(View.GONE, purse.findViewById(R.id.a5_RL_recieve_red_envelope).getVisibility());

        A5_1_MyIntegralAcitvity record = (A5_1_MyIntegralAcitvity) tapToOpen(purse,
                purse.findViewById(R.id.a5_RL_myintegral), A5_1_MyIntegralAcitvity.class);
        assertEquals("25", ((TextView) record.findViewById(R.id.pointsText)).getText().toString());
        final ListView list = (ListView) record.findViewById(R.id.a5_1_listview_integralrecord);
        await("the points record", () -> list.getAdapter().getCount() - list.getFooterViewsCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("赚积分任务", ((TextView) row.findViewById(R.id.a5_1_listitem_tv_name)).getText().toString());
        assertEquals("+25", ((TextView) row.findViewById(R.id.a5_1_listitem_tv_integral)).getText().toString());
    }

    /** Points earned on an offer wall, reported to the cloud as the app reports them. */
    private static void earnPoints(Activity activity, int points) throws Exception {
        final boolean[] done = new boolean[1];
        YoumiEventModel report = new YoumiEventModel(activity);
        report.addResponseListener(new BusinessResponse() {
            @Override
            public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) {
                done[0] = true;
            }
        });
        report.sendYoumiPointToServer(points);
        await("the points report", () -> done[0]);
        assertEquals(0, report.responseStatus.errorCode);
    }

    /** From the left menu, once it shows the unread dot: the messages screen, its list loaded. */
    private static A7_MyMessageActivity openMessages(MainTabhostFragment main) throws Exception {
        await("the unread dot", () -> main.findViewById(R.id.message_flag_view).getVisibility() == View.VISIBLE);
        A7_MyMessageActivity messages = (A7_MyMessageActivity) tapToOpen(main, main.findViewById(R.id.a0_RL_message),
                A7_MyMessageActivity.class);
        final ListView list = (ListView) messages.findViewById(R.id.a7_listview_message);
        await("the list", () -> list.getAdapter() != null);
        return messages;
    }

    @Test
    public void messagesListTheAccountsMessagesAndOpeningOneMarksItRead() throws Exception {
        String phone = "13700001011";
        signIn(Robolectric.setupActivity(Activity.class), phone);
        long sent = StandIns.cloud().messages().send(phone, "班车准点出发", "您预订的班车明天7:30发车",
                "http://cms.example/e/app/help.php?act=index");
        final MainTabhostFragment main = openLeftMenu();
        final A7_MyMessageActivity messages = openMessages(main);
        final ListView list = (ListView) messages.findViewById(R.id.a7_listview_message);
        assertEquals(1, list.getAdapter().getCount() - list.getFooterViewsCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("班车准点出发", ((TextView) row.findViewById(R.id.a7_listitem_tv_message_name)).getText().toString());

        tap(row.findViewById(R.id.a7_listitem_LL_message_item));
        await("the message page", () -> shadowOf(messages).peekNextStartedActivity() != null);
        Intent page = shadowOf(messages).getNextStartedActivity();
        assertEquals(Detail_WebViewFragment.class.getName(), page.getComponent().getClassName());
        assertEquals("http://cms.example/e/app/help.php?act=index", page.getStringExtra("weburl"));
        assertTrue(StandIns.cloud().messages().isRead(phone, sent));
    }

    @Test
    public void twoMessagesTappedBeforeTheFirstAnswerEachOpenTheirOwnPage() throws Exception {
        String phone = "13700001015";
        signIn(Robolectric.setupActivity(Activity.class), phone);
        long first = StandIns.cloud().messages().send(phone, "班车准点出发", "您预订的班车明天7:30发车", "http://cms.example/e/app/help.php?act=bus");
        long second = StandIns.cloud().messages().send(phone, "积分到账", "您获得了10积分", "http://cms.example/e/app/help.php?act=points");
        final A7_MyMessageActivity messages = openMessages(openLeftMenu());
        final ListView list = (ListView) messages.findViewById(R.id.a7_listview_message);
        View one = list.getAdapter().getView(0, null, list).findViewById(R.id.a7_listitem_LL_message_item);
        View two = list.getAdapter().getView(1, null, list).findViewById(R.id.a7_listitem_LL_message_item);
        // the second tap comes after the double-tap guard, before the first answer is handled
        Thread.sleep(600);
        one.performClick();
        Thread.sleep(600);
        two.performClick();
        final Set<String> pages = new HashSet<String>();
        await("two pages", () -> {
            Intent page = shadowOf(messages).getNextStartedActivity();
            return page != null && !pages.add(page.getStringExtra("weburl")) || pages.size() == 2;
        });
        assertEquals(2, pages.size());
        assertEquals(1, ((MESSAGEITEM) list.getAdapter().getItem(0)).isRead);
        assertEquals(1, ((MESSAGEITEM) list.getAdapter().getItem(1)).isRead);
        assertTrue(StandIns.cloud().messages().isRead(phone, first) && StandIns.cloud().messages().isRead(phone, second));
    }

    @Test
    public void markingAllReadMarksEachMessageAndClearsTheMenusDot() throws Exception {
        String phone = "13700001013";
        signIn(Robolectric.setupActivity(Activity.class), phone);
        long first = StandIns.cloud().messages().send(phone, "班车准点出发", "您预订的班车明天7:30发车", "");
        long second = StandIns.cloud().messages().send(phone, "积分到账", "您获得了10积分", "");
        final MainTabhostFragment main = openLeftMenu();
        final A7_MyMessageActivity messages = openMessages(main);
        final ListView list = (ListView) messages.findViewById(R.id.a7_listview_message);
        final ListAdapter unread = list.getAdapter();
        tap(messages.findViewById(R.id.a7_tv_allread));
        await("the list again", () -> list.getAdapter() != unread);
        assertTrue(StandIns.cloud().messages().isRead(phone, first) && StandIns.cloud().messages().isRead(phone, second));
        assertEquals(1, ((MESSAGEITEM) list.getAdapter().getItem(1)).isRead);
        await("the dot cleared", () -> main.findViewById(R.id.message_flag_view).getVisibility() == View.GONE);
    }

    @Test
    public void afterLogoutTheMenuShowsTheSignInButtonsAndItsHeaderOpensNothing() throws Exception {
        signIn(Robolectric.setupActivity(Activity.class), "13700001014");
        final MainTabhostFragment main = openLeftMenu();
        assertEquals(View.GONE, main.findViewById(R.id.un_login_layout).getVisibility());

        final A13_SettingActivity setting = (A13_SettingActivity) tapToOpen(main, main.findViewById(R.id.a0_LL_setting),
                A13_SettingActivity.class);
        tap(setting.findViewById(R.id.a13_btn_logout));
        await("the logout", setting::isFinishing);
        await("the signed-out menu", () -> main.findViewById(R.id.un_login_layout).getVisibility() == View.VISIBLE);
        assertEquals("", ((TextView) main.findViewById(R.id.phone_number)).getText().toString());
        assertEquals(main.getString(R.string.common_member), ((TextView) main.findViewById(R.id.member)).getText().toString());
        tap(main.findViewById(R.id.a0_LL_userinfo));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void messagesWithAnExpiredSignInOpenTheSignInScreen() throws Exception {
        AppData.sp().edit().putString("phone", "13700001012").putString("token", "expired").commit();
        MainTabhostFragment main = openLeftMenu();

        final A7_MyMessageActivity messages = (A7_MyMessageActivity) tapToOpen(main, main.findViewById(R.id.a0_RL_message),
                A7_MyMessageActivity.class);
        await("the sign-in screen", () -> shadowOf(messages).peekNextStartedActivity() != null);
        assertEquals(A1_SigninActivity.class.getName(), shadowOf(messages).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signedOutTheOrdersAndMessagesRowsOpenTheSignInScreen() {
        MainTabhostFragment main = openLeftMenu();

        tapToOpen(main, main.findViewById(R.id.a0_RL_orderform), A1_SigninActivity.class);
        tapToOpen(main, main.findViewById(R.id.a0_RL_message), A1_SigninActivity.class);
    }

    @Test
    public void feedbackListsTheFourTopicsAndOpensTheChosenOne() {
        MainTabhostFragment main = openLeftMenu();

        A12_FeedbackActivity feedback = (A12_FeedbackActivity) tapToOpen(main, main.findViewById(R.id.a0_LL_feedback),
                A12_FeedbackActivity.class);
        ListView list = (ListView) feedback.findViewById(R.id.a12_listview_feedback);
        assertEquals(4, list.getAdapter().getCount());
        View row = list.getAdapter().getView(2, null, list);
        tap(row.findViewById(R.id.a12_listitem_RL_feedback_item));

        Intent topic = shadowOf(feedback).getNextStartedActivity();
        assertEquals(A12_1_FeedbackInfoActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals("界面漂亮点", topic.getStringExtra("feedback_title"));
        assertEquals("@骚包设计MM", topic.getStringExtra("feedback_text"));
    }
}
