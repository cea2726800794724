/*
 * Base dialog whose subclasses may assign a custom titleView after setting their layout. Until
 * then both setTitle forms only set the window title; afterwards a negative id or null hides the
 * view, and any other value sets both the window title and the view.
 */
package com.welvazo.uisdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class TitledDialog extends Dialog {
    TextView titleView = null;
    /**
     * Left for subclasses to locate and fill; this class never reads it.
     */
    TextView messageView = null;

    public TitledDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void setTitle(final int titleId) {
        if (titleView == null) {
            super.setTitle(titleId);
        } else {
            if (titleId < 0) {
                titleView.setVisibility(View.GONE);
            } else {
                super.setTitle(titleId);
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(titleId);
            }
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        if (titleView == null) {
            super.setTitle(title);
        } else {
            if (title == null) {
                titleView.setVisibility(View.GONE);
            } else {
                super.setTitle(title);
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(title);
            }
        }
    }
}
