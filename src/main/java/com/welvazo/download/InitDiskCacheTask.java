/*
 * Executor job that opens the manager's disk cache off the caller's thread, releasing any getFile
 * calls waiting on it.
 */
package com.welvazo.download;

import android.util.Log;

final class InitDiskCacheTask implements Runnable {

	final HttpFileDownloadManager manager;

	InitDiskCacheTask(final HttpFileDownloadManager manager) {
		this.manager = manager;
	}

	@Override
	public final void run() {
		Log.v("HttpFileDownloadManager", "init disk cache");
		manager.diskCache.initDiskCache();
	}
}
