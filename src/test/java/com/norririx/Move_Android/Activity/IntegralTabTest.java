package com.norririx.Move_Android.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.midero.lebamanager.activity.A1_SigninActivity;
import com.midero.lebamanager.util.WanPuAd;
import com.norririx.Move_Android.AppTestRunner;
import com.norririx.Move_Android.R;

import cn.waps.UpdatePointsListener;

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

    @Before
    public void setUp() {
        int left = wanPuPoints();
        if (left > 0) {
            WanPuAd.getInstance(RuntimeEnvironment.getApplication()).spendPoints(left);
        }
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
        WanPuAd.getInstance(RuntimeEnvironment.getApplication()).awardPoints(30);

        final MainTabhostFragment launcher = TabRun.launch();
        TabRun.tap(launcher, R.id.toolbar_tabfour);
        TabRun.waitFor(() -> "30".equals(count(launcher)));
        assertEquals(0, wanPuPoints());
    }

    @Test
    public void signedOutTheWallPointsStayOnTheWallAndTheCountOpensSignIn() throws Exception {
        WanPuAd.getInstance(RuntimeEnvironment.getApplication()).awardPoints(12);

        final MainTabhostFragment launcher = TabRun.launch();
        TabRun.tap(launcher, R.id.toolbar_tabfour);
        TabRun.waitFor(() -> "0".equals(count(launcher)));
        for (int i = 0; i < 10; i++) { // the refused report comes back
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(12, wanPuPoints());

        TabRun.tap(launcher, R.id.integral_count);
        assertNotNull(TabRun.started(A1_SigninActivity.class));
    }
}
