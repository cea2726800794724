/*
 * Buttons of the optional-update dialog. The positive button opens the latest download URL,
 * falling back to the market when there is no URL or it can't be opened. The negative button marks
 * this version as ignored.
 */
package com.welvazo.catchyou.util;

import android.app.Activity;

import com.welvazo.sdk.util.ActivityNavigator;
import com.welvazo.uisdk.dialog.ConfirmDialogListener;

final class UpdateCancelListener implements ConfirmDialogListener {
	private final Activity activity;

	UpdateCancelListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onPositiveClick() {
		final String url = VersionChecker.getLatestUrl();
		if (url == null || !ActivityNavigator.openUrl(activity, url)) {
			ActivityNavigator.openMarket(activity);
		}
	}

	@Override
	public void onNegativeClick() {
		VersionChecker.ignoreCurrentVersion();
	}
}
