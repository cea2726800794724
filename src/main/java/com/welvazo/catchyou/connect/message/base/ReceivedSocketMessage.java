/*
 * Base for incoming socket commands. handleMessage takes the parsed JSON, copies any echoed id
 * into the superclass id and passes the data object to the subclass's parseData.
 */
package com.welvazo.catchyou.connect.message.base;

import com.welvazo.sdk.socket.message.InboundMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下行JSON消息：{"ver":1,"cmd":..,"id":..,"error_code":..,"data":{..}}。
 */
public abstract class ReceivedSocketMessage extends InboundMessage {

	/** 命令名，即cmd */
	public String name = null;

	public ReceivedSocketMessage(int ver, String cmd) {
		super(ver, cmd);
		this.name = cmd;
	}

	/**
	 * 读取回显的id，再把data交给parseData；data解析失败时返回false。
	 */
	public boolean handleMessage(JSONObject json) {
		if (json == null) {
			return false;
		}
		// A JSON null id is skipped, so the id keeps its earlier value.
		if (json.has("id") && !json.isNull("id")) {
			setId(json.optString("id"));
		}
		try {
			// A missing or non-object data field reaches parseData as null, so subclasses must
			// accept null.
			return parseData(json.optJSONObject("data"));
		} catch (JSONException e) {
			return false;
		}
	}

	public abstract boolean parseData(JSONObject data) throws JSONException;

	public final String getCommand() {
		return name;
	}

	public final String getCommandName() {
		return name;
	}

	public final String getMessageId() {
		return getId();
	}
}
