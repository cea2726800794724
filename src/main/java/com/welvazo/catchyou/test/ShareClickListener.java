/*
 * Sends each click, whatever view it came from, to SocketTestActivity.share for the activity held
 * from construction.
 */
package com.welvazo.catchyou.test;

import android.view.View;

final class ShareClickListener implements View.OnClickListener {

	final SocketTestActivity activity;

	ShareClickListener(SocketTestActivity theActivity) {
		activity = theActivity;
	}

	@Override
	public final void onClick(View v) {
		SocketTestActivity.share(activity);
	}
}
