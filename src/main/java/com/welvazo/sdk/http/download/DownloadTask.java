/*
 * Runs a DownloadController on an AsyncTask. start2 wires in a TaskCancelCheck, so cancelling the
 * task stops the download. startAsync executes the task and doInBackground runs the download.
 * stopDownload cancels both the controller and the task.
 */
package com.welvazo.sdk.http.download;

import android.os.AsyncTask;

import com.welvazo.sdk.callback.Filter;
import com.welvazo.sdk.callback.Provider;

public final class DownloadTask extends AsyncTask<Object, Object, Object> implements Downloadable
{
	private DownloadController controller = new DownloadController();
	Provider cancelCheck;
	/**
	 * Volatile because the background thread writes it and isRunning reads it from other threads.
	 */
	private volatile boolean finished;

	public DownloadTask()
	{
		finished = false;
		cancelCheck = new TaskCancelCheck(this);
	}

	@Override
	public final void start2(boolean resumable, String url, Filter finishListener,
			Filter progressListener)
	{
		controller.configure(resumable, url, finishListener, progressListener, cancelCheck);
	}

	@Override
	public final void stopDownload()
	{
		controller.cancel();
		cancel(true);
	}

	@Override
	public final void startAsync()
	{
		execute();
	}

	@Override
	public final boolean isRunning()
	{
		return !isCancelled() && !finished;
	}

	@Override
	protected final Object doInBackground(Object... params)
	{
		controller.download();
		finished = true;
		return null;
	}
}
