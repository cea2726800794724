/*
 * Handles the security-error dialog's buttons. Both buttons clear the activity's secureErrorDialog
 * reference, so it is null whichever way the dialog closes. The positive button then also logs out
 * through Navigator.
 */
package com.welvazo.catchyou.activity;

import com.welvazo.catchyou.util.Navigator;
import com.welvazo.uisdk.dialog.ConfirmDialogListener;

/**
 * 错误对话框监听器
 */
final class MainTabHostDialogListener implements ConfirmDialogListener {

    /**
     * 所属活动类
     */
    final MainTabHostActivity activity;

    MainTabHostDialogListener(MainTabHostActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPositiveClick() {
        activity.secureErrorDialog = null;
        Navigator.logout(activity);
    }

    @Override
    public final void onNegativeClick() {
        activity.secureErrorDialog = null;
    }
}
