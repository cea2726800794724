/*
 * Turns raw touches on an ImageViewer into drags, pinch zooms and flings. One-finger events first
 * go to a GestureDetector, whose listeners handle flings and double taps, and then drive per-move
 * dragging. Two-finger events scale around the fingers' midpoint and pan by its motion. lastX,
 * lastY and lastSpan carry the previous position and finger distance between events, and the flung
 * and scrolling flags decide whether lifting the finger snaps the image back to fit.
 */
package com.welvazo.view.gallery;

import android.content.Context;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.welvazo.view.MotionMath;

public final class ImageTouchListener implements View.OnTouchListener {
    ImageViewer viewer = null;
    private GestureDetector gestureDetector = null;
    boolean flung = false;
    boolean scrolling = false;

    public ImageTouchListener(ImageViewer viewer) {
        this.viewer = viewer;
        Context ctx = this.viewer.getContext();

        // Create a gesture detector to handle onTouch messages
        this.gestureDetector = new GestureDetector(ctx, new GestureListener(this));

        // Handle double taps as well
        this.gestureDetector.setOnDoubleTapListener(new ImageDoubleTapListener(this));
    }

    private void onGestureEnd() {
        // When either flag is set the snap is skipped, because a fling ends with its own fit
        // animation. Both flags are then reset for the next gesture.
        if (!this.flung && !this.scrolling) {
            this.viewer.animateToFit();
        }

        this.flung = false;
        this.scrolling = false;
    }

    private float lastX, lastY, lastSpan;
    private float pointer0X, pointer0Y, pointer1X, pointer1Y;
    private float deltaX, deltaY;

    /**
     * Keeps the parent ViewGroup from intercepting the touch events.
     */
    private void disallowParentIntercept() {
        if ((viewer.getParent()) != null && viewer.getParent() instanceof ViewGroup) {
            ((ViewGroup) viewer.getParent()).requestDisallowInterceptTouchEvent(true);
        }
    }

    private float span;

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (this.viewer == null) {
            return false;
        }

        int action = event.getAction();
        int pointerCount = event.getPointerCount();

        if (pointerCount == 1) {
            // The event is fed to the detector before the switch so that onFling sets flung before
            // ACTION_UP reaches onGestureEnd.
            this.gestureDetector.onTouchEvent(event);

            float focusX = event.getX(), focusY = event.getY();

            switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A new touch halts any fling still moving the image.
                this.viewer.stopScroll();

                this.lastX = focusX;
                this.lastY = focusY;
                break;

            case MotionEvent.ACTION_MOVE:
                this.deltaX = focusX - lastX;
                this.deltaY = focusY - lastY;

                // This is asked with the raw horizontal delta, before axis locking, so a parent
                // pager is kept out while the image can still move that way.
                if (this.viewer.scrollHorizontally(deltaX)) {
                    this.disallowParentIntercept();
                }

                // Lock to one axis when it dominates by a factor of 1.5
                if (Math.abs(deltaY) > Math.abs(deltaX) * 1.5) {
                    this.deltaX = 0;
                } else if (Math.abs(deltaX) > Math.abs(deltaY) * 1.5) {
                    this.deltaY = 0;
                }

                // The drag uses resistance: near or past an edge the move is cut to a third rather
                // than clamped, and ACTION_UP then animates back within bounds.
                this.viewer.moveBy(deltaX, deltaY, true, true);

                // The reference moves on every event, so each delta is per move rather than
                // measured from the down point.
                lastX = focusX;
                lastY = focusY;
                break;

            case MotionEvent.ACTION_UP:
                Log.v("ImageViewerOnToucherListener", "onTouch: ACTION_UP");
                this.onGestureEnd();
                break;

            case MotionEvent.ACTION_CANCEL:
                Log.v("ImageViewerOnToucherListener", "onTouch: ACTION_CANCEL");
                this.onGestureEnd();

                break;
            default:
                break;
            }
        }

        else if (pointerCount == 2) {
            this.disallowParentIntercept();

            this.pointer0X = event.getX(0);
            this.pointer0Y = event.getY(0);

            this.pointer1X = event.getX(1);
            this.pointer1Y = event.getY(1);

            switch (action) {
            case MotionEvent.ACTION_POINTER_1_DOWN:
            case MotionEvent.ACTION_POINTER_2_DOWN:
                // A second finger resets the reference to the two fingers' midpoint and span.
                // Without this, the first pinch move would compare against the one-finger
                // position.
                lastX = (pointer0X + pointer1X) / 2;
                lastY = (pointer0Y + pointer1Y) / 2;

                lastSpan = MotionMath.distance(pointer0X, pointer1X, pointer0Y, pointer1Y);

                break;

            case MotionEvent.ACTION_POINTER_1_UP:
                Log.d("ImageViewerOnToucherListener", "ACTION_POINTER_1_UP");
                // When pointer 0 lifts, pointer 1 stays down, so its position becomes the
                // reference for continued one-finger dragging and the image does not jump.
                lastX = pointer1X;
                lastY = pointer1Y;
                break;

            case MotionEvent.ACTION_POINTER_2_UP:
                Log.d("ImageViewerOnToucherListener", "ACTION_POINTER_2_UP");
                lastX = pointer0X;
                lastY = pointer0Y;
                break;

            case MotionEvent.ACTION_MOVE:
                // The pan is the midpoint's travel since the last event. For example, a midpoint
                // moving from (100,200) to (110,195) gives a delta of (10,-5).
                deltaX = (pointer0X + pointer1X) / 2 - lastX;
                deltaY = (pointer0Y + pointer1Y) / 2 - lastY;

                lastX = (pointer0X + pointer1X) / 2;
                lastY = (pointer0Y + pointer1Y) / 2;

                // The scale factor is this span over the previous one. For example, fingers
                // spreading from 200 to 220 px zoom by 1.1 about the new midpoint.
                span = MotionMath.distance(pointer0X, pointer1X, pointer0Y, pointer1Y);

                // Apply scale first.
                this.viewer.scaleAt(span / lastSpan, lastX, lastY);
                // Then translate
                this.viewer.dragBy(deltaX, deltaY);

                lastSpan = span;
                break;
            default:
                break;
            }
        }
        // Every event is consumed, so ImageViewer.onTouchEvent reports it handled and keeps
        // receiving the rest of the gesture.
        return true;
    }

}
