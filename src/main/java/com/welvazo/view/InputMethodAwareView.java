package com.welvazo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Root container of a screen whose window resizes for the soft keyboard. The keyboard is taken as
 * shown when the height shrinks by more than a quarter of the larger height, and as hidden when it
 * grows back by as much.
 */
public class InputMethodAwareView extends FrameLayout {
    private KeyboardStateListener listener = null;
    private boolean keyboardShown = false;

    public InputMethodAwareView(Context context) {
        super(context);
    }

    public InputMethodAwareView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InputMethodAwareView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public final void setInputMethodListener(KeyboardStateListener listener) {
        this.listener = listener;
    }

    public final boolean isKeyboardShown() {
        return keyboardShown;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The first layout (oldh 0) and width changes (rotation) say nothing about the keyboard.
        if (oldh <= 0 || w != oldw) {
            return;
        }
        int threshold = Math.max(h, oldh) / 4;
        if (oldh - h > threshold && !keyboardShown) {
            keyboardShown = true;
            if (listener != null) {
                listener.onKeyboardShown();
            }
        } else if (h - oldh > threshold && keyboardShown) {
            keyboardShown = false;
            if (listener != null) {
                listener.onKeyboardHidden();
            }
        }
    }
}
