/*
 * Parses a reply that names one member of one group by reading "group_id" and "member_id"; when
 * the payload is null, both stay null and parseData returns false.
 */
package com.welvazo.catchyou.connect.message;

import com.welvazo.catchyou.connect.message.base.ReceivedSocketMessage;
import com.welvazo.sdk.util.JsonUtil;

import org.json.JSONObject;

public final class GroupMemberSCMsg extends ReceivedSocketMessage {

	public String groupId = null;
	public String memberId = null;

	public GroupMemberSCMsg(int len, String name) {
		super(len, name);
	}

	@Override
	public final boolean parseData(JSONObject data) {
		if (data != null) {
			groupId = JsonUtil.optString(data, "group_id");
			memberId = JsonUtil.optString(data, "member_id");
			return true;
		} else {
			return false;
		}
	}

}
