package com.welvazo.app.support;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A read of one committed cache entry: its file and a stream over it (opened on first use).
 */
public final class DiskLruSnapshot {

	private final File file;
	private InputStream in = null;

	DiskLruSnapshot(File file) {
		this.file = file;
	}

	public File getFile() {
		return file;
	}

	public InputStream getInputStream() throws IOException {
		if (in == null) {
			in = new FileInputStream(file);
		}
		return in;
	}
}
