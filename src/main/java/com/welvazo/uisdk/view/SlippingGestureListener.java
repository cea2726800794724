/*
 * Turns touch gestures on a SlippingView into open, close and click actions. onDown clears the
 * view's locked flag, and a mostly horizontal scroll then toggles the view once and sets locked
 * again. A single tap closes an opened view, or otherwise forwards the tap to the view's click
 * listener.
 */
package com.welvazo.uisdk.view;

import android.view.GestureDetector;
import android.view.MotionEvent;
import com.welvazo.sdk.util.Logger;

final class SlippingGestureListener implements GestureDetector.OnGestureListener {

	final SlippingView slippingView;

	SlippingGestureListener(SlippingView slippingView) {
		this.slippingView = slippingView;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Clearing locked at each new down lets one toggle happen per gesture.
		this.slippingView.locked = false;
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		// do nothing
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		// ignore if is vertical sliding
		if (Math.abs(distanceX) < Math.abs(distanceY)) {
			return false;
		}
		// Distances are measured from the first down event to the current one, so they add up over
		// the gesture, unlike the per-step distanceX and distanceY checked above.
		if (!slippingView.locked && null != e1 && null != e2) {
			float x1 = e1.getX(), y1 = e1.getY(), x2 = e2.getX(), y2 = e2
					.getY();
			float x = Math.abs(x1 - x2), y = Math.abs(y1 - y2);
			// Example: a 80 px horizontal and 50 px vertical drag gives 80/50 = 1.6 > 1.1, so it
			// triggers; with no vertical change, x/y is Infinity and also passes.
			if ((x > 60.0F) && (x / y > 1.1)) {
				Logger.logMarker();
				// Asks ancestors not to intercept the rest of this gesture once the slide is
				// taken.
				slippingView.requestDisallowInterceptTouchEvent(true);
				slippingView.locked = true;
				if (slippingView.opened) {
					slippingView.close();
				} else {
					slippingView.open();
				}
			}
		}
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		// do nothing
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		Logger.logMarker();
		// The tap counts as unhandled only when the view is closed and has no click listener.
		boolean handled = true;
		if (slippingView.opened) {
			slippingView.close();
		} else {
			if (null != slippingView.clickListener) {
				slippingView.clickListener.onClick(slippingView);
			} else {
				handled = false;
			}
		}
		return handled;
	}

}
