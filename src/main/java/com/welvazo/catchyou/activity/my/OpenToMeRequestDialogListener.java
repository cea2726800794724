/*
 * Writes the outcome of the request-message dialog onto the row's User and its tick. Sending
 * stores the message and sets the open flag to true; cancelling sets the flag to false and unticks
 * the row. bindItem and shouldSubmit therefore see the same state.
 */
package com.welvazo.catchyou.activity.my;

import com.welvazo.catchyou.activity.my.friends.FriendViewHolder;
import com.welvazo.uisdk.dialog.InputDialogListener;

final class OpenToMeRequestDialogListener implements InputDialogListener {

    OpenToMeRequestDialogListener(MyFriendsOpenToMeAddActivity activity, FriendViewHolder item) {
        this.activity = activity;
        this.item = item;
    }

    final MyFriendsOpenToMeAddActivity activity;

    private final FriendViewHolder item ;

    @Override
    public final void onCancel() {
        // A previously stored message is kept, so it still pre-fills the dialog the next time it
        // opens.
        item.userInfo.putExtra(activity.openFlagKey, Boolean.valueOf(false));
        item.setSelectIconSelected(false);
    }

    @Override
    public final void onSend(String msg) {
        item.userInfo.putExtra(activity.msgKey, msg);
        item.userInfo.putExtra(activity.openFlagKey, Boolean.valueOf(true));
        item.setSelectIconSelected(true);
    }

}
