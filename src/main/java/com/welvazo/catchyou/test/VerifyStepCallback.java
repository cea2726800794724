package com.welvazo.catchyou.test;

import com.welvazo.catchyou.api.protocol.account.LoginSessionResponse;
import com.welvazo.sdk.api.ApiCallback;
import com.welvazo.sdk.core.ResultCallback;
import com.welvazo.sdk.core.SdkException;
import com.welvazo.sdk.util.Logger;

/**
 * Second step after RegisterStepCallback. It records the login session on the activity only on
 * success.
 */
final class VerifyStepCallback extends ApiCallback {

    final RegisterStepCallback parent;
    private final long requestId;

    VerifyStepCallback(RegisterStepCallback arg1, long arg2) {
        super();

        parent = arg1;
        requestId = arg2;

    }

    @Override
    public final void onApiError(SdkException throwable) {

        String message = "验证失败:" + (requestId >>> 16);
        Logger.logDelayMarker();

    }

    @Override
    public final void onSuccess(ResultCallback resultCallback) {

        LoginSessionResponse loginSessionResponse;

        // Assumes the result is a LoginSessionResponse; any other type throws ClassCastException.
        loginSessionResponse = (LoginSessionResponse) resultCallback;

        String message = "注册和验证成功:" + (requestId >>> 16);
        Logger.logMarker();
        // Two lookups are stored: request id to user name, then user name to session key.
        parent.activity.userNames.put(requestId, loginSessionResponse.userId);
        parent.activity.nameCache.put(loginSessionResponse.userId, loginSessionResponse.token);


    }

    @Override
    public final void onFailure(Throwable throwable) {

        String message = "验证失败:" + (requestId >>> 16);
        Logger.logDelayMarker();

    }

}
