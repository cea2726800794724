/*
 * Records each toggle change of a friend row as an extra on that row's user info, under the
 * activity's markKey, so the chosen state is stored with the user. Rows without user info only
 * show an invalid-user toast and record nothing.
 */
package com.welvazo.catchyou.activity.my;

import android.widget.CompoundButton;

import com.welvazo.catchyou.R;
import com.welvazo.catchyou.activity.my.friends.FriendViewHolder;
import com.welvazo.sdk.util.ToastUtils;

final class BoolFriendsCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final BoolFriendsBindHandler owner;

    private final FriendViewHolder item;

    BoolFriendsCheckedListener(BoolFriendsBindHandler owner, FriendViewHolder item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (item.userInfo != null) {
            item.userInfo.putExtra(owner.activity.markKey, isChecked);
        } else {
            ToastUtils.showToast(R.string.invalid_user);
        }
    }
}
