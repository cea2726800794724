/*
 * Turns one-finger gestures from OptimizedMapView's GestureDetector into camera moves. Scrolls pan
 * the AMap directly, while flings start the view's Scroller, which computeScroll turns into pans.
 * Every handler acts only while the view is in one-finger mode with interaction enabled, and the
 * view's onTouchEvent sets both flags.
 */
package com.welvazo.catchyou.amapv2.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.amap.api.maps.CameraUpdateFactory;

final class MapGestureListener
implements GestureDetector.OnGestureListener {
	final OptimizedMapView mapView;

	MapGestureListener(OptimizedMapView mapView) {
	    this.mapView = mapView;
	}

	@Override
	public final boolean onDown(MotionEvent e) {
		return mapView.oneFingerMode && mapView.interactionEnabled;
	}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2,
			float velocityX, float velocityY) {
		boolean handled = false;
		if (mapView.oneFingerMode && mapView.interactionEnabled) {
			handled = true;
			// Scroller positions start from zero, so the deltas computeScroll takes between
			// readings equal the pan distance.
			mapView.lastScrollX = mapView.lastScrollY = mapView.currScrollX = mapView.currScrollY = 0;
			// Velocity is halved and reversed so the map content follows the finger; travel is
			// capped at 10000 px each way.
			mapView.scroller.fling(0, 0, (int)-velocityX/2, (int)-velocityY/2, -10000, 10000, -10000, 10000);
			mapView.invalidate();
		}
		return handled;
	}

	@Override
	public final void onLongPress(MotionEvent e) {
		if (mapView.oneFingerMode && !mapView.interactionEnabled) {
		}
	}

	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {
		boolean handled = false;
		if (mapView.oneFingerMode && mapView.interactionEnabled) {
			handled = true;
			// The detector's distances are previous minus current position, which is the sign
			// scrollBy needs for the map to follow the finger.
			mapView.map.moveCamera(CameraUpdateFactory.scrollBy(distanceX, distanceY));
		}
		return handled;
	}

	@Override
	public final void onShowPress(MotionEvent e) {
		if (mapView.oneFingerMode && !mapView.interactionEnabled) {
		}
	}

	@Override
	public final boolean onSingleTapUp(MotionEvent e) {
		if (mapView.oneFingerMode && !mapView.interactionEnabled) {
		}
		return false;
	}
}
