/*
 * Broadcast receiver that redraws the activity's flag view and then its location view for each
 * intent it receives. The intent's content is not read.
 */
package com.welvazo.catchyou.activity.my;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class MyActivityRefreshReceiver extends BroadcastReceiver {

    final MyActivity activity;

    MyActivityRefreshReceiver(MyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.updateFlagView();
        activity.updateLocationView();
    }
}
