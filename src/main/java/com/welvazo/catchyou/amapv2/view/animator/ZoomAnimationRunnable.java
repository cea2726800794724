package com.welvazo.catchyou.amapv2.view.animator;

import com.amap.api.maps.MapView;

/**
 * ZoomAnimator runnable.
 *
 */
final class ZoomAnimationRunnable implements Runnable {
	/**
	 * Parent animator instance.
	 */
	final CompositeAnimator animator;

	/**
	 * Map view instance.
	 */
	private final MapView mapView;

	/**
	 * Action to execute at end of animation.
	 */
	private final Runnable endAction;

	/**
	 * Create a new ZoomAnimationRunnable instance
	 *
	 * @param animator
	 *            parent animator instance.
	 * @param mapView
	 *            map view instance.
	 * @param endAction
	 *            action to execute at end of animation.
	 */
	ZoomAnimationRunnable(CompositeAnimator animator, MapView mapView, Runnable endAction) {
		super();
		this.animator = animator;
		this.mapView = mapView;
		this.endAction = endAction;
	}

	@Override
	public final void run() {
		// The byte argument selects the 800 ms, 16-step constructor; if this zoom cannot start,
		// endAction is never run.
		new ZoomAnimator(animator.fromZoom, animator.toZoom, (byte) 0).animateZoom(this.mapView, this.endAction);
	}
}
