/*
 * Checks a looked-up user for FriendAddByBaseActivity. A null user shows the invalid-user toast,
 * any other user is accepted with no action, and false is always returned.
 */
package com.welvazo.catchyou.activity.friend;

import com.welvazo.catchyou.R;
import com.welvazo.catchyou.model.User;
import com.welvazo.sdk.util.ToastUtils;
import com.welvazo.sdk.callback.Filter;

final class FriendAddByBaseResultListener implements Filter {

    final FriendAddByBaseActivity activity;

    FriendAddByBaseResultListener(FriendAddByBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean accept(Object o) {
        User user = (User) o;
        if (user == null) {
            ToastUtils.showToast(R.string.invalid_user);
        }
        return false;
    }
}
