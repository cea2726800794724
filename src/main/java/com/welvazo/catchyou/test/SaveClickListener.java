/*
 * Sends each click, whatever view it came from, to SocketTestActivity.save for the activity held
 * from construction.
 */
package com.welvazo.catchyou.test;

import android.view.View;

final class SaveClickListener implements View.OnClickListener {

	final SocketTestActivity activity;

	SaveClickListener(SocketTestActivity theActivity) {
		activity = theActivity;
	}

	@Override
	public final void onClick(View v) {
		SocketTestActivity.save(activity);
	}
}
