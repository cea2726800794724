/*
 * Reads one page of the friend-id list through WeiboApiException.parse, so an error reply or
 * unreadable text throws before any id is collected.
 */
package com.welvazo.social.weibo.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One page of friendships/friends/ids: the ids (Long) and the next cursor.
 */
public final class FriendIdPage {

	public final ArrayList ids = new ArrayList();
	private final long cursor;

	public FriendIdPage(String json) throws WeiboApiException {
		JSONObject obj = WeiboApiException.parse(json);
		JSONArray array = obj.optJSONArray("ids");
		// A missing ids array leaves the list empty; entries that are not numbers become 0.
		for (int i = 0; array != null && i < array.length(); i++) {
			ids.add(Long.valueOf(array.optLong(i)));
		}
		// A missing next_cursor gives 0.
		cursor = obj.optLong("next_cursor");
	}

	public int getCount() {
		return ids.size();
	}

	public long getCursor() {
		return cursor;
	}
}
