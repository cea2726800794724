/*
 * Handles a request and its response for a SocketTester. It calls Logger.logMarker, then calls
 * removeCallbacks on the tester's socketClient, passing the tester itself.
 */
package com.welvazo.catchyou.test;

import com.welvazo.sdk.socket.ResponseCallback;
import com.welvazo.sdk.socket.message.InboundMessage;
import com.welvazo.sdk.socket.message.OutgoingMessage;
import com.welvazo.sdk.util.Logger;

final class SocketListener implements ResponseCallback {

	final SocketTester tester;

	SocketListener(SocketTester theTester) {
		tester = theTester;
	}

	@Override
	public final void onResponse(OutgoingMessage outgoing, InboundMessage inbound) {
		String info = "SocketTest: Listener: " + outgoing + ":" + inbound;
		Logger.logMarker();
		tester.socketClient.removeCallbacks(tester);
	}
}
