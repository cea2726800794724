/*
 * Click listener that calls Navigator.openHomeOrSettings with the FriendAddActivity passed at
 * construction, whichever view was clicked.
 */
package com.welvazo.catchyou.activity.friend;

import android.view.View;

import com.welvazo.catchyou.util.Navigator;

final class FriendAddClickListener implements View.OnClickListener {

    final FriendAddActivity activity;

    FriendAddClickListener(FriendAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Navigator.openHomeOrSettings(activity);
    }
}
