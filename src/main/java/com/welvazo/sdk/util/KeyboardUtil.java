/*
 * Shows or hides the soft keyboard through the application-wide InputMethodManager, and tests
 * whether a key event is a plain release. Delayed showing runs on a java.util.Timer through
 * ShowKeyboardTask.
 */
package com.welvazo.sdk.util;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.welvazo.sdk.ContextHolder;

import java.util.Timer;

public final class KeyboardUtil
{
    /**
     * The target view is the activity's focus at call time, which may be null. With b true the
     * keyboard is requested at once; with b false a new Timer requests it after 500 ms. Nothing
     * happens if ContextHolder.appContext is null.
     */
    public static void showKeyboard(final Activity activity, final boolean b) {
        if (activity == null) {
            Logger.logError("KeyboardTool: Fail to show keyboard because the activity is null");
        }
        else {
            final View currentFocus = activity.getCurrentFocus();
            if (ContextHolder.appContext != null) {
                final InputMethodManager inputMethodManager = (InputMethodManager)ContextHolder.appContext.getSystemService("input_method");
                if (b) {
                    inputMethodManager.showSoftInput(currentFocus, 0);
                }
                else {
                    new Timer().schedule(new ShowKeyboardTask(inputMethodManager, currentFocus), 500L);
                }
            }
        }
    }
    
    public static void hideKeyboard(final View view) {
        if (ContextHolder.appContext != null && view != null) {
             ((InputMethodManager)ContextHolder.appContext.getSystemService("input_method")).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
    
    public static boolean isKeyUp(final KeyEvent keyEvent, final int n) {
        // True only for the first event of a key (repeat count 0) that has action 1 and the given
        // key code, so repeats from a held key are ignored.
        return keyEvent.getKeyCode() == n && keyEvent.getRepeatCount() == 0 && keyEvent.getAction() == 1;
    }
}
