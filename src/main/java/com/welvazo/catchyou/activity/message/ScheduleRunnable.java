/*
 * Runnable that, each time it runs, asks the chat activity to check the server for unread
 * messages.
 */
package com.welvazo.catchyou.activity.message;

final class ScheduleRunnable implements Runnable {

    final CopyOfChatActivity activity;

    ScheduleRunnable(CopyOfChatActivity CopyOfChatActivity) {
        super();
        this.activity = CopyOfChatActivity;
    }

    @Override
    public final void run() {
        activity.checkServerUnread();
    }

}
