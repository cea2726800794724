/*
 * Receives the user search reply for FriendAddActivity. Every outcome first dismisses the progress
 * dialog. Errors show the search failure message with their cause. Success filters the activity's
 * user list using the returned relations and the current keyword.
 */
package com.welvazo.catchyou.activity.friend;

import com.welvazo.catchyou.R;
import com.welvazo.catchyou.api.ErrorMessenger;
import com.welvazo.catchyou.api.profile.RelationListTask;
import com.welvazo.sdk.api.ApiCallback;
import com.welvazo.sdk.core.ResultCallback;
import com.welvazo.sdk.core.SdkException;

final class FriendAddSearchSubscriber extends ApiCallback {
    final FriendAddActivity activity;

    FriendAddSearchSubscriber(FriendAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onApiError(SdkException e) {
        activity.progressDialog.dismiss();
        ErrorMessenger.showError(activity.activity, R.string.msg_fail_search_user, e);
    }

    @Override
    public void onSuccess(ResultCallback result) {
        RelationListTask task = (RelationListTask) result;
        activity.progressDialog.dismiss();
        activity.userList.filterUsers(task.relations, activity.keyword);
        // The not-found text appears only when showProgress is set and the reply holds no
        // relations. For example, keyword "tom" with a null or empty list shows the failed-search
        // text formatted with "tom". With showProgress false, nothing is shown.
        if (activity.showProgress && (task.relations == null || task.relations.size() == 0)) {
            ErrorMessenger.showText(activity.activity,
                    activity.getString(R.string.friend_add_failed_to_search_user, activity.keyword));
        }
    }

    @Override
    public void onFailure(Throwable t) {
        activity.progressDialog.dismiss();
        ErrorMessenger.showError(activity.activity, R.string.msg_fail_search_user, t);
    }
}
