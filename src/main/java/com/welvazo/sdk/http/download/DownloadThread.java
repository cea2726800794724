/*
 * Runs a DownloadController on a StoppableThread. start2 configures it with a ThreadStopCheck and
 * names the thread with the url and the creation time, and launch leads to runTask. The stopThread
 * override cancels the controller before the base stop, so the download halts through either flag.
 */
package com.welvazo.sdk.http.download;

import java.util.Date;

import com.welvazo.sdk.callback.Filter;
import com.welvazo.sdk.callback.Provider;
import com.welvazo.sdk.thread.StoppableThread;

/**
 * 
 * 单个下载文件的线程
 * 
 */
public final class DownloadThread extends StoppableThread implements Downloadable
{
	private DownloadController controller = new DownloadController();
	Provider cancelCheck;

	{
		cancelCheck = new ThreadStopCheck(this);
	}

	@Override
	protected final void runTask()
	{
		controller.download();
	}

	@Override
	public final void start2(boolean resumable, String url, Filter finishListener,
			Filter progressListener)
	{
		controller.configure(resumable, url, finishListener, progressListener, cancelCheck);
		setName((new StringBuilder("FileDownload-")).append(url).append(":")
				.append((new Date()).toString()).toString());
	}

	@Override
	public final void stopDownload()
	{
		stopThread();
	}

	@Override
	public final void startAsync()
	{
		launch();
	}

	@Override
	public final boolean isRunning()
	{
		return isAlive();
	}

	@Override
	public final void stopThread()
	{
		controller.cancel();
		super.stopThread();
	}
}
