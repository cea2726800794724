/*
 * Turns detector callbacks into pull and scroll steps on the wrapper it was built for. onDown
 * starts each gesture with dragging off, and onScroll forwards each distance only after the
 * wrapper has switched dragging on.
 */
package com.welvazo.catchyou.view.wrapper;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.LinearLayout;

final class GestureListener implements GestureDetector.OnGestureListener {
	
	final AbsScrollableViewWrapper wrapper;
    GestureListener(AbsScrollableViewWrapper wrapper) {
        this.wrapper = wrapper;
    }

    // cancel any running animation on touch down
    @Override
    public final boolean onDown(MotionEvent event) {
        // Every gesture begins undecided, so only intercepting or handling a touch in the wrapper
        // can enable movement.
        wrapper.dragging = false;
        wrapper.cancelAnimation();

        return false;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
        return false;
    }

    @Override
    public final void onLongPress(MotionEvent event) {

    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
        int orientation = wrapper.getOrientation();
        if(orientation == LinearLayout.VERTICAL) {
            if(wrapper.dragging) {
                Log.v("AbsScrollableViewWrapper", "onScroll: scroll vertically " + dy);
                // The detector's distance is the previous position minus the current one, so a
                // finger moving down 12 px gives a dy of -12 and a y of +12.
                AbsScrollableViewWrapper.scrollInternalBy(wrapper, 0, -(int) dy);
            }
        } else {
            if(orientation == LinearLayout.HORIZONTAL) {
                if(wrapper.dragging) {
                    Log.v("AbsScrollableViewWrapper", "onScroll: scroll horizontally " + dx);
                    AbsScrollableViewWrapper.scrollInternalBy(wrapper, -(int) dx, 0);
                }
            }
        }

        return (orientation == LinearLayout.VERTICAL || orientation == LinearLayout.HORIZONTAL) && wrapper.dragging;
    }

    @Override
    public final void onShowPress(MotionEvent event) {

    }

    @Override
    public final boolean onSingleTapUp(MotionEvent event) {
        return false;
    }
}
