/*
 * Click listener that calls submitChanges on the activity, the same action as
 * FriendsLoadClickListener.
 */
package com.welvazo.catchyou.activity.my;

import android.view.View;

final class FriendsRetryClickListener implements View.OnClickListener {

    final MyFriendsBaseActivity activity;

    FriendsRetryClickListener(MyFriendsBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitChanges();
    }
}
