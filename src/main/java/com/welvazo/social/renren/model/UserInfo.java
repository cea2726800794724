/*
 * Takes the first element of the users.getInfo reply array and keeps its uid, name and avatar; the
 * raw text stays in the base class.
 */
package com.welvazo.social.renren.model;

import com.welvazo.social.renren.api.RenrenResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in user's profile from users.getInfo (a one-element array).
 */
public final class UserInfo extends RenrenResponse {

	private final long id;
	private final String name;
	private final String avatarUrl;

	public UserInfo(String json) throws JSONException {
		super(json);
		// An empty or non-array reply, or a missing uid, throws JSONException; a missing name
		// becomes empty, and the avatar falls back from tinyurl to headurl, then empty.
		JSONObject obj = new JSONArray(json).getJSONObject(0);
		id = obj.getLong("uid");
		name = obj.optString("name");
		avatarUrl = obj.optString("tinyurl", obj.optString("headurl"));
	}

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}
}
