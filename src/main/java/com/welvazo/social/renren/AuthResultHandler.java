package com.welvazo.social.renren;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.welvazo.sdk.callback.Filter;

/**
 * Renren sign-in for one activity: with a valid stored token the handler hears at once; otherwise
 * the auth page is opened (the Filter gets the request code) and the activity's result for that
 * code, as OAuthRedirect sets it, stores the token and tells the handler: what=1 signed in,
 * what=-1 failed with the error text as obj.
 */
public final class AuthResultHandler {

	public static final int REQUEST_CODE = 0x5e2e;

	private final Activity activity;
	private Handler handler = null;

	public AuthResultHandler(Activity activity) {
		this.activity = activity;
	}

	public void registerHandler(Handler handler, Filter openAuthPage) {
		this.handler = handler;
		if (RenrenSession.isValid()) {
			handler.sendEmptyMessage(1);
		} else {
			openAuthPage.accept(Integer.valueOf(REQUEST_CODE));
		}
	}

	public void handleActivityResult(int requestCode, Intent data) {
		if (requestCode != REQUEST_CODE || handler == null) {
			return;
		}
		Message msg = handler.obtainMessage();
		String token = data == null ? null : data.getStringExtra("access_token");
		if (token != null) {
			long expiresIn = 0;
			try {
				expiresIn = Long.parseLong(data.getStringExtra("expires_in"));
			} catch (Exception e) {
				// no lifetime given: the token does not expire
			}
			RenrenSession.storeToken(token, expiresIn);
			msg.what = 1;
		} else {
			msg.what = -1;
			msg.obj = data == null ? "cancelled" : data.getStringExtra("error_description");
		}
		handler.sendMessage(msg);
	}
}
