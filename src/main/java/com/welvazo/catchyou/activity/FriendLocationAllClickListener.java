/*
 * When "display all" is tapped, collects the coordinates of each visible friend that has a
 * location. It then toggles the panel with a ShowAllFriendsRunnable that plots those points on the
 * map.
 */
package com.welvazo.catchyou.activity;

import android.view.View;

import com.amap.api.maps.model.LatLng;
import com.welvazo.catchyou.model.GeoPoint;
import com.welvazo.catchyou.model.User;

import java.util.ArrayList;
import java.util.List;

final class FriendLocationAllClickListener implements View.OnClickListener {
    final FriendLocationActivity activity;


    FriendLocationAllClickListener(FriendLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View arg0) {
        // Before the first load the list is empty, so the panel is not toggled.
        if (activity.visibleFriends == null || activity.visibleFriends.size() <= 0) {
            return;
        }

        // Sized for every friend, although users without coordinates are skipped.
        final List<LatLng> points = new ArrayList<LatLng>(activity.visibleFriends.size());

        for (final User user : activity.visibleFriends) {
            if (user.location != null && user.location.location != null) {
                final GeoPoint gp = user.location.location;

                // Both coordinates must be nonzero. A point at (39.9, 0) is dropped, and a user
                // with no location object is skipped too.
                if (gp.latitude != 0 && gp.longitude != 0) {
                    points.add(new LatLng(gp.latitude, gp.longitude));
                }
            }
        }

        activity.togglePanel(new ShowAllFriendsRunnable(this, points));
    }
}
