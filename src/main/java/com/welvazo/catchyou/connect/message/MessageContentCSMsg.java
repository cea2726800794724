/*
 * Sends a chat message as a "message.content" request and records it locally. onPrepare saves
 * messageContent through ChatDao with the false flag, and buildData copies its user id, group id,
 * content type and content into the payload.
 */
package com.welvazo.catchyou.connect.message;

import android.util.Log;

import com.welvazo.catchyou.connect.message.base.JsonSocketMessage;
import com.welvazo.catchyou.dao.ChatDao;
import com.welvazo.catchyou.model.Message2;
import com.welvazo.sdk.util.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public final class MessageContentCSMsg extends JsonSocketMessage {

	public Message2 messageContent = null;

	public MessageContentCSMsg() {
		super("message.content");
	}

	@Override
	public final JSONObject buildData(JSONObject data) throws JSONException {
		if (data != null) {
			// Without messageContent, the data object is returned with none of these fields rather
			// than as null.
			if (this.messageContent != null) {
				JsonUtil.putString(data, "user_id", messageContent.userId);
				JsonUtil.putString(data, "group_id", messageContent.groupId);
				JsonUtil.putString(data, "content_type", messageContent.contentType);
				JsonUtil.putString(data, "content", messageContent.content);
			}
			return data;
		} else {
			return null;
		}
	}

	@Override
	public final void onPrepare() {
		storeToDb();
	}
	
	/**
	 * A null messageContent is only logged, and nothing is saved.
	 */
	public final void storeToDb() {
		if (messageContent != null) {
			Log.v("MessageContentCSMsg", "storeToDB: store to DB");
			ChatDao.saveMessage(messageContent, false);
		} else {
			Log.e("MessageContentCSMsg", "storeToDB: null messageContent");
		}
	}
}
