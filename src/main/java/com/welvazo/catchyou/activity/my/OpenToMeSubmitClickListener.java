/*
 * Right navigation button on the open-to-me add screen: it starts submission through
 * submitChanges, inherited from MyFriendsBaseActivity.
 */
package com.welvazo.catchyou.activity.my;

import android.view.View;

final class OpenToMeSubmitClickListener implements View.OnClickListener {

    OpenToMeSubmitClickListener(MyFriendsOpenToMeAddActivity activity) {
        this.activity = activity;
    }

    final MyFriendsOpenToMeAddActivity activity;

    @Override
    public final void onClick(View v) {
        activity.submitChanges();
    }

}
