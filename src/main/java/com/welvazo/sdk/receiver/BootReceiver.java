/*
 * Logs a marker for each broadcast delivered to this receiver; the intent and its action are never
 * read.
 */
package com.welvazo.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welvazo.sdk.util.Logger;

public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.logMarker();
    }

}
