/*
 * Sends each click, whatever view it came from, to SocketTestActivity.export for the activity held
 * from construction.
 */
package com.welvazo.catchyou.test;

import android.view.View;

final class ExportClickListener implements View.OnClickListener {

	final SocketTestActivity activity;

	ExportClickListener(SocketTestActivity theActivity) {
		activity = theActivity;
	}

	@Override
	public final void onClick(View v) {
		SocketTestActivity.export(activity);
	}
}
