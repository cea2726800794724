/*
 * AsyncTask variant of VersionRunnable. The background step returns either the parsed
 * VersionCheckTask or the caught exception as a single Object, and onPostExecute passes it to the
 * callback on the main thread.
 */
package com.welvazo.catchyou.util;

import android.os.AsyncTask;

import com.welvazo.catchyou.ServerConfig;
import com.welvazo.catchyou.api.feedback.VersionCheckTask;
import com.welvazo.sdk.api.ApiCallback;
import com.welvazo.sdk.http.HttpUtils;
import com.welvazo.sdk.util.Logger;

final class VersionTask extends AsyncTask<Object, Void, Object> {
	private final ApiCallback callback;

	VersionTask(ApiCallback invoker) {
		this.callback = invoker;
	}

	private static Object fetchVersionInfo() {
		Object result = null;
		try {
			final String config = HttpUtils.httpGet(ServerConfig.getVersionUrl(), null);
			Logger.logNullMarker();
			result = new VersionCheckTask();
			((VersionCheckTask) result).parseBody(config);
			((VersionCheckTask) result).handleResult(null, null);
		} catch (Exception ex) {
			result = ex;
		}
		return result;
	}

	@Override
	protected Object doInBackground(Object... arg0) {
		return fetchVersionInfo();
	}

	@Override
	protected void onPostExecute(Object result) {
		// Dispatch by type: a VersionCheckTask means success, and a Throwable goes to onFailure.
		// Anything else, including null, ends in onFailure(null).
		if (callback != null) {
			if (result != null) {
				if (result instanceof VersionCheckTask) {
					callback.onSuccess((VersionCheckTask) result);
					return;
				}
				if (result instanceof Throwable) {
					callback.onFailure((Throwable) result);
					return;
				}
			}
			callback.onFailure(null);
		}
	}
}
