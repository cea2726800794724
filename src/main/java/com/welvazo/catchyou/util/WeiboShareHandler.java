/*
 * Handles the Message that ResultDispatcher sends back after a Weibo status post. It dismisses the
 * progress indicator, then shows success or one of several failure messages depending on the error
 * object in the Message. Finally it reports the outcome to the optional BiFilter listener.
 */
package com.welvazo.catchyou.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.welvazo.catchyou.R;
import com.welvazo.catchyou.api.ErrorMessenger;
import com.welvazo.sdk.callback.BiFilter;
import com.welvazo.sdk.callback.Condition;
import com.welvazo.sdk.util.ResourceUtil;
import com.welvazo.weibo.WeiboErrors;
import com.welvazo.uisdk.dialog.LoadingIndicator;
import com.weibo.sdk.android.l;

final class WeiboShareHandler extends Handler {
    private final LoadingIndicator progress;
    private final Activity activity;
    private final BiFilter listener;
    private final Condition failureListener;

    /**
     * The failureListener field is set to null here and is the only hook the auth-error branch
     * calls.
     */
    WeiboShareHandler(final LoadingIndicator progress, final Activity activity,
                      final BiFilter listener) {
        super();
        this.progress = progress;
        this.activity = activity;
        this.listener = listener;
        this.failureListener = null;
    }

    @Override
    public final void handleMessage(final Message msg) {
        progress.dismiss();
        // A positive what means the post succeeded. Zero or negative goes to the failure branch,
        // where obj holds the error, if any.
        if (msg.what > 0) {
            ErrorMessenger.showMessage(activity, R.string.msg_success_share_weibo);
            if (listener != null) {
                listener.accept(true, null);
            }
        } else {
            final Object result = msg.obj;
            // A null result, or one that is not an l, only gets the generic Weibo failure message.
            if (result == null || (result instanceof l) == false) {
                ErrorMessenger.showMessage(activity, R.string.msg_fail_share_weibo);
            } else {
                final l error = (l) result;
                final int code = WeiboErrors.getErrorCode(error);
                // Auth errors are checked before the error code, so they go only to
                // failureListener and show no message of their own.
                if (WeiboErrors.isAuthError(error)) {
                    if (failureListener != null) {
                        failureListener.check();
                    }
                } else if (code == 20019) {
                    // duplicate status content
                    final StringBuilder builder = new StringBuilder(64);
                    // The message is the failure text followed by the duplicate-content
                    // explanation, shown through showText instead of showError.
                    builder.append(ResourceUtil.getStringResource(R.string.msg_fail_share_weibo));
                    builder.append(":发布了重复的微博内容。");
                    ErrorMessenger.showText(activity, builder.toString());
                } else {
                    ErrorMessenger.showError(activity, R.string.msg_fail_share_weibo, error);
                }
            }
            if (listener != null) {
                // Every failure path, including the auth case, passes the raw msg.obj to the
                // listener, even when it is null or not an l.
                listener.accept(false, result);
            }
        }
    }
}
