/*
 * Completes a friends-list request. Each outcome stops the list's refresh indicator, with true on
 * success and false otherwise, and the two error paths show a friends-list failure message.
 * Success shows no message and starts the asynchronous friend load only when the task and its
 * relations list are both not null.
 */
package com.welvazo.catchyou.activity.my;

import com.welvazo.catchyou.R;
import com.welvazo.catchyou.api.ErrorMessenger;
import com.welvazo.catchyou.api.profile.RelationListTask;
import com.welvazo.sdk.api.ApiCallback;
import com.welvazo.sdk.core.ResultCallback;
import com.welvazo.sdk.core.SdkException;

final class FriendsListCallback extends ApiCallback {

    final MyFriendsBaseActivity activity;

    FriendsListCallback(MyFriendsBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onApiError(SdkException error) {
        activity.listView.stopRefreshing(false);
        ErrorMessenger.showError(activity.activity, R.string.msg_fail_friends_list, error);
    }

    @Override
    public void onSuccess(ResultCallback result) {
        // A null result casts to null, and the check below then skips the reload.
        RelationListTask task = (RelationListTask) result;
        activity.listView.stopRefreshing(true);
        if (task != null && task.relations != null) {
            // 请求最新好友信息
            activity.loadFriendsAsync();
        }
    }

    @Override
    public void onFailure(Throwable error) {
        activity.listView.stopRefreshing(false);
        ErrorMessenger.showError(activity.activity, R.string.msg_fail_friends_list, error);
    }
}
