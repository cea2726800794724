/*
 * Reports a cancelled dialog to an optional Filter callback by passing it false, so a dismissal
 * counts as a failed request; with no callback, cancelling does nothing.
 */
package com.welvazo.catchyou.dialog;

import android.content.DialogInterface;

import com.welvazo.sdk.callback.Filter;

final class CancelCallback implements DialogInterface.OnCancelListener {
    private final Filter callback;

    CancelCallback(Filter callback) {
        this.callback = callback;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        if (callback != null) {
            callback.accept(false);
        }
    }
}
