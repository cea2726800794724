/*
 * Parses a server configuration reply that holds a hostname, a port and an SSL port.
 */
package com.welvazo.catchyou.connect.message;

import com.welvazo.catchyou.connect.message.base.ReceivedSocketMessage;
import com.welvazo.sdk.util.JsonUtil;

import org.json.JSONObject;

public final class ServerConfigSCMsg extends ReceivedSocketMessage {

	public String hostname = null;
	/**
	 * Integer.MIN_VALUE marks a port that was never parsed; for a missing key, parseData stores
	 * whatever optIntOrMin returns.
	 */
	public int port = Integer.MIN_VALUE;
	public int sslPort = Integer.MIN_VALUE;
	
	public ServerConfigSCMsg(int len, String name) {
		super(len, name);
	}

	@Override
	public final boolean parseData(JSONObject data) {
		if (data != null) {
			hostname = JsonUtil.optString(data, "hostname");
			port = JsonUtil.optIntOrMin(data, "port");
			sslPort = JsonUtil.optIntOrMin(data, "ssl_port");
			return true;
		} else {
			return false;
		}
	}

}
