package com.welvazo.download;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names the download pool's threads and keeps them below the UI thread's priority.
 */
final class DownloadThreadFactory implements ThreadFactory {

	private final AtomicInteger count = new AtomicInteger(1);

	@Override
	public final Thread newThread(final Runnable r) {
		final Thread thread = new Thread(r, "HttpFileDownload #" + count.getAndIncrement());
		thread.setDaemon(true);
		thread.setPriority(Thread.NORM_PRIORITY - 1);
		return thread;
	}
}
