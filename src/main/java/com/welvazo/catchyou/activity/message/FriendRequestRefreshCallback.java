/*
 * Ends a pull-to-refresh on the friend-request list. Success first reloads the requests through
 * the activity, then stops refreshing with true. An API error or a failure stops it with false.
 */
package com.welvazo.catchyou.activity.message;

import com.welvazo.sdk.api.ApiCallback;
import com.welvazo.sdk.core.ResultCallback;
import com.welvazo.sdk.core.SdkException;
import com.welvazo.uisdk.view.freshandfooter.PullFreshListView;

final class FriendRequestRefreshCallback extends ApiCallback {
  final FriendRequestRefreshListener parent;

  FriendRequestRefreshCallback(FriendRequestRefreshListener refreshListener) {
    this.parent = refreshListener;
  }

  /**
   * The activity's listView must be a PullFreshListView, or the cast throws.
   */
  private void stopRefreshing(boolean success) {
    ((PullFreshListView)this.parent.activity.listView).stopRefreshing(success);
  }

  @Override
  public final void onApiError(SdkException error) {
    stopRefreshing(false);
  }

  @Override
  public final void onSuccess(ResultCallback result) {
    // Requests are reloaded before the spinner stops, so the list already holds new data when the
    // refresh ends.
    this.parent.activity.loadRequests();
    stopRefreshing(true);
  }

  @Override
  public final void onFailure(Throwable throwable) {
    stopRefreshing(false);
  }
}
