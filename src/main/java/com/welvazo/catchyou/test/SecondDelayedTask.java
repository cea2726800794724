/*
 * Condition whose check runs TestAPIActivity.runSecondDelayedAccess for the stored activity and
 * request id, then reports false.
 */
package com.welvazo.catchyou.test;

import com.welvazo.sdk.callback.Condition;

final class SecondDelayedTask implements Condition {

	final TestAPIActivity activity;
	private final long requestId;
	
	SecondDelayedTask(final TestAPIActivity arg1, final long arg2) {
		super();
		activity = arg1;
		requestId = arg2;
		
	}
	
    @Override
    public final boolean check() {

        TestAPIActivity.runSecondDelayedAccess(activity, requestId);
        // The result is false whatever the access call did.
        return false;

    }
	
}
