/*
 * Hides the soft keyboard when the watched view loses focus, using the assistant activity's input
 * method manager and the view's window token; gaining focus does nothing.
 */
package com.welvazo.catchyou.activity.message;

import android.view.View;

final class CatchyouAssistantFocusListener implements View.OnFocusChangeListener {

    final CatchyouAssistantActivity activity;

    CatchyouAssistantFocusListener(CatchyouAssistantActivity CatchyouAssistantActivity) {
        super();
        this.activity = CatchyouAssistantActivity;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            activity.inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

}
