/*
 * Logs an account in from a login response. It registers the user with AccountManager, and if that
 * succeeds it shows a loading message and requests the user's own profile. A ProfileLoadCallback
 * then calls the success condition or the error filter.
 */
package com.welvazo.catchyou.activity.account;

import android.app.Activity;

import com.welvazo.catchyou.AccountManager;
import com.welvazo.catchyou.R;
import com.welvazo.catchyou.api.ErrorMessenger;
import com.welvazo.catchyou.api.protocol.account.LoginResponse;
import com.welvazo.sdk.api.RequestHandle;
import com.welvazo.sdk.callback.BiFilter;
import com.welvazo.sdk.callback.Condition;
import com.welvazo.uisdk.dialog.LoadingIndicator;

/**
 * 账号登陆帮助类
 *
 */
public final class AccountLoginHelper {

	public static RequestHandle login(LoginResponse data,int type, LoadingIndicator progress,
									  Activity aty, Condition sucFilter, BiFilter errFilter) {
		boolean loaded = AccountManager.createUser(data.userId, data.token,
				data.id, data.isRegistered, type);
		// Stays null when createUser fails, so callers must check the returned handle before using
		// it.
		RequestHandle task = null;
		if (loaded) {

			progress.show(R.string.login_getting_my_profile);

			task = ErrorMessenger.getMyProfile(
					new ProfileLoadCallback(progress, aty, sucFilter,
							errFilter));
		} else {
			progress.dismiss();
			AccountManager.initModules();
			// Error code 1 marks a failed createUser; ProfileLoadCallback reports codes 2 to 4 for
			// failures after the profile request.
			errFilter.accept(1,null);
		}
		return task;
	}

}
