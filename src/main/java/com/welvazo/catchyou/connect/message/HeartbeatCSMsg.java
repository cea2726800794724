/*
 * Builds the periodic "system.heartbeat" request, whose payload holds only the current Unix time
 * in seconds.
 */
package com.welvazo.catchyou.connect.message;

import com.welvazo.catchyou.connect.message.base.JsonSocketMessage;

import org.json.JSONException;
import org.json.JSONObject;

public final class HeartbeatCSMsg extends JsonSocketMessage {

	public HeartbeatCSMsg() {
		super("system.heartbeat");
	}

	@Override
	public final JSONObject buildData(JSONObject data) throws JSONException {
		if (data != null) {
			// Integer division drops the milliseconds; for example, 1700000000123 ms becomes
			// 1700000000.
			long timestamp = System.currentTimeMillis() / 1000;
			if (timestamp != Long.MIN_VALUE) {
				data.put("timestamp", timestamp);
			}
			return data;
		} else {
			return null;
		}
	}

}
