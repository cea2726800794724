/*
 * Handles the result of the request that hides the account. On success it shows a confirmation,
 * records status 1 both on the activity's in-memory profile and through UserDao, then redraws the
 * activity. Both error paths show the same hide-failure message and leave the status as it was.
 */
package com.welvazo.catchyou.activity.my;

import com.welvazo.catchyou.R;
import com.welvazo.catchyou.api.ErrorMessenger;
import com.welvazo.catchyou.dao.UserDao;
import com.welvazo.sdk.api.ApiCallback;
import com.welvazo.sdk.core.ResultCallback;
import com.welvazo.sdk.core.SdkException;

final class AccountHideCallback extends ApiCallback {

    final MyActivity activity;

    AccountHideCallback(MyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onApiError(SdkException error) {
        ErrorMessenger.showError(activity.activity, R.string.msg_fail_account_status_hide, error);
    }

    @Override
    public void onSuccess(ResultCallback result) {
        // 隐藏账号成功
        ErrorMessenger.showMessage(activity.activity, R.string.msg_success_account_status_hide);

        // 更新用户状态
        activity.userProfile.userStatus = 1;
        UserDao.updateUserStatus(activity.userProfile.userId, 1);

        // Runs after both status writes, so the view is redrawn only once the new status is in
        // place.
        activity.refreshView();
    }

    @Override
    public void onFailure(Throwable error) {
        ErrorMessenger.showError(activity.activity, R.string.msg_fail_account_status_hide, error);
    }
}
