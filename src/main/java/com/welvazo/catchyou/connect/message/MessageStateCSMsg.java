/*
 * Sends "message.state" acknowledgements for chat messages. Because the constructor is private,
 * instances come only from the two static helpers. Each helper sets the message's local
 * messageStatus from the ack string, wraps its user and message ids in a StatusUpdate and hands it
 * to the connection; buildData later copies those three values into the payload.
 */
package com.welvazo.catchyou.connect.message;

import com.welvazo.catchyou.connect.message.base.JsonSocketMessage;
import com.welvazo.catchyou.model.Message2;
import com.welvazo.catchyou.model.StatusUpdate;
import com.welvazo.sdk.socket.IMConnection;
import com.welvazo.sdk.util.JsonUtil;
import com.welvazo.sdk.util.Logger;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class MessageStateCSMsg extends JsonSocketMessage {

	private MessageStateCSMsg(String state, String userId, String messageId) {
		super("message.state");
		this.messageState = new StatusUpdate();
		this.messageState.state = state;
		this.messageState.userId = userId;
		this.messageState.messageId = messageId;
	}

	StatusUpdate messageState = null;

	/**
	 * Returns false when either argument is null, and otherwise whatever the connection's
	 * sendMessage reports. messageStatus is changed before the send, so it keeps the new value
	 * even when sending fails.
	 */
	public static boolean sendMessageState(IMConnection socketManager, Message2 messageContent, String ack) {
		boolean result = false;
		if (socketManager == null) {
			Logger.logFormatted("send server message state", "socket manager is null");
		} else if (messageContent == null) {
			Logger.logFormatted("send server message state", "content message is null");
		} else {
			messageContent.messageStatus = StatusUpdate.parseStatus(ack);
			MessageStateCSMsg msgState = new MessageStateCSMsg(ack, messageContent.userId, messageContent.messageId);
			result = socketManager.sendMessage(msgState);
		}
		return result;
	}

	/**
	 * An empty list returns true with nothing sent. Null entries are skipped, and a failed send
	 * does not stop the loop but sets the result to false; for example, with three messages where
	 * the second fails, the third is still sent and false is returned.
	 */
	public static boolean sendMessagesState(IMConnection socketManager, ArrayList messageContents, String ack) {
		boolean result = false;
		if (socketManager == null) {
			Logger.logFormatted("send server message state", "socket manager is null");
		} else if (messageContents == null) {
			Logger.logFormatted("send server message state", "content message is null");
		} else {
			result = true;
			for (int i = 0; i < messageContents.size(); i++) {
				Message2 messageContent = (Message2) messageContents.get(i);
				if (messageContent == null) {
					continue;
				}
				messageContent.messageStatus = StatusUpdate.parseStatus(ack);
				MessageStateCSMsg msgState = new MessageStateCSMsg(ack, messageContent.userId, messageContent.messageId);
				if (!socketManager.sendMessage(msgState)) {
					result = false;
				}
			}
		}
		return result;
	}

	@Override
	public final JSONObject buildData(JSONObject data) throws JSONException {
		// A null data object is returned unchanged.
		if (messageState != null) {
			if (data != null) {
				JsonUtil.putString(data, "state", messageState.state);
				JsonUtil.putString(data, "user_id", messageState.userId);
				JsonUtil.putString(data, "message_id", messageState.messageId);
			}
		}
		return data;
	}

}
