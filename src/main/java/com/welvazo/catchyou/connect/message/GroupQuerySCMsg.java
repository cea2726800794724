/*
 * Parses a group query reply and keeps only the "group_id" value; other payload fields are
 * ignored, and a null payload returns false.
 */
package com.welvazo.catchyou.connect.message;

import com.welvazo.catchyou.connect.message.base.ReceivedSocketMessage;
import com.welvazo.sdk.util.JsonUtil;

import org.json.JSONObject;

public final class GroupQuerySCMsg extends ReceivedSocketMessage {

	public String groupId = null;

	public GroupQuerySCMsg(int len, String name) {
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
