package com.welvazo.catchyou.amapv2.view.animator;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;

/**
 * Linear animation between two map positions.
 *
 */
public final class LinearMapAnimator extends MapViewAnimator {
	/**
	 * Long delay per step.
	 */
	private final long longStepDelay = 150;

	/**
	 * Short delay per step.
	 */
	private final long shortStepDelay = 50;

	/**
	 * Counter for animation steps.
	 */
	private int step = 0;

	/**
	 * Total animation step count.
	 */
	private int stepCount = 0;

	/**
	 * Start point.
	 */
	private LatLng fromPosition;

	/**
	 * End point.
	 */
	private LatLng toPosition;

	/**
	 * Latitude step for each timing.
	 */
	private double latStep;

	/**
	 * Longitude step for each timing.
	 */
	private double lngStep;

	/**
	 * Create a new animator instance.
	 *
	 * @param from
	 *            start map position
	 * @param to
	 *            end map position
	 */
	public LinearMapAnimator(LatLng from, LatLng to) {
		super();
		fromPosition = from;
		toPosition = to;
		// Three moves, e.g. latitude 30.0 to 30.3 gives latStep 0.1; with 50 ms between steps,
		// moves land at 0, 50 and 100 ms and finish at 150 ms.
		stepCount = 3;

		// Calculate animation steps.
		latStep = (to.latitude - from.latitude) / stepCount;
		lngStep = (to.longitude - from.longitude) / stepCount;
	}

	/**
	 * Animation routine.
	 */
	final void animateStep() {
		// Check ready to animate.
		if (!checkDuringAnimation()) {
			return;
		}

		// Steps are added to the current camera target, not fromPosition, and the current zoom is
		// kept.
		LatLng position = aMap.getCameraPosition().target;
		float zoom = aMap.getCameraPosition().zoom;

		if (step < stepCount) {
			// Set next step position.
			++step;
			// The last step jumps exactly to toPosition, absorbing rounding and any camera change
			// made meanwhile.
			if (step == stepCount) {
				// Move to final position.
				aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(toPosition, zoom));

			} else {
				// Move to next position.
				LatLng next = new LatLng(position.latitude + latStep, position.longitude + lngStep);
				aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(next, zoom));
			}

			// Next step.
			mapView.postDelayed(new LinearStepRunnable(this), shortStepDelay);
		} else {
			// Animation finished.
			finish();
		}
	}

	/**
	 * Animate to new position.
	 *
	 * @param mapView
	 *            map view to animate
	 * @param endAction
	 *            action to execute at end
	 * @return whether animation starts or not
	 */
	public final boolean animateTo(MapView mapView, Runnable endAction) {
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
