package com.welvazo.catchyou.test;

import com.welvazo.catchyou.ServerConfig;
import com.welvazo.catchyou.connect.ImMessageParser;
import com.welvazo.sdk.socket.IMConnection;
import com.welvazo.sdk.socket.address.DirectAddressResolver;
import com.welvazo.sdk.socket.address.MessageFactory;
import com.welvazo.sdk.util.Logger;
import com.welvazo.sdk.util.RequestTimer;

public final class SocketTester {

	public IMConnection socketClient = new IMConnection();
	MessageFactory configProvider;

	/**
	 * Sets the parser and login message before initCallbacks() and connects at once, so building an instance opens the
	 * connection.
	 */
	public SocketTester() {
		configProvider = new SocketConfigProvider(this);
		socketClient.setMessageParser(new ImMessageParser(socketClient));
		socketClient.setLoginProvider(configProvider);
		socketClient.initCallbacks();
		connectServer();
	}

	public final void connectServer() {
		// With the local server setting the connection goes to that server (its dispatch port names
		// the IM port); unset, the fixed address stays.
		socketClient.setServerAddressProvider(ServerConfig.getLocalServer() != null ? ServerConfig.getConnectionConfig()
				: new DirectAddressResolver("10.0.1.97"));
		socketClient.connect();
	}

	public final void measureRestart() {
		// Times a single restart (connect()) call; the timer id is removed as soon as the elapsed time is
		// read.
		int timerId = RequestTimer.generateRequestCode();
		socketClient.connect();
		long elapsed = RequestTimer.getElapsedTime(timerId);
		RequestTimer.removeRequestTimer(timerId);
		String info = "Restart used time: " + elapsed;
		Logger.logMarker();
	}
}
