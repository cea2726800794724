/*
 * Confirm-dialog listener for logging out. A positive click sends a request to the account/logout
 * endpoint with no callback for its reply, then calls Navigator.logout for the activity. A
 * negative click does nothing.
 */
package com.welvazo.catchyou.activity.system;

import com.welvazo.catchyou.api.RequestHelper;
import com.welvazo.catchyou.util.Navigator;
import com.welvazo.uisdk.dialog.ConfirmDialogListener;

final class LogoutConfirmListener implements ConfirmDialogListener {
    final SystemSettingActivity activity;       
    
    LogoutConfirmListener(SystemSettingActivity activity){
        this.activity=activity;
    }

    @Override
    public final void onNegativeClick() {
    }

    @Override
    public final void onPositiveClick() {
        RequestHelper.requestWithLogin("account/logout", null, null, null, false);
        Navigator.logout(this.activity);
    }
    
}
