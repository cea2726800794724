/*
 * Takes the version-check result as a Boolean, builds the update dialog from it and stores that
 * dialog in the activity's progressDialog field. It returns false for every result.
 */
package com.welvazo.catchyou.activity;

import com.welvazo.catchyou.util.VersionChecker;
import com.welvazo.sdk.callback.Filter;

/**
 * 回调：根据结果创建更新对话框
 */
final class LaunchCallback implements Filter {

    /**
     * 所属活动类
     */
    final LaunchActivity activity;

    LaunchCallback(LaunchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean accept(final Object object) {
        activity.progressDialog = VersionChecker.createUpdateDialog(activity, (Boolean) object);
        return false;
    }
}
