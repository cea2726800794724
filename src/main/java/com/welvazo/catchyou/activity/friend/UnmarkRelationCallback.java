/*
 * Receives the reply to an unmark request from ProfileActivity. Each outcome dismisses the loading
 * dialog first, and errors show the unmark failure message. Success shows the success message,
 * clears the profile's blocked mark, stores its relation, broadcasts code 3001 for the user id and
 * refreshes the view.
 */
package com.welvazo.catchyou.activity.friend;

import com.welvazo.catchyou.R;
import com.welvazo.catchyou.api.ErrorMessenger;
import com.welvazo.catchyou.dao.UserDao;
import com.welvazo.catchyou.util.AppBroadcasts;
import com.welvazo.sdk.api.ApiCallback;
import com.welvazo.sdk.core.ResultCallback;
import com.welvazo.sdk.core.SdkException;

final class UnmarkRelationCallback extends ApiCallback {
    final ProfileActivity activity;

    UnmarkRelationCallback(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onApiError(SdkException e) {
        activity.loadingDialog.dismiss();
        ErrorMessenger.showError(activity.activity, R.string.msg_fail_relation_unmark, e);
    }

    @Override
    public void onSuccess(ResultCallback result) {
        activity.loadingDialog.dismiss();
        ErrorMessenger.showMessage(activity.activity, R.string.msg_success_relation_unmark);
        // A null profile skips only the clearing, and the store, broadcast and refresh still run.
        // Clearing first lets the stored relation and the redrawn view reflect it.
        if (activity.userProfile != null) {
            activity.userProfile.clearBlocked();
        }
        UserDao.updateUserRelation(activity.userProfile);
        AppBroadcasts.sendFriendRelationChanged(3001, activity.userId);
        activity.refreshView();
    }

    @Override
    public void onFailure(Throwable t) {
        activity.loadingDialog.dismiss();
        ErrorMessenger.showError(activity.activity, R.string.msg_fail_relation_unmark, t);
    }
}
