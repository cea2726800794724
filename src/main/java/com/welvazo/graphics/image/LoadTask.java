/*
 * Runs one load request on the loader's executor. After the pause and stop checks it tells clients
 * the load started, then tries the disk cache, then an absolute local path, and otherwise a
 * download unless the options forbid it. Each outcome ends the shared delegate with a loaded,
 * stopped or error notice. The exception is a download that returns no path at once, whose result
 * arrives through DownloadListener.
 */
package com.welvazo.graphics.image;

import android.util.Log;

import com.welvazo.Keys;
import com.welvazo.app.AppInfo;
import com.welvazo.app.progress.ProgressListener;
import com.welvazo.util.FileUtil;

final class LoadTask implements Runnable {

	final ImageLoader loader;

	/** The delegate notifying all clients of this load. */
	private final ClientDelegate task;

	/** The image load request. */
	private final LoadRequest request;

	LoadTask(final ImageLoader loader, final ClientDelegate delegate,
			final LoadRequest request) {
		this.loader = loader;
		this.task = delegate;
		this.request = request;
	}

	@Override
	public final void run() {
		Log.v("ImageLoader", "loadInAsync: running in backgound");

		loader.pauseIfNeeded(task, request);
		if (ImageLoader.quitOnStop(task, request)) {
			return;
		}

		task.notifyStarted(request);
		final String key = request.cacheKey;
		// May block until the disk cache finishes initializing.
		request.bitmap = loader.diskCache == null ? null : loader.diskCache
				.getBitmap(key);
		boolean loaded = request.bitmap != null;
		if (loaded) {
			Log.v("ImageLoader", "disk cache hit");
			if (request.options != null && request.options.cacheInMemory) {
				loader.putMemoryCache(request.cacheKey, request.bitmap);
			}
			task.notifyLoaded(request);
		} else {
			Log.v("ImageLoader", "disk cache missed");
		}

		if (!loaded) {
			// Absolute paths are decoded directly and never downloaded.
			if (FileUtil.isAbsolutePath(request.url)) {
				loaded = loader.loadFromLocalFile(request, request.url, task);
				if (!loaded) {
					task.notifyError(request);
				}
			} else if (request.options != null && !request.options.allowDownload) {
				// download not allowed by options, so quit safely
				Log.v("ImageLoader",
						"disk cache missed and download not allowed, so quit");
				// Only an explicit allowDownload of false refuses the download; null options still
				// download.
				task.notifyStopped(request);
			} else {
				Log.v("ImageLoader",
						"disk cache missed, try downloading from "
								+ request.url);

				task.progressMessage += "request to download";
				if (loader.downloadManager == null) {
					Log.e("ImageLoader",
							"loadFromNetwork: null downloadManager");
					request.setTitle(AppInfo
							.getString(Keys.NO_DOWNLOAD_MANAGER));
					task.notifyError(request);
				} else {
					final ProgressListener listener = new DownloadListener(
							loader, task, request);
					final String filePath = loader.downloadManager
							.requestDownload(request.url, listener);
					// A path returned right away is decoded here; otherwise the DownloadListener
					// callbacks complete the load.
					if (filePath != null) {
						loaded = loader
								.loadFromLocalFile(request, filePath, task);
					}
				}
			}
		}

		return;
	}

}
