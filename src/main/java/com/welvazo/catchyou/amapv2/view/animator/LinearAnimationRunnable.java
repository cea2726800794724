package com.welvazo.catchyou.amapv2.view.animator;

import com.amap.api.maps.MapView;

/**
 * LinearMapAnimator runnable.
 *
 */
final class LinearAnimationRunnable implements Runnable {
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
	 * Create a new LinearAnimationRunnable instance
	 *
	 * @param animator
	 *            parent animator instance.
	 * @param mapView
	 *            map view instance.
	 * @param endAction
	 *            action to execute at end of animation.
	 */
	LinearAnimationRunnable(CompositeAnimator animator, MapView mapView, Runnable endAction) {
		super();
		this.animator = animator;
		this.mapView = mapView;
		this.endAction = endAction;
	}

	@Override
	public final void run() {
		// Runs as the zoom phase's end action; a fresh animator is needed, and if it cannot start,
		// endAction is never run.
		new LinearMapAnimator(animator.fromPosition, animator.toPosition).animateTo(mapView, endAction);
	}
}
