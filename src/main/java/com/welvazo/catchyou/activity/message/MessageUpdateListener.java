package com.welvazo.catchyou.activity.message;

import com.welvazo.sdk.callback.TriFilter;

/**
 * Ends the message list's refresh; a true first argument stamps the update time. The second
 * and third arguments are ignored.
 */
final class MessageUpdateListener implements TriFilter {

    final MessageActivity activity;

    MessageUpdateListener(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean accept(Object refresh, Object second, Object third) {

        // refresh must be a non-null Boolean. Null throws on unboxing, and any other type throws
        // on the cast.
        Boolean good = (Boolean) refresh;

        // Calls made before the list view exists are skipped.
        if (this.activity.messageListView != null) {
            this.activity.messageListView.stopRefreshing(good.booleanValue());
        }

        return false;
    }
}
