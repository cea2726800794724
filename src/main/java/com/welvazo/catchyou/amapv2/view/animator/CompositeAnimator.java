package com.welvazo.catchyou.amapv2.view.animator;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;

/**
 * Composite animator for moving and zooming.
 *
 */
public final class CompositeAnimator extends MapViewAnimator {
	/**
	 * Animation duration in milliseconds.
	 */
	private final long duration = 800;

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
	 * Latitude step for each timing.
	 */
	private double latStep;

	/**
	 * Longitude step for each timing.
	 */
	private double lngStep;

	/**
	 * Zoom level step.
	 */
	private float zoomStep;

	/**
	 * Start point.
	 */
	LatLng fromPosition;

	/**
	 * End point.
	 */
	LatLng toPosition;

	/**
	 * Map zoom level at beginning of animation.
	 */
	float fromZoom;

	/**
	 * Expected ending zoom level.
	 */
	float toZoom;

	/**
	 * Create a new composite animator.
	 *
	 * @param fromPosition
	 *            start position
	 * @param toPosition
	 *            end position
	 * @param startZoom
	 *            start zoom level
	 * @param endZoom
	 *            end zoom level
	 */
	public CompositeAnimator(LatLng fromPosition, LatLng toPosition, float startZoom, float endZoom) {
		super();
		this.fromPosition = fromPosition;
		this.toPosition = toPosition;
		fromZoom = startZoom;
		toZoom = endZoom;
		stepCount = 16;

		// Calculate animation steps.
		latStep = (toPosition.latitude - fromPosition.latitude) / stepCount;
		lngStep = (toPosition.longitude - fromPosition.longitude) / stepCount;
		zoomStep = (endZoom - startZoom) / stepCount;
	}

	/**
	 * Animate map movement and zoom.
	 *
	 * @param mapView
	 *            map view to animate
	 * @param zoomFirst
	 *            zoom before moving, otherwise move before zooming
	 * @param endAction
	 *            action to execute at end
	 */
	public final boolean animate(MapView mapView, boolean zoomFirst, Runnable endAction) {
		// Phases chain through endAction: the second animator starts inside finish of the first,
		// right after the shared flag is cleared, so it can take the flag. zoomFirst uses the 300
		// ms zoom then three moves; otherwise three moves then the 800 ms zoom. The return value
		// covers only the first phase.
		if (zoomFirst) {
			// First zoom, then map animation at last.
			return new ZoomAnimator(fromZoom, toZoom).animateZoom(mapView, new LinearAnimationRunnable(this, mapView,
					endAction));
		} else {
			// First map animation, then zoom at last.
			return new LinearMapAnimator(fromPosition, toPosition).animateTo(mapView, new ZoomAnimationRunnable(this, mapView,
					endAction));
		}
	}
}
