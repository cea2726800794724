/*
 * Sends every animation value, cast to int (12.7 becomes 12, -0.5 becomes 0), to
 * AttributeTool.setDimension for the given view with both flags true.
 */
package com.welvazo.uisdk.view;

import android.view.View;
import com.welvazo.sdk.animation.ViewUpdateListener;
import com.welvazo.sdk.util.AttributeTool;

final class SlideOffsetListener implements ViewUpdateListener {

	final SlippingView slippingView;

	@Override
	public void onUpdate(float value, View view) {
		AttributeTool.setDimension(view, (int) value, true, true);
	}

	SlideOffsetListener(SlippingView slippingView) {
		this.slippingView = slippingView;
	}

}
