/*
 * Cancel button handler: dismisses the LoadingDialog, which stops its animation, then calls its
 * stored cancel listener, since dismiss does not invoke it.
 */
package com.welvazo.uisdk.dialog;

import android.view.View;

final class LoadingDialogCancelListener implements View.OnClickListener {
    final LoadingDialog dialog;

    LoadingDialogCancelListener(LoadingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        this.dialog.dismiss();
        if (this.dialog.cancelListener != null) {
            this.dialog.cancelListener.onCancel(this.dialog);
        }
    }
}
