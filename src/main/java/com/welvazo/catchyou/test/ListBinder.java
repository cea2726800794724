/*
 * bind stores the given list view and header, then calls setLimit on the list, so lv must be
 * non-null. The timer and running flag keep their defaults.
 */
package com.welvazo.catchyou.test;

import android.widget.TextView;

import com.welvazo.uisdk.view.listview.TextItemListView;

import java.util.Timer;

public final class ListBinder {

    private TextView header = null;
    private TextItemListView listView = null;
    private Timer timer = null;
    private boolean running = false;

    public final void bind(TextItemListView lv, TextView textView) {

        listView = lv;
        header = textView;
        listView.setLimit();

    }

}
