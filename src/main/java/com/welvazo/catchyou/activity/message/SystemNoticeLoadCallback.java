/*
 * Finishes a pull-to-refresh of system notices. Success reloads them on the activity and stops the
 * refresh as good; an API error or failure stops it as failed and keeps the current list.
 */
package com.welvazo.catchyou.activity.message;

import com.welvazo.sdk.api.ApiCallback;
import com.welvazo.sdk.core.ResultCallback;
import com.welvazo.sdk.core.SdkException;
import com.welvazo.uisdk.view.freshandfooter.PullFreshListView;

final class SystemNoticeLoadCallback extends ApiCallback {

    final SystemNoticeRefresher refresher;

    SystemNoticeLoadCallback(SystemNoticeRefresher refresher) {

        this.refresher = refresher;
    }

    /**
     * The activity's noticeListView has to be a PullFreshListView for this cast to succeed.
     */
    private void stopRefreshing(boolean good) {

        ((PullFreshListView) this.refresher.activity.noticeListView).stopRefreshing(good);
    }

    @Override
    public final void onApiError(SdkException e) {

        this.stopRefreshing(false);
    }

    @Override
    public final void onSuccess(ResultCallback result) {

        this.refresher.activity.loadNotices();

        this.stopRefreshing(true);
    }

    @Override
    public final void onFailure(Throwable t) {

        this.stopRefreshing(false);
    }

}
