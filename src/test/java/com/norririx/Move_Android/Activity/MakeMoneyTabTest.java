package com.norririx.Move_Android.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.TextView;

import com.midero.lebamanager.activity.AppWall;
import com.norririx.Move_Android.AppTestRunner;
import com.norririx.Move_Android.R;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The make-money tab (tab_two, MakeMoneyFragment): the start tab off the bus Wi-Fi, with the offer
 * walls.
 */
@RunWith(AppTestRunner.class)
public class MakeMoneyTabTest {

    @Test
    public void offTheBusTheAppOpensOnTheOfferWallsAndTheOffersWallOpens() throws Exception {
        MainTabhostFragment launcher = TabRun.launch();
        assertEquals(launcher.getString(R.string.money_making_task),
                ((TextView) launcher.findViewById(R.id.title_left_text)).getText().toString());

        TabRun.tap(launcher, R.id.lly_leba);
        assertNotNull(TabRun.started(AppWall.class));
    }
}
