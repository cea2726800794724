/*
 * Each pull sends a TimestampRequest to notice/unread_recommend, decodes the reply with
 * RecommendParser and hands the outcome to a new LocationRecommendLoadCallback, which reloads the
 * list on success and ends the refresh on every outcome.
 */
package com.welvazo.catchyou.activity.message;

import com.welvazo.catchyou.api.RequestHelper;
import com.welvazo.catchyou.notice.parser.RecommendParser;
import com.welvazo.catchyou.notice.parser.TimestampRequest;
import com.welvazo.uisdk.view.freshandfooter.RefreshListener;

final class LocationRecommendRefresher implements RefreshListener {

    final LocationRecommendActivity activity;

    LocationRecommendRefresher(LocationRecommendActivity activity) {

        this.activity = activity;
    }

    @Override
    public final void onRefresh() {

        RequestHelper.request("notice/unread_recommend", new TimestampRequest(), new LocationRecommendLoadCallback(this), new RecommendParser());
    }
}
