/*
 * Lets the controller poll an AsyncTask: returns Boolean false once the task is cancelled and true
 * otherwise.
 */
package com.welvazo.sdk.http.download;

import com.welvazo.sdk.callback.Provider;

final class TaskCancelCheck implements Provider
{
	final DownloadTask task;

	TaskCancelCheck(DownloadTask task)
	{
		this.task = task;
	}

	@Override
	public final Object get()
	{
		return task.isCancelled() ? Boolean.valueOf(!true) : Boolean.valueOf(!false);
	}
}
