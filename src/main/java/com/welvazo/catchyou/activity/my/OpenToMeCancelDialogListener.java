package com.welvazo.catchyou.activity.my;

import com.welvazo.catchyou.activity.my.friends.FriendViewHolder;
import com.welvazo.uisdk.dialog.ConfirmDialogListener;

/**
 * Confirming (the "cancel request" button) clears the open flag and the tick. Keeping leaves both
 * as they are.
 */
final class OpenToMeCancelDialogListener implements ConfirmDialogListener {

    OpenToMeCancelDialogListener(MyFriendsOpenToMeAddActivity activity, FriendViewHolder item) {
        this.activity = activity;
        this.item = item;
    }

    final MyFriendsOpenToMeAddActivity activity;
    private final FriendViewHolder item ;

    @Override
    public final void onPositiveClick() {
        item.userInfo.putExtra(activity.openFlagKey, Boolean.valueOf(false));
        item.setSelectIconSelected(false);
    }

    @Override
    public final void onNegativeClick() {}
}
