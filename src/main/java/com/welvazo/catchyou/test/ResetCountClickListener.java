/*
 * Sends each click, whatever view it came from, to SocketTestActivity.resetCount for the activity
 * held from construction.
 */
package com.welvazo.catchyou.test;

import android.view.View;

final class ResetCountClickListener implements View.OnClickListener {

	final SocketTestActivity activity;
	ResetCountClickListener(SocketTestActivity theActivity) {
		activity = theActivity;
	}

	@Override
	public final void onClick(View click) {
		SocketTestActivity.resetCount(activity);
	}
}
