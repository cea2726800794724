/*
 * Gesture callbacks for ImageTouchListener in which only flings act: each starts a fling on the
 * viewer and marks it so the end-of-gesture handler skips its snap-to-fit. The other callbacks
 * return false or do nothing.
 */
package com.welvazo.view.gallery;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

final class GestureListener implements GestureDetector.OnGestureListener {

    final ImageTouchListener touchHandler;

    GestureListener(ImageTouchListener touchHandler) {
        this.touchHandler = touchHandler;
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float vX, float vY) {
        Log.i("ImageViewerOnToucherListener", "onFling: " + vX + " " + vY);
        // This is set before flinging so the ACTION_UP handling skips animateToFit, because the
        // fling's own end runs the fit.
        this.touchHandler.flung = true;
        // A velocity 1.5 times stronger than the other locks the fling to that axis. For example,
        // vX 900 and vY 500 flings horizontally only, since 900 > 750.
        if (Math.abs(vX) > Math.abs(vY) * 1.5) {
            touchHandler.viewer.fling((int) vX, 0);
        } else if (Math.abs(vY) > Math.abs(vX) * 1.5) {
            touchHandler.viewer.fling(0, (int) vY);
        } else {
            touchHandler.viewer.fling((int) vX, (int) vY);
        }
        return true;
    }

    @Override
    public final void onLongPress(MotionEvent e) {

    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public final void onShowPress(MotionEvent e) {

    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

}
