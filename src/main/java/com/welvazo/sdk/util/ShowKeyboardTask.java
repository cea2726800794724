/*
 * TimerTask that KeyboardUtil schedules to ask the InputMethodManager to show the keyboard for a
 * view once the delay ends; it runs on the Timer's own thread.
 */
package com.welvazo.sdk.util;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

final class ShowKeyboardTask extends TimerTask
{
    private final InputMethodManager inputMethodManager;
    private final View targetView;
    
    ShowKeyboardTask(final InputMethodManager inputMethodManager, final View targetView) {
        this.inputMethodManager = inputMethodManager;
        this.targetView = targetView;
    }
    
    public final void run() {
        this.inputMethodManager.showSoftInput(this.targetView, 0);
    }
}
