/*
 * When run, calls the adapter's getFirstTimestamp and then has the chat activity scroll to its
 * latest message.
 */
package com.welvazo.catchyou.activity.message;

final class RefreshRunnable implements java.lang.Runnable {

    final CopyOfChatActivity activity;

    RefreshRunnable(CopyOfChatActivity copyOfChatActivity) {
        super();
        this.activity = copyOfChatActivity;
    }

    @Override
    public final void run() {
        activity.adapter.getFirstTimestamp();
        activity.scrollToLatest();
    }

}
