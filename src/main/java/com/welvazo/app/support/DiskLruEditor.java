/*
 * Stages one cache entry in a temp file that the constructor creates, and fails if that file
 * already exists. newOutputStream opens the file once and returns the same stream on later calls.
 * commit flushes and closes it, then hands key and file to the cache, even if no stream was
 * opened. abort closes it, ignores a failing close and deletes the file.
 */
package com.welvazo.app.support;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes one cache entry. What is written to newOutputStream() becomes the entry on commit();
 * abort() drops it.
 */
public final class DiskLruEditor {

	private final DiskLruCache cache;
	private final String key;
	private final File temp;
	private OutputStream out = null;

	DiskLruEditor(DiskLruCache cache, String key, File temp) throws IOException {
		this.cache = cache;
		this.key = key;
		this.temp = temp;
		if (!temp.createNewFile()) {
			throw new IOException("cannot create " + temp);
		}
	}

	public OutputStream newOutputStream() throws IOException {
		if (out == null) {
			out = new FileOutputStream(temp);
		}
		return out;
	}

	public void commit() throws IOException {
		if (out != null) {
			out.flush();
			out.close();
		}
		cache.commit(key, temp);
	}

	public void abort() {
		try {
			if (out != null) {
				out.close();
			}
		} catch (IOException e) {
			// dropped anyway
		}
		temp.delete();
	}
}
