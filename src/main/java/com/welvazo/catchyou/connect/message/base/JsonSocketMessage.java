/*
 * Base for outgoing socket commands. The command name is held as the superclass content and the
 * message id as the superclass id. toJsonString wraps both, plus whatever the subclass's buildData
 * fills in, into one JSON envelope, and encode turns that envelope into UTF-8 bytes.
 */
package com.welvazo.catchyou.connect.message.base;

import com.welvazo.sdk.socket.message.OutgoingMessage;

import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上行JSON消息：{"ver":1,"cmd":..,"id":..,"data":..}，发送线程在其后补一个0字节。
 */
public abstract class JsonSocketMessage extends OutgoingMessage {

	public static final int VERSION = 1;

	public JsonSocketMessage(String cmd) {
		super(cmd);
	}

	/**
	 * 填写data部分并返回它；返回null时不带data。
	 */
	public abstract JSONObject buildData(JSONObject data) throws JSONException;

	public final String getCommand() {
		return getContent();
	}

	public final String getMessageId() {
		return getId();
	}

	public final void setMessageId(String messageId) {
		setId(messageId);
	}

	/**
	 * This and newMessageId both call generateId, so either one replaces any id set before.
	 */
	public final void generateMessageId() {
		generateId();
	}

	public final void newMessageId() {
		generateId();
	}

	/**
	 * 本地回显用的消息摘要，只有message_id。
	 */
	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("message_id", getId());
		} catch (JSONException e) {
		}
		return json;
	}

	public final String toJsonString() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("ver", VERSION);
		json.put("cmd", getContent());
		// With no id the key is left out; for example, cmd x with no id and a null from buildData
		// gives {"ver":1,"cmd":"x"}.
		if (getId() != null) {
			json.put("id", getId());
		}
		JSONObject data = buildData(new JSONObject());
		if (data != null) {
			json.put("data", data);
		}
		return json.toString();
	}

	@Override
	public byte[] encode() {
		try {
			return toJsonString().getBytes(Charset.forName("UTF-8"));
		} catch (JSONException e) {
			// A JSONException from buildData or put gives null bytes instead of a thrown error.
			return null;
		}
	}
}
