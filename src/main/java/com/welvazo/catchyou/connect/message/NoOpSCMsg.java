/*
 * Accepts any payload, including null, without reading it; parseData always reports success, and
 * the class adds no handling of its own.
 */
package com.welvazo.catchyou.connect.message;

import com.welvazo.catchyou.connect.message.base.ReceivedSocketMessage;

import org.json.JSONObject;

public final class NoOpSCMsg extends ReceivedSocketMessage {
	
	public NoOpSCMsg(int len, String name) {
		super(len, name);
	}

	@Override
	public final boolean parseData(JSONObject data) {
		return true;
	}
	
}
