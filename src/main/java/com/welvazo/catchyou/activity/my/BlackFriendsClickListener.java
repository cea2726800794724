package com.welvazo.catchyou.activity.my;

import android.view.View;

final class BlackFriendsClickListener implements View.OnClickListener {

    final MyFriendsBlackActivity activity;

    BlackFriendsClickListener(MyFriendsBlackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Leaving the list submits the users switched off (unblack), as the other switch lists'
        // back button does; with none switched off the activity just closes.
        activity.submitChanges();
    }
}
