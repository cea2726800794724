/*
 * Sends each click, whatever view it came from, to SocketTestActivity.sendMessage for the activity
 * held from construction.
 */
package com.welvazo.catchyou.test;

import android.view.View;

final class SendMessageClickListener implements View.OnClickListener {

	final SocketTestActivity activity;

	SendMessageClickListener(SocketTestActivity theActivity) {
		activity = theActivity;
	}

	@Override
	public final void onClick(View click) {
		SocketTestActivity.sendMessage(activity);
	}
}
