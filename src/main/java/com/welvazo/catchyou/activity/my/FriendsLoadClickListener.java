/*
 * Click listener that sends the activity's pending friend changes through submitChanges, the same
 * action as FriendsRetryClickListener.
 */
package com.welvazo.catchyou.activity.my;

import android.view.View;

final class FriendsLoadClickListener implements View.OnClickListener {

    final MyFriendsBaseActivity activity;

    FriendsLoadClickListener(MyFriendsBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitChanges();
    }
}
