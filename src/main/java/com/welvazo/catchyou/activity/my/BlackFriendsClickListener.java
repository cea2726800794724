package com.welvazo.catchyou.activity.my;

import android.view.View;

final class BlackFriendsClickListener implements View.OnClickListener {

    final MyFriendsBlackActivity activity;

    BlackFriendsClickListener(MyFriendsBlackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Any click on this view closes the activity.
        activity.finishActivity();
    }
}
