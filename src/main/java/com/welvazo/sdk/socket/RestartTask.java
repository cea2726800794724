/*
 * Runs one restart on its own thread and records the outcome as state 2 on success or 0 on
 * failure.
 */
package com.welvazo.sdk.socket;

import android.util.Log;

import java.net.Socket;

final class RestartTask implements Runnable {

	final IMConnection connection;
	private final Socket socket;

	RestartTask(IMConnection connection) {
		this.connection = connection;
		// Always null, so restartSocket stops whichever socket is current.
		this.socket = null;
	}

	public final void run() {
		boolean result = this.connection.restartSocket(this.socket);
		Log.i("SocketManager", "postRestart: restart result " + result);
		if (result) {
			this.connection.state = 2;
		} else {
			this.connection.state = 0;
		}
	}
}
