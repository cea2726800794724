/*
 * Wraps an outgoing message, copying its type and content, with a send state that starts at -1 and
 * that markSent sets to 1.
 */
package com.welvazo.sdk.socket.message;

public final class MessageWrapper extends Message2 {

	public OutgoingMessage message = null;

	public MessageWrapper(OutgoingMessage message) {
		super(message.getType(), message.getContent());
		this.message = message;

	}

	protected int state = -1;

	public final void markSent() {
		state = 1;
	}
}
