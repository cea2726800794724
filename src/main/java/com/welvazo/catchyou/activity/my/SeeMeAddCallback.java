/*
 * Confirm-dialog listener for one row of MyFriendsSeeMeAddActivity. Confirming sets the row user's
 * extra under openFlagKey to false and clears the row's select tick, while cancelling leaves both
 * unchanged.
 */
package com.welvazo.catchyou.activity.my;

import com.welvazo.catchyou.activity.my.friends.FriendViewHolder;
import com.welvazo.uisdk.dialog.ConfirmDialogListener;

final class SeeMeAddCallback implements ConfirmDialogListener {

    final MyFriendsSeeMeAddActivity activity;

    private final FriendViewHolder item;

    SeeMeAddCallback(MyFriendsSeeMeAddActivity activity, FriendViewHolder item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onPositiveClick() {
        // 将该标记置为false
        item.userInfo.putExtra(activity.openFlagKey, false);

        // 取消界面上的已选项打钩
        item.setSelectIconSelected(false);
    }

    @Override
    public void onNegativeClick() {

    }
}
