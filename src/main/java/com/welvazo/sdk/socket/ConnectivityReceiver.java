/*
 * Turns connectivity-change broadcasts into a timed call to the owning NetworkStateMonitor's
 * listener, passing the time the broadcast arrived.
 */
package com.welvazo.sdk.socket;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welvazo.sdk.util.Logger;
import com.welvazo.sdk.util.ProcessUtil;
import com.welvazo.sdk.util.TimerFactory;

final class ConnectivityReceiver extends BroadcastReceiver {

	final NetworkStateMonitor monitor;

	ConnectivityReceiver(NetworkStateMonitor monitor) {
		this.monitor = monitor;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(
				"android.net.conn.CONNECTIVITY_CHANGE")) {
			NetworkStateMonitor stateMonitor = this.monitor;
			String logMessage = "BroadcastReceiver:onReceive: connectivity changed" + ProcessUtil.getCurrentProcessName(context);
			Logger.logDelayMarker();
			// The receipt time is passed as the argument so the listener can ignore changes older
			// than the connection's last restart or stop; the interval comes from the monitor.
			TimerFactory.scheduleKeyed("NetStatusChange", Long.valueOf(System.currentTimeMillis()), stateMonitor.intervalMs, stateMonitor.listener);
		}
	}
}
