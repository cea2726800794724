package com.welvazo.catchyou.connect;

import android.content.Context;

import com.welvazo.sdk.socket.IMConnection;

/**
 * Makes sure the shared IM connection is up: connects when it is down, logs in when connected but
 * not logged in.
 */
public final class SocketConnector {

    private SocketConnector() {
    }

    public static boolean connect(Context context) {
        IMConnection connection = SocketManagerProvider.initSocketManager();
        return connection != null && connection.checkNetStatus();
    }
}
