/*
 * Sends each click, whatever view it came from, to SocketTestActivity.clearCounter for the
 * activity given at construction.
 */
package com.welvazo.catchyou.test;

import android.view.View;

final class ClearCounterClickListener implements View.OnClickListener {

	final SocketTestActivity activity;

	ClearCounterClickListener(SocketTestActivity theActivity) {
		activity = theActivity;
	}

	@Override
	public final void onClick(View click) {
		SocketTestActivity.clearCounter(activity);
	}
}
