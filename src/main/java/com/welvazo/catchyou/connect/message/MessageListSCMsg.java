/*
 * Receives a batch of chat messages. parseData turns each object in the "messages" array into a
 * Message2, onReceived acknowledges them all as "sent" and saves them, and onResult raises a
 * single notification for the batch when it was not displayed.
 */
package com.welvazo.catchyou.connect.message;

import com.welvazo.catchyou.connect.message.base.ReceivedSocketMessage;
import com.welvazo.catchyou.dao.ChatDao;
import com.welvazo.catchyou.model.Message2;
import com.welvazo.catchyou.util.Notifier;
import com.welvazo.catchyou.util.AppBroadcasts;
import com.welvazo.sdk.util.JsonUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MessageListSCMsg extends ReceivedSocketMessage {

	String userId = null;
	String groupId = null;
	
	/**
	 * This list stays null when the payload lacks a "messages" array; getMessages returns this
	 * same list.
	 */
	ArrayList messages = null;

	public MessageListSCMsg(int len, String name) {
		super(len, name);
	}

	@Override
	public final void onReceived() {
		super.onReceived();
		MessageStateCSMsg.sendMessagesState(connection, messages, "sent");
		ChatDao.saveMessages(messages);
	}

	@Override
	public final boolean parseData(JSONObject data) {
		boolean result = false;
		if (data != null) {
			userId = JsonUtil.optString(data, "user_id");
			groupId = JsonUtil.optString(data, "group_id");
			JSONArray array = data.optJSONArray("messages");
			if (array != null) {
				messages = new ArrayList(array.length());
				for(int i = 0;i < array.length(); i++) {
					JSONObject obj = array.optJSONObject(i);
					// Entries that are not JSON objects are skipped, so the list can be shorter
					// than the array.
					if (obj != null) {
						Message2 msg = new Message2();
						msg.loadFromJson(obj);
						messages.add(msg);
					}
				}
			}
			result = true;
		}
		return result;
	}

	@Override
	public final void onResult(boolean displayed) {
		super.onResult(displayed);
		if (messages != null 
				&& messages.size() > 0 && !displayed) {
			Message2 first;
			// A single message passes its own group and user to the unread-count broadcast; with
			// two or more messages, both ids are sent as null. The casts are needed because the
			// list is a raw ArrayList.
			if (messages.size() == 1 && (first = (Message2) messages.get(0)) != null) {
				AppBroadcasts.sendUnreadCount(first.groupId, first.userId);
			} else {
				AppBroadcasts.sendUnreadCount((String) null, (String) null);
			}
			Notifier.notifyMessages(this);
		}
	}

	public final ArrayList getMessages() {
		return messages;
	}
	
}
