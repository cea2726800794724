/*
 * Receives the outcome of a Renren share started by ShareHelper.shareToRenren. Each of the three
 * outcomes dismisses the progress indicator first, then shows a success or failure message, and
 * finally reports to the optional BiFilter listener: true with null on success, false with the
 * error otherwise.
 */
package com.welvazo.catchyou.util;

import android.app.Activity;

import com.welvazo.catchyou.R;
import com.welvazo.catchyou.api.ErrorMessenger;
import com.welvazo.sdk.callback.BiFilter;
import com.welvazo.sdk.callback.Condition;
import com.welvazo.social.renren.api.RenrenCallback;
import com.welvazo.social.renren.api.RenrenResponse;
import com.welvazo.social.renren.error.ApiError;
import com.welvazo.uisdk.dialog.LoadingIndicator;

final class RenrenShareCallback extends RenrenCallback {
    private final LoadingIndicator progress;
    private final Activity activity;
    private final BiFilter listener;
    /**
     * Set to null by the only constructor, so the auth-error branch in onError calls nothing
     * unless the field is assigned elsewhere.
     */
    private final Condition failureListener;

    RenrenShareCallback(final LoadingIndicator progress, final Activity activity,
                        final BiFilter listener) {
        super();
        this.progress = progress;
        this.activity = activity;
        this.listener = listener;
        this.failureListener = null;
    }

    @Override
    public final void onSuccess(final RenrenResponse response) {
        progress.dismiss();
        ErrorMessenger.showMessage(activity, R.string.msg_success_share_renren);
        if (listener != null) {
            listener.accept(true, null);
        }
    }

    @Override
    public final void onError(final ApiError error) {
        progress.dismiss();
        // A null error or a non-auth error shows the share failure message. Auth errors skip the
        // message and go only to failureListener. The listener gets (false, error) in both cases.
        if (error == null || error.isAuthError() == false) {
            ErrorMessenger.showError(activity, R.string.msg_fail_share_renren, error);
        } else {
            if (failureListener != null) {
                failureListener.check();
            }
        }
        if (listener != null) {
            listener.accept(false, error);
        }
    }

    @Override
    public final void onException(final Throwable error) {
        progress.dismiss();
        ErrorMessenger.showError(activity, R.string.msg_fail_share_renren, error);
        if (listener != null) {
            listener.accept(false, error);
        }
    }
}
