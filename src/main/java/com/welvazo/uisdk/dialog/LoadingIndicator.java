/*
 * Wraps one LoadingDialog that is created lazily on the first show and reused until dismiss
 * releases it. Cancelability and the cancel listener are applied only when the dialog is created,
 * so setCancelable takes effect from the next dialog after a dismiss.
 */
package com.welvazo.uisdk.dialog;

import android.content.Context;
import android.content.DialogInterface;

public final class LoadingIndicator {
    // member variables
    Context context = null;
    boolean cancelable = false;
    private DialogInterface.OnCancelListener cancelListener = null;

    LoadingDialog dialog = null;

    public LoadingIndicator(Context context) {
        this.context = context;
    }

    /**
     * Supplying a cancel listener makes the indicator cancelable.
     */
    public LoadingIndicator(Context context, DialogInterface.OnCancelListener listener) {
        this.context = context;
        this.cancelable = true;
        this.cancelListener = listener;
    }

    public LoadingIndicator(final Context context, final boolean cancelable) {
        this.context = context;
        this.cancelable = cancelable;
    }

    private void createDialog() {
        // Does nothing while a dialog exists, so repeated show calls just update its title.
        if (dialog == null) {
            dialog = new LoadingDialog(context);
            dialog.setCancelable(cancelable);
            if (cancelListener != null) {
                dialog.setOnCancelListener(cancelListener);
            }
        }
    }

    public final void dismiss() {
        dismissDialog();
    }

    public final void show(int titleId) {
        createDialog();
        dialog.setTitle(titleId);
        dialog.show();
    }

    public final void show(String title) {
        createDialog();
        dialog.setTitle(title);
        dialog.show();
    }

    public final void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    /**
     * 关闭对话框并释放对它的引用
     */
    public final void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            // Dropping the reference makes the next show build a fresh dialog with the current
            // settings.
            dialog = null;
        }
    }
}
