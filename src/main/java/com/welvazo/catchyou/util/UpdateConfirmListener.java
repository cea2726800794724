/*
 * Buttons of the required-update dialog. The positive button opens the latest URL, or the market
 * if the URL is null or fails to open; the negative click does nothing.
 */
package com.welvazo.catchyou.util;

import android.app.Activity;

import com.welvazo.sdk.util.ActivityNavigator;
import com.welvazo.uisdk.dialog.ConfirmDialogListener;

final class UpdateConfirmListener implements ConfirmDialogListener {
	private final Activity activity;

	UpdateConfirmListener(Activity activity) {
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

	}
}
