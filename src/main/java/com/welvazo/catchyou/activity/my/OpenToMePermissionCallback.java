/*
 * Handles the result of each ApiClient.requestPermission call made by
 * MyFriendsOpenToMeAddActivity. Success continues with submitNextFriend. Both an API error and a
 * transport failure show the permission-request failure message and then call showSubmitError.
 */
package com.welvazo.catchyou.activity.my;

import com.welvazo.catchyou.R;
import com.welvazo.catchyou.api.ErrorMessenger;
import com.welvazo.sdk.api.ApiCallback;
import com.welvazo.sdk.core.ResultCallback;
import com.welvazo.sdk.core.SdkException;

final class OpenToMePermissionCallback extends ApiCallback {

    OpenToMePermissionCallback(MyFriendsOpenToMeAddActivity activity){
        this.activity = activity;
    }

    final MyFriendsOpenToMeAddActivity activity;

    @Override
    public final void onApiError(SdkException apiException) {
            ErrorMessenger.showError(activity.activity, R.string.msg_fail_permission_request, apiException);
                activity.showSubmitError();

    }

    @Override
    public final void onFailure(Throwable exception) {
        ErrorMessenger.showError(activity.activity, R.string.msg_fail_permission_request, exception);
        activity.showSubmitError();
   }

    @Override
    public final void onSuccess(ResultCallback payload) {
        // Only success moves the run forward; after an error this callback sends no further
        // friend.
        activity.submitNextFriend();
    }

}
