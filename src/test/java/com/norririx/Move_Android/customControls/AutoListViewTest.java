package com.norririx.Move_Android.customControls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norririx.Move_Android.AppTestRunner;
import com.norririx.Move_Android.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class AutoListViewTest {

    private AutoListView list;
    private ArrayAdapter<String> adapter;
    private final List<String> calls = new ArrayList<String>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new AutoListView(activity);
        adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
                new ArrayList<String>(Arrays.asList("a", "b", "c")));
        list.setAdapter(adapter);
        list.setPageSize(3);
        list.setOnRefreshListener(new AutoListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                calls.add("refresh");
            }
        });
        list.setOnLoadListener(new AutoListView.OnLoadListener() {
            @Override
            public void onLoad() {
                calls.add("load");
            }
        });
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void touch(int action, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 50, y, 0);
        list.onTouchEvent(event);
        event.recycle();
    }

    private String text(int id) {
        return ((TextView) list.findViewById(id)).getText().toString();
    }

    private void scrollStops() {
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void pullingDownFarEnoughRefreshesOnceAndCompletingResetsTheHeader() {
        touch(MotionEvent.ACTION_DOWN, 10);
        touch(MotionEvent.ACTION_MOVE, 20);
        touch(MotionEvent.ACTION_MOVE, 600);
        assertEquals("松开刷新", text(R.id.pulldown_header_text));
        touch(MotionEvent.ACTION_UP, 600);

        assertEquals(Arrays.asList("refresh"), calls);
        assertEquals("正在刷新…", text(R.id.pulldown_header_text));

        list.onRefreshComplete();
        assertEquals("下拉刷新", text(R.id.pulldown_header_text));
        assertFalse(text(R.id.pulldown_header_date).isEmpty());
    }

    @Test
    public void aShortPullSnapsBackWithoutRefreshing() {
        touch(MotionEvent.ACTION_DOWN, 10);
        touch(MotionEvent.ACTION_MOVE, 20);
        touch(MotionEvent.ACTION_UP, 20);

        assertEquals(new ArrayList<String>(), calls);
        assertEquals("下拉刷新", text(R.id.pulldown_header_text));
    }

    @Test
    public void reachingTheFooterLoadsMoreUntilAShortPageArrives() {
        list.setResultSize(3);
        scrollStops();
        scrollStops();
        // 加载中不再触发
        assertEquals(Arrays.asList("load"), calls);
        assertEquals("正在加载…", text(R.id.pullup_footer_text));

        adapter.addAll("d", "e", "f");
        list.onLoadComplete();
        list.setResultSize(3);
        shadowOf(Looper.getMainLooper()).idle();
        list.setSelection(adapter.getCount());
        shadowOf(Looper.getMainLooper()).idle();
        scrollStops();
        assertEquals(Arrays.asList("load", "load"), calls);

        adapter.add("g");
        list.onLoadComplete();
        list.setResultSize(1);
        assertEquals("已加载全部", text(R.id.pullup_footer_text));
        shadowOf(Looper.getMainLooper()).idle();
        list.setSelection(adapter.getCount());
        shadowOf(Looper.getMainLooper()).idle();
        scrollStops();
        assertEquals(Arrays.asList("load", "load"), calls);
    }

    @Test
    public void anEmptyResultShowsNoDataAndNeverLoads() {
        adapter.clear();
        list.setResultSize(0);
        shadowOf(Looper.getMainLooper()).idle();
        scrollStops();

        assertEquals(new ArrayList<String>(), calls);
        assertEquals("暂无数据", text(R.id.pullup_footer_text));
    }
}
