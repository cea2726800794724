package com.welvazo.catchyou.util;

import android.app.Activity;

import com.welvazo.sdk.util.ActivityNavigator;
import com.welvazo.uisdk.dialog.ConfirmListener;

/**
 * Confirm opens the download the same way as UpdateConfirmListener. Cancel skips the current
 * version.
 */
final class UpdateCancelListener implements ConfirmListener {
	private final Activity activity;

	UpdateCancelListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		final String url = VersionChecker.getLatestUrl();
		if (url == null || !ActivityNavigator.openUrl(activity, url)) {
			ActivityNavigator.openMarket(activity);
		}
	}

	@Override
	public void onCancel() {
		VersionChecker.ignoreCurrentVersion();
	}
}
