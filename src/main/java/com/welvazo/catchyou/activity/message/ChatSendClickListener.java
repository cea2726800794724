/*
 * Send-button click handler whose only action is to call ChatActivity.ensureLogin on every click.
 */
package com.welvazo.catchyou.activity.message;

import android.view.View;

final class ChatSendClickListener implements View.OnClickListener {

    final ChatActivity activity;

    ChatSendClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {

        activity.ensureLogin();
    }
}
