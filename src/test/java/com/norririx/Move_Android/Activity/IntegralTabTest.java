package com.norririx.Move_Android.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.TextView;

import com.midero.lebamanager.activity.A1_SigninActivity;
import com.midero.lebamanager.fragment.G0_IntegeralFragment;
import com.midero.lebamanager.model.YoumiEventModel;
import com.norririx.Move_Android.AppTestRunner;
import com.norririx.Move_Android.R;

import cn.waps.UpdatePointsListener;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * The points tab (tab_four, G0_IntegeralFragment): the balance, the daily sign-in, and points earned
 * on an offer wall credited to the account.
 */
@RunWith(AppTestRunner.class)
public class IntegralTabTest {

    /** The wall's answers to the test's own calls; the tab's WanPuAd hands its answers to the tab it last served. */
    private static final UpdatePointsListener NO_ANSWER = new UpdatePointsListener() {
        @Override
        public void getUpdatePoints(String currencyName, int pointTotal) {
        }

        @Override
        public void getUpdatePointsFailed(String error) {
        }
    };

    @Before
    public void setUp() {
        int left = wanPuPoints();
        if (left > 0) {
            cn.waps.AppConnect.getInstance(RuntimeEnvironment.getApplication()).spendPoints(left, NO_ANSWER);
        }
    }

    /** Points earned on the WanPu wall. */
    private static void award(int points) {
        cn.waps.AppConnect.getInstance(RuntimeEnvironment.getApplication()).awardPoints(points, NO_ANSWER);
    }

    /** The points the WanPu wall holds for this phone. */
    private static int wanPuPoints() {
        final int[] points = {-1};
        cn.waps.AppConnect.getInstance(RuntimeEnvironment.getApplication()).getPoints(new UpdatePointsListener() {
            @Override
            public void getUpdatePoints(String currencyName, int pointTotal) {
                points[0] = pointTotal;
            }

            @Override
            public void getUpdatePointsFailed(String error) {
            }
        });
        return points[0];
    }

    /** The points tab's report of the wall points, once the cloud has answered it. */
    private static YoumiEventModel refusedWallReport(MainTabhostFragment launcher) throws Exception {
        Field report = G0_IntegeralFragment.class.getDeclaredField("youmiEventModel");
        report.setAccessible(true);
        final YoumiEventModel wallReport = (YoumiEventModel) report.get(
                launcher.getSupportFragmentManager().findFragmentByTag("tab_four"));
        TabRun.waitFor(() -> wallReport.responseStatus != null); // the refused report comes back
        return wallReport;
    }

    private static String count(MainTabhostFragment launcher) {
        return ((TextView) launcher.findViewById(R.id.integral_count)).getText().toString();
    }

    @Test
    public void theTabShowsTheBalanceAndTheSignInPageOpensForThePhone() throws Exception {
        TabRun.signIn("13900000041");
        TabRun.credit(25);

        final MainTabhostFragment launcher = TabRun.launch();
        TabRun.tap(launcher, R.id.toolbar_tabfour);
        TabRun.waitFor(() -> "25".equals(count(launcher)));

        TabRun.tap(launcher, R.id.integral_sign_in);
        Intent signIn = TabRun.started(Detail_WebViewActivity.class);
        assertEquals("http://cms.shop.example/e/app/help.php?act=sign&mobile=13900000041", signIn.getStringExtra("weburl"));
    }

    @Test
    public void pointsEarnedOnTheWanPuWallAreCreditedToTheAccount() throws Exception {
        TabRun.signIn("13900000042");
        award(30);

        final MainTabhostFragment launcher = TabRun.launch();
        TabRun.tap(launcher, R.id.toolbar_tabfour);
        TabRun.waitFor(() -> "30".equals(count(launcher)));
        assertEquals(0, wanPuPoints());
    }

    @Test
    public void signedOutTheWallPointsStayOnTheWallAndTheCountOpensSignIn() throws Exception {
        award(12);

        final MainTabhostFragment launcher = TabRun.launch();
        TabRun.tap(launcher, R.id.toolbar_tabfour);
        TabRun.waitFor(() -> "0".equals(count(launcher)));
        assertNotEquals(0, refusedWallReport(launcher).responseStatus.errorCode);
        assertEquals(12, wanPuPoints());

        TabRun.tap(launcher, R.id.integral_count);
        assertNotNull(TabRun.started(A1_SigninActivity.class));
    }

    @Test
    public void wallPointsRefusedWhileSignedOutAreCreditedAfterSignIn() throws Exception {
        award(12);

        final MainTabhostFragment launcher = TabRun.launch();
        TabRun.tap(launcher, R.id.toolbar_tabfour);
        TabRun.waitFor(() -> "0".equals(count(launcher)));
        refusedWallReport(launcher);

        TabRun.signIn("13900000043");
        TabRun.tap(launcher, R.id.toolbar_tabtwo);
        TabRun.tap(launcher, R.id.toolbar_tabfour);
        TabRun.waitFor(() -> "12".equals(count(launcher)));
        assertEquals(0, wanPuPoints());
    }
}
