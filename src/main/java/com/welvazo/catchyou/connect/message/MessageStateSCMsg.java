/*
 * Applies a server "message.state" update to a message already stored locally. parseData fills a
 * StatusUpdate from the payload, and onReceived looks up the stored message, rewrites its id,
 * timestamp and status for the states it recognizes, and saves it back.
 */
package com.welvazo.catchyou.connect.message;

import android.util.Log;

import com.welvazo.catchyou.connect.message.base.ReceivedSocketMessage;
import com.welvazo.catchyou.dao.ChatDao;
import com.welvazo.catchyou.model.Message2;
import com.welvazo.catchyou.model.StatusUpdate;
import com.welvazo.sdk.util.JsonUtil;

import org.json.JSONObject;

public final class MessageStateSCMsg extends ReceivedSocketMessage {

	public MessageStateSCMsg(int len, String name) {
		super(len, name);
	}

	public StatusUpdate messageState = null;

	@Override
	public final void onReceived() {
		super.onReceived();
		if (messageState != null && messageState.state != null) {
			String state = messageState.state;
			// The lookup key comes from getMessageId() in the base class, not from
			// messageState.messageId; an ack or sent state copies messageState.messageId over the
			// stored id.
			String messageId = getMessageId();
			Message2 message = ChatDao.getMessage(messageId);
			if (message == null || state == null) {
				Log.e("MessageStateSCMsg", "onReceiveMessage: local DB may be missing sent message, state " + state);
				return;
			}
			// The stored record is removed first and saved again at the end for every state,
			// including ignored ones, so it is always rewritten with the id it now carries.
			ChatDao.deleteMessage(message);
			if (state.equals("ack") || state.equals("sent")) {
				message.messageId = messageState.messageId;
				message.timestamp = messageState.timestamp;
				if (state.equals("ack")) {
					message.messageStatus = 1;
				} else {
					message.messageStatus = 5;
				}
			} else if (state.equals("block")) {
				message.timestamp = messageState.timestamp;
				message.messageStatus = 3;
			} else {
				Log.v("MessageStateSCMsg", "callAfterReceive: ignore state " + state);
			}
			ChatDao.saveMessage(message, false);
		}
	}

	@Override
	public final boolean parseData(JSONObject data) {
		// Always returns true; a null payload leaves every field null, and onReceived then does
		// nothing.
		messageState = new StatusUpdate();
		if (data != null) {
			messageState.state = JsonUtil.optString(data, "state");
			messageState.timestamp = JsonUtil.optLongOrMin(data, "timestamp");
			messageState.userId = JsonUtil.optString(data, "user_id");
			messageState.senderId = JsonUtil.optString(data, "user_id");
			messageState.messageId = JsonUtil.optString(data, "message_id");
			messageState.description = JsonUtil.optString(data, "description");
		}
		return true;
	}
}
