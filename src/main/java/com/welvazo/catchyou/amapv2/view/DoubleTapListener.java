package com.welvazo.catchyou.amapv2.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Double tap listener for one-finger zoom.
 *
 */
final class DoubleTapListener implements GestureDetector.OnDoubleTapListener {
	/**
	 * Parent map view.
	 */
	final OptimizedMapView mapView;

	/**
	 * Create a new DoubleTapListener instance
	 *
	 * @param mapView
	 *            map view instance.
	 */
	DoubleTapListener(OptimizedMapView mapView) {
		super();
		this.mapView = mapView;
	}

	@Override
	public final boolean onDoubleTap(MotionEvent event) {
		// Consumed as a one-finger zoom only when both flags are set; otherwise false leaves it to
		// default handling.
		if (mapView.oneFingerMode) {
			if (mapView.interactionEnabled) {
				mapView.zoomIn();
				return true;
			}
		}

		// Default motion handler.
		return false;
	}

	@Override
	public final boolean onDoubleTapEvent(MotionEvent event) {
		if (mapView.oneFingerMode) {
			if (!mapView.interactionEnabled) {
			}
		}

		// Pass events to default motion handler.
		return false;
	}

	@Override
	public final boolean onSingleTapConfirmed(MotionEvent event) {
		// With both flags set, single taps are consumed and never reach the default handler.
		if (mapView.oneFingerMode) {
			if (mapView.interactionEnabled) {
				// Consume events.
				return true;
			}
		}

		// Pass events to default motion handler.
		return false;
	}
}
