/*
 * Bridges inbound messages to the connection's MessageRegistry so request callbacks fire. It
 * always reports false, leaving the handled decision to other listeners, and ignores wrappers and
 * socket events.
 */
package com.welvazo.sdk.socket;

import com.welvazo.sdk.socket.message.InboundMessage;
import com.welvazo.sdk.socket.message.MessageWrapper;
import com.welvazo.sdk.socket.message.SocketEvent;

final class MessageObserver implements ImClientListener {
	final IMConnection connection;

	MessageObserver(IMConnection connection) {
		this.connection = connection;
	}

	public final boolean onMessageWrapper(MessageWrapper messageWrapper) {
		final boolean handled = false;
		return handled;
	}

	public final boolean onInboundMessage(InboundMessage message) {
		final boolean handled = false;
		if (this.connection.callbackRegistry != null) {
            // The registry's own result is discarded.
            this.connection.callbackRegistry.dispatch(message);
        }
		return handled;
	}

	public final boolean onSocketEvent(SocketEvent event) {
		final boolean handled = false;
		return handled;
	}
}
