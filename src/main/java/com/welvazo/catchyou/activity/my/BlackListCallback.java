/*
 * Completes a blacklist refresh on MyFriendsBlackActivity. Each outcome first stops the list's
 * refresh indicator, passing true on success and false on error or failure, and then shows the
 * matching message. The friends are loaded asynchronously only when the task is not null and its
 * relations list is not null.
 */
package com.welvazo.catchyou.activity.my;

import com.welvazo.catchyou.R;
import com.welvazo.catchyou.api.ErrorMessenger;
import com.welvazo.catchyou.api.profile.RelationListTask;
import com.welvazo.sdk.api.ApiCallback;
import com.welvazo.sdk.core.ResultCallback;
import com.welvazo.sdk.core.SdkException;

final class BlackListCallback extends ApiCallback {

    final MyFriendsBlackActivity activity;

    BlackListCallback(MyFriendsBlackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onApiError(SdkException error) {
        activity.listView.stopRefreshing(false);
        ErrorMessenger.showError(activity.activity, R.string.msg_fail_relation_blacklist, error);
    }

    @Override
    public void onSuccess(ResultCallback result) {
        // A null result gives a null task here, so the check below skips the reload while the
        // success message is still shown.
        RelationListTask task = (RelationListTask) result;
        activity.listView.stopRefreshing(true);
        ErrorMessenger.showMessage(activity.activity, R.string.msg_success_relation_blacklist);
        if (task != null && task.relations != null) {
            // 请求最新好友信息
            activity.loadFriendsAsync();
        }
    }

    @Override
    public void onFailure(Throwable error) {
        activity.listView.stopRefreshing(false);
        ErrorMessenger.showError(activity.activity, R.string.msg_fail_relation_blacklist, error);
    }
}
