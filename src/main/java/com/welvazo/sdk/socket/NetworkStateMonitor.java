package com.welvazo.sdk.socket;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import com.welvazo.sdk.ContextHolder;
import com.welvazo.sdk.callback.Filter;
import com.welvazo.sdk.util.Logger;

/**
 * Registers a receiver for connectivity broadcasts that hands each change to the listener after
 * intervalMs. Both register and unregister return false only when ContextHolder.appContext is null.
 */
public final class NetworkStateMonitor {

	Filter listener = null;
	protected BroadcastReceiver receiver = new ConnectivityReceiver(this);
	/**
	 * Delay in milliseconds passed to TimerFactory with every change: 8000 ms.
	 */
	long intervalMs = 8000L;

	public NetworkStateMonitor(Filter listener) {
		this.listener = listener;
	}

	public final boolean register() {
		Logger.logDelayMarker();
		boolean registered = false;
		Context context = ContextHolder.appContext;
		if (context != null) {
			IntentFilter filter = new IntentFilter();
			filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
			context.registerReceiver(receiver, filter);
			registered = true;
		}
		return registered;
	}

	public final boolean unregister() {
		boolean unregistered = false;
		Context context = ContextHolder.appContext;
		if (context != null) {
			context.unregisterReceiver(this.receiver);
			unregistered = true;
		}
		return unregistered;
	}
}
