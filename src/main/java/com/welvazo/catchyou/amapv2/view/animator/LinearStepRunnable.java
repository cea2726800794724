package com.welvazo.catchyou.amapv2.view.animator;

/**
 * Stepped linear map movement.
 *
 */
final class LinearStepRunnable implements Runnable {
	/**
	 * Animator instance.
	 */
	final LinearMapAnimator animator;

	/**
	 * Create a new LinearStepRunnable instance
	 *
	 * @param animator
	 *            animator instance.
	 */
	LinearStepRunnable(LinearMapAnimator animator) {
		super();
		this.animator = animator;
	}

	@Override
	public final void run() {
		// Runs one step; a fresh instance is posted for each step.
		animator.animateStep();
	}
}
