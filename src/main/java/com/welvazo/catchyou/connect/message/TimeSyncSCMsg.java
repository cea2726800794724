/*
 * Handles the server's time reply: parseData keeps its "timestamp", and onReceived records with
 * HeartBeat that a reply arrived.
 */
package com.welvazo.catchyou.connect.message;

import com.welvazo.catchyou.connect.HeartBeat;
import com.welvazo.catchyou.connect.message.base.ReceivedSocketMessage;
import com.welvazo.sdk.util.JsonUtil;

import org.json.JSONObject;

public final class TimeSyncSCMsg extends ReceivedSocketMessage {

	/**
	 * Holds Long.MIN_VALUE until a non-null payload is parsed.
	 */
	public long timestamp = Long.MIN_VALUE;

	public TimeSyncSCMsg(int len, String name) {
		super(len, name);
	}

	@Override
	public final void onReceived() {
		super.onReceived();
		// Runs after the base handling, whether or not a timestamp was present.
		HeartBeat.markReceived();
	}

	@Override
	public final boolean parseData(JSONObject data) {
		if (data != null) {
			timestamp = JsonUtil.optLongOrMin(data, "timestamp");
			return true;
		} else {
			return false;
		}
	}

}
