/*
 * Reports focus changes of the chat input to the chat activity: gaining focus calls
 * onInputFocused, while losing it first hides the soft keyboard through the activity's input
 * method manager and then calls onInputUnfocused.
 */
package com.welvazo.catchyou.activity.message;

import android.util.Log;
import android.view.View;

final class InputFocusListener implements View.OnFocusChangeListener {

    final CopyOfChatActivity activity;

    InputFocusListener(CopyOfChatActivity copyOfChatActivity) {
        super();
        this.activity = copyOfChatActivity;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        Log.v("ChatActivity", "onFocusChange: " + v + " " + hasFocus);
        if (hasFocus) {
            activity.onInputFocused();
        } else {
            activity.inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            activity.onInputUnfocused();
        }
    }

}
