/*
 * Parses a group's member list: "group_id" goes into groupId, and each entry of the "members"
 * array, read with optStringAt, goes into members.
 */
package com.welvazo.catchyou.connect.message;

import com.welvazo.catchyou.connect.message.base.ReceivedSocketMessage;
import com.welvazo.sdk.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class GroupMembersSCMsg extends ReceivedSocketMessage {

	public String groupId = null;
	public List members = null;

	public GroupMembersSCMsg(int len, String name) {
		super(len, name);
	}

	@Override
	public final boolean parseData(JSONObject data) {
		if (data != null) {
			groupId = JsonUtil.optString(data, "group_id");
			// optJSONArray returns null for a missing or non-array field, so members then stays
			// null while parseData still returns true.
			JSONArray list = data.optJSONArray("members");
			if (list != null) {
				members = new ArrayList(list.length());
				for (int i = 0; i < list.length(); i++) {
					members.add(JsonUtil.optStringAt(list, i));
				}
			}
			return true;
		} else {
			return false;
		}
	}

}
