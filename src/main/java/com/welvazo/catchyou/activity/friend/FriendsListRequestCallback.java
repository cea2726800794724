/*
 * Forwards the result of the friends-list API request to the activity's delayedCallback. Success,
 * API errors and failures all take this same path back to the list view, differing only in the
 * flag and error they pass.
 */
package com.welvazo.catchyou.activity.friend;

import com.welvazo.sdk.api.ApiCallback;
import com.welvazo.sdk.core.ResultCallback;
import com.welvazo.sdk.core.SdkException;
import com.welvazo.sdk.util.Logger;

/**
 * All three outcomes go to the activity.s delayedCallback with the list view. Only onSuccess passes
 * true and a null error.
 */
final class FriendsListRequestCallback extends ApiCallback {
    FriendsListRequestCallback(final FriendsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onApiError(final SdkException error) {
        String formattedMessage = "######### onAPIError: Thread id:" + Thread.currentThread().getId();
        Logger.logMarker();
        // An API error passes the SdkException in the error slot.
        activity.delayedCallback.dispatch(activity.friendsListView, false, error);
    }

    @Override
    public final void onSuccess(final ResultCallback result) {
        String formattedMessage = "######### onComplete: Thread id:" + Thread.currentThread().getId();
        Logger.logMarker();
        activity.delayedCallback.dispatch(activity.friendsListView, true, null);
    }

    @Override
    public final void onFailure(final Throwable throwable) {
        String formattedMessage = "######### onFault: Thread id:" + Thread.currentThread().getId();
        Logger.logMarker();
        // A non-API failure passes the Throwable in the same slot that onApiError uses.
        activity.delayedCallback.dispatch(activity.friendsListView, false, throwable);
    }

    final FriendsListActivity activity;
}
