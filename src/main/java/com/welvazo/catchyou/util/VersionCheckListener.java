/*
 * Default filter for VersionChecker.checkVersion. It reads the object as a Boolean, shows the
 * update dialog with that value as isAuto, and returns false.
 */
package com.welvazo.catchyou.util;

import android.app.Activity;

import com.welvazo.sdk.callback.Filter;

final class VersionCheckListener implements Filter {
	private final Activity activity;

	VersionCheckListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public boolean accept(final Object object) {
		VersionChecker.createUpdateDialog(activity, ((Boolean) object).booleanValue());
		return false;
	}
}
