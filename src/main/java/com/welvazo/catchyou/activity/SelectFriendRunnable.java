/*
 * Follow-up task for a tapped friend row. It enables map gestures, shows the floating location
 * description for the user and focuses the map on them. Nothing happens when the map container is
 * null.
 */
package com.welvazo.catchyou.activity;

import com.welvazo.catchyou.model.User;

final class SelectFriendRunnable implements Runnable {
    final FriendItemClickListener itemClickListener;
    private final User item;

    SelectFriendRunnable(FriendItemClickListener itemClickListener, User item) {
        this.itemClickListener = itemClickListener;
        this.item = item;
    }

    @Override
    public final void run() {
        if (itemClickListener.activity.mapContainer != null) {
            itemClickListener.activity.mapContainer.setGesturesEnabled(true);
            itemClickListener.activity.mapContainer.showFloatingLocationDesc(item.userId);
            itemClickListener.activity.mapContainer.focusUser(item.userId, null);
        }
    }
}
