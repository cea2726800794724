/*
 * Sends each click, whatever view it came from, to SocketTestActivity.resume for the activity held
 * from construction.
 */
package com.welvazo.catchyou.test;

import android.view.View;

final class ResumeClickListener implements View.OnClickListener {

	final SocketTestActivity activity;
	ResumeClickListener(SocketTestActivity theActivity) {
		activity = theActivity;
	}

	@Override
	public final void onClick(View click) {
		SocketTestActivity.resume(activity);
	}
}
