/*
 * Left navigation button on the open-to-me add screen: it closes the screen through finishActivity
 * without sending any ticked request.
 */
package com.welvazo.catchyou.activity.my;

import android.view.View;

final class OpenToMeBackClickListener implements View.OnClickListener {

    OpenToMeBackClickListener(MyFriendsOpenToMeAddActivity activity){
        this.activity = activity;

    }

    final MyFriendsOpenToMeAddActivity activity;

    @Override
    public final void onClick(View v) {
            activity.finishActivity();
    }
}
