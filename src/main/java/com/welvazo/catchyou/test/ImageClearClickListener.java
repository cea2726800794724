/*
 * On click, clears the activity's imageView and calls System.gc twice. It then hands
 * TimerFactory.scheduleTimer an ImageRestoreCallback bound to this listener, along with 10000 and
 * false.
 */
package com.welvazo.catchyou.test;

import android.view.View;
import com.welvazo.sdk.util.TimerFactory;

final class ImageClearClickListener implements View.OnClickListener {

	final SocketTestActivity activity;

	ImageClearClickListener(SocketTestActivity theActivity) {
		activity = theActivity;
	}

	@Override
	public final void onClick(View click) {
		activity.imageView.setImageBitmap(null);
		System.gc();
		System.gc();
		TimerFactory.scheduleTimer("TimerSchedule", 10000L, new ImageRestoreCallback(this), false);
	}
}
