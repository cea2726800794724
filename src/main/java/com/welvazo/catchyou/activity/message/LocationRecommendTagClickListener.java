/*
 * Tap handler for a recommendation already matched to a tag: opens TagListActivity from the
 * adapter's activity, carrying no data about the tapped row.
 */
package com.welvazo.catchyou.activity.message;

import android.view.View;

import com.welvazo.catchyou.activity.tag.TagListActivity;
import com.welvazo.sdk.util.ActivityNavigator;

final class LocationRecommendTagClickListener implements View.OnClickListener {

    final LocationRecommendAdapter adapter;

    LocationRecommendTagClickListener(LocationRecommendAdapter adapter) {
        this.adapter = adapter;
    }

    public void onClick(View v) {

        ActivityNavigator.startActivity(adapter.activity, TagListActivity.class);
    }
}
