package com.midero.lebamanager.activity;

import static com.midero.lebamanager.TravelFixture.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.midero.lebamanager.TravelFixture;
import com.norririx.Move_Android.Activity.Detail_WebViewActivity;
import com.norririx.Move_Android.AppTestRunner;
import com.norririx.Move_Android.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * 出行页的礼包广告：点开广告页，或等它自己关掉
 */
@RunWith(AppTestRunner.class)
public class C01_PopuwindowTest {

    private TravelFixture fixture;

    @Before
    public void setUp() {
        fixture = new TravelFixture();
    }

    @After
    public void tearDown() {
        fixture.close();
    }

    private C01_Popuwindow openGift() {
        FragmentActivity host = TravelFixture.openTravelTab();
        host.findViewById(R.id.top_libao).performClick();
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(C01_Popuwindow.class.getName(), open.getComponent().getClassName());
        C01_Popuwindow gift = Robolectric.buildActivity(C01_Popuwindow.class, open).setup().get();
        ImageView ad = (ImageView) gift.findViewById(R.id.advertise_image);
        await("the ad", () -> ad.getDrawable() != null);
        return gift;
    }

    @Test
    public void theGiftAdOpensItsPage() {
        C01_Popuwindow gift = openGift();
        gift.findViewById(R.id.advertise_image).performClick();
        Intent page = shadowOf(gift).getNextStartedActivity();
        assertEquals(Detail_WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://cms.example/e/app/gift.php", page.getStringExtra("weburl"));
        assertEquals(true, gift.isFinishing());
    }

    @Test
    public void theGiftAdClosesItselfAfterItsTime() {
        C01_Popuwindow gift = openGift();
        await("the ad's time", gift::isFinishing);
    }
}
