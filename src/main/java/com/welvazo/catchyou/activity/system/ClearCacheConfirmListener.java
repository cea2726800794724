package com.welvazo.catchyou.activity.system;

import com.welvazo.catchyou.R;
import com.welvazo.uisdk.dialog.ConfirmListener;

final class ClearCacheConfirmListener implements ConfirmListener {
    final SystemSettingActivity activity;  
    
    ClearCacheConfirmListener(SystemSettingActivity activity){
        this.activity=activity;
    }
    
    @Override
    public final void onCancel() {
    }

    @Override
    public final void onConfirm() {
        // Shows a cancelable progress dialog before the background task starts. ClearCacheTask
        // dismisses it when it finishes.
        activity.progress.setCancelable(true);
        activity.progress.show(R.string.system_account_clearing_cache);
        new ClearCacheTask(this).execute(new Void[0]);
    }
}
