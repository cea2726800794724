/*
 * Runs one download set up by configure(). If a resumable file already exists and the finish
 * listener accepts it, no fetch is made. Otherwise the file is downloaded to a temp file, renamed
 * into place, and the listener gets the FileInfo with its exists flag set. controllerCheck
 * combines the running flag with the owner's cancelCheck, and it is polled before the download and
 * passed into downloadFile. cancel() clears both listeners, so no callbacks follow it.
 */
package com.welvazo.sdk.http.download;

import com.welvazo.sdk.ContextHolder;
import com.welvazo.sdk.callback.Filter;
import com.welvazo.sdk.callback.Provider;
import com.welvazo.sdk.file.FileInfo;
import com.welvazo.sdk.file.FileUtils;
import com.welvazo.sdk.file.FileUtility;
import com.welvazo.sdk.http.HttpUtils;
import com.welvazo.sdk.util.Logger;

public final class DownloadController
{
	private boolean resumable;
	private String url;
	private Filter finishListener;
	private Filter progressListener;
	Provider cancelCheck;
	boolean running;
	Provider controllerCheck;

	{
		finishListener = null;
		progressListener = null;
		cancelCheck = null;
		running = true;
		controllerCheck = new ControllerActiveCheck(this);
	}

	/**
	 * Returns the listener's verdict, or true when there is no listener.
	 */
	private boolean notifyFinish(FileInfo finfo)
	{
		boolean existed;
		if (finishListener != null)
			existed = finishListener.accept(finfo);
		else
		{
			String message = "sendMessageFinish:" + hashCode()
					+ ":发送消息：mFinishListener is null:"
					+ finfo.getWebUrl();
			Logger.logDelayMarker();
			existed = true;
		}

		return existed;
	}

	public final void download()
	{
		if (((Boolean) (controllerCheck.get())).booleanValue())
		{
			FileInfo fileinfo = FileUtils.newFileInfo(ContextHolder.appContext, url, resumable);

			// Suppose resumable is true and the file exists: a listener that returns true skips
			// the download, and one that returns false forces a new fetch.
			if (!resumable || !fileinfo.isExists() || !notifyFinish(fileinfo))
			{
				String filename = fileinfo.getWholePath();
				// The temp name is the target plus "." plus the current millis plus ".temp", so
				// earlier partial files do not clash with this one.
				String tmpFileName = (new StringBuilder(String.valueOf(filename))).append(".")
						.append(System.currentTimeMillis()).append(".temp").toString();

				// Checks again because the cancel may have come while the file was looked up or
				// while the listener ran.
				if (((Boolean) (controllerCheck.get())).booleanValue())
				{
					boolean succ = false;
					try
					{
						succ = HttpUtils.downloadFile(url, tmpFileName, progressListener,
								controllerCheck);
					}
					catch (Exception e)
					{
						Logger.logException(e);
					}
					if (succ)
					{
						if (FileUtility.renameFile(tmpFileName, filename))
							fileinfo.setExists(true);
						else
							fileinfo.setExists(false);
					}
					else
					{
						fileinfo.setExists(false);
					}
					// The listener is called on both success and failure, and the exists flag
					// tells the two apart.
					notifyFinish(fileinfo);
				}
			}
		}
	}

	public final void configure(boolean resumable, String url, Filter finishListener,
			Filter progressListener, Provider cancelCheck)
	{
		this.resumable = resumable;
		this.url = url;
		this.finishListener = finishListener;
		this.progressListener = progressListener;
		this.cancelCheck = cancelCheck;
	}

	public final void cancel()
	{
		finishListener = null;
		progressListener = null;
		// A download in progress sees this flag through controllerCheck and stops.
		running = false;
	}
}
