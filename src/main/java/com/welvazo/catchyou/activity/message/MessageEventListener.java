/*
 * A Condition whose check refreshes the activity's message list view each time it is called and
 * then returns false.
 */
package com.welvazo.catchyou.activity.message;

import com.welvazo.sdk.callback.Condition;

final class MessageEventListener implements Condition {

    final MessageActivity activity;

    MessageEventListener(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean check() {

        activity.messageListView.refresh();

        return false;
    }
}
