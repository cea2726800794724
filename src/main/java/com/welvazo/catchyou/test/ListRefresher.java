/*
 * Keeps a list view, a header text view and an optional timer. bind stores the views and applies
 * setLimit to the list. stopTimer clears the running flag and cancels any timer.
 */
package com.welvazo.catchyou.test;

import android.widget.TextView;

import com.welvazo.uisdk.view.listview.TextItemListView;

import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;

public final class ListRefresher {

    private TextView header = null;
    private TextItemListView listView = null;
    private Timer timer = null;
    private boolean running = false;

    private ArrayList items = null;
    private Placeholder dataSource = null;

    /**
     * Seeded from the current clock, so each instance starts a different sequence.
     */
    Random random = new Random(System.currentTimeMillis());
    private int index = 0;

    public final void stopTimer() {

        running = false;

        // The null check lets stopTimer be called repeatedly. Nulling timer afterwards makes a
        // second call only reset the flag.
        if (timer != null) {

            timer.cancel();
            timer = null;

        }

    }

    public final void bind(TextItemListView lv, TextView textView) {

        listView = lv;
        header = textView;
        listView.setLimit();

    }

}
