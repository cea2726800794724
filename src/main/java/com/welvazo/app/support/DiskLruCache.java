package com.welvazo.app.support;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A size-bounded cache of files in one directory, one file per key. Entries are written through
 * an editor (to a temporary file, made visible on commit) and read through snapshots. Reads
 * mark an entry as used; when the total size passes maxSize the least recently used entries are
 * deleted. A directory written by another app version is emptied on open.
 */
public final class DiskLruCache {

	private static final String VERSION_FILE = "cache.version";
	private static final String TEMP_SUFFIX = ".tmp";

	private final File directory;
	private final long maxSize;
	private long size = 0;
	private boolean closed = false;
	/** key to entry file, in access order (eldest first) */
	private final LinkedHashMap<String, File> entries = new LinkedHashMap<String, File>(16, 0.75f, true);

	private DiskLruCache(File directory, long maxSize) {
		this.directory = directory;
		this.maxSize = maxSize;
	}

	public static DiskLruCache open(File directory, int appVersion, long maxSize) throws IOException {
		if (maxSize <= 0) {
			throw new IllegalArgumentException("maxSize <= 0");
		}
		if (!directory.isDirectory() && !directory.mkdirs()) {
			throw new IOException("cannot create " + directory);
		}
		File versionFile = new File(directory, VERSION_FILE);
		String version = String.valueOf(appVersion);
		String stored = versionFile.isFile() ? new String(readAll(versionFile), "UTF-8") : null;
		DiskLruCache cache = new DiskLruCache(directory, maxSize);
		File[] files = directory.listFiles();
		if (!version.equals(stored)) {
			for (File f : files) {
				f.delete();
			}
			java.io.FileOutputStream out = new java.io.FileOutputStream(versionFile);
			out.write(version.getBytes("UTF-8"));
			out.close();
		} else {
			// oldest first, so that the access order starts from the modification times
			java.util.Arrays.sort(files, new java.util.Comparator<File>() {
				public int compare(File a, File b) {
					return a.lastModified() < b.lastModified() ? -1 : (a.lastModified() == b.lastModified() ? 0 : 1);
				}
			});
			for (File f : files) {
				String name = f.getName();
				if (name.endsWith(TEMP_SUFFIX)) {
					f.delete();
				} else if (!name.equals(VERSION_FILE) && f.isFile()) {
					cache.entries.put(name, f);
					cache.size += f.length();
				}
			}
		}
		return cache;
	}

	private static byte[] readAll(File f) throws IOException {
		java.io.FileInputStream in = new java.io.FileInputStream(f);
		try {
			byte[] data = new byte[(int) f.length()];
			int off = 0;
			while (off < data.length) {
				int n = in.read(data, off, data.length - off);
				if (n < 0) {
					break;
				}
				off += n;
			}
			return data;
		} finally {
			in.close();
		}
	}

	private void checkKey(String key) {
		if (key == null || key.length() == 0 || key.indexOf('/') >= 0 || key.endsWith(TEMP_SUFFIX)
				|| key.equals(VERSION_FILE)) {
			throw new IllegalArgumentException("bad key: " + key);
		}
	}

	private void checkOpen() {
		if (closed) {
			throw new IllegalStateException("cache is closed");
		}
	}

	/** the entry for key, or null when there is none */
	public synchronized DiskLruSnapshot get(String key) throws IOException {
		checkOpen();
		checkKey(key);
		File file = entries.get(key);
		if (file == null || !file.isFile()) {
			if (file != null) {
				entries.remove(key);
				size = 0;
				for (File f : entries.values()) {
					size += f.length();
				}
			}
			return null;
		}
		file.setLastModified(System.currentTimeMillis());
		return new DiskLruSnapshot(file);
	}

	/** an editor for key; null while another edit of key is open */
	public synchronized DiskLruEditor edit(String key) throws IOException {
		checkOpen();
		checkKey(key);
		File temp = new File(directory, key + TEMP_SUFFIX);
		if (temp.exists()) {
			return null;
		}
		return new DiskLruEditor(this, key, temp);
	}

	synchronized void commit(String key, File temp) throws IOException {
		checkOpen();
		File target = new File(directory, key);
		File old = entries.remove(key);
		if (old != null) {
			size -= old.length();
		}
		if (target.exists() && !target.delete()) {
			temp.delete();
			throw new IOException("cannot replace " + target);
		}
		if (!temp.renameTo(target)) {
			temp.delete();
			throw new IOException("cannot commit " + target);
		}
		entries.put(key, target);
		size += target.length();
		trimToSize();
	}

	private void trimToSize() {
		Iterator<Map.Entry<String, File>> it = entries.entrySet().iterator();
		while (size > maxSize && it.hasNext()) {
			File eldest = it.next().getValue();
			size -= eldest.length();
			eldest.delete();
			it.remove();
		}
	}

	public synchronized boolean remove(String key) {
		checkOpen();
		File file = entries.remove(key);
		if (file == null) {
			return false;
		}
		size -= file.length();
		return file.delete();
	}

	/** total bytes of the committed entries */
	public synchronized long size() {
		return size;
	}

	public synchronized boolean isClosed() {
		return closed;
	}

	public synchronized void close() {
		closed = true;
	}
}
