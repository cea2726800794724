/*
 * Reads one friends.getFriends entry: id (null when absent), name, and tinyurl falling back to
 * headurl.
 */
package com.welvazo.social.renren.model;

import org.json.JSONObject;

/**
 * One friend from friends.getFriends.
 */
public final class RenrenFriend {

	public String uid;
	public String name;
	public String avatarUrl;

	RenrenFriend(JSONObject obj) {
		uid = obj.optString("id", null);
		name = obj.optString("name");
		avatarUrl = obj.optString("tinyurl", obj.optString("headurl"));
	}
}
