/*
 * Blocking version fetch meant for a worker thread. It downloads the version config, parses it
 * into a VersionCheckTask and reports success, or reports any exception as a failure. A null
 * callback drops the result, and the callbacks run on the calling thread.
 */
package com.welvazo.catchyou.util;

import com.welvazo.catchyou.ServerConfig;
import com.welvazo.catchyou.api.feedback.VersionCheckTask;
import com.welvazo.sdk.api.ApiCallback;
import com.welvazo.sdk.http.HttpUtils;

final class VersionRunnable implements Runnable {
	private final ApiCallback callback;

	VersionRunnable(ApiCallback invoker) {
		this.callback = invoker;
	}

	@Override
	public void run() {
		try {
			final String config = HttpUtils.httpGet(ServerConfig.getVersionUrl(), null);
			final VersionCheckTask task = new VersionCheckTask();
			task.parseBody(config);
			task.handleResult(null, null);
			if (callback != null) {
				callback.onSuccess(task);
			}
		} catch (Exception ex) {
			if (callback != null) {
				callback.onFailure(ex);
			}
		}
	}
}
