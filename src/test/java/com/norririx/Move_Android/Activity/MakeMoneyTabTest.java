package com.norririx.Move_Android.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.widget.TextView;

import com.midero.lebamanager.activity.AppWall;
import com.norririx.Move_Android.AppTestRunner;
import com.norririx.Move_Android.R;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The make-money tab (tab_two, MakeMoneyFragment): the start tab off the bus Wi-Fi, with the offer
 * walls and the menu button.
 */
@RunWith(AppTestRunner.class)
public class MakeMoneyTabTest {

    @Test
    public void offTheBusTheAppOpensOnTheOfferWallsAndTheLebaWallOpens() throws Exception {
        MainTabhostFragment launcher = TabRun.launch();
        assertEquals(launcher.getString(R.string.money_making_task),
                ((TextView) launcher.findViewById(R.id.title_left_text)).getText().toString());

        TabRun.tap(launcher, R.id.lly_leba);
        assertNotNull(TabRun.started(AppWall.class));
    }

    @Test
    public void theMenuButtonOpensTheLeftMenu() throws Exception {
        MainTabhostFragment launcher = TabRun.launch();
        DrawerLayout drawer = (DrawerLayout) launcher.findViewById(R.id.main_drawer);
        assertFalse(drawer.isDrawerVisible(Gravity.LEFT));
        TabRun.tap(launcher, R.id.a4_img_btn_back);
        assertTrue(drawer.isDrawerVisible(Gravity.LEFT));
    }
}
