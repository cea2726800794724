/*
 * On each pull, posts a TimestampRequest to notice/unread_remind with NearbyRemindParser reading
 * the reply; LocationNoticeLoadCallback then reloads the list and ends the refresh. Each pull
 * builds a fresh request, callback and parser.
 */
package com.welvazo.catchyou.activity.message;

import com.welvazo.catchyou.api.RequestHelper;
import com.welvazo.catchyou.notice.parser.NearbyRemindParser;
import com.welvazo.catchyou.notice.parser.TimestampRequest;
import com.welvazo.uisdk.view.freshandfooter.RefreshListener;

final class LocationNoticeRefresher implements RefreshListener {

    final LocationNoticeActivity activity;

    LocationNoticeRefresher(LocationNoticeActivity activity) {

        this.activity = activity;
    }

    @Override
    public final void onRefresh() {

        RequestHelper.request("notice/unread_remind", new TimestampRequest(), new LocationNoticeLoadCallback(this), new NearbyRemindParser());
    }
}
