/*
 * Lets the controller poll a DownloadThread by returning that thread's running field.
 */
package com.welvazo.sdk.http.download;

import com.welvazo.sdk.callback.Provider;

final class ThreadStopCheck implements Provider
{
	final DownloadThread owner;

	ThreadStopCheck(DownloadThread owner)
	{
		this.owner = owner;
	}

	@Override
	public final Object get()
	{
		return owner.running;
	}
}
