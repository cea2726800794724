/*
 * Decides what a connectivity change does to the connection, using the broadcast's receipt time to
 * skip changes older than its last restart or stop.
 */
package com.welvazo.sdk.socket;

import android.util.Log;

import com.welvazo.sdk.ContextHolder;
import com.welvazo.sdk.callback.Filter;
import com.welvazo.sdk.net.NetworkStatus;

final class NetworkChangeListener implements Filter {

	final IMConnection connection;

	NetworkChangeListener(IMConnection connection) {
		this.connection = connection;
	}

	public final boolean accept(Object dateTimeMs) {
		Long timeMs = (Long) dateTimeMs;
		boolean isAvailable = NetworkStatus.isNetworkAvailable(ContextHolder.appContext);
		Log.i("SocketManager",
				"BroadcastReceiver:onReceive: network available ? "
						+ isAvailable);
		if (isAvailable) {
			// For example, a change stamped 1000 after a restart at 1500 is ignored, since the
			// restart already reflects newer state.
			if (timeMs > this.connection.lastRestartTime) {
				this.connection.checkNetStatus();
			}
		} else if (timeMs > this.connection.lastRestartTime && timeMs > this.connection.lastStopTime) {
			this.connection.postStop();
		}
		return false;
	}
}
