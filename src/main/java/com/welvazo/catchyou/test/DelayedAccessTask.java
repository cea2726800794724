/*
 * Condition whose check runs TestAPIActivity.runDelayedAccess for the stored activity and request
 * id, then reports false.
 */
package com.welvazo.catchyou.test;

import com.welvazo.sdk.callback.Condition;

final class DelayedAccessTask implements Condition {

    final TestAPIActivity activity;
    private final long requestId;

    DelayedAccessTask(TestAPIActivity arg1, long arg2) {
        super();

        activity = arg1;
        requestId = arg2;

    }

    @Override
    public final boolean check() {

        TestAPIActivity.runDelayedAccess(activity, requestId);
        // The result is false whatever the access call did.
        return false;

    }

}
