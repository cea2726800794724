/*
 * Handles the server-time request made by ServerTime.syncServerTime. On success it turns the
 * returned seconds value into milliseconds and passes it to TimeUtils.setServerTimeOffset; every
 * failure is only logged.
 */
package com.welvazo.catchyou.util;

import com.welvazo.catchyou.api.protocol.base.FieldResponse;
import com.welvazo.sdk.api.ApiCallback;
import com.welvazo.sdk.core.ResultCallback;
import com.welvazo.sdk.core.SdkException;
import com.welvazo.sdk.util.Logger;
import com.welvazo.sdk.util.TimeUtils;

final class ServerTimeCallback extends ApiCallback {
	@Override
	public void onApiError(SdkException ex) {
		Logger.logWithObject(ex, "###server time:fail");
	}

	@Override
	public void onSuccess(ResultCallback task) {
		final FieldResponse result = (FieldResponse) task;
		try {
			// The cast truncates before scaling, so "12.9" becomes 12 and then 12000 ms. A null or
			// non-numeric value throws into the catch, and setServerTimeOffset is not called.
			final long serverTime = 1000 * (long) Double.valueOf(result.value).doubleValue();
			TimeUtils.setServerTimeOffset(serverTime);
			String msg = "###server time:" + result.value + ":" + serverTime + ":" + System.currentTimeMillis();
			Logger.logDelayMarker();
		} catch (Exception ex) {
			Logger.logExceptionWithTag(ex, "###server time:fail");
		}
	}

	@Override
	public void onFailure(Throwable exception) {
		Logger.logWithObject(exception, "###server time:fail");
	}
}
