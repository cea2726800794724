/*
 * Click handler that opens MyFriendsOpenToMeAddActivity from the host's Activity.
 */
package com.welvazo.catchyou.amapv2.view.branch;

import android.view.View;

import com.welvazo.catchyou.activity.my.MyFriendsOpenToMeAddActivity;
import com.welvazo.sdk.util.ActivityNavigator;

final class OpenFriendsAddClickListener
        implements View.OnClickListener {

    final UserLocationContainer container;

    OpenFriendsAddClickListener(final UserLocationContainer container) {
        this.container = container;
    }

    @Override
    public final void onClick(View v) {
        // Without a host listener there is no Activity to start from, so the click is ignored.
        if (container.listener != null) {
            ActivityNavigator.startActivity(container.listener.getActivity(), MyFriendsOpenToMeAddActivity.class);
        }
    }
}
