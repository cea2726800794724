/*
 * Sets the chat activity's bottom bar to GONE when run, which hides it and frees the space it took
 * in the layout.
 */
package com.welvazo.catchyou.activity.message;

import android.view.View;

final class HideBottomBarRunnable implements Runnable {

    final CopyOfChatActivity activity;

    HideBottomBarRunnable(CopyOfChatActivity copyOfChatActivity) {
        super();
        this.activity = copyOfChatActivity;
    }

    @Override
    public final void run() {
        activity.bottomBarView.setVisibility(View.GONE);
    }

}
