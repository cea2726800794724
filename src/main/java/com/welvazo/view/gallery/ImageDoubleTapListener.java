package com.welvazo.view.gallery;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * A double tap toggles the viewer between the fitted size and a zoom on the tapped point.
 */
final class ImageDoubleTapListener implements GestureDetector.OnDoubleTapListener {
    final ImageTouchListener touchHandler;

    ImageDoubleTapListener(ImageTouchListener touchHandler) {
        this.touchHandler = touchHandler;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent e) {
        touchHandler.viewer.zoomToPoint(e.getX(), e.getY());
        // The zoom animates by itself; the release must not snap it back to fit.
        touchHandler.flung = true;
        return true;
    }

    @Override
    public final boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent e) {
        return false;
    }
}
