/*
 * Confirm dialog listener for location settings. On the positive button it either reports that
 * location is already available or opens the system location source settings. Cancelling does
 * nothing.
 */
package com.welvazo.catchyou.activity.friend;

import android.app.Activity;
import android.content.Intent;

import com.welvazo.sdk.location.LocationTool;
import com.welvazo.sdk.util.ToastUtils;
import com.welvazo.uisdk.dialog.ConfirmDialogListener;

/**
 * Description: Opener for settings page for location service.
 */
final class LocationSettingsOpener implements ConfirmDialogListener {

    LocationSettingsOpener(final Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onNegativeClick() {

    }

    @Override
    public final void onPositiveClick() {
        final Activity activity = this.activity;

        // if location service is working, tell user.
        if (LocationTool.isLocationAvailable()) {
            ToastUtils.showToast("定位模块正常,无需开启");

        } else {
            // Starting the settings screen can throw, for example when no activity handles the
            // intent. Any exception is caught and answered with a toast.
            try {
                // Uses request code 0, so any result returns to this activity's onActivityResult.
                activity.startActivityForResult(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"), 0);
                ToastUtils.showToast("请开启GPS定位，或移动网络定位!");
            } catch (Exception e) {
                ToastUtils.showToast("无法进入GPS设置界面，跳转过程中发生异常!");
            }
        }
    }

    private final Activity activity;
}
