/*
 * Receives download events for one load request and turns them into client notifications through
 * the shared ClientDelegate. Progress is copied into the request before it is fanned out. A
 * finished download is checked and then handed to a DecodeTask on the loader's executor. Stop and
 * error events end the delegate.
 */
package com.welvazo.graphics.image;

import android.util.Log;

import com.welvazo.Keys;
import com.welvazo.app.AppInfo;
import com.welvazo.app.progress.ProgressInfo;
import com.welvazo.app.progress.ProgressListener;
import com.welvazo.download.DownloadEvent;

final class DownloadListener extends ProgressListener {

	final ImageLoader imageLoader;

	/** The delegate notifying all clients of this load. */
	private final ClientDelegate task;

	private final LoadRequest request;

	DownloadListener(final ImageLoader imageLoader,
			final ClientDelegate listener, final LoadRequest request) {
		this.imageLoader = imageLoader;
		this.task = listener;
		this.request = request;
	}

	@Override
	public final void onStart(final ProgressInfo progressInfo) {
		// Only records the step in the delegate's message, since LoadTask has already told clients
		// that the load started.
		task.progressMessage += "download start";
	}

	@Override
	public final void onProgress(final ProgressInfo progressInfo) {
		final DownloadEvent response = (DownloadEvent) progressInfo;
		if (response != null) {
			request.updateProgress(response.getCurrent(), response.getTotal());
		}
		task.notifyProgress(request);
	}

	@Override
	public final void onFinish(final ProgressInfo progressInfo) {
		final DownloadEvent response = (DownloadEvent) progressInfo;
		// A finished event with no path, or with a content length of zero or less, is reported as
		// an error with a user-readable title, and nothing is decoded.
		if (response == null || response.getPath() == null) {
			final String message = AppInfo.getString(Keys.DOWNLOAD_FAILED);
			Log.e("ImageLoader", message);
			request.setTitle(message);
			task.notifyError(request);
		} else if (response.getContentLength() <= 0) {
			Log.e("ImageLoader",
					"invalid image file downloaded, contentLength "
							+ response.getContentLength());
			final String message = AppInfo.getString(Keys.INVALID_CONTENT_LENGTH);
			request.setTitle(message);
			task.notifyError(request);
		} else {
			final Runnable decodeTask = new DecodeTask(this, task, request, response);
			// Decoding runs on the executor rather than inside this callback.
			ImageLoader.executor.execute(decodeTask);
		}
	}

	@Override
	public final void onStop(final ProgressInfo progressInfo) {
		task.notifyStopped(request);
	}

	@Override
	public final void onError(final ProgressInfo info) {
		final DownloadEvent response = (DownloadEvent) info;
		request.setTitle(response.getTitle());
		task.notifyError(request);
	}

	@Override
	public final boolean shouldStop(final ProgressInfo progressInfo) {
		// canStop also removes from the delegate each client that asks to stop.
		return task.canStop(request);
	}

}
