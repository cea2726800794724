/*
 * Supplies the socket client's login message: each create() returns a new AuthLoginCSMsg holding
 * fixed user id, device id and token strings.
 */
package com.welvazo.catchyou.test;

import com.welvazo.catchyou.connect.message.AuthLoginCSMsg;
import com.welvazo.sdk.socket.address.MessageFactory;
import com.welvazo.sdk.socket.message.OutgoingMessage;

final class SocketConfigProvider implements MessageFactory {

	final SocketTester tester;
	SocketConfigProvider(SocketTester theConfigurator) {
		tester = theConfigurator;
	}

	@Override
	public final OutgoingMessage create() {
		// Built fresh on every call, so no two logins share one message object.
		AuthLoginCSMsg message = new AuthLoginCSMsg();
		message.userId = "YOUR_USER_ID";
		message.deviceId = "YOUR_DEVICE_ID";
		message.token = "YOUR_TOKEN";
		return message;
	}
}
