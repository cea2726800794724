/*
 * Pull-to-refresh hook for the message list that starts a refresh through the activity's
 * refreshMessages on each pull.
 */
package com.welvazo.catchyou.activity.message;

import com.welvazo.uisdk.view.freshandfooter.RefreshListener;

final class MessageRefreshListener implements RefreshListener {

    final MessageActivity activity;

    MessageRefreshListener(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {

        this.activity.refreshMessages();

    }

}
