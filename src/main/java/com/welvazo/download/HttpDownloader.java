/*
 * Downloads one URL on the calling thread into a unique temporary file, then copies it to the
 * requested path, reporting to a single ProgressListener. start asks shouldStop first: it either
 * reports onStop at once, or reports onStart and runs the transfer. A completed copy reports
 * onFinish, a failed copy reports onError, a stop reports onStop, and a read or URL error reports
 * onError.
 */
package com.welvazo.download;

import android.util.Log;

import com.welvazo.StringRes;
import com.welvazo.app.AppInfo;
import com.welvazo.app.progress.ProgressListener;
import com.welvazo.util.FileUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public final class HttpDownloader {

	private ProgressListener listener = null;
	private DownloadEvent task = null;
	private boolean stopped = false;

	public HttpDownloader(final String url, final String path, final ProgressListener listener) {
		if (url == null || path == null || listener == null) {
			throw new IllegalArgumentException("arguments can not be null");
		}
		task = new DownloadEvent();
		task.url = url;
		task.path = path;
		this.listener = listener;
	}

	private boolean download() {
		boolean result = false;
		// Bytes go to this separate temp file, so only a fully read download is copied to the
		// requested path.
		File file = FileUtil.createUniqueFile(AppInfo.getContext(), ".httpdownload");
		BufferedInputStream in = null;
		File downloadRequestFile = new File(task.path);
		FileOutputStream out = null;
		HttpURLConnection conn = null;
		boolean done = false;
		boolean failed = false;
		try {
			FileUtil.mkParentDirs(downloadRequestFile);
			FileUtil.mkParentDirs(file);
			out = new FileOutputStream(file);
			conn = (HttpURLConnection) new URL(task.url).openConnection();
			// HttpURLConnection returns -1 here when the server sends no length, and that value
			// then becomes the total passed to updateProgress.
			task.contentLength = conn.getContentLength();
			task.contentType = conn.getContentType();
			task.contentType = conn.getContentType();
			in = new BufferedInputStream(conn.getInputStream(), 8192);
			byte buf[] = new byte[8192];
			int num = -1;
			long total = 0;
			while (true) {
				// Stop is checked both before and after each blocking read, so a stop requested
				// during a read discards that buffer instead of writing it.
				if (isStopped()) {
					break;
				}
				num = in.read(buf, 0, buf.length);
				if (isStopped()) {
					Log.v("HttpFileDownloader", "download: stopped");
					break;
				} else if (num < 0) {
					Log.v("HttpFileDownloader", "download: reach end of input stream");
					done = true;
					break;
				}
				total += num;
				out.write(buf, 0, num);
				task.updateProgress(total);
				listener.onProgress(task);
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
			failed = true;
		} catch (IOException e) {
			e.printStackTrace();
			failed = true;
		}
		try {
			if (in != null) {
				in.close();
			}
			if (out != null) {
				out.close();
			}
		} catch (Exception e1) {

		}
		if (conn != null) {
			conn.disconnect();
		}
		// A stop, read error or malformed URL all end here: the temp file is deleted. A stop
		// reports onStop; a read error or malformed URL reports onError.
		if (!done) {
			Log.v("HttpFileDownloader", "download: deleting unfinished file");
			FileUtil.deleteFile(file);
			if (failed) {
				listener.onError(task);
			} else {
				listener.onStop(task);
			}
		} else {
			// Copy failure reports onError with a localized title instead of completion.
			result = FileUtil.copyFile(file, downloadRequestFile);
			FileUtil.deleteFile(file);
			if (result) {
				listener.onFinish(task);
			} else {
				String errorMessage = AppInfo.getString(StringRes.fileSaveFailed);
				Log.e("HttpFileDownloader", "download: " + errorMessage);
				task.setTitle(errorMessage);
				listener.onError(task);
			}
			if (task.contentLength != task.getCurrent()) {
				Log.e("HttpFileDownloader", "download: file length dismatch, downloaded " + task.getTotal() + ", expected " + task.contentLength);
			}
		}
		return result;
	}

	/**
	 * The listener is asked on every check, so a stop request takes effect at the next pass
	 * through the read loop.
	 */
	private boolean isStopped() {
		if (stopped) {
			return true;
		}
		return listener.shouldStop(task);
	}

	/**
	 * The whole transfer happens inside this synchronized call, so one instance runs one transfer
	 * at a time.
	 */
	public final synchronized void start() {
		stopped = false;
		if (isStopped()) {
			Log.v("HttpFileDownloader", "start: stopped before start downloading");
			listener.onStop(task);
		} else {
			listener.onStart(task);
			download();
		}
	}
}
