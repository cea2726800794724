/*
 * Handles the result of an unread-notice permission request from the chat activity: success calls
 * updateUnreadNotice, while an API error or a failure shows the permission-failure message and
 * logs the exception without changing any state.
 */
package com.welvazo.catchyou.activity.message;

import android.util.Log;

import com.welvazo.catchyou.R;
import com.welvazo.catchyou.api.ApiClient;
import com.welvazo.sdk.api.ApiCallback;
import com.welvazo.sdk.core.ResultCallback;
import com.welvazo.sdk.core.SdkException;

final class UnreadNoticeCallback extends ApiCallback {

    final CopyOfChatActivity activity;

    UnreadNoticeCallback(CopyOfChatActivity copyOfChatActivity) {
        super();
        this.activity = copyOfChatActivity;
    }


    @Override
    public final void onApiError(SdkException e) {
        ApiClient.showError(activity.activity, R.string.msg_fail_notice_unread_permission, e);
        Log.e("ChatActivity", "onAPIError: ", e);
    }

    @Override
    public final void onSuccess(ResultCallback result) {
        // The result object is not read; only the success itself triggers the update.
        activity.updateUnreadNotice();
    }

    @Override
    public final void onFailure(Throwable e) {
        ApiClient.showError(activity.activity, R.string.msg_fail_notice_unread_permission, e);
        Log.e("ChatActivity", "onFault: ", e);
    }

}
