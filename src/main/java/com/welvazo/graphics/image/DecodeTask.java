/*
 * Runs on the shared executor after a download finishes. It waits while pausing is requested and
 * quits with a stop notice if every client asked to stop. Otherwise it decodes the downloaded file
 * through the loader, which notifies the delegate.
 */
package com.welvazo.graphics.image;

import com.welvazo.download.DownloadEvent;

final class DecodeTask implements Runnable {

	final DownloadListener parentListener;

	/** The delegate notifying all clients of this load. */
	private final ClientDelegate task;

	private final LoadRequest request;

	private final DownloadEvent response;

	DecodeTask(final DownloadListener parentListener,
			final ClientDelegate listener, final LoadRequest request,
			final DownloadEvent response) {
		this.parentListener = parentListener;
		this.task = listener;
		this.request = request;
		this.response = response;
	}

	@Override
	public final void run() {
		final ImageLoader loader = parentListener.imageLoader;
		loader.pauseIfNeeded(task, request);
		if (ImageLoader.quitOnStop(task, request)) {
			return;
		} else {
			loader.loadFromLocalFile(request, response.getPath(), task);
		}
	}

}
