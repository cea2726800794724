package com.welvazo.catchyou.amapv2.view;

import android.view.MotionEvent;

/**
 * Extension to map gesture listener.
 *
 */
public interface MapGestureListener2 {
	/**
	 * Map gesture happen.
	 *
	 * @param motionEvent
	 *            motion event
	 *
	 * @see #onGestureEnd()
	 */
	void onGesture(MotionEvent motionEvent);

	/**
	 * Map scroll happen.
	 *
	 * @param scrolling
	 *            is the map scrolling
	 *
	 * @see #onGestureEnd()
	 */
	void setScrolling(boolean scrolling);

	/**
	 * Map interacting status changed.
	 *
	 * @param interacting
	 *            is user interacting with the map or not
	 */
	void setInteractive(boolean interacting);

	/**
	 * Map gesture ended.
	 *
	 * @see #onGesture(MotionEvent)
	 */
	void onGestureEnd();
}
