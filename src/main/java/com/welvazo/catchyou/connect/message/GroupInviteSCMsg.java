/*
 * Parses a group invitation into three fields: the group id, the inviting user's id from
 * "invite_by_user_id", and the member ids as a list of strings.
 */
package com.welvazo.catchyou.connect.message;

import com.welvazo.catchyou.connect.message.base.ReceivedSocketMessage;
import com.welvazo.sdk.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GroupInviteSCMsg extends ReceivedSocketMessage {

	public String groupId = null;
	public String inviterId = null;
	public List members = null;

	public GroupInviteSCMsg(int len, String name) {
		super(len, name);
	}

	@Override
	public final boolean parseData(JSONObject data) throws JSONException {
		if (data != null) {
			groupId = JsonUtil.optString(data, "group_id");
			inviterId = JsonUtil.optString(data, "invite_by_user_id");
			// Unlike the opt lookups above, org.json's getJSONArray throws JSONException when
			// "members" is missing or is not an array, so the whole parse fails instead of leaving
			// members null.
			JSONArray list = data.getJSONArray("members");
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
