package com.welvazo.view.gesture;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that feeds a GestureDetector and hands the gestures to overridable methods, with
 * onUp added for the release of the last finger, which GestureDetector does not report.
 */
public class GestureTouchListener extends GestureDetector.SimpleOnGestureListener implements
        View.OnTouchListener {
    private final GestureDetector detector;

    public GestureTouchListener(Context context) {
        detector = new GestureDetector(context, this);
    }

    public boolean onUp(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean handled = detector.onTouchEvent(event);
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            handled |= onUp(event);
        }
        return handled;
    }
}
