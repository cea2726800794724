/*
 * Dialog showing a LoadingView animation with an optional title and cancel button. The animation
 * runs only while the dialog is up: show starts it, and dismiss and hide stop it before the window
 * goes. setCancelable ties the cancel button's visibility to cancelability, and the stored cancel
 * listener is called from the button and the back key.
 */
package com.welvazo.uisdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welvazo.uisdk.IdRes;
import com.welvazo.uisdk.LayoutRes;
import com.welvazo.uisdk.StyleRes;
import com.welvazo.uisdk.view.LoadingView;

public final class LoadingDialog extends Dialog {
    LoadingView loadingView = null;
    Button cancelButton = null;
    TextView titleView = null;
    DialogInterface.OnCancelListener cancelListener = null;

    public LoadingDialog(Context context) {
        super(context, StyleRes.dialog);
        setContentView(LayoutRes.dialog_loading);
        this.loadingView = (LoadingView) findViewById(IdRes.loading_view);
        this.cancelButton = (Button) findViewById(IdRes.btn_cancel);
        this.titleView = (TextView) findViewById(IdRes.text_title);
        cancelButton.setOnClickListener(new LoadingDialogCancelListener(this));
    }

    @Override
    public final void dismiss() {
        this.loadingView.stop();
        super.dismiss();
    }

    @Override
    public final void hide() {
        this.loadingView.stop();
        super.hide();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is always consumed; when the cancel button is visible and a listener is set it
            // only notifies the listener, leaving closing the dialog to it.
            if (this.cancelButton.getVisibility() == View.VISIBLE && this.cancelListener != null) {
                cancelListener.onCancel(this);
            }
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    public final void setCancelable(boolean flag) {
        super.setCancelable(flag);
        setCanceledOnTouchOutside(flag);
        if (flag) {

            this.cancelButton.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the button's space in the layout, unlike GONE.
            this.cancelButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        super.setOnCancelListener(listener);
        this.cancelListener = listener;
    }

    @Override
    public final void setTitle(int titleId) {
        // Ids of 0 or below hide the title; unlike TitledDialog, the window title is not set.
        if (titleId <= 0) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(titleId);
            titleView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void setTitle(CharSequence title) {
        // Changes only the text, so a title hidden by setTitle with an id stays hidden.
        titleView.setText(title);
    }

    @Override
    public final void show() {
        loadingView.start();
        super.show();
    }
}
