/*
 * Runs on the shared executor after a download completes: when the manager has a disk cache, it
 * stores the downloaded file under the MD5 of its URL, then posts listener notification through
 * AppInfo.runOnMainThread.
 */
package com.welvazo.download;

import android.util.Log;

import com.welvazo.app.AppInfo;
import com.welvazo.util.StringUtil;

import java.io.File;

final class CacheAndNotifyTask implements Runnable {

	final DelegatingListener delegate;
	private final DownloadEvent event;

	CacheAndNotifyTask(final DelegatingListener delegate, final DownloadEvent event) {
		this.delegate = delegate;
		this.event = event;
	}

	@Override
	public final void run() {
		if (delegate.manager.diskCache != null) {
			String key = StringUtil.md5(event.getUrl());
			Log.v("HttpFileDownloadManager", "caching http file " + event.getPath() + " as " + key);
			delegate.manager.diskCache.putFile(key, new File(event.getPath()));
		}
		AppInfo.runOnMainThread(new NotifyListenersTask(this, event));
	}
}
