/*
 * Tests pull-to-refresh on a list by feeding synthetic touch events straight into onTouchEvent.
 * Each test builds its own list through newList, whose listener counts onRefresh calls in the
 * refreshes field. After a long or a short drag, the test checks that count together with
 * isRefreshing.
 */
package com.welvazo.uisdk.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;

import com.welvazo.uisdk.view.freshandfooter.PullFreshListView;
import com.welvazo.uisdk.view.freshandfooter.RefreshListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PullFreshListViewTest {
    /**
     * An instance field, so it starts at 0 in every test, because JUnit creates a new test object
     * for each test method.
     */
    int refreshes = 0;

    private PullFreshListView newList() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PullFreshListView list = new PullFreshListView(activity);
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
                new String[] { "a", "b" }));
        list.setRefreshListener(new RefreshListener() {
            @Override
            public void onRefresh() {
                refreshes++;
            }
        });
        // Puts the list into the activity's content view, so it is attached when the drags run.
        activity.setContentView(list);
        return list;
    }

    /**
     * ys holds the finger's y positions in order, and it needs at least one. The first is the
     * DOWN, each later one a MOVE 20 ms after the one before, and the UP repeats the last y. For
     * example, drag(list, 0, 5, 10) gives DOWN at y 0, MOVEs at y 5 and 10 at t+20 and t+40, and
     * UP at y 10 at t+60.
     */
    private static void drag(PullFreshListView list, float... ys) {
        long t = SystemClock.uptimeMillis();
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, ys[0], 0));
        for (int i = 1; i < ys.length; i++) {
            list.onTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 10, ys[i], 0));
        }
        list.onTouchEvent(MotionEvent.obtain(t, t + ys.length * 20, MotionEvent.ACTION_UP, 10,
                ys[ys.length - 1], 0));
    }

    @Test
    public void longPullRefreshesUntilCompleted() {
        PullFreshListView list = newList();
        // A pull of 1000 pixels in total, expected to trigger exactly one refresh.
        drag(list, 0, 20, 200, 600, 1000);
        assertEquals(1, refreshes);
        assertTrue(list.isRefreshing());
        list.stopRefreshing(true);
        assertFalse(list.isRefreshing());
    }

    @Test
    public void shortPullSnapsBackWithoutRefresh() {
        PullFreshListView list = newList();
        // A pull of only 10 pixels, expected to trigger no refresh.
        drag(list, 0, 5, 10);
        assertEquals(0, refreshes);
        assertFalse(list.isRefreshing());
    }
}
