/*
 * First step of a two-step account setup. On success it takes the code from the VerifyCodeResponse
 * and builds a LoginRequest with requestId as the phone. It sends that request through
 * ErrorMessenger.verifyAccount with a VerifyStepCallback, which finishes the chain. API errors and
 * failures only build a message and log a delayed marker.
 */
package com.welvazo.catchyou.test;

import com.welvazo.catchyou.api.ErrorMessenger;
import com.welvazo.catchyou.api.protocol.account.LoginRequest;
import com.welvazo.catchyou.api.protocol.account.VerifyCodeResponse;
import com.welvazo.sdk.api.ApiCallback;
import com.welvazo.sdk.core.ResultCallback;
import com.welvazo.sdk.core.SdkException;
import com.welvazo.sdk.util.Logger;

final class RegisterStepCallback extends ApiCallback {

    final TestAPIActivity activity;
    private final long requestId;

    RegisterStepCallback(TestAPIActivity arg1, long arg2) {
        super();
        activity = arg1;
        requestId = arg2;

    }

    @Override
    public final void onApiError(SdkException throwable) {

        // The shift keeps the high bits of the id, e.g. 0x50000 >>> 16 gives 5.
        String message = "注册失败:" + (requestId >>> 16);
        Logger.logDelayMarker();

    }

    @Override
    public final void onSuccess(ResultCallback resultCallback) {

        VerifyCodeResponse response;
        LoginRequest request;

        // The cast assumes the request this callback was attached to returns a VerifyCodeResponse.
        // Any other payload throws ClassCastException.
        response = (VerifyCodeResponse) resultCallback;
        request = new LoginRequest();

        request.phone = requestId;
        request.verifyCode = response.verifyCode;

        ErrorMessenger.verifyAccount(request, new VerifyStepCallback(this, requestId));

    }

    @Override
    public final void onFailure(Throwable throwable) {

        String message = "注册失败:" + (requestId >>> 16);
        Logger.logDelayMarker();

    }

}
