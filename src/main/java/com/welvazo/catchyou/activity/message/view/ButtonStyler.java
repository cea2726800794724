package com.welvazo.catchyou.activity.message.view;

import android.widget.Button;

/**
 * Interface for button stylers.
 */
public interface ButtonStyler {
    /**
     * Styles a button.
     */
    void styleButton(Button button);
}
