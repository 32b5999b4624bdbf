package com.midero.lebamanager.calemdar;

import static com.midero.lebamanager.TravelFixture.await;
import static com.midero.lebamanager.TravelFixture.popup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.midero.lebamanager.TravelFixture;
import com.midero.lebamanager.activity.C03_BookingActivity;
import com.midero.lebamanager.activity.TravelLineActivity;
import com.norririx.Move_Android.AppTestRunner;
import com.norririx.Move_Android.Model.SchedulesItemModel;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.AppData;

import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * 选择出发日期：出行页和车次列表的日历弹窗
 */
@RunWith(AppTestRunner.class)
public class CalendarPopuwindowTest {

    private static final String[] WEEK = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
    private TravelFixture fixture;

    @Before
    public void setUp() {
        fixture = new TravelFixture();
    }

    @After
    public void tearDown() {
        fixture.close();
    }

    /** Taps the day in the calendar popup shown last. */
    private static void pick(Calendar day) {
        GridView grid = (GridView) popup().getContentView().findViewById(R.id.calendar_grid);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            DateEntity date = (DateEntity) grid.getAdapter().getItem(i);
            if (date != null && date.year == day.get(Calendar.YEAR) && date.month == day.get(Calendar.MONTH) + 1
                    && date.day == day.get(Calendar.DATE)) {
                grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
                return;
            }
        }
        throw new AssertionError("no such day in the calendar");
    }

    @Test
    public void theDayPickedIsTheTravelTabsDateAndTheSearchs() {
        AppData.sp().edit().putString("departure", "广州").putString("destion", "深圳").commit();
        FragmentActivity host = TravelFixture.openTravelTab();
        host.findViewById(R.id.time_relativelayout).performClick();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 3);
        pick(day);
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals((day.get(Calendar.MONTH) + 1) + "月" + day.get(Calendar.DATE) + "日",
                ((TextView) host.findViewById(R.id.date_text)).getText().toString());
        assertEquals(WEEK[day.get(Calendar.DAY_OF_WEEK) - 1], ((TextView) host.findViewById(R.id.week_text)).getText().toString());
        // 今天、明天、后天之外的日子不显示标签
        assertEquals(View.GONE, host.findViewById(R.id.tomorrow_day_text).getVisibility());
        assertEquals(String.format("%d-%02d-%02d", day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1,
                day.get(Calendar.DATE)), AppData.sp().getString("date_time", ""));

        host.findViewById(R.id.search_travel_ticket_line).performClick();
        Intent search = shadowOf(host).getNextStartedActivity();
        assertEquals(day.get(Calendar.DATE), search.getIntExtra("day", 0));
        assertEquals(day.get(Calendar.MONTH) + 1, search.getIntExtra("month", 0));
    }

    @Test
    public void aDayPickedOnTheLinesScreenQueriesThatDay() {
        TravelLineActivity lines = TravelFixture.searchFromTravelTab("广州", "深圳");
        lines.findViewById(R.id.calendar_text).performClick();
        Calendar today = Calendar.getInstance();
        pick(today);
        TextView label = (TextView) lines.findViewById(R.id.calendar_text);
        await("the new day", () -> label.getText().toString().contains("今天"));
        String date = String.format("%d-%02d-%02d", today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1,
                today.get(Calendar.DATE));
        await("today's coaches", () -> lines.travelLinesAdapter.getCount() > 0
                && date.equals(((SchedulesItemModel) lines.travelLinesAdapter.getItem(0)).getDptDate()));
        // 已经开出的班次不能再订
        assertEquals(false, ((SchedulesItemModel) lines.travelLinesAdapter.getItem(0)).isReservable());
        assertEquals(today.get(Calendar.MONTH) + 1 + "月" + today.get(Calendar.DATE) + "日  今天  "
                + WEEK[today.get(Calendar.DAY_OF_WEEK) - 1] + "  ", label.getText().toString());
    }

    @Test
    public void theBookingPagesDateIsPickedOnTheCalendarPage() throws Exception {
        TravelFixture.signIn("13900000501");
        TravelLineActivity lines = TravelFixture.searchFromTravelTab("广州", "深圳");
        await("the coaches", () -> lines.travelLinesAdapter.getCount() > 0);
        lines.travelLinesAdapter.getView(0, null, lines.travelLinesListView).performClick();
        C03_BookingActivity booking = Robolectric.buildActivity(C03_BookingActivity.class,
                shadowOf(lines).getNextStartedActivity()).setup().get();
        booking.findViewById(R.id.date_time).performClick();

        Intent open = shadowOf(booking).getNextStartedActivityForResult().intent;
        assertEquals(CalenderActivity.class.getName(), open.getComponent().getClassName());
        CalenderActivity calendar = Robolectric.buildActivity(CalenderActivity.class, open).setup().get();
        GridView grid = (GridView) calendar.findViewById(R.id.calendar_grid);
        int last = grid.getAdapter().getCount() - 1;
        DateEntity day = (DateEntity) grid.getAdapter().getItem(last);
        grid.performItemClick(grid.getAdapter().getView(last, null, grid), last, last);

        assertTrue(calendar.isFinishing());
        shadowOf(booking).receiveResult(open, shadowOf(calendar).getResultCode(), shadowOf(calendar).getResultIntent());
        assertEquals(day.month + "月" + day.day + "日", ((TextView) booking.findViewById(R.id.date_time)).getText().toString());
    }
}
