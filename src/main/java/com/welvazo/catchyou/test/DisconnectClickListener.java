/*
 * Sends each click, whatever view it came from, to SocketTestActivity.disconnect for the activity
 * held from construction.
 */
package com.welvazo.catchyou.test;

import android.view.View;

final class DisconnectClickListener implements View.OnClickListener {

	final SocketTestActivity activity;
	DisconnectClickListener(SocketTestActivity theActivity) {
		activity = theActivity;
	}

	@Override
	public final void onClick(View click) {
		SocketTestActivity.disconnect(activity);
	}
}
