/*
 * Opens the Weibo authorization URL in WebViewActivity and waits for a result. The first argument
 * is the URL String and the second is the Integer request code. The extras match the Renren page
 * except for the Weibo title, including cookie clearing at start and finish.
 */
package com.welvazo.catchyou.activity.account;

import android.os.Bundle;

import com.welvazo.catchyou.R;
import com.welvazo.catchyou.activity.WebViewActivity;
import com.welvazo.sdk.callback.BiFilter;
import com.welvazo.sdk.util.ActivityNavigator;

final class WeiboLoginUrlCallback implements BiFilter {
	final SocialLoginHelper helper;

	WeiboLoginUrlCallback(SocialLoginHelper helper) {
		this.helper = helper;
	}

	@Override
	public final boolean accept(Object first, Object second) {
		String url = (String)first;
		// The request code must be a non-null Integer, since intValue is called on it when the
		// activity starts.
		Integer requestCode = (Integer)second;
		Bundle extras = new Bundle();
		extras.putString("url", url);
		extras.putInt("titleid", R.string.login_weibo);
		extras.putBoolean("zoom", false);
		extras.putBoolean("clearcookiewhenstart", true);
		extras.putBoolean("clearcookiewhenfinish", true);
		ActivityNavigator.startActivityForResult(this.helper.activity, WebViewActivity.class, extras, requestCode.intValue());
		return false;
	}
}
