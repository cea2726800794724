/*
 * Builds the outgoing "auth.login" request. Callers set the public userId, deviceId and token
 * fields, and buildData copies them, along with four further fields, into the JSON payload under
 * snake_case keys.
 */
package com.welvazo.catchyou.connect.message;

import com.welvazo.catchyou.connect.message.base.JsonSocketMessage;
import com.welvazo.sdk.util.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public final class AuthLoginCSMsg extends JsonSocketMessage {

	public String userId = null;
	public String deviceId = null;
	public String token = null;
	
	/**
	 * Nothing in this class assigns these four, so buildData always passes null for them to
	 * JsonUtil.putString.
	 */
	private String phone = null;
	private String email = null;
	private String socialType = null;
	private String socialId = null;

	public AuthLoginCSMsg() {
		super("auth.login");
	}
	
	@Override
	public final JSONObject buildData(JSONObject data) throws JSONException {
		// A null container is answered with null, and no fields are written.
		if (data != null) {
			JsonUtil.putString(data, "user_id", this.userId);
			JsonUtil.putString(data, "device_id", this.deviceId);
			JsonUtil.putString(data, "token", this.token);
			JsonUtil.putString(data, "phone", this.phone);
			JsonUtil.putString(data, "email", this.email);
			JsonUtil.putString(data, "social_type", this.socialType);
			JsonUtil.putString(data, "social_id", this.socialId);
			
			return data;
		} else {
			return null;
		}
	}

}
