package com.welvazo.uisdk.view.zoom;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

final class ZoomDoubleTapListener implements GestureDetector.OnDoubleTapListener {

	final ZoomTouchListener owner;

	ZoomDoubleTapListener(ZoomTouchListener owner) {
		this.owner = owner;
	}

	/**
	 * Handles double tap events.
	 */
	@Override
	public boolean onDoubleTap(MotionEvent e) {
		Log.d("ZoomOnTouchListener", "onDoubleTap()");
		// The focus is set before toggleZoom so the zoom centres on the tap. The flag makes
		// onTouch swallow the event.
		owner.zoomState.setFocus2(e.getX(), e.getY());
		owner.doubleTapIntercepted = true;
		owner.zoomState.toggleZoom();
		return false;
	}

	/**
	 * Handles two events that occur when a double tap occurs- the down, move or
	 * up events.
	 */
	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		return false;
	}
}
