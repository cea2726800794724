/*
 * Hides the soft keyboard through the activity's input method manager once the watched view loses
 * focus, passing the view's window token and no flags; a gain of focus is ignored.
 */
package com.welvazo.catchyou.activity.message;

import android.view.View;

final class CopyOfCatchyouAssistantFocusListener implements View.OnFocusChangeListener {

    final CopyOfCatchyouAssistantActivity activity;

    CopyOfCatchyouAssistantFocusListener(CopyOfCatchyouAssistantActivity CopyOfCatchyouAssistantActivity) {
        super();
        this.activity = CopyOfCatchyouAssistantActivity;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            activity.inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

}
