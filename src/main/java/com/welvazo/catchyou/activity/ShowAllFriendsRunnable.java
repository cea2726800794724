/*
 * Follow-up task for the display-all tap. It enables map gestures, calls initView on the map
 * container and then passes it the collected coordinates. Nothing happens when the container is
 * null.
 */
package com.welvazo.catchyou.activity;

import java.util.List;

final class ShowAllFriendsRunnable implements Runnable {
    final FriendLocationAllClickListener clickHandler;

    private final List friends;

    ShowAllFriendsRunnable(FriendLocationAllClickListener clickHandler, List friends) {
        this.clickHandler = clickHandler;
        this.friends = friends;
    }

    @Override
    public final void run() {
        if (clickHandler.activity.mapContainer != null) {
            clickHandler.activity.mapContainer.setGesturesEnabled(true);
            clickHandler.activity.mapContainer.initView();
            clickHandler.activity.mapContainer.setMapPoints(friends);
        }
    }

}
