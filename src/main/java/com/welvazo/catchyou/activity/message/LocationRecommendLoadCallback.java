/*
 * Ends a pull-to-refresh of recommendations. A successful request reloads the activity's
 * recommendations before stopping the refresh with true, while an API error or failure only stops
 * it with false.
 */
package com.welvazo.catchyou.activity.message;

import com.welvazo.sdk.api.ApiCallback;
import com.welvazo.sdk.core.ResultCallback;
import com.welvazo.sdk.core.SdkException;
import com.welvazo.uisdk.view.freshandfooter.PullFreshListView;

final class LocationRecommendLoadCallback extends ApiCallback {

    final LocationRecommendRefresher refresher;

    LocationRecommendLoadCallback(LocationRecommendRefresher refresher) {

        this.refresher = refresher;
    }

    /**
     * Requires the activity's listView to be a PullFreshListView.
     */
    private void stopRefreshing(boolean good) {

        ((PullFreshListView) this.refresher.activity.listView).stopRefreshing(good);
    }

    @Override
    public final void onApiError(SdkException e) {

        this.stopRefreshing(false);
    }

    @Override
    public final void onSuccess(ResultCallback result) {

        this.refresher.activity.loadRecommendations();

        this.stopRefreshing(true);
    }

    @Override
    public final void onFailure(Throwable t) {

        this.stopRefreshing(false);
    }

}
