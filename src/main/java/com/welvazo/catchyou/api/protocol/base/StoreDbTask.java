/*
 * Runs a response's handleResult on the thread BaseResponse.onComplete starts, holding
 * BaseResponse.LOCK so these runs never overlap with each other.
 */
package com.welvazo.catchyou.api.protocol.base;

import android.os.Bundle;

final class StoreDbTask implements Runnable {

	final BaseResponse response;
	private final String apiName;
	private final Bundle extras;

	StoreDbTask(BaseResponse response, String apiName, Bundle extras) {
		this.response = response;
		this.apiName = apiName;
		this.extras = extras;
	}

	@Override
	public void run() {
		synchronized (BaseResponse.LOCK) {
			this.response.handleResult(this.apiName, this.extras);
		}
	}
}
