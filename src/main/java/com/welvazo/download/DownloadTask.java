/*
 * Executor job that runs one blocking HttpDownloader transfer of a URL to a path and reports its
 * callbacks to the shared DelegatingListener.
 */
package com.welvazo.download;

final class DownloadTask implements Runnable {

	final HttpFileDownloadManager manager;
	private final String url;
	private final String path;
	private final DelegatingListener listener;

	DownloadTask(final HttpFileDownloadManager manager, final String url, final String path, final DelegatingListener listener) {
		this.manager = manager;
		this.url = url;
		this.path = path;
		this.listener = listener;
	}

	@Override
	public final void run() {
		new HttpDownloader(url, path, listener).start();
	}
}
