/*
 * Loads a bitmap for a URL or absolute file path in stages. The memory cache is checked
 * synchronously in load; on a fixed two-thread pool the loader then tries the disk cache, a local
 * file decode or a download. Requests with the same cache key share one ClientDelegate kept in
 * pendingTasks, so concurrent callers for one image trigger a single load and all receive its
 * events. Loaded bitmaps go to the memory cache when the options ask for it, and to the disk cache
 * whenever one exists.
 */
package com.welvazo.graphics.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.welvazo.Keys;
import com.welvazo.app.AppInfo;
import com.welvazo.app.progress.ProgressListener;
import com.welvazo.download.HttpFileDownloadManager;
import com.welvazo.util.ImageUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class ImageLoader {

	private static final ThreadFactory threadFactory = new LoaderThreadFactory();
	/** Shared pool running disk cache init, load and decode tasks. */
	static final ExecutorService executor;

	static {
		// Two worker threads serve every loader instance, so disk-cache init, load and decode
		// tasks from all loaders queue behind each other.
		executor = Executors.newFixedThreadPool(2, threadFactory);
	}

	private ImageMemoryCache memoryCache = null;
	DiskCache diskCache = null;
	Object pauseLock = new Object();
	/**
	 * Maps a cache key to the ClientDelegate of the load in progress. The delegate removes its own
	 * entry when it finishes, stops or fails, and the next load for that key then starts a fresh
	 * task.
	 */
	Map pendingTasks = new HashMap(0);
	HttpFileDownloadManager downloadManager = null;

	public ImageLoader(final Context context, final File diskCacheDir,
			long diskCacheSizeInBytes, HttpFileDownloadManager downloadManager) {
		this.memoryCache = new ImageMemoryCache(context);
		if (diskCacheDir != null) {
			diskCache = new DiskCache(diskCacheDir, diskCacheSizeInBytes);
			//init disk cache in background
			executor.execute(new InitDiskCacheTask(this));
		}
		if(downloadManager != null)
			this.downloadManager = downloadManager;
	}

	/** Blocks on the pause lock while any client asks to pause. */
	void pauseIfNeeded(final ClientDelegate delegate,
			final LoadRequest request) {
		synchronized (pauseLock) {
			// Waits when at least one client returns true from shouldSkipPause. The wait ends on a
			// notify on pauseLock or on an interrupt.
			if (delegate.anyClientSkips(request)) {
				Log.v("ImageLoader", "pauseIfNeeded: pause");
				try {
					pauseLock.wait();
				} catch (final InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	final void putMemoryCache(final String key, final Bitmap bitmap) {
		if (memoryCache != null) {
			memoryCache.addBitmapToCache(key, bitmap);
		}
	}

	private void putDiskCache(String key, Bitmap bitmap, boolean usePng) {
		if (diskCache != null) {
			diskCache.putBitmap(key, bitmap, usePng);
		}
	}

	/**
	 * Aborts the request if its clients ask to stop.
	 * 
	 * @return <code>true</code> if the request has been aborted.
	 */
	static boolean quitOnStop(final ClientDelegate delegate,
			final LoadRequest request) {
		// canStop removes every client that asks to stop and is true only if all of them asked.
		// With clients A (view recycled) and B, A is dropped and the load carries on for B.
		if (delegate.canStop(request)) {
			Log.v("ImageLoader", "quitOnStop: stop");
			delegate.notifyStopped(request);
			delegate.progressMessage += "stopped";
			return true;
		}

		return false;
	}

	boolean loadFromLocalFile(LoadRequest request, String filpath,
			ClientDelegate delegate) {
		final ImageOptions options = request.options;

		int sampleSize = -1;
		Bitmap bitmap = null;
		// Branches are tried in order: exact width and height (both above zero) win over circle,
		// which wins over rounded corners. For example, width 100, height 0 and circle set takes
		// the circle branch and decodes with the options' sampleSize.
		if (filpath == null) {
			bitmap = null;
		} else if (options == null) {
			bitmap = ImageUtil.decodeSampledFile(filpath, -1);
		} else if (options.width > 0 && options.height > 0) {
			bitmap = ImageUtil.loadExactBitmap(filpath, options.width,
					options.height);
			if (options.circle) {
				bitmap = ImageUtil.circleCrop(bitmap);
			} else if (options.roundRadius > 0) {
				bitmap = ImageUtil.roundCorners(bitmap, options.roundRadius,
						options.roundRadius);
			}
		} else if (options.circle) {
			sampleSize = options.sampleSize;
			System.gc();
			bitmap = ImageUtil.decodeSampledFile(filpath, sampleSize);
			bitmap = ImageUtil.circleCrop(bitmap);
		} else if (options.roundRadius > 0) {
			sampleSize = options.sampleSize;
			int roundRadius = options.roundRadius;
			System.gc();
			bitmap = ImageUtil.decodeSampledFile(filpath, sampleSize);
			if (roundRadius > 0) {
				bitmap = ImageUtil.roundCorners(bitmap, roundRadius,
						roundRadius);
			}
		} else {
			sampleSize = options.sampleSize;
			bitmap = ImageUtil.decodeSampledFile(filpath, sampleSize);
		}

		request.bitmap = bitmap;
		final boolean loaded = request.bitmap != null;
		String message = "";
		if (loaded) {
			Log.v("ImageLoader", "loadFromLocalFile: "
					+ request.bitmap.getWidth() + " "
					+ request.bitmap.getHeight());
			if (request.options != null && request.options.cacheInMemory) {
				ImageLoader.this.putMemoryCache(request.cacheKey,
						request.bitmap);
			}
			// Shaped results are stored as PNG, others as JPEG.
			if (request.options != null
					&& (request.options.circle || request.options.roundRadius > 0)) {
				ImageLoader.this.putDiskCache(request.cacheKey,
						request.bitmap, true);
			} else {
				ImageLoader.this.putDiskCache(request.cacheKey,
						request.bitmap, false);
			}
			// notifyLoaded sends the bitmap as progress and then finishes, which drops the
			// delegate from pendingTasks.
			delegate.notifyLoaded(request);
		} else {
			message = AppInfo.getString(Keys.LOCAL_LOAD_FAILED);
			request.setTitle(message);
			delegate.notifyError(request);
			Log.e("ImageLoader", "loadFromLocalFile: " + message + " "
					+ filpath);
		}

		return loaded;
	}

	/**
	 * Perform image loading for the specified remote URL or local file path.
	 * 
	 * @param url
	 *            the remote URL or local file path; <code>null</code> loads
	 *            nothing.
	 * @param options
	 *            the supplementary image option, can be <code>null</code>.
	 * @param listener
	 *            the progress listener; <code>null</code> loads nothing.
	 * @return the loaded bitmap, <code>null</code> if we should load the bitmap
	 *         in listener callbacks.
	 */
	public synchronized final Bitmap load(final String url,
			final ImageOptions options, final ProgressListener listener) {
		Bitmap bitmap = null;
		if (url == null || listener == null) {
			return bitmap;
		}

		final LoadRequest request = new LoadRequest(url, options);
		final String key = request.cacheKey;
		// A memory hit is returned directly, and the listener gets no callbacks.
		bitmap = memoryCache == null ? null : memoryCache
				.getBitmapFromCache(key);
		if (bitmap != null) {
			Log.v("ImageLoader", "load: memory cache hit");
			return bitmap;
		}

		// load is synchronized, so two callers of load cannot both miss here and start two tasks
		// for one key.
		ClientDelegate delegate = (ClientDelegate) pendingTasks.get(key);
		if (delegate == null) {
			delegate = new ClientDelegate(this, key, listener);
			pendingTasks.put(key, delegate);

			Log.v("ImageLoader", "load: start async task");
			// begin loading asynchronously
			Runnable task = new LoadTask(this, delegate, request);
			executor.execute(task);
		} else {
			Log.v("ImageLoader",
					"load: wait existing task, " + delegate.progressMessage);

			// A second caller with the same key joins the running load. A listener that is already
			// registered is not added twice.
			delegate.addClient(listener);
		}

		return bitmap;
	}

}
