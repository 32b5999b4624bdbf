package com.norririx.Move_Android.Activity;

import static com.midero.lebamanager.activity.AccountFixture.await;
import static com.midero.lebamanager.activity.AccountFixture.openLeftMenu;
import static com.midero.lebamanager.activity.AccountFixture.settle;
import static com.midero.lebamanager.activity.AccountFixture.startLauncher;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.midero.lebamanager.activity.AccountFixture;
import com.midero.lebamanager.fragment.A0_LeftFragment;
import com.midero.lebamanager.fragment.B0_RightFragment;
import com.midero.lebamanager.fragment.MakeMoneyFragment;
import com.midero.lebamanager.fragment.Video_3D_Fragment;
import com.norririx.Move_Android.AppTestRunner;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Service.NotificationService;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.CloudServer;
import standin.StandIns;

/**
 * The main screen: the four tabs with the side menus, and the broadcasts the other screens send it.
 */
@RunWith(AppTestRunner.class)
public class MainTabhostFragmentTest {

    @After
    public void closeLaunchers() {
        AccountFixture.closeLaunchers();
    }

    @Test
    public void travelTabMenuButtonOpensTheLeftMenuWithTheSignInChoices() {
        MainTabhostFragment main = openLeftMenu();

        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_left_menu) instanceof A0_LeftFragment);
        assertEquals(View.VISIBLE, main.findViewById(R.id.un_login_layout).getVisibility());
        assertEquals(main.getString(R.string.common_member), ((TextView) main.findViewById(R.id.member)).getText().toString());
    }

    @Test
    public void offBoxWifiTheMakeMoneyTabIsShownFirst() {
        MainTabhostFragment main = startLauncher();

        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof MakeMoneyFragment);
        assertEquals(Color.rgb(84, 153, 197), ((TextView) main.findViewById(R.id.tab_game)).getCurrentTextColor());
        assertEquals(Color.rgb(137, 141, 147), ((TextView) main.findViewById(R.id.tab_travel)).getCurrentTextColor());
    }

    @Test
    public void menuBroadcastClosesAnOpenMenuAndInfoOpensTheRightOneInstead() {
        MainTabhostFragment main = openLeftMenu();
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.main_drawer);

        main.sendBroadcast(new Intent("com.midero.lebamanger.infoAction"));
        shadowOf(Looper.getMainLooper()).idle();
        settle(drawer);
        assertFalse(drawer.isDrawerVisible(Gravity.LEFT));
        assertTrue(drawer.isDrawerOpen(Gravity.RIGHT));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_right_menu) instanceof B0_RightFragment);

        main.sendBroadcast(new Intent("com.midero.lebamanger.infoAction"));
        shadowOf(Looper.getMainLooper()).idle();
        settle(drawer);
        assertFalse(drawer.isDrawerVisible(Gravity.RIGHT));
        assertFalse(drawer.isDrawerVisible(Gravity.LEFT));
    }

    @Test
    public void flowBadgeFollowsShowAndHideAndChangTabShowsTheBoxTab() {
        MainTabhostFragment main = startLauncher();
        View flow = main.findViewById(R.id.main_flow);
        assertEquals(View.GONE, flow.getVisibility());

        main.sendBroadcast(new Intent("com.midero.lebamanger.flowSHOW"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, flow.getVisibility());
        main.sendBroadcast(new Intent("com.midero.lebamanger.flowHide"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, flow.getVisibility());

        main.sendBroadcast(new Intent("com.norririx.MoveStation_Android.ChangTab"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof Video_3D_Fragment);
        assertFalse(main.findViewById(R.id.toolbar_tabthree).isClickable());
    }

    @Test
    public void aNewerReleaseIsOfferedAtStartAndItsConfirmDownloadsAndInstallsIt() throws Exception {
        CloudServer cloud = StandIns.cloud();
        int asked = cloud.releaseChecks();
        startLauncher();
        await("the release list", () -> cloud.releaseChecks() > asked);
        byte[] apk = cloud.addRelease("2.0", "修复已知问题", false);
        try {
            MainTabhostFragment main = startLauncher();
            await("the update dialog", () -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().findViewById(R.id.app_version) != null);
            // the first start, with no newer release, showed none
            assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.app_version) != null).count());
            Dialog update = ShadowDialog.getLatestDialog();
            assertEquals(main.getString(R.string.app_version) + "2.0", ((TextView) update.findViewById(R.id.app_version)).getText().toString());
            assertEquals("修复已知问题", ((TextView) update.findViewById(R.id.select_image_layout2_content)).getText().toString());

            assertTrue(update.findViewById(R.id.confirm_btn).performClick());
            Intent started = shadowOf(main).getNextStartedService();
            assertEquals(NotificationService.class.getName(), started.getComponent().getClassName());
            Robolectric.buildService(NotificationService.class, started).create().startCommand(0, 1);
            Intent[] installer = new Intent[1];
            await("the installer", () -> (installer[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
            assertEquals(Intent.ACTION_VIEW, installer[0].getAction());
            assertEquals("application/vnd.android.package-archive", installer[0].getType());
            assertArrayEquals(apk, Files.readAllBytes(new File(installer[0].getData().getPath()).toPath()));
        } finally {
            cloud.withdrawRelease();
        }
    }
}
