/*
 * Wraps a DiskLruCache that stores compressed bitmaps under string keys, with all access
 * serialized on one lock. The cache is opened once in the background by initDiskCache, and
 * getBitmap waits until that call has run, whether or not opening succeeded. If opening failed,
 * getBitmap returns null. putBitmap does not wait; it skips its write until the cache is open.
 */
package com.welvazo.graphics.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.welvazo.app.support.DiskLruCache;
import com.welvazo.app.support.DiskLruEditor;
import com.welvazo.app.support.DiskLruSnapshot;
import com.welvazo.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class DiskCache {

	private static final Bitmap.CompressFormat JPEG_FORMAT;
	private static final Bitmap.CompressFormat PNG_FORMAT = Bitmap.CompressFormat.PNG;

	static {
		JPEG_FORMAT = Bitmap.CompressFormat.JPEG;
	}

	private DiskLruCache diskLruCache = null;
	private final Object lock = new Object();
	/**
	 * Stays true until initDiskCache has run once. Until then getBitmap blocks, so a lookup issued
	 * before the init task runs waits for it.
	 */
	private boolean initPending = true;

	private File cacheDir = null;
	private long cacheSize = 0;
	private int appVersion = 0;

	public DiskCache(final File cacheDir, final long cacheSize) {
		this.cacheDir = cacheDir;
		this.cacheSize = cacheSize;
		this.appVersion = 0;
	}

	/**
	 * Returns the bitmap decoded from cached file entry for the specified key.
	 * 
	 * @return the bitmap decoded from cached file entry for the specified key.
	 */
	public final Bitmap getBitmap(final String key) {
		synchronized (lock) {
			// Loops rather than waiting once because wait can return spuriously. An interrupt is
			// swallowed and the wait resumes.
			while (initPending) {
				try {
					lock.wait();
				} catch (final InterruptedException e) {
					// ignore.
				}
			}

			Bitmap bitmap = null;
			if (diskLruCache != null) {
				InputStream inputStream = null;
				try {
					final DiskLruSnapshot snapshot = diskLruCache.get(key);
					if (snapshot != null) {
						inputStream = snapshot.getInputStream();
						if (inputStream != null) {
							// A missing entry and an undecodable stream both give null, the same
							// result as a miss.
							bitmap = BitmapFactory.decodeStream(inputStream);
						}
					}
				} catch (final IOException e) {
					Log.e("ImageDiskCache", "getBitmapFromCache: " + e);
				} finally {
					if (inputStream != null) {
						try {
							inputStream.close();
						} catch (final IOException e) {
							// ignore.
						}
					}
				}
			}

			return bitmap;
		}
	}

	/**
	 * Performs real disk-cache initialization for the backed disk cache.
	 */
	public final void initDiskCache() {
		synchronized (lock) {
			// Opens only when there is no usable cache, so a repeat call leaves an open cache
			// alone.
			if ((diskLruCache == null || diskLruCache.isClosed())
					&& cacheDir != null) {
				if (!cacheDir.exists()) {
					cacheDir.mkdirs();
				}

				final long availableSpace = FileUtil.getUsableSpace(cacheDir);
				// Requires strictly more free space than the configured size. With 10 MB
				// configured and 8 MB free, no cache is opened and every lookup misses.
				if (availableSpace > cacheSize) {
					try {
						diskLruCache = DiskLruCache.open(cacheDir, appVersion,
								cacheSize);
						Log.v("ImageDiskCache", "disk cache initialized");
					} catch (final IOException e) {
						Log.e("ImageDiskCache", "initDiskCache: " + e);
					}
				}
			}
			// Cleared and waiters woken on every path, including failure, so getBitmap callers are
			// released once init has run.
			initPending = false;
			lock.notifyAll();
		}

		return;
	}

	public final void putBitmap(final String key, final Bitmap bitmap,
			final boolean usePng) {
		if (key != null && bitmap != null) {
			synchronized (lock) {
				if (diskLruCache != null) {
					OutputStream outputStream = null;
					try {
						final DiskLruSnapshot snapshot = diskLruCache.get(key);
						// Existing entries are never overwritten: the snapshot's stream is closed
						// and the write is skipped.
						if (snapshot == null) {
							final DiskLruEditor editor = diskLruCache.edit(key);
							if (editor != null) {
								outputStream = editor.newOutputStream();
								// PNG keeps an alpha channel and is lossless, so the quality of 70
								// only matters for JPEG.
								if (usePng) {
									bitmap.compress(PNG_FORMAT, 70,
											outputStream);
								} else {
									bitmap.compress(JPEG_FORMAT, 70,
											outputStream);
								}
								editor.commit();
								outputStream.close();
							}
						} else {
							Log.e("ImageDiskCache",
									"addBitmapToCache: enrty already exist "
											+ key);
							snapshot.getInputStream().close();
						}
					} catch (final IOException e) {
						Log.e("ImageDiskCache", "addBitmapToCache: " + e);
					} catch (final Exception e) {
						Log.e("ImageDiskCache", "addBitmapToCache: " + e);
					} finally {
						if (outputStream != null) {
							try {
								outputStream.close();
							} catch (final IOException e) {
								// ignore.
							}
						}
					}
				}
			}
		}

		return;
	}

}
