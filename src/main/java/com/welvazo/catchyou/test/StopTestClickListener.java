/*
 * Sends each click, whatever view it came from, to SocketTestActivity.stopTest for the activity
 * held from construction.
 */
package com.welvazo.catchyou.test;

import android.view.View;

final class StopTestClickListener implements View.OnClickListener {

	final SocketTestActivity activity;
	StopTestClickListener(SocketTestActivity theActivity) {
		activity = theActivity;
	}

	@Override
	public final void onClick(View click) {
		SocketTestActivity.stopTest(activity);
	}
}
