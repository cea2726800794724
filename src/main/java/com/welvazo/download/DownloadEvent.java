/*
 * Carries one download's URL, destination path, content type and length, along with the progress
 * state inherited from ProgressInfo. HttpDownloader fills the package fields, and listeners read
 * them through the getters.
 */
package com.welvazo.download;

import com.welvazo.app.progress.ProgressInfo;

public final class DownloadEvent extends ProgressInfo {
	
	String url = null;
	String path = null;
	String contentType = null;
	long contentLength = 0;
	
	@Override
	protected final void setProgress(final float progress) {
		super.setProgress(progress);
	}

	/**
	 * Uses contentLength, set from the response header, as the total for progress.
	 */
	protected final void updateProgress(final long current) {
		super.updateProgress(current, contentLength);
	}

	@Override
	protected final void updateProgress(final long current, final long total) {
		super.updateProgress(current, total);
	}

	@Override
	protected final void setTitle(final String title) {
		super.setTitle(title);
	}
	
	public final long getContentLength() {
		return contentLength;
	}

	public final String getUrl() {
		return url;
	}

	public final String getPath() {
		return path;
	}
}
