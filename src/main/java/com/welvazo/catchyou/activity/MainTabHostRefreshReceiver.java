/*
 * Every broadcast this receiver gets makes the main tab host show its security-error dialog; the
 * intent's action and extras are not read.
 */
package com.welvazo.catchyou.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 广播接收器：显示安全错误对话框
 */
final class MainTabHostRefreshReceiver extends BroadcastReceiver {

    /**
     * 所属活动类
     */
    final MainTabHostActivity activity;

    MainTabHostRefreshReceiver(MainTabHostActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        activity.showSecureErrorDialog();
    }
}
