/*
 * Receives location results for TestAPIActivity but does nothing with them: onError, onSuccess and
 * onStart each return at once, whatever status, record or time arrives.
 */
package com.welvazo.catchyou.test;

import com.welvazo.catchyou.map.LocationResultHandler;
import com.welvazo.catchyou.model.LocationRecord;

final class TestApiListener extends LocationResultHandler {

	final TestAPIActivity activity;

	TestApiListener(TestAPIActivity theActivity) {
		activity = theActivity;
	}

	@Override
	public final void onError(int status) {
	}

	@Override
	public final void onSuccess(LocationRecord csMsg) {
		// Do nothing
	}

	@Override
	public final void onStart(int requestTime) {
	}
}
