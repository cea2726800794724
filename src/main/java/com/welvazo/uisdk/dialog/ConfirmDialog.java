/*
 * A titled message dialog with positive and negative buttons, built from layout and resource ids.
 * A negative id passed to the title, message or button setters hides that view instead of setting
 * text, and the static show helpers rely on this to hide the negative button and, when no message
 * id is given, the message. Clicks and the back key are reported to an optional
 * ConfirmDialogListener.
 */
package com.welvazo.uisdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welvazo.uisdk.IdRes;
import com.welvazo.uisdk.LayoutRes;
import com.welvazo.uisdk.StringRes;
import com.welvazo.uisdk.StyleRes;

public final class ConfirmDialog extends Dialog implements View.OnClickListener {
    ConfirmDialogListener listener;
    TextView titleView;
    TextView messageView;
    Button positiveButton = null;
    Button negativeButton = null;

    /**
     * The content view must be set before the views are looked up, and setTitle and setMessage
     * need titleView and messageView, so they run only after the lookups.
     */
    public ConfirmDialog(Context context, int titleId, int messageId, ConfirmDialogListener listener) {
        super(context, StyleRes.dialog);
        this.listener = listener;
        getWindow().setWindowAnimations(StyleRes.dialog_animation);
        setContentView(LayoutRes.dialog_confirm);

        this.titleView = (TextView) findViewById(IdRes.confirm_title);
        this.messageView = (TextView) findViewById(IdRes.confirm_message);
        setTitle(titleId);
        setMessage(messageId);

        if (positiveButton == null)
            positiveButton = (Button) findViewById(IdRes.btn_positive);
        if (negativeButton == null)
            negativeButton = (Button) findViewById(IdRes.btn_negative);

        positiveButton.setOnClickListener(this);
        negativeButton.setOnClickListener(this);
    }

    public static ConfirmDialog show(Context context, int titleId) {
        // Passing -1 as the message id hides the message line.
        return show(context, titleId, -1, StringRes.ok);
    }

    public static ConfirmDialog show(Context context, int titleId, final int messageId) {
        return show(context, titleId, messageId, StringRes.ok);
    }

    public static ConfirmDialog show(Context context, int titleId, final int messageId, int positiveTextId) {
        // No listener is attached, so the buttons only close the dialog.
        ConfirmDialog dlg = new ConfirmDialog(context, titleId, messageId, null);
        dlg.setNegativeText(-1);
        dlg.setPositiveText(positiveTextId);
        dlg.show();
        return dlg;
    }

    /**
     * Uses -1 ids so the constructor hides title and message, then fills them from the strings;
     * the positive button keeps the text from the layout.
     */
    public static ConfirmDialog show(Context context, String title, String message) {
        ConfirmDialog dlg = new ConfirmDialog(context, -1, -1, null);
        dlg.setTitle(title);
        dlg.setMessage(message);
        dlg.setNegativeText(-1);
        dlg.show();
        return dlg;
    }

    public final void setPositiveText(int textId) {
        if (textId >= 0) {
            positiveButton.setText(textId);
        } else {
            positiveButton.setVisibility(View.GONE);
        }
    }

    public final void setMessage(String message) {
        // A null message hides the view; a non-null one is shown.
        if (message != null) {
            messageView.setText(message);
            messageView.setVisibility(View.VISIBLE);
        } else {
            messageView.setVisibility(View.GONE);
        }
    }

    public final void setNegativeText(int textId) {
        if (textId >= 0) {
            negativeButton.setText(textId);
        } else {
            negativeButton.setVisibility(View.GONE);
        }
    }

    public final void setMessage(int textId) {
        if (textId >= 0) {
            messageView.setText(textId);
            messageView.setVisibility(View.VISIBLE);
        } else {
            messageView.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onClick(View v) {
        // Without a listener, either button just closes the dialog; when there is one, the
        // callback runs before dismiss.
        if (listener != null) {
            int id = v.getId();
            if (id == IdRes.btn_positive) {
                listener.onPositiveClick();
            } else if (id == IdRes.btn_negative) {
                listener.onNegativeClick();
            }
        }
        dismiss();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;

        // The back key is always consumed; it closes the dialog and then reports a negative click
        // only when the negative button is visible, so single-button dialogs from show ignore
        // back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (negativeButton.getVisibility() == View.VISIBLE) {
                dismiss();
                if (listener != null) {
                    listener.onNegativeClick();
                }
            }
            handled = true;

        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    public final void setTitle(int id) {
        if (id >= 0) {
            // Also sets the window title through Dialog, alongside the custom title view.
            super.setTitle(id);
            this.titleView.setText(id);
            this.titleView.setVisibility(View.VISIBLE);
        } else {
            this.titleView.setVisibility(View.GONE);
        }
    }

    @Override
    public final void setTitle(CharSequence title) {
        if (title != null) {
            super.setTitle(title);
            this.titleView.setText(title);
            this.titleView.setVisibility(View.VISIBLE);
        } else {
            this.titleView.setVisibility(View.GONE);
        }
    }
}
