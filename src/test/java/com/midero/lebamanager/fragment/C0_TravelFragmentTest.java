package com.midero.lebamanager.fragment;

import static com.midero.lebamanager.TravelFixture.await;
import static com.midero.lebamanager.TravelFixture.popup;
import static com.midero.lebamanager.TravelFixture.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.midero.lebamanager.TravelFixture;
import com.midero.lebamanager.activity.TravelLineActivity;
import com.norririx.Move_Android.AppTestRunner;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.AppData;

import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * 出行页：选出发地、到达地，查询车次
 */
@RunWith(AppTestRunner.class)
public class C0_TravelFragmentTest {

    private TravelFixture fixture;
    private FragmentActivity host;
    private View tab;

    @Before
    public void setUp() {
        fixture = new TravelFixture();
    }

    @After
    public void tearDown() {
        fixture.close();
    }

    private void openTravelTab() {
        host = TravelFixture.openTravelTab();
        tab = host.getWindow().getDecorView();
    }

    private String text(int id) {
        return ((TextView) tab.findViewById(id)).getText().toString();
    }

    @Test
    public void departureFromTheHotCitiesAndArrivalFromTheCitiesReachable() {
        openTravelTab();
        await("the departure list", () -> !AppData.sp().getString("all_cities_and_station", "").isEmpty());
        tab.findViewById(R.id.departure_relativelayout).performClick();
        PopupWindow departures = popup();
        ListView all = (ListView) departures.getContentView().findViewById(R.id.all_city_listview);
        await("hot cities", () -> all.getHeaderViewsCount() > 0 && all.getAdapter() != null);
        GridView hot = (GridView) all.getAdapter().getView(0, null, all).findViewById(R.id.all_hot_city);
        tapRow(hot, "广州");
        assertEquals("广州", text(R.id.departure_place));

        tab.findViewById(R.id.arrival_linearlayout).performClick();
        await("destinations", () -> popup() != departures);
        ListView cities = (ListView) popup().getContentView().findViewById(R.id.all_city_listview);
        await("the city list", () -> cities.getAdapter() != null && cities.getAdapter().getCount() > 0);
        tapRow(cities, "深圳");
        assertEquals("深圳", text(R.id.arrival_place));
    }

    @Test
    public void searchShowsTheCoachesOfTheRouteOnTheChosenDay() {
        AppData.sp().edit().putString("departure", "广州").putString("destion", "深圳").commit();
        openTravelTab();
        tab.findViewById(R.id.search_travel_ticket_line).performClick();

        Intent search = shadowOf(host).getNextStartedActivity();
        assertEquals(TravelLineActivity.class.getName(), search.getComponent().getClassName());
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        assertEquals(tomorrow.get(Calendar.DATE), search.getIntExtra("day", 0));
        TravelLineActivity lines = Robolectric.buildActivity(TravelLineActivity.class, search).setup().get();
        await("the coaches", () -> lines.travelLinesListView.getAdapter() != null
                && lines.travelLinesAdapter != null && lines.travelLinesAdapter.getCount() > 0);
        assertEquals(4, lines.travelLinesAdapter.getCount());
        View first = lines.travelLinesAdapter.getView(0, null, lines.travelLinesListView);
        assertEquals("08:30", ((TextView) first.findViewById(R.id.travel_time)).getText().toString());
        assertEquals("广州省汽车客运站", ((TextView) first.findViewById(R.id.departure_station)).getText().toString());
        assertNotNull(first);
    }

    @Test
    public void theLastRoutesAreKeptAndOneIsTakenAgain() {
        AppData.sp().edit().putString("departure", "广州").putString("destion", "深圳").commit();
        openTravelTab();
        tab.findViewById(R.id.search_travel_ticket_line).performClick();
        tab.findViewById(R.id.switch_dpt_arr_btn).performClick();
        assertEquals("深圳", text(R.id.departure_place));
        tab.findViewById(R.id.search_travel_ticket_line).performClick();

        openTravelTab();
        assertEquals("深圳 - 广州", text(R.id.history1));
        assertEquals("广州 - 深圳", text(R.id.history2));
        assertEquals(View.GONE, tab.findViewById(R.id.history3).getVisibility());
        tab.findViewById(R.id.history2).performClick();
        assertEquals("广州", text(R.id.departure_place));
        assertEquals("深圳", text(R.id.arrival_place));
    }

    @Test
    public void withoutAnArrivalThereIsNoSwapAndNoSearch() {
        openTravelTab();
        tab.findViewById(R.id.switch_dpt_arr_btn).performClick();
        assertEquals("请先选择到达地", ShadowToast.getTextOfLatestToast());
        tab.findViewById(R.id.search_travel_ticket_line).performClick();
        assertEquals("请先设置出发地和目的地", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void beforeAnyDepartureTheArrivalAsksForOne() {
        openTravelTab();
        assertEquals("定位中…", text(R.id.departure_place));
        tab.findViewById(R.id.arrival_linearlayout).performClick();
        assertEquals("请先设置出发地和目的地", ShadowToast.getTextOfLatestToast());
    }
}
