/*
 * Row click handler that opens the profile of the user who sent the captured notice, using the
 * adapter's activity as the starting context.
 */
package com.welvazo.catchyou.activity.message;

import android.view.View;

import com.welvazo.catchyou.model.Notice;
import com.welvazo.catchyou.util.Navigator;

final class LocationNoticeItemClickListener implements View.OnClickListener {

    final LocationNoticeAdapter adapter;

    private final Notice item;

    LocationNoticeItemClickListener(LocationNoticeAdapter adapter, Notice item) {
        this.adapter = adapter;
        this.item = item;
    }

    public void onClick(View v) {

        Navigator.openProfileById(adapter.activity, item.userId);

    }
}
