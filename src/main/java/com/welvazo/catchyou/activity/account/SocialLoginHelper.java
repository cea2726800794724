/*
 * Drives sign-in or account binding through Renren and Weibo for a host activity. startRenrenLogin
 * and startWeiboLogin begin authorization, and the host must forward onActivityResult so both
 * authenticators see the web page's result. Their handlers then load the profile and send a login
 * or bind request through ApiClient. Each request handle is stored in a field that
 * SocialCancelListener aborts when the shared progress dialog is cancelled. The callbacks call the
 * static helpers here to close that dialog and report the outcome, and bind outcomes are passed to
 * resultListener as a Boolean.
 */
package com.welvazo.catchyou.activity.account;

import com.welvazo.catchyou.api.ErrorMessenger;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.welvazo.catchyou.R;
import com.welvazo.catchyou.api.ApiClient;
import com.welvazo.catchyou.api.protocol.account.BindAccountRequest;
import com.welvazo.catchyou.api.protocol.account.LoginResponse;
import com.welvazo.catchyou.api.protocol.account.RegisterRequest;
import com.welvazo.sdk.api.RequestHandle;
import com.welvazo.sdk.callback.Filter;
import com.welvazo.sdk.util.Logger;
import com.welvazo.social.renren.AuthResultHandler;
import com.welvazo.weibo.WeiboAuthManager;
import com.welvazo.weibo.WeiboSession;
import com.welvazo.social.weibo.model.UserProfile;
import com.welvazo.uisdk.dialog.ConfirmDialog;
import com.welvazo.uisdk.dialog.LoadingIndicator;
import com.weibo.sdk.android.a_2;

public final class SocialLoginHelper {
	// 1 logs in with the social account, any other value binds it to the current account
	int loginType = 1;
	/**
	 * The host activity is used as the dialog context, as the source of strings and as the starter
	 * of WebViewActivity, so it must outlive the requests.
	 */
	Activity activity = null;
	/**
	 * Handles of requests in flight. Each is set when its request starts and is cancelled and
	 * nulled by SocialCancelListener.
	 */
	RequestHandle bindRequest = null;
	RequestHandle loginRequest = null;
	RequestHandle renrenRequest = null;
	/**
	 * Receives Boolean true from onBindSuccess and false from onBindFailed. While it is null, bind
	 * outcomes are only shown on screen.
	 */
	Filter resultListener = null;
	AuthResultHandler renrenAuthenticator = null;
	/**
	 * The no-argument Handler constructor binds to the Looper of the constructing thread, so the
	 * helper must be built on a thread that has one, such as the UI thread.
	 */
	Handler renrenHandler = new RenrenLoginHandler(this);
	WeiboAuthManager weiboAuthenticator = new WeiboAuthManager();
	Handler weiboHandler = new WeiboLoginHandler(this);
	LoadingIndicator progressDialog = null;

	/**
	 * loginDirectly overwrites the default loginType: 1 logs in, and any other value binds. The
	 * dialog is given SocialCancelListener so that cancelling it aborts pending requests.
	 */
	public SocialLoginHelper(Activity activity, int loginDirectly) {
		this.activity = activity;
		this.loginType = loginDirectly;
		this.renrenAuthenticator = new AuthResultHandler(this.activity);
		this.progressDialog = new LoadingIndicator(this.activity,
				new SocialCancelListener(this));
	}

	/**
	 * Closes the progress dialog before the error is shown, so the message is not left behind a
	 * running indicator.
	 */
	static void onRequestFailed(SocialLoginHelper helper, int messageId, Throwable error) {
		helper.progressDialog.dismiss();
		ErrorMessenger.showError(helper.activity, messageId, error);
	}

