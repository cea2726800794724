package com.welvazo.social.renren;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Watches the urls the sign-in web view loads: the Renren redirect ends the web view with the
 * token (access_token, expires_in) or the error in the result extras.
 */
public final class OAuthRedirect {

	private OAuthRedirect() {
	}

	/** @return true when url was the Renren redirect and the activity has been finished */
	public static boolean handleRedirect(Activity activity, String url) {
		if (url == null || !url.startsWith(RenrenApi.getRedirectUrl())) {
			return false;
		}
		Uri uri = Uri.parse(url.replace('#', '?').replaceFirst("\\?(.*)\\?", "?$1&"));
		Intent data = new Intent();
		String token = uri.getQueryParameter("access_token");
		if (token != null) {
			data.putExtra("access_token", token);
			data.putExtra("expires_in", uri.getQueryParameter("expires_in"));
			activity.setResult(Activity.RESULT_OK, data);
		} else {
			data.putExtra("error", uri.getQueryParameter("error"));
			data.putExtra("error_description", uri.getQueryParameter("error_description"));
			activity.setResult(Activity.RESULT_CANCELED, data);
		}
		activity.finish();
		return true;
	}
}
