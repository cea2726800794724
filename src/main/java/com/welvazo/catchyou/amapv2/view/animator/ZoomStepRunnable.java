package com.welvazo.catchyou.amapv2.view.animator;

/**
 * Runnable action for zoom animator.
 *
 */
final class ZoomStepRunnable implements Runnable {
	/**
	 * Parent animator instance.
	 */
	final ZoomAnimator animator;

	/**
	 * Create a new ZoomStepRunnable instance.
	 *
	 * @param animator
	 *            parent animator
	 */
	ZoomStepRunnable(ZoomAnimator animator) {
		super();
		this.animator = animator;
	}

	@Override
	public final void run() {
		// Runs one zoom step; each step posts a new instance.
		animator.animateStep();
	}
}
