/*
 * Represents a plain success reply: parseData ignores the payload, even a null one, and always
 * returns true.
 */
package com.welvazo.catchyou.connect.message;

import com.welvazo.catchyou.connect.message.base.ReceivedSocketMessage;

import org.json.JSONObject;

public final class ResponseOkSCMsg extends ReceivedSocketMessage {

	public ResponseOkSCMsg(int len, String name) {
		super(len, name);
	}

	@Override
	public final boolean parseData(JSONObject data) {
		return true;
	}

}
