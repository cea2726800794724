/*
 * Shared contract for the task and thread downloaders: call start2 first, then startAsync, and
 * stop with stopDownload.
 */
package com.welvazo.sdk.http.download;

import com.welvazo.sdk.callback.Filter;

public interface Downloadable
{
	public abstract void start2(boolean resumable, String url, Filter finishListener,
			Filter progressListener);

	public abstract void stopDownload();

	public abstract void startAsync();

	public abstract boolean isRunning();
}
