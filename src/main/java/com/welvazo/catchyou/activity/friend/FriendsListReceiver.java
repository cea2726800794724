/*
 * Broadcast receiver that tells the friends list its friends changed, for any intent it gets. It
 * reads neither the context nor the intent contents.
 */
package com.welvazo.catchyou.activity.friend;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class FriendsListReceiver extends BroadcastReceiver {
    FriendsListReceiver(final FriendsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        FriendsListActivity.onFriendsChanged(activity);
    }

    final FriendsListActivity activity;
}
