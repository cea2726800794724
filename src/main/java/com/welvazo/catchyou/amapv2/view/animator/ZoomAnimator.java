package com.welvazo.catchyou.amapv2.view.animator;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;

/**
 * Very simple zooming animation with linear step animation.
 *
 */
public final class ZoomAnimator extends MapViewAnimator {
	/**
	 * Delay between steps in milliseconds.
	 */
	private final long stepDelay = 50;

	/**
	 * Current animation step.
	 */
	private int step = 0;

	/**
	 * Total animation step.
	 */
	private int stepCount = 0;

	/**
	 * Zoom level step.
	 */
	private float zoomStep;

	/**
	 * Animation duration in milliseconds.
	 */
	private long duration = 300;

	/**
	 * Map zoom level at beginning of animation.
	 */
	private float startZoom;

	/**
	 * Expected ending zoom level.
	 */
	private float endZoom;

	/**
	 * Create a new zoom animator with 300ms duration.
	 *
	 * @param start
	 *            start zoom level
	 * @param end
	 *            end zoom level
	 */
	public ZoomAnimator(float start, float end) {
		super();
		duration = 300;
		startZoom = start;
		endZoom = end;
		// The divisor matches stepDelay: 300 / 50 = 6 steps, e.g. zoom 10 to 13 gives zoomStep
		// 0.5.
		stepCount = (int) (duration / 50);

		// Calculate animation steps.
		zoomStep = (endZoom - startZoom) / stepCount;
	}

	/**
	 * Create a new zoom animator with 800ms duration.
	 *
	 * @param start
	 *            start zoom level
	 * @param end
	 *            end zoom level
	 * @param marker
	 *            only selects this constructor
	 */
	public ZoomAnimator(float start, float end, byte marker) {
		super();
		duration = 800;
		startZoom = start;
		endZoom = end;
		// 16 steps of 50 ms span 800 ms; zoom 4 to 12 gives zoomStep 0.5.
		stepCount = 16;

		// Calculate animation steps.
		zoomStep = (endZoom - startZoom) / stepCount;
	}

	/**
	 * Animation routine.
	 */
	final void animateStep() {
		// Check ready to animate.
		if (!checkDuringAnimation()) {
			return;
		}

		if (step < stepCount) {
			// Set next step position.
			++step;
			// Earlier steps zoom relative to the current level; the last snaps to endZoom, so
			// drift is removed. finish runs one stepDelay after this move.
			if (step == stepCount) {
				// Zoom to final position.
				aMap.moveCamera(CameraUpdateFactory.zoomTo(endZoom));
			} else {
				// Zoom to next position.
				aMap.moveCamera(CameraUpdateFactory.zoomBy(zoomStep));
			}

			// Next step.
			mapView.postDelayed(new ZoomStepRunnable(this), stepDelay);
		} else {
			// Animation finished.
			finish();
		}
	}

	/**
	 * Animate map zoom level.
	 *
	 * @param mapView
	 *            map view to animate
	 * @param endAction
	 *            action to execute at end
	 */
	public final boolean animateZoom(MapView mapView, Runnable endAction) {
		// Fails without running endAction if another animation is active or the map is gone.
		if (start(mapView, endAction)) {
			// Initialize step.
			step = 0;

			// Start animation.
			animateStep();
			return true;
		} else {
			// Not animating.
			return false;
		}
	}
}
