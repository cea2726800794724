package com.welvazo.catchyou.activity.system;

import com.welvazo.catchyou.R;
import com.welvazo.sdk.file.FileUtility;
import com.welvazo.sdk.file.FileUtils;
import com.welvazo.util.FileUtil;
import com.welvazo.sdk.thread.AsyncJob;
import com.welvazo.sdk.util.ToastUtils;

/**
 * Background job started from the clear-cache confirmation: deletes the file cache under the
 * storage base and the disk cache of downloads and images. onResult ignores the returned value.
 */
final class ClearCacheTask extends AsyncJob {
    final ClearCacheConfirmListener clearCacheListener;

    ClearCacheTask(ClearCacheConfirmListener clearCacheListener){
        this.clearCacheListener=clearCacheListener;
    }
    
    @Override
    protected final Object doInBackground() {
        FileUtility.deletePath(FileUtils.getBaseDir(this.clearCacheListener.activity) + "cache/");
        FileUtility.deletePath(FileUtil.getDiskCacheFile(this.clearCacheListener.activity, "").getPath());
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
