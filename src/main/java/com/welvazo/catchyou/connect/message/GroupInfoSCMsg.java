/*
 * Parses group details into a ContactList: the "group_id" value goes into its title field, and the
 * "members" array goes into its items list through JsonUtil.optStringList.
 */
package com.welvazo.catchyou.connect.message;

import com.welvazo.catchyou.connect.message.base.ReceivedSocketMessage;
import com.welvazo.catchyou.model.ContactList;
import com.welvazo.sdk.util.JsonUtil;

import org.json.JSONObject;

public final class GroupInfoSCMsg extends ReceivedSocketMessage {

	public ContactList groupInfo = null;

	public GroupInfoSCMsg(int len, String name) {
		super(len, name);
	}

	@Override
	public final boolean parseData(JSONObject data) {
		if (data != null) {
			// The list is created only for a non-null payload; otherwise groupInfo stays null and
			// false is returned.
			groupInfo = new ContactList();
			groupInfo.title = JsonUtil.optString(data, "group_id");
			groupInfo.items = JsonUtil.optStringList(data, "members");
			return true;
		} else {
			return false;
		}
	}

}
