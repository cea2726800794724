/*
 * Finishes a login once the user's own profile has been fetched, dismissing the loading indicator
 * on every path. A profile that is present and has data is set on AccountManager and saved through
 * UserDao. The callback then routes by register state to the main screen or to profile editing,
 * and fires the optional success condition. Each failure path resets modules with
 * AccountManager.initModules and calls the error filter with a code: 2 when saving fails, 3 for
 * API errors or transport failures, and 4 for a missing or empty profile.
 */
package com.welvazo.catchyou.activity.account;

import android.app.Activity;

import com.welvazo.catchyou.AccountManager;
import com.welvazo.catchyou.api.profile.ProfileTask;
import com.welvazo.catchyou.dao.UserDao;
import com.welvazo.catchyou.model.AccountProfile;
import com.welvazo.catchyou.util.Navigator;
import com.welvazo.sdk.api.ApiCallback;
import com.welvazo.sdk.core.ResultCallback;
import com.welvazo.sdk.core.SdkException;
import com.welvazo.sdk.callback.BiFilter;
import com.welvazo.sdk.callback.Condition;
import com.welvazo.uisdk.dialog.LoadingIndicator;

final class ProfileLoadCallback extends ApiCallback {
	private final Activity activity;
	/**
	 * May be null; of the four fields it is the only one null-checked before use.
	 */
	private final Condition successCallback;
	private final LoadingIndicator loader;
	private final BiFilter failureCallback;

	ProfileLoadCallback(LoadingIndicator dlg,Activity aty,Condition sucFilter,BiFilter errFilter) {
		super();
		this.loader = dlg;
		this.activity = aty;
		this.successCallback = sucFilter;
		this.failureCallback = errFilter;
	}

	@Override
	public final void onApiError(SdkException exp) {
		loader.dismiss();
		AccountManager.initModules();
		failureCallback.accept(3,exp);
	}

	@Override
	public final void onSuccess(ResultCallback res) {
		ProfileTask task = (ProfileTask) res;
		loader.dismiss();
		AccountProfile
				profile = task.profile;
		if (profile != null && profile.hasData()) {
			AccountManager.setAccount(profile);
			boolean saved = UserDao.saveAccount(task.profile);
			if (saved) {
				// Register state 2 goes straight to the main screen. Any other state first queues
				// register messages and opens profile editing.
				if (AccountManager.getRegisterState() == 2) {
					Navigator.openMainRecreate(activity);
				} else {
					AccountManager.addRegisterMessages();
					Navigator.openEditProfile(activity);
				}
				if(successCallback != null)
					successCallback.check();
			} else {
				AccountManager.initModules();
				failureCallback.accept(2,null);
			}
		} else {
			AccountManager.initModules();
			failureCallback.accept(4,null);
		}
	}

	@Override
	public final void onFailure(Throwable f) {
		loader.dismiss();
		AccountManager.initModules();
		failureCallback.accept(3,f);
	}
}
