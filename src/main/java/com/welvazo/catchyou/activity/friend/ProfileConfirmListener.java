/*
 * Refreshes ProfileActivity's views when given a true Boolean. False leaves them as they are, and
 * a null argument throws on unboxing.
 */
package com.welvazo.catchyou.activity.friend;

import com.welvazo.sdk.callback.Filter;

final class ProfileConfirmListener implements Filter {

    final ProfileActivity activity;

    ProfileConfirmListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean accept(Object o) {
        Boolean isOK = (Boolean) o;
        if (isOK) {
            activity.refreshView();
        }
        return false;
    }
}
