/*
 * Sends each click, whatever view it came from, to SocketTestActivity.clearLog for the activity
 * held from construction.
 */
package com.welvazo.catchyou.test;

import android.view.View;

final class ClearLogClickListener implements View.OnClickListener {

	final SocketTestActivity activity;

	ClearLogClickListener(SocketTestActivity theActivity) {
		activity = theActivity;
	}

	@Override
	public final void onClick(View click) {
		SocketTestActivity.clearLog(activity);
	}
}
