/*
 * FrameLayout that lets the user drag its content rightward from the left edge and finishes the
 * attached activity once the close animation ends. A touch that goes down within edgeSize of the
 * left edge is intercepted and fed to a SwipeGestureDetector, which moves the content through
 * negative scrollX. Release and fling animations run on the Scroller, and computeScroll steps them
 * and runs pendingFinish when the scroller is done. A shadow drawn just left of x=0 follows the
 * content edge.
 */
package com.welvazo.app.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.welvazo.Dimens;
import com.welvazo.Drawables;

public final class SwipeBackLayout extends FrameLayout {

    Scroller                 scroller    = null;
    private View.OnTouchListener touchListener = null;

    private int              edgeSize    = 0;

    Activity                  activity    = null;

    private Drawable         shadow      = null;
    private int              shadowWidth = 0;

    private boolean          dimEnabled  = false;

    /**
     * The gesture detector sets this when a release or fling should close the activity;
     * computeScroll consumes it.
     */
    Runnable            pendingFinish = null;

    public SwipeBackLayout(Context context) {
        super(context);
        // Without this, a FrameLayout skips onDraw and the shadow would never be painted.
        setWillNotDraw(false);
        shadow = getResources().getDrawable(Drawables.swipe_shadow);
        shadowWidth = getResources().getDimensionPixelSize(Dimens.swipe_shadow_width);
        updateBackground();
        scroller = new Scroller(getContext());
        edgeSize = getResources().getDimensionPixelSize(Dimens.swipe_edge_size);
        touchListener = new SwipeGestureDetector(this, getContext());
    }

    final void updateBackground() {
        if (dimEnabled) {
            int current = getScrollX();
            int width = getWidth();
            // The width is 0 before layout, and the division below needs a non-zero width.
            if (width <= 0) {
                setBackgroundColor(0x00000000);
            } else if (current >= -width) {
                // background alpha fades out as the content slides away
                float percent = current * 1.0f / -width;
                float color = 1.0f - percent;
                int transparent = (int) (color * 255);
                transparent = transparent << 24;
                transparent = transparent & 0xff000000;
                setBackgroundColor(transparent & 0xff000000);
            }
        }
    }

    public final void smoothScrollTo(int dest) {
        int dx = dest - getScrollX();
        int dy = 0 - getScrollY();
        // Animates x to dest and y back to 0 over 400 ms. invalidate leads to computeScroll, which
        // steps the animation.
        scroller.startScroll(getScrollX(), getScrollY(), dx, dy, 400);
        invalidate();
    }

    public final void setActivity(Activity act) {
        activity = act;
    }

    @Override
    public final void computeScroll() {
        super.computeScroll();
        // computeScrollOffset returns false once no animation is running, so pendingFinish fires
        // only after the close animation and is cleared so it runs once.
        if (!scroller.computeScrollOffset()) {
            if (pendingFinish != null) {
                pendingFinish.run();
                pendingFinish = null;
            }
            return;
        }
        // The animation stops if it heads right of 0, or once scrollX has passed -width.
        if (scroller.getFinalX() > 0 || getScrollX() < -getWidth()) {
            scroller.forceFinished(true);
        } else {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            updateBackground();
        }
        // Each invalidate brings another computeScroll until the scroller reports it is finished.
        invalidate();
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The bounds lie left of the content, so the shadow shows only once scrollX is negative.
        shadow.setBounds(-shadowWidth, 0, 0, getHeight());
        shadow.draw(canvas);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean super_in = false;
        boolean can_in = false;
        int action = ev.getAction();
        float act_x = ev.getX();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
             
                // Only a DOWN within edgeSize of the left edge is taken. After that the rest of
                // the gesture goes to onTouchEvent, while touches elsewhere still reach the
                // children.
                if (act_x < edgeSize) {
                    can_in = true;
                    Log.v("BaseContentView", "onInterceptTouchEvent: intercept");
                }
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            default:
                break;
        }
        if (can_in) {
            return true;
        }
        super_in = super.onInterceptTouchEvent(ev);
        return super_in;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
       
        int action = event.getAction();
        int tch_p = event.getPointerCount();
        String actstr = null;
        switch (action) {
        case MotionEvent.ACTION_DOWN: {
            actstr = "down";
            break;
        }
        case MotionEvent.ACTION_OUTSIDE: {
            actstr = "outside";
            break;
        }
        case MotionEvent.ACTION_UP: {
            actstr = "up";
            break;
        }
        case MotionEvent.ACTION_CANCEL: {
            actstr = "cancel";
            break;
        }
        case MotionEvent.ACTION_MOVE: {
            actstr = "move";
            break;
        }
        default: {
            actstr = "other";
        }
        }
        Log.v("BaseContentView", actstr + " pointers " + tch_p);
        // Every event goes to the detector, and returning true keeps this view receiving the rest
        // of the gesture.
        touchListener.onTouch(this, event);
        super.onTouchEvent(event);
        return true;
    }

}
