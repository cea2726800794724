/*
 * Click listener that closes the friends screen through finishActivity, without calling
 * submitChanges as the load and retry buttons do.
 */
package com.welvazo.catchyou.activity.my;

import android.view.View;

final class FriendsBaseClickListener implements View.OnClickListener {

    final MyFriendsBaseActivity activity;

    FriendsBaseClickListener(MyFriendsBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finishActivity();
    }
}
