/*
 * Parses a server reply that carries only a group id, reading "group_id" into groupId; a null
 * payload makes parseData return false and leaves groupId null.
 */
package com.welvazo.catchyou.connect.message;

import com.welvazo.catchyou.connect.message.base.ReceivedSocketMessage;
import com.welvazo.sdk.util.JsonUtil;

import org.json.JSONObject;

public final class GroupIdSCMsg extends ReceivedSocketMessage {

	public String groupId = null;

	public GroupIdSCMsg(int len, String name) {
		super(len, name);
	}

	@Override
	public final boolean parseData(JSONObject data) {
		if (data != null) {
			groupId = JsonUtil.optString(data, "group_id");
			return true;
		} else {
			return false;
		}
	}

}
