package com.welvazo.social.weibo.model;

import org.json.JSONObject;

/**
 * A Weibo user as users/show and the friend lists give it: id, screen name, avatar.
 */
public class UserProfile {

	protected String id;
	protected String name;
	protected String avatarUrl;

	UserProfile(JSONObject obj) {
		id = obj.optString("idstr", obj.optString("id"));
		name = obj.optString("screen_name", obj.optString("name"));
		avatarUrl = obj.optString("avatar_large", obj.optString("profile_image_url"));
	}

	public final String getId() {
		return id;
	}

	public final String getName() {
		return name;
	}

	public final String getAvatarUrl() {
		return avatarUrl;
	}
}
