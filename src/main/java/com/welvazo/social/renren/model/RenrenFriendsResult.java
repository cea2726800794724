/*
 * Parses the reply as a JSON array, wrapping each element as a RenrenFriend; the raw text stays
 * available through the base class.
 */
package com.welvazo.social.renren.model;

import com.welvazo.social.renren.api.RenrenResponse;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * The reply of friends.getFriends: an array of friends.
 */
public final class RenrenFriendsResult extends RenrenResponse {

	private final ArrayList friends = new ArrayList();

	public RenrenFriendsResult(String json) throws JSONException {
		super(json);
		// A non-array reply or a non-object element throws JSONException; an empty array gives an
		// empty list.
		JSONArray array = new JSONArray(json);
		for (int i = 0; i < array.length(); i++) {
			friends.add(new RenrenFriend(array.getJSONObject(i)));
		}
	}

	public ArrayList getFriends() {
		return friends;
	}
}
