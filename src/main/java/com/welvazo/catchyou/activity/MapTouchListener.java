/*
 * On each finger-down on the map, calls showMap on the activity. Returning false leaves the touch
 * for the map to handle.
 */
package com.welvazo.catchyou.activity;

import android.view.MotionEvent;
import android.view.View;

final class MapTouchListener implements View.OnTouchListener {
    final FriendLocationActivity activity;

    MapTouchListener(FriendLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View arg0, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            activity.showMap();
        }

        return false;
    }
}
