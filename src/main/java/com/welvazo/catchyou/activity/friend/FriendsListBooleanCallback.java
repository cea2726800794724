/*
 * Filter that reloads the friends when given Boolean true and always returns false.
 */
package com.welvazo.catchyou.activity.friend;

import com.welvazo.sdk.callback.Filter;

final class FriendsListBooleanCallback implements Filter {
    FriendsListBooleanCallback(final FriendsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean accept(final Object result) {
        // The result is unboxed without a null check, so it must be a non-null Boolean.
        if (((Boolean) result).booleanValue()) {
            FriendsListActivity.reloadFriends(activity);
        }
        return false;
    }

    final FriendsListActivity activity;
}
