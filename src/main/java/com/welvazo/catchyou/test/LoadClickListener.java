/*
 * Sends each click, whatever view it came from, to SocketTestActivity.load for the activity held
 * from construction.
 */
package com.welvazo.catchyou.test;

import android.view.View;

final class LoadClickListener implements View.OnClickListener {

	final SocketTestActivity activity;

	LoadClickListener(SocketTestActivity theActivity) {
		activity = theActivity;
	}

	@Override
	public final void onClick(View v) {
		SocketTestActivity.load(activity);
	}
}
