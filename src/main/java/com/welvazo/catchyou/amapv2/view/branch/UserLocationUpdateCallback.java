/*
 * Result handler for the friends fetch started by StartLoadingClickListener. All three outcomes
 * stop the loading drawable. Only success also asks the host to reset; API errors and failures are
 * just logged. It reaches the host through the listener's container.
 */
package com.welvazo.catchyou.amapv2.view.branch;

import android.graphics.drawable.AnimationDrawable;
import android.util.Log;

import com.welvazo.sdk.api.ApiCallback;
import com.welvazo.sdk.core.ResultCallback;
import com.welvazo.sdk.core.SdkException;

final class UserLocationUpdateCallback
        extends ApiCallback {

    final StartLoadingClickListener listener;
    private final AnimationDrawable drawable;

    UserLocationUpdateCallback(final StartLoadingClickListener listener, final AnimationDrawable drawable) {
        this.listener = listener;
        this.drawable = drawable;
    }

    /**
     * show chooses whether the host is reset. The drawable is stopped either way, and the reset is
     * skipped when the container has no host listener.
     */
    private void finishLoading(boolean show) {
        if (drawable != null) {
            drawable.stop();
        }
        if (show && listener.container.listener != null) {
            listener.container.listener.reset();
        }
    }

    @Override
    public final void onApiError(SdkException e) {
        Log.e("UserLocationContainer", "onAPIError: ", e);
        finishLoading(false);
    }

    @Override
    public final void onSuccess(ResultCallback data) {
        Log.i("UserLocationContainer", "onComplete: update friends location success");
        finishLoading(true);
    }

    @Override
    public final void onFailure(Throwable e) {
        Log.e("UserLocationContainer", "onFault: ", e);
        finishLoading(false);
    }
}
