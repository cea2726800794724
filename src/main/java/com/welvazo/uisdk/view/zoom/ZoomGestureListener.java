/*
 * Gesture callbacks that write their results into the owning ZoomTouchListener's shared fields,
 * which its onTouch reads after each GestureDetector call. A long press is ignored without a
 * current motion or during multi-touch; otherwise it vibrates for 100 ms, and when long-press drag
 * is off it also records the anchor for zooming. Single taps set an intercept flag, and fast
 * horizontal flings record their direction.
 */
package com.welvazo.uisdk.view.zoom;

import android.content.Context;
import android.os.Vibrator;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

final class ZoomGestureListener implements GestureDetector.OnGestureListener {

	final ZoomTouchListener owner;

	ZoomGestureListener(ZoomTouchListener owner) {
		this.owner = owner;
	}

	/**
	 * Handles long press events.
	 */
	@Override
	public void onLongPress(MotionEvent e) {
		Log.d("ZoomOnTouchListener", "onLongPress()");
		// hasMotion is set by onTouch on each event and cleared when it returns early or the
		// gesture ends.
		if (!owner.hasMotion) {
			Log.d("ZoomOnTouchListener",
					"onLongPress(): long press is invalid because no motion event is available");
			return;
		}
		// No long press when multi-touched
		if (owner.multiTouched) {
			Log.d("ZoomOnTouchListener",
					"onLongPress(): long press is not allowed when multi-touched");
			return;
		}
		// With long-press drag off, this arms onTouch's long-press zoom branch, which zooms by
		// vertical distance from anchorY.
		if (!owner.longPressDragEnabled) {
			// drag image means the anchorX, anchorY corresponds to the event.x, event.y
			float anchorX = e.getX(), anchorY = e.getY();
			owner.longPressed = true;
			owner.anchorY = anchorY;
			// Zero keeps the first move from zooming, because it is not above moveThreshold; that
			// move then stores the first distance.
			owner.previousDistance = 0;
			owner.zoomState.setFocus2(anchorX, anchorY);
		}
		// The Vibrator is fetched once and cached on the owner.
		if (null == owner.vibrator) {
			owner.vibrator = (Vibrator) owner.context
					.getSystemService(Context.VIBRATOR_SERVICE);
		}
		owner.vibrator.vibrate(100L);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	public boolean onSingleTapUp(MotionEvent e) {
		Log.d("ZoomOnTouchListener", "onSingleTapUp()");
		// onTouch swallows the current event and clears this flag.
		owner.singleTapIntercepted = true;
		return false;
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		Log.i("ZoomOnTouchListener", "onFling(): velocityX " + velocityX
				+ " velocityY " + velocityY);
		// Example: velocityX -1500 sets flinging and flingToLeft true; 800 changes neither flag,
		// so the earlier values stay.
		if (velocityX > 1000 || velocityX < -1000) {
			owner.flinging = true;
			if (velocityX < 0) {
				owner.flingToLeft = true;
			} else {
				owner.flingToLeft = false;
			}
		}
		return false;
	}

}
