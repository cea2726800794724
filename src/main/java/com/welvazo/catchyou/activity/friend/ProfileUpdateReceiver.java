/*
 * Receives profile-change broadcasts and asks the profile screen to reload. It reloads only when
 * the intent marks the change as coming from the server, names the shown user, and the last such
 * reload was more than 2000 ms ago.
 */
package com.welvazo.catchyou.activity.friend;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.welvazo.sdk.util.Logger;

/**
 * Description: Receiver to receive broadcast of profile changed.
 */
final class ProfileUpdateReceiver extends BroadcastReceiver {

    ProfileUpdateReceiver(final ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        boolean fromServer = false;
        if (null == intent) {
            fromServer = false;

        } else {
            Bundle bundle = intent.getExtras();
            // A missing intent, missing extras or a missing key all count as not from the server,
            // so those broadcasts are ignored.
            fromServer = (null == bundle) ? false : bundle.getBoolean("from_server", false);
        }

        // if update triggered from Server, only refresh for the current user and not more often than every 2 seconds.
        if (fromServer) {
            String userId = null;
            if (intent != null) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    userId = bundle.getString("user_id");
                }
            }

            // A missing user_id never matches, so the reload is skipped.
            if (userId != null && userId.equals(activity.userId)) {
                long curTime = System.currentTimeMillis();
                // lastRefreshTime is stored on the activity. For example, with the last refresh at
                // 10000 ms, a broadcast at 11500 is skipped and one at 12001 reloads.
                if (curTime - activity.lastRefreshTime > 2000) {
                    activity.lastRefreshTime = curTime;
                    Logger.logMarker();
                    activity.requestProfile(false);
                }
            }
        }
    }

    final ProfileActivity activity;
}
