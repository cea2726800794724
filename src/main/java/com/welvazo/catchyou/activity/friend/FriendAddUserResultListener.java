/*
 * Handles a looked-up user for FriendAddActivity. A null user shows the invalid-user toast. Any
 * other user opens that user's profile through Navigator. False is always returned.
 */
package com.welvazo.catchyou.activity.friend;

import com.welvazo.catchyou.R;
import com.welvazo.catchyou.model.User;
import com.welvazo.catchyou.util.Navigator;
import com.welvazo.sdk.util.ToastUtils;
import com.welvazo.sdk.callback.Filter;

final class FriendAddUserResultListener implements Filter {

    final FriendAddActivity activity;

    FriendAddUserResultListener(FriendAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean accept(Object o) {
        User user = (User) o;
        if (user == null) {
            ToastUtils.showToast(R.string.invalid_user);
        } else {
            Navigator.openProfileOfUser(activity, user);
        }
        return false;
    }
}
