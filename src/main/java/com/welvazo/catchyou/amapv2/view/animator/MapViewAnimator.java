package com.welvazo.catchyou.amapv2.view.animator;

import android.util.Log;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;

/**
 * Animator for MapView.
 *
 */
public class MapViewAnimator {
	/**
	 * Used to prevent multiple animations.
	 */
	private static boolean animating = false;

	/**
	 * Long animation duration in milliseconds.
	 *
	 * @see #mediumDuration
	 * @see #shortDuration
	 */
	protected final long longDuration = 800;

	/**
	 * Medium animation duration in milliseconds.
	 *
	 * @see #longDuration
	 * @see #shortDuration
	 */
	protected final long mediumDuration = 300;

	/**
	 * Short animation duration in milliseconds.
	 *
	 * @see #longDuration
	 * @see #mediumDuration
	 */
	protected final long shortDuration = 150;

	/**
	 * View to animate
	 */
	protected MapView mapView = null;

	protected AMap aMap = null;

	/**
	 * Action to perform at end of animation.
	 */
	protected Runnable endAction = null;

	/**
	 * Get if the map is in animation.
	 *
	 * @return animating or not
	 */
	public static boolean isAnimating() {
		synchronized (MapViewAnimator.class) {
			return animating;
		}
	}

	/**
	 * Try to start an animation.
	 *
	 * @param endAction
	 *            action to take at end of animation.
	 * @return animation started or not
	 */
	private boolean tryStart(Runnable endAction) {
		synchronized (MapViewAnimator.class) {
			if (animating) {
				// The flag is static: one animation at a time across all animators.
				return false;
			} else {
				// Set as animating.
				animating = true;

				// Set end action.
				this.endAction = endAction;

				return true;
			}
		}
	}

	/**
	 * Check if animation ready.
	 *
	 * @return whether animation ready
	 */
	private boolean isReadyForAnimation() {
		if ((mapView == null) || (this.aMap == null)) {
			Log.e("MapViewAnimator", "isReadyForAnimation: not ready");
			return false;
		}

		// A cached aMap is not enough: a null getMap() now means the view was destroyed
		// mid-animation.
		if (mapView.getMap() == null) {
			Log.e("MapViewAnimator", "isReadyForAnimation: not ready, " + "map view may have been destroyed");
			return false;
		}

		return true;
	}

	/**
	 * Start animation.
	 *
	 * @param mapView
	 *            map view to animate
	 * @param endAction
	 *            action to take at end of animation.
	 * @return animation started or not
	 */
	protected final boolean start(MapView mapView, Runnable endAction) {
		if (mapView == null) {
			return false;
		}

		// Set map view.
		this.mapView = mapView;
		this.aMap = mapView.getMap();

		// Check ready.
		if (!isReadyForAnimation()) {
			return false;
		}

		// Try set as animating.
		if (!tryStart(endAction)) {
			Log.e("MapViewAnimator", "start: already in animation");
			// A refused start never runs endAction; callers must handle the false return.
			return false;
		}

		return true;
	}

	/**
	 * Finish animation.
	 */
	protected final void finish() {
		// No more animating.
		synchronized (MapViewAnimator.class) {
			// Clear the flag before running endAction so the end action can start the next
			// animation, as the composite chain does.
			animating = false;
		}

		// Execute end action.
		if (endAction != null) {
			endAction.run();
			// Cleared after running; an endAction that restarts this same instance would lose its
			// new end action here.
			endAction = null;
		}
	}

	/**
	 * Animator action routine.
	 *
	 * @return true to continue animation, false to abort.
	 */
	protected final boolean checkDuringAnimation() {
		// Check ready to animate.
		if (!isReadyForAnimation()) {
			// Set not animating.
			synchronized (MapViewAnimator.class) {
				animating = false;
			}
			// On abort the end action is dropped without running.
			endAction = null;
			Log.e("MapViewAnimator", "checkDuringAnimation: abort animation");

			// Abort animation.
			return false;
		}

		return true;
	}
}
