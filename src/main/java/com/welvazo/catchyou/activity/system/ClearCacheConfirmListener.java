/*
 * Confirm-dialog listener for clearing the cache. A positive click shows the settings activity's
 * progress dialog as cancelable, with the clearing-cache text, and starts a ClearCacheTask in the
 * background. A negative click does nothing.
 */
package com.welvazo.catchyou.activity.system;

import com.welvazo.catchyou.R;
import com.welvazo.uisdk.dialog.ConfirmDialogListener;

final class ClearCacheConfirmListener implements ConfirmDialogListener {
    final SystemSettingActivity activity;  
    
    ClearCacheConfirmListener(SystemSettingActivity activity){
        this.activity=activity;
    }
    
    @Override
    public final void onNegativeClick() {
    }

    @Override
    public final void onPositiveClick() {
        activity.progress.setCancelable(true);
        activity.progress.show(R.string.system_account_clearing_cache);
        new ClearCacheTask(this).execute(new Void[0]);
    }
}
