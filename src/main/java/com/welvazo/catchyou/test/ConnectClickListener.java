/*
 * Sends each click, whatever view it came from, to SocketTestActivity.connect for the activity
 * held from construction.
 */
package com.welvazo.catchyou.test;

import android.view.View;

final class ConnectClickListener implements View.OnClickListener {

	final SocketTestActivity activity;

	ConnectClickListener(SocketTestActivity theActivity) {
		activity = theActivity;
	}

	@Override
	public final void onClick(View click) {
		SocketTestActivity.connect(activity);
	}
}
