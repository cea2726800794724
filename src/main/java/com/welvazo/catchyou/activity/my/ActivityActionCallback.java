/*
 * Confirm-dialog listener. On the positive button it hands the activity and callback on to
 * MyActivity.updateVisibility, and on the negative button it reports false to the callback, which
 * may be null.
 */
package com.welvazo.catchyou.activity.my;

import android.app.Activity;

import com.welvazo.sdk.callback.Filter;
import com.welvazo.uisdk.dialog.ConfirmDialogListener;

final class ActivityActionCallback implements ConfirmDialogListener {

    private final Activity activity;

    private final Filter callback;

    ActivityActionCallback(Activity activity, Filter callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onPositiveClick() {
        // 对账号状态更新作后续处理
        MyActivity.updateVisibility(activity, callback);
    }

    @Override
    public void onNegativeClick() {
        if (callback != null) {
            callback.accept(false);
        }
    }
}
