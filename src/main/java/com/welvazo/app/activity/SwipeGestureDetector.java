/*
 * Turns drags on a SwipeBackLayout into horizontal scrolls and decides on release whether to close
 * the activity. onScroll moves the content with each step, onUp snaps to fully open or back to 0
 * unless a fling is running, and a fast fling hands the motion to the layout's scroller with a
 * queued finish.
 */
package com.welvazo.app.activity;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;

import com.welvazo.view.gesture.GestureTouchListener;

final class SwipeGestureDetector extends GestureTouchListener {

    final SwipeBackLayout layout;

    private boolean flinging      = false;

    SwipeGestureDetector(SwipeBackLayout view, Context context) {
        super(context);
        layout = view;
    }

    @Override
    public final boolean onUp(MotionEvent event) {
        if (flinging) {
            return false;
        } else {
            // Example: with width 1000, scrollX -600 is not greater than -500, so it closes and
            // queues FinishRunnable; scrollX -300 snaps back to 0.
            boolean check = layout.getScrollX() > -layout.getWidth() / 2 ? false : true;
            if (check) {
                layout.smoothScrollTo(-layout.getWidth());
                layout.pendingFinish = new FinishRunnable(layout);
            } else {
                layout.smoothScrollTo(0);
            }

            return super.onUp(event);
        }
    }
    
    @Override 
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
        Log.v("BaseContentView", "onFling:  velocityX " + vx + " velocityY " + vy);
        if (vx > 1000.0f) {
            flinging = true;
            // The velocity is negated because content moves right as scrollX goes negative, and
            // scrollX is bounded to [-10000, 0].
            layout.scroller.fling(layout.getScrollX(), 0, (int) -vx, 0, -10000, 0, 0, 0);
            layout.invalidate();
            layout.pendingFinish = new FinishRunnable(layout);
        }
        return super.onFling(e1, e2, vx, vy);
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
        Log.v("BaseContentView", "onScroll: " + dx + " " + dy);
        // Only the x distance is applied, so the content moves horizontally only.
        layout.scrollBy((int) dx, 0);
        layout.updateBackground();
        return super.onScroll(e1, e2, dx, dy);
    }
    
}
