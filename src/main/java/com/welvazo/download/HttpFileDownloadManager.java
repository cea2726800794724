/*
 * Deduplicates HTTP file downloads by the MD5 of their URL and serves finished files from an
 * optional disk cache. requestDownload returns a cached path at once. Otherwise it joins an
 * in-flight download's DelegatingListener, or creates one and queues a DownloadTask on the shared
 * executor. The listener removes its key from the delegates map when the download ends, and the
 * disk cache, if any, is opened asynchronously on the same executor.
 */
package com.welvazo.download;

import android.content.Context;
import android.util.Log;

import com.welvazo.util.FileUtil;
import com.welvazo.util.StringUtil;
import com.welvazo.app.progress.ProgressListener;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class HttpFileDownloadManager {

	private static final ThreadFactory threadFactory = new DownloadThreadFactory();
	/**
	 * Five threads and an unbounded queue: downloads, cache writes and cache initialization all
	 * share these threads, and extra jobs wait in order.
	 */
	public static final ThreadPoolExecutor executor = new ThreadPoolExecutor(5, 5, 1, TimeUnit.SECONDS,
			new LinkedBlockingQueue<Runnable>(), threadFactory, new ThreadPoolExecutor.DiscardOldestPolicy());

	/**
	 * Keyed by URL MD5; requestDownload adds an entry only when the key is absent, so at most one
	 * DelegatingListener exists per key.
	 */
	private Map delegates = new HashMap(5);
	private Context context = null;

	HttpFileDiskCache diskCache = null;

	private HttpFileDownloadManager(final Context context) {
		this.context = context;
	}

	public HttpFileDownloadManager(final Context context, final File diskCacheDir, final long diskCacheSize) {
		this(context);
		if (diskCacheDir != null) {
			diskCache = new HttpFileDiskCache(diskCacheDir, diskCacheSize);
			// Initialization runs asynchronously, so early getFile calls block until it ends.
			executor.execute(new InitDiskCacheTask(this));
		}
	}

	private synchronized void putDelegate(final String key, final DelegatingListener delegate) {
		delegates.put(key, delegate);
	}

	final synchronized void removeDelegate(final String key) {
		Object o = delegates.remove(key);
		if (o == null) {
			Log.e("HttpFileDownloadManager", "removeDelegateListener: not exist with key " + key);
		}
	}

	/** if the url is already a local path, return it; if the file exists in disk cache, return its path; otherwise return null */
	public final String getCachedPath(final String url) {
		String result = null;
		if (url != null) {
			// An absolute local path is returned as is, without consulting the cache.
			if (FileUtil.isAbsolutePath(url)) {
				result = url;
			} else if (diskCache != null) {
				File cache = diskCache.getFile(StringUtil.md5(url));
				if (cache != null) {
					result = cache.getAbsolutePath();
				}
			}
		}
		return result;
	}

	/** if the file exists in disk cache, just return its path and would never notify the listener, otherwise return null */
	public final synchronized String requestDownload(final String url, final ProgressListener listener) {
		String result = null;
		if (url != null && listener != null) {
			String key = StringUtil.md5(url);
			if (diskCache != null) {
				Log.v("HttpFileDownloadManager", "requestDownload: try disk cache " + key);
				// This call can block while holding the manager lock, until the background cache
				// initialization ends.
				File cache = diskCache.getFile(key);
				if (cache != null) {
					Log.v("HttpFileDownloadManager", "requestDownload: disk cache hit");
					return cache.getAbsolutePath();
				}
			}
			DelegatingListener delegate = (DelegatingListener) delegates.get(key);
			if (delegate == null) {
				delegate = new DelegatingListener(this, key, listener);
				putDelegate(key, delegate);
				// This is the final destination path; HttpDownloader writes its own temp file and
				// copies it here only when the read completes.
				File tempFile = FileUtil.createUniqueFile(context, ".tmp");
				String tempPath = tempFile.getAbsolutePath();
				executor.execute(new DownloadTask(this, url, tempPath, delegate));
			} else {
				// A second request for the same URL joins the running download instead of starting
				// another.
				delegate.addDelegate(listener);
			}
		}
		return result;
	}

	public final void offer(final String url, final File cache) {
		if (diskCache != null && url != null && cache != null) {
			Log.v("HttpFileDownloadManager", "offer: caching offered file from " + url);
			String key = StringUtil.md5(url);
			diskCache.putFile(key, cache);
		}
	}
}
