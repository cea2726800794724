/*
 * Click handler that closes the chat activity's input panel whenever the view it is attached to is
 * tapped.
 */
package com.welvazo.catchyou.activity.message;

import android.view.View;

final class ChatClickListener implements View.OnClickListener {

    final CopyOfChatActivity activity;

    ChatClickListener(CopyOfChatActivity copyOfChatActivity) {
        activity = copyOfChatActivity;
    }

    @Override
    public final void onClick(View v) {
        activity.hideInputPanel();
    }

}
