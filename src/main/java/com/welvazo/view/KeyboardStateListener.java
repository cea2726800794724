package com.welvazo.view;

/**
 * Told when the soft keyboard comes up or goes away (see InputMethodAwareView).
 */
public interface KeyboardStateListener {
    void onKeyboardShown();

    void onKeyboardHidden();
}
