package com.midero.lebamanager.activity;

import static com.midero.lebamanager.TravelFixture.await;
import static com.midero.lebamanager.TravelFixture.popup;
import static com.midero.lebamanager.TravelFixture.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.midero.lebamanager.TravelFixture;
import com.norririx.Move_Android.AppTestRunner;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.AppData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * 搜索城市、车站：从出发地弹窗进入，按关键字找到城市并选为出发地
 */
@RunWith(AppTestRunner.class)
public class C01_SearchCityStationActivityTest {

    private TravelFixture fixture;

    @Before
    public void setUp() {
        fixture = new TravelFixture();
    }

    @After
    public void tearDown() {
        fixture.close();
    }

    @Test
    public void aCityFoundByKeywordBecomesTheDeparture() {
        FragmentActivity host = TravelFixture.openTravelTab();
        await("the departure list", () -> !AppData.sp().getString("all_cities_and_station", "").isEmpty());
        host.findViewById(R.id.departure_relativelayout).performClick();
        popup().getContentView().findViewById(R.id.search_btn).performClick();

        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(C01_SearchCityStationActivity.class.getName(), open.getComponent().getClassName());
        C01_SearchCityStationActivity search = Robolectric.buildActivity(C01_SearchCityStationActivity.class, open).setup().get();
        ((EditText) search.findViewById(R.id.search_edit)).setText("深");
        ListView found = (ListView) search.findViewById(R.id.search_all_city_listview);
        assertEquals(1, found.getAdapter().getCount());
        tapRow(found, "深圳");

        assertTrue(search.isFinishing());
        assertEquals("深圳", AppData.sp().getString("departure", ""));
        assertEquals("深圳", ((TextView) host.findViewById(R.id.departure_place)).getText().toString());
    }

    @Test
    public void aKeywordMatchingNoPlaceSaysSo() {
        FragmentActivity host = TravelFixture.openTravelTab();
        await("the departure list", () -> !AppData.sp().getString("all_cities_and_station", "").isEmpty());
        Intent open = new Intent(host, C01_SearchCityStationActivity.class).putExtra("stationType", 1);
        C01_SearchCityStationActivity search = Robolectric.buildActivity(C01_SearchCityStationActivity.class, open).setup().get();
        ((EditText) search.findViewById(R.id.search_edit)).setText("拉萨");
        search.findViewById(R.id.go_btn).performClick();
        assertEquals(View.VISIBLE, search.findViewById(R.id.no_search_result).getVisibility());
        assertEquals(0, ((ListView) search.findViewById(R.id.search_all_city_listview)).getAdapter().getCount());
    }

    @Test
    public void theKeywordTypedInThePopupIsSearched() {
        FragmentActivity host = TravelFixture.openTravelTab();
        await("the departure list", () -> !AppData.sp().getString("all_cities_and_station", "").isEmpty());
        host.findViewById(R.id.departure_relativelayout).performClick();
        ((EditText) popup().getContentView().findViewById(R.id.search_edit)).setText("深");
        popup().getContentView().findViewById(R.id.search_btn).performClick();

        Intent open = shadowOf(host).getNextStartedActivity();
        C01_SearchCityStationActivity search = Robolectric.buildActivity(C01_SearchCityStationActivity.class, open).setup().get();
        assertEquals("深", ((EditText) search.findViewById(R.id.search_edit)).getText().toString());
        assertEquals(1, ((ListView) search.findViewById(R.id.search_all_city_listview)).getAdapter().getCount());
    }
}
