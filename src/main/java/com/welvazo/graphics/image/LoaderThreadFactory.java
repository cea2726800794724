package com.welvazo.graphics.image;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names the image loader's pool threads and keeps them below the UI thread's priority.
 */
final class LoaderThreadFactory implements ThreadFactory {

	private final AtomicInteger count = new AtomicInteger(1);

	@Override
	public final Thread newThread(final Runnable r) {
		final Thread thread = new Thread(r, "ImageLoader #" + count.getAndIncrement());
		thread.setDaemon(true);
		thread.setPriority(Thread.NORM_PRIORITY - 1);
		return thread;
	}
}
