package com.welvazo.catchyou.activity.account;

import android.os.Handler;
import android.os.Message;

import com.welvazo.catchyou.R;
import com.welvazo.social.renren.RenrenApi;
import com.welvazo.uisdk.dialog.ConfirmDialog;

/**
 * Receives the result of Renren authorization from the helper's Renren authenticator. A positive
 * what starts loading the user's profile under a progress message. Any other value closes the
 * dialog and shows a confirm dialog with the failure text and message.obj.
 */
final class RenrenLoginHandler extends Handler {
	final SocialLoginHelper helper;

	RenrenLoginHandler(SocialLoginHelper helper) {
		this.helper = helper;
	}

	@Override
	public final void handleMessage(Message message) {
		// A what of zero or less counts as failure. message.obj is appended as detail, so a
		// message with no obj shows the failure text followed by ":null".
		if(message.what > 0) {
			this.helper.progressDialog.show(R.string.social_activity_tool_getting_renren_profile);
			RenrenProfileHandler profileHandler = new RenrenProfileHandler(this.helper);
			RenrenApi.instance.loadUserInfo(profileHandler);
		} else {
			String failure = helper.activity.getString(R.string.social_activity_tool_renren_login_failed);
			helper.progressDialog.dismiss();
			ConfirmDialog.show(helper.activity,
					helper.activity.getString(R.string.social_activity_tool_renren_login_failed),
					failure + ":" + message.obj);
		}

	}
}
