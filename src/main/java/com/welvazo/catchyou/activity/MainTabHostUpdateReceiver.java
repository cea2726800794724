/*
 * Every broadcast this receiver gets refreshes the main tab host's message badge; the intent is
 * not read, so it carries no count.
 */
package com.welvazo.catchyou.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 广播接收器：更新消息角标
 */
final class MainTabHostUpdateReceiver extends BroadcastReceiver {

    /**
     * 所属活动类
     */
    final MainTabHostActivity activity;

    MainTabHostUpdateReceiver(MainTabHostActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        activity.updateMessageBadge();
    }
}
