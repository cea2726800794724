package com.welvazo.social.weibo.model;

import org.json.JSONObject;

/**
 * A Weibo user read from a users/show reply or a friend list entry.
 */
public final class WeiboFriend extends UserProfile {

	public WeiboFriend(String json) throws WeiboApiException {
		super(WeiboApiException.parse(json));
	}

	WeiboFriend(JSONObject obj) {
		super(obj);
	}
}
