/*
 * Sends each click, whatever view it came from, to SocketTestActivity.pause for the activity held
 * from construction.
 */
package com.welvazo.catchyou.test;

import android.view.View;

final class PauseClickListener implements View.OnClickListener {

	final SocketTestActivity activity;
	PauseClickListener(SocketTestActivity theActivity) {
		activity = theActivity;
	}

	@Override
	public final void onClick(View click) {
		SocketTestActivity.pause(activity);
	}
}
