/*
 * Receives the result of Weibo authorization started by SocialLoginHelper.startWeiboLogin. On
 * success it checks the stored credential and, if it passes, starts a fetch through
 * ResultDispatcher with a WeiboProfileHandler under a progress message. A failed credential or a
 * failure message with detail ends in showLoginError.
 */
package com.welvazo.catchyou.activity.account;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.welvazo.catchyou.R;
import com.welvazo.sdk.util.Logger;
import com.welvazo.weibo.WeiboSession;
import com.welvazo.friends.ResultDispatcher;
import com.weibo.sdk.android.a_2;

final class WeiboLoginHandler extends Handler {
	final SocialLoginHelper helper;

	WeiboLoginHandler(SocialLoginHelper helper) {
		this.helper = helper;
	}

	@Override
	public final void handleMessage(Message message) {
		// A positive what means authorization finished. The credential must then be non-null and
		// pass a() before the fetch starts.
		if(message.what > 0) {
			a_2 credential = WeiboSession.loadCredential();
			if(credential != null && credential.a()) {
				this.helper.progressDialog.show(R.string.social_activity_tool_getting_weibo_profile);
				Activity hostActivity = this.helper.activity;
				WeiboProfileHandler profileHandler = new WeiboProfileHandler(this.helper);
				ResultDispatcher.fetchFriends(credential, profileHandler);
			} else {
				this.helper.showLoginError(this.helper.activity.getString(R.string.social_activity_tool_weibo_login_failed), (Object)null);
			}
		} else if(message.obj != null) {
			this.helper.showLoginError(this.helper.activity.getString(R.string.social_activity_tool_weibo_login_failed), message.obj);
		} else {
			Logger.logMarker();
		}

	}
}
