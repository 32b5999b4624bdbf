package com.midero.lebamanager.activity;

import static com.midero.lebamanager.TravelFixture.await;
import static com.midero.lebamanager.TravelFixture.popup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.midero.lebamanager.TravelFixture;
import com.norririx.Move_Android.Activity.Detail_WebViewFragment;
import com.norririx.Move_Android.AppTestRunner;
import com.norririx.Move_Android.Model.SchedulesItemModel;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.AppData;

import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * 车次列表的规则：不能查今天以前的日子、按车站筛选、按时间倒序、查不到车次时的提示
 */
@RunWith(AppTestRunner.class)
public class TravelLineActivityTest {

    private TravelFixture fixture;

    @Before
    public void setUp() {
        fixture = new TravelFixture();
    }

    @After
    public void tearDown() {
        fixture.close();
    }

    private static SchedulesItemModel row(TravelLineActivity lines, int i) {
        return (SchedulesItemModel) lines.travelLinesAdapter.getItem(i);
    }

    @Test
    public void thePreviousDayStopsAtToday() {
        TravelLineActivity lines = TravelFixture.searchFromTravelTab("广州", "深圳");
        TextView label = (TextView) lines.findViewById(R.id.calendar_text);
        Calendar today = Calendar.getInstance();
        String todayText = (today.get(Calendar.MONTH) + 1) + "月" + today.get(Calendar.DATE) + "日  今天";

        lines.findViewById(R.id.the_previous).performClick();
        assertTrue(label.getText().toString(), label.getText().toString().startsWith(todayText));
        await("today's coaches", () -> lines.travelLinesAdapter.getCount() > 0 && row(lines, 0).getDptDate().endsWith(String.format("-%02d", today.get(Calendar.DATE))));

        lines.findViewById(R.id.the_previous).performClick();
        assertTrue(label.getText().toString().startsWith(todayText));
    }

    @Test
    public void theStationFilterKeepsThatStationsCoachesAndTheOrderTurns() {
        TravelLineActivity lines = TravelFixture.searchFromTravelTab("广州", "深圳");
        lines.findViewById(R.id.station_group_btn).performClick();
        ListView stations = (ListView) popup().getContentView().findViewById(R.id.travel_lines_listview);
        assertEquals(3, stations.getAdapter().getCount());
        View chosen = null;
        for (int i = 0; i < 3; i++) {
            chosen = stations.getAdapter().getView(i, null, stations);
        }
        assertEquals("天河客运站", TravelFixture.textOf(chosen).trim());
        chosen.performClick();
        await("the filter", () -> lines.travelLinesAdapter.getCount() == 2);
        assertEquals("天河客运站", row(lines, 0).getDptStation());
        assertEquals("天河客运站", row(lines, 1).getDptStation());

        lines.findViewById(R.id.time_group_btn).performClick();
        assertEquals("18:00", row(lines, 0).getDptTime());
    }

    /** Each time the station popup closes, its calendar receiver goes with it. */
    @Test
    public void aClosedStationPopupLeavesNoReceiver() {
        TravelLineActivity lines = TravelFixture.searchFromTravelTab("广州", "深圳");
        int before = calendarReceivers();
        for (int i = 0; i < 2; i++) {
            lines.findViewById(R.id.station_group_btn).performClick();
            assertEquals(before + 1, calendarReceivers());
            popup().dismiss();
        }
        assertEquals(before, calendarReceivers());
    }

    private static int calendarReceivers() {
        return shadowOf(RuntimeEnvironment.getApplication())
                .getReceiversForIntent(new Intent("com.midero.lebamanger.calendar")).size();
    }

    @Test
    public void aRouteWithoutCoachesOffersTheWebBooking() {
        AppData.sp().edit().putString("phone", "13900000401").commit();
        TravelLineActivity lines = TravelFixture.searchFromTravelTab("珠海", "长沙");
        await("the hint", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(0, lines.travelLinesAdapter.getCount());
        AlertDialog hint = ShadowAlertDialog.getLatestAlertDialog();
        hint.findViewById(R.id.confirm_btn).performClick();
        Intent web = shadowOf(lines).getNextStartedActivity();
        assertEquals(Detail_WebViewFragment.class.getName(), web.getComponent().getClassName());
        assertEquals("http://cms.example/e/app/trip.php?mobile=13900000401", web.getStringExtra("weburl"));
    }
}
