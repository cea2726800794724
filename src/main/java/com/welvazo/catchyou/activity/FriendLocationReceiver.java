/*
 * On every broadcast it is registered for, reloads the activity's visible friends. The intent and
 * its extras are ignored, so every matching broadcast causes a full reload.
 */
package com.welvazo.catchyou.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 广播接收器：重新加载可见好友
 */
final class FriendLocationReceiver extends BroadcastReceiver {

    /**
     * 所属活动类
     */
    final FriendLocationActivity activity;

    FriendLocationReceiver(FriendLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        activity.loadVisibleFriends();
    }
}
