/*
 * Continues Renren sign-in once the profile has loaded. It reads the user info held by
 * RenrenApi.instance and stores its id, name and avatar in RenrenSession. It then sends a login
 * request when the helper's loginType is 1, and a bind request for any other value. The request
 * handle is kept on the helper so that SocialCancelListener can abort it. When no profile is
 * present, showRenrenError reports the failure using message.obj.
 */
package com.welvazo.catchyou.activity.account;

import android.os.Handler;
import android.os.Message;

import com.welvazo.catchyou.R;
import com.welvazo.catchyou.api.ApiClient;
import com.welvazo.catchyou.api.protocol.account.BindAccountRequest;
import com.welvazo.catchyou.api.protocol.account.RegisterRequest;
import com.welvazo.social.renren.RenrenApi;
import com.welvazo.social.renren.RenrenSession;
import com.welvazo.social.renren.model.UserInfo;
import com.welvazo.sdk.util.Logger;

final class RenrenProfileHandler extends Handler {
	final SocialLoginHelper helper;

	RenrenProfileHandler(SocialLoginHelper helper) {
		this.helper = helper;
	}

	@Override
	public final void handleMessage(Message message) {
		// The message content is not used on success; the profile comes from RenrenApi.instance.
		// message.obj is used only as failure detail.
		UserInfo userInfo = RenrenApi.instance.getUserInfo();
		if(userInfo != null) {
			RenrenSession.storeProfile(userInfo.getId(), userInfo.getName(), userInfo.getAvatarUrl());
			if(this.helper.loginType == 1) {
				this.helper.progressDialog.show(R.string.social_activity_tool_got_profile_and_login);
				RegisterRequest loginRequest = new RegisterRequest();
				// The uid and token are read back from RenrenSession right after storeProfile, not
				// taken from userInfo.
				loginRequest.rrUid = RenrenSession.currentUserId();
				loginRequest.rrToken = RenrenSession.currentToken();
				// Keeping the handle in loginRequest lets cancelling the progress dialog abort
				// this login through SocialCancelListener.
				this.helper.loginRequest = ApiClient.login(loginRequest, new RenrenLoginCallback2(this.helper));
			} else {
				this.helper.progressDialog.show(R.string.social_activity_tool_got_profile_and_bind);
				BindAccountRequest bindRequest = new BindAccountRequest();
				bindRequest.rrUid = RenrenSession.currentUserId();
				bindRequest.rrToken = RenrenSession.currentToken();
				// Stored in bindRequest for the same reason, so a cancelled dialog also aborts a
				// bind that is still running.
				this.helper.bindRequest = ApiClient.bindAccount(bindRequest, new RenrenBindCallback(this.helper));
			}

			String profileInfo = "获得人人网信息：" + userInfo.getId() + ":" + userInfo.getName() + ":" + userInfo.getAvatarUrl();
			Logger.logMarker();
		} else {
			SocialLoginHelper.showRenrenError(this.helper,
					this.helper.activity.getString(R.string.social_activity_tool_failed_to_get_renren_profile),
					message.obj);
		}

	}
}
