package com.welvazo.view.gesture;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

/**
 * Watches the taps on an image view without taking its touches: onTouch always answers false, so
 * the view's own zoom and pan still get every event.
 */
public class ImageGestureDetector extends GestureTouchListener {

    public ImageGestureDetector(Context context) {
        super(context);
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        super.onTouch(v, event);
        return false;
    }
}
