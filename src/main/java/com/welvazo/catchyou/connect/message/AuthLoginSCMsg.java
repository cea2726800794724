/*
 * Handles the server's login reply. parseData reads user_id and timestamp from the payload, and
 * onReceived then tells the connection given to the constructor that login succeeded. Without a
 * user id or a connection, it only logs.
 */
package com.welvazo.catchyou.connect.message;

import com.welvazo.catchyou.connect.message.base.ReceivedSocketMessage;
import com.welvazo.sdk.socket.IMConnection;
import com.welvazo.sdk.util.JsonUtil;
import com.welvazo.sdk.util.Logger;

import java.util.Locale;

import org.json.JSONObject;

public final class AuthLoginSCMsg extends ReceivedSocketMessage {
	public AuthLoginSCMsg(int len, String name, IMConnection socketManager) {
		super(len, name);
		this.socketManager = socketManager;
	}

	public String userId = null;
	public long timestamp = 0L;
	
	IMConnection socketManager = null;

	@Override
	public final void onReceived() {
		super.onReceived();
		if (userId != null) {
			// System message 401 is sent before onLoggedIn, so the connection sees that message
			// first.
			if (socketManager != null) {
				socketManager.sendSystemMessage(401);
				socketManager.onLoggedIn(userId);
			} else {
				Logger.logWithObject(this, "socket manager is null");
			}
		} else {
			Logger.logWithObject(this, "user_id is null");
		}
	}

	@Override
	public final boolean parseData(JSONObject data) {
		if (data != null) {
			userId = JsonUtil.optString(data, "user_id");
			timestamp = JsonUtil.optLongOrMin(data, "timestamp");
			return true;
		} else {
			return false;
		}
	}
	
	@Override
	public final String toString() {
		// The output has the form type-name:userId-timestamp; for example, type 3, name
		// "auth.login", user "u1" and timestamp 1700 give "3-auth.login:u1-1700".
		return String.format(Locale.getDefault(), "%d-%s:%s-%d", 
				type, name, userId, timestamp);
	}

}
