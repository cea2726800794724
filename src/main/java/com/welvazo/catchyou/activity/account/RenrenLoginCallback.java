/*
 * Opens WebViewActivity on the Renren authorization URL and waits for a result, using the Integer
 * request code passed in as the filter value. SocialLoginHelper.startRenrenLogin registers this
 * object, and the page's result comes back through SocialLoginHelper.onActivityResult.
 */
package com.welvazo.catchyou.activity.account;

import android.os.Bundle;
import android.util.Log;

import com.welvazo.catchyou.R;
import com.welvazo.catchyou.activity.WebViewActivity;
import com.welvazo.sdk.callback.Filter;
import com.welvazo.sdk.util.ActivityNavigator;
import com.welvazo.social.renren.RenrenApi;

final class RenrenLoginCallback implements Filter {
	final SocialLoginHelper helper;

	RenrenLoginCallback(SocialLoginHelper helper) {
		this.helper = helper;
	}

	@Override
	public final boolean accept(Object value) {
		// The value must be a non-null Integer; null would throw at intValue when the activity is
		// started.
		Integer requestCode = (Integer)value;
		Bundle extras = new Bundle();
		extras.putString("url", RenrenApi.buildAuthUrl());
		extras.putInt("titleid", R.string.login_renren);
		extras.putBoolean("zoom", false);
		// Cookies are cleared both when the page starts and when it finishes, so each
		// authorization begins without an earlier web session.
		extras.putBoolean("clearcookiewhenstart", true);
		extras.putBoolean("clearcookiewhenfinish", true);
		Log.v("", "loginOrBindRenren: " + requestCode);
		ActivityNavigator.startActivityForResult(this.helper.activity, WebViewActivity.class, extras, requestCode.intValue());
		return false;
	}
}
