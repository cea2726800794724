/*
 * When run, sets the chat activity's top bar to GONE, so the bar is hidden and no longer takes up
 * layout space.
 */
package com.welvazo.catchyou.activity.message;

import android.view.View;

final class HideTopBarRunnable implements Runnable {

    final CopyOfChatActivity activity;

    HideTopBarRunnable(CopyOfChatActivity chatActivity) {
        super();
        this.activity = chatActivity;
    }

    @Override
    public final void run() {
        activity.topBarView.setVisibility(View.GONE);
    }
}
