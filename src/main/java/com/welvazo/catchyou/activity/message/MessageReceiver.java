/*
 * Broadcast receiver that, for any intent it receives, logs a delay marker and reloads the message
 * screen's messages; the intent's contents are not read.
 */
package com.welvazo.catchyou.activity.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welvazo.sdk.util.Logger;

final class MessageReceiver extends BroadcastReceiver {

    final MessageActivity activity;

    MessageReceiver(MessageActivity activity) {
        this.activity = activity;
    }

    public final void onReceive(Context context, Intent intent) {

        Logger.logDelayMarker();

        activity.loadMessages();

    }
}
