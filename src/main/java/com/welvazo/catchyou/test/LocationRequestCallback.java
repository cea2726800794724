/*
 * Reports the outcome of a location-sharing request between two codes. Each of the three callbacks
 * builds a message with both codes shifted right by 16 bits. Success logs an immediate marker, and
 * API errors and failures log a delayed one.
 */
package com.welvazo.catchyou.test;

import com.welvazo.sdk.api.ApiCallback;
import com.welvazo.sdk.core.ResultCallback;
import com.welvazo.sdk.core.SdkException;
import com.welvazo.sdk.util.Logger;

final class LocationRequestCallback extends ApiCallback {

    final TestAPIActivity activity;
    private final long fromCode;
    private final Long toCode;

    LocationRequestCallback(TestAPIActivity testAPIActivity, long arg3, Long arg5) {
        super();
        activity = testAPIActivity;
        fromCode = arg3;
        toCode = arg5;

    }

    @Override
    public final void onApiError(SdkException throwable) {

        // The unsigned shift drops the low 16 bits, e.g. 0x30000 >>> 16 gives 3. toCode is a Long
        // that is unboxed here, so it must be non-null.
        String message = "发送申请开放位置失败:" + (fromCode >>> 16) + "->" + (toCode >>> 16);
        Logger.logDelayMarker();

    }

    @Override
    public final void onSuccess(ResultCallback resultCallback) {

        String message = "发送申请开放位置成功:" + (fromCode >>> 16) + "->" + (toCode >>> 16);

        Logger.logMarker();

    }

    @Override
    public final void onFailure(Throwable throwable) {

        String message = "发送申请开放位置失败:" + (fromCode >>> 16) + "->" + (toCode >>> 16);
        Logger.logDelayMarker();

    }

}
