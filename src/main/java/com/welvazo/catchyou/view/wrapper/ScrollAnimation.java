/*
 * Moves a pull view's height linearly from a start to an end value. Each frame sets the height
 * through changeHeightTo, so state changes fire along the way. The last frame clears the wrapper's
 * animation field.
 */
package com.welvazo.catchyou.view.wrapper;

import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.Transformation;

final class ScrollAnimation extends Animation {
	final AbsScrollableViewWrapper wrapper;

	private final int endHeight, startHeight;
	private final PullView targetView;
	
	ScrollAnimation(AbsScrollableViewWrapper parent, int toHeight, int fromHeight, PullView targetView) {
        this.wrapper = parent;
		endHeight = toHeight;
        startHeight = fromHeight;
		this.targetView = targetView;
	}
	
	@Override
	protected final void applyTransformation(float interpolatedTime, Transformation transformation) {
		Log.v("AbsScrollableViewWrapper", "applyTransformation: " + interpolatedTime);
		// For a start of 150 and an end of 100, time 0.5 gives 125.
		int newHeight = (int) ((endHeight - startHeight) * interpolatedTime + startHeight);
		if(newHeight != targetView.getVisibleHeight()) targetView.changeHeightTo(newHeight);
        // After the final frame, cancelAnimation finds nothing to stop.
        if(interpolatedTime == 1) {
            wrapper.animation = null;
            targetView.clearAnimation();
        }
	}
	
}
