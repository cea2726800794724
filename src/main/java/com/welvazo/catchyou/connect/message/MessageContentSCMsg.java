/*
 * Receives a chat message pushed by the server. parseData wraps the payload in a Message2 marked
 * as not sent by this user, and onReceived acknowledges it as "sent" and stores it. onResult then
 * either marks it read or raises an unread notification, depending on whether it was displayed.
 */
package com.welvazo.catchyou.connect.message;

import com.welvazo.catchyou.connect.message.base.ReceivedSocketMessage;
import com.welvazo.catchyou.dao.ChatDao;
import com.welvazo.catchyou.model.Message2;
import com.welvazo.catchyou.util.Notifier;
import com.welvazo.catchyou.util.AppBroadcasts;
import com.welvazo.sdk.util.ActivityTracker;

import org.json.JSONObject;

public final class MessageContentSCMsg extends ReceivedSocketMessage {

	public Message2 messageContent = null;

	public MessageContentSCMsg(int len, String name) {
		super(len, name);
	}

	@Override
	public final void onReceived() {
		super.onReceived();
		if (messageContent != null) {
			// sendMessageState also sets messageStatus from the ack, so the status is already
			// updated when saveMessage stores the message.
			MessageStateCSMsg.sendMessageState(connection, messageContent, "sent");
			ChatDao.saveMessage(messageContent, true);
		}
	}

	@Override
	public final boolean parseData(JSONObject data) {
		messageContent = new Message2();
		messageContent.sentByMe = false;
		messageContent.loadFromJson(data);
		return true;
	}

	@Override
	public final void onResult(boolean displayed) {
		super.onResult(displayed);
		if (messageContent != null) {
			if (displayed && ActivityTracker.hasCurrentActivity()) {
				// realtime audio messages are not marked as read here
				if (!"audio/ilbc".equalsIgnoreCase(messageContent.contentType)) {
					// Order matters here: this call sets messageContent.messageStatus to the
					// "read" status, and the next line persists that new value.
					MessageStateCSMsg.sendMessageState(connection, messageContent, "read");
					ChatDao.setMessageStatus(messageContent.messageId, messageContent.messageStatus);
				}
				Notifier.vibrate();
			} else {
				AppBroadcasts.sendUnreadCount(messageContent.groupId, messageContent.userId);
				Notifier.notifyMessage(this);
			}
		}
	}
}
