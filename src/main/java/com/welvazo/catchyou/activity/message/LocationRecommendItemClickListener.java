/*
 * Tap handler for a recommendation with no nearby tag: opens the edit-tag screen for the captured
 * notice's messageId, started from the adapter's activity.
 */
package com.welvazo.catchyou.activity.message;

import android.view.View;

import com.welvazo.catchyou.model.Notice;
import com.welvazo.catchyou.util.Navigator;

final class LocationRecommendItemClickListener implements View.OnClickListener {

    final LocationRecommendAdapter adapter;

    private final Notice item;

    LocationRecommendItemClickListener(LocationRecommendAdapter adapter, Notice item) {
        this.adapter = adapter;
        this.item = item;
    }

    public void onClick(View v) {

        Navigator.openEditTagByNotice(adapter.activity, item.messageId);
    }
}
