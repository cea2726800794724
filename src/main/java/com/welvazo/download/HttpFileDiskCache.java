/*
 * Wraps a DiskLruCache that stores downloaded files by key, with every access guarded by one lock.
 * initDiskCache opens the cache and clears the initializing flag. getFile blocks until that has
 * happened, while putFile does not wait and skips writing if the cache is not open. If usable
 * space does not exceed maxSize, or opening fails, the cache stays null and lookups return null.
 */
package com.welvazo.download;

import android.util.Log;

import com.welvazo.app.support.DiskLruEditor;
import com.welvazo.app.support.DiskLruCache;
import com.welvazo.app.support.DiskLruSnapshot;
import com.welvazo.util.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class HttpFileDiskCache {

	private DiskLruCache diskCache = null;

	private final Object lock = new Object();
	/**
	 * Starts true so readers wait, and is set false once initDiskCache finishes, whether or not
	 * the cache opened, so waiters are released even on failure.
	 */
	private boolean initializing = true;

	private File cacheDir = null;
	private long maxSize = 0;
	
	private int appVersion = 0;

	public HttpFileDiskCache(final File cacheDir, final long maxSize) {
		this.cacheDir = cacheDir;
		this.maxSize = maxSize;
		appVersion = 0;
	}

	public final File getFile(final String key) {
		File result = null;
		synchronized (lock) {
			while (initializing) {
				try {
					// An interrupt is swallowed and the loop waits again until initialization
					// finishes.
					lock.wait();
				} catch (InterruptedException e) {
				}
			}
			if (diskCache != null) {
				try {
					DiskLruSnapshot snapshot = diskCache.get(key);
					if (snapshot != null) {
						result = snapshot.getFile();
						// The snapshot's stream is closed at once; only the file location is
						// handed back.
						snapshot.getInputStream().close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	public final void initDiskCache() {
		synchronized (lock) {
			if ((diskCache == null || diskCache.isClosed()) && cacheDir != null) {
				if (!cacheDir.exists()) {
					cacheDir.mkdirs();
				}
				if (FileUtil.getUsableSpace(cacheDir) > maxSize) {
					try {
						diskCache = DiskLruCache.open(cacheDir, appVersion, maxSize);
						Log.v("HttpFileDiskCache", "disk cache initialized");
					} catch (IOException e) {
						Log.e("HttpFileDiskCache", "initDiskCache: " + e);
					}
				}
			}
			initializing = false;
			lock.notifyAll();
		}
	}

	public final void putFile(final String key, final File file) {
		if (key == null || file == null) {
			return;
		}
		synchronized (lock) {
			if (diskCache != null) {
				OutputStream cacheOut = null;
				FileInputStream fileIn = null;
				try {
					DiskLruSnapshot snapshot = diskCache.get(key);
					// An existing entry is left untouched, so the first file stored for a key is
					// kept.
					if (snapshot != null) {
						Log.e("HttpFileDiskCache", "putHttpFile: enrty already exist " + key);
						snapshot.getInputStream().close();
					} else {
						// A null editor leaves the entry unwritten.
						DiskLruEditor editor = diskCache.edit(key);
						if (editor != null) {
							try {
								cacheOut = editor.newOutputStream();
								fileIn = new FileInputStream(file);
								FileUtil.copyStream(fileIn, cacheOut);
								editor.commit();
							} catch (IOException e) {
								// Aborting discards the partial entry before the exception reaches
								// the outer handler, which logs it.
								editor.abort();
								throw e;
							}
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					try {
						if (cacheOut != null) {
							cacheOut.close();
						}
						if (fileIn != null) {
							fileIn.close();
						}
					} catch (IOException e) {
						
					}
				}
			}
		}
	}
}
