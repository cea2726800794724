/*
 * When a fold animation ends, tells PaperFoldingView to finish its animation state, then runs the
 * optional callback. Because of that order, the callback sees the view after this step.
 */
package com.welvazo.catchyou.view;

import android.view.animation.Animation;

final class PaperFoldingAnimationListener implements Animation.AnimationListener {
	final PaperFoldingView view;
	private final Runnable callback;

	PaperFoldingAnimationListener(PaperFoldingView view, Runnable callback) {
		this.view = view;
		this.callback = callback;
	}

	public final void onAnimationEnd(Animation animation) {
		PaperFoldingView.finishAnimation(view);
		if (callback != null) {
			callback.run();
		}
	}

	public final void onAnimationRepeat(Animation animation) {
	}

	public final void onAnimationStart(Animation animation) {
	}
}
