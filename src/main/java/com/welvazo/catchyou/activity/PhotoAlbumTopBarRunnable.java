/*
 * Performs the same show-or-hide toggle of the top bar as the single-tap handler. It runs once
 * after the album view is posted at startup. A bar that is showing is hidden at once. A hidden bar
 * fades in and gets a three-second auto-hide on the activity's shared timer.
 */
package com.welvazo.catchyou.activity;

import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;

import java.util.Timer;

final class PhotoAlbumTopBarRunnable implements Runnable {
    final PhotoAlbumActivity activity;

    PhotoAlbumTopBarRunnable(PhotoAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.topBar.isShown()) {
            if (activity.hideTask != null) {
                if (!activity.hideTask.cancel()) {
                    Log.e("PhotoAlbumActivity", "showOrHideTopbar(): failed to cancel last timerTask");
                }

                // Nulled so a later tap does not cancel the same task again.
                activity.hideTask = null;
            }

            activity.hideTopBar();
        } else {
            if (activity.topBar != null && !activity.topBar.isShown()) {
                Log.d("PhotoAlbumActivity", "showTopbar");

                if (activity.showAnimation == null) {
                    activity.showAnimation = new AlphaAnimation(0, 1);
                    activity.showAnimation.setFillEnabled(true);
                    activity.showAnimation.setFillBefore(true);
                    activity.showAnimation.setFillAfter(true);
                    activity.showAnimation.setDuration(300);
                }

                activity.topBar.setVisibility(View.VISIBLE);
                activity.topBar.startAnimation(activity.showAnimation);
            }

            // The timer is shared with the tap handler and created only once.
            if (activity.hideTimer == null) {
                activity.hideTimer = new Timer();
            }

            if (activity.hideTask != null) {
                if (!activity.hideTask.cancel()) {
                    Log.e("PhotoAlbumActivity", "showOrHideTopbar(): failed to cancel last timerTask");
                }
            }

            // Replaces any earlier task, so only the newest countdown of 3000 ms stays active.
            activity.hideTask = new TopBarHideTask(activity);
            activity.hideTimer.schedule(activity.hideTask, 3000l);
        }
    }

}
