/*
 * Takes each animated value and applies it as the top padding of a PullFreshHeadView's header
 * container.
 */
package com.welvazo.uisdk.view.freshandfooter;

import com.welvazo.sdk.animation.ValueListener;

final class HeadPaddingListener implements ValueListener {

	final PullFreshHeadView header;

	HeadPaddingListener(PullFreshHeadView headview)
	{
		super();
		this.header = headview;
	}

	@Override
	public final void onValueChanged(float value)
	{
		// The cast truncates toward zero, so 37.8 becomes 37 pixels.
		int i = (int) value;
		header.headerContainer.setPadding(0, i, 0, 0);
	}
}
