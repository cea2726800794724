/*
 * First step of the retry registration chain. It follows the same flow as RegisterStepCallback: on
 * success it builds a LoginRequest from requestId and the returned verify code. It then calls
 * ErrorMessenger.verifyAccount, whose answer goes to a RetryVerifyCallback instead of a
 * VerifyStepCallback. API errors and failures only log a delayed marker.
 */
package com.welvazo.catchyou.test;

import com.welvazo.catchyou.api.ErrorMessenger;
import com.welvazo.catchyou.api.protocol.account.LoginRequest;
import com.welvazo.catchyou.api.protocol.account.VerifyCodeResponse;
import com.welvazo.sdk.api.ApiCallback;
import com.welvazo.sdk.core.ResultCallback;
import com.welvazo.sdk.core.SdkException;
import com.welvazo.sdk.util.Logger;

final class RetryRegisterCallback extends ApiCallback {

    final TestAPIActivity activity;
    private final long requestId;

    RetryRegisterCallback(TestAPIActivity arg1, long arg2) {
        super();
        activity = arg1;
        requestId = arg2;

    }

    @Override
    public final void onApiError(SdkException throwable) {

        // The unsigned shift drops the low 16 bits of the id, e.g. 0x70000 >>> 16 gives 7.
        String message = "注册失败:" + (requestId >>> 16);
        Logger.logDelayMarker();

    }

    @Override
    public final void onSuccess(ResultCallback resultCallback) {

        VerifyCodeResponse response;
        LoginRequest request;

        // The cast expects a VerifyCodeResponse. Any other payload type throws ClassCastException
        // before the verify call is sent.
        response = (VerifyCodeResponse) resultCallback;
        request = new LoginRequest();

        request.phone = requestId;
        request.verifyCode = response.verifyCode;

        ErrorMessenger.verifyAccount(request, new RetryVerifyCallback(this, requestId));

    }

    @Override
    public final void onFailure(Throwable throwable) {

        String message = "注册失败:" + (requestId >>> 16);
        Logger.logDelayMarker();

    }

}
