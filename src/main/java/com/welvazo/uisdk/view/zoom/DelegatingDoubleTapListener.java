/*
 * Routes double-tap callbacks for a ZoomTouchListener's GestureDetector. onDoubleTap reads the
 * owner's public doubleTapListener field at each call, so reassigning that field changes where
 * double taps go; the other two callbacks go to the listener given at construction.
 */
package com.welvazo.uisdk.view.zoom;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class DelegatingDoubleTapListener implements GestureDetector.OnDoubleTapListener {
	final ZoomTouchListener owner;
	private final GestureDetector.OnDoubleTapListener delegate;

	DelegatingDoubleTapListener(ZoomTouchListener owner, GestureDetector.OnDoubleTapListener l) {
		this.owner = owner;
		delegate = l;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		// double taps always go to the owner's own listener
		return owner.doubleTapListener.onDoubleTap(e);
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		// Both of these go to the wrapped listener, not to the owner's field.
		return delegate.onDoubleTapEvent(e);
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		return delegate.onSingleTapConfirmed(e);
	}
}
