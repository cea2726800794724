/*
 * Handles taps on the friend list. It stores the tapped user's id as the adapter's selectedUserId
 * and marks the row selected and pressed. It then toggles the slide panel, passing it a
 * SelectFriendRunnable that focuses the map on that user.
 */
package com.welvazo.catchyou.activity;

import android.view.View;
import android.widget.AdapterView;

import com.welvazo.catchyou.model.User;

final class FriendItemClickListener implements AdapterView.OnItemClickListener {
    final FriendLocationActivity activity;

    FriendItemClickListener(FriendLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> arg0, View paramView, int paramInt,
                                  long arg3) {
        final User user = (User) activity.friendAdapter.getItem(paramInt);
        // Set before togglePanel so the adapter already knows the selection when the list redraws.
        activity.friendAdapter.selectedUserId = user.userId;
        paramView.setSelected(true);
        paramView.setPressed(true);

        activity.togglePanel(new SelectFriendRunnable(this, user));
    }
}
