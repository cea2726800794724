/*
 * A single tap toggles the photo viewer's top bar. When the bar is shown, the tap cancels any
 * pending auto-hide and hides it now. Otherwise the bar fades in over 300 ms and a TopBarHideTask
 * is scheduled on the shared timer three seconds later. Double taps return false and are not
 * consumed here.
 */
package com.welvazo.catchyou.activity;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;

import java.util.Timer;

final class PhotoAlbumGestureListener implements GestureDetector.OnDoubleTapListener {
    final PhotoAlbumActivity activity;

    PhotoAlbumGestureListener(final PhotoAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent e) {
        return false;
    }

    @Override
    public final boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent e) {
        if (activity.topBar.isShown()) {
            if (activity.hideTask != null) {
                // cancel returns false when the task already ran or was cancelled. That case is
                // only logged.
                if (!activity.hideTask.cancel()) {
                    Log.e("PhotoAlbumActivity", "showOrHideTopbar(): failed to cancel last timerTask");
                }

                // Cleared so a later tap does not cancel the same task again.
                activity.hideTask = null;
            }

            activity.hideTopBar();
        } else {
            if (activity.topBar != null && !activity.topBar.isShown()) {
                Log.d("PhotoAlbumActivity", "showTopbar");

                // Built on the first show and reused, shared with PhotoAlbumTopBarRunnable.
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

            if (activity.hideTimer == null) {
                activity.hideTimer = new Timer();
            }

            // Cancels the previous countdown so only the newest one can hide the bar.
            if (activity.hideTask != null) {
                if (!activity.hideTask.cancel()) {
                    Log.e("PhotoAlbumActivity", "showOrHideTopbar(): failed to cancel last timerTask");
                }
            }

            activity.hideTask = new TopBarHideTask(activity);
            // The bar hides 3000 ms after it was last shown, unless a tap hides it sooner.
            activity.hideTimer.schedule(activity.hideTask, 3000l);
        }

        // Returning true marks the single tap as handled.
        return true;
    }
}
