package com.welvazo.catchyou.test;

import com.welvazo.catchyou.connect.MessageParser;
import com.welvazo.sdk.socket.IMConnection;
import com.welvazo.sdk.socket.address.DirectAddressResolver;
import com.welvazo.sdk.socket.address.MessageFactory;
import com.welvazo.sdk.util.Logger;
import com.welvazo.sdk.util.RequestTimer;

public final class SocketTester {

	public IMConnection socketClient = new IMConnection();
	MessageFactory configProvider;

	/**
	 * Sets the parser before start() and connects at once, so building an instance opens the
	 * connection.
	 */
	public SocketTester() {
		configProvider = new SocketConfigProvider(this);
		socketClient.setMessageParser(new MessageParser(socketClient));
		socketClient.start();
		connectServer();
	}

	public final void connectServer() {
		socketClient.connect(new DirectAddressResolver("10.0.1.97"));
	}

	public final void measureRestart() {
		// Times a single restart() call; the timer id is removed as soon as the elapsed time is
		// read.
		int timerId = RequestTimer.generateRequestCode();
		socketClient.restart();
		long elapsed = RequestTimer.getElapsedTime(timerId);
		RequestTimer.removeRequestTimer(timerId);
		String info = "Restart used time: " + elapsed;
		Logger.logMarker();
	}
}
