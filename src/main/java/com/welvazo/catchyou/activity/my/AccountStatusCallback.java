/*
 * Handles the result of the account status request for a plain Activity and reports the outcome to
 * an optional Filter: true after a success, false after an API error or a failure. On success it
 * shows a confirmation and writes status 0 in two places: on the profile from
 * AccountManager.loadAccount() when that profile is not null, and through UserDao for
 * AccountManager.getUserId().
 */
package com.welvazo.catchyou.activity.my;

import android.app.Activity;

import com.welvazo.catchyou.R;
import com.welvazo.catchyou.api.ErrorMessenger;
import com.welvazo.catchyou.dao.UserDao;
import com.welvazo.catchyou.model.AccountProfile;
import com.welvazo.sdk.api.ApiCallback;
import com.welvazo.sdk.callback.Filter;
import com.welvazo.sdk.core.ResultCallback;
import com.welvazo.sdk.core.SdkException;
import com.welvazo.catchyou.AccountManager;

final class AccountStatusCallback extends ApiCallback {

    private final Activity activity;

    /**
     * May be null; each path checks it before calling accept, so this callback can be used without
     * a listener.
     */
    private final Filter callback;

    AccountStatusCallback(Activity activity, Filter callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onApiError(SdkException error) {
        ErrorMessenger.showError(activity, R.string.msg_fail_account_status, error);
        if (callback != null) {
            callback.accept(false);
        }
    }

    @Override
    public void onSuccess(ResultCallback result) {
        // 成功提示
        ErrorMessenger.showMessage(activity, R.string.msg_success_account_status);

        // 更新用户状态
        AccountProfile profile = AccountManager.loadAccount();
        if (profile != null) {
            profile.userStatus = 0;
        }
        UserDao.updateUserStatus(AccountManager.getUserId(), 0);

        if (callback != null) {
            callback.accept(true);
        }
    }

    @Override
    public void onFailure(Throwable error) {
        ErrorMessenger.showError(activity, R.string.msg_fail_account_status, error);
        if (callback != null) {
            callback.accept(false);
        }
    }
}
