/*
 * Reads one friend-list page through WeiboApiException.parse, wrapping each user object as a
 * WeiboFriend and keeping the cursor and total for paging; an error reply throws.
 */
package com.welvazo.social.weibo.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One page of friendships/friends: the users, the next cursor and the total count.
 */
public final class FriendPage {

	public final ArrayList friends = new ArrayList();
	private final long cursor;
	private final int total;

	public FriendPage(String json) throws WeiboApiException {
		JSONObject obj = WeiboApiException.parse(json);
		JSONArray users = obj.optJSONArray("users");
		// A missing users array gives no friends, and entries that are not objects are skipped, so
		// getCount can be lower than the entries in the reply.
		for (int i = 0; users != null && i < users.length(); i++) {
			JSONObject user = users.optJSONObject(i);
			if (user != null) {
				friends.add(new WeiboFriend(user));
			}
		}
		// Both next_cursor and total_number default to 0 when absent.
		cursor = obj.optLong("next_cursor");
		total = obj.optInt("total_number");
	}

	public int getCount() {
		return friends.size();
	}

	public int getTotal() {
		return total;
	}

	public long getCursor() {
		return cursor;
	}
}