	static void onWeiboProfileLoaded(SocialLoginHelper helper, UserProfile profile) {
		// Long.MIN_VALUE marks that no id was parsed. A non-numeric id such as "abc", a null id or
		// a null profile throws, the exception is swallowed, and the illegal-id message follows.
		// An id that is exactly Long.MIN_VALUE is rejected the same way.
		long weiboId = Long.MIN_VALUE;
		try {
			weiboId = Long.valueOf(profile.getId());
		} catch (Exception e) {
		}
		if(weiboId == Long.MIN_VALUE) {
			helper.showLoginError(helper.activity.getString(R.string.social_activity_tool_illegal_weibo_id), null);
		} else {
			WeiboSession.saveAccount(weiboId, profile.getName(), profile.getAvatarUrl());
			a_2 credential = WeiboSession.loadCredential();
			// Both requests need a non-null credential that passes a(); its b() value is sent as
			// wbToken. Otherwise the Weibo verify error is shown instead.
			if(credential != null && credential.a()) {
				if(helper.loginType == 1) {
					helper.progressDialog.show(R.string.social_activity_tool_got_profile_and_login);
					RegisterRequest request = new RegisterRequest();
					request.wbUid = WeiboSession.getUid2();
					request.wbToken = credential.b();
					// Kept in loginRequest so that cancelling the dialog can abort the login.
					helper.loginRequest = ApiClient.login(request, new WeiboLoginCallback(helper));
				} else {
					helper.progressDialog.show(R.string.social_activity_tool_got_profile_and_bind);
					BindAccountRequest request = new BindAccountRequest();
					request.wbUid = WeiboSession.getUid2();
					request.wbToken = credential.b();
					// Kept in bindRequest for the same cancel path.
					helper.bindRequest = ApiClient.bindAccount(request, new WeiboBindCallback(helper));
				}
				String profileInfo = "获得微博信息：" + WeiboSession.getUid2() + ":"
						+ WeiboSession.getName() + ":" + WeiboSession.getPhoto();
				Logger.logMarker();
			} else {
				helper.showLoginError(helper.activity.getString(R.string.social_activity_tool_weibo_verify_error), null);
			}
		}
	}

	static void onLoginResponse(SocialLoginHelper helper, LoginResponse response, int code) {
		// The handle from AccountLoginHelper.login is kept in renrenRequest so that a cancel can abort
		// it too.
		helper.renrenRequest = AccountLoginHelper.login(response, code, helper.progressDialog, helper.activity, null,
				new RenrenLoginErrorHandler(helper));
	}

	/**
	 * The detail is joined with a colon. For example, message "X" with a null detail shows
	 * "X:null" under the Renren failure title.
	 */
	static void showRenrenError(SocialLoginHelper helper, String message, Object detail) {
		helper.progressDialog.dismiss();
		ConfirmDialog.show(helper.activity,
				helper.activity.getString(R.string.social_activity_tool_renren_login_failed),
				message + ":" + detail);
	}

	/**
	 * The renren flag only chooses which success text is shown. The listener is told true in both
	 * cases.
	 */
	static void onBindSuccess(SocialLoginHelper helper, boolean renren) {
		helper.progressDialog.dismiss();
		if(renren) {
			ErrorMessenger.showMessage(helper.activity, R.string.msg_success_bind_renren);
		} else {
			ErrorMessenger.showMessage(helper.activity, R.string.msg_success_bind_weibo);
		}
		if(helper.resultListener != null) {
			helper.resultListener.accept(Boolean.valueOf(true));
		}
	}

	/**
	 * Used by WeiboBindCallback for API errors. The listener, if set, is told false after the
	 * error is shown.
	 */
	static void onBindFailed(SocialLoginHelper helper, int messageId, Throwable error) {
		helper.progressDialog.dismiss();
		ErrorMessenger.showError(helper.activity, messageId, error);
		if(helper.resultListener != null) {
			helper.resultListener.accept(Boolean.valueOf(false));
		}
	}

	/**
	 * Always uses the Weibo failure title. In the shown code it is called by onWeiboProfileLoaded
	 * and WeiboLoginHandler, which are both Weibo paths.
	 */
	final void showLoginError(String message, Object detail) {
		this.progressDialog.dismiss();
		ConfirmDialog
				.show(this.activity,
						this.activity
						.getString(R.string.social_activity_tool_weibo_login_failed),
						message + ":" + detail);
	}

	/**
	 * weiboHandler receives the authorization outcome, and WeiboLoginUrlCallback opens the
	 * authorization URL in WebViewActivity.
	 */
	public final void startWeiboLogin() {
		weiboAuthenticator.authorize(activity,
				weiboHandler, new WeiboLoginUrlCallback(this));

	}

	/**
	 * Must be called from the host's onActivityResult. Every result goes to both authenticators,
	 * Renren first, without checking which one started the flow.
	 */
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		this.renrenAuthenticator.handleActivityResult(requestCode, data);
		this.weiboAuthenticator.onActivityResult(requestCode, resultCode, data);
	}

	public final void setResultListener(Filter listener) {
		this.resultListener = listener;
	}

	/**
	 * Registers renrenHandler for the outcome and RenrenLoginCallback to open the authorization
	 * page.
	 */
	public final void startRenrenLogin() {
		AuthResultHandler authenticator = this.renrenAuthenticator;
		Activity hostActivity = this.activity;
		authenticator.registerHandler(this.renrenHandler, new RenrenLoginCallback(this));
	}

	/**
	 * Lets the host close the progress dialog directly; this does not cancel requests the way a
	 * user cancel does.
	 */
	public final void hideProgress() {
		this.progressDialog.dismiss();
	}
}
