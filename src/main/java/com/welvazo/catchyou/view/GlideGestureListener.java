/*
 * Turns touch gestures on an AbsGlideView into expand, collapse or click actions. A
 * GestureDetector drives it: onDown clears the view's interactive flag at the start of each
 * gesture. onScroll toggles the view once per gesture when the drag is mostly horizontal.
 * onSingleTapUp either collapses an expanded view or passes the tap to the view's click listener.
 * The listener reads and writes the view's interactive, expanded and clickListener fields
 * directly, so it shares that state with the view.
 */
package com.welvazo.catchyou.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class GlideGestureListener implements GestureDetector.OnGestureListener {

    final AbsGlideView glideView;

    GlideGestureListener(AbsGlideView glideView){
        this.glideView = glideView;
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY){
        // Each scroll step whose own movement is more vertical than horizontal is ignored, so
        // vertical scrolling stays with the parent.
        if (Math.abs(distanceX) < Math.abs(distanceY)) {
            return false;
        }
        // Once the view has toggled during this gesture, later scroll events are ignored until
        // onDown clears the flag.
        if (glideView.interactive) {
            return false;
        }

        // check the scroll start point and end point
        float startX = e1.getX();
        float startY = e1.getY();
        float endX = e2.getX();
        float endY = e2.getY();
        float dx = Math.abs(startX - endX);
        float dy = Math.abs(startY - endY);
        // Total travel must pass 60 pixels and be mostly sideways. For example, dx 80 and dy 50
        // give a ratio of 1.6, which passes; dx 80 and dy 75 give about 1.07, which fails. When dy
        // is 0, the float division gives infinity, so that case passes.
        if (!(dx > 60 && dx / dy > 1.1)) {
            return false;
        }

        // Stops the parent from taking the rest of the gesture, then marks it handled so it
        // toggles only once.
        glideView.requestDisallowInterceptTouchEvent(true);
        glideView.interactive = true;

        if (glideView.expanded) {
            glideView.collapse();
        }
        else {
            glideView.expand();
        }

        return false;
    }

    @Override
    public final void onLongPress(MotionEvent arg0){
        // NOT USED
    }

    @Override
    public final boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3){
        // NOT USED
        return false;
    }

    @Override
    public final void onShowPress(MotionEvent arg0){
        // NOT USED
    }

    /**
     * Returns false but still resets the flag, so each new touch can trigger one more toggle.
     */
    @Override
    public final boolean onDown(MotionEvent arg0) {
        // reset
        ((AbsGlideView) glideView).interactive = false;
        return false;
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e){

        boolean consumed = false ;

        if (glideView.expanded){
            glideView.collapse();
            consumed = true;
        }
        else if (null != glideView.clickListener) {
            glideView.clickListener.onClick(glideView);
            consumed = true;
        }

        return consumed;
    }

}
