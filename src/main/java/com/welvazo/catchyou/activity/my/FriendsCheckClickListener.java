/*
 * Click listener that calls onAddClick only when canAddFriend returns true; otherwise the click
 * has no effect.
 */
package com.welvazo.catchyou.activity.my;

import android.view.View;

final class FriendsCheckClickListener implements View.OnClickListener {

    final MyFriendsBaseActivity activity;

    FriendsCheckClickListener(MyFriendsBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.canAddFriend()) {
            activity.onAddClick();
        }
    }
}
