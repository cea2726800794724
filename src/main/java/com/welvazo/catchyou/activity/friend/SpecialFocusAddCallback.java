/*
 * Filter that shows a confirmation dialog about the added special focus when given a count above
 * zero. It always returns false.
 */
package com.welvazo.catchyou.activity.friend;

import com.welvazo.catchyou.R;
import com.welvazo.sdk.callback.Filter;
import com.welvazo.uisdk.dialog.ConfirmDialog;

final class SpecialFocusAddCallback implements Filter {
    SpecialFocusAddCallback(final FriendsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean accept(final Object addedCount) {
        // Expects a non-null Integer, and a count of 0 or less shows nothing.
        if (((Integer) addedCount).intValue() > 0) {
            ConfirmDialog.show(activity, activity.getString(R.string.friends_list_success_to_add_special_focus),
                    activity.getString(R.string.friends_list_msg_on_add_special_focus));
        }
        return false;
    }

    final FriendsListActivity activity;
}
