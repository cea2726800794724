/*
 * Counts and logs socket traffic for SocketTestActivity. Wrapped messages raise sentCount, inbound
 * messages raise receivedCount and socket events raise eventCount. Each counter is raised before
 * the message goes to SocketTestActivity.logEvent, and all three handlers return false.
 */
package com.welvazo.catchyou.test;

import com.welvazo.sdk.socket.ImClientListener;
import com.welvazo.sdk.socket.message.InboundMessage;
import com.welvazo.sdk.socket.message.MessageWrapper;
import com.welvazo.sdk.socket.message.SocketEvent;

final class SocketCountListener implements ImClientListener {

	final SocketTestActivity activity;

	SocketCountListener(SocketTestActivity theActivity) {
		activity = theActivity;
	}

	@Override
	public final boolean onMessageWrapper(MessageWrapper message) {
		++activity.sentCount;
		SocketTestActivity.logEvent(activity, message);
		return false;
	}

	@Override
	public final boolean onInboundMessage(InboundMessage message) {
		++activity.receivedCount;
		SocketTestActivity.logEvent(activity, message);
		return false;
	}

	@Override
	public final boolean onSocketEvent(SocketEvent message) {
		++activity.eventCount;
		SocketTestActivity.logEvent(activity, message);
		return false;
	}
}
