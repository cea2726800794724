/*
 * Forwards the outcome of a message load to the activity's refreshTimer, passing the message list
 * view, whether the load succeeded and the error if there is one; success passes null for the
 * error.
 */
package com.welvazo.catchyou.activity.message;

import com.welvazo.sdk.api.ApiCallback;
import com.welvazo.sdk.core.ResultCallback;
import com.welvazo.sdk.core.SdkException;

final class MessageLoadCallback extends ApiCallback {

    final MessageActivity activity;

    MessageLoadCallback(MessageActivity activity) {

        this.activity = activity;
    }

    @Override
    public final void onApiError(SdkException e) {

        this.activity.refreshTimer.dispatch(this.activity.messageListView, false, e);
    }

    @Override
    public final void onSuccess(ResultCallback result) {

        this.activity.refreshTimer.dispatch(this.activity.messageListView, true, null);
    }

    @Override
    public final void onFailure(Throwable t) {

        this.activity.refreshTimer.dispatch(this.activity.messageListView, false, t);
    }

}
