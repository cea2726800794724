/*
 * On each touch-down, moves focus to the assistant chat list; returning false leaves the event
 * unconsumed, so the touched view still handles it.
 */
package com.welvazo.catchyou.activity.message;

import android.view.MotionEvent;
import android.view.View;

final class AssistantInputTouchListener implements View.OnTouchListener {

    final CatchyouAssistantActivity activity;

    AssistantInputTouchListener(CatchyouAssistantActivity activity) {
        this.activity = activity;
    }

    public boolean onTouch(View v, MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.activity.chatListView.requestFocus();
        }

        return false;
    }
}
