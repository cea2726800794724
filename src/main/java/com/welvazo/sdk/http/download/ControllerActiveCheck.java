/*
 * Says whether a DownloadController may go on: false after cancel() or when its cancelCheck
 * answers false, true otherwise.
 */
package com.welvazo.sdk.http.download;

import com.welvazo.sdk.callback.Provider;

final class ControllerActiveCheck implements Provider
{
	final DownloadController controller;

	ControllerActiveCheck(DownloadController controller)
	{
		this.controller = controller;
	}

	@Override
	public final Object get()
	{
		return !controller.running ? Boolean.valueOf(!true) : (controller.cancelCheck != null && !((Boolean) (controller.cancelCheck
				.get())).booleanValue()) ? Boolean.valueOf(!true) : Boolean.valueOf(!false);
	}
}
