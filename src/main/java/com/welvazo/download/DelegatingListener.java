/*
 * Fans one download's callbacks out to every listener that requested the same URL key, so
 * concurrent requests share a single transfer. The manager registers it under the key, and
 * HttpDownloader reports to it, which forwards each callback to the list under this object's lock.
 * On stop or error it first removes itself from the manager, then notifies and clears the list. On
 * finish it hands caching and notification to the executor, and the notify task detaches it
 * afterwards.
 */
package com.welvazo.download;

import com.welvazo.app.progress.ProgressInfo;
import com.welvazo.app.progress.ProgressListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class DelegatingListener extends ProgressListener {

	final HttpFileDownloadManager manager;
	List listeners = null;
	private String key = null;

	public DelegatingListener(final HttpFileDownloadManager manager, final String key, final ProgressListener firstDelegate) {
		this.manager = manager;
		this.key = key;
		listeners = new ArrayList(1);
		listeners.add(firstDelegate);
	}

	/**
	 * Removing the key first means a later request for the same URL finds no in-flight delegate
	 * and either hits the disk cache or starts a fresh download.
	 */
	final void clearAndDetach() {
		manager.removeDelegate(key);
		synchronized (this) {
			listeners.clear();
		}
	}

	private synchronized void dispatchStart(final DownloadEvent event) {
		Iterator iter = listeners.iterator();
		while (iter.hasNext()) {
			ProgressListener delegate = (ProgressListener) iter.next();
			delegate.onStart(event);
		}
	}

	private synchronized void dispatchProgress(final DownloadEvent event) {
		Iterator iter = listeners.iterator();
		while (iter.hasNext()) {
			ProgressListener delegate = (ProgressListener) iter.next();
			delegate.onProgress(event);
		}
	}

	private synchronized void dispatchCacheWrite(final DownloadEvent event) {
		// Without a disk cache the task skips caching and only notifies.
		HttpFileDownloadManager.executor.execute(new CacheAndNotifyTask(this, event));
	}
	
	private synchronized void dispatchSuccess(final DownloadEvent event) {
		Iterator iter = listeners.iterator();
		while (iter.hasNext()) {
			ProgressListener delegate = (ProgressListener) iter.next();
			delegate.onStop(event);
		}
		listeners.clear();
	}
	
	private synchronized void dispatchFailure(final DownloadEvent event) {
		Iterator iter = listeners.iterator();
		while (iter.hasNext()) {
			ProgressListener delegate = (ProgressListener) iter.next();
			delegate.onError(event);
		}
		listeners.clear();
	}

	/** the shared download stops only when every delegate asks to stop */
	private synchronized boolean shouldStop(final DownloadEvent event) {
		// With an empty list the result stays true, so a download whose listeners were all cleared
		// stops at its next check; with listeners answering true then false, the result is false.
		boolean result = true;
		Iterator iter = listeners.iterator();
		while (iter.hasNext()) {
			ProgressListener delegate = (ProgressListener) iter.next();
			if (!delegate.shouldStop(event)) {
				result = false;
				break;
			}
		}
		return result;
	}

	@Override
	public final void onStart(ProgressInfo event) {
		dispatchStart((DownloadEvent) event);
	}

	/**
	 * Rejects nesting one DelegatingListener inside another and ignores a listener that is already
	 * in the list, so each listener receives every callback once.
	 */
	public final synchronized void addDelegate(final ProgressListener delegate) {
		if (delegate instanceof DelegatingListener) {
			throw new RuntimeException("It is wrong to delegate for a delegate listener");
		}
		if (!listeners.contains(delegate)) {
			listeners.add(delegate);
		}
	}

	@Override
	public final void onProgress(ProgressInfo event) {
		dispatchProgress((DownloadEvent) event);
	}

	@Override
	public final void onFinish(ProgressInfo event) {
		dispatchCacheWrite((DownloadEvent) event);
	}

	@Override
	public final void onStop(ProgressInfo event) {
		manager.removeDelegate(key);
		dispatchSuccess((DownloadEvent) event);
	}

	@Override
	public final void onError(ProgressInfo event) {
		manager.removeDelegate(key);
		dispatchFailure((DownloadEvent) event);
	}

	@Override
	public final boolean shouldStop(ProgressInfo event) {
		return shouldStop((DownloadEvent) event);
	}
}
