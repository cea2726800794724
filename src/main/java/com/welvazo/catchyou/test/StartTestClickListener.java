/*
 * Sends each click, whatever view it came from, to SocketTestActivity.startTest for the activity
 * held from construction.
 */
package com.welvazo.catchyou.test;

import android.view.View;

final class StartTestClickListener implements View.OnClickListener {

	final SocketTestActivity activity;
	StartTestClickListener(SocketTestActivity theActivity) {
		activity = theActivity;
	}

	@Override
	public final void onClick(View click) {
		SocketTestActivity.startTest(activity);
	}
}
