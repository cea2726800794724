package com.welvazo.catchyou.activity.system;

import com.welvazo.catchyou.R;
import com.welvazo.sdk.file.FileUtility;
import com.welvazo.sdk.thread.AsyncJob;
import com.welvazo.sdk.util.ToastUtils;

/**
 * Background job started from the clear-cache confirmation. onResult ignores the returned value,
 * so the finished toast shows whatever canUseStorage returns.
 */
final class ClearCacheTask extends AsyncJob {
    final ClearCacheConfirmListener clearCacheListener;

    ClearCacheTask(ClearCacheConfirmListener clearCacheListener){
        this.clearCacheListener=clearCacheListener;
    }
    
    @Override
    protected final Object doInBackground() {
        return FileUtility
                .canUseStorage(this.clearCacheListener.activity);
    }

    @Override
    protected final void onResult(Object obj) {
        // Closes the dialog that ClearCacheConfirmListener opened.
        this.clearCacheListener.activity.progress.dismiss();
        ToastUtils.showToast(R.string.system_account_clear_cache_finished);
    }
    
}
