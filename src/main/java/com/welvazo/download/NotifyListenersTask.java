/*
 * Posted through AppInfo.runOnMainThread after caching. It calls onFinish on each listener under
 * the delegate's lock, then detaches the delegate from the manager and clears its list.
 */
package com.welvazo.download;

import com.welvazo.app.progress.ProgressListener;

import java.util.Iterator;

final class NotifyListenersTask implements Runnable {

	final CacheAndNotifyTask task;
	private final DownloadEvent event;

	NotifyListenersTask(final CacheAndNotifyTask task, final DownloadEvent event) {
		this.task = task;
		this.event = event;
	}

	@Override
	public final void run() {
		synchronized (task.delegate) {
			Iterator iter = task.delegate.listeners.iterator();
			while (iter.hasNext()) {
				ProgressListener delegate = (ProgressListener) iter.next();
				delegate.onFinish(this.event);
			}
		}
		task.delegate.clearAndDetach();
	}
}
