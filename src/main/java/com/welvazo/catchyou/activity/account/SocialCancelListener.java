/*
 * Runs when the helper's progress dialog is cancelled. It cancels any bind, login or Renren
 * request whose handle is still held and clears each field, and in login mode it also calls
 * AccountManager.initModules.
 */
package com.welvazo.catchyou.activity.account;

import android.content.DialogInterface;

import com.welvazo.catchyou.AccountManager;

final class SocialCancelListener implements DialogInterface.OnCancelListener {
	final SocialLoginHelper helper;

	SocialCancelListener(SocialLoginHelper helper) {
		this.helper = helper;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		// abort whatever request is still running
		if(this.helper.bindRequest != null) {
			this.helper.bindRequest.cancel(true);
			// Clearing the field after cancelling means a second cancel skips this handle, and the
			// helper no longer counts the request as running.
			this.helper.bindRequest = null;
		}

		if(this.helper.loginRequest != null) {
			this.helper.loginRequest.cancel(true);
			this.helper.loginRequest = null;
		}

		if(this.helper.renrenRequest != null) {
			this.helper.renrenRequest.cancel(true);
			this.helper.renrenRequest = null;
		}

		// Only loginType 1, the login mode, reinitialises modules; in bind mode a cancel only
		// aborts requests.
		if(this.helper.loginType == 1) {
			AccountManager.initModules();
		}

	}
}
