/*
 * Each pull requests notice/unread_system_notice with a new TimestampRequest, parses the reply
 * with SystemNoticeParser and lets SystemNoticeLoadCallback reload the list and end the refresh.
 */
package com.welvazo.catchyou.activity.message;

import com.welvazo.catchyou.api.RequestHelper;
import com.welvazo.catchyou.notice.parser.SystemNoticeParser;
import com.welvazo.catchyou.notice.parser.TimestampRequest;
import com.welvazo.uisdk.view.freshandfooter.RefreshListener;

final class SystemNoticeRefresher implements RefreshListener {

    final SystemNoticeActivity activity;

    SystemNoticeRefresher(SystemNoticeActivity activity) {

        this.activity = activity;
    }

    @Override
    public final void onRefresh() {

        RequestHelper.request("notice/unread_system_notice", new TimestampRequest(), new SystemNoticeLoadCallback(this), new SystemNoticeParser());
    }
}
